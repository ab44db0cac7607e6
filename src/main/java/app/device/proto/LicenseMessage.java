/*
 * Maps a license's nine wire fields to typed getters and to builder setters by field number.
 * Licence and customer ids and the note are strings (1, 2, 8), state and expiry are integers (3,
 * 4), and four grant flags are integers read as booleans (5, 6, 7, 9). A message is read from a
 * stream one length-delimited record at a time through parse, or assembled with newBuilder and its
 * setters.
 */
package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

/** A kit license as the netbox API sends it (see ProtoConverter.toLicense). */
public final class LicenseMessage extends WireMessage {

    private static final LicenseMessage DEFAULT_INSTANCE = new LicenseMessage(ByteString.EMPTY);
    public static final Parser<LicenseMessage> PARSER = parser(LicenseMessage::new);

    private LicenseMessage(ByteString bytes) {
        super(bytes);
    }

    public static LicenseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Reads one length-delimited message, leaving the rest of the stream unread. */
    public static LicenseMessage parse(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    @Override
    public LicenseMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<LicenseMessage> getParserForType() {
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

    public String getLicenseId() {
        return getString(1);
    }

    public String getCustomerId() {
        return getString(2);
    }

    /**
     * Narrows the stored long to int by keeping only the low 32 bits. A stored 4294967298 (2^32 +
     * 2) therefore reads back as 2.
     */
    public int getState() {
        return (int) getLong(3);
    }

    public long getExpiryDate() {
        return getLong(4);
    }

    /**
     * Any nonzero value counts as granted, so 1 and 2 both read as true and only 0 reads as false.
     * The other three grant getters follow the same rule.
     */
    public boolean getGrantDiscovery() {
        return getLong(5) != 0;
    }

    public boolean getGrantEnrichment() {
        return getLong(6) != 0;
    }

    public boolean getGrantAccount() {
        return getLong(7) != 0;
    }

    public String getNote() {
        return getString(8);
    }

    public boolean getGrantAlerts() {
        return getLong(9) != 0;
    }

    public static final class Builder extends WireMessage.Builder<LicenseMessage, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE, LicenseMessage::new);
        }

        /**
         * Each setter writes the field number its matching getter reads. Changing the number on
         * one side alone would put values in a field the other side never reads.
         */
        public Builder setLicenseId(String value) {
            return put(1, value);
        }

        public Builder setCustomerId(String value) {
            return put(2, value);
        }

        public Builder setState(int value) {
            return put(3, value);
        }

        public Builder setExpiryDate(long value) {
            return put(4, value);
        }

        public Builder setGrantDiscovery(boolean value) {
            return put(5, value);
        }

        public Builder setGrantEnrichment(boolean value) {
            return put(6, value);
        }

        public Builder setGrantAccount(boolean value) {
            return put(7, value);
        }

        public Builder setNote(String value) {
            return put(8, value);
        }

        public Builder setGrantAlerts(boolean value) {
            return put(9, value);
        }
    }
}
