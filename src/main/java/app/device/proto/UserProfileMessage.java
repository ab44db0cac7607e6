/*
 * Stores a profile as wire bytes and maps eighteen field numbers onto getters and builder setters:
 * strings as length-delimited fields, numbers, dates and the flag as varints, and alert emails as
 * repeated field 14. Each getter re-scans the bytes and takes the last value of its field,
 * defaulting to "" or 0, and each setter appends a field. ProtoConverter fills the Builder from a
 * UserProfile and reads the getters back, passing the two alert-type ints through enumAt.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.util.List;

/** A user profile as the netbox API sends and takes it (see ProtoConverter). */
public final class UserProfileMessage extends WireMessage {

    /**
     * Empty bytes: every string reads "", every number 0, the flag false and the email list empty.
     */
    private static final UserProfileMessage DEFAULT_INSTANCE = new UserProfileMessage(ByteString.EMPTY);
    public static final Parser<UserProfileMessage> PARSER = parser(UserProfileMessage::new);

    private UserProfileMessage(ByteString bytes) {
        super(bytes);
    }

    public static UserProfileMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Reads one length-delimited message, leaving the rest of the stream unread. */
    public static UserProfileMessage parse(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    @Override
    public UserProfileMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<UserProfileMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return new Builder().mergeFrom(this);
    }

    public String getUserId() {
        return getString(1);
    }

    public String getUserName() {
        return getString(2);
    }

    public String getAccountType() {
        return getString(3);
    }

    /**
     * The varint is read as a 64-bit value and narrowed, so a negative int written by
     * setMaxNetworks survives: -1 goes out as a ten-byte varint and reads back as -1.
     */
    public int getMaxNetworks() {
        return (int) getLong(4);
    }

    /**
     * Kept as a raw long; ProtoConverter.toUserProfile hands it on without conversion.
     */
    public long getExpiryDate() {
        return getLong(5);
    }

    public int getNetworkCount() {
        return (int) getLong(6);
    }

    public String getClientToken() {
        return getString(7);
    }

    public String getProfilePictureUrl() {
        return getString(8);
    }

    public String getEmail() {
        return getString(9);
    }

    public String getAnonUserId() {
        return getString(10);
    }

    public String getTimezone() {
        return getString(11);
    }

    public long getRegistrationDate() {
        return getLong(12);
    }

    /**
     * Any non-zero varint counts as true; setSubscribedToNewsletter writes 1 or 0.
     */
    public boolean getSubscribedToNewsletter() {
        return getLong(13) != 0;
    }

    /**
     * Returns a new list of every field-14 value in wire order, so duplicates are kept.
     */
    public List<String> getAlertEmailsList() {
        return getStrings(14);
    }

    /**
     * A position in UserProfile.AlertMailType, not a code of its own; 0 also stands for an absent
     * field.
     */
    public int getAlertMailType() {
        return (int) getLong(15);
    }

    public int getAlertMessageType() {
        return (int) getLong(16);
    }

    public String getFirstName() {
        return getString(17);
    }

    public String getLastName() {
        return getString(18);
    }

    public static final class Builder extends WireMessage.Builder<UserProfileMessage, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, UserProfileMessage::new);
        }

        /**
         * Like every setter here, a null value is ignored and a second call appends rather than
         * replaces, so the later value is the one getUserId returns.
         */
        public Builder setUserId(String value) {
            return put(1, value);
        }

        public Builder setUserName(String value) {
            return put(2, value);
        }

        public Builder setAccountType(String value) {
            return put(3, value);
        }

        public Builder setMaxNetworks(int value) {
            return put(4, value);
        }

        public Builder setExpiryDate(long value) {
            return put(5, value);
        }

        public Builder setNetworkCount(int value) {
            return put(6, value);
        }

        public Builder setClientToken(String value) {
            return put(7, value);
        }

        public Builder setProfilePictureUrl(String value) {
            return put(8, value);
        }

        public Builder setEmail(String value) {
            return put(9, value);
        }

        public Builder setAnonUserId(String value) {
            return put(10, value);
        }

        public Builder setTimezone(String value) {
            return put(11, value);
        }

        public Builder setRegistrationDate(long value) {
            return put(12, value);
        }

        /**
         * Boxed to Boolean, so put writes it with writeBool rather than as a number.
         */
        public Builder setSubscribedToNewsletter(boolean value) {
            return put(13, value);
        }

        /**
         * Repeated field: each call adds one email, and the call order is the order
         * getAlertEmailsList returns.
         */
        public Builder addAlertEmails(String value) {
            return put(14, value);
        }

        public Builder setAlertMailType(int value) {
            return put(15, value);
        }

        public Builder setAlertMessageType(int value) {
            return put(16, value);
        }

        public Builder setFirstName(String value) {
            return put(17, value);
        }

        public Builder setLastName(String value) {
            return put(18, value);
        }
    }
}
