/*
 * Wraps a DeviceState body as bytes given to WireMessage, without typed accessors. PARSER decodes
 * into instances via the private constructor. Builder starts from the empty default instance, and
 * newBuilder or toBuilder merge an existing message into it.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message DeviceState of DeviceInfo, kept as its wire fields: nothing names them. */
public final class DeviceState extends WireMessage {

    /**
     * Made from empty bytes and declared first, so it exists before PARSER's initializer runs.
     */
    private static final DeviceState DEFAULT_INSTANCE = new DeviceState(ByteString.EMPTY);
    public static final Parser<DeviceState> PARSER = parser(DeviceState::new);

    private DeviceState(ByteString bytes) {
        super(bytes);
    }

    public static DeviceState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(DeviceState prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public DeviceState getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DeviceState> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<DeviceState, Builder> {
        /**
         * Private, so builders come only from this class's factory methods.
         */
        private Builder() {
            super(DEFAULT_INSTANCE, DeviceState::new);
        }
    }
}
