/*
 * Contract for an account-backed service. It keeps a set of resource entries, registers discovered
 * devices against it, fetches licenses and user profiles, and reports changes to registered
 * ServiceListeners. The lifecycle runs through start, stop, setEnabled and logout, and
 * getEntryList reports the current ServiceState.
 */
package com.renledex.android.fing.engine.netbox;

import com.renledex.android.fing.engine.DiscoveryService;
import com.renledex.android.fing.engine.net.HardwareAddress;

public interface AccountService {
    void refresh();

    boolean contains(DiscoveryService.DiscoveryResult node);

    /**
     * The outcome arrives through the callback, not as a return value.
     */
    void register(DiscoveryService.DiscoveryResult node, String alias, String note, ResultCallback<DiscoveryService.DiscoveryResult> callback);

    boolean removeDevice(DiscoveryService.DiscoveryResult node);

    void logout();

    void addListener(ServiceListener listener);

    AccessEvent getAccessEvent();

    ResourceEntry findById(String id);

    DiscoveryService.DiscoveryResult toDiscoveryResult(ResourceEntry entry);

    void removeListener(ServiceListener listener);

    boolean isLoggedIn();

    void setEnabled(boolean flag);

    ResourceEntry findByName(String name);

    ResourceEntry findByAddress(HardwareAddress address);

    License fetchLicense(String customerId, String mac, String keyStorePwd);

    boolean isRunning();

    void save();

    void start();

    ServiceState getEntryList();

    UserProfile getProfile();

    String getToken();

    void stop();

    public enum ServiceState {
        RUNNING_IDLE_OK,
        RUNNING_IDLE_ERROR,
        RUNNING_SYNC,
        DISABLED,
        STOPPED
    }

    /**
     * Callbacks for profile, entry and state changes. Implementers must handle every method,
     * because none have default bodies.
     */
    public interface ServiceListener {
        void onProfileChanged(UserProfile profile);

        void onEntriesChanged(ResourceSet entries);

        /**
         * Argument order here is old entry first, new entry second.
         */
        void onEntryReplaced(ResourceEntry oldEntry, ResourceEntry entry);

        void onSyncCompleted();

        /**
         * Argument order here is the reverse of onEntryReplaced: the new entry comes first, then
         * the old one.
         */
        void onEntryUpdated(ResourceEntry entry, ResourceEntry oldEntry, boolean sync);

        void onEntryFlagChanged(ResourceEntry defaultEntry, boolean evt);

        void onEntryFlagsChanged(ResourceEntry e, boolean modified, boolean deleted);

        void onEntryRemoved(ResourceEntry e, ResourceEntry oldEntry);

        void onStateChanged(ServiceState state);
    }

    /**
     * Reports a result through onSuccess or a failure through onError, with the exception that
     * caused it.
     */
    public interface ResultCallback<R> {
        void onSuccess(R result);

        void onError(Exception e);
    }
}
