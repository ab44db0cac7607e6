/*
 * Represents a DeviceExtra body as bytes stored via WireMessage, with no typed fields. PARSER
 * creates instances through the private constructor. Builder produces them from the empty default
 * instance plus any merged prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message DeviceExtra of DeviceInfo, kept as its wire fields: nothing names them. */
public final class DeviceExtra extends WireMessage {

    /**
     * Shared empty instance, returned as the same object by both default-instance getters on every
     * call.
     */
    private static final DeviceExtra DEFAULT_INSTANCE = new DeviceExtra(ByteString.EMPTY);
    public static final Parser<DeviceExtra> PARSER = parser(DeviceExtra::new);

    private DeviceExtra(ByteString bytes) {
        super(bytes);
    }

    public static DeviceExtra getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(DeviceExtra prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public DeviceExtra getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DeviceExtra> getParserForType() {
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

    /**
     * Builders are made only inside this class, through newBuilder, newBuilderForType or
     * toBuilder.
     */
    public static final class Builder extends WireMessage.Builder<DeviceExtra, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, DeviceExtra::new);
        }
    }
}
