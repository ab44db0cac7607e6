/*
 * Logs into a fibre router's web interface and answers status queries by searching page text for
 * literal script variable assignments. login reads the about page first, then clears the headers
 * and posts the credentials. It keeps the session cookie in the request headers and treats a check
 * page that still points to the login page as a wrong password. The status methods share the
 * inherited stringResponse and exception fields. Each one clears exception, stores the diagnostic
 * page and records the query through saveRequest.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil;

import android.util.Log;

import java.net.URLEncoder;

import com.crashlytics.android.Crashlytics;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.Request;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

public class AskeyHguBrasilWebAccess extends AskeyHguWebAccess {
	private static final String USER_NAME = "support";
	private static final String LOGIN_URL = "webClient/login.cgi";
	private static final String LOGIN_CHECK_URL = "padrao";
	private static final String DIAGNOSTIC_URL = "webClient/index.html";
	/**
	 * Body of the about page, read at the start of login and kept so the wrong-password handler
	 * can still parse it.
	 */
	private String sResponse;

	public AskeyHguBrasilWebAccess(String apiUrl, String loginPassword, RouterIntegration uxIntegration) {
		super(apiUrl, loginPassword, uxIntegration);
	}

	@Override
	public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
		try {
			// Page parsed for the router info after the login attempt
			sResponse = sendGet(routerUrl + "webClient/about-power-box.html").body();
			// Drop the previous headers before starting a new session
			requestHeader.clear();
			// This first request to the check page goes out with the headers just cleared, so no
			// earlier Cookie is sent with it.
			sendGet(routerUrl + LOGIN_CHECK_URL);
			Response r = sendPost(routerUrl + LOGIN_URL, "loginUsername=" + USER_NAME + "&loginPassword=" + URLEncoder.encode(loginPassword, "UTF-8"));

			Log.d(LOG_TAG, "Login response: " + r.toString());
			Log.d(LOG_TAG, "Login string response: " + r.body());

			// Only the name=value part before the first ';' is kept, so "ID=abc; path=/" becomes
			// "ID=abc"; any failure here ends up in the generic catch as LoginFailedException.
			requestHeader.put("Cookie", r.header("Set-Cookie").split(";")[0]);
			String loginCheck = sendGet(routerUrl + LOGIN_CHECK_URL).body();
			Log.d(LOG_TAG, "Login check response: " + loginCheck);

			// If the check page still sets its current page to the login page, the cookie was not
			// accepted.
			if (loginCheck.contains("var curWebPage = 'login.html';")) {
				throw new LoginFailedPasswordErrorException();
			}
			getHguBrasilInfo(sResponse, true);
		} catch (LoginFailedPasswordErrorException normal) {
			try {
				// Router info is still mapped, with logged set to false, and any error from that
				// is swallowed so the original password exception is the one rethrown.
				getHguBrasilInfo(sResponse, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw normal;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception", e);
			throw new LoginFailedException(e);
		}
	}

	@Override
	public void logout() {
		Log.d(LOG_TAG, "Logout does nothing");
	}

	@Override
	public FiberStatus isFiberOn() {
		// Cleared first so that an error from an earlier query does not outlive this one.
		exception = null;
		try {
			stringResponse = sendGet(routerUrl + DIAGNOSTIC_URL).body();
			Log.d(LOG_TAG, stringResponse);

			// Only an explicit gponUp='0' means down; a page without that variable still reports
			// GREAT.
			if (stringResponse.contains("var gponUp='0';"))
				return FiberStatus.DISCONNECTED;
			return FiberStatus.GREAT;
		} catch (Exception e) {
			exception = e;
			Log.e(LOG_TAG, "Fiber exception", e);
			try {
				Crashlytics.logException(e);
			} catch (Exception ex) {}
		} finally {
			// Runs in finally, so the request is recorded on success and on failure, after
			// stringResponse or exception is set.
			saveRequest(Request.RequestType.IS_FIBER_ON);
		}
		// After a failure the fibre is still reported as GREAT, and the error is left in the
		// exception field.
		return FiberStatus.GREAT;
	}

	@Override
	public boolean isTvOn() {
		exception = null;
		try {
			stringResponse = sendGet(routerUrl + DIAGNOSTIC_URL).body();
			// The TV counts as off only while vodst is Connecting or Unconfigured; any other value
			// counts as on.
			return !(stringResponse.contains("var vodst = 'Connecting'") || stringResponse.contains("var vodst = 'Unconfigured'"));
		} catch (Exception e) {
			exception = e;
			Log.e(LOG_TAG, "Tv exception", e);
			try {
				Crashlytics.logException(e);
			} catch (Exception ex) {}
		} finally {
			saveRequest(Request.RequestType.IS_TV_ON);
		}
		return false;
	}

	@Override
	public boolean isTVProvisioned() throws LoginExpiredException {
		exception = null;
		try {
			stringResponse = sendGet(routerUrl + DIAGNOSTIC_URL).body();
			// Only Unconfigured means not provisioned, so a TV that is still Connecting counts as
			// provisioned.
			return !(stringResponse.contains("var vodst = 'Unconfigured';"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Tv exception", e);
			exception = e;
			try {
				Crashlytics.logException(e);
			} catch (Exception ex) {}
		} finally {
			saveRequest(Request.RequestType.IS_TV_PROVISIONED);
		}
		return false;
	}

	@Override
	public boolean isTelephoneOn() throws LoginExpiredException {
		exception = null;
		try {
			stringResponse = sendGet(routerUrl + DIAGNOSTIC_URL).body();

			// True only when this exact ss0_0 "Up" fragment is present; a missing variable gives
			// false.
			return stringResponse.contains("var tmpss = ' ss0_0 = \"Up\"");
		} catch (Exception e) {
			exception = e;
			Log.e(LOG_TAG, "Phone exception", e);
			try {
				Crashlytics.logException(e);
			} catch (Exception ex) {}
		} finally {
			saveRequest(Request.RequestType.IS_TELEPHONE_ON);
		}
		return false;
	}

	@Override
	public boolean isVoiceProvisioned() throws LoginExpiredException {
		exception = null;
		try {
			stringResponse = sendGet(routerUrl + DIAGNOSTIC_URL).body();
			return !(stringResponse.contains("var telst = 'Unconfigured'"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Phone exception", e);
			exception = e;
			try {
				Crashlytics.logException(e);
			} catch (Exception ex) {}
		} finally {
			saveRequest(Request.RequestType.IS_TELEPHONE_PROVISIONED);
		}
		return false;
	}

	private void getHguBrasilInfo(String response, boolean logged) throws Exception {
		HguWebParser.mapHguInfoForFabric(response, logged, false, uxIntegration);
	}

	@Override
	public String getBrasilWanMac() {
		try {
			// Reads the about page again instead of reusing sResponse, and returns "UNDEFINED" on
			// any failure.
			return HguWebParser.mapBrasilWanMac(sendGet(routerUrl + "webClient/about-power-box.html").body());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "UNDEFINED";
	}
}
