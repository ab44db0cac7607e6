/*
 * Keeps a DisplayInfo body as bytes handed to WireMessage, exposing no named fields. Parsing goes
 * through PARSER and the private constructor. Builder begins at the empty default instance and
 * merges in whatever prototype newBuilder receives.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message DisplayInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class DisplayInfo extends WireMessage {

    /**
     * One shared empty message, and both getDefaultInstance methods hand back this object.
     */
    private static final DisplayInfo DEFAULT_INSTANCE = new DisplayInfo(ByteString.EMPTY);
    public static final Parser<DisplayInfo> PARSER = parser(DisplayInfo::new);

    private DisplayInfo(ByteString bytes) {
        super(bytes);
    }

    public static DisplayInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(DisplayInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public DisplayInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<DisplayInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Returns an unmerged builder, unlike toBuilder, which carries this message's contents.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<DisplayInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, DisplayInfo::new);
        }
    }
}
