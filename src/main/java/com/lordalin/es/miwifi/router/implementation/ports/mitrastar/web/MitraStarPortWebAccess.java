package com.lordalin.es.miwifi.router.implementation.ports.mitrastar.web;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;

/**
 * The MitraStar base port, which serves the MitraStar router pages. Its sessions are short, so the
 * router proxy logs in before every call.
 */
public class MitraStarPortWebAccess extends MitraStarVdslWebAccess {

    public MitraStarPortWebAccess(String ip, String loginPassword, BasePort basePort, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
