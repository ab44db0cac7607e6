/*
 * Static helpers for the Wi-Fi screens. connecToWifi builds a WPA-PSK or WEP profile, waits for
 * the radio to turn on, replaces any saved profile with the same SSID and connects to it.
 * getCurrentSsid and getCurrentRssi read the live connection only when NetworkServicesAccess
 * reports Wi-Fi as connected, and return empty or 0 otherwise. Other helpers score passwords,
 * check and format IPv4 addresses, map 2.4 GHz frequencies to channels (used by
 * AlgoritmoCanalRecomendado) and turn an RSSI into a 0 to 100 quality.
 */
package com.lordalin.es.miwifi.opimization;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * The index is the channel number: 2412 at 1 up to 2472 at 13 and 2484 at 14, with index 0
	 * holding 0 so that the indices start at 1.
	 */
	private static final ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(
			Arrays.asList(new Integer[] { 0, 2412, 2417, 2422, 2427, 2432,
					2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484 }));

	public static boolean connecToWifi(Activity activity, String ssid,
									   String pass, boolean wep, boolean isHidden) {

		WifiConfiguration wifiConfig = new WifiConfiguration();
		// The platform expects SSID and key in double quotes, and they are compared without them
		// further down.
		wifiConfig.SSID = String.format("\"%s\"", ssid);
		Log.e("ssid", ssid);
		if (!wep) {
			wifiConfig.preSharedKey = String.format("\"%s\"", pass);

			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			wifiConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);

			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
		} else {
			wifiConfig.wepKeys[0] = "\"" + pass + "\"";
			wifiConfig.wepTxKeyIndex = 0;

			wifiConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);

			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);

			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);

		}
		WifiManager ws = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Polls every 500 ms and gives up with false once the radio is still off after 20 sleeps,
		// about ten seconds. An interrupt only cuts one sleep short and polling goes on.
		ws.setWifiEnabled(true);

		// espera hasta que el wifi este activado, diez segundos como mucho
		for (int polls = 0; ; polls++) {
			if (!ws.isWifiEnabled()) {
				if (polls == 20) {
					return false;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				break;

			}

		}
		// Saved profiles for the same SSID are removed first, so addNetwork leaves just one
		// profile for it.
		for (WifiConfiguration config : ws.getConfiguredNetworks()) {

			if (ssid.equals(config.SSID.replaceAll("^\"(.*)\"$", "$1"))) {
				ws.removeNetwork(config.networkId);
                Log.d("check", "removing wifi");
            }

		}

		int netId = ws.addNetwork(wifiConfig);
		ws.saveConfiguration();
		// The true argument disables the other saved networks, and the result of this call is what
		// the method returns.
		boolean b = ws.enableNetwork(netId, true);

		return b;
	}

	/**
	 * Scores 0 to 5, with one point each for length over 6, an uppercase letter, a lowercase
	 * letter, a digit and one of !@#$%&_?. Example: "Abc1234" scores 4, and an empty string
	 * returns 0 early.
	 */
	public static int calculateStrengthPassword(final String pass) {
		int len = pass.length();
		int strength = 0;
		if (len == 0) {
			return 0;
		}
		if (len > 6) {
			strength++;
		}
		if (Pattern.compile("(?=.*[A-Z]).*$").matcher(pass).matches()) {
			strength++;
		}
		if (Pattern.compile("(?=.*[a-z]).*$").matcher(pass).matches()) {
			strength++;
		}
		if (Pattern.compile("(?=.*[0-9]).*$").matcher(pass).matches()) {
			strength++;
		}
		if (Pattern.compile("(?=.*[!@#$%&_?]).*$").matcher(pass).matches()) {
			strength++;
		}
		Log.e("fuerzaclave", Integer.toString(strength));

		return strength;

	}

	/**
	 * Gives 3 straight away to a password of 20 or more characters with both a letter and a digit.
	 * Otherwise, from 8 characters up, it gives one point each for a letter, a digit and a listed
	 * symbol or whitespace. Shorter passwords score 0; for example, "abcdefgh1" scores 2, and 25
	 * letters alone score 1.
	 */
	public static int calculateStrengthPassword2(final String pass) {
		int len = pass.length();
		int strength = 0;
		Pattern p;
		Matcher m;
		if (len > 19) {
			p = Pattern.compile("([a-zA-Z])");
			m = p.matcher(pass);
			if (m.find()) {
				p = Pattern.compile("([0-9])");
				m = p.matcher(pass);
				if (m.find()) {

					strength = 3;
				}
			}
		}

		if (strength == 0 && pass.length() >= 8) {
			p = Pattern.compile("([a-zA-Z])");
			m = p.matcher(pass);
			if (m.find()) {

				strength++;
			}
			p = Pattern.compile("([0-9])");
			m = p.matcher(pass);
			if (m.find()) {

				strength++;
			}
			p = Pattern
					.compile("([\\#\\$\\%\\&\\(\\)\\+\\-\\.\\/\\:\\;\\?\\@\\[\\]\\_\\{\\|\\}\\~\\s])");
			m = p.matcher(pass);
			if (m.find()) {

				strength++;
			}
		}
		Log.e("fuerzaclave", Integer.toString(strength));
		return strength;
	}

	/**
	 * Returns "" when Wi-Fi is not connected or the connection has no SSID. Otherwise it returns
	 * the SSID as WifiInfo gives it, which callers such as isConnectedToSpecificWifi strip of
	 * surrounding quotes.
	 */
	public static String getCurrentSsid() {
		String ssid = "";
		Context context = MyWifiApplication.getAppContext();
		if (NetworkServicesAccess.isWifiConnected(context)) {
			WifiManager mWifiManager = (WifiManager) MyWifiApplication
					.getAppContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null && !TextUtils.isEmpty(info.getSSID())) {
				ssid = info.getSSID();
			}
		}
		return ssid;
	}

	/**
	 * Returns 0, never a real signal level in dBm, when there is no Wi-Fi connection with an SSID.
	 */
	public static int getCurrentRssi() {
		int rssi = 0;
		Context context = MyWifiApplication.getAppContext();
		if (NetworkServicesAccess.isWifiConnected(context)) {
			WifiManager mWifiManager = (WifiManager) MyWifiApplication
					.getAppContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null && !TextUtils.isEmpty(info.getSSID())) {
				rssi = info.getRssi();
			}
		}
		return rssi;
	}

	public static int getImageStrenght(final int[] arrayNotConnected,
			final int rssiValue) {
		// Scales a 0 to 100 value to a position in the array by integer division; with 5 images,
		// 60 gives 3.
		return (rssiValue * arrayNotConnected.length) / 100;
	}

	public static boolean isConnected(Context context) {
		return NetworkServicesAccess.isWifiConnected(context);
	}

	public static boolean isConnectedToSpecificWifi(Context context,
			final String serviceSet) {
        Log.d("check", "is connected to wifi");
		// Compares without case after stripping quotes; when disconnected the current SSID is "",
		// so only an empty serviceSet matches.
		return serviceSet.equalsIgnoreCase(Utils.getCurrentSsid().replaceAll(
				"^\"(.*)\"$", "$1"));
	}

	// esta metodo es para internet
	public static boolean isConnectedViaWifi(Context context) {
		return NetworkServicesAccess.isWifiConnected(context);
	}

	// esta metodo para router
	public static boolean isEquipoIntegrado(final String routerName) {
		// True when the name, in lowercase, contains neither "vg" nor "wap".
		return (!(routerName.toLowerCase().contains("vg")) && !(routerName
				.toLowerCase().contains("wap")));
	}

	// esta metodo para el ip
	private static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	public static boolean validateIP(String ip) {
		Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
		Matcher matcher = pattern.matcher(ip);
		// The pattern is checked first, so split/parseInt only see a well-formed address. The
		// last octet is limited to 2 to 254.
		if (!matcher.matches()) {
			return false;
		}
		int i = Integer.parseInt(ip.split("\\.")[3]);
		return i >= 2 && i <= 254;
	}

	// esta metodo para traducir una ip
	public static String intToIp(int i) {
		return ((i) & 0xff) + "." + ((i >> 8) & 0xff) + "." + ((i >> 16) & 0xff)
				+ "." + ((i >> 24) & 0xff);
	}

	// este metodo es para traducir una ip en orden inverso
	public static String intToIpReverse(int i) {
		return ((i >> 24) & 0xff) + "." + ((i >> 16) & 0xff) + "." + ((i >> 8) & 0xff)
				+ "." + (i & 0xff);
	}

	public static Integer getFrequencyFromChannel(int channel) {
		// Any channel outside 0 to 14 throws IndexOutOfBoundsException.
		return channelsFrequency.get(channel);
	}

	public static int getChannelFromFrequency(final int frequency) {
		// Returns -1 for a frequency not in the table, such as any 5 GHz one, and 0 for an input
		// of 0.
		int channel = Utils.channelsFrequency.indexOf(frequency);
		return channel;
	}

	public static String ObtenerTipoProtocolo(String protocolSelected) {
		// Case-insensitive: "TCP" gives "1", "udp" gives "2", and any other text gives "0".
		if (protocolSelected.equalsIgnoreCase("tcp")) {
			return "1";
		} else if (protocolSelected.equalsIgnoreCase("udp")) {
			return "2";
		} else {
			return "0";
		}
	}

	public static int getQualitySignal(final int rssi) {
		
		int signalLevel;
		if(rssi<=-100)
		{
			signalLevel=0;
		}
		else if(rssi>=-50)
		{
			signalLevel=100;
		}
		else
		{
			// Linear between the limits: -70 dBm gives 2 * 30 = 60, and -51 gives 98.
			signalLevel=(2*(rssi+100));
		}
		return signalLevel;
	}

}
