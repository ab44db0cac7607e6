package com.lordalin.es.miwifi.router.implementation.ports.mitrastar.cli;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.models.BasePort;

/**
 * The second MitraStar base port, driven over ssh like the first.
 */
public class MitraStarBasePortV2SshCli extends MitraStarBasePortV1SshCli {

    public MitraStarBasePortV2SshCli(String ip, String password, BasePort basePort, RouterIntegration uxIntegration) {
        super(ip, password, basePort, uxIntegration);
    }
}
