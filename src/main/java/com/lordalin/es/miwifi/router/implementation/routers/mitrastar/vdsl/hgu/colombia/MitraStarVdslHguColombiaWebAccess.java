package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.colombia;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;

/**
 * The MitraStar fibre router of Colombia, driven like the MitraStar VDSL routers.
 */
public class MitraStarVdslHguColombiaWebAccess extends MitraStarVdslWebAccess {

    public MitraStarVdslHguColombiaWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
