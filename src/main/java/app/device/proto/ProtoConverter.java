/*
 * Maps the hand-written wire messages onto the engine's model objects: toLicense, toUserProfile
 * and toResourceSet read a message through its getters, and toMessage goes the other way for a
 * profile. Absent wire fields reach the model as the getters' defaults (0, false, ""). Enum values
 * cross as positions and are turned back into constants by enumAt. A profile sent through
 * toMessage and read back with toUserProfile loses anonUserId, and a null alert type comes back as
 * the constant at position 0, because an omitted field reads as 0.
 */
package app.device.proto;

import com.renledex.android.fing.engine.net.HardwareAddress;
import com.renledex.android.fing.engine.netbox.License;
import com.renledex.android.fing.engine.netbox.ResourceEntry;
import com.renledex.android.fing.engine.netbox.ResourceSet;
import com.renledex.android.fing.engine.netbox.UserProfile;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Converts the netbox API's messages to the engine's netbox model and back. Enum values travel as
 * their position in the model's enum; a position the model lacks reads as null.
 */
public final class ProtoConverter {

    private ProtoConverter() {
    }

    /**
     * An out-of-range position, negatives included, gives null instead of an
     * ArrayIndexOutOfBoundsException; with three constants, position 2 gives the last one and 3
     * gives null.
     */
    private static <E extends Enum<E>> E enumAt(Class<E> type, int position) {
        E[] values = type.getEnumConstants();
        return position >= 0 && position < values.length ? values[position] : null;
    }

    public static License toLicense(LicenseMessage message) {
        License license = new License();
        license.setLicenseId(message.getLicenseId());
        license.setCustomerId(message.getCustomerId());
        license.setState(enumAt(License.LicenseState.class, message.getState()));
        // The wire value is taken as milliseconds since the epoch, so an absent expiry becomes a
        // Date at the epoch rather than null.
        license.setExpiryDate(new Date(message.getExpiryDate()));
        license.setGrantDiscovery(message.getGrantDiscovery());
        license.setGrantEnrichment(message.getGrantEnrichment());
        license.setGrantAccount(message.getGrantAccount());
        license.setNote(message.getNote());
        license.setGrantAlerts(message.getGrantAlerts());
        return license;
    }

    public static UserProfile toUserProfile(UserProfileMessage m) {
        return new UserProfile(m.getUserId(), m.getUserName(), m.getAccountType(), m.getMaxNetworks(),
                m.getExpiryDate(), m.getNetworkCount(), m.getClientToken(), m.getProfilePictureUrl(),
                m.getEmail(), m.getAnonUserId(), m.getTimezone(), m.getRegistrationDate(),
                m.getSubscribedToNewsletter(), m.getAlertEmailsList(),
                enumAt(UserProfile.AlertMailType.class, m.getAlertMailType()),
                enumAt(UserProfile.AlertMessageType.class, m.getAlertMessageType()),
                m.getFirstName(), m.getLastName());
    }

    public static ResourceSet toResourceSet(NetworkSetMessage message) throws InvalidProtocolBufferException {
        List<ResourceEntry> entries = new ArrayList<ResourceEntry>();
        // getEntriesList parses all entries up front, so one malformed entry makes the whole
        // conversion throw.
        for (NetworkEntryMessage entry : message.getEntriesList()) {
            List<HardwareAddress> addresses = new ArrayList<HardwareAddress>();
            for (String address : entry.getAddressesList()) {
                HardwareAddress parsed = HardwareAddress.parse(address);
                // Addresses that HardwareAddress.parse rejects with null are dropped, so an entry
                // can end up with fewer addresses than it carried, or none.
                if (parsed != null) {
                    addresses.add(parsed);
                }
            }
            entries.add(new ResourceEntry(entry.getVersion(), entry.getName(), entry.getModified(),
                    addresses, entry.getDescription()));
        }
        return new ResourceSet(message.getVersion(), entries);
    }

    /** The profile as putProfile sends it; UserProfile offers no reader of its anonUserId. */
    public static UserProfileMessage toMessage(UserProfile profile) {
        // Null strings from the profile are skipped by the builder's put, so they go out as absent
        // fields and read back as "".
        UserProfileMessage.Builder builder = UserProfileMessage.newBuilder()
                .setUserId(profile.getUserId())
                .setUserName(profile.getUserName())
                .setAccountType(profile.getAccountType())
                .setMaxNetworks(profile.getMaxNetworks())
                .setExpiryDate(profile.getExpiryDate())
                .setNetworkCount(profile.getNetworkCount())
                .setClientToken(profile.getClientToken())
                .setProfilePictureUrl(profile.getProfilePictureUrl())
                .setEmail(profile.getEmail())
                .setTimezone(profile.getTimezone())
                .setRegistrationDate(profile.getRegistrationDate())
                .setSubscribedToNewsletter(profile.isSubscribedToNewsletter())
                .setFirstName(profile.getFirstName())
                .setLastName(profile.getLastName());
        // A null list sends no field 14, and so does an empty list, so the two look the same on
        // the wire.
        if (profile.getAlertEmails() != null) {
            for (String email : profile.getAlertEmails()) {
                builder.addAlertEmails(email);
            }
        }
        // Omitting the field rather than sending a marker value makes it read back as 0, that is,
        // position 0.
        if (profile.getAlertMailType() != null) {
            builder.setAlertMailType(profile.getAlertMailType().ordinal());
        }
        if (profile.getAlertMessageType() != null) {
            builder.setAlertMessageType(profile.getAlertMessageType().ordinal());
        }
        return builder.build();
    }
}
