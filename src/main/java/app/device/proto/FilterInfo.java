/*
 * Keeps FilterInfo as raw wire bytes in WireMessage with no named accessors. PARSER reads
 * instances, and the Builder starts from the empty DEFAULT_INSTANCE and can merge in a prototype,
 * as toBuilder does.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message FilterInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class FilterInfo extends WireMessage {

    private static final FilterInfo DEFAULT_INSTANCE = new FilterInfo(ByteString.EMPTY);
    /**
     * Gets the private constructor as its factory, so parsed FilterInfo objects are created the
     * same way as the default and as built ones.
     */
    public static final Parser<FilterInfo> PARSER = parser(FilterInfo::new);

    private FilterInfo(ByteString bytes) {
        super(bytes);
    }

    public static FilterInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(FilterInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public FilterInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<FilterInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<FilterInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, FilterInfo::new);
        }
    }
}
