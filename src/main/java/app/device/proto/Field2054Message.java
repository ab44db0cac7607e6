/*
 * Stores envelope field 2054's body as raw wire bytes in WireMessage with no named fields.
 * Instances are parsed by PARSER or built by a Builder that begins from DEFAULT_INSTANCE and may
 * merge in a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2054, kept as its wire fields: nothing names them. */
public final class Field2054Message extends WireMessage {

    private static final Field2054Message DEFAULT_INSTANCE = new Field2054Message(ByteString.EMPTY);
    public static final Parser<Field2054Message> PARSER = parser(Field2054Message::new);

    private Field2054Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2054Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2054Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2054Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2054Message> getParserForType() {
        // Gives generic code that holds only a message of this type the same PARSER the static
        // field exposes, so both routes parse alike.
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

    public static final class Builder extends WireMessage.Builder<Field2054Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2054Message::new);
        }
    }
}
