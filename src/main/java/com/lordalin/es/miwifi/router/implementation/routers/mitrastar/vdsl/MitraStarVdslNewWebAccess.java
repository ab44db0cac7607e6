package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl;

import com.lordalin.es.miwifi.RouterIntegration;

/**
 * The newer MitraStar VDSL routers, driven like the first ones.
 */
public class MitraStarVdslNewWebAccess extends MitraStarVdslWebAccess {

    public MitraStarVdslNewWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
