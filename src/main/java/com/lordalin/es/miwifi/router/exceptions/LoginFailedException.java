package com.lordalin.es.miwifi.router.exceptions;

/**
 * The router login could not be completed.
 */
public class LoginFailedException extends Exception {

    public LoginFailedException() {
        super();
    }

    public LoginFailedException(String message) {
        super(message);
    }

    public LoginFailedException(Throwable cause) {
        super(cause);
    }
}
