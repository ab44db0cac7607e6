/*
 * Keeps the body as bytes passed to WireMessage, with its fields unnamed. Instances arise from
 * PARSER through the private constructor, or from Builder, which starts at the empty default
 * instance and merges in a prototype where one is given.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1012, kept as its wire fields: nothing names them. */
public final class Field1012Message extends WireMessage {

    /**
     * Made from empty bytes and declared before PARSER, so class initialization sets it first.
     */
    private static final Field1012Message DEFAULT_INSTANCE = new Field1012Message(ByteString.EMPTY);
    public static final Parser<Field1012Message> PARSER = parser(Field1012Message::new);

    private Field1012Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1012Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1012Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1012Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1012Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        // Routes through newBuilder, so this message's contents are merged into a default-seeded
        // builder.
        return newBuilder(this);
    }

    public static final class Builder extends WireMessage.Builder<Field1012Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1012Message::new);
        }
    }
}
