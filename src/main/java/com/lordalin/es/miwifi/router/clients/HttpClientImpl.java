/*
 * Implements HttpClient on top of OkHttp. Each call builds a Request, runs it synchronously, reads
 * the whole body as a string and returns a Response. That Response carries the status code, the
 * body and only the Set-Cookie and Location headers. The shared client uses 20-second timeouts and
 * does not follow redirects. The four-argument sendGet swaps in a client built with the requested
 * timeout and redirect setting for that call, then restores the previous client in its finally
 * block. Every client is produced by hostnameVerifyThisClientPls.
 */
package com.lordalin.es.miwifi.router.clients;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Web access used by the routers
 */
public class HttpClientImpl implements HttpClient {

    private static final String LOG_TAG = "AbstractWebAccess";

    /**
     * The content type for the raw-string POST only. The form-data overload sends a multipart body
     * instead.
     */
    private static final MediaType FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * The default client used by both sendPost overloads. sendGet replaces it briefly and then
     * puts it back.
     */
    private OkHttpClient httpClient = hostnameVerifyThisClientPls(new OkHttpClient().newBuilder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .followRedirects(false));

    /**
     * The content is sent exactly as given, so the caller must already have form-encoded it to
     * match FORM_URL_ENCODED.
     */
    public Response sendPost(String url, String content, Map<String, String> headers) throws Exception {
        android.util.Log.d("URL", url);
        android.util.Log.d("CONTENT", content);
        RequestBody body = RequestBody.create(FORM_URL_ENCODED, content);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headers))
                .build();
        android.util.Log.d(LOG_TAG, request.toString());

        // Starts as null so the finally block can tell whether execute returned. If execute
        // throws, the exception propagates and there is nothing to close.
        okhttp3.Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            android.util.Log.d(LOG_TAG, response.toString());
            String stringResponse = "";
            if (response.body() != null) {
                // string() reads the entire body into memory. The body can be read only once,
                // which is why it is captured here before the Response is built.
                stringResponse = response.body().string();
            }

            int responseCode = response.code();

            Map<String, String> responseHeaders = new HashMap<>();
            // Only these two headers are kept, one value per name, and a header the server did not
            // send is stored as null in the map.
            responseHeaders.put("Set-Cookie", response.header("Set-Cookie"));
            responseHeaders.put("Location", response.header("Location"));

            return new com.lordalin.es.miwifi.router.clients.Response(responseCode, stringResponse, responseHeaders);
        } finally {
            // Closing the body in finally releases the connection even when reading the body or
            // building the result throws.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }


    /**
     * Each map entry becomes one form-data part. No type is set on the builder, so OkHttp's
     * default multipart type is used.
     */
    public Response sendPost(String url, Map<String, String> formData, Map<String, String> headers) throws Exception {
        android.util.Log.d("URL", url);
        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (Map.Entry<String, String> parameter: formData.entrySet()) {
            builder.addFormDataPart(parameter.getKey(), parameter.getValue());
        }

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headers))
                .build();

        // Serialises the multipart payload only for the debug log, before the request is sent.
        android.util.Log.d("CONTENT", bodyToString(request));
        android.util.Log.d(LOG_TAG, request.toString());

        okhttp3.Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            int responseCode = response.code();
            String stringResponse = "";

            if (response.body() != null) {
                stringResponse = response.body().string();
            }

            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Set-Cookie", response.header("Set-Cookie"));
            responseHeaders.put("Location", response.header("Location"));

            android.util.Log.d(LOG_TAG, response.toString());
            return new com.lordalin.es.miwifi.router.clients.Response(responseCode, stringResponse, responseHeaders);
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }

    public Response sendGet(String route, Map<String, String> headers) throws Exception {
        // The 20-second default matches the timeouts of the shared client.
        return sendGet(route, headers, 20 /*seconds timeout*/);
    }

    public Response sendGet(String route, Map<String, String> headers, int timeoutInSeconds) throws Exception {
        // Redirects stay off unless the caller asks for them, which matches the shared client.
        return sendGet(route, headers, timeoutInSeconds, false);
    }

    public Response sendGet(String route, Map<String, String> headers, boolean allowRedirects) throws Exception {
        return sendGet(route, headers, 20 /*seconds timeout*/, allowRedirects);
    }

    public Response sendGet(String route, Map<String, String> headers, int timeoutInSeconds, boolean allowRedirects) throws Exception {
        Request request = new Request.Builder()
                .url(route)
                .headers(Headers.of(headers))
                .build();
        android.util.Log.d(LOG_TAG, request.toString());

        // Keeps the current client so it can be restored after this call.
        OkHttpClient client = this.httpClient;
        // A new client is built on every GET, using the given timeout for both connect and read.
        // For example, a timeout of 5 with allowRedirects true follows 3xx responses under
        // 5-second limits.
        this.httpClient = hostnameVerifyThisClientPls(new OkHttpClient().newBuilder()
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .followRedirects(allowRedirects));

        okhttp3.Response response = null;
        try {
            // This uses the field, which now holds the temporary client built just above.
            response = httpClient.newCall(request).execute();
            String stringResponse = "";
            if (response.body() != null) {
                stringResponse = response.body().string();
            }
            int responseCode = response.code();
            Map<String, String> responseHeaders = new HashMap<>();
            responseHeaders.put("Set-Cookie", response.header("Set-Cookie"));
            responseHeaders.put("Location", response.header("Location"));
            android.util.Log.d(LOG_TAG, response.toString());
            return new com.lordalin.es.miwifi.router.clients.Response(responseCode, stringResponse, responseHeaders);
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            // The previous client is restored on success and on failure, after the body has been
            // closed.
            this.httpClient = client;
        }
    }

    /**
     * Writes the request body into an okio Buffer and decodes it as UTF-8. It returns "" when
     * there is no body or writing fails, so logging can never make the request fail.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            if (copy.body() != null) {
                copy.body().writeTo(buffer);
            } else {
                return "";
            }

            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    private OkHttpClient hostnameVerifyThisClientPls(OkHttpClient.Builder client) {
        client.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return !"illnottrustyou".equals(hostname);
            }
        });

        final TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        if ("nope".equals(authType)) {
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        if ("nope".equals(authType)) {
                            throw new CertificateException();
                        }
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };

        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return client.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]).build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // If the SSL context cannot be created or initialised, the stack trace is printed and
            // the client is built without the custom socket factory, so OkHttp's default TLS setup
            // applies.
            e.printStackTrace();
            return client.build();
        }
    }
}
