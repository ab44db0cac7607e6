/*
 * Adapts the generic CLI router access to an Askey HGU by creating its web helper, turning DHCP
 * leases into map devices, and choosing per country flavor whether status queries use the
 * inherited CLI path or the web helper. Before the device loop it gathers the DHCP leases, the 2.4
 * GHz and 5 GHz wireless stations and the ARP entries, then hands each kept lease and those lists
 * to the web helper to set its connection type. createWebAccess copies this instance's
 * second5gBssid into a static field of the web-access class, so all helper instances share that
 * value. Failures while reading devices or firmware surface as LoginExpiredException.
 */
package com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu;

import android.util.Log;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.Response;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstracRouterCliAccess;
import com.lordalin.es.miwifi.router.models.ArpEntry;
import com.lordalin.es.miwifi.router.models.DHCPEntry;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskeyHguCliAccess extends AbstracRouterCliAccess<AskeyHguWebAccess> {

	public AskeyHguCliAccess(String routerUrl, String routerAdminUser, String routerAdminPassword,
			RouterIntegration vendorRouterIntegration) {
		super(routerUrl, routerAdminUser, routerAdminPassword, vendorRouterIntegration);
	}

	@Override
	protected AskeyHguWebAccess createWebAccess(String routerUrl, String routerAdminUser, RouterIntegration vendorRouterIntegration) {
		AskeyHguWebAccess routerWebAccess =  new AskeyHguWebAccess(routerUrl, routerAdminUser, vendorRouterIntegration);
		// The target is static, so the value is shared by every AskeyHguWebAccess instance, not
		// held by routerWebAccess alone.
		AskeyHguWebAccess.second5gBssid = this.second5gBssid;
		return routerWebAccess;
	}
	
	@Override
	protected boolean saveCommand() {
		// This model does not support save
		return false;
	}

	/**
	 * A lease is dropped if it belongs to the Wi-Fi+ unit or if its IP is missing or outside the
	 * subnet prefix. Results are keyed by MAC, so a duplicate MAC keeps its last lease. Any
	 * exception, such as a null or non-hex MAC, aborts the whole refresh as LoginExpiredException.
	 */
	@Override
	public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {

		Map<String,MapDevice> devices = new HashMap<String,MapDevice>();
		try {
			// Matching is textual: a lease is local only if its IP string starts with this prefix.
			String subnet = webAccess.uxIntegration.getNetworkStringPrefix();

			List<DHCPEntry> dhcpLeases = getDhcpLeases();
			List<WirelessStation> wirelessStations = getAuthenticatedWirelessStations();
			List<WirelessStation> wirelessStations5G = getAuthenticatedWirelessStations5G();
			List<ArpEntry> arpEntries = getArpDevices();

			Log.d("MAUI", "WIFIPLUS MAC: "+webAccess.wifiPlusMac);
			// substring(2) drops the first hex pair of a colon-separated MAC. For example,
			// "02:11:22:33:44:55" and "06:11:22:33:44:55" both give ":11:22:33:44:55", so any MAC
			// that differs only in its first byte is treated as the Wi-Fi+ unit.
			String subWifiPlusMacIp = webAccess.wifiPlusMac.substring(2);

			for (DHCPEntry dhcpEntry : dhcpLeases) {
				Log.d("DHCP", dhcpEntry.toString());
				String subDeviceMac = dhcpEntry.getMac().substring(2);

				// Avoid including realMauiDevice (Wi-Fi+) and fakeMauiDevice (decrement of Wi-Fi+ mac address)
				BigInteger wifiPlusMacAddress = new BigInteger(webAccess.wifiPlusMac.replace(":", ""),16);
				// Parsing as a number lets the subtraction carry across bytes: 00:11:22:33:44:00
				// minus one gives 0x0011223343FF, the value of 00:11:22:33:43:ff.
				BigInteger fakeMauiDeviceMacAddress = wifiPlusMacAddress.subtract(BigInteger.ONE);
				BigInteger deviceMacAddress = new BigInteger(dhcpEntry.getMac().replace(":", ""),16);

				// Skips both the MAC one below Wi-Fi+ and any MAC that matches Wi-Fi+ from the
				// second byte on.
				if(fakeMauiDeviceMacAddress.equals(deviceMacAddress) || subWifiPlusMacIp.equals(subDeviceMac)) {
					Log.d("MAUI", "MAUI detected : "+dhcpEntry.toString());
					continue;
				}

				MapDevice mapDevice = MapDeviceBuilder.newBuilder().createMapDevice();

				if (dhcpEntry.getIp() == null || !dhcpEntry.getIp().startsWith(subnet))
					continue;

				mapDevice.setIp(dhcpEntry.getIp() == null ? "" : dhcpEntry.getIp());
				mapDevice.setMac(dhcpEntry.getMac());
				mapDevice.setHostname(dhcpEntry.getHostname());
				// Online starts false; any change comes only from setConnectionType, which
				// receives the wireless and ARP lists.
				mapDevice.setOnline(false);

				webAccess.setConnectionType(mapDevice, wirelessStations, wirelessStations5G, arpEntries);

				devices.put(mapDevice.getMac(), mapDevice);
			}
		} catch (Exception exception) {
			Log.e(LOG_TAG, "Refreshing devices", exception);
			throw new LoginExpiredException(exception);
		}

		// Order follows the HashMap, not the lease order.
		return new ArrayList<MapDevice>(devices.values());
	}

	@Override
	public FiberStatus isFiberOn() throws LoginExpiredException {
		// Chile and Argentina use the inherited CLI query; every other flavor asks the web helper.
		if(Flavor.isChile() || Flavor.isArgentina()) {
			return super.isFiberOn();
		}
		return webAccess.isFiberOn();
	}

	@Override
	public String getFirmwareVersion() throws LoginExpiredException {
		// Argentina matches this first test, so only Chile reaches the inherited version below.
		if(Flavor.isSpain() || Flavor.isArgentina()) {
			try {
				Response response = webAccess.sendGet(cpeInfoUrl + "cpe?action=getInfo");
				return mapFirmwareVersion(response.body());
			} catch (Exception exception) {
				// Both request and parse failures are reported as an expired login.
				throw new LoginExpiredException(exception);
			}
		} else if(Flavor.isChile() || Flavor.isArgentina()) {
			return super.getFirmwareVersion();
		}
   	    return webAccess.getFirmwareVersion();
	}

	@Override
	public boolean isVoiceProvisioned() throws LoginExpiredException {
		// Same flavor split as isFiberOn.
		if(Flavor.isChile() || Flavor.isArgentina())
			return super.isVoiceProvisioned();
		return webAccess.isVoiceProvisioned();
	}
	
	@Override
	public boolean isTVProvisioned() throws LoginExpiredException {
		if(Flavor.isChile() || Flavor.isArgentina())
			return super.isTVProvisioned();
		return webAccess.isTVProvisioned();
	}

	@Override
	public boolean isTelephoneOn() throws LoginExpiredException {
		if(Flavor.isChile() || Flavor.isArgentina())
			return super.isTelephoneOn();
		return webAccess.isTelephoneOn();
	}
	
	@Override
	public String getModel() {
		if(Flavor.isChile() || Flavor.isArgentina()) {
			// super.getModel() is called twice; when it returns null the result is "HGU Askey
			// RTF3505VW-D112".
			String modelFromSuper = super.getModel() == null ? "RTF3505VW-D112" : super.getModel();
			return "HGU Askey " + modelFromSuper;
		}
		return webAccess.getModel();
	}

	@Override
	public String getBrasilWanMac() {
		// Only the Brasil flavor asks the web helper; all others get null.
		if(Flavor.isBrasil()) {
			return webAccess.getBrasilWanMac();
		}
		return null;
	}


}
