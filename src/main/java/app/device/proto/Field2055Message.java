/*
 * Represents envelope field 2055's body as uninterpreted wire bytes kept by WireMessage. A parser,
 * an empty default and a builder tied to the private constructor let the body be read, copied and
 * rebuilt.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2055, kept as its wire fields: nothing names them. */
public final class Field2055Message extends WireMessage {

    private static final Field2055Message DEFAULT_INSTANCE = new Field2055Message(ByteString.EMPTY);
    public static final Parser<Field2055Message> PARSER = parser(Field2055Message::new);

    private Field2055Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2055Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Requires a prototype. This class has no no-argument form, so code that wants an empty
     * builder calls newBuilderForType on an instance.
     */
    public static Builder newBuilder(Field2055Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2055Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2055Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2055Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2055Message::new);
        }
    }
}
