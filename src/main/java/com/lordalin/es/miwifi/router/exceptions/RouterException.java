/*
 * Checked exception for a failed router call, carrying a message, a cause, or neither.
 */
package com.lordalin.es.miwifi.router.exceptions;

/**
 * A router call failed.
 */
public class RouterException extends Exception {

    public RouterException() {
        super();
    }

    public RouterException(String message) {
        super(message);
    }

    public RouterException(Throwable cause) {
        super(cause);
    }
}
