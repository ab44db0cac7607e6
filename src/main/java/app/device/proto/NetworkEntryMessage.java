/*
 * Carries one network entry as five numbered wire fields: a long version (1), a string name (2), a
 * flag stored as an integer (3), a repeated string field of addresses (4) and a string description
 * (5). Getters read each field by number through WireMessage, and the Builder's setters write the
 * same numbers, so a built entry reads back through the matching getters.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

import java.util.List;

/** One network of a NetworkSetMessage: name, version, flag, hardware addresses, description. */
public final class NetworkEntryMessage extends WireMessage {

    private static final NetworkEntryMessage DEFAULT_INSTANCE = new NetworkEntryMessage(ByteString.EMPTY);
    public static final Parser<NetworkEntryMessage> PARSER = parser(NetworkEntryMessage::new);

    private NetworkEntryMessage(ByteString bytes) {
        super(bytes);
    }

    public static NetworkEntryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public NetworkEntryMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<NetworkEntryMessage> getParserForType() {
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

    public long getVersion() {
        return getLong(1);
    }

    public String getName() {
        return getString(2);
    }

    /**
     * Nonzero reads as true and 0 reads as false.
     */
    public boolean getModified() {
        return getLong(3) != 0;
    }

    /**
     * Field 4 is the only field read as a list, through getStrings. The other getters use the
     * single-value getString and getLong.
     */
    public List<String> getAddressesList() {
        return getStrings(4);
    }

    public String getDescription() {
        return getString(5);
    }

    public static final class Builder extends WireMessage.Builder<NetworkEntryMessage, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, NetworkEntryMessage::new);
        }

        public Builder setVersion(long value) {
            return put(1, value);
        }

        public Builder setName(String value) {
            return put(2, value);
        }

        public Builder setModified(boolean value) {
            return put(3, value);
        }

        /**
         * Takes one address per call and writes it to field 4, the field getAddressesList reads.
         * It uses the same put as the single-value setters.
         */
        public Builder addAddresses(String value) {
            return put(4, value);
        }

        public Builder setDescription(String value) {
            return put(5, value);
        }
    }
}
