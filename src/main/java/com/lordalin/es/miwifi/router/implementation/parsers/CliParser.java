/*
 * Turns the text replies of a router's command-line interface into app models: wireless stations,
 * ARP and DHCP tables, Wi-Fi settings, blocked MACs, channel and service or link states. Each
 * static method walks the reply line by line with a Scanner and either collects rows or returns on
 * the first line that settles the answer. No state is kept between calls, and the parsers need no
 * call order. Several parsers expect sections to appear in a set sequence inside one reply, such
 * as dhcp_table, then arp_table, then wifi station_info, and stop reading when the next section
 * header appears. Network prefix, SSIDs and BSSID come from the RouterIntegration passed in.
 */
package com.lordalin.es.miwifi.router.implementation.parsers;

import android.util.Log;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.models.ArpEntry;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.DHCPEntry;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class CliParser {

    /**
     * Interface labels stored on each WirelessStation; the parsers pick one from the station_info
     * header that opened the current section.
     */
    public static final String NORMAL_WIFI_IFC = "NORMAL_WIFI";
    public static final String WIFI_PLUS_IFC = "WIFI_PLUS";

    /**
     * The isWifiPlus flag carries over from the last station_info header to every row below it, so
     * rows before any header are labelled as normal Wi-Fi.
     */
    public static List<WirelessStation> mapWirelessConnectedDevices(String cliResponse, RouterIntegration routerIntegration) {
        List<WirelessStation> connectedDevices = new ArrayList<WirelessStation>();

        Scanner scanner = new Scanner(cliResponse);
        boolean isWifiPlus = false;
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Prompt echoes, blank lines, farewell text and headers of other sections are skipped
            // so that only whitespace-separated station rows reach the split below.
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.equals(" ") || line.startsWith("Bye bye") || line.startsWith("arp_table") || line.contains("show map_info") || line.contains("eth1_device ")) {
                continue;
            }
            else if (line.contains("wifi_plus station_info")) {
                // wifi plus interface
                isWifiPlus = true;
                continue;
            }
            else if (line.contains("wifi station_info")) {
                // normal wifi interface
                isWifiPlus = false;
                continue;
            }

            WirelessStation station = null;
            String[] split = line.split("\\s+");
            // A row whose first column is the network prefix followed by 1 is left out, as the HGU
            // parser does for its backhaul row; other rows give a station with an empty SSID built
            // from columns 1 and 0.
            if (!split[0].equals(routerIntegration.getNetworkStringPrefix() + "1")) {
                station = new WirelessStation(split[1], true, true, "", isWifiPlus ? WIFI_PLUS_IFC : NORMAL_WIFI_IFC, split[0]);
                connectedDevices.add(station);
            }
        }

        return connectedDevices;
    }

    /**
     * MAP PARSING FOR CABLE AND FIBER
     * @param cliResponse
     * @param routerIntegration
     * @return Devices on
     */
    public static List<WirelessStation> mapConnectedDevicesHGU(String cliResponse, RouterIntegration routerIntegration) {
        // Rows here are tab-separated, and column 2, when present, is used as the SSID.
        List<WirelessStation> connectedDevices = new ArrayList<WirelessStation>();
        String prefix = routerIntegration.getNetworkStringPrefix();
        Scanner scanner = new Scanner(cliResponse);

        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye") || line.contains("show map_info")) {
                continue;
            }

            // The normal Wi-Fi loop stops on the wifi_plus header and leaves that header in line,
            // so the wifi_plus test below runs in the same outer pass and picks up that section at
            // once.
            if (line.contains("wifi station_info")) {
                // da por hecho que siempre habrá algo en el 0 y que nunca estará solo!!
                while (scanner.hasNextLine()) {
                    line = scanner.nextLine();
                    if (line.contains("wifi_plus station_info")){
                        break;
                    }
                    String[] split = line.split("\t");
                    // A row with a single column has nothing after the first tab, so it gives no
                    // station.
                    if (split.length == 1){
                        continue;
                    }
                    WirelessStation station;
                    if (split.length == 2){
                        // ALIAS NULL
                        station = new WirelessStation(split[1].toUpperCase(), true, true, routerIntegration.getNormalWifiSsid(), NORMAL_WIFI_IFC, split[0]); //TODO: Mapear SSID e ifc name
                    } else {
                        // ALIAS, SSID etc...
                        station = new WirelessStation(split[1].toUpperCase(), true, true, split[2], NORMAL_WIFI_IFC, split[0]); //TODO: Mapear SSID e ifc name
                    }
                    try{
                        // RSSI is read from column 5; a shorter row or a non-numeric value is
                        // swallowed, and the station is still added with its RSSI unset.
                        station.setRssi(Integer.valueOf(split[4]));
                    }
                    catch(Exception ignored){}
                    connectedDevices.add(station);
                }
            }

            //Skip eth1
            if (line.contains("wifi_plus station_info")) {
                while (scanner.hasNextLine()) {
                    line = scanner.nextLine();
                    // The wifi_plus section ends only at the exact line "eth1_device information",
                    // so the cable rows after it are never read as stations.
                    if (line.equals("eth1_device information")){
                        break;
                    }
                    String[] split = line.split("\t");

                    // The backhaul check runs before the column-count check, so a row for the
                    // prefix followed by 1 is dropped even when it has a single column.
                    if (split[0].equals(prefix + "1")) {
                        continue; // ignore backhaul
                    }
                    if (split.length == 1){
                        continue;
                    }
                    WirelessStation station;
                    if (split.length == 2){
                        // ALIAS NULL
                        station = new WirelessStation(split[1].toUpperCase(), true, true, routerIntegration.getWifiPlusSsid(), WIFI_PLUS_IFC, split[0]); //TODO: Mapear SSID e ifc name
                    } else {
                        // ALIAS, SSID etc...
                        station = new WirelessStation(split[1].toUpperCase(), true, true, split[2], WIFI_PLUS_IFC, split[0]); //TODO: Mapear SSID e ifc name
                    }
                    try {
                        station.setRssi(Integer.valueOf(split[4]));
                    }
                    catch (Exception ignored) {}

                    connectedDevices.add(station);
                }
            }
        }
        return connectedDevices;
    }

    /**
     * Reads the arp_table section, which must appear before the wifi station_info header in the
     * same reply.
     */
    public static List<ArpEntry> mapConnectedArpDevices(String cliResponse) {
        List<ArpEntry> arpEntries = new ArrayList<ArpEntry>();
        Scanner scanner = new Scanner(cliResponse);

        // Lines before the arp_table header are consumed without being kept; the loop stops once
        // that header has been read.
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye") || line.contains("show map_info")
                    ||line.contains("dhcp_table")) {
                continue;
            } else if (line.contains("arp_table")) {
                break;
            }
        }
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.contains("wifi station_info")) {
                break;
            }
            // The separator literal is a tab character. Each row gives column 0 as the IP and the
            // upper-cased, trimmed column 1 as the hardware address.
            String[] split = line.split("	");
            ArpEntry arpEntry = new ArpEntry();
            arpEntry.setIpAddress(split[0]);
            arpEntry.setHwAddress(MapDevice.trimMac(split[1].toUpperCase()));

            arpEntries.add(arpEntry);

            Log.d("ARP", arpEntry.toString());
        }

        return arpEntries;
    }


    /**
     * Reads the dhcp_table section up to the arp_table header and drops leases whose column 1
     * starts with the same 15 characters as the Wi-Fi Plus BSSID.
     */
    public static List<DHCPEntry> mapConnectedDHCPDevices(String cliResponse, RouterIntegration routerIntegration) {

        List<DHCPEntry> dhcpEntries = new ArrayList<DHCPEntry>();

        String bssidgnSubstring = "";
        String bssid = routerIntegration.getWifiPlusBssid();

        // Only a BSSID longer than 15 characters yields a prefix to match; otherwise no
        // 15-character substring can equal the empty value, and this test drops no lease.
        if(bssid.length() > 15) {
            bssidgnSubstring = bssid.substring(0,15); 
        }

        // Tracks MACs already emitted, so when a MAC repeats in the table only its first lease is
        // kept.
        Set<String> uniqueValuesChecker = new HashSet<String>();

        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye") || line.contains("show map_info")) {
                continue;
            } else if (line.contains("dhcp_table")) {
                break;
            }
        }
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.contains("arp_table")) {
                break;
            }
            String[] split = line.split("\t");

            if(split.length > 1) {
                if (!split[1].substring(0, 15).toUpperCase().equals(bssidgnSubstring)) {
                    DHCPEntry entry = null;
                    // Rows with fewer than seven columns reuse the upper-cased column 1 for the
                    // first constructor argument as well; longer rows use column 6.
                    if (split.length < 7) {
                        entry = new DHCPEntry(split[1].toUpperCase(), split[1].toUpperCase(), split[0], split[3]);
                    } else {
                        // Unicode control and format characters, matched by \p{C}, are stripped
                        // from column 6 before it is used.
                        split[6] = split[6].replaceAll("\\p{C}", "");
                        entry = new DHCPEntry(split[6], split[1].toUpperCase(), split[0], split[3]);
                    }
                    Log.d("DHCP", entry.toString());
                    if (!uniqueValuesChecker.contains(entry.getMac())) {
                        dhcpEntries.add(entry);
                        uniqueValuesChecker.add(entry.getMac());
                    }
                }
            }
        }

        return dhcpEntries;
    }

    /**
     * ssidSegment is the key prefix of the lines to read: with "wifi", the line "wifi ssid Home"
     * sets the SSID to "Home". A setting whose line is missing keeps its default, and enabled
     * defaults to false.
     */
    public static BaseWifiEnabled mapWifiConfiguration(String cliResponse, String ssidSegment) {
        BaseWifiEnabled wifi = new BaseWifiEnabled();

        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye")) {
                continue;
            }

            if (line.startsWith(ssidSegment + " ssid")) {
                wifi.setWifiSsid(line.replace(ssidSegment + " ssid", "").trim());
            }
            if (line.startsWith(ssidSegment + " password")) {
                wifi.setWifiPassword(line.replace(ssidSegment + " password", "").trim());
            }
            if (line.startsWith(ssidSegment + " bssid")) {
                wifi.setBssid(MapDevice.trimMac(line.replace(ssidSegment + " bssid", "").trim()));
            }
            if (line.startsWith(ssidSegment + " status")) {
                // The whole line is searched for "on", so any occurrence of that text after the
                // key makes the network count as enabled.
                wifi.setEnabled(line.contains("on"));
            }
            // Handles the second status form, the segment followed directly by "0_status", in the
            // same way.
            if (line.startsWith(ssidSegment + "0_status")) {
                wifi.setEnabled(line.contains("on"));
            }
        }

        return wifi;
    }

    /**
     * Every line that is not a prompt, header, echo or entry-count line is read as one MAC; the
     * Set merges duplicates after trimming.
     */
    public static Set<String> mapBlockedMaps(String cliResponse) {
        Set<String> blockedMacs = new HashSet<String>();

        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye")
                    || line.startsWith("mac_blacklist") || line.startsWith("blocked_mac_list") ||
                    line.equals("show blacklist") || line.contains(" entry")) {
                continue;
            }

            blockedMacs.add(MapDevice.trimMac(line));
        }

        return blockedMacs;
    }

    /**
     * Writes into the given BaseWifi instead of returning a value; fields whose wifi1 line is
     * missing keep their earlier values.
     */
    public static void mapWifiGuest(String cliResponse, BaseWifi wifiGuest) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith(">") || line.equals("exit") || "".equals(line) || line.startsWith("Bye bye")) {
                continue;
            }

            if (!line.startsWith("wifi1")){
                continue;
            }

            if (line.startsWith("wifi1" + " ssid")) {
                wifiGuest.setWifiGuestSsid(line.replace("wifi1" + " ssid", "").trim());
            }
            if (line.startsWith("wifi1" + " password")) {
                wifiGuest.setWifiGuestPassword(line.replace("wifi1" + " password", "").trim());
            }
            if (line.startsWith("wifi1" + " status")) {
                wifiGuest.setWifiGuestOn(line.contains("on"));
            }
        }
    }

    /**
     * The first "wifi channel" or "wifi_plus channel" line found decides the result. A non-numeric
     * value throws NumberFormatException from Integer.valueOf, and a reply with neither line
     * throws the RuntimeException below.
     */
    public static int mapChannelNumber(String cliResponse) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.startsWith("wifi channel")) {
                return Integer.valueOf(line.replace("wifi channel ", "").trim());
            }
            if (line.startsWith("wifi_plus channel")) {
                return Integer.valueOf(line.replace("wifi_plus channel ", "").trim());
            }
        }

        // Channel not found
        throw new RuntimeException("Channel not found");
    }

    public static boolean isTelephoneOn(String cliResponse) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Only the first SIP registration line counts; the service is on when that line
            // contains "up".
            if (line.startsWith("SIP client register")) {
                return line.contains("up");
            }
        }
        return false;
    }

    /**
     * Only "received_optical" lines that split into exactly four parts on single whitespace
     * characters are read, and the power is the third part. With "-12.345", the first five
     * characters "-12.3" give -12.3 dBm, which truncates toward zero to -12 and gives GREAT under
     * both rules.
     */
    public static FiberStatus isFiberOn(String cliResponse, RouterIntegration routerIntegration) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            String[] splitLine = line.split("\\s");
            if (line.startsWith("received_optical") && splitLine.length == 4) {
                if (splitLine[2].equals("-inf")) return FiberStatus.DISCONNECTED;
                String splittedPow = splitLine[2].trim();                                   
                // Values shorter than five characters, such as "-5.2", are parsed whole.
                double dBm = splittedPow.length() >= 5? Double.parseDouble(splittedPow.substring(0,5)) : Double.valueOf(splittedPow.trim()); //Parse the power
                routerIntegration.setLastReadedFiberPow(dBm);
                // The cast truncates toward zero, so -8.9 becomes -8; under the Colombia and
                // Brasil rule that is not below -8 and yields PROBLEM.
                int wholeNumber = (int) dBm;
                Log.d("Int dBm", wholeNumber + "");
                //Fiber loss  
                if (Flavor.isColombia() || Flavor.isBrasil()) {
                    if (wholeNumber < -8 && wholeNumber > -28) return FiberStatus.GREAT;
                    else return FiberStatus.PROBLEM;
                }
                else {
                    // Under the default rule, -39.5 truncates to -39, which is not below -39, so
                    // it gives PROBLEM instead of DISCONNECTED.
                    if (wholeNumber < -39) return FiberStatus.DISCONNECTED;
                    if (wholeNumber <= -1 && wholeNumber >= -26) return FiberStatus.GREAT;
                    else return FiberStatus.PROBLEM;
                }
            }
        }
        // If we didn't see any issues, it's probably a great fiber connection
        return FiberStatus.GREAT;
    }

    /**
     * Slots 0 to 3 stand for eth1 to eth4; a port is marked true when the line right after its
     * header contains the network prefix.
     */
    public static boolean[] isCableOn(String cliResponse, RouterIntegration routerIntegration) {
        boolean[] cableResponse = new boolean[4];
        String prefix = routerIntegration.getNetworkStringPrefix();

        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // The tests run in sequence on the reassigned line, so if that next line is itself the
            // eth2 header, slot 0 stays false and the eth2 test in the same pass reads the line
            // after it.
            if (line.contains("eth1_device information")) {
                line = scanner.nextLine(); //next line
                cableResponse[0] = line.contains(prefix);
            }

            if (line.contains("eth2_device information")) {
                line = scanner.nextLine(); //next line
                cableResponse[1] = line.contains(prefix);
            }

            if (line.contains("eth3_device information")) {
                line = scanner.nextLine(); //next line
                cableResponse[2] = line.contains(prefix);
            }

            if (line.contains("eth4_device information")) {
                line = scanner.nextLine(); //next line
                cableResponse[3] = line.contains(prefix);
            }
        }

        return cableResponse;
    }

    public static boolean isVoiceProvisioned(String cliResponse) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.contains("IPVoz")){
                return !line.contains("6.6.6.6");
            }
            if (line.contains("voip status")) {
                return line.contains("up");
            }
        }

        return false;
    }
    
    public static boolean isTvProvisioned(String cliResponse) {
        Scanner scanner = new Scanner(cliResponse);
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.contains("IPVideo")){
                return !line.contains("7.7.7.7");
            }
            if (line.contains("iptv_service status")) {
                return line.contains("up");
            }
        }

        return false;
    }

    public static String mapFirmwareVersion(String cliResponse) {
        Scanner scanner = new Scanner(cliResponse);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Takes the first JSON-style firmware line and strips the key, every quote and every
            // comma, so "firmware": "A1B2", gives A1B2. Without such a line the text NOT FOUND is
            // returned.
            if (line.contains("\"firmware\": \"")) {
                return line
                        .replace("\"firmware\": \"", "")
                        .replace("\"", "")
                        .replace(",", "")
                        .trim();
            }
        }

        return "NOT FOUND";
    }

    /**
     * Adds an enabled flag to BaseWifi so that mapWifiConfiguration can report the on or off
     * state; the flag is false until a status line sets it.
     */
    public static class BaseWifiEnabled extends BaseWifi {
        private boolean enabled;
        public boolean isEnabled() {
            return enabled;
        }
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

}
