/*
 * Stores LocationInfo as raw wire bytes in WireMessage with no field accessors. Instances are
 * parsed through PARSER or built by a Builder that begins from the empty DEFAULT_INSTANCE.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message LocationInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class LocationInfo extends WireMessage {

    private static final LocationInfo DEFAULT_INSTANCE = new LocationInfo(ByteString.EMPTY);
    public static final Parser<LocationInfo> PARSER = parser(LocationInfo::new);

    private LocationInfo(ByteString bytes) {
        super(bytes);
    }

    public static LocationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(LocationInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public LocationInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<LocationInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<LocationInfo, Builder> {
        private Builder() {
            // Hands WireMessage.Builder the empty default as its starting point and the private
            // constructor as the factory for the LocationInfo objects it builds.
            super(DEFAULT_INSTANCE, LocationInfo::new);
        }
    }
}
