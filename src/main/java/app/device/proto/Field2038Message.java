/*
 * Keeps the body of envelope field 2038 as raw wire bytes handed to WireMessage and declares no
 * named accessors. PARSER turns bytes into instances, and the Builder starts from DEFAULT_INSTANCE
 * and creates new instances through the same private constructor.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2038, kept as its wire fields: nothing names them. */
public final class Field2038Message extends WireMessage {

    /**
     * Wraps zero bytes, so it is the message with no fields set. Both default-instance getters
     * return this one object, and every Builder begins from it.
     */
    private static final Field2038Message DEFAULT_INSTANCE = new Field2038Message(ByteString.EMPTY);
    public static final Parser<Field2038Message> PARSER = parser(Field2038Message::new);

    private Field2038Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2038Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2038Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2038Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2038Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2038Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2038Message::new);
        }
    }
}
