/*
 * Carries envelope field 2050's body as raw wire bytes handled by WireMessage. A shared empty
 * default, a parser and a Builder are wired to the private constructor so that instances can be
 * parsed, copied and rebuilt.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2050, kept as its wire fields: nothing names them. */
public final class Field2050Message extends WireMessage {

    /**
     * Must stay declared before any static code that makes a Builder. The Builder constructor
     * reads this field and would get null if it ran earlier during class initialization.
     */
    private static final Field2050Message DEFAULT_INSTANCE = new Field2050Message(ByteString.EMPTY);
    public static final Parser<Field2050Message> PARSER = parser(Field2050Message::new);

    private Field2050Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2050Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2050Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2050Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2050Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2050Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2050Message::new);
        }
    }
}
