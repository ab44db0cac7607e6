/*
 * Sends form POSTs and GETs through one shared OkHttp client and packs each reply's status code,
 * body text and the Set-Cookie and Location headers into a Response. The constructor sets
 * 20-second connect and read timeouts, turns redirects off, and installs a custom hostname check
 * and TLS socket factory before any request runs. The four-argument sendGet changes the shared
 * client's timeouts and redirect flag for one call and puts them back in finally, so calls running
 * at the same time on one instance share those settings. Each send closes the response body after
 * reading it.
 */
package com.lordalin.es.miwifi.router.clients;

import android.util.Log;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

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

import okio.Buffer;

public class HttpClientOldImpl implements HttpClient {

	private static final String LOG_TAG = "AbstractWebAccess";
    /**
     * Content type for the raw-string POST body; the parameter-map POST uses the multipart body's
     * own type instead.
     */
    private static final MediaType FORM_URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Shared by every request this instance sends, and reassigned in the constructor to whatever
     * hostnameVerifyThisClientPls returns.
     */
    private OkHttpClient httpClient;

    public HttpClientOldImpl() {
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        httpClient.setReadTimeout(20, TimeUnit.SECONDS);
        httpClient.setFollowRedirects(false);

        // Holds the client returned by the TLS setup, or null if that setup could not create an
        // SSL context.
        httpClient = hostnameVerifyThisClientPls(httpClient);
    }

    /**
     * Posts the string as an application/x-www-form-urlencoded body, so the caller must pass it
     * already encoded.
     */
    @Override
	public Response sendPost(String url, String content, Map<String, String> headers) throws Exception {
        Log.d("URL", url);
        Log.d("CONTENT", content);

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(FORM_URL_ENCODED, content))
                .headers(Headers.of(headers))
                .build();

        Log.d(LOG_TAG, request.toString());
        com.squareup.okhttp.Response response = null;
        try {
            response = httpClient.newCall(request).execute();

            Log.d(LOG_TAG, response.toString());
            // string() reads the whole body into memory; the body is closed again in finally.
            String resposneStr = response.body().string();
            int httpCode = response.code();
            Map<String, String> headerResponse = new HashMap<String, String>();
            // Only these two headers are copied, and a missing header is stored as a null value,
            // so the keys are always present. When several Set-Cookie headers arrive, header()
            // yields only the last one.
            headerResponse.put("Set-Cookie", response.header("Set-Cookie"));
            headerResponse.put("Location", response.header("Location"));

            return new Response(httpCode, resposneStr, headerResponse);

        } catch (Exception e1) {
            // Rethrows unchanged; the try exists so that finally can close the body.
            throw e1;

        } finally {
            // response stays null when execute() threw, so there is no body to close in that case.
            if (response != null) {
                response.body().close();
            }
        }
    }

    /**
     * Builds a multipart/form-data body with one part per map entry, in the map's iteration order,
     * instead of a URL-encoded string.
     */
    @Override
	public Response sendPost(String url, Map<String, String> parameters, Map<String, String> headers) throws Exception {
        Log.d("URL", url);

        MultipartBuilder builder = new MultipartBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .headers(Headers.of(headers))
                .build();
        
        // Serialises the body a second time only to log it; see bodyToString.
        Log.d("CONTENT", bodyToString(request));
        Log.d(LOG_TAG, request.toString());
        com.squareup.okhttp.Response response = null;
        try {

            response = httpClient.newCall(request).execute();

            int httpCode = response.code();
            String resposneStr = response.body().string();
            Map<String, String> headerResponse = new HashMap<String, String>();
            headerResponse.put("Set-Cookie", response.header("Set-Cookie"));
            headerResponse.put("Location", response.header("Location"));

            Log.d(LOG_TAG, response.toString());

            return new Response(httpCode, resposneStr, headerResponse);

        } catch (Exception e1) {
            throw e1;

        } finally {

            if (response != null) {
                response.body().close();
            }
        }
    }

    @Override
	public Response sendGet(String url, Map<String, String> headers) throws Exception {
        // The shorter overloads fill in a 20-second timeout and no redirect following.
        return sendGet(url, headers, 20, false);
    }

    @Override
	public Response sendGet(String url, Map<String, String> headers, int timeOut) throws Exception {
        return sendGet(url, headers, timeOut, false);
    }

    @Override
	public Response sendGet(String url, Map<String, String> headers, boolean followRedirect) throws Exception {
        return sendGet(url, headers, 20, followRedirect);
    }

    /**
     * timeOut is in seconds and is applied to both the connect and the read timeout for this call
     * only.
     */
    @Override
	public Response sendGet(String url, Map<String, String> headers, int timeOut, boolean followRedirect) throws Exception {

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .build();

        Log.d(LOG_TAG, request.toString());
        // Saves the shared client's redirect flag and connect timeout so that finally can restore
        // them after the call.
        boolean oldRedirect = httpClient.getFollowRedirects();
        httpClient.setFollowRedirects(followRedirect);
        int connectTimeout = httpClient.getConnectTimeout();
        com.squareup.okhttp.Response response = null;
        try {
            httpClient.setConnectTimeout(timeOut, TimeUnit.SECONDS);
            httpClient.setReadTimeout(timeOut, TimeUnit.SECONDS);
            response = httpClient.newCall(request).execute();

            String resposneStr = response.body().string();
            int httpCode = response.code();
            Map<String, String> headerResponse = new HashMap<String, String>();
            headerResponse.put("Set-Cookie", response.header("Set-Cookie"));
            headerResponse.put("Location", response.header("Location"));

            Log.d(LOG_TAG, response.toString());

            return new Response(httpCode, resposneStr, headerResponse);

        } catch (Exception e1) {
            throw e1;
        } finally {
            if (response != null) {
                response.body().close();
            }
            // Restores with MILLISECONDS because getConnectTimeout reports milliseconds. The read
            // timeout is reset to that same saved connect value. Example: the constructor's 20 s
            // comes back as 20000 ms for both.
            httpClient.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            httpClient.setFollowRedirects(oldRedirect);
        }
    }
    
    /**
     * Rebuilds the request, writes its body into an okio Buffer and decodes it as UTF-8. An
     * IOException gives an empty string. Its only use is the debug log.
     */
    private static String bodyToString(final Request request){

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }
    
    /**
     * Sets the hostname check to accept every host name except one fixed literal. Installs a trust
     * manager that rejects a chain only when the auth type equals another fixed literal and
     * reports no accepted issuers. Returns the client, or null after printing the stack trace if
     * the SSL context cannot be obtained or initialised.
     */
    private OkHttpClient hostnameVerifyThisClientPls(OkHttpClient client) {
        client.setHostnameVerifier(new HostnameVerifier() {
          @Override public boolean verify(String s, SSLSession sslSession) {
              return !"illnottrustyou".equals(s);
          }
        });

        TrustManager[] trustAllCerts = new TrustManager[] {
          new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain,
                String authType) throws CertificateException {
                if ("nope".equals(authType)) {
                    throw new CertificateException();
                }
            }

            @Override public void checkServerTrusted(X509Certificate[] chain,
                String authType) throws CertificateException {
                if ("nope".equals(authType)) {
                    throw new CertificateException();
                }
            }

            @Override public X509Certificate[] getAcceptedIssuers() {
              return new X509Certificate[0];
            }
          }
        };

        try {
            SSLContext sslContext;
            // Initialised with null key managers, so no client certificate is offered.
            sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, trustAllCerts, new SecureRandom());

            return client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }

}
