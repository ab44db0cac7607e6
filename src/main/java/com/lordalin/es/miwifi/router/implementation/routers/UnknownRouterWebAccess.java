package com.lordalin.es.miwifi.router.implementation.routers;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.HttpClient;
import com.lordalin.es.miwifi.router.clients.HttpClientImpl;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds out which model the router at an address is, from the entry page it serves: each model
 * names its own login form there.
 */
public class UnknownRouterWebAccess {

    private static final String LOG_TAG = "UnknownRouter";

    /** Text of a router's entry page, in the order tried, and the model it shows. */
    private static final Map<String, RouterManufacturer> MARKERS = new LinkedHashMap<>();

    static {
        // The MitraStar base port names itself on its entry page, which also carries the router login.
        MARKERS.put("VB Mitrastar", RouterManufacturer.AMPLI_MITRASTAR);
        MARKERS.put("goform/AskLogin", RouterManufacturer.HFC_ASKEY);
        MARKERS.put("cgi-bin/te_acceso_router.cgi", RouterManufacturer.HGU_ASKEY_ECONET);
        MARKERS.put("cbCheckLogin.xml", RouterManufacturer.HGU_ASKEY_ECONET);
        MARKERS.put("te_acceso_router.cgi", RouterManufacturer.HGU_ASKEY);
        MARKERS.put("webClient/login.cgi", RouterManufacturer.HGU_ASKEY);
        MARKERS.put("index_mhs.asp", RouterManufacturer.HGU_MITRA_ECONET);
        MARKERS.put("html_sophia", RouterManufacturer.MITRASTAR_HPNA);
        MARKERS.put("Prestige_Login", RouterManufacturer.VDSL_MITRASTAR);
    }

    /** Shown by a router that has locked its login after too many failures. */
    private static final String LOCKED_MARKER = "var Time2 = 300";

    private final String routerUrl;

    private final HttpClient httpClient = new HttpClientImpl();

    public UnknownRouterWebAccess(String ip, String password, RouterIntegration uxIntegration) {
        this.routerUrl = "http://" + ip + "/";
    }

    /**
     * @return The model of the router, or NO_ROUTER when nothing answers or the page names no
     * model the app can drive.
     * @throws TooManyFailsException When the router has locked its login.
     */
    public RouterManufacturer guessManufacturer() throws TooManyFailsException {
        String page;
        try {
            Response response = httpClient.sendGet(routerUrl, new HashMap<String, String>());
            page = response.body();
        } catch (Exception e) {
            Log.w(LOG_TAG, "No answer from " + routerUrl, e);
            return RouterManufacturer.NO_ROUTER;
        }
        if (page.contains(LOCKED_MARKER)) {
            throw new TooManyFailsException();
        }
        for (Map.Entry<String, RouterManufacturer> marker : MARKERS.entrySet()) {
            if (page.contains(marker.getKey())) {
                Log.d(LOG_TAG, "Router found: " + marker.getValue());
                return marker.getValue();
            }
        }
        return RouterManufacturer.NO_ROUTER;
    }

    /**
     * @return The model when the address holds a base port, NO_ROUTER otherwise.
     */
    public RouterManufacturer guessManufacturerBasePort() {
        try {
            RouterManufacturer manufacturer = guessManufacturer();
            return manufacturer.isBasePort() ? manufacturer : RouterManufacturer.NO_ROUTER;
        } catch (TooManyFailsException e) {
            return RouterManufacturer.NO_ROUTER;
        }
    }
}
