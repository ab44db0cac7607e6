/*
 * Carries a StatusInfo sub-message as undecoded wire bytes, so parsed fields come back out when
 * the message is serialised. toBuilder goes through newBuilder(this), whose builder begins with
 * the message's bytes, and build turns the builder's bytes back into a StatusInfo.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message StatusInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class StatusInfo extends WireMessage {

    private static final StatusInfo DEFAULT_INSTANCE = new StatusInfo(ByteString.EMPTY);
    public static final Parser<StatusInfo> PARSER = parser(StatusInfo::new);

    private StatusInfo(ByteString bytes) {
        super(bytes);
    }

    public static StatusInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * mergeFrom on the empty builder appends the prototype's bytes, so an unchanged builder builds
     * an equal byte sequence.
     */
    public static Builder newBuilder(StatusInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public StatusInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<StatusInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<StatusInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, StatusInfo::new);
        }
    }
}
