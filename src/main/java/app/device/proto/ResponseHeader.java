/*
 * Wraps the reply header bytes and exposes two fields: the status as varint field 1 and the detail
 * text as field 2. Status crosses the wire as the enum's ordinal, written by setStatus and decoded
 * by Status.forNumber, so the order of the Status constants is part of the wire format.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

/** Header that leads every netbox API reply: the outcome and, on errors, a detail text. */
public final class ResponseHeader extends WireMessage {

    /**
     * Empty bytes: its status reads OK and its detail reads "".
     */
    private static final ResponseHeader DEFAULT_INSTANCE = new ResponseHeader(ByteString.EMPTY);
    public static final Parser<ResponseHeader> PARSER = parser(ResponseHeader::new);

    private ResponseHeader(ByteString bytes) {
        super(bytes);
    }

    public static ResponseHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Reads one length-delimited message, leaving the rest of the stream unread. */
    public static ResponseHeader parse(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    @Override
    public ResponseHeader getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<ResponseHeader> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return new Builder().mergeFrom(this);
    }

    /**
     * An absent field reads as 0, which is OK; the long is narrowed to int before the range check.
     */
    public Status getStatus() {
        return Status.forNumber((int) getLong(1));
    }

    public String getDetail() {
        return getString(2);
    }

    public static final class Builder extends WireMessage.Builder<ResponseHeader, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, ResponseHeader::new);
        }

        /**
         * A null status throws NullPointerException at ordinal(); setting it twice appends both
         * values, and the reader takes the later one.
         */
        public Builder setStatus(Status value) {
            return put(1, value.ordinal());
        }

        public Builder setDetail(String value) {
            return put(2, value);
        }
    }

    /** Outcome of a request; a number this client doesn't know reads as ERROR. */
    public enum Status {
        OK, ERROR, AUTHFAIL, CONFLICT, ACCOUNTEXPIRED, NETLIMITHIT;

        static Status forNumber(int number) {
            // With six constants, 0 to 5 map by position, while 6, -1 or any other number gives
            // ERROR.
            return number >= 0 && number < values().length ? values()[number] : ERROR;
        }
    }
}
