/*
 * Sends analytics events as HTTP GET requests whose query string carries an event number plus a
 * fixed set of device, network and router tags. initialize() must run first: it creates the Volley
 * queue and caches device identifiers in static fields. reloadRouterInformation() refreshes the
 * router fields that later events read. Each log() call merges the caller's tags with the defaults
 * in fillWithDefaultTags(), URL-encodes them in format(), and queues a VoidRequest whose response
 * is discarded. All state is static and shared by every caller.
 */
package com.lordalin.es.miwifi.util;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Logtrust {

    /**
     * Sent as the VAPP_VERSION tag on every event.
     */
    private static final String APP_VERSION = "2.6.4";

    /**
     * Read once at class initialization; a system property with this name replaces the default
     * endpoint. log() treats this exact string as the prefix of every request URL when it strips
     * it from the debug output.
     */
    private static final String URL = System.getProperty("miwifi.logtrust.url", "https://http-eu.logtrust.io/event/tef_edc/token!LOGTRUST_TOKEN_PLACEHOLDER/-/my.app.myhomev19.dev");

    private static final String NAME_VALUE_SEPARATOR = "=";

    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * Produce the FECHA and HORA tags: an eight-digit year-month-day string and a 24-hour time,
     * both printed from the same DateTime so they describe one instant.
     */
    private static final DateTimeFormatter yearMonthDayFormatter = DateTimeFormat.forPattern("yyyyMMdd");

    private static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

    /**
     * Evaluated once when the class loads and sent as PAIS on every event.
     */
    private static final String COUNTRY = Flavor.currentFlavorCountryCode();

    /**
     * Null until initialize() runs; log() calls add() on it without a check, so logging before
     * initialization throws a NullPointerException that log() does not catch.
     */
    private static RequestQueue requestQueue;

    /**
     * Device fields start empty, except wifi_tech, which stays "UNDEFINED" when the API level is
     * below 21 or no WifiManager is available.
     */
    private static String imei = "", model = "", os_version = "", wifi_tech = "UNDEFINED";

    /**
     * Written only by the two reloadRouterInformation() overloads and read again on each event.
     */
    private static String net_id = "UNDEFINED", router_model = "", router_fw = "";


    /**
     * Fire-and-forget GET: the body is ignored, nothing is delivered to callers, and failures only
     * reach the log.
     */
    private static class VoidRequest extends Request<Void> {
        public VoidRequest(String url) {
            super(Method.GET, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are logged only when they carry a message; others are ignored.
                    if (error != null && error.getMessage() != null) {
                        Log.e("VolleyError", error.getMessage());
                    }
                }
            });
        }

        @Override
        protected Response<Void> parseNetworkResponse(NetworkResponse response) {
            // Success with no result and a null cache entry, so Volley keeps nothing from the
            // response.
            return Response.success(null, null);
        }

        @Override
        protected void deliverResponse(Void response) {
        }
    }

    public static void initialize() {
        // The application context keeps the queue independent of any activity's lifetime.
        requestQueue = Volley.newRequestQueue(MyWifiApplication.getAppContext());

        // Obtenemos el identificador del dispositivo (ANDROID_ID)
        try {
            // The ANDROID_ID value is stored in the imei field and sent as the IMEI tag; on
            // failure the field stays empty.
            imei = Settings.Secure.getString(MyWifiApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e("ANDROID_ID", "ERROR", e);
        }
        // Obtenemos el modelo del dispositivo
        model = LastDiagnosisResultHolder.getDeviceName();
        // Obtenemos la versión del SO
        os_version = String.valueOf(Build.VERSION.SDK_INT);
        // Obtenemos info de wifi si el usuario estaba conectado por wifi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The tag is DUAL when the adapter supports the 5 GHz band and SIMPLE otherwise.
            WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
            if (wifiManager != null)
                wifi_tech = wifiManager.is5GHzBandSupported() ? "DUAL" : "SIMPLE";
        }
    }

    /**
     * Recargar la información del router
     */
    public static void reloadRouterInformation(String router_model, String router_fw, String net_id) {
        // Values are stored as given; a null later becomes an empty parameter value when format()
        // builds the query.
        Logtrust.router_model = router_model;
        Logtrust.router_fw = router_fw;
        Logtrust.net_id = net_id;
    }

    /**
     * Recargar la información del router
     */
    public static void reloadRouterInformation() {
        // Any failure aborts the remaining steps with no message. If reading the firmware throws,
        // router_model is already updated, but the analytics property and net_id keep their old
        // values.
        try {
            Profile profile = MyWifiApplication.getCurrentProfile();
            // Without a profile, the model and net_id fall back to empty strings.
            router_model = profile != null ? profile.getRouterModel() : "";
            router_fw = RouterAccess.getInstance().getFirmwareVersion();
            AnalyticsManager.setProperty("routerModel", router_model);
            net_id = profile != null ? profile.getPhoneNumber() : "";
        } catch (Exception e) {
        }
    }

    /**
     * Enviar la petición
     *
     * @param action Acción que se va a enviar al Logtrust
     * @param tags   Cabeceras con información relativa a la ejecución
     */
    public static void log(Action action, Map<String, String> tags) {
        // Sends the enum's numeric code, e.g. START_SPEED_TEST goes out as TAG=46.
        log(action.getNumber(), tags);
    }

    /**
     * Enviar la petición
     *
     * @param action Acción que se va a enviar al Logtrust
     * @param tags   Cabeceras con información relativa a la ejecución
     */
    public static void log(int action, Map<String, String> tags) {
        try {
            // Consstruimos la URI con la que haremos la llamada
            String urlStr = Logtrust.URL + '?' + format(fillWithDefaultTags(action, tags));
            // URLEncoder turns spaces into "+" and a literal plus into "%2B", so only spaces are
            // rewritten: a model "Galaxy S6" is encoded as "Galaxy+S6" and sent as "Galaxy%20S6".
            urlStr = urlStr.replaceAll("\\+", "%20");
            // Solo se registra la query, sin el token de la URL
            Log.d("LOGTRUST-URL", urlStr.substring(Logtrust.URL.length()));
            requestQueue.add(new VoidRequest(urlStr));
        } catch (UnsupportedEncodingException e) {
            Log.e("Error logging", e.getMessage(), e);
        }
    }

    /**
     * Rellenar los valores por defecto para todas las llamadas
     *
     * @param tag  Acción que se va a enviar al Logtrust
     * @param tags Cabeceras con información relativa a la ejecución
     * @return Las cabeceras iniciales más las cabeceras por defecto
     */
    private static Map<String, String> fillWithDefaultTags(int tag, Map<String, String> tags) {
        // A null map is replaced by a new one. A non-null map is modified and returned, and the
        // defaults overwrite any caller tag with the same key.
        if (tags == null) {
            tags = new HashMap<String, String>();
        }
        // Any exception silently stops the filling, so the event is still sent with whatever tags
        // were added before the failure.
        try {
            // True only when a profile exists and its manufacturer is NO_ROUTER.
            boolean noRouter = MyWifiApplication.getCurrentProfile() != null && MyWifiApplication.getCurrentProfile().getRouterManufacturer().equals(RouterManufacturer.NO_ROUTER);
            String networkPrefix = NetworkServicesAccess.getNetworkStringPrefix();
            DateTime now = DateTime.now();
            // Cabeceras por defecto
            tags.put("PAIS", COUNTRY);
            tags.put("VAPP_VERSION", APP_VERSION);
            tags.put("TAG", String.valueOf(tag));
            tags.put("FECHA", yearMonthDayFormatter.print(now));
            tags.put("HORA", timeFormatter.print(now));
            tags.put("IMEI", imei);
            tags.put("MODEL", model);
            tags.put("OS_VERSION", os_version);
            tags.put("WIFI_TECH", wifi_tech);
            // For every event except number 1 (APP_START), a missing profile or a no-router
            // profile replaces both router tags with the fixed SW4U marker. Event 1 always reports
            // the stored router_model and router_fw.
            if ((tag != 1 && noRouter) || (tag != 1 && MyWifiApplication.getCurrentProfile() == null)) {
                tags.put("ROUTER_MODEL", "SW4U");
                tags.put("ROUTER_FW", "SW4U");
            } else {
                tags.put("ROUTER_MODEL", router_model);
                tags.put("ROUTER_FW", router_fw);
            }

            if (!networkPrefix.contains("0.0."))
                tags.put("NET_ROUTER_IP", networkPrefix + "1");

            tags.put("WIFI24_STATUS", "UNDEFINED");

            if (wifi_tech.equals("DUAL"))
                tags.put("WIFI5_STATUS", "UNDEFINED");
            else
                tags.put("WIFI5_STATUS", "UNDEFINED");

            tags.put("NET_ID", net_id);

            // On Wi-Fi the SSID, signal, band and gateway MAC are reported; otherwise NET_WIFI
            // carries only the connection type.
            WifiManager wifiManager = NetworkServicesAccess.getCurrentWifiInformation();
            if (wifiManager != null) {
                //NET_SSID
                String net_ssid;
                // Brazil builds send a stored WAN MAC in place of the SSID once it holds something
                // other than "UNDEFINED".
                if (Flavor.isBrasil() && !PreferencesStorage.getBrWanMac().equals("UNDEFINED")) {
                    net_ssid = PreferencesStorage.getBrWanMac();
                } else {
                    String ssid = wifiManager.getConnectionInfo().getSSID();
                    // getSSID() returns a UTF-8 SSID wrapped in double quotes. Dropping the first
                    // and last character turns "\"MiRed\"" into "MiRed". Unquoted values are kept.
                    net_ssid = ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")
                            ? ssid.substring(1, ssid.length() - 1) : ssid;
                }
                //POTENCIA
                int potencia = wifiManager.getConnectionInfo().getRssi();
                //NET_WIFI
                boolean is5ghzNetwork = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? wifiManager.getConnectionInfo().getFrequency() > 2495 : false;
                //NET_ROUTER_MAC
                String net_router_mac = NetworkServicesAccess.getCurrentGatewayMac();

                // The 2.4 GHz band ends at 2484 MHz, so a frequency above 2495 MHz marks 5 GHz.
                // Below API 21 the frequency is not read, and the network is always reported as
                // 24ghz.
                tags.put("NET_WIFI", is5ghzNetwork ? "5ghz" : "24ghz");
                tags.put("NET_SSID", net_ssid);
                // The raw RSSI in dBm, e.g. "-58".
                tags.put("POTENCIA", String.valueOf(potencia));
                tags.put("NET_ROUTER_MAC", net_router_mac);
            } else {
                String net_type = NetworkServicesAccess.getCurrentConnection();
                tags.put("NET_WIFI", net_type);
            }
        } catch (Exception e) {
        }

        return tags;
    }

    /**
     * Transforma las cabeceras en un query param para la llamada
     *
     * @param parameters Las cabeceras que se quieren pasar
     * @return Un String con el query param contruido.
     * @throws UnsupportedEncodingException
     */
    private static String format(Map<String, String> parameters)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // Parameters follow the map's iteration order, which is unspecified for a HashMap, so the
        // order can differ between events.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            String encodedName = URLEncoder.encode(parameter.getKey(), "UTF-8");
            String value = parameter.getValue();
            // Names and values are UTF-8 URL-encoded; a null value becomes an empty one, e.g. a
            // null NET_ID yields "NET_ID=".
            String encodedValue = URLEncoder.encode(value != null ? value : "", "UTF-8");

            // A separator goes only between pairs, giving "a=1&b=2" with no leading or trailing
            // ampersand.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);

            if (encodedValue != null) {
                result.append(NAME_VALUE_SEPARATOR);
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Tags que distinguen action del Logtrust
     */
    public enum Action {
        /**
         * Each number is the code sent in the TAG parameter; the codes are not contiguous.
         * APP_START's 1 is the only code exempt from the SW4U router substitution.
         */
        APP_START(1),
        ERROR_PAIRING(2),
        ERROR_INCOMPATIBLE_HGU(3),
        QR_CONNECTION(4),
        ERROR_QR_CONNECTION(5),
        MANUAL_CONNECTION(6),
        ERROR_MANUAL_CONNECTION(7),
        FIRST_TIME_LOGIN(9),
        ERROR_FIRST_TIME_LOGIN(10),
        INVESTIGAR_POR_MI_CUENTA(11),
        TUTORIAL_MODIFY_SSID(12),
        ERROR_TUTORIAL_MODIFY_SSID(13),
        TUTORIAL_MODIFY_PASSWORD(14),
        ERROR_TUTORIAL_MODIFY_PASSWORD(15),
        CLICK_TUTORIAL_SHARE_APP(16),
        CLICK_ONBOARDING_TIP_1(17),
        CLICK_ONBOARDING_TIP_2(18),
        CLICK_ONBOARDING_TIP_3(19),
        MAIN_MENU_ACCESS(20),
        LANDING_HGU_CLICK(21),
        SSID_24_CHANGE(22),
        ERROR_SSID_24_CHANGE(23),
        PASSWORD_24_CHANGE(24),
        ERROR_PASSWORD_24_CHANGE(25),
        SHARE_24_WIFI(26),
        SSID_5_CHANGE(27),
        ERROR_SSID_5_CHANGE(28),
        PASSWORD_5_CHANGE(29),
        ERROR_PASSWORD_5_CHANGE(30),
        SHARE_5_WIFI(31),
        CLICK_MOVISTAR_BASE(32),
        RESTART_ROUTER(33),
        BASE_PORT_BANNER(34),
        CLICK_GREEN_BALL(35),
        CLICK_DEVICE_LIST(36),
        MODIFY_DEVICE_NAME(37),
        MODIFY_DEVICE_IMAGE(38),
        BLOCK_DEVICE(39),
        UNBLOCK_DEVICE(40),
        ENABLE_WIFI_GUEST(41),
        MODIFY_SSID_GUEST(42),
        MODIFY_PASSWORD_GUEST(43),
        SHARE_GUEST(44),
        DISABLE_GUEST(45),
        START_SPEED_TEST(46),
        ERROR_SPEED_TEST(47),
        SLOW_SPEED_TEST(48),
        END_SPEED_TEST(49),
        START_DIAGNOSTIC(50),
        END_DIAGNOSTIC(51),
        OPTIMIZE_WIFI(52),
        OPTIMIZATION_END_WITHOUT_CHANGE(53),
        OPTIMIZATION_END_WITH_CHANGE(54),
        ISSUE_INTERNET(55),
        ISSUE_TV(56),
        ISSUE_VOIP(57),
        ISSUE_WIFI(58),
        ISSUE_FIBER(59),
        ISSUE_CABLE(60),
        PORT_PAIRING(61),
        EXTEND_BASE_CONFIGURATION_TO_PORT(62),
        MODIFY_SSID_PORT(63),
        ERROR_MODIFY_PORT_SSID(64),
        MODIFY_PASSWORD_PORT(65),
        SHARE_PORT(66),
        UPDATE_NETWORK_MAP(67),
        MAIN_MENU_ACCESS_OTT(68),
        ROUTER_UNSUPPORTED(71),
        KEEP_ME_UPDATED(73),
        CONNECTED_MAP_DEVICES(100);

        private int number;

        Action(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
