/*
 * Holds the body as bytes passed up to WireMessage, with no named fields. PARSER decodes into
 * instances via the private constructor. Builder begins at the empty default instance and merges
 * in the prototype given to newBuilder.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1022, kept as its wire fields: nothing names them. */
public final class Field1022Message extends WireMessage {

    private static final Field1022Message DEFAULT_INSTANCE = new Field1022Message(ByteString.EMPTY);
    /**
     * Hands the private constructor to WireMessage's parser factory so parsed bytes become this
     * type.
     */
    public static final Parser<Field1022Message> PARSER = parser(Field1022Message::new);

    private Field1022Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1022Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1022Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1022Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1022Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Routes through newBuilder, so the result starts from this message's contents rather than
        // empty.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1022Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1022Message::new);
        }
    }
}
