/*
 * Keeps one message body as raw bytes within the WireMessage framework; the default instance,
 * PARSER and Builder all create instances only through the private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1044, kept as its wire fields: nothing names them. */
public final class Field1044Message extends WireMessage {

    /**
     * Declared before PARSER, so textual static initialization sets it first; both default
     * accessors return this one shared instance and every Builder is constructed with it.
     */
    private static final Field1044Message DEFAULT_INSTANCE = new Field1044Message(ByteString.EMPTY);
    public static final Parser<Field1044Message> PARSER = parser(Field1044Message::new);

    private Field1044Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1044Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Merges prototype into a fresh Builder; toBuilder passes this, giving a builder merged with
     * the current message.
     */
    public static Builder newBuilder(Field1044Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1044Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1044Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1044Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1044Message::new);
        }
    }
}
