/*
 * Drives the first MitraStar base port over ssh on the shared command-line base class. Its web
 * side is a MitraStar VDSL web access built in createWebAccess, and its station listing is parsed
 * by the shared CLI parser; the second MitraStar base port reuses all of this.
 */
package com.lordalin.es.miwifi.router.implementation.ports.mitrastar.cli;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.parsers.CliParser;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstracRouterCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.WirelessStation;

import java.util.List;

/**
 * The MitraStar base port driven over ssh. A base port lists its Wi-Fi clients as plain
 * "address MAC" rows.
 */
public class MitraStarBasePortV1SshCli extends AbstracRouterCliAccess<MitraStarVdslWebAccess> {

    public MitraStarBasePortV1SshCli(String ip, String password, BasePort basePort, RouterIntegration uxIntegration) {
        super(ip, password, null, uxIntegration);
    }

    /**
     * Gives the parent a VDSL web access for the same address, password and integration.
     */
    @Override
    protected MitraStarVdslWebAccess createWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        return new MitraStarVdslWebAccess(ip, password, uxIntegration);
    }

    /**
     * Hands the raw listing to CliParser with the integration held by webAccess, so webAccess must
     * already be set when this runs.
     */
    @Override
    protected List<WirelessStation> mapStations(String mapInfo) {
        return CliParser.mapWirelessConnectedDevices(mapInfo, webAccess.uxIntegration);
    }
}
