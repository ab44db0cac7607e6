/*
 * Logs in to the Econet Askey HGU for Argentina and Brasil over HTTP, using port 8000 for the
 * Argentina flavor and 80 otherwise, and confirms CLI firmware by reading the second 5 GHz BSSID.
 * login must run first: it fetches a flavor-specific page for a session cookie, puts the cookie in
 * the request headers and hands it to uxIntegration, then posts the user and the XOR-masked
 * password to an XML endpoint. The cookie and BSSID are static, so all instances share them, and
 * each login or check replaces them.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu;

import android.util.Log;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;

import java.net.URLEncoder;

public class AskeyHguEconetArgentinaBrasilWebAccess extends AskeyHguEconetWebAccess{

    /**
     * Shared by all instances; logout resends whatever the last login stored.
     */
    private static String newCookie;
    private static String LOG_TAG = "AskeyEconetAr";
    public static String second5gBssid;
    /**
     * Chosen once when the class loads, from the flavor active at that moment.
     */
    private static String COOKIES_URL = Flavor.isArgentina() ? "avansado.asp" : "me_configuracao_avancada.asp";
    private static String LOGOUT_URL = "logout.asp";
    private static String LOGIN_URL = "cgi-bin/cbCheckLogin.xml";

    public AskeyHguEconetArgentinaBrasilWebAccess(String routerUrl, String routerAdminUser, RouterIntegration vendorRouterIntegration) {
        super(routerUrl, routerAdminUser, Flavor.isArgentina() ? 8000 : 80 ,false, vendorRouterIntegration);
    }

    @Override
    public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
        try {
            // Clearing first keeps an old cookie out of the request that obtains the new one.
            requestHeader.clear();
            Response response = this.sendGet(routerUrl + COOKIES_URL);
            // Keeps only the part before the first ';', so "SID=ab12; path=/" becomes "SID=ab12".
            newCookie = response.header("Set-Cookie").split(";")[0];
            requestHeader.put("Cookie", newCookie);
            uxIntegration.storeRouterCookie(newCookie);

            String encryptLoginPassword = messPassword(loginPassword);
            response = this.sendPost(routerUrl + LOGIN_URL,
                    "rqUsername="+ getEconetUser() +"&rqPasswd=" + URLEncoder.encode(encryptLoginPassword, "UTF-8"));

            Log.d(LOG_TAG, response.body());

            // Only this exact marker counts as a wrong password; any other body is taken as
            // success.
            if(response.body().contains("<Result>1</Result>"))
                throw new LoginFailedPasswordErrorException();

        } catch (LoginFailedPasswordErrorException e) {
            // Rethrown unwrapped so callers can tell a wrong password apart from the other
            // failures wrapped below.
            Log.e(LOG_TAG, "Password error");
            throw e;
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Login", exception);
            throw new LoginFailedException(exception);
        }
    }

    @Override
    public void logout() {
        try {
            // Logout errors are only logged, never thrown.
            requestHeader.put("Cookie", newCookie);
            this.sendGet(routerUrl + LOGOUT_URL);
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Error during logout", exception);
        }
    }

    @Override
    public boolean checkIsCliFw() throws LoginFailedException, LoginFailedPasswordErrorException {

        String responseBody;

        // Logging in first makes the POST carry the fresh cookie.
        login();

        try {
            Response response =
                    sendPost(routerUrl + SECOND_BSSID_URL, "dpm_cfg_wifi_acc_pt_0i=3");

            responseBody = response.body();
            Log.d(LOG_TAG, responseBody);
            Log.d("IsItCLI", "YES!!");

            // Stored upper-case in the static field; a parse failure becomes LoginFailedException,
            // so the method returns true or throws and never returns false.
            second5gBssid = HguWebParser.mapEconetSecond5gBssid(responseBody).toUpperCase();
            Log.d("EconetSecond5GBSSID", second5gBssid);

            return true;

        } catch (Exception exception) {
            Log.e(LOG_TAG, "checkIsCliFw", exception);
            throw new LoginFailedException(exception);
        }
    }

    @Override
    public String getSecond5gBssid() {
        return second5gBssid;
    }

}
