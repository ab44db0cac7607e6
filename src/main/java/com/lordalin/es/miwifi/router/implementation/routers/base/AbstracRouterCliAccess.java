/*
 * Drives a router over an ssh command line. Reads go through read(), which sends a show command
 * and turns any failure into LoginExpiredException. Writes go through change(), which sends a set
 * command and then save when saveCommand() says so. Both end in command(), which opens the one ssh
 * session on first use with the fixed admin user and the web password. The paired web access,
 * built by the subclass in the constructor, does the login, gives the router URL and carries the
 * HTTP request for the firmware data. The show map_info output feeds the leases, the ARP table,
 * the Wi-Fi stations and the cable flags, and getNetworkDevicesFromMap joins these into one device
 * list.
 */
package com.lordalin.es.miwifi.router.implementation.routers.base;

import android.util.Log;

import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.clients.JSCHClientImpl;
import com.lordalin.es.miwifi.router.clients.SSHClient;
import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.RouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.anotations.Ssh;
import com.lordalin.es.miwifi.router.implementation.parsers.CliParser;
import com.lordalin.es.miwifi.router.models.ArpEntry;
import com.lordalin.es.miwifi.router.models.BaseWifi;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.DHCPEntry;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Base of the routers driven through their command line over ssh. The web access of the same
 * router checks the password and serves the few pages the command line lacks.
 */
@Ssh
public abstract class AbstracRouterCliAccess<W extends AbstractRouterWebAccess> implements RouterWebAccess {

    /**
     * Address of the router's information service, which serves the firmware data. It is a
     * setting: a run points it at the router it talks to.
     */
    public static String cpeInfoUrl = "http://192.168.1.1:16667/";

    /**
     * The ssh login always uses this user, with the web password given to the constructor, on the
     * standard ssh port.
     */
    private static final String SSH_USER = "admin";
    private static final int SSH_PORT = 22;

    /**
     * The show commands whose text CliParser reads. map_info alone feeds the leases, the ARP
     * table, the stations and the cable state, so each of those calls sends it again.
     */
    private static final String MAP_INFO = "show map_info";
    private static final String WIFI_INFO = "show wifi";
    private static final String STATUS_INFO = "show status";

    /**
     * Tag for the Android log: the simple name of the concrete subclass, so log lines name the
     * actual router class.
     */
    public String LOG_TAG = getClass().getSimpleName();

    /**
     * Built once by createWebAccess in the constructor and not replaced here. Login, logout, the
     * router URL and the firmware request go through it, and its uxIntegration is the app hook
     * that the parser calls get.
     */
    protected W webAccess;

    /**
     * Set as the band steering BSSID on both radios in getBothBaseWifiConfiguration.
     */
    protected String second5gBssid;

    private final String ip;
    private final String password;
    private final SSHClient sshClient;

    public AbstracRouterCliAccess(String ip, String webPassword, String second5gBssid, RouterIntegration uxIntegration) {
        // Uses a JSch based client; the other constructor takes any SSHClient, so a test can pass
        // its own.
        this(ip, webPassword, second5gBssid, uxIntegration, new JSCHClientImpl());
    }

    public AbstracRouterCliAccess(String ip, String webPassword, String second5gBssid, RouterIntegration uxIntegration,
                                  SSHClient sshClient) {
        this.ip = ip;
        this.password = webPassword;
        this.sshClient = sshClient;
        // Stored first: createWebAccess hands it on to the web class.
        this.second5gBssid = second5gBssid;
        // This runs inside the base constructor, so a subclass's createWebAccess runs before the
        // subclass's own fields are set. It must rely only on its arguments and on second5gBssid.
        this.webAccess = createWebAccess(ip, webPassword, uxIntegration);
        // Seeds the Wi-Fi Plus MAC with the BSSID the app saved; getBothBaseWifiConfiguration
        // later overwrites it with the one the router reports.
        this.webAccess.wifiPlusMac = uxIntegration.getWifiPlusBssid();
    }

    protected abstract W createWebAccess(String ip, String password, RouterIntegration uxIntegration);

    /** @return True when the router keeps a change only after a save command. */
    protected boolean saveCommand() {
        // With true, each change sends a second command, save, after the set command; a subclass
        // that returns false sends the set command alone.
        return true;
    }

    /** Sends a command, opening the ssh session first when there is none. */
    protected String command(String command) throws Exception {
        // The session is opened on first use and reused after that. After a disconnect (logout,
        // closeSshSession or restartRouter) the next command connects again.
        if (!sshClient.isConnected()) {
            sshClient.connect(SSH_USER, password, ip, SSH_PORT);
        }
        return sshClient.sendCommand(command);
    }

    /**
     * Failures split in two: an IOException becomes ConnectionAbortException, and any other
     * failure becomes LoginExpiredException. If the set command fails, save is not sent.
     */
    private void change(String command) throws LoginExpiredException, ConnectionAbortException {
        try {
            command(command);
            if (saveCommand()) {
                command("save");
            }
        } catch (IOException e) {
            throw new ConnectionAbortException(e);
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        }
    }

    private String read(String command) throws LoginExpiredException {
        try {
            return command(command);
        } catch (Exception e) {
            // The failure is logged with the command as its message. Every failure, lost
            // connection or not, is then reported as an expired login.
            Log.e(LOG_TAG, command, e);
            throw new LoginExpiredException(e);
        }
    }

    protected String mapFirmwareVersion(String response) {
        return CliParser.mapFirmwareVersion(response);
    }

    protected List<DHCPEntry> getDhcpLeases() throws LoginExpiredException {
        return CliParser.mapConnectedDHCPDevices(read(MAP_INFO), webAccess.uxIntegration);
    }

    protected List<ArpEntry> getArpDevices() throws LoginExpiredException {
        return CliParser.mapConnectedArpDevices(read(MAP_INFO));
    }

    /** Reads the Wi-Fi clients of both radios from the map_info output. */
    protected List<WirelessStation> mapStations(String mapInfo) {
        // Overridable, so a subclass can read its own map_info layout; stations() filters the
        // result by interface.
        return CliParser.mapConnectedDevicesHGU(mapInfo, webAccess.uxIntegration);
    }

    /**
     * Keeps the stations whose interface equals ifc exactly, for example CliParser.NORMAL_WIFI_IFC
     * for the normal Wi-Fi list. Each call reads map_info afresh.
     */
    private List<WirelessStation> stations(String ifc) throws LoginExpiredException {
        List<WirelessStation> stations = new ArrayList<>();
        for (WirelessStation station : mapStations(read(MAP_INFO))) {
            if (ifc.equals(station.getIfc())) {
                stations.add(station);
            }
        }
        return stations;
    }

    @Override
    public void login() throws LoginFailedException, LoginFailedPasswordErrorException, TooManyFailsException {
        webAccess.login();
    }

    @Override
    public void logout() {
        // The ssh session closes first, then the web session.
        sshClient.disconnect();
        webAccess.logout();
    }

    @Override
    public String getRouterUrl() {
        return webAccess.getRouterUrl();
    }

    @Override
    public boolean hasWifiPlus() {
        return true;
    }

    @Override
    public boolean canBlockMac() {
        return true;
    }

    @Override
    public boolean canManageWifiGuest() {
        return true;
    }

    @Override
    public void set5GWifiGuestEnabled(boolean enable, String newSSID) throws LoginExpiredException {
        // Only the normal guest network has commands here (wifi1 in the setters below); each 5 GHz
        // guest setter throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestSsid(String newSSID) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set5GWifiGuestPassword(String newPass) throws LoginExpiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getBlockedMacs() throws LoginExpiredException {
        return CliParser.mapBlockedMaps(read("show blacklist"));
    }

    @Override
    public boolean blockDeviceByMac(String macAddress) throws LoginExpiredException {
        try {
            // The method declares only LoginExpiredException, so a lost connection is reported as
            // one too. It returns true whenever no exception was thrown; the blacklist is not read
            // back.
            change("add blacklist " + macAddress);
        } catch (ConnectionAbortException e) {
            throw new LoginExpiredException(e);
        }
        return true;
    }

    @Override
    public boolean unblockDeviceByMac(String macAddress) throws LoginExpiredException {
        try {
            // Same conversion as in blockDeviceByMac; the MAC goes into the command as given.
            change("del blacklist " + macAddress);
        } catch (ConnectionAbortException e) {
            throw new LoginExpiredException(e);
        }
        return true;
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations() throws LoginExpiredException {
        return stations(CliParser.NORMAL_WIFI_IFC);
    }

    @Override
    public List<WirelessStation> getAuthenticatedWirelessStations5G() throws LoginExpiredException {
        return stations(CliParser.WIFI_PLUS_IFC);
    }

    @Override
    public String getFirmwareVersion() throws LoginExpiredException {
        try {
            // This goes over HTTP, not ssh: the firmware data comes from cpeInfoUrl through the
            // web access, with its session headers. Any failure, including one while parsing the
            // answer, becomes LoginExpiredException.
            return mapFirmwareVersion(webAccess.sendGet(cpeInfoUrl + "cpe?action=getInfo").body());
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        }
    }

    @Override
    public boolean[] isCableOn() throws LoginExpiredException {
        return CliParser.isCableOn(read(MAP_INFO), webAccess.uxIntegration);
    }

    @Override
    public boolean isVoiceProvisioned() throws LoginExpiredException {
        return CliParser.isVoiceProvisioned(read(STATUS_INFO));
    }

    @Override
    public boolean isTVProvisioned() throws LoginExpiredException {
        return CliParser.isTvProvisioned(read(STATUS_INFO));
    }

    @Override
    public boolean isCliRouter() {
        return true;
    }

    @Override
    public void openSshSession() throws Exception {
        if (!sshClient.isConnected()) {
            sshClient.connect(SSH_USER, password, ip, SSH_PORT);
        }
    }

    @Override
    public void closeSshSession() throws Exception {
        sshClient.disconnect();
    }

    /** @return The number on the line "SIP client register NUMBER up", or UNDEFINED. */
    @Override
    public String registeredPhoneNumber() throws LoginExpiredException {
        // Example: the line "SIP client register 100 up" splits on whitespace into five fields.
        // fields[0] is SIP and fields[2] is register, so "100" is returned. A line with four
        // fields or fewer is skipped even if it would match.
        Scanner scanner = new Scanner(read(STATUS_INFO));
        while (scanner.hasNextLine()) {
            String[] fields = scanner.nextLine().trim().split("\\s+");
            if (fields.length > 4 && "SIP".equals(fields[0]) && "register".equals(fields[2])) {
                return fields[3];
            }
        }
        // The same text the web routers return when no number is known.
        return "UNDEFINED";
    }

    @Override
    public FiberStatus isFiberOn() throws LoginExpiredException {
        return CliParser.isFiberOn(read(STATUS_INFO), webAccess.uxIntegration);
    }

    @Override
    public int getNormalWifiChannel() throws LoginExpiredException {
        // Each channel is read with its own show command; only the normal Wi-Fi channel can be
        // changed here.
        return CliParser.mapChannelNumber(read("show wifi channel"));
    }

    @Override
    public int getWifiPlusChannel() throws LoginExpiredException {
        return CliParser.mapChannelNumber(read("show wifi_plus channel"));
    }

    @Override
    public void changeWifiChannel(int channel) throws LoginExpiredException, ConnectionAbortException {
        // Applies to the normal Wi-Fi; the channel number goes into the set command as given.
        change("set wifi channel " + channel);
    }

    /** The command line does not tell the model; subclasses name it. */
    @Override
    public String getModel() {
        return null;
    }

    @Override
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException {
        // One show wifi reading feeds both radios. The wifi section also gets the guest data; the
        // wifi_plus section does not.
        String config = read(WIFI_INFO);
        BaseWifi baseWifi = CliParser.mapWifiConfiguration(config, "wifi");
        CliParser.mapWifiGuest(config, baseWifi);
        baseWifi.setBandSteeringBssid(second5gBssid);
        BaseWifi baseWifi5G = CliParser.mapWifiConfiguration(config, "wifi_plus");
        baseWifi5G.setBandSteeringBssid(second5gBssid);
        // Shared state: from here on the web access uses the BSSID the router reports, not the one
        // saved in the app.
        webAccess.wifiPlusMac = baseWifi5G.getBssid();
        BothBaseWifi bothBaseWifi = new BothBaseWifi();
        bothBaseWifi.setBaseWifi(baseWifi);
        bothBaseWifi.setBaseWifi5G(baseWifi5G);
        return bothBaseWifi;
    }

    /** The second argument is the guest network's name; an empty one keeps the current name. */
    @Override
    public void setNormalWifiGuestEnabled(boolean enable, String ssid) throws LoginExpiredException, ConnectionAbortException {
        // A null or empty name sends only the status command. Otherwise the name is set and saved
        // before the status, and if the name change fails the status is not sent.
        if (ssid != null && !ssid.isEmpty()) {
            change("set wifi1 ssid " + ssid);
        }
        change("set wifi1 status " + (enable ? "on" : "off"));
    }

    @Override
    public void setNormalWifiGuestSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi1 ssid " + ssid);
    }

    @Override
    public void setNormalWifiGuestPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi1 password " + password);
    }

    @Override
    public void setNormalWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi ssid " + ssid);
    }

    @Override
    public void setNormalWifiPassword(String password) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi password " + password);
    }

    @Override
    public void set5GWifiSsid(String ssid) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi_plus ssid " + ssid);
    }

    @Override
    public void set5GWifiPasword(String password) throws LoginExpiredException, ConnectionAbortException {
        change("set wifi_plus password " + password);
    }

    /** The router drops the session while it restarts, so a lost connection counts as done. */
    @Override
    public void restartRouter() throws LoginExpiredException, ConnectionAbortException {
        try {
            // No save is sent; the IOException branch below is the expected end of the session.
            command("reboot");
        } catch (IOException e) {
            Log.w(LOG_TAG, "Connection closed by the restart");
        } catch (Exception e) {
            throw new LoginExpiredException(e);
        } finally {
            // Runs on every outcome, so the next command opens a new session to the restarted
            // router.
            sshClient.disconnect();
        }
    }

    @Override
    public String getBrasilWanMac() {
        return null;
    }

    @Override
    public boolean isTvOn() throws LoginExpiredException {
        // The answer comes from the app's own check, not from the router.
        return webAccess.uxIntegration.checkTvStatus();
    }

    @Override
    public boolean isTelephoneOn() throws LoginExpiredException {
        return CliParser.isTelephoneOn(read(STATUS_INFO));
    }

    @Override
    public boolean isInternetOn() throws LoginExpiredException {
        return webAccess.uxIntegration.checkInternetStatus();
    }

    /**
     * The DHCP leases in the router's subnet, online and typed by the Wi-Fi interface that lists
     * them, or as cabled when only the ARP table has them.
     */
    @Override
    public List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException {
        // Keyed by MAC, so when two leases share one MAC only the last one read is kept.
        Map<String, MapDevice> devices = new HashMap<>();
        String subnet = webAccess.uxIntegration.getNetworkStringPrefix();
        // Both station lists and the ARP table are read before the loop, each with its own show
        // map_info call.
        List<WirelessStation> stations = getAuthenticatedWirelessStations();
        List<WirelessStation> stations5G = getAuthenticatedWirelessStations5G();
        List<ArpEntry> arpEntries = getArpDevices();
        for (DHCPEntry entry : getDhcpLeases()) {
            if (entry.getIp() == null || !entry.getIp().startsWith(subnet)) {
                continue;
            }
            MapDevice device = MapDeviceBuilder.newBuilder().setMac(entry.getMac()).setIp(entry.getIp())
                    .setHostname(entry.getHostname()).setConnectionType(ConnectionType.UNKNOWN).createMapDevice();
            // The order decides the type. The normal Wi-Fi list is checked first, so a MAC in both
            // lists becomes WIFI, and the ARP table is looked at only when neither list has the
            // MAC.
            if (contains(stations, device.getMac())) {
                device.setConnectionType(ConnectionType.WIFI);
                device.setOnline(true);
            } else if (contains(stations5G, device.getMac())) {
                device.setConnectionType(ConnectionType.WIFI_PLUS);
                device.setOnline(true);
            } else {
                // The ARP MAC is trimmed before comparing, and the loop goes on after a match,
                // which only sets the same values again. Leases matched nowhere keep UNKNOWN and
                // are not set online here.
                for (ArpEntry arpEntry : arpEntries) {
                    if (device.getMac().equals(MapDevice.trimMac(arpEntry.getHwAddress()))) {
                        device.setConnectionType(ConnectionType.ETHERNET);
                        device.setOnline(true);
                    }
                }
            }
            devices.put(device.getMac(), device);
        }
        return new ArrayList<>(devices.values());
    }

    /**
     * Only the station MAC goes through MapDevice.trimMac, so mac must already be in that trimmed
     * form to match.
     */
    private static boolean contains(List<WirelessStation> stations, String mac) {
        for (WirelessStation station : stations) {
            if (mac.equals(MapDevice.trimMac(station.getMac()))) {
                return true;
            }
        }
        return false;
    }
}
