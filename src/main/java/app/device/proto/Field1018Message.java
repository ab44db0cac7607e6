/*
 * Keeps the body as bytes handed to WireMessage, leaving fields unnamed. Instances come from
 * PARSER through the private constructor, or from Builder, which is seeded with the empty default
 * and can be merged with an existing message.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1018, kept as its wire fields: nothing names them. */
public final class Field1018Message extends WireMessage {

    private static final Field1018Message DEFAULT_INSTANCE = new Field1018Message(ByteString.EMPTY);
    /**
     * The constructor reference gives WireMessage's parser factory a way to build this type
     * despite the private constructor.
     */
    public static final Parser<Field1018Message> PARSER = parser(Field1018Message::new);

    private Field1018Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1018Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1018Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1018Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1018Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Delegates to newBuilder, so the builder holds this message merged over the default.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1018Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1018Message::new);
        }
    }
}
