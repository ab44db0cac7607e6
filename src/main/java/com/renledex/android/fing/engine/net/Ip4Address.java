/*
 * Keeps an IPv4 address as one int with the first octet in the top byte; parse packs it, and
 * toString and toInetAddress take the bytes back out with unsigned shifts.
 */
package com.renledex.android.fing.engine.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An IPv4 address.
 */
public final class Ip4Address {

    private final int value;

    public Ip4Address(int value) {
        this.value = value;
    }

    /** Parses dotted-quad text, such as 192.0.2.1; returns null when the text is not one. */
    public static Ip4Address parse(String text) {
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts and its
        // empty last part fails the digit check; a null text throws NullPointerException here.
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        int value = 0;
        for (String part : parts) {
            if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
                return null;
            }
            value = (value << 8) | Integer.parseInt(part);
        }
        return new Ip4Address(value);
    }

    /** The address as an int, most significant byte first. */
    public int toInt() {
        return value;
    }

    public InetAddress toInetAddress() throws UnknownHostException {
        return InetAddress.getByAddress(new byte[]{
                (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ip4Address && ((Ip4Address) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return (value >>> 24) + "." + ((value >>> 16) & 0xFF) + "." + ((value >>> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
