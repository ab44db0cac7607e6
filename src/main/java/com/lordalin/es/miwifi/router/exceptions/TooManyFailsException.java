package com.lordalin.es.miwifi.router.exceptions;

/**
 * The router has locked its login after too many failed attempts.
 */
public class TooManyFailsException extends Exception {

    public TooManyFailsException() {
        super();
    }

    public TooManyFailsException(String message) {
        super(message);
    }

    public TooManyFailsException(Throwable cause) {
        super(cause);
    }
}
