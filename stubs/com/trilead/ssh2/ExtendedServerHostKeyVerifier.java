package com.trilead.ssh2;

import java.util.List;

/**
 * Stand-in for the one class that the served trilead-ssh2 build (1.0.0-build222) lacks: a host key
 * verifier that also keeps the known keys of each host. Connection takes it as its
 * ServerHostKeyVerifier.
 */
public abstract class ExtendedServerHostKeyVerifier implements ServerHostKeyVerifier {

    /** @return The key algorithms already known for the host, preferred first. */
    public abstract List<String> getKnownKeyAlgorithmsForHost(String hostname, int port);

    public abstract void removeServerHostKey(String hostname, int port, String serverHostKeyAlgorithm,
                                             byte[] serverHostKey);

    public abstract void addServerHostKey(String hostname, int port, String serverHostKeyAlgorithm,
                                          byte[] serverHostKey);
}
