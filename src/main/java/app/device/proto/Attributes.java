/*
 * Carries an Attributes body as bytes held through WireMessage and exposes none of its fields.
 * Parsed messages come from PARSER, which calls the private constructor. Changed ones come from
 * Builder, which is seeded with the empty default instance.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message Attributes of DeviceInfo, kept as its wire fields: nothing names them. */
public final class Attributes extends WireMessage {

    /**
     * One shared empty instance, and getDefaultInstance and getDefaultInstanceForType both return
     * this same object.
     */
    private static final Attributes DEFAULT_INSTANCE = new Attributes(ByteString.EMPTY);
    public static final Parser<Attributes> PARSER = parser(Attributes::new);

    private Attributes(ByteString bytes) {
        super(bytes);
    }

    public static Attributes getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Attributes prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Attributes getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Attributes> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Goes through newBuilder, so the result holds this message merged into an empty builder.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Attributes, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Attributes::new);
        }
    }
}
