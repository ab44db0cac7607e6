package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu.brasil;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.brasil.MitraStarVdslHguHpnaBrasilWebAccess;

/**
 * The MitraStar fibre router of Brasil, which serves the same pages as the Brasil HPNA router.
 */
public class MitrastarHguBrasilWebAccess extends MitraStarVdslHguHpnaBrasilWebAccess {

    public MitrastarHguBrasilWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
