/*
 * Wraps envelope field 2044's body as opaque wire bytes inside WireMessage. Its static PARSER, its
 * shared empty default and its Builder all create instances through one private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2044, kept as its wire fields: nothing names them. */
public final class Field2044Message extends WireMessage {

    private static final Field2044Message DEFAULT_INSTANCE = new Field2044Message(ByteString.EMPTY);
    public static final Parser<Field2044Message> PARSER = parser(Field2044Message::new);

    private Field2044Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2044Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Makes a builder from the empty default and then merges the prototype into it, so the builder
     * starts out with the prototype's fields. toBuilder is this call applied to the current
     * message.
     */
    public static Builder newBuilder(Field2044Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2044Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2044Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2044Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2044Message::new);
        }
    }
}
