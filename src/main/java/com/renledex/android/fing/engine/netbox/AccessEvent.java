/*
 * Immutable pair of an access kind and a value, built only through the three static factories, one
 * per kind.
 */
package com.renledex.android.fing.engine.netbox;

public class AccessEvent {
    private AccessType type;
    private String value;

    private AccessEvent(AccessType type, String val, String threatType) {
        this.type = type;
        this.value = val;
    }

    /**
     * value holds the URL for content events, the username for auth events and the IP address for
     * connection events.
     */
    public static AccessEvent newContentEvent(String url, String text) {
        return new AccessEvent(AccessType.CONTENT, url, text);
    }

    public static AccessEvent newAuthEvent(String username, String text) {
        return new AccessEvent(AccessType.AUTH, username, text);
    }

    public static AccessEvent newConnectionEvent(String ipAddr, String text) {
        return new AccessEvent(AccessType.CONNECTION, ipAddr, text);
    }

    public String getValue() {
        return value;
    }

    public AccessType getType() {
        return type;
    }

    public enum AccessType {
        CONNECTION,
        CONTENT,
        AUTH,
        /**
         * None of the factories here produce UNKNOWN.
         */
        UNKNOWN
    }
}
