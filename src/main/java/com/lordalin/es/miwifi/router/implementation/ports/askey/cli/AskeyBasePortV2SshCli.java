/*
 * Drives the second Askey base port over ssh on the shared command-line base class. Its web side
 * is an Askey HGU web access built in createWebAccess, and its station listing is parsed by the
 * shared CLI parser.
 */
package com.lordalin.es.miwifi.router.implementation.ports.askey.cli;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.parsers.CliParser;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstracRouterCliAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.WirelessStation;

import java.util.List;

/**
 * The second Askey base port driven over ssh. A base port lists its Wi-Fi clients as plain
 * "address MAC" rows.
 */
public class AskeyBasePortV2SshCli extends AbstracRouterCliAccess<AskeyHguWebAccess> {

    public AskeyBasePortV2SshCli(String ip, String password, BasePort basePort, RouterIntegration uxIntegration) {
        super(ip, password, null, uxIntegration);
    }

    /**
     * Gives the parent an HGU web access for the same address, password and integration.
     */
    @Override
    protected AskeyHguWebAccess createWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        return new AskeyHguWebAccess(ip, password, uxIntegration);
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
