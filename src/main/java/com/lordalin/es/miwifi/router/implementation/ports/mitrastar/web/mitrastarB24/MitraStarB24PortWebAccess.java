package com.lordalin.es.miwifi.router.implementation.ports.mitrastar.web.mitrastarB24;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.implementation.ports.mitrastar.web.MitraStarPortWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;

/**
 * The MitraStar B24 base port, driven like the first MitraStar base port.
 */
public class MitraStarB24PortWebAccess extends MitraStarPortWebAccess {

    public MitraStarB24PortWebAccess(String ip, String loginPassword, BasePort basePort, RouterIntegration uxIntegration) {
        super(ip, loginPassword, basePort, uxIntegration);
    }
}
