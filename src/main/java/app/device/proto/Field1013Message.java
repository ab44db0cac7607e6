/*
 * Carries the body as bytes stored via WireMessage, naming no fields. PARSER creates instances
 * with the private constructor. Builder starts from the empty default instance, merging a
 * prototype in through newBuilder or toBuilder.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1013, kept as its wire fields: nothing names them. */
public final class Field1013Message extends WireMessage {

    private static final Field1013Message DEFAULT_INSTANCE = new Field1013Message(ByteString.EMPTY);
    /**
     * Passes the private constructor by reference so parsed bytes are wrapped in this type.
     */
    public static final Parser<Field1013Message> PARSER = parser(Field1013Message::new);

    private Field1013Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1013Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1013Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1013Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1013Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Returns a builder with nothing merged in, so it begins at the default instance.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1013Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1013Message::new);
        }
    }
}
