/*
 * Holds the body as bytes passed to WireMessage, with no named fields. PARSER turns bytes into
 * instances via the private constructor. Builder starts from the empty default instance and merges
 * in the prototype that newBuilder or toBuilder supplies.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1017, kept as its wire fields: nothing names them. */
public final class Field1017Message extends WireMessage {

    /**
     * Declared first, so static initialization sets it before PARSER's initializer runs.
     */
    private static final Field1017Message DEFAULT_INSTANCE = new Field1017Message(ByteString.EMPTY);
    public static final Parser<Field1017Message> PARSER = parser(Field1017Message::new);

    private Field1017Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1017Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1017Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1017Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1017Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1017Message, Builder> {
        /**
         * Private, so builders are made only through this class's newBuilder and
         * newBuilderForType.
         */
        private Builder() {
            super(DEFAULT_INSTANCE, Field1017Message::new);
        }
    }
}
