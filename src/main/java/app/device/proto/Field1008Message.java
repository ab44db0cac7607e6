/*
 * Wraps the body as bytes given to WireMessage, with no named accessors. Parsing uses PARSER and
 * the private constructor. Builder starts from the empty default instance, and toBuilder or
 * newBuilder merge an existing message into it.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1008, kept as its wire fields: nothing names them. */
public final class Field1008Message extends WireMessage {

    private static final Field1008Message DEFAULT_INSTANCE = new Field1008Message(ByteString.EMPTY);
    /**
     * The constructor reference lets WireMessage create instances even though the constructor is
     * private.
     */
    public static final Parser<Field1008Message> PARSER = parser(Field1008Message::new);

    private Field1008Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1008Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1008Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1008Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1008Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Unlike toBuilder, returns a builder holding nothing beyond the default instance.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1008Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1008Message::new);
        }
    }
}
