/*
 * The Peru Econet router adds nothing: it passes its address, password and integration unchanged
 * to the Econet access.
 */
package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.econet;

import com.lordalin.es.miwifi.RouterIntegration;

/**
 * The MitraStar Econet router of Peru.
 */
public class MitrastarVdslHguEconetPeruWebAccess extends MitraStarVdslHguEconetWebAccess {

    public MitrastarVdslHguEconetPeruWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
