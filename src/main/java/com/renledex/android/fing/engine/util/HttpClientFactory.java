/*
 * Builds Apache HttpClient instances with a pooled connection manager and a route planner that
 * checks for a host override on each request. The manager opens http through a plain socket
 * factory and https through TlsSocketFactory. When the override property for a request's host name
 * is set, the route goes straight to that address with the http scheme, so the plain factory makes
 * the connection. createClient only forwards to createHttpClient.
 */
package com.renledex.android.fing.engine.util;

import android.content.Context;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.DefaultRoutePlanner;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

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
                .setConnectionManager(new PoolingHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                .register("https", new TlsSocketFactory())
                                .build()))
                .setRoutePlanner(new DefaultRoutePlanner(null) {
                    @Override
                    public HttpRoute determineRoute(HttpHost host, HttpRequest request, HttpContext context)
                            throws HttpException {
                        // The property is read at routing time, not when the client is built, so
                        // setting or clearing it also affects clients made earlier; for host
                        // geoip.example the key is engine.host.geoip.example.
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

    /** TLS through the platform's socket factory, checking that the certificate names the host. */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            if (localAddress != null) {
                socket.bind(localAddress);
            }
            socket.connect(remoteAddress, connectTimeout);
            // TLS is given the host name rather than the resolved address, so the name sent in the
            // handshake and checked against the certificate is the one the request used.
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            // The final true makes closing the TLS socket also close the plain socket it wraps.
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            SSLParameters parameters = tls.getSSLParameters();
            // With the "HTTPS" algorithm, the handshake checks that the certificate's names match
            // target, and it fails with an exception when they don't.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            tls.setSSLParameters(parameters);
            // Starting the handshake here makes certificate and protocol failures surface as an
            // IOException from connectSocket, not at the first read or write.
            tls.startHandshake();
            return tls;
        }
    }
}
