/*
 * Stores envelope field 2046's body as raw wire fields in WireMessage, with no named getters or
 * setters. Instances come from PARSER or from a Builder seeded with DEFAULT_INSTANCE, and both
 * routes use the private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2046, kept as its wire fields: nothing names them. */
public final class Field2046Message extends WireMessage {

    private static final Field2046Message DEFAULT_INSTANCE = new Field2046Message(ByteString.EMPTY);
    public static final Parser<Field2046Message> PARSER = parser(Field2046Message::new);

    private Field2046Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2046Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2046Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2046Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2046Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2046Message, Builder> {
        private Builder() {
            // Passes the default instance as the builder's starting point and the private
            // constructor as the factory for the messages it builds.
            super(DEFAULT_INSTANCE, Field2046Message::new);
        }
    }
}
