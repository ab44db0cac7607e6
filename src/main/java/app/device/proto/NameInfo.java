/*
 * Wraps NameInfo as opaque wire fields kept by WireMessage. A parser, a shared empty default and a
 * builder are wired to the private constructor so that the message can be parsed, copied and
 * rebuilt.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message NameInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class NameInfo extends WireMessage {

    private static final NameInfo DEFAULT_INSTANCE = new NameInfo(ByteString.EMPTY);
    public static final Parser<NameInfo> PARSER = parser(NameInfo::new);

    /**
     * Private, so NameInfo objects arise only through PARSER, the Builder or DEFAULT_INSTANCE,
     * which are the places this constructor is used.
     */
    private NameInfo(ByteString bytes) {
        super(bytes);
    }

    public static NameInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(NameInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public NameInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<NameInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<NameInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, NameInfo::new);
        }
    }
}
