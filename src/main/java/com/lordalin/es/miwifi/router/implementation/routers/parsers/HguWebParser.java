/*
 * Extracts values from router web pages given as HTML or script text, such as blocked MACs,
 * BSSIDs, table rows, session keys, the channel, firmware version and WAN MAC. Most methods walk
 * the body line by line with a Scanner and strip a fixed markup prefix and suffix from a matching
 * line, so they depend on each label and its value sharing one line or sitting on adjacent lines.
 * The others parse with Jsoup and read elements by tag. mapHguInfoForFabric also keeps model,
 * firmware and LAN MAC in static fields shared across calls and reports them in an Answers custom
 * event.
 */
package com.lordalin.es.miwifi.router.implementation.routers.parsers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.models.MapDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HguWebParser {
    /**
     * Collects the value of each input element that has a name attribute, in document order,
     * normalized by MapDevice.trimMac. A named input with no value attribute adds an empty string,
     * because Jsoup's attr returns an empty string for a missing attribute. A page with no named
     * inputs gives an empty list.
     */
    public static Collection<? extends String> mapBlockedDevices(String html) {
        Document parse = Jsoup.parse(html);
        List<String> validMacs = new ArrayList<String>();
        Elements input = parse.getElementsByTag("input");
        for (Element e : input) {
            if (e.hasAttr("name")) {
                validMacs.add(MapDevice.trimMac(e.attr("value")));
            }
        }

        return validMacs;
    }

    /**
     * Returns the line after the last line that mentions either marker, with the td opening tag
     * and the exact closing suffix (including its trailing space) removed. Returns null when no
     * marker appears.
     */
    public static String mapSecond5gBssid(String data) {
        Scanner scanner = new Scanner(data);
        String bssid = null;
        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            if (nextLine.contains("wlMaxAssoc_wl1v1") || nextLine.contains("wlMaxAssoc_wifi1")) {
                // The value sits on the line after the marker; Scanner.nextLine throws
                // NoSuchElementException if the marker line is the last one.
                nextLine = scanner.nextLine();
                nextLine = nextLine.replace("<td>", "");
                nextLine = nextLine.replace("</td></tr> ", "");
                bssid = nextLine;
            }
        }
        return bssid;
    }

    /**
     * Uses only the first bssid element. String.valueOf gives its outer HTML, which is logged. The
     * two replacements remove the opening and closing tags only when they sit in that exact
     * line-broken layout, and the rest is uppercased. Returns an empty string when the document
     * has no bssid element.
     */
    public static String mapEconetSecond5gBssid(String data) {
        Document parse = Jsoup.parse(data);
        String bssid = "";
        Elements links = parse.getElementsByTag("bssid");
        for (Element e : links) {
            String econetBssid = String.valueOf(e);
            Log.d("Parser", econetBssid);
            econetBssid = econetBssid.replace("<bssid>\n ", "");
            econetBssid = econetBssid.replace("\n</bssid>", "");
            return econetBssid.toUpperCase();
        }
        return bssid;
    }

    /**
     * Looks for lines holding the BSSID label item directly followed by the opening value item. It
     * removes that pair and every closing li tag, then trims, without changing case. For example,
     * a matching line whose value is " aa:bb " gives "aa:bb". The last matching line wins, and
     * "UNDEFINED" is returned when none appears.
     */
    public static String mapHpnaBrasilSecond5gBssid(String data) {

        String bissid = "UNDEFINED";
        Scanner scanner = new Scanner(data);

        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            if (nextLine.contains("<li class=\"left_table\">BSSID:</li>" + "<li class=\"right_table\">")) {
                nextLine = nextLine.replace("<li class=\"left_table\">BSSID:</li>" + "<li class=\"right_table\">", "");
                nextLine = nextLine.replace("</li>", "");
                bissid = nextLine.trim();
            }
        }
        return bissid;
    }

    /**
     * Turns every tr element into a list of its td texts. getElementsByTag searches all
     * descendants, so rows of nested tables are included and their cells also appear in the
     * enclosing row's list. Cells carrying any class attribute are skipped, and rows left with no
     * cells are dropped.
     */
    public static List<List<String>> mapTableRows(String htmlBody) {
        List<List<String>> rows = new ArrayList<>();
        Document doc = Jsoup.parse(htmlBody);
        Elements links = doc.getElementsByTag("tr");
        for (Element e : links) {
            List<String> tdSet = new ArrayList<>();
            for (Element td : e.getElementsByTag("td")) {
                if (!td.hasAttr("class")) {
                    String trim = td.text().trim();
                    // trim() only removes characters up to U+0020, so non-breaking spaces are
                    // stripped separately, including any inside the text.
                    trim = trim.replace("\u00A0", "");
                    tdSet.add(trim);
                }
            }
            if (tdSet.size() != 0) {
                rows.add(tdSet);
            }
        }
        return rows;
    }

    /**
     * Collects up to 20 session keys, one from each line that contains a quote followed by the
     * sessionKey parameter, in order of appearance. Slots that are not filled stay null. For
     * example, a line containing '&sessionKey=8842' gives "8842". The first single quote on the
     * line must be the one that opens that string, or a different span is cut.
     */
    public static String[] mapSessionKeyFromAdvancedWeb(String htmlBody) {
        final int LIST_SIZE = 20;
        Scanner scanner = new Scanner(htmlBody);
        String[] sessionKeyList = new String[LIST_SIZE];
        int index = 0;
        while (index < LIST_SIZE && scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            if (nextLine.contains("'&sessionKey=")) {


                int start = nextLine.indexOf("'");
                // The closing quote is searched from two characters past the opening one, and the
                // substring between the quotes keeps the parameter name, which is removed next.
                int end = nextLine.indexOf("'", start+2);
                String value = nextLine.substring(start+1, end);
                value = value.replace("&sessionKey=", "");
                sessionKeyList[index] = value;
                index++;
            }
        }
        return sessionKeyList;
    }

    /**
     * Returns the first line that declares sessionKey, with the declaration prefix, all single
     * quotes and all semicolons removed, then trimmed. For example, var sessionKey='5512'; gives
     * "5512". Anything else sharing that line stays in the result, and null is returned when no
     * line matches.
     */
    public static String mapSessionKeyFromAdvancedWebSecurity(String htmlBody) {
        Scanner scanner = new Scanner(htmlBody);
        String sessionKey = null;
        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            if (nextLine.contains("var sessionKey=")) {
                nextLine = nextLine.replace("var sessionKey=", "");
                nextLine = nextLine.replace("'", "");
                nextLine = nextLine.replace(";", "");
                nextLine = nextLine.trim();
                sessionKey = nextLine;
                break;
            }
        }
        return sessionKey;
    }

    /**
     * EJ:
     * <script type="text/javascript"> var wlCurrentModeEnabled = '2.4'; var
     * wl1CurrentModeEnabled = '5'; var wl1guestCurrentModeEnabled = '0'; var
     * wl1v2CurrentModeEnabled = '5'; var wl1v3CurrentModeEnabled = '5'; var
     * wlCurrentChannel = '10'; var wlCurrentChannelMain = '6'; var
     * wl_wlanrestart_enable = '1'; var wl1CurrentChannel = '44'; var
     * wl1CurrentChannelMain = '44'; var wl1_wlanrestart_enable = '1'; var
     * wl1v2_wlanrestart_enable = '1'; var wl1v3_wlanrestart_enable = '1'; var
     * </script>
     *
     * @param htmlBody
     * @return the current channel, or 0 if it is not found
     */
    public static int mapChannelNumber(String htmlBody) {
        Scanner scanner = new Scanner(htmlBody);
        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            // The match needs the space and equals sign right after the name, so
            // wlCurrentChannelMain and wl1CurrentChannel lines are not taken. For var
            // wlCurrentChannel = '10'; the result is 10.
            if (nextLine.contains("var wlCurrentChannel = ")) {
                nextLine = nextLine.replace("var wlCurrentChannel = ", "");
                nextLine = nextLine.replace("'", "");
                nextLine = nextLine.replace(";", "");
                nextLine = nextLine.trim();
                // After stripping, the line must hold only an integer. Integer.valueOf throws
                // NumberFormatException otherwise, for example when other declarations share the
                // line.
                return Integer.valueOf(nextLine);
            }
        }
        return 0;
    }

    /**
     * Returns the text of the line that follows the "Software Version" label.
     *
     * @return the firmware version, or null if it is not found
     */
    public static String mapFirmwareVersion(String body) {
        Scanner scanner = new Scanner(body);
        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            if (nextLine.contains("Software Version")) {
                // Scanner throws NoSuchElementException if the label is on the body's last line.
                nextLine = scanner.nextLine();
                // Parsing the single line and taking its text drops the tags around the value, so
                // a cell holding 1.0.3 gives "1.0.3".
                Document parse = Jsoup.parse(nextLine);
                String firmwareVersion = parse.text().trim();
                return firmwareVersion;
            }
        }

        return null;
    }

    /**
     * Shared by all calls. mapHguInfoForFabric overwrites each field only when a body contains the
     * matching label, so a body that lacks one reports the value found by an earlier call, or
     * "NOT-FOUND" if there was none.
     */
    private static String fwVersion = "NOT-FOUND";
    private static String bssid = "NOT-FOUND";
    private static String model = "NOT-FOUND";

    /**
     * Counts the body's lines and picks out model, firmware version, LAN MAC and GPON serial from
     * three label styles: span ids, Portuguese labels with literal accents, and the same labels
     * written with numeric character references. A later matching line overwrites an earlier one.
     * It then sends one Answers custom event chosen by the flags: login OK, login failed with the
     * session id found, or session id not found. The last of these carries the GPON serial instead
     * of the line count.
     */
    public static void mapHguInfoForFabric(String body, boolean isLoginOk, boolean isSidNotFound, RouterIntegration routerIntegration) {

        Scanner scanner = new Scanner(body);

        String routerIp = routerIntegration.getNetworkStringPrefix() + "1";

        // Unlike the three static fields, the GPON serial is local and starts as "NOT_FOUND" on
        // each call.
        String gpon = "NOT_FOUND";
        int lines = 0;
        while (scanner.hasNextLine()) {
            String nextLine = scanner.nextLine();
            lines++;
            if (nextLine.contains("id='MLG_Model'")) {
                // Each branch removes the exact label cell and value-cell opening plus every
                // closing td, then trims. If the row markup differs in spacing or attributes, the
                // leftover markup stays in the stored value.
                String value = nextLine.replace("<td class=\"firstChild\"><strong><span id='MLG_Model'></span></strong></td><td>", "");
                value = value.replace("</td>", "");
                model = value.trim();
            }
            if (nextLine.contains("id='MLG_SW_Version'")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong><span id='MLG_SW_Version'></span></strong></td><td>", "");
                value = value.replace("</td>", "");
                fwVersion = value.trim();
            }
            if (nextLine.contains("id='MLG_LAN_MAC_Address'")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong><span id='MLG_LAN_MAC_Address'></span></strong></td><td>", "");
                value = value.replace("</td>", "");
                bssid = value.trim();
            }

            if (nextLine.contains("<strong>Modelo:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>Modelo:</strong></td><td>", "");
                value = value.replace("</td>", "");
                model = value.trim();
            }
            if (nextLine.contains("<strong>Versão do Software:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>Versão do Software:</strong></td><td>", "");
                value = value.replace("</td>", "");
                fwVersion = value.trim();
            }
            if (nextLine.contains("<strong>Endereço MAC da LAN:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>Endereço MAC da LAN:</strong></td><td>", "");
                value = value.replace("</td>", "");
                bssid = value.trim();
            }
            if (nextLine.contains("<strong>Vers&#227;o do Software:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>Vers&#227;o do Software:</strong></td><td>", "");
                value = value.replace("</td>", "");
                fwVersion = value.trim();
            }
            if (nextLine.contains("<strong>Endere&#231;o MAC da LAN:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>Endere&#231;o MAC da LAN:</strong></td><td>", "");
                value = value.replace("</td>", "");
                bssid = value.trim();
            }
            if (nextLine.contains("<strong>N&#250;mero de S&#233;rie GPON:</strong>")) {
                String value = nextLine.replace("<td class=\"firstChild\"><strong>N&#250;mero de S&#233;rie GPON:</strong></td><td>", "");
                value = value.replace("</td>", "");
                gpon = value.trim();
            }
        }

        // Any exception thrown while building or logging the event is caught and dropped, so it
        // never reaches the caller. isSidNotFound is read only when isLoginOk is false.
        try {
            if (isLoginOk) {
                Answers.getInstance().logCustom(new CustomEvent("myVivoBox_Login_OK")
                        .putCustomAttribute("Model", model)
                        .putCustomAttribute("Ip", routerIp)
                        .putCustomAttribute("ModelLog", fwVersion)
                        .putCustomAttribute("Bssid", bssid)
                        .putCustomAttribute("Lines", lines));
            } else {
                if (!isSidNotFound) {
                    Answers.getInstance().logCustom(new CustomEvent("myVivoBox_Login_NOK")
                            .putCustomAttribute("Model", model)
                            .putCustomAttribute("Ip", routerIp)
                            .putCustomAttribute("ModelLog", fwVersion)
                            .putCustomAttribute("Bssid", bssid)
                            .putCustomAttribute("Lines", lines));
                } else {
                    Answers.getInstance().logCustom(new CustomEvent("varSid_notFound")
                            .putCustomAttribute("Model", model)
                            .putCustomAttribute("Ip", routerIp)
                            .putCustomAttribute("ModelLog", fwVersion)
                            .putCustomAttribute("Bssid", bssid)
                            .putCustomAttribute("Gpon",gpon));
                }

            }
        } catch (Exception ignored) {
            // ignored on purpose
        }

    }

    /**
     * Returns the WAN MAC from the first line that matches any of the three label styles, with the
     * exact label-cell prefix and every closing td removed, then trimmed and uppercased. Returns
     * "UNDEFINED" when no line matches. The styles are tested in turn on each line, so the
     * earliest matching line in the body wins whatever its style.
     */
    public static String mapBrasilWanMac(String htmlBody) {
        Scanner schooner = new Scanner(htmlBody);
        String unknown = "UNDEFINED";
        while (schooner.hasNextLine()) {
            String line = schooner.nextLine();
            if(line.contains("<strong>Endereço MAC da WAN:</strong>")){
                line = line.replace("<td class=\"firstChild\"><strong>Endereço MAC da WAN:</strong></td><td>","");
                line = line.replace("</td>","");
                line = line.trim();
                return line.toUpperCase();
            }else if(line.contains("<strong>Endere&#231;o MAC da WAN:</strong>")){
                line = line.replace("<td class=\"firstChild\"><strong>Endere&#231;o MAC da WAN:</strong></td><td>","");
                line = line.replace("</td>","");
                line = line.trim();
                return line.toUpperCase();
            }else if(line.contains("<strong><span id='MLG_WAN_MAC_Address'></span></strong>")) {
                line = line.replace("<td class=\"firstChild\"><strong><span id='MLG_WAN_MAC_Address'></span></strong></td><td>","");
                line = line.replace("</td>","");
                line = line.trim();
                return line.toUpperCase();
            }
        }
        return unknown;
    }
}
