/*
 * Holds a network set as its raw protobuf bytes and decodes fields only when asked: getVersion
 * reads varint field 1, and getEntriesList parses each length-delimited field 2 as a
 * NetworkEntryMessage, both through the WireMessage readers. The Builder writes the same two
 * fields by appending them. So toBuilder followed by setVersion leaves two field-1 values, and
 * getVersion returns the later one. ProtoConverter.toResourceSet reads these getters.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.util.List;

/** The versioned set of an account's networks, as the netbox API sends it. */
public final class NetworkSetMessage extends WireMessage {

    /**
     * Built over empty bytes, so every getter on it reads its default: version 0 and an empty
     * entry list.
     */
    private static final NetworkSetMessage DEFAULT_INSTANCE = new NetworkSetMessage(ByteString.EMPTY);
    public static final Parser<NetworkSetMessage> PARSER = parser(NetworkSetMessage::new);

    private NetworkSetMessage(ByteString bytes) {
        super(bytes);
    }

    public static NetworkSetMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Reads one length-delimited message, leaving the rest of the stream unread. */
    public static NetworkSetMessage parse(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    @Override
    public NetworkSetMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<NetworkSetMessage> getParserForType() {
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

    /**
     * Re-scans and re-parses the bytes on each call; a malformed entry throws, and no partial list
     * is returned.
     */
    public List<NetworkEntryMessage> getEntriesList() throws InvalidProtocolBufferException {
        return getMessages(2, NetworkEntryMessage.PARSER);
    }

    public static final class Builder extends WireMessage.Builder<NetworkSetMessage, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, NetworkSetMessage::new);
        }

        public Builder setVersion(long value) {
            return put(1, value);
        }

        /**
         * Appends, never replaces: three calls give three entries, in call order.
         */
        public Builder addEntries(NetworkEntryMessage value) {
            return put(2, value);
        }
    }
}
