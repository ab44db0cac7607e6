package com.lordalin.es.miwifi.router.implementation;

import com.lordalin.es.miwifi.router.exceptions.ConnectionAbortException;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.anotations.NoLoginRequired;
import com.lordalin.es.miwifi.router.implementation.anotations.Ssh;
import com.lordalin.es.miwifi.router.models.BothBaseWifi;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.WirelessStation;
import com.lordalin.es.miwifi.router.models.types.FiberStatus;

import java.util.List;
import java.util.Set;

/**
 * Specifies the methods that must be implemented by each router. Some methods perform a real
 * change on the router, others only obtain information from it. Methods annotated with
 * {@link NoLoginRequired} do not need a previous login; methods annotated with {@link Ssh}
 * work over an ssh session instead of the web login.
 */
public interface RouterWebAccess {

    /**
     * Effectuates the login to the router in order to access to all web pages. Once logged, this
     * router will continue logged until session expires or until it is logged out.
     * @throws LoginFailedException Exception thrown if login goes wrong.
     * @throws LoginFailedPasswordErrorException
     * @throws TooManyFailsException
     */
    void login() throws LoginFailedException, LoginFailedPasswordErrorException, TooManyFailsException;

    /**
     * Ends a logged router session. This function doesn't throw any exception.
     */
    @NoLoginRequired
    void logout();

    /**
     * @return Router web url address.
     */
    @NoLoginRequired
    String getRouterUrl();

    /**
     * @return True if router has WiFi+ capabilities to provide extra wifi coverage to clients.
     */
    @NoLoginRequired
    boolean hasWifiPlus();

    /**
     * @return True if router enables to block mac addresses.
     */
    @NoLoginRequired
    boolean canBlockMac();

    /**
     * @return True if router enables to create an specific GuestWiFi SSID.
     */
    @NoLoginRequired
    boolean canManageWifiGuest();

    /**
     * Method to enable or disable a specific GuestWiFi SSID. Only manages the 5GHz band.
     * @param enable True to enable a guest WiFi. False to disable SSID only.
     * @param newSSID The new SSID name to enable.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    void set5GWifiGuestEnabled(boolean enable, String newSSID) throws LoginExpiredException;

    /**
     * Allows to change only the ssid of the 5Ghz SSID Guest.
     * @param newSSID New SSID name.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    void set5GWifiGuestSsid(String newSSID) throws LoginExpiredException;

    /** Allows to change only the password of the 5Ghz SSID Guest.
     * @param newPass New password value.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    void set5GWifiGuestPassword(String newPass) throws LoginExpiredException;

    /**
     * @return A set of devices MAC addresses that are blocked.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    Set<String> getBlockedMacs() throws LoginExpiredException;

    /** Allow to block WiFi devices by MAC addresses.
     * @param macAddress A valid MAC address.
     * @return True if a MAC address is correctly blocked.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    boolean blockDeviceByMac(String macAddress) throws LoginExpiredException;

    /**
     * Allow to unblock WiFi devices by MAC addresses.
     * @param macAddress A valid MAC address.
     * @return True if a MAC address is correctly unblocked.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    boolean unblockDeviceByMac(String macAddress) throws LoginExpiredException;

    /**
     * @return List of all 2.4Ghz wireless devices connected to router with its static and dynamic
     * features.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    List<WirelessStation> getAuthenticatedWirelessStations() throws LoginExpiredException;

    /**
     * @return List of all 5Ghz wireless devices connected to router with its static and dynamic
     * features.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    List<WirelessStation> getAuthenticatedWirelessStations5G() throws LoginExpiredException;

    /**
     * Not marked NoLoginRequired, so the proxy logs in first. A LoginExpiredException from the
     * implementation causes one re-login and one retry.
     */
    String getFirmwareVersion() throws LoginExpiredException;


    /**
     * This method is used to know the physical state of the router cables.
     * @return An array of flags with the state of the cables.
     * @throws LoginExpiredException Exception thrown from parsing web pages when session expires.
     */
    boolean[] isCableOn() throws LoginExpiredException;

    /**
     * Used to know if phone number is provisioned
     * @return true if the phone number is provisioned
     * @throws LoginExpiredException
     */
    boolean isVoiceProvisioned() throws LoginExpiredException;

    /**
     * Used to know if Tv connection is good or not
     * @return true if tv connection is up and working
     * @throws LoginExpiredException
     */
    boolean isTVProvisioned() throws LoginExpiredException;

    ///////////     CLI METHODS   //////////////////
    @NoLoginRequired
    boolean isCliRouter();

    /**
     * The proxy skips login here only if the implementing class or its method carries Ssh. It
     * reads Ssh from the implementation, not from this interface.
     */
    @Ssh
    void openSshSession() throws Exception;

    /**
     * Same rule as openSshSession: without Ssh on the implementation, a web login runs before this
     * call.
     */
    @Ssh
    void closeSshSession() throws Exception;

    /**
     * Declares LoginExpiredException, but the proxy retries after it only on the logged-in path,
     * not on the Ssh path.
     */
    @Ssh
    String registeredPhoneNumber() throws LoginExpiredException;

    ///////////    END CLI ROUTER   //////////////////

    /////////////////// FIBER //////////////
    /**
     * It checks weather or not the WAN Fiber connection on the HGU router is
     * correctly provisioned.
     * @return          OFF    If the connection is not up.
     *                  INVENTED_PATCH If pppPath is 'upstream' but it is down
     *                  STANDARD If none of the before conditions are met
     */
    FiberStatus isFiberOn() throws LoginExpiredException;

    /**
     * Returns the wireless lan channel associated to the networks of your router.
     *
     * @return  The wireless channel.
     */
    public int getNormalWifiChannel() throws LoginExpiredException;

    /**
     * Returns the wireless lan channel associated to the WifiPlus networks of your router.
     * @return  The wireless channel.
     * @throws LoginExpiredException
     */
    public int getWifiPlusChannel() throws LoginExpiredException;

    /**
     * Any exception other than LoginExpiredException, such as ConnectionAbortException, is
     * unwrapped by the proxy and reaches the caller as thrown.
     */
    public void changeWifiChannel(int channel)
            throws LoginExpiredException, ConnectionAbortException;

    /**
     * Without NoLoginRequired, even this getter triggers a router login through the proxy, unless
     * the implementing method is annotated.
     */
    public String getModel();

    /**
     * Needs a logged session; the proxy logs in first while its logged flag is false.
     */
    public BothBaseWifi getBothBaseWifiConfiguration() throws LoginExpiredException;

    /**
     * The second argument is a password, whereas set5GWifiGuestEnabled takes an SSID. Both are
     * Strings, so swapping them still compiles.
     */
    public void setNormalWifiGuestEnabled(boolean enable, String password)
            throws LoginExpiredException, ConnectionAbortException;

    public void setNormalWifiGuestSsid(String ssid)
            throws LoginExpiredException, ConnectionAbortException;

    /**
     * The proxy logs only the class name of each argument, so the password value is not written to
     * the log.
     */
    public void setNormalWifiGuestPassword(String password)
            throws LoginExpiredException, ConnectionAbortException ;

    public void setNormalWifiSsid(String ssid)
            throws LoginExpiredException, ConnectionAbortException;

    public void setNormalWifiPassword(String password)
            throws LoginExpiredException, ConnectionAbortException;

    public void set5GWifiSsid(String ssid)
            throws LoginExpiredException, ConnectionAbortException ;

    /**
     * The proxy looks up the implementing method by this exact name and parameter types, so
     * implementations must keep the name as spelled.
     */
    public void set5GWifiPasword(String password) throws LoginExpiredException, ConnectionAbortException ;

    /**
     * If this throws, the proxy clears its logged flag, so the next call without LoginRequired
     * logs in again before it runs.
     */
    public void restartRouter() throws LoginExpiredException, ConnectionAbortException;

    /**
     * Runs through the proxy with no login and no LoginExpiredException retry.
     */
    @NoLoginRequired
    public String getBrasilWanMac();

    /**
     * @return Whether the iptv service is on.
     */
    boolean isTvOn() throws LoginExpiredException;

    /**
     * @return Whether the telephone service is on.
     */
    boolean isTelephoneOn() throws LoginExpiredException;

    /**
     * @return Whether the internet service is on.
     */
    boolean isInternetOn() throws LoginExpiredException;

    /**
     * A LoginExpiredException here triggers one re-login and one retry. A failure on the retry is
     * not caught again.
     */
    List<MapDevice> getNetworkDevicesFromMap() throws LoginExpiredException;

}
