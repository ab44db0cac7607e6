/*
 * Static helpers that turn router web pages into model objects, mostly by scanning the page text
 * line by line for JavaScript variable assignments or fixed labels and stripping quotes and
 * wrappers from the value. One helper instead parses table cells with Jsoup. Each method takes the
 * whole page as a string and works on its own; most stop at the first matching line, so they
 * depend on the page's line layout. The three static strings below are read only by
 * brasilBaseWifiInfoResponse, which reports them to analytics.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu;

import android.text.Html;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BasicNetworkDevice;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Class with methods to map different pages snapshots to usable objects.
 */
public class AskeyHguWebParser {

	private static String model = "NOT-FOUND";
	private static String fwVersion = "NOT-FOUND";
	private static String bssid = "NOT-FOUND";


	/**
	 * Reads every bracketed record from the deviceData line into a device with its online flag and
	 * connection type; returns an empty list if the line is absent.
	 */
	public static List<BasicNetworkDevice> mapDevicesNetworkMap(String htmlPage) {
		List<BasicNetworkDevice> devices = new ArrayList<>();
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("var deviceData=")) {
				// Drops the last two characters and the prefix, then the first character, so "var
				// deviceData=[[a],[b]];" becomes "[[a],[b]" and then "[a],[b]".
				line = line.substring(0, line.length() - 2).replace("var deviceData=", "");
				line = line.substring(1);
				// The non-greedy group matches each inner record up to its first ']', so a field
				// containing ']' would cut the record short.
				Pattern pattern = Pattern.compile("\\[(.*?)\\]");
				Matcher matcher = pattern.matcher(line);
				while (matcher.find()) {
					//Found
					String[] auxArray = matcher.group(1).split("\\s*,\\s*");
					// Fields 1, 2 and 3 are passed as they are and field 6 is upper-cased; only
					// single quotes and outer spaces are removed from each.
					BasicNetworkDevice dev = new BasicNetworkDevice(replaceCommaAndTrim(auxArray[1]),
							replaceCommaAndTrim(auxArray[2]), replaceCommaAndTrim(auxArray[3]),
							replaceCommaAndTrim(auxArray[6]).toUpperCase());
					// Field 0 must parse as an integer or NumberFormatException escapes; only 1
					// marks the device online.
					dev.setOnline(Integer.valueOf(replaceCommaAndTrim(auxArray[0])) == 1);
					// Any label other than the two checked below is treated as an amplifier.
					ConnectionType connectionType = ConnectionType.AMPLIFIER_WIFI;
					String aux = replaceCommaAndTrim(auxArray[4]);
					if ("Cable Ethernet".equals(aux)) {
						connectionType = ConnectionType.ETHERNET;
					} else if ("WIFI".equals(aux)) {
						connectionType = ConnectionType.WIFI;
					}
					dev.setConnectionType(connectionType);
					System.out.println(dev.toString());
					devices.add(dev);
				}
			}
		}
		return devices;
	}

	public static BaseWifi mapWifiBasicConfiguration(String htmlPage) {
		BaseWifi baseWifiConfig = new BaseWifi();
		Scanner scanner = new Scanner(htmlPage);
		String ssidName = null;
		String ssidGuest = null;
		Boolean ssidOn = null;
		Boolean ssidGuestOn = null;
		String bssid = null;
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("var ssid = ")) {
				ssidName = line.replace("var ssid = ", "").replace("'", "").trim();
				// For "var ssid = htmlDecode('Home');" the quotes go first, giving
				// "htmlDecode(Home);"; then two characters go, giving "htmlDecode(Home", and the
				// wrapper is removed, leaving "Home".
				ssidName = ssidName.substring(0, ssidName.length() - 2).replace("htmlDecode(", "").trim();
			} else if (line.startsWith("var enbl = ")) {
				ssidOn = Integer.valueOf(line.replace("var enbl = ", "").replace("'", "").replace(";", "").trim())
						.equals(1);
			} else if (line.startsWith("var ssid_2 = ")) {
				// The semicolon is removed here, so only one trailing character (the ')') is cut
				// next: "htmlDecode(Guest)" gives "Guest".
				ssidGuest = line.replace("var ssid_2 = ", "").replace("'", "").replace(";", "").trim();
				ssidGuest = ssidGuest.substring(0, ssidGuest.length() - 1).replace("htmlDecode(", "").trim();
			} else if (line.startsWith("var enbl_2 = ")) {
				ssidGuestOn =
						Integer.valueOf(line.replace("var enbl_2 = ", "").replace("'", "").replace(";", "").trim())
								.equals(1);
			} else if (line.contains("BSSID:")) {
				// The BSSID value is taken from the second line after the label; if the page ends
				// sooner, nextLine throws NoSuchElementException.
				line = scanner.nextLine(); //Skip line
				line = scanner.nextLine();
				bssid = line.trim(); //<td>
			}
			// Stops once all five values are found; otherwise the whole page is scanned and
			// missing values stay null.
			if (ssidName != null && ssidOn != null && ssidGuest != null && ssidGuestOn != null && bssid!=null) {
				break;
			}
		}
		scanner.close();
		// Wrapped so that a logging failure cannot stop the parse.
		try {
			Crashlytics.log("Wifi basic configuration page length: " + htmlPage.length());
		} catch (Exception ex) {
		}

		// Decodes HTML entities left in the extracted names, such as &amp;.
		ssidName = Html.fromHtml(ssidName).toString();
		ssidGuest = Html.fromHtml(ssidGuest).toString();
		baseWifiConfig.setWifiSsid(ssidName);
		baseWifiConfig.setWifiGuestSsid(ssidGuest);
		baseWifiConfig.setWifiGuestOn(ssidGuestOn);
		baseWifiConfig.setBssid(bssid);
		return baseWifiConfig;
	}

	@SuppressWarnings("unused")
	public static String mapWifiSecurityPassword(final String htmlPage) {
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("var wpaPskKey = ")) {
				String pass = line.replace("var wpaPskKey = ", "").replace("'", "").replace(";", "").trim();
				return pass.substring(0, pass.length() - 1).replace("htmlDecode(", "").trim();
			}
		}
		return null;
	}

	/**
	 * Returns one list of cell texts per tr, in document order; td elements are searched among all
	 * descendants, so cells of a nested table also appear in the outer row.
	 */
	public static List<List<String>> mapTableRows(String htmlPage) {
		List<List<String>> tableRowList = new ArrayList<>();
		Document doc = Jsoup.parse(htmlPage);
		Elements elements = doc.getElementsByTag("tr");
		for (Element element : elements) {
			List<String> trList = new ArrayList<>();
			Elements innerElements = element.getElementsByTag("td");
			for (Element elem : innerElements) {
				// Cells carrying any class attribute are left out of the row.
				if (elem.hasAttr("class")) {
					continue;
				}
				trList.add(elem.text().trim().replace("\u00A0", ""));
			}
			// Rows whose cells were all skipped, or that had none, are not added.
			if (trList.size() != 0) {
				tableRowList.add(trList);
			}
		}
		return tableRowList;
	}

	/**
	 * Removes single quotes and outer spaces; null is returned unchanged.
	 */
	private static String replaceCommaAndTrim(String str) {
		if (str != null) {
			str = str.replace("'", "");
			str = str.trim();
		}
		return str;
	}

	/**
	 * Returns false only when the first tmpss line contains "Disabled"; a missing line or any
	 * other text gives true.
	 */
	public static boolean mapTelephoneStatus(final String htmlPage) {
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.contains("var tmpss = ' ss0_0 = ")) {
				if (line.contains("Disabled")) {
					return false;
				} else {
					break;
				}
			}
		}
		return true;
	}

	public static FiberStatus mapFiberStatus(final String htmlPage, RouterIntegration uxIntegration) {
		Scanner scanner = new Scanner(htmlPage);

		// The two flavours format the assignment differently, with spaces around '=' on Chile and
		// without them elsewhere, so the prefix and zero marker must match.
		String gponSring = Flavor.isChile() ? "var gponUp =" : "var gponUp=";
		String zeroValue = Flavor.isChile() ? "= '0'" : "='0'";

		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith(gponSring) && line.contains(zeroValue)) {
				Log.d("Fiber", line);
				return FiberStatus.DISCONNECTED;
			} else if (line.contains("info[6] = 'TX:") || line.contains("info[ 6] = 'TX:")) {
				Log.d("Fiber", line);
				// Keeps the text after "RX:", e.g. "info[6] = 'TX: 2.1 dBm RX: -18.5 dBm';"
				// becomes "-18.5". A line without "RX:" makes substring throw.
				line = line.substring(line.indexOf("RX:"));
				line = line.replace("RX:", "");
				line = line.replace("dBm", "");
				line = line.replace("'", "");
				line = line.replace(";", "");
				line = line.trim();
				double dbm = Double.valueOf(line);
				// The reading is stored on the integration before it is classified.
				uxIntegration.setLastReadedFiberPow(dbm);
				Log.d("Double dBm", dbm + "");
				// Thresholds: -18.5 gives GREAT, -35 gives PROBLEM, and -40 or 0 give
				// DISCONNECTED. The bounds are exclusive, so -30 is GREAT and -39 is PROBLEM.
				if (dbm > -1 || dbm < -39) {
					return FiberStatus.DISCONNECTED;
				} else if (dbm < -30) {
					return FiberStatus.PROBLEM;
				} else {
					return FiberStatus.GREAT;
				}
			}
		}
		// A page with neither marker counts as GREAT.
		return FiberStatus.GREAT;
	}

	/**
	 * Returns the line after "Board ID:" with td tags removed; throws RuntimeException if the
	 * label never appears.
	 */
	public static String mapModel(final String htmlPage) {
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.contains("Board ID:")) {
				line = scanner.nextLine(); //Get next line
				line = line.replace("<td>", "").replace("</td>", "").trim();
				return line;
			}
		}
		throw new RuntimeException("Model not found");
	}

	public static boolean[] mapAskeyHpnaConnectedEthernet(String htmlPage) {
		// Only eth1 to eth3 are mapped, to indexes 0 to 2, so index 3 stays false.
		boolean[] connected = new boolean[4];
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			// Lines mentioning the mirror port or an option are skipped first, so they never reach
			// the port checks below.
			if (line.contains("currentMirrorLanPort") || line.contains("option")) {
				continue;
			} else if (line.contains("eth1")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				// The status is read three lines after the port name; a later line naming the same
				// port overwrites the value, and fewer than three remaining lines makes nextLine
				// throw.
				line = scanner.nextLine(); //Here may be status
				connected[0] = line.contains("PASS");
			} else if (line.contains("eth2")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[1] = line.contains("PASS");
			} else if (line.contains("eth3")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[2] = line.contains("PASS");
			}
		}
		return connected;
	}

	public static boolean[] mapMitrastarConnectedEthernet(String htmlPage) {
		// Unlike the method above, eth0 to eth3 map directly to indexes 0 to 3.
		boolean[] connected = new boolean[4];
		Scanner scanner = new Scanner(htmlPage);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.contains("currentMirrorLanPort") || line.contains("option")) {
				continue;
			} else if (line.contains("eth0")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[0] = line.contains("PASS");
			} else if (line.contains("eth1")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[1] = line.contains("PASS");
			} else if (line.contains("eth2")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[2] = line.contains("PASS");
			} else if (line.contains("eth3")) {
				line = scanner.nextLine(); //<td></td>
				line = scanner.nextLine(); //indiferent
				line = scanner.nextLine(); //Here may be status
				connected[3] = line.contains("PASS");
			}
		}
		return connected;
	}

	/**
	 * Counts the response lines and sends an OK or NOK analytics event with the stored model,
	 * firmware and BSSID strings and the router address, which is the network prefix followed by
	 * "1".
	 */
	public static void brasilBaseWifiInfoResponse(String stringResponse, boolean success, RouterIntegration uxIntegration) {
		Scanner scanner = new Scanner(stringResponse);
		final String IP = uxIntegration.getNetworkStringPrefix() + "1";
		int lineas = 0;
		while (scanner.hasNextLine()) {
			scanner.nextLine();
			lineas++;
		}
		// Any analytics failure is swallowed, so reporting never throws to the caller.
		try {
			if (success) {
				Answers.getInstance().logCustom(new CustomEvent("mapInfoHTML_Response_OK")
						.putCustomAttribute("Model", model)
						.putCustomAttribute("Ip", IP)
						.putCustomAttribute("ModelLog", fwVersion)
						.putCustomAttribute("Bssid", bssid)
						.putCustomAttribute("Lines", lineas));
				Log.d("LinesOK", String.valueOf(lineas));
			} else {
				Answers.getInstance().logCustom(new CustomEvent("mapInfoHTML_Response_NOK")
						.putCustomAttribute("Model", model)
						.putCustomAttribute("Ip", IP)
						.putCustomAttribute("ModelLog", fwVersion)
						.putCustomAttribute("Bssid", bssid)
						.putCustomAttribute("Lines", lineas));
				Log.d("LinesNOK", String.valueOf(lineas));
			}
		} catch (Exception ex) {
		}
	}

}
