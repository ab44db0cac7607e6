package com.lordalin.es.miwifi.router.implementation.routers.askey.hfc;

import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the HFC router's pages. Each page carries its values in script lines, one
 * "var name = 'value';" line per setting and one "function('a', 'b', ...);" line per list entry,
 * with quotes and backslashes inside a value escaped by a backslash.
 */
public class AskeyHfcWebParser {

    private static final Pattern QUOTED = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'");

    /** Overview page: one addWiredClient('mac', 'ip', 'hostname'); line per cabled client. */
    public static List<MapDevice> mapEthernetDhcpClientList(String htmlPage) {
        return mapClients(htmlPage, "addWiredClient(", ConnectionType.ETHERNET);
    }

    /** Overview page: one addWifiClient('mac', 'ip', 'hostname'); line per Wi-Fi client. */
    public static List<MapDevice> mapWifiDhcpClientList(String htmlPage) {
        return mapClients(htmlPage, "addWifiClient(", ConnectionType.WIFI);
    }

    public static String mapWifiBssid(String htmlPage) {
        return mapValue(htmlPage, "wifiBssid");
    }

    public static String mapWifiSsid(String htmlPage) {
        return mapValue(htmlPage, "wifiSsid");
    }

    public static String mapModelName(String htmlPage) {
        return mapValue(htmlPage, "modelName");
    }

    public static String mapFirmwareVersion(String htmlPage) {
        return mapValue(htmlPage, "firmwareVersion");
    }

    /** Status page: the cable modem's WAN link, 'up' or 'down'. */
    public static boolean mapInternetStatus(String htmlPage) {
        return "up".equalsIgnoreCase(mapValue(htmlPage, "internetStatus"));
    }

    /** Status page: lanPorts is four comma-separated flags, 1 for a port with a cable in use. */
    public static boolean[] mapLanPortInUse(String htmlPage) {
        boolean[] inUse = new boolean[4];
        String[] ports = mapValue(htmlPage, "lanPorts").split(",");
        for (int i = 0; i < inUse.length && i < ports.length; i++) {
            inUse[i] = "1".equals(ports[i].trim());
        }
        return inUse;
    }

    public static String mapWifiPassword(String htmlPage) {
        return mapValue(htmlPage, "wifiPassword");
    }

    public static String mapWifiChannel(String htmlPage) {
        return mapValue(htmlPage, "wifiChannel");
    }

    public static String mapGuestWifiSsid(String htmlPage) {
        return mapValue(htmlPage, "guestSsid");
    }

    public static String mapGuestWifiPassword(String htmlPage) {
        return mapValue(htmlPage, "guestPassword");
    }

    public static boolean mapGuestWifiEnabled(String htmlPage) {
        return "1".equals(mapValue(htmlPage, "guestEnabled"));
    }

    /** Overview page: the voice line's registration, 'up' when the phone works. */
    public static boolean mapTelephoneStatus(String htmlPage) {
        return "up".equalsIgnoreCase(mapValue(htmlPage, "voiceStatus"));
    }

    /** Voice status page: voiceProvisioned is 1 when the line has a phone service. */
    public static boolean mapVoiceProvisioned(String htmlPage) {
        return "1".equals(mapValue(htmlPage, "voiceProvisioned"));
    }

    /** Parental control page: one addBlockedMac('AA:BB:CC:DD:EE:FF'); line per blocked device. */
    public static Set<String> mapMacFilteredDevices(String htmlPage) {
        Set<String> macs = new HashSet<>();
        for (List<String> args : mapCalls(htmlPage, "addBlockedMac(")) {
            macs.add(MapDevice.trimMac(args.get(0)));
        }
        return macs;
    }

    private static List<MapDevice> mapClients(String htmlPage, String function, ConnectionType connectionType) {
        List<MapDevice> devices = new ArrayList<>();
        for (List<String> args : mapCalls(htmlPage, function)) {
            devices.add(MapDeviceBuilder.newBuilder()
                    .setMac(args.get(0))
                    .setIp(args.get(1))
                    .setHostname(args.get(2))
                    .setConnectionType(connectionType)
                    .setIsOnline(true)
                    .createMapDevice());
        }
        return devices;
    }

    /**
     * @return The value of the first "var name = '...';" line, or throws when the page lacks it,
     * as a login page does.
     */
    private static String mapValue(String htmlPage, String name) {
        Scanner scanner = new Scanner(htmlPage);
        String prefix = "var " + name + " = ";
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();
            if (line.startsWith(prefix)) {
                List<String> values = quotedValues(line.substring(prefix.length()));
                if (!values.isEmpty()) {
                    return values.get(0);
                }
            }
        }
        throw new IllegalStateException(name + " not found in page");
    }

    private static List<List<String>> mapCalls(String htmlPage, String function) {
        List<List<String>> calls = new ArrayList<>();
        Scanner scanner = new Scanner(htmlPage);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();
            if (line.startsWith(function)) {
                calls.add(quotedValues(line.substring(function.length())));
            }
        }
        return calls;
    }

    private static List<String> quotedValues(String text) {
        List<String> values = new ArrayList<>();
        Matcher matcher = QUOTED.matcher(text);
        while (matcher.find()) {
            values.add(matcher.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return values;
    }
}
