/*
 * Wraps the body as bytes stored via WireMessage and names none of its fields. Parsing goes
 * through PARSER and the private constructor. Building goes through Builder, which starts at the
 * empty default instance and merges a prototype in.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1021, kept as its wire fields: nothing names them. */
public final class Field1021Message extends WireMessage {

    /**
     * Made from empty bytes and declared ahead of PARSER, so it is initialized first.
     */
    private static final Field1021Message DEFAULT_INSTANCE = new Field1021Message(ByteString.EMPTY);
    public static final Parser<Field1021Message> PARSER = parser(Field1021Message::new);

    private Field1021Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1021Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1021Message prototype) {
        // Merging onto a default-seeded builder brings the prototype's contents into the new
        // builder.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1021Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1021Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1021Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1021Message::new);
        }
    }
}
