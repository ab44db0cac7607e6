/*
 * Keeps envelope field 2056's body as unnamed wire fields in WireMessage. The static PARSER and
 * the Builder both create instances with the private constructor, and the Builder starts from the
 * empty default.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2056, kept as its wire fields: nothing names them. */
public final class Field2056Message extends WireMessage {

    private static final Field2056Message DEFAULT_INSTANCE = new Field2056Message(ByteString.EMPTY);
    /**
     * Its factory is the private constructor, so every parsed message is created by the same path
     * as the default instance.
     */
    public static final Parser<Field2056Message> PARSER = parser(Field2056Message::new);

    private Field2056Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2056Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2056Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2056Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2056Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2056Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2056Message::new);
        }
    }
}
