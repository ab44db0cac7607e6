package com.lordalin.es.miwifi.router.exceptions;

/**
 * The connection to the router dropped, as it does while the router applies a change.
 */
public class ConnectionAbortException extends Exception {

    public ConnectionAbortException() {
        super();
    }

    public ConnectionAbortException(String message) {
        super(message);
    }

    public ConnectionAbortException(Throwable cause) {
        super(cause);
    }
}
