package com.lordalin.es.miwifi.router.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 in Android's default form, which ends with a line feed.
 */
public class Base64Util {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
}
