/*
 * Represents envelope field 2048's body as untyped wire bytes kept by WireMessage. It supplies the
 * empty default, the parser and a builder so that generic protobuf code can read, copy and rebuild
 * the body without knowing its fields.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2048, kept as its wire fields: nothing names them. */
public final class Field2048Message extends WireMessage {

    private static final Field2048Message DEFAULT_INSTANCE = new Field2048Message(ByteString.EMPTY);
    public static final Parser<Field2048Message> PARSER = parser(Field2048Message::new);

    /**
     * Private, so new instances arise only through PARSER, the Builder or the shared default,
     * which are the places this constructor is passed to or called. The bytes go straight to
     * WireMessage.
     */
    private Field2048Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2048Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2048Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2048Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2048Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2048Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2048Message::new);
        }
    }
}
