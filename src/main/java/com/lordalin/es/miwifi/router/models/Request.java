package com.lordalin.es.miwifi.router.models;

/**
 * The last answer, or failure, of one kind of status request to the router.
 */
public class Request {

    public enum RequestType {
        IS_FIBER_ON,
        IS_TV_ON,
        IS_TV_PROVISIONED,
        IS_TELEPHONE_ON,
        IS_TELEPHONE_PROVISIONED
    }

    private final RequestType requestType;
    private final String response;
    private final Exception exception;

    public Request(RequestType requestType, String response, Exception exception) {
        this.requestType = requestType;
        this.response = response;
        this.exception = exception;
    }
}
