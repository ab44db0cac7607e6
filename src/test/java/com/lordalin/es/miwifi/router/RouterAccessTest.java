/*
 * Exercises RouterAccess directly, with no UI, against a RouterStandIn that is started before each
 * test and stopped after it, so no router state crosses tests. Most tests use the access built in
 * setup with the right password for the HFC model, reading and changing the Wi-Fi, guest Wi-Fi,
 * devices, channel and service checks. Others check model detection, refusal of a wrong password
 * and a new login after sessions expire. The router's getLogins counter lets tests see how many
 * logins RouterAccess made.
 */
package com.lordalin.es.miwifi.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.preferences.Profile;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;
import standin.RouterStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The router jobs, through RouterAccess as the app builds it, against the stand-in HFC router. */
@RunWith(RobolectricTestRunner.class)
public class RouterAccessTest {

  /**
   * The router's admin password; the wrong password test uses it reversed.
   */
  private static final String PASSWORD = "abcdefghijkl";
  private static final String PHONE = "AA:BB:CC:00:00:01";
  private static final String TV = "AA:BB:CC:00:00:02";

  private RouterStandIn router;
  private RouterIntegration integration;
  private RouterAccess access;

  @Before
  public void startRouter() throws Exception {
    // A new router for each test, so its login count starts at zero.
    router = new RouterStandIn(PASSWORD);
    router.start();
    router.connectWifiClient(PHONE, "127.0.0.10", "phone");
    router.connectWiredClient(TV, "127.0.0.11", "tv");
    // Sets two miwifi.internet properties: a host under the reserved .invalid domain, which never
    // resolves, and a URL served at the router's address.
    System.setProperty("miwifi.internet.host", "internet.invalid");
    System.setProperty("miwifi.internet.url", "http://" + router.getAddress() + "/internet");
    integration = MyWifiApplication.routerIntegration;
    access = new RouterAccess(RouterManufacturer.HFC_ASKEY, router.getAddress(), PASSWORD, integration);
  }

  @After
  public void stopRouter() {
    router.stop();
  }

  @Test
  public void detectsTheModelAtTheGatewayAndNoRouterWhereNothingAnswers() throws Exception {
    // Detection reports HFC_ASKEY while the router runs; once it is stopped, the same object
    // reports NO_ROUTER instead of throwing.
    UnknownRouterWebAccess detection = new UnknownRouterWebAccess(router.getAddress(), "", integration);
    assertEquals(RouterManufacturer.HFC_ASKEY, detection.guessManufacturer());

    router.stop();
    assertEquals(RouterManufacturer.NO_ROUTER, detection.guessManufacturer());
  }

  @Test
  public void logsInWithThePasswordAndAWrongOneLeavesTheRouterUnreadable() throws Exception {
    // A wrong password must make the read throw RouterException and leave the router's login count
    // at zero.
    RouterAccess wrong = new RouterAccess(RouterManufacturer.HFC_ASKEY, router.getAddress(), "lkjihgfedcba", integration);
    try {
      wrong.getBothBaseWifiConfiguration();
      fail("The router answered without a valid login");
    } catch (RouterException expected) {
    }
    assertEquals(0, router.getLogins());

    // The right password logs in, and the router counts exactly one login.
    assertTrue(access.doLogin());
    assertEquals(1, router.getLogins());
  }

  @Test
  public void readsAndChangesTheWifiAndTheGuestWifi() throws Exception {
    BaseWifi wifi = access.getBothBaseWifiConfiguration().getBaseWifi();
    assertEquals("Home", wifi.getWifiSsid());
    assertEquals("homepassword", wifi.getWifiPassword());
    assertEquals("00:1A:2B:3C:4D:5E", wifi.getBssid());
    assertFalse(wifi.isWifiGuestOn());

    // The SSID has quotes and an ampersand, and the password has leading and trailing spaces; the
    // read back shows the SSID unchanged and the password trimmed.
    access.setNormalWifiSsid("Casa de 'Ana' & Co");
    access.setNormalWifiPassword(" new pass 1 ");
    access.setNormalWifiGuestEnabled(true, "Visitors");
    access.setNormalWifiGuestPassword("visitors pass");
    wifi = access.getBothBaseWifiConfiguration().getBaseWifi();
    assertEquals("Casa de 'Ana' & Co", wifi.getWifiSsid());
    assertEquals("new pass 1", wifi.getWifiPassword());
    assertTrue(wifi.isWifiGuestOn());
    assertEquals("Visitors", wifi.getWifiGuestSsid());
    assertEquals("visitors pass", wifi.getWifiGuestPassword());

    // Disabling the guest Wi-Fi still passes its SSID.
    access.setNormalWifiGuestEnabled(false, "Visitors");
    assertFalse(access.getBothBaseWifiConfiguration().getBaseWifi().isWifiGuestOn());
  }

  @Test
  public void listsBlocksAndUnblocksDevices() throws Exception {
    // The current profile, as pairing makes it.
    BothBaseWifi both = access.getBothBaseWifiConfiguration();
    // Keyed by the router's BSSID, with this router's Wi-Fi configuration, address, model and
    // password.
    MyWifiApplication.changeCurrentProfile(new Profile(router.getWifiBssid(), both.getBaseWifi(), both.getBaseWifi5G(),
        router.getAddress(), RouterManufacturer.HFC_ASKEY, PASSWORD, System.currentTimeMillis()));
    Map<String, ConnectionType> devices = new HashMap<>();
    // Every listed device must be online, and the phone and TV are told apart by connection type.
    for (MapDevice device : access.refreshMapDevices()) {
      assertTrue(device.isOnline());
      devices.put(device.getMac(), device.getConnectionType());
    }
    assertEquals(ConnectionType.WIFI, devices.get(PHONE));
    assertEquals(ConnectionType.ETHERNET, devices.get(TV));
    assertEquals(2, devices.size());

    // Blocking returns true for each device, and getBlockedDevices then returns both MACs as a
    // set.
    assertTrue(access.blockDeviceByMac(PHONE));
    assertTrue(access.blockDeviceByMac(TV));
    assertEquals(new HashSet<>(List.of(PHONE, TV)), access.getBlockedDevices());
    List<String> online = new ArrayList<>();
    for (MapDevice device : access.refreshMapDevices()) {
      online.add(device.getMac());
    }
    // After both are blocked, the refreshed map lists only the wired TV; the blocked Wi-Fi phone
    // drops out.
    assertEquals(Collections.singletonList(TV), online);

    assertTrue(access.unblockDeviceByMac(PHONE));
    // Unblocking the phone leaves only the TV blocked.
    assertEquals(Collections.singleton(TV), access.getBlockedDevices());
  }

  @Test
  public void readsAndChangesTheChannel() throws Exception {
    // Channel 6 is the router's value at the start of each test.
    assertEquals(6, access.getWifiChannel());
    access.changeWifiChannel(11);
    assertEquals(11, access.getWifiChannel());
  }

  @Test
  public void checksTheServices() throws Exception {
    assertEquals(FiberStatus.GREAT, access.isFiberOn());
    assertTrue(access.isInternetOn());
    assertTrue(access.isVoiceProvisioned());
    assertTrue(access.isTelephoneOn());
    // isCableOn returns four flags; only the first is true while the wired TV is connected, and
    // all are false once it is disconnected.
    assertArrayEquals(new boolean[]{true, false, false, false}, access.isCableOn());

    router.setInternetUp(false);
    router.setVoiceUp(false);
    router.disconnectClient(TV);
    assertFalse(access.isInternetOn());
    assertFalse(access.isTelephoneOn());
    assertArrayEquals(new boolean[]{false, false, false, false}, access.isCableOn());
    // With WAN down, the fiber status becomes DISCONNECTED.
    router.setWanUp(false);
    assertEquals(FiberStatus.DISCONNECTED, access.isFiberOn());
  }

  @Test
  public void logsInAgainWhenTheSessionHasExpired() throws Exception {
    // The first read makes RouterAccess log in once.
    assertEquals(6, access.getWifiChannel());
    assertEquals(1, router.getLogins());

    // After expireSessions, the next read still succeeds and the login count rises to 2, so
    // RouterAccess logs in again without being asked.
    router.expireSessions();
    assertEquals(6, access.getWifiChannel());
    assertEquals(2, router.getLogins());
  }
}
