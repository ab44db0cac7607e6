/*
 * Keeps envelope field 2049's body as unnamed wire fields in WireMessage. PARSER reads it from
 * bytes, and toBuilder and newBuilder copy it into a Builder that starts from the empty
 * DEFAULT_INSTANCE.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2049, kept as its wire fields: nothing names them. */
public final class Field2049Message extends WireMessage {

    private static final Field2049Message DEFAULT_INSTANCE = new Field2049Message(ByteString.EMPTY);
    public static final Parser<Field2049Message> PARSER = parser(Field2049Message::new);

    private Field2049Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2049Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2049Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2049Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2049Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Goes through newBuilder, so the result is a fresh Builder seeded from DEFAULT_INSTANCE
        // and then merged with this message's fields.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field2049Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2049Message::new);
        }
    }
}
