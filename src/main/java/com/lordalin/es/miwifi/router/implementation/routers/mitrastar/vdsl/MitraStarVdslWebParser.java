package com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl;

import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Scanner;

/**
 * Reads the MitraStar router's pages. The Wi-Fi pages are forms: the network name in the ESSID
 * field, the key in PreSharedKey, the radio's BSSID in BSSID and the on switch in the WlEnable
 * checkbox.
 */
public class MitraStarVdslWebParser {

    /** @return The 2.4 GHz settings; the name is null when the page is not the settings form. */
    public static BaseWifi mapWifiInfo(String htmlPage) {
        Document page = Jsoup.parse(htmlPage);
        BaseWifi baseWifi = new BaseWifi();
        baseWifi.setWifiSsid(field(page, "ESSID"));
        baseWifi.setWifiPassword(field(page, "PreSharedKey"));
        baseWifi.setBssid(MapDevice.trimMac(field(page, "BSSID")));
        return baseWifi;
    }

    /** Adds the guest network of the guest settings form to the given Wi-Fi. */
    public static void fillGuestInfo(BaseWifi baseWifi, String htmlPage) {
        Document page = Jsoup.parse(htmlPage);
        baseWifi.setWifiGuestSsid(field(page, "ESSID"));
        baseWifi.setWifiGuestPassword(field(page, "PreSharedKey"));
        Element enable = page.selectFirst("input[name=WlEnable]");
        baseWifi.setWifiGuestOn(enable != null && enable.hasAttr("checked"));
    }

    /** @return The 5 GHz settings, from the same form as the 2.4 GHz ones. */
    public static BaseWifi mapWifiPlusInfo(String htmlPage) {
        return mapWifiInfo(htmlPage);
    }

    /** @return The session id of the line "var sid = '...';" of the login page, or null. */
    public static String mapSidFromLogin(String htmlPage) {
        Scanner scanner = new Scanner(htmlPage);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();
            if (line.startsWith("var sid = ")) {
                return line.replace("var sid = ", "").replace("'", "").replace(";", "").trim();
            }
        }
        return null;
    }

    private static String field(Document page, String name) {
        Element input = page.selectFirst("input[name=" + name + "]");
        return input == null ? null : input.attr("value");
    }
}
