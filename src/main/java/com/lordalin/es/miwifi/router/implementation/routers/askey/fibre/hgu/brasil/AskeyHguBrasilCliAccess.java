/*
 * Builds the Askey fibre router access for Brasil's command-line firmware, whose web side is the
 * Brasil web access.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;

/**
 * The Askey fibre router of Brasil on its command-line firmware; its web pages are the Brasil ones.
 */
public class AskeyHguBrasilCliAccess extends AskeyHguCliAccess {

    public AskeyHguBrasilCliAccess(String ip, String webPassword, String second5gBssid, RouterIntegration uxIntegration) {
        super(ip, webPassword, second5gBssid, uxIntegration);
    }

    @Override
    protected AskeyHguWebAccess createWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        AskeyHguWebAccess routerWebAccess = new AskeyHguBrasilWebAccess(ip, password, uxIntegration);
        // Copies this access's second 5 GHz BSSID into the static field shared by all
        // AskeyHguWebAccess instances; the instance field returned by getSecond5gBssid is left
        // unset.
        AskeyHguWebAccess.second5gBssid = this.second5gBssid;
        return routerWebAccess;
    }
}
