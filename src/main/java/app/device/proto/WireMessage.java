/*
 * Serves as the storage and codec for the hand-written messages: a message is an immutable
 * ByteString, and every getter decodes it on demand by scanning all tags for one field number.
 * parser() builds a message by copying each field of the input, tag and value, into fresh bytes.
 * The Builder builds one by appending encoded fields with put and by concatenating merged
 * messages. Because fields only accumulate, singular getters return the last matching value and
 * repeated getters return all values in order. Serialising writes the stored bytes back verbatim.
 */
package app.device.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Base of the lite messages whose classes are written by hand: a message is its wire bytes. The
 * fields that a subclass names are read from those bytes (the last value wins, as in protobuf), and
 * every other field is kept and written back as it came.
 */
public abstract class WireMessage extends GeneratedMessageLite {

    /**
     * The only state of a message; getSerializedSize and writeTo use it directly, so what was
     * parsed or built is exactly what is sent.
     */
    private final ByteString bytes;

    protected WireMessage(ByteString bytes) {
        this.bytes = bytes;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so build never refuses a message.
        return true;
    }

    @Override
    public int getSerializedSize() {
        return bytes.size();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        output.writeRawBytes(bytes);
    }

    /** Values of the field, in wire order: a Long for a varint, a ByteString for bytes. */
    protected List<Object> values(int number) {
        List<Object> values = new ArrayList<Object>();
        try {
            CodedInputStream input = bytes.newCodedInput();
            int tag;
            // readTag returns 0 at the end of the bytes, which ends the scan; fields with other
            // numbers are skipped whole.
            while ((tag = input.readTag()) != 0) {
                if (WireFormat.getTagFieldNumber(tag) != number) {
                    input.skipField(tag);
                } else if ((tag & 7) == WireFormat.WIRETYPE_VARINT) {
                    values.add(input.readInt64());
                } else if ((tag & 7) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    values.add(input.readBytes());
                } else {
                    // Fixed32, fixed64 and group values under the wanted number are skipped, so
                    // the readers never see them.
                    input.skipField(tag);
                }
            }
        } catch (IOException e) {
            // the bytes were checked when the message was parsed
        }
        // An IOException stops the scan, and the values found before it are still returned.
        return values;
    }

    private Object last(int number, Class<?> type) {
        List<Object> values = values(number);
        // Walking backwards returns the last value of the wanted type: with varints 3 then 7 on
        // field 1, getLong(1) gives 7. A value of the other wire type is passed over.
        for (int i = values.size() - 1; i >= 0; i--) {
            if (type.isInstance(values.get(i))) {
                return values.get(i);
            }
        }
        return null;
    }

    protected long getLong(int number) {
        Long value = (Long) last(number, Long.class);
        // No varint for the field gives 0, as protobuf reads an absent scalar.
        return value == null ? 0 : value;
    }

    protected String getString(int number) {
        ByteString value = (ByteString) last(number, ByteString.class);
        // No length-delimited value for the field gives the empty string.
        return value == null ? "" : value.toStringUtf8();
    }

    protected List<String> getStrings(int number) {
        List<String> strings = new ArrayList<String>();
        for (Object value : values(number)) {
            if (value instanceof ByteString) {
                strings.add(((ByteString) value).toStringUtf8());
            }
        }
        return strings;
    }

    protected <T> List<T> getMessages(int number, Parser<T> parser) throws InvalidProtocolBufferException {
        List<T> messages = new ArrayList<T>();
        for (Object value : values(number)) {
            if (value instanceof ByteString) {
                // Each value is parsed separately; a failure propagates, and the list built so far
                // is discarded. Varints under this number are ignored.
                messages.add(parser.parseFrom((ByteString) value));
            }
        }
        return messages;
    }

    /** A parser that keeps the message's fields as they are on the wire. */
    protected static <M extends WireMessage> Parser<M> parser(final Function<ByteString, M> factory) {
        return new AbstractParser<M>() {
            @Override
            public M parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                ByteString.Output out = ByteString.newOutput();
                CodedOutputStream fields = CodedOutputStream.newInstance(out);
                try {
                    int tag;
                    // skipField with an output stream writes the tag and the field's value into
                    // fields; it returns false on an end-group tag, which ends the message just as
                    // readTag's 0 does at the end of input.
                    while ((tag = input.readTag()) != 0 && input.skipField(tag, fields)) {
                        // copied by skipField
                    }
                    // Without the flush, bytes still buffered in the CodedOutputStream would be
                    // missing from out.
                    fields.flush();
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage());
                }
                return factory.apply(out.toByteString());
            }
        };
    }

    /** Builds a message by appending fields to its bytes; the subclass's builder names them. */
    public abstract static class Builder<M extends WireMessage, B extends Builder<M, B>>
            extends GeneratedMessageLite.Builder<M, B> {

        /**
         * Used by clone and by the stream mergeFrom to reach a fresh builder and the type's
         * parser.
         */
        private final M defaultInstance;
        private final Function<ByteString, M> factory;

        protected Builder(M defaultInstance, Function<ByteString, M> factory) {
            this.defaultInstance = defaultInstance;
            this.factory = factory;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        @Override
        public B clear() {
            // The builder's pending bytes live in its unknown-fields slot, and clearing empties
            // them.
            return setUnknownFields(ByteString.EMPTY);
        }

        @Override
        @SuppressWarnings("unchecked")
        public B clone() {
            // Makes a fresh builder from the default instance and merges the current bytes into
            // it.
            return ((B) defaultInstance.toBuilder()).mergeFrom(buildPartial());
        }

        @Override
        public M getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public M build() {
            // No checks beyond buildPartial, so build works at any point.
            return buildPartial();
        }

        @Override
        public M buildPartial() {
            return factory.apply(getUnknownFields());
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public B mergeFrom(M other) {
            // Concatenation puts other's fields after the current ones: singular fields from other
            // win, and repeated ones are appended. For example, version 1 merged with version 2
            // reads 2.
            return setUnknownFields(getUnknownFields().concat(other.toByteString()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Parses the stream with the message type's own parser, which copies each field whole,
            // then merges the result as above.
            return mergeFrom(((Parser<M>) defaultInstance.getParserForType()).parsePartialFrom(input, extensionRegistry));
        }

        /** Appends a field: a number or boolean as a varint, a string, bytes or message as bytes. */
        protected B put(int number, Object value) {
            // A null value writes nothing, so the field stays absent and keeps its default.
            if (value == null) {
                return self();
            }
            try {
                ByteString.Output out = ByteString.newOutput();
                CodedOutputStream field = CodedOutputStream.newInstance(out);
                if (value instanceof Boolean) {
                    field.writeBool(number, (Boolean) value);
                } else if (value instanceof Number) {
                    // Integers and longs go out as int64 varints; an int -1 becomes a ten-byte
                    // varint, as protobuf encodes a negative int32.
                    field.writeInt64(number, ((Number) value).longValue());
                } else if (value instanceof String) {
                    field.writeBytes(number, ByteString.copyFromUtf8((String) value));
                } else if (value instanceof ByteString) {
                    field.writeBytes(number, (ByteString) value);
                } else {
                    // Any other value must be a MessageLite and is nested as its bytes; a value of
                    // another type fails this cast with ClassCastException.
                    field.writeBytes(number, ((MessageLite) value).toByteString());
                }
                field.flush();
                return setUnknownFields(getUnknownFields().concat(out.toByteString()));
            } catch (IOException e) {
                // The stream writes to memory; any IOException it raises is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
