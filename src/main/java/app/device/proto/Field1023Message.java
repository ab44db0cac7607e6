/*
 * Carries the body as bytes handed to WireMessage, exposing no typed fields. Instances come from
 * PARSER, which uses the private constructor, or from Builder, which starts from the empty default
 * and merges a prototype in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1023, kept as its wire fields: nothing names them. */
public final class Field1023Message extends WireMessage {

    /**
     * Shared empty message, returned as the same object by both default-instance getters.
     */
    private static final Field1023Message DEFAULT_INSTANCE = new Field1023Message(ByteString.EMPTY);
    public static final Parser<Field1023Message> PARSER = parser(Field1023Message::new);

    private Field1023Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1023Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1023Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1023Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1023Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1023Message, Builder> {
        /**
         * Private, so builders are created only by this class's newBuilder and newBuilderForType.
         */
        private Builder() {
            super(DEFAULT_INSTANCE, Field1023Message::new);
        }
    }
}
