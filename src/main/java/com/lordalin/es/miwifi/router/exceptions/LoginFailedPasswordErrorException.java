package com.lordalin.es.miwifi.router.exceptions;

/**
 * The router rejected the login password. Not a LoginFailedException: the proxy retries only those.
 */
public class LoginFailedPasswordErrorException extends Exception {

    public LoginFailedPasswordErrorException() {
        super();
    }

    public LoginFailedPasswordErrorException(String message) {
        super(message);
    }

    public LoginFailedPasswordErrorException(Throwable cause) {
        super(cause);
    }
}
