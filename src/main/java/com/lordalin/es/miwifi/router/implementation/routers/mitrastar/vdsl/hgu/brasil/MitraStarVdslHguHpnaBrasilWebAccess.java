/*
 * Logs into a MitraStar HGU router's web interface and reads its Wi-Fi, fiber, TV, model and WAN
 * MAC state by fetching router pages and handing the HTML to parser helpers. login() must run
 * first: it stores the info page in sResponse, sets the session Cookie header used by later
 * requests, and on success calls checkIsCliFw, which fills second5gBssid.
 * getBothBaseWifiConfiguration later copies that value into the 2.4 GHz configuration. Most
 * getters catch every exception and return a fixed fallback instead of failing.
 */
package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.brasil;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.crypt.Base64Util;
import com.lordalin.es.miwifi.router.crypt.Cipher;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.anotations.NoLoginRequired;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebParser;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

public class MitraStarVdslHguHpnaBrasilWebAccess extends MitraStarVdslWebAccess {

    private static final String BR_INFO_URL = "cgi-bin/html_sophia/about-power-box2.html";
    private static final String SOPHIA_DIAGNOSTIC_URL = "cgi-bin/html_sophia/gvt_info.html";
    private static final String BRASIL_URL_GUESS = "cgi-bin/login.html";

    private static final String SECOND_BSSID_URL = "cgi-bin/pages/network/wireless5G/wlan_moreap_edit.html?EditSSIDIdx=1";
    /**
     * Null until checkIsCliFw finds the second 5 GHz SSID enabled, so band steering gets null when
     * login did not find it.
     */
    public String second5gBssid;

    private static String LOGIN_URL = "cgi-bin/index.asp";
    private static String LOGIN_SID_URL = "cgi-bin/login.html";
    private static String CHANGE_LANGUAGE_URL = "cgi-bin/main.html?FirstPage_Language=English&Languagechange=1&connectionstatus_flag=0&viewmodechange=0";
    private static String WIFI_STUFF_URL = "cgi-bin/pages/network/wireless/general.html";
    private static String WIFI_5G_STUFF_URL = "cgi-bin/pages/network/wireless5G/general.html";
    private static String WIFI_GUEST_URL = "cgi-bin/pages/network/wireless/wlan_moreap_edit.html?EditSSIDIdx=1";
    private String model = "MitraStar GPT-2731GN2A4P";

    /**
     * Info page body read at the start of login(), reused for getHguBrasilInfo on both success and
     * wrong-password paths.
     */
    private String sResponse;

    public MitraStarVdslHguHpnaBrasilWebAccess(String routerUrl, String loginPassword, RouterIntegration kindNetIntegration) {
        super(routerUrl, loginPassword, kindNetIntegration);
    }

    @Override
    public void login() throws LoginFailedException, TooManyFailsException, LoginFailedPasswordErrorException {
        String loginResponse;
        try {
            // Fetched before the headers are cleared, so it uses whatever headers were already
            // set.
            sResponse = sendGet(routerUrl + BR_INFO_URL).body();

            //Borramos la cabecera de autorizacion http
            requestHeader.clear();

            String publicCookie = sendGet(routerUrl + LOGIN_SID_URL).header("Set-Cookie");
            if (publicCookie != null) {
                // Keeps only the name=value part before the first ';', or the whole header when
                // there is no ';'.
                int cookieEnd = publicCookie.indexOf(";");
                requestHeader.put("Cookie", cookieEnd >= 0 ? publicCookie.substring(0, cookieEnd) : publicCookie);
            }
            // Default token is Base64 of user:md5(password).
            String autorization = Cipher.md5Hash(loginPassword);

            String base64Sid = Base64Util.encode(loginUser + ":" + autorization);
            // Drops the last character of the encoded token.
            String b64SidWithoutJunkBackslash = base64Sid.substring(0, base64Sid.length()-1);

            String sidFromProtectedFw = getSidForChileFwIfExistsAndCheckRouterLockStatus();
            // When the inherited lookup returns a sid, the token is rebuilt as Base64 of
            // user:md5(sid:password).
            if (sidFromProtectedFw != null) {
                String autorization2 = Cipher.md5Hash(sidFromProtectedFw + ":" + loginPassword);
                base64Sid = Base64Util.encode(loginUser + ":" + autorization2);
                b64SidWithoutJunkBackslash = base64Sid.substring(0, base64Sid.length() - 1);
            }

            String postData = "Loginuser=user&LoginPassword=&Prestige_Login=inicio+de+sesi%C3%B3n+%28entrar%29&last_username0=Support&last_username1=user&status0=1&status1=1";

            // The token goes in as the raw query string, and the status code becomes a String so
            // the switch can match "200".
            loginResponse = sendPost(routerUrl + LOGIN_URL + "?" + b64SidWithoutJunkBackslash, postData).code() + "";

            switch (loginResponse) {
                case "200": {
                    getHguBrasilInfo(sResponse, true);
                    checkIsCliFw();
                    sendGet(routerUrl + CHANGE_LANGUAGE_URL);
                    break;
                }
                default: {
                    // Any code other than 200 re-reads the login page; the countdown text marks a
                    // lockout, otherwise it is treated as a wrong password.
                    String page = sendGet(routerUrl + LOGIN_SID_URL).body();
                    if (page.contains("var Time2 = 300")) {
                        Log.w("Login", "Router is blocked");
                        throw new TooManyFailsException();
                    } else {
                        Log.w("Login", "login failed with " + loginResponse);
                        throw new LoginFailedPasswordErrorException();
                    }
                }
            }
        } catch (TooManyFailsException e) {
            Log.e(getLogTag(), "Router locked", e);
            throw e;
        } catch (LoginFailedPasswordErrorException e) {
            try {
                // Still reports device info on a wrong password; any failure here is swallowed so
                // the password error is what reaches the caller.
                getHguBrasilInfo(sResponse, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Log.e(getLogTag(), "Wrong password", e);
            throw e;
        } catch (Exception e) {
            Log.e(getLogTag(), "Exception login", e);
            throw new LoginFailedException(e);
        }
    }

    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException {
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        try {
            BaseWifi baseWifi = MitraStarVdslWebParser.mapWifiInfo(sendGet(routerUrl + WIFI_STUFF_URL + "?SSID_INDEX=0").body());
            // A null 2.4 GHz SSID is taken as an expired session; that exception is caught below
            // and wrapped again as LoginExpiredException.
            if (baseWifi.getWifiSsid() != null) {
                stringResponse = sendGet(routerUrl + WIFI_GUEST_URL).body();
                MitraStarVdslWebParser.fillGuestInfo(baseWifi, stringResponse);
                bothBaseWifi.setBaseWifi(baseWifi);

                BaseWifi baseWifi5G = MitraStarVdslWebParser.mapWifiPlusInfo(sendGet(routerUrl + WIFI_5G_STUFF_URL + "?SSID_INDEX=0").body());
                // The 5 GHz guest fields get fixed placeholder strings instead of values read from
                // the router.
                baseWifi5G.setWifiGuestPassword("PASSWORD-GUEST5G");
                baseWifi5G.setWifiGuestSsid("SSID-GUEST5G");
                bothBaseWifi.setBaseWifi5G(baseWifi5G);

                if (bothBaseWifi.getBaseWifi() != null) {
                    bothBaseWifi.getBaseWifi().setBandSteeringBssid(second5gBssid);
                }

                return bothBaseWifi;
                }
            else {
                throw new LoginExpiredException("baseWifi.getWifiSsid() == null");
            }

        } catch (Exception e) {
            Log.e("HGU-HPNA-Brasil", "Error", e);
            throw new LoginExpiredException(e);
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public String getModel() {
        try {
            // Only the login page is checked; if neither model string matches or the request
            // fails, the field keeps its previous value, initially the 2731 model.
            String page = sendGet(routerUrl + BRASIL_URL_GUESS).body();
            if (page.contains("GPT-2731GN2A4P")) {
                model = "MitraStar GPT-2731GN2A4P";
            } else if (page.contains("GPT-2741GNAC-N2")) {
                model = "MitraStar  GPT-2741GNAC-N2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public FiberStatus isFiberOn() {
        try {
            String str = sendGet(routerUrl + SOPHIA_DIAGNOSTIC_URL).body();
            Log.d(LOG_TAG, str);
            // Only the NOTCONNECTED marker yields DISCONNECTED; any other page or any exception
            // yields GREAT.
            if (str.contains("<span id='MLG_GPON_NOTCONNECTED'></span>")) {
                return FiberStatus.DISCONNECTED;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Fiber exception", e);
            try {
                // Reporting errors are swallowed so this method always returns a status.
                Crashlytics.logException(e);
            } catch (Exception e1) {
            }
        }
        return FiberStatus.GREAT;
    }

    @Override
    public boolean isTVProvisioned() throws LoginExpiredException {
        try {
            // Reads the same page with the same parser as isTvOn, so both return the same answer;
            // false on any exception.
            return MitraStarVdslHguHpnaBrasilWebParser.mapTelevisionOnFromSophia(sendGet(routerUrl + SOPHIA_DIAGNOSTIC_URL).body());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Tv exception", e);
            Crashlytics.logException(e);
        }
        return false;
    }

    @Override
    public boolean isTvOn() throws LoginExpiredException {
        try {
            return MitraStarVdslHguHpnaBrasilWebParser.mapTelevisionOnFromSophia(sendGet(routerUrl + SOPHIA_DIAGNOSTIC_URL).body());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Tv exception", e);
            Crashlytics.logException(e);
        }
        return false;
    }

    /**
     * Returns false on every normal path; its effect is setting second5gBssid when the WlEnable
     * checkbox is rendered checked, e.g. a parsed MAC comes back upper-cased. Page or parse
     * failures become LoginFailedException, which makes login fail.
     */
    public boolean checkIsCliFw() throws LoginFailedException {
        // Si el checkbox esta marcado hay un segundo BSSID 5G
        try {
            String page = sendGet(routerUrl + SECOND_BSSID_URL).body();
            if (!page.contains("<input type=\"checkbox\" name=\"WlEnable\" checked>")){
                return false;
            }

            Log.d(LOG_TAG, "Mitrastar HGU Brasil has got second 5G BSSID");

            second5gBssid = HguWebParser.mapHpnaBrasilSecond5gBssid(page).toUpperCase();

            Log.d(LOG_TAG, second5gBssid);
        } catch (Exception e) {
            Log.e(LOG_TAG, "checkIsCliFw", e);
            throw new LoginFailedException(e);
        }
        return false;
    }

    public String getSecond5gBssid() {
        return second5gBssid;
    }

    @Override
    public String getBrasilWanMac() {
        try {
            return HguWebParser.mapBrasilWanMac(sendGet(routerUrl + BR_INFO_URL).body());
        } catch (Exception e) {
            e.printStackTrace();
            // Any request or parse failure yields the literal "UNDEFINED" instead of an exception.
            return "UNDEFINED";
        }
    }

    @Override
    public boolean hasWifiPlus() {
        return true;
    }

    @Override
    @NoLoginRequired
    public boolean isTelephoneOn() throws LoginExpiredException {
        // Answers true without contacting the router, which is why no login is required.
        return true;
    }

}
