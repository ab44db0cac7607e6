/*
 * Wraps the body as bytes given to WireMessage and exposes no typed accessors. Decoding goes
 * through PARSER and the private constructor. New instances come from Builder, which starts at the
 * empty default and may merge a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1014, kept as its wire fields: nothing names them. */
public final class Field1014Message extends WireMessage {

    /**
     * Shared empty message, returned as the same object by both default-instance getters.
     */
    private static final Field1014Message DEFAULT_INSTANCE = new Field1014Message(ByteString.EMPTY);
    public static final Parser<Field1014Message> PARSER = parser(Field1014Message::new);

    private Field1014Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1014Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1014Message prototype) {
        // A fresh builder begins at the default instance, then the prototype's contents are merged
        // over it.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1014Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1014Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1014Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1014Message::new);
        }
    }
}
