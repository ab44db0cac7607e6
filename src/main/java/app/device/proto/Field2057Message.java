/*
 * Wraps envelope field 2057's body as raw wire bytes handled by WireMessage and declares no
 * accessors. Parsing goes through PARSER, and copying goes through a Builder seeded with
 * DEFAULT_INSTANCE and then merged with a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2057, kept as its wire fields: nothing names them. */
public final class Field2057Message extends WireMessage {

    private static final Field2057Message DEFAULT_INSTANCE = new Field2057Message(ByteString.EMPTY);
    public static final Parser<Field2057Message> PARSER = parser(Field2057Message::new);

    private Field2057Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2057Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2057Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2057Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2057Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2057Message, Builder> {
        private Builder() {
            // Ties the builder to this type. The default instance is where a builder starts before
            // any merge, and the constructor reference creates the messages it builds.
            super(DEFAULT_INSTANCE, Field2057Message::new);
        }
    }
}
