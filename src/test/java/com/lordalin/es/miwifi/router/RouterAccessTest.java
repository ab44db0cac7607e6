package com.lordalin.es.miwifi.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordalin.es.miwifi.RouterAccess;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.exceptions.RouterException;
import com.lordalin.es.miwifi.router.implementation.routers.UnknownRouterWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.Request;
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
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The router jobs, through RouterAccess as the app builds it, against the stand-in HFC router. */
@RunWith(RobolectricTestRunner.class)
public class RouterAccessTest {

  private static final String PASSWORD = "abcdefghijkl";
  private static final String PHONE = "AA:BB:CC:00:00:01";
  private static final String TV = "AA:BB:CC:00:00:02";
  /** What the app's own Wi-Fi reports as the channel, used when the router gives none. */
  private static final int ANDROID_CHANNEL = 1;

  private RouterStandIn router;
  private RouterIntegration integration;
  private RouterAccess access;

  /** The app side as the router layer sees it, on the stand-in's network. */
  private static class Integration implements RouterIntegration {
    private final String prefix;

    Integration(String gateway) {
      prefix = gateway.substring(0, gateway.lastIndexOf('.') + 1);
    }

    @Override public String getNetworkStringPrefix() { return prefix; }
    @Override public String getNormalWifiSsid() { return null; }
    @Override public String getNormalWifiPassword() { return null; }
    @Override public String getNormalWifiGuestSsid() { return null; }
    @Override public String getNormalWifiGuestPassword() { return null; }
    @Override public String getWifiPlusSsid() { return null; }
    @Override public String getWifiPlusPassword() { return null; }
    @Override public String getWifiPlusBssid() { return ""; }
    @Override public void setLastReadedFiberPow(double fiberPow) { }
    @Override public void persistCurrentProfile() { }
    @Override public String getRouterCookie() { return null; }
    @Override public void storeRouterCookie(String cookie) { }
    @Override public boolean checkInternetStatus() { return true; }
    @Override public boolean checkTvStatus() { return false; }
    @Override public String getCurrentGatewayMac() { return null; }
    @Override public String getCurrentGatewayIp() { return null; }
    @Override public boolean isMachineAlive(String ip) { return false; }
    @Override public Map<String, String> discoverOnlineDevices() { return new HashMap<>(); }
    @Override public String getGuestAcronym() { return null; }
    @Override public List<BasePort> getBasePortList() { return new ArrayList<>(); }
    @Override public List<BasePort> getOnlineBasePortList() { return new ArrayList<>(); }
    @Override public int getChannelFromAndroidApi() { return ANDROID_CHANNEL; }
    @Override public boolean isModeWithoutHgu() { return false; }
    @Override public void sendAutoLoginEvent(String routerIp) { }
    @Override public HashMap<Request.RequestType, Request> getRequests() { return new HashMap<>(); }
    @Override public String flavorProvider() { return "country_ar"; }
  }

  @Before
  public void startRouter() throws Exception {
    router = new RouterStandIn(PASSWORD);
    router.start();
    router.connectWifiClient(PHONE, "127.0.0.10", "phone");
    router.connectWiredClient(TV, "127.0.0.11", "tv");
    integration = new Integration(router.getAddress());
    access = new RouterAccess(RouterManufacturer.HFC_ASKEY, router.getAddress(), PASSWORD, integration);
  }

  @After
  public void stopRouter() {
    router.stop();
  }

  @Test
  public void detectsTheModelAtTheGatewayAndNoRouterWhereNothingAnswers() throws Exception {
    UnknownRouterWebAccess detection = new UnknownRouterWebAccess(router.getAddress(), "", integration);
    assertEquals(RouterManufacturer.HFC_ASKEY, detection.guessManufacturer());

    router.stop();
    assertEquals(RouterManufacturer.NO_ROUTER, detection.guessManufacturer());
  }

  @Test
  public void logsInWithThePasswordAndAWrongOneLeavesTheRouterUnreadable() throws Exception {
    RouterAccess wrong = new RouterAccess(RouterManufacturer.HFC_ASKEY, router.getAddress(), "lkjihgfedcba", integration);
    try {
      wrong.getBothBaseWifiConfiguration();
      fail("The router answered without a valid login");
    } catch (RouterException expected) {
    }
    assertEquals(0, router.getLogins());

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

    access.setNormalWifiGuestEnabled(false, "Visitors");
    assertFalse(access.getBothBaseWifiConfiguration().getBaseWifi().isWifiGuestOn());
  }

  @Test
  public void listsBlocksAndUnblocksDevices() throws Exception {
    Map<String, ConnectionType> devices = new HashMap<>();
    for (MapDevice device : access.refreshMapDevices()) {
      assertTrue(device.isOnline());
      devices.put(device.getMac(), device.getConnectionType());
    }
    assertEquals(ConnectionType.WIFI, devices.get(PHONE));
    assertEquals(ConnectionType.ETHERNET, devices.get(TV));
    assertEquals(2, devices.size());

    assertTrue(access.blockDeviceByMac(PHONE));
    assertTrue(access.blockDeviceByMac(TV));
    assertEquals(new HashSet<>(List.of(PHONE, TV)), access.getBlockedDevices());
    List<String> online = new ArrayList<>();
    for (MapDevice device : access.refreshMapDevices()) {
      online.add(device.getMac());
    }
    assertEquals(Collections.singletonList(TV), online);

    assertTrue(access.unblockDeviceByMac(PHONE));
    assertEquals(Collections.singleton(TV), access.getBlockedDevices());
  }

  @Test
  public void readsAndChangesTheChannel() throws Exception {
    assertEquals(6, access.getWifiChannel());
    access.changeWifiChannel(11);
    assertEquals(11, access.getWifiChannel());
  }

  @Test
  public void checksTheServices() throws Exception {
    assertEquals(FiberStatus.GREAT, access.isFiberOn());
    assertArrayEquals(new boolean[]{true, false, false, false}, access.isCableOn());

    router.setWanUp(false);
    assertEquals(FiberStatus.DISCONNECTED, access.isFiberOn());
  }

  @Test
  public void logsInAgainWhenTheSessionHasExpired() throws Exception {
    assertEquals(6, access.getWifiChannel());
    assertEquals(1, router.getLogins());

    router.expireSessions();
    assertEquals(6, access.getWifiChannel());
    assertEquals(2, router.getLogins());
  }
}
