/*
 * Keeps a Rule sub-message as opaque wire bytes: it names no fields, so the parser copies every
 * field and serialising writes the stored bytes back unchanged. newBuilder(prototype) and
 * toBuilder start a builder from those bytes, and the builder adds nothing to WireMessage.Builder.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.Parser;

/** Sub-message Rule of DeviceInfo, kept as its wire fields: nothing names them. */
public final class Rule extends WireMessage {

    private static final Rule DEFAULT_INSTANCE = new Rule(ByteString.EMPTY);
    public static final Parser<Rule> PARSER = parser(Rule::new);

    private Rule(ByteString bytes) {
        super(bytes);
    }

    public static Rule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * mergeFrom appends the prototype's bytes to an empty builder, so build without further
     * changes returns the same bytes.
     */
    public static Builder newBuilder(Rule prototype) {
        return new Builder().mergeFrom(prototype);
    }

    @Override
    public Rule getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Rule> getParserForType() {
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

    public static final class Builder extends WireMessage.Builder<Rule, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, Rule::new);
        }
    }
}
