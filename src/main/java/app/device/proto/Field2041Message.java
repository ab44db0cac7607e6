/*
 * Holds the body of envelope field 2041 as uninterpreted wire bytes. Parsing, storage and merging
 * are left to WireMessage; this class adds the type-specific default instance, parser and builder
 * hooks that the overridden message methods return.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 2041, kept as its wire fields: nothing names them. */
public final class Field2041Message extends WireMessage {

    private static final Field2041Message DEFAULT_INSTANCE = new Field2041Message(ByteString.EMPTY);
    /**
     * Gets the private constructor as its factory, so parsing yields a Field2041Message directly,
     * the same type the Builder produces.
     */
    public static final Parser<Field2041Message> PARSER = parser(Field2041Message::new);

    private Field2041Message(ByteString bytes) {
        super(bytes);
    }

    public static Field2041Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field2041Message prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field2041Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field2041Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field2041Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field2041Message::new);
        }
    }
}
