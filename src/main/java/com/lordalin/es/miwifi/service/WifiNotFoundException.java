package com.lordalin.es.miwifi.service;

/**
 * The expected Wi-Fi network was not found or not joined in time; it tells where the phone was
 * connected at that moment.
 */
public class WifiNotFoundException extends Exception {

    private final NetworkServicesAccess.WifiConnectedTo connectedTo;

    public WifiNotFoundException(NetworkServicesAccess.WifiConnectedTo connectedTo) {
        super("Wi-Fi not found, connected to " + connectedTo);
        this.connectedTo = connectedTo;
    }

    public NetworkServicesAccess.WifiConnectedTo getConnectedTo() {
        return connectedTo;
    }
}
