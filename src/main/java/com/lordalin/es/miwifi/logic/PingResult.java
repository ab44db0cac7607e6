package com.lordalin.es.miwifi.logic;

/**
 * A device to probe, by IP and MAC, and whether it answered. The flag is set by a probe thread and
 * read after it ends.
 */
public class PingResult {

    private final String ip;
    private final String mac;
    private volatile boolean online;

    public PingResult(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
