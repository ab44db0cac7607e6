package com.lordalin.es.miwifi.router.clients;

import java.util.Map;

/**
 * An HTTP answer from the router: status code, body, and the headers the clients keep.
 */
public class Response {

    private final int code;
    private final String body;
    private final Map<String, String> headers;

    public Response(int code, String body, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }

    /** @return The value of the header, or null when the answer did not carry it. */
    public String header(String name) {
        return headers == null ? null : headers.get(name);
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", length=" + (body == null ? 0 : body.length()) + ", headers=" + headers + "}";
    }
}
