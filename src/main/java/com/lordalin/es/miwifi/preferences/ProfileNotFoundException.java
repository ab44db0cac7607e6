/*
 * A checked exception that only wraps a given cause, with no message of its own.
 */
package com.lordalin.es.miwifi.preferences;

public class ProfileNotFoundException extends Exception {
    public ProfileNotFoundException(Throwable e) {
        super(e);
    }
}
