/*
 * Keeps one message body as raw bytes within the WireMessage framework; the default instance,
 * PARSER and Builder all create instances only through the private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1038, kept as its wire fields: nothing names them. */
public final class Field1038Message extends WireMessage {

    /**
     * Declared before PARSER, so textual static initialization sets it first; both default
     * accessors return this one shared instance and every Builder is constructed with it.
     */
    private static final Field1038Message DEFAULT_INSTANCE = new Field1038Message(ByteString.EMPTY);
    public static final Parser<Field1038Message> PARSER = parser(Field1038Message::new);

    private Field1038Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1038Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Merges prototype into a fresh Builder; toBuilder passes this, giving a builder merged with
     * the current message.
     */
    public static Builder newBuilder(Field1038Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1038Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1038Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1038Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1038Message::new);
        }
    }
}
