/*
 * Static helpers for showing passwords: one shortens long values for display, the other rates a
 * password Weak, Good or Strong by how many of three character checks it passes.
 */
package com.lordalin.es.miwifi.util;

import com.lordalin.es.miwifi.activities.MyNewNetwork;

public class PasswordUtil {

    public static String ellipsizePassword(String password) {
        // Passwords of 18 or more characters become the first 16 plus an ellipsis, 17 characters
        // in all. Shorter passwords and null are returned unchanged.
        if(password != null && password.length() >= 18)
            password = password.substring(0, 16) + '\u2026';
        return password;
    }

    public static Strength getStrength(String password) {
        if(password != null) {
            // Strong needs an ASCII digit, an ASCII letter and a full match of the shared
            // specialChar pattern. Any two of these give Good, and fewer or a null password give
            // Weak.
            if(password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*") && (MyNewNetwork.specialChar.matcher(password).matches())) {
                return Strength.Strong;
            } else if((password.matches(".*[0-9].*") && password.matches(".*[a-zA-Z].*"))
                    || (password.matches(".*[a-zA-Z].*") && MyNewNetwork.specialChar.matcher(password).matches())
                    || (password.matches(".*[0-9].*") && MyNewNetwork.specialChar.matcher(password).matches())) {
                return Strength.Good;
            } else {
                return Strength.Weak;
            }
        } else {
            return Strength.Weak;
        }
    }

    public enum Strength {
        Weak, Good, Strong
    }
}
