/*
 * Holds envelope field 2052's body as raw wire bytes in WireMessage and adds no field accessors.
 * PARSER, the empty DEFAULT_INSTANCE and the Builder give generic code a way to parse, copy and
 * rebuild it.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2052, kept as its wire fields: nothing names them. */
public final class Field2052Message extends WireMessage {

    private static final Field2052Message DEFAULT_INSTANCE = new Field2052Message(ByteString.EMPTY);
    public static final Parser<Field2052Message> PARSER = parser(Field2052Message::new);

    private Field2052Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2052Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2052Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2052Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2052Message> getParserForType() {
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

    /**
     * Declares no setters of its own, so a builder's content changes only through what
     * WireMessage.Builder offers, such as mergeFrom.
     */
    public static final class Builder extends WireMessage.Builder<Field2052Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2052Message::new);
        }
    }
}
