/*
 * Treats a ScheduleInfo sub-message as a block of fields this code never interprets: the parser
 * copies every field as it came, and the same bytes are written back on serialisation. A builder
 * made from a prototype starts with that prototype's bytes, and only inherited methods such as
 * mergeFrom or clear change them.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message ScheduleInfo of DeviceInfo, kept as its wire fields: nothing names them. */
public final class ScheduleInfo extends WireMessage {

    /**
     * Empty bytes; a builder from newBuilderForType starts in this state.
     */
    private static final ScheduleInfo DEFAULT_INSTANCE = new ScheduleInfo(ByteString.EMPTY);
    public static final Parser<ScheduleInfo> PARSER = parser(ScheduleInfo::new);

    private ScheduleInfo(ByteString bytes) {
        super(bytes);
    }

    public static ScheduleInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(ScheduleInfo prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public ScheduleInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<ScheduleInfo> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<ScheduleInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, ScheduleInfo::new);
        }
    }
}
