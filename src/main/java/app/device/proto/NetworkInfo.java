/*
 * Keeps NetworkInfo as uninterpreted wire bytes handled by WireMessage and declares no named
 * fields. PARSER reads it, and toBuilder copies it into a Builder seeded with the empty
 * DEFAULT_INSTANCE.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message NetworkInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class NetworkInfo extends WireMessage {

    private static final NetworkInfo DEFAULT_INSTANCE = new NetworkInfo(ByteString.EMPTY);
    public static final Parser<NetworkInfo> PARSER = parser(NetworkInfo::new);

    private NetworkInfo(ByteString bytes) {
        super(bytes);
    }

    public static NetworkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(NetworkInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public NetworkInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<NetworkInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Returns a fresh Builder that starts from DEFAULT_INSTANCE and then merges this message's
        // fields, by way of newBuilder.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<NetworkInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, NetworkInfo::new);
        }
    }
}
