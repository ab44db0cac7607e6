package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl;

import com.lordalin.es.miwifi.RouterIntegration;

/**
 * The second MitraStar VDSL router of Colombia, whose access password follows its Wi-Fi password.
 */
public class MitraStarVdslNewColombiaV2WebAccess extends MitraStarVdslNewWebAccess {

    public MitraStarVdslNewColombiaV2WebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }

    /** Sets the password of the next logins, after the Wi-Fi password has changed it. */
    public void setRouterAccessPassword(String password) {
        this.loginPassword = password;
    }
}
