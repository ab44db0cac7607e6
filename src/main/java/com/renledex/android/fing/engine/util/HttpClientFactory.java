package com.renledex.android.fing.engine.util;

import android.content.Context;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.DefaultRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * Makes the HTTP clients the engine sends its requests with. A host can be sent elsewhere: the
 * system property "engine.host.NAME" (for example engine.host.geoip.example=127.0.0.1:8080)
 * points the requests for host NAME at that address, over plain HTTP.
 */
public final class HttpClientFactory {

    public static final String HOST_PROPERTY_PREFIX = "engine.host.";

    private HttpClientFactory() {
    }

    public static HttpClient createHttpClient(Context context) {
        return HttpClientBuilder.create()
                .setRoutePlanner(new DefaultRoutePlanner(null) {
                    @Override
                    public HttpRoute determineRoute(HttpHost host, HttpRequest request, HttpContext context)
                            throws HttpException {
                        String target = host == null ? null
                                : System.getProperty(HOST_PROPERTY_PREFIX + host.getHostName());
                        return target == null ? super.determineRoute(host, request, context)
                                : new HttpRoute(HttpHost.create("http://" + target));
                    }
                })
                .build();
    }

    public static HttpClient createClient(Context context) {
        return createHttpClient(context);
    }
}
