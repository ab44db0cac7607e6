/*
 * Wraps envelope field 2051's body as uninterpreted wire fields in WireMessage. Its parser and
 * builders create instances through the private constructor, and every builder starts from the
 * shared empty default.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2051, kept as its wire fields: nothing names them. */
public final class Field2051Message extends WireMessage {

    private static final Field2051Message DEFAULT_INSTANCE = new Field2051Message(ByteString.EMPTY);
    public static final Parser<Field2051Message> PARSER = parser(Field2051Message::new);

    private Field2051Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2051Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2051Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2051Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2051Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        // Returns a builder holding only the default instance's contents. toBuilder differs by
        // also merging in this message.
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field2051Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2051Message::new);
        }
    }
}
