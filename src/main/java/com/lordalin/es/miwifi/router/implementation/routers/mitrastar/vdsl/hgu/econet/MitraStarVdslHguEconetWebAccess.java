/*
 * Logs into a MitraStar HGU web interface with a session-cookie handshake followed by a
 * hashed-credential POST, and reports a fixed model name. Requests are made in order: an empty
 * POST obtains the cookie, a GET of the root page yields a sid, and a second POST sends Base64 of
 * user:md5(sid:password) as the query string.
 */
package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.econet;

import android.util.Log;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.crypt.Base64Util;
import com.lordalin.es.miwifi.router.crypt.Cipher;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebParser;

public class MitraStarVdslHguEconetWebAccess extends MitraStarVdslWebAccess {

    private static final String LOG_TAG = "MitraEconet";

    private static final String model = "Mitrastar GPT-2741GNAC";

    private static final String LOGIN_URL = "cgi-bin/mhs/html/index_mhs.asp";

    public MitraStarVdslHguEconetWebAccess(String routerUrl,
                                           String loginPassword,
                                           RouterIntegration kindNetIntegration) {
        // In the Colombia flavor the login user is replaced with "admin".
        super(routerUrl, loginPassword, 8000, true, kindNetIntegration);
        if (Flavor.isColombia()) {
            loginUser = "admin";
        }
    }

    @Override
    public void login() throws LoginFailedException, LoginFailedPasswordErrorException {
        // Cleared so the only header sent is the fresh cookie.
        requestHeader.clear();
        try {
            Response loginResponse = sendPost(routerUrl + LOGIN_URL, "");
            // Keeps the first name=value pair; a missing Set-Cookie header throws here and ends up
            // as LoginFailedException.
            requestHeader.put("Cookie", loginResponse.header("Set-Cookie").split(";")[0]);
            String sid = MitraStarVdslWebParser.mapSidFromLogin(sendGet(routerUrl).body());
            String autorization = Cipher.md5Hash(sid + ":" + loginPassword);
            String base64Sid = Base64Util.encode(loginUser + ":" + autorization);

            String postData = "fake_username=&fake_pass=&pass=&button=Entrar";
            loginResponse = sendPost(routerUrl + LOGIN_URL + "?" + base64Sid, postData);

            // A 302 is treated as a rejected password; only a 200 whose body contains the jump to
            // mhs.html counts as success, and every other response fails.
            if (loginResponse.code() == 302) {
                throw new LoginFailedPasswordErrorException();
            }
            if (loginResponse.code() == 200) {
                String page = loginResponse.body();
                if (page.contains("jumpUrl = \"/cgi-bin/mhs/mhs.html\";")) {
                    return;
                }
            }
            throw new LoginFailedException("Login conditions didn't match");
        } catch (LoginFailedPasswordErrorException pe) {
            throw pe;
        } catch (LoginFailedException le) {
            throw le;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception", e);
            throw new LoginFailedException(e);
        }
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public boolean hasWifiPlus() {
        return true;
    }

}
