/*
 * Keeps one message body as raw bytes within the WireMessage framework; the default instance,
 * PARSER and Builder all create instances only through the private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1049, kept as its wire fields: nothing names them. */
public final class Field1049Message extends WireMessage {

    /**
     * Declared before PARSER, so textual static initialization sets it first; both default
     * accessors return this one shared instance and every Builder is constructed with it.
     */
    private static final Field1049Message DEFAULT_INSTANCE = new Field1049Message(ByteString.EMPTY);
    public static final Parser<Field1049Message> PARSER = parser(Field1049Message::new);

    private Field1049Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1049Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Merges prototype into a fresh Builder; toBuilder passes this, giving a builder merged with
     * the current message.
     */
    public static Builder newBuilder(Field1049Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1049Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1049Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1049Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1049Message::new);
        }
    }
}
