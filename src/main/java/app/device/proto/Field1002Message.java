/*
 * Holds the body as bytes given to WireMessage, without typed accessors. Decoding runs through
 * PARSER and the private constructor. Building runs through Builder, which is seeded with the
 * empty default instance and can be merged with a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1002, kept as its wire fields: nothing names them. */
public final class Field1002Message extends WireMessage {

    private static final Field1002Message DEFAULT_INSTANCE = new Field1002Message(ByteString.EMPTY);
    /**
     * Hands the private constructor to WireMessage's parser factory so parsed bytes become this
     * type.
     */
    public static final Parser<Field1002Message> PARSER = parser(Field1002Message::new);

    private Field1002Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1002Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1002Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1002Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1002Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Passes this message to newBuilder, so the builder starts with its contents rather than
        // empty.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1002Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1002Message::new);
        }
    }
}
