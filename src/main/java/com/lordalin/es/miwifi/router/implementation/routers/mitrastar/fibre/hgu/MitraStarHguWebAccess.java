package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.parsers.HguWebParser;
import com.lordalin.es.miwifi.router.models.MapDevice;

/**
 * The MitraStar fibre router (HGU) on its web firmware. The command-line firmware adds a second
 * 5 GHz network, which tells the two apart.
 */
public class MitraStarHguWebAccess extends MitraStarVdslWebAccess {

    private static final String SECOND_BSSID_URL = "cgi-bin/pages/network/wireless5G/multissid.html";

    private String second5gBssid;

    public MitraStarHguWebAccess(String ip, String loginPassword, RouterIntegration uxIntegration) {
        super(ip, loginPassword, uxIntegration);
    }

    /**
     * Logs in and looks for the second 5 GHz network.
     * @return True when the router runs the command-line firmware.
     */
    public boolean checkIsCliFw() throws LoginFailedException, LoginFailedPasswordErrorException, TooManyFailsException {
        login();
        try {
            second5gBssid = HguWebParser.mapSecond5gBssid(sendGet(routerUrl + SECOND_BSSID_URL).body());
        } catch (Exception e) {
            Log.e(getLogTag(), "checkIsCliFw", e);
            throw new LoginFailedException(e);
        }
        if (second5gBssid != null) {
            second5gBssid = MapDevice.trimMac(second5gBssid);
        }
        return second5gBssid != null;
    }

    public String getSecond5gBssid() {
        return second5gBssid;
    }
}
