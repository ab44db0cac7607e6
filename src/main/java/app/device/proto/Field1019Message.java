/*
 * Represents the body as bytes given to WireMessage, without typed accessors. PARSER builds
 * instances with the private constructor. Builder starts at the empty default instance, merging a
 * prototype in when one is passed.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1019, kept as its wire fields: nothing names them. */
public final class Field1019Message extends WireMessage {

    /**
     * Empty-bytes singleton, and both default-instance getters return this one object.
     */
    private static final Field1019Message DEFAULT_INSTANCE = new Field1019Message(ByteString.EMPTY);
    public static final Parser<Field1019Message> PARSER = parser(Field1019Message::new);

    private Field1019Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1019Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1019Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1019Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1019Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Gives a builder with nothing merged, unlike toBuilder, which carries this message's
        // contents.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1019Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1019Message::new);
        }
    }
}
