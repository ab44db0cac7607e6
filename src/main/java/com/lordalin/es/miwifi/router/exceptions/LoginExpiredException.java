package com.lordalin.es.miwifi.router.exceptions;

/**
 * The router session has expired; the proxy logs in again and retries once.
 */
public class LoginExpiredException extends Exception {

    public LoginExpiredException() {
        super();
    }

    public LoginExpiredException(String message) {
        super(message);
    }

    public LoginExpiredException(Throwable cause) {
        super(cause);
    }
}
