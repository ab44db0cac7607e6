/*
 * Keeps the body as bytes passed to WireMessage, leaving fields unnamed. PARSER turns bytes into
 * instances through the private constructor. Builder produces new ones starting from the empty
 * default instance plus any merged prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1003, kept as its wire fields: nothing names them. */
public final class Field1003Message extends WireMessage {

    /**
     * Single shared empty message, returned every time by both default-instance getters.
     */
    private static final Field1003Message DEFAULT_INSTANCE = new Field1003Message(ByteString.EMPTY);
    public static final Parser<Field1003Message> PARSER = parser(Field1003Message::new);

    private Field1003Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1003Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1003Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1003Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1003Message> getParserForType() {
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

    /**
     * Private constructor, so builders come only from newBuilder and newBuilderForType here.
     */
    public static final class Builder extends WireMessage.Builder<Field1003Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1003Message::new);
        }
    }
}
