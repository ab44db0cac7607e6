/*
 * Keeps a ConfigInfo body as bytes passed up to WireMessage, without field accessors. Instances
 * arise from PARSER, which reaches the private constructor by reference, or from Builder, which
 * begins at the empty default instance.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message ConfigInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class ConfigInfo extends WireMessage {

    private static final ConfigInfo DEFAULT_INSTANCE = new ConfigInfo(ByteString.EMPTY);
    /**
     * Hands the private constructor to WireMessage's parser factory, so parsing can create
     * instances that outside code cannot.
     */
    public static final Parser<ConfigInfo> PARSER = parser(ConfigInfo::new);

    private ConfigInfo(ByteString bytes) {
        super(bytes);
    }

    public static ConfigInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(ConfigInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public ConfigInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<ConfigInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Seeds a new builder with this message's contents instead of the empty default.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<ConfigInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, ConfigInfo::new);
        }
    }
}
