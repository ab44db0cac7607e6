package com.lordalin.es.miwifi.router.implementation.routers.askey.vdsl;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;

/**
 * The Askey VDSL router, which serves the same web pages as the Askey fibre router.
 */
public class AskeyVdslWebAccess extends AskeyHguWebAccess {

    public AskeyVdslWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }
}
