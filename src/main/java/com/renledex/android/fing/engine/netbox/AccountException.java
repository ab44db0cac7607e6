/*
 * Account error that carries one of three kinds plus an optional detail string, set by static
 * factories instead of public constructors.
 */
package com.renledex.android.fing.engine.netbox;

public class AccountException extends Exception {

    /**
     * Each factory sets exactly one of these flags. An instance made through the package-private
     * constructor has all three false and detail null.
     */
    private boolean temporary = false;
    private boolean permanent = false;
    private boolean unauthorized = false;
    private String detail = null;

    AccountException(String message) {
        super(message);
    }

    public String getDetail() {
        return detail;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isUnauthorized() {
        return unauthorized;
    }

    /**
     * temporaryError("timeout", "retry later") returns an exception whose getMessage is "timeout",
     * isTemporary is true and getDetail is "retry later".
     */
    public static AccountException temporaryError(String message, String details) {
        AccountException e = new AccountException(message);
        e.temporary = true;
        e.detail = details;
        return e;
    }

    public static AccountException permanentError(String message, String details) {
        AccountException e = new AccountException(message);
        e.permanent = true;
        e.detail = details;
        return e;
    }

    public static AccountException unauthorizedError(String message, String details) {
        AccountException e = new AccountException(message);
        e.unauthorized = true;
        e.detail = details;
        return e;
    }
}
