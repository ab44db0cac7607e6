package com.lordalin.es.miwifi.router.implementation.routers.hitron.hfc;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.askey.hfc.AskeyHfcWebAccess;

/**
 * The Hitron HFC (cable) router, driven like the other HFC routers.
 */
public class HitronHfcWebAccess extends AskeyHfcWebAccess {

    public HitronHfcWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
