/*
 * Represents the body as bytes stored via WireMessage, with no typed fields. Instances come from
 * PARSER, which calls the private constructor by reference, or from Builder, which begins at the
 * empty default and can merge in a prototype.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Body of RpcEnvelope's field 1005, kept as its wire fields: nothing names them. */
public final class Field1005Message extends WireMessage {

    /**
     * Declared ahead of PARSER, so it is initialized first in declaration order.
     */
    private static final Field1005Message DEFAULT_INSTANCE = new Field1005Message(ByteString.EMPTY);
    public static final Parser<Field1005Message> PARSER = parser(Field1005Message::new);

    private Field1005Message(ByteString bytes) {
        super(bytes);
    }

    public static Field1005Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Field1005Message prototype) {
        // A new builder starts at the default instance, and merging the prototype then brings its
        // contents in.
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Field1005Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Field1005Message> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Field1005Message, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Field1005Message::new);
        }
    }
}
