/*
 * Holds an ExtInfo body as bytes given to WireMessage, with no typed fields. PARSER builds
 * instances through the private constructor. Builder starts from the empty default and merges a
 * prototype in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message ExtInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class ExtInfo extends WireMessage {

    private static final ExtInfo DEFAULT_INSTANCE = new ExtInfo(ByteString.EMPTY);
    /**
     * Uses a constructor reference because the constructor is private and outside code cannot call
     * it.
     */
    public static final Parser<ExtInfo> PARSER = parser(ExtInfo::new);

    private ExtInfo(ByteString bytes) {
        super(bytes);
    }

    public static ExtInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(ExtInfo prototype) {
        // Starting from the default and then merging puts the prototype's contents into the new
        // builder.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public ExtInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<ExtInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<ExtInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, ExtInfo::new);
        }
    }
}
