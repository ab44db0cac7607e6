/*
 * Holds the body as bytes handed up to WireMessage and exposes none of its fields. PARSER decodes
 * into instances via the private constructor. Builder builds from the empty default instance,
 * merging a prototype in when newBuilder gets one.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1009, kept as its wire fields: nothing names them. */
public final class Field1009Message extends WireMessage {

    /**
     * Empty-bytes singleton that both default-instance getters return as the same object.
     */
    private static final Field1009Message DEFAULT_INSTANCE = new Field1009Message(ByteString.EMPTY);
    public static final Parser<Field1009Message> PARSER = parser(Field1009Message::new);

    private Field1009Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1009Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1009Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1009Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1009Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1009Message, Builder> {
        /**
         * Private, so only this class's factory methods create builders.
         */
        private Builder() {
            super(DEFAULT_INSTANCE, Field1009Message::new);
        }
    }
}
