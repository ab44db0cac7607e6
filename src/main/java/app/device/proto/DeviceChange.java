/*
 * Holds a DeviceChange body as bytes given to WireMessage, leaving its fields unnamed. Decoding
 * uses PARSER over the private constructor. Building a new one uses Builder, which starts from the
 * empty default and can merge in a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** A change of a device that a fingbox event reports, kept as its wire fields: nothing names them. */
public final class DeviceChange extends WireMessage {

    /**
     * Empty-bytes singleton, initialized ahead of PARSER because static fields initialize in
     * declaration order.
     */
    private static final DeviceChange DEFAULT_INSTANCE = new DeviceChange(ByteString.EMPTY);
    public static final Parser<DeviceChange> PARSER = parser(DeviceChange::new);

    private DeviceChange(ByteString bytes) {
        super(bytes);
    }

    public static DeviceChange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(DeviceChange prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public DeviceChange getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DeviceChange> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Returns a builder with nothing merged in, so it starts from the default instance.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<DeviceChange, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, DeviceChange::new);
        }
    }
}
