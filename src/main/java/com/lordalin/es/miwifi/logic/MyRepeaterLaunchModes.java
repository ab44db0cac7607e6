package com.lordalin.es.miwifi.logic;

/**
 * What the repeater screen shows, passed to it as the int extra "mode" (see MyRepeater.onCreate).
 */
public enum MyRepeaterLaunchModes {
    /**
     * With a router that already edits the base port's networks: only the repeater password and
     * the tip (mode 2).
     */
    BASE_PORT_WITH_ROUTER(2);

    private final int value;

    MyRepeaterLaunchModes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
