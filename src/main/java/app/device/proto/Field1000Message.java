/*
 * Wraps the body as bytes handed to WireMessage and names none of its fields. PARSER creates
 * instances with the private constructor. Builder starts from the empty default instance and,
 * through newBuilder or toBuilder, merges an existing message in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1000, kept as its wire fields: nothing names them. */
public final class Field1000Message extends WireMessage {

    /**
     * Built from empty bytes and declared before PARSER, so static initialization sets it first.
     */
    private static final Field1000Message DEFAULT_INSTANCE = new Field1000Message(ByteString.EMPTY);
    public static final Parser<Field1000Message> PARSER = parser(Field1000Message::new);

    private Field1000Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1000Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1000Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1000Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1000Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Gives a builder with nothing merged, starting at the default instance.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1000Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1000Message::new);
        }
    }
}
