/*
 * Holds envelope field 2058's body as opaque wire fields inside WireMessage. It provides the empty
 * default, the parser and a builder, all of which create instances through one private
 * constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2058, kept as its wire fields: nothing names them. */
public final class Field2058Message extends WireMessage {

    /**
     * An empty ByteString means no wire fields at all. This object serves getDefaultInstance and
     * getDefaultInstanceForType, and it is the starting state of every Builder.
     */
    private static final Field2058Message DEFAULT_INSTANCE = new Field2058Message(ByteString.EMPTY);
    public static final Parser<Field2058Message> PARSER = parser(Field2058Message::new);

    private Field2058Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2058Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2058Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2058Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2058Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2058Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2058Message::new);
        }
    }
}
