/*
 * Router access for this Brazilian model. It opens a cookie session with a fixed user name,
 * changes the guest Wi‑Fi password through the router's forms, and reads fibre, TV and voice
 * status by searching the diagnostic page for fixed markers. The session cookie is kept in a
 * static field shared by all instances and is also handed to the integration for storage. The
 * inherited request header carries the cookie on every later sendGet and sendPost, so login must
 * succeed first. Each status method fetches the diagnostic page again and stores it in the
 * inherited stringResponse.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.HttpClientOldImpl;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.implementation.anotations.LoginRequired;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebParser;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

/**
 * Class to manage web request to router web server.
 */
public class AskeyHguBrasilN23WebAccess extends AskeyHguWebAccess {

	/**
	 * These paths are appended directly to routerUrl, so routerUrl must end with '/'.
	 */
	private static final String LOGIN_URL = "te_acceso_router.cgi";
	private static final String LOGIN_CHECK_URL = "padrao";
	private static final String DIAGNOSTIC_URL = "webClient/index.html";
	private static final String USER_NAME = "support";

	private static String WIFI_SWITCH_NORMAL="wlswitchinterface0.wl";
	private static String WIFI_SWITCH_5G ="wlswitchinterface1.wl";

	private static String NORMAL_WIFI_CONFIGURE = "wlcfg.wl";
	private static String WIFI_GUEST_SECURITY_CONFIGURATION = "wlsecrefresh.wl?wlSsidIdx=1";

	/**
	 * Static, so every instance shares and overwrites the same session cookie.
	 */
	private static String newCookie;

	/**
	 * Constructs a new AskeyHguBrasilN23WebAccess instance.
	 *
	 * @param routerUrl   the URl of the router html document
	 * @param password    the login password
	 * @param uxIntegration the callback to manage some data in the UX
	 */
	public AskeyHguBrasilN23WebAccess(String routerUrl, String password, RouterIntegration uxIntegration) {
		super(routerUrl, password, new HttpClientOldImpl(), uxIntegration);
	}

	@Override
	public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
		try {
			// A stored cookie is put on the header before logout, which here only logs.
			String cookie = uxIntegration.getRouterCookie();
			Log.d("COOKIE-profileGet",cookie==null?"NULL":cookie);
			if (!TextUtils.isEmpty(cookie)) {
				requestHeader.put("Cookie", cookie);
			}
			logout();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Bad bad exception", e);
		}

		// Clearing the headers makes the next GET come without a cookie, so the router issues a
		// new one.
		requestHeader.clear();
		try {
			Response response = sendGet(this.routerUrl);

			// Keeps only the name=value part, e.g. "SID=abc; path=/" gives "SID=abc"; if this
			// fails, newCookie keeps its earlier value, which may be null.
			newCookie = response.header("Set-Cookie").split(";")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestHeader.put("Cookie", newCookie);
		uxIntegration.storeRouterCookie(newCookie);
		try {
			// A failed post is only printed; whether login worked is decided by the check below.
			sendPost(this.routerUrl + LOGIN_URL, "loginUsername=" + USER_NAME + "&loginPassword="
					+ URLEncoder.encode(loginPassword, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A page that forces a reload means the login was rejected
		Response response;
		String responseString = null;
		try {
			// Any failure to fetch or read this page is reported as a wrong password.
			response = sendGet(this.routerUrl + "dhcpinfo.html");
		} catch (Exception ex) {
			throw new LoginFailedPasswordErrorException();
		}
		try {
			responseString =  response.body();
		} catch (Exception e) {
			e.printStackTrace();
			throw new LoginFailedPasswordErrorException();
		}

		Log.d("AskeyLogin", responseString == null ? "NULL" : "Response length: " + responseString.length());
		if (responseString.contains("window.top.location.reload();")) {
			throw new LoginFailedPasswordErrorException();
		}
	}

	@Override
	public void logout() {
		Log.d(LOG_TAG, "Logout does nothing");
	}


	@Override
	@LoginRequired
	public void setNormalWifiGuestPassword(String password) throws LoginExpiredException, ConnectionAbortException {
		// Order matters: the interface switch page is requested first, then the security page for
		// SSID index 1, whose sessionKey the post must echo.
		try {
			Response response = sendGet(routerUrl + WIFI_SWITCH_NORMAL);

			response = sendGet(routerUrl + WIFI_GUEST_SECURITY_CONFIGURATION);
			String responseString = response.body();
			// A page without this title ends the call with LoginExpiredException.
			checkResponseThrowsException(responseString, "Wireless -- Security");

			String sessionKey = HguWebParser.mapSessionKeyFromAdvancedWebSecurity(responseString);
			String pass = URLEncoder.encode(password, "UTF-8");

			// Every other setting is fixed: psk2 auth mode, aes cipher, WEP disabled and no group
			// rekey.
			String bodyToSend = "wlSsidIdx=1" +
					"&sessionKey="+sessionKey+
					"&wlSyncNvram=1" +
					"&wlWpaPsk="+pass+
					"&wlAuthMode=psk2" +
					"&wlAuth=0" +
					"&wlWpaGtkRekey=0" +
					"&wlWep=disabled" +
					"&wlWpa=aes" +
					"&wlKeyBit=0" +
					"&wlPreauth=0";

			response = sendPost(routerUrl + NORMAL_WIFI_CONFIGURE, bodyToSend);
			int responseCode = response.code();
			// A non-200 reply becomes a RuntimeException and is rethrown below as
			// LoginExpiredException.
			if (responseCode != 200) {
				throw new RuntimeException("Response code: " + responseCode);
			}
			Log.d(LOG_TAG, "Sleep 8s");
			// Blocks the calling thread for eight seconds before returning.
			Thread.sleep(8000);
		} catch (SocketException | SocketTimeoutException e) {
			Log.e(LOG_TAG, "setNormalWifiGuestPassword", e);
			throw new ConnectionAbortException(e);
		} catch (Exception ex) {
			Log.e(LOG_TAG, "setNormalWifiGuestPassword", ex);
			throw new LoginExpiredException(ex);
		}
	}

	@Override
	public FiberStatus isFiberOn() {
		try {
			Response response = sendGet(routerUrl + DIAGNOSTIC_URL);
			stringResponse = response.body();
			Log.d(LOG_TAG, stringResponse);
			if (stringResponse.contains("var gponUp='0';")) {
				return FiberStatus.DISCONNECTED;
			}
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Fiber exception", ex);
			Crashlytics.logException(ex);
		}
		return FiberStatus.GREAT;
	}

	@Override
	public boolean isTVProvisioned() throws LoginExpiredException {
		boolean isOn;
		try {
			Response response = sendGet(routerUrl + DIAGNOSTIC_URL);
			stringResponse = response.body();
			isOn = stringResponse.contains("var vodst = 'Unconfigured';");
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Tv exception", ex);
			try {
				Crashlytics.logException(ex);
			} catch (Exception ex2) {
			}
			return false;
		}
		return !isOn;
	}

	@Override
	public boolean isTvOn() {
		boolean isOn;
		try {
			Response response = sendGet(routerUrl + DIAGNOSTIC_URL);
			stringResponse = response.body();
			isOn = stringResponse.contains("var vodst = 'Connecting';");
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Tv exception", ex);
			try {
				Crashlytics.logException(ex);
			} catch (Exception ex2) {
			}
			return false;
		}
		return !isOn;
	}

	@Override
	public boolean isVoiceProvisioned() throws LoginExpiredException {
		boolean isOn;
		try {
			Response response = sendGet(routerUrl + DIAGNOSTIC_URL);
			stringResponse = response.body();
			isOn = stringResponse.contains("var telst = 'Unconfigured'");
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Phone exception", ex);
			try {
				Crashlytics.logException(ex);
			} catch (Exception ex2) {
			}
			return false;
		}
		return !isOn;
	}

	@Override
	public boolean isTelephoneOn() throws LoginExpiredException {
		try {
			Response response = sendGet(routerUrl + DIAGNOSTIC_URL);
			stringResponse = response.body();
			// True only when the first line status reads "Up"; errors fall through to false.
			return stringResponse.contains("var tmpss = ' ss0_0 = \"Up\"");
		} catch (Exception ex) {
			Log.e(LOG_TAG, "Phone exception", ex);
			try {
				Crashlytics.logException(ex);
			} catch (Exception exCrash) {
			}
		}
		return false;
	}

	/**
	 * On a mismatch, sends the NOK analytics event for the response before throwing.
	 */
	private void checkResponseThrowsException(final String response, final String expected)
			throws LoginExpiredException {
		if (!response.contains(expected)) {
			Log.w("ResponseExpected", expected);
			Log.w("ResponseReceived", "Response length: " + response.length());
			try {
				Crashlytics.log("Unexpected response, expected: " + expected + ", length: " + response.length());
			} catch (Exception ex) {
			}
			AskeyHguWebParser.brasilBaseWifiInfoResponse(response, false, uxIntegration);
			throw new LoginExpiredException("Bad response received");
		}
	}

	@Override
	public String getBrasilWanMac() {
		return "UNDEFINED";
	}
}
