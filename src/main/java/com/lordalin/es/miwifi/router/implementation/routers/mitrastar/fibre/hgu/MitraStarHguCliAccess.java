/*
 * Names the command-line MitraStar HGU firmware and supplies the base class, which receives the
 * address, web password and second 5 GHz BSSID, with the MitraStar HGU web driver it is typed
 * over.
 */
package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstracRouterCliAccess;

/**
 * The MitraStar fibre router (HGU) on its command-line firmware.
 */
public class MitraStarHguCliAccess extends AbstracRouterCliAccess<MitraStarHguWebAccess> {

    /**
     * The second 5 GHz BSSID goes to the base class unchanged.
     */
    public MitraStarHguCliAccess(String ip, String webPassword, String second5gBssid, RouterIntegration uxIntegration) {
        super(ip, webPassword, second5gBssid, uxIntegration);
    }

    @Override
    protected MitraStarHguWebAccess createWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        // The web driver gets the same address, password and integration as this access.
        return new MitraStarHguWebAccess(ip, password, uxIntegration);
    }

    @Override
    public String getModel() {
        // Differs from the "MitraStar" that the web firmware's driver reports.
        return "HGU MitraStar";
    }
}
