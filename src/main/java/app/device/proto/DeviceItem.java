/*
 * Holds a DeviceItem body as bytes passed to WireMessage and names none of its fields. Instances
 * come from PARSER, which uses the private constructor, or from Builder, which starts at the empty
 * default and merges a prototype in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message DeviceItem of DeviceInfo, kept as its wire fields: nothing names them. */
public final class DeviceItem extends WireMessage {

    private static final DeviceItem DEFAULT_INSTANCE = new DeviceItem(ByteString.EMPTY);
    /**
     * Takes the constructor by reference so WireMessage can wrap parsed bytes in this type.
     */
    public static final Parser<DeviceItem> PARSER = parser(DeviceItem::new);

    private DeviceItem(ByteString bytes) {
        super(bytes);
    }

    public static DeviceItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(DeviceItem prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public DeviceItem getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DeviceItem> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Delegates to newBuilder, which merges this message into a builder seeded with the
        // default.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<DeviceItem, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, DeviceItem::new);
        }
    }
}
