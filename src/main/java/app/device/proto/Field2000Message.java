/*
 * Fits one raw-bytes message type into the protobuf Parser and builder contract. The parser, the
 * builder and the shared default all make instances only through the private ByteString
 * constructor. toBuilder goes through newBuilder, which merges the given message into a fresh
 * builder.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2000, kept as its wire fields: nothing names them. */
public final class Field2000Message extends WireMessage {

    /**
     * Built from ByteString.EMPTY, so it holds no bytes. getDefaultInstance,
     * getDefaultInstanceForType and every Builder share this one object.
     */
    private static final Field2000Message DEFAULT_INSTANCE = new Field2000Message(ByteString.EMPTY);
    public static final Parser<Field2000Message> PARSER = parser(Field2000Message::new);

    private Field2000Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2000Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2000Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2000Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2000Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2000Message, Builder> {
        /**
         * Private, so builders come only from newBuilder, newBuilderForType or toBuilder. It hands
         * the shared default and the private constructor reference up to WireMessage.Builder.
         */
        private Builder() {
            super(DEFAULT_INSTANCE, Field2000Message::new);
        }
    }
}
