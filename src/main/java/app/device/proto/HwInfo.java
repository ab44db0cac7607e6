/*
 * Holds HwInfo as uninterpreted wire fields managed by WireMessage. The class supplies a shared
 * empty default, a parser and a builder, all routed through the private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message HwInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class HwInfo extends WireMessage {

    private static final HwInfo DEFAULT_INSTANCE = new HwInfo(ByteString.EMPTY);
    public static final Parser<HwInfo> PARSER = parser(HwInfo::new);

    private HwInfo(ByteString bytes) {
        super(bytes);
    }

    public static HwInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(HwInfo prototype) {
        // Makes a builder from the empty default and merges the prototype into it. toBuilder
        // relies on this to copy the current message.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public HwInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<HwInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<HwInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, HwInfo::new);
        }
    }
}
