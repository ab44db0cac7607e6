package com.lordalin.es.miwifi.logic;

/**
 * A device that acts as a base port is not among the profile's known base ports.
 */
public class BasePortUnknownException extends Exception {

    private final String mac;
    private final String ip;

    public BasePortUnknownException(String mac, String ip) {
        super("Unknown base port " + mac + " at " + ip);
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
