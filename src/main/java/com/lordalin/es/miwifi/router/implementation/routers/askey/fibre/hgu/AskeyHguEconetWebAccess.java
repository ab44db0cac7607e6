/*
 * Web login for the Econet variant of the Askey HGU, plus helpers that the Argentina and Brasil
 * subclass reuses: the per-flavor user name, password masking and the second-BSSID URL. login
 * fetches the router root to get a cookie, posts the credentials to a CGI form, then treats the
 * login as valid only if a protected page answers 200. checkIsCliFw logs in, reads the second 5
 * GHz BSSID and stores it in a static field shared by all instances.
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

public class AskeyHguEconetWebAccess extends AskeyHguWebAccess {
	
	private static String LOGIN_URL = "cgi-bin/te_acceso_router.cgi";
	private static String PASSWORD_CHECK_URL = "te_wifi.asp";
	private static String LOGOUT_URL = "logout.asp";
	private static String newCookie;
	private static String LOG_TAG = "AskeyEconet";
	/**
	 * Protected so the Argentina and Brasil subclass posts to the same endpoint.
	 */
	protected static String SECOND_BSSID_URL = "cgi-bin/cbGetWifiAccPt.xml";
	public static String second5gBssid;
	
	public AskeyHguEconetWebAccess(String routerUrl, String routerAdminUser, RouterIntegration vendorRouterIntegration) {
		super(routerUrl, routerAdminUser, vendorRouterIntegration);
	}

	public AskeyHguEconetWebAccess(String routerUrl, String routerAdminUser, int port, boolean useHttps,
			RouterIntegration vendorRouterIntegration) {
		super(routerUrl, routerAdminUser, port, useHttps, vendorRouterIntegration);
	}

	/**
	 * Each flavor maps to a fixed user value, which login inserts into the form body without URL
	 * encoding, so it is sent exactly as written. Spain and any unlisted flavor take the default.
	 */
	String getEconetUser() {

		switch (Flavor.currentFlavor()) {
			case ARGENTINA:
				return "%7E%7Brvq";
			case CHILE:
				return "jlzm";
			case COLOMBIA:
				return "%7E%7Brvq";
			case BRASIL:
				return "ljoopmk";
			case PERU:
				return "admin";
			case SPAIN:
			default:
				return "1234";
		}
	}

	@Override
	public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
		try {
			// Cleared so no stale cookie goes with the request that yields the new one.
			requestHeader.clear();
			Response response = this.sendGet(routerUrl);
			// Only the name=value part before the first ';' is kept as the cookie.
			newCookie = response.header("Set-Cookie").split(";")[0];
			requestHeader.put("Cookie", newCookie);
			uxIntegration.storeRouterCookie(newCookie);

			// Spain and Peru send the password as typed; every other flavor sends it through
			// messPassword.
			String encryptLoginPassword = Flavor.isSpain()||Flavor.isPeru() ? loginPassword : messPassword(loginPassword);
			this.sendPost(routerUrl + LOGIN_URL,
					"curWebPage=%2Fte_wifi.asp&"+
							"loginUsername="+ getEconetUser() +
							"&loginPassword=" + URLEncoder.encode(encryptLoginPassword, "UTF-8"));

			// The login POST's response is not checked; success is judged by this follow-up page,
			// and any status other than 200 counts as a wrong password.
			response = this.sendGet(routerUrl + PASSWORD_CHECK_URL);
			if (response.code() != 200)
				throw new LoginFailedPasswordErrorException();

		} catch (LoginFailedPasswordErrorException e) {
			// Kept separate so the password error reaches the caller unwrapped.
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
			// Reuses the static cookie from the last login; errors are only logged.
			requestHeader.put("Cookie", newCookie);
			this.sendGet(routerUrl + LOGOUT_URL);
		} catch (Exception exception) {
			Log.e(LOG_TAG, "Error during logout", exception);		
			}
	}

	/**
	 * XORs each character with 0x1F, so masking twice restores the input; for example 'A' (0x41)
	 * becomes '^' (0x5E). An empty password yields an empty string.
	 */
	protected String messPassword(String password) {
		String result = "";
		for (int i = 0; i < password.length(); i++) {
			result += (char) (password.charAt(i) ^ 0x1F);
		}
		return result;
	}
	
	@Override
	public boolean checkIsCliFw() throws LoginFailedException, LoginFailedPasswordErrorException {

		String responseBody ="";

		// Login runs first so the POST below carries a valid cookie.
		login();
		
		try {
			Response response =
					sendPost(routerUrl+SECOND_BSSID_URL, "dpm_cfg_wifi_acc_pt_0i=3");
			
			responseBody = response.body();
			Log.d("IsItCLI", "YES!!");
			
			// A parse failure is caught below and rethrown as LoginFailedException, so this method
			// never returns false.
			second5gBssid = HguWebParser.mapEconetSecond5gBssid(responseBody).toUpperCase();
			Log.d("EconetSecond5GBSSID", second5gBssid);
			
			return true;
			
		} catch (Exception exception) {
			Log.e(LOG_TAG, "checkIsCliFw", exception);
			throw new LoginFailedException(exception);
    	}
	}

	/**
	 * Returns the static value from the last successful checkIsCliFw, or whatever createWebAccess
	 * copied in.
	 */
	@Override
		public String getSecond5gBssid() {
			return second5gBssid;
		}

}
