/*
 * Keeps envelope field 2053's body as opaque wire fields within WireMessage. The class supplies a
 * shared empty default, a parser and a builder, and each of them produces instances through the
 * private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2053, kept as its wire fields: nothing names them. */
public final class Field2053Message extends WireMessage {

    private static final Field2053Message DEFAULT_INSTANCE = new Field2053Message(ByteString.EMPTY);
    public static final Parser<Field2053Message> PARSER = parser(Field2053Message::new);

    private Field2053Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2053Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2053Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2053Message getDefaultInstanceForType() {
        // Returns the same object as getDefaultInstance, so both routes to the default agree by
        // reference.
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2053Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2053Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2053Message::new);
        }
    }
}
