package com.lordalin.es.miwifi.router.implementation.routers.askey.hfc;

import com.lordalin.es.miwifi.RouterIntegration;

/**
 * The newer HFC Askey routers, which serve the same pages over a given port and scheme.
 */
public class AskeyHfcNewWebAccess extends AskeyHfcWebAccess {

    public AskeyHfcNewWebAccess(String ip, String loginPassword, int port, boolean useHttps, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
        this.routerUrl = routerUrl(ip, port, useHttps);
    }
}
