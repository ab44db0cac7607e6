package com.renledex.android.fing.engine.net;

import java.util.Locale;

/**
 * A 48-bit hardware (MAC) address. Its vendor key is its first three bytes, the OUI, as six
 * upper-case hex digits.
 */
public final class HardwareAddress {

    private final String text;

    private HardwareAddress(String text) {
        this.text = text;
    }

    /** Parses six hex pairs separated by ':' or '-'; returns null when the text is not one. */
    public static HardwareAddress parse(String text) {
        if (text == null || !text.matches("\\p{XDigit}{2}([:-]\\p{XDigit}{2}){5}")) {
            return null;
        }
        return new HardwareAddress(text.replace('-', ':').toUpperCase(Locale.US));
    }

    public String getVendorKey() {
        return text.substring(0, 8).replace(":", "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HardwareAddress && ((HardwareAddress) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    /** The address as AA:BB:CC:DD:EE:FF. */
    @Override
    public String toString() {
        return text;
    }
}
