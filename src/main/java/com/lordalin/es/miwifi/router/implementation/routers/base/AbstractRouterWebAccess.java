package com.lordalin.es.miwifi.router.implementation.routers.base;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.HttpClient;
import com.lordalin.es.miwifi.router.clients.HttpClientImpl;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.implementation.RouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.anotations.NoLoginRequired;
import com.lordalin.es.miwifi.router.models.Request;

import android.util.Log;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the routers driven through their web pages. It keeps the router address, the login
 * data and the session headers, sends the requests, and answers the calls that most web routers
 * answer alike.
 */
public abstract class AbstractRouterWebAccess implements RouterWebAccess {

    public String LOG_TAG = getClass().getSimpleName();

    /** Router address with its trailing slash, such as "http://192.168.1.1/". */
    protected String routerUrl;

    protected String loginPassword;

    protected String loginUser;

    public RouterIntegration uxIntegration;

    /** MAC of the Wi-Fi Plus radio, which the device lists leave out. */
    public String wifiPlusMac;

    /** Headers sent with every request; the session cookie goes here. */
    protected Map<String, String> requestHeader = new HashMap<>();

    /** The last page read by a status check, kept with its failure for saveRequest. */
    protected String stringResponse;

    protected Exception exception;

    private final HttpClient httpClient;

    public AbstractRouterWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        this(ip, password, new HttpClientImpl(), uxIntegration);
    }

    public AbstractRouterWebAccess(String ip, String password, int port, boolean useHttps, RouterIntegration uxIntegration) {
        this(ip, password, uxIntegration);
        this.routerUrl = routerUrl(ip, port, useHttps);
    }

    public AbstractRouterWebAccess(String ip, String password, HttpClient httpClient, RouterIntegration uxIntegration) {
        this.routerUrl = "http://" + ip + "/";
        this.loginPassword = password;
        this.httpClient = httpClient;
        this.uxIntegration = uxIntegration;
    }

    protected static String routerUrl(String ip, int port, boolean useHttps) {
        return (useHttps ? "https://" : "http://") + ip + ":" + port + "/";
    }

    public Response sendGet(String url) throws Exception {
        return httpClient.sendGet(url, requestHeader);
    }

    public Response sendPost(String url, String formBody) throws Exception {
        return httpClient.sendPost(url, formBody, requestHeader);
    }

    /** Reads a page of the router; an answer other than 200 means the session is gone. */
    protected String readPage(String page) throws LoginExpiredException {
        try {
            Response response = sendGet(routerUrl + page);
            if (response.code() != 200) {
                throw new LoginExpiredException("Response code: " + response.code());
            }
            return response.body();
        } catch (LoginExpiredException e) {
            throw e;
        } catch (Exception e) {
            Log.e(LOG_TAG, page, e);
            throw new LoginExpiredException(e);
        }
    }

    /** Posts a form to a page of the router; a lost connection aborts, any other failure means the session is gone. */
    protected void postPage(String page, String form) throws LoginExpiredException, ConnectionAbortException {
        try {
            Response response = sendPost(routerUrl + page, form);
            if (response.code() != 200) {
                throw new LoginExpiredException("Response code: " + response.code());
            }
        } catch (SocketException | SocketTimeoutException e) {
            throw new ConnectionAbortException(e);
        } catch (LoginExpiredException e) {
            throw e;
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        }
    }

    protected static String encode(String value) throws LoginExpiredException {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        }
    }

    /**
     * Keeps the last page read, or the failure, of a status request for the app.
     */
    protected void saveRequest(Request.RequestType requestType) {
        uxIntegration.getRequests().put(requestType, new Request(requestType, stringResponse, exception));
    }

    @Override
    public String getRouterUrl() {
        return routerUrl;
    }

    @Override
    public boolean canBlockMac() {
        return true;
    }

    @Override
    public boolean canManageWifiGuest() {
        return true;
    }

    @Override
    public boolean isCliRouter() {
        return false;
    }

    /** Most web routers have no 5 GHz guest network. */
    @Override
    public void set5GWifiGuestEnabled(boolean enable, String newSSID) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestSsid(String newSSID) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestPassword(String newPass) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    /** Web routers have no ssh session. */
    @Override
    @NoLoginRequired
    public void openSshSession() throws Exception {
    }

    @Override
    @NoLoginRequired
    public void closeSshSession() throws Exception {
    }

    /** Web routers do not report the phone line's number. */
    @Override
    @NoLoginRequired
    public String registeredPhoneNumber() {
        return "UNDEFINED";
    }
}
