package com.renledex.android.fing.engine.net.speed;

/**
 * Result of an internet speed test. Nothing reads its details.
 */
public class InternetSpeedInfo {

    /**
     * The server that a speed test direction ran against.
     */
    public static class InternetSpeedInfoServer {
    }
}
