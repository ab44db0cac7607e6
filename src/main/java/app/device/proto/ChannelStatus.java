/*
 * Holds a channel's state, start time, end time and enabled flag as a lite protobuf message with
 * fields 1 to 4, and converts it to and from the wire format. The parsing constructor reads tags
 * until the input ends, records which fields arrived in a presence bit mask and keeps unrecognized
 * data as raw bytes so writeTo can emit them again. ChannelStatusBuilder collects values with the
 * same bit layout, and buildPartial copies them into a new message. build also rejects a message
 * that lacks state, start time or enabled. A message's fields do not change once it is built, so
 * its size and initialization checks are cached.
 */
package app.device.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import app.device.proto.ChannelProto.ChannelState;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ChannelStatus extends GeneratedMessageLite implements ChannelStatusOrBuilder {
    /**
     * Shared message with no presence bits set. getDefaultInstance returns it, and the builder's
     * mergeFrom treats it as a shortcut for nothing to merge.
     */
    private static final ChannelStatus defaultInstance;
    /**
     * Each parse constructs a fresh message through the parsing constructor. Partial means
     * required fields are not checked here.
     */
    public static Parser<ChannelStatus> parser = new AbstractParser<ChannelStatus>() {
        @Override
        public ChannelStatus parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            return new ChannelStatus(input, extensionRegistry);
        }
    };
    static {
        // The noInit constructor leaves fields at their Java defaults, so initFields must run to
        // give state its SS_UP default instead of null.
        defaultInstance = new ChannelStatus(true);
        defaultInstance.initFields();
    }
    /**
     * Presence bits are 1 for state, 2 for startTime, 4 for endTime and 8 for enabled. For
     * example, 11 (binary 1011) means every field except endTime was set.
     */
    private int bitField;
    private long startTime;
    private ChannelState state;
    private final ByteString unknownFields;
    private boolean enabled;
    private long endTime;
    /**
     * -1 means not yet computed, 0 means a required field is missing, and 1 means all required
     * fields are present.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize first runs; after that the cached byte count is returned
     * without recomputing.
     */
    private int memoizedSerializedSize = -1;
    private ChannelStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(unknownFieldsOutput);
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop. A tag is the field
                // number shifted left by three plus the wire type, so 8, 16, 24 and 32 are fields
                // 1 to 4 encoded as varints.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // parseUnknownField copies the field into the unknown-field stream. It
                        // returns false on an end-group tag, which also stops the loop.
                        done = !parseUnknownField(
                                input,
                                unknownFieldsCodedOutput,
                                extensionRegistry,
                                tag
                        );
                        break;
                    case 8:
                        int rawValue = input.readEnum();
                        // valueOf yields null for a number that ChannelState does not define.
                        ChannelState value = ChannelState.valueOf(rawValue);
                        if (value == null) {
                            // Unknown enum numbers are kept as unknown fields
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                            break;
                        } else {
                            // The bit is set only for a recognized enum value. When the number is
                            // unknown, hasState stays false and state keeps its SS_UP default.
                            this.bitField |= 1;
                            this.state = value;
                            break;
                        }
                    case 16:
                        this.bitField |= 2;
                        this.startTime = input.readInt64();
                        break;
                    case 24:
                        this.bitField |= 4;
                        this.endTime = input.readInt64();
                        break;
                    case 32:
                        this.bitField |= 8;
                        this.enabled = input.readBool();
                        break;
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets the builder's mergeFrom still merge
            // whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // The unknown-field bytes are flushed and frozen even when parsing failed, because
            // unknownFields is final and must be assigned on every path.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
                // Do nothing.
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }
    private ChannelStatus(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag value itself is ignored.
     */
    private ChannelStatus(boolean noInit) { this.unknownFields = ByteString.EMPTY; }
    /**
     * The new builder starts empty, so merging copies exactly the fields set on proto plus its
     * unknown bytes.
     */
    public static ChannelStatusBuilder builderFrom(ChannelStatus proto) {
        return newBuilder().mergeFrom(proto);
    }
    public static ChannelStatus getDefaultInstance() { return defaultInstance; }
    private void initFields() {
        this.state = ChannelState.SS_UP;
        this.startTime = 0L;
        this.endTime = 0L;
        this.enabled = false;
    }
    public static ChannelStatusBuilder newBuilder() { return ChannelStatusBuilder.create(); }

    public boolean getEnabled() { return this.enabled; }
    public long getStartTime() { return this.startTime; }
    public ChannelState getState() { return this.state; }
    public long getEndTime() { return this.endTime; }

    public boolean hasEnabled() { return (this.bitField & 0x00000008) == 0x00000008; }
    public boolean hasStartTime() { return (this.bitField & 0x00000002) == 0x00000002; }
    public boolean hasState() { return (this.bitField & 0x00000001) == 0x00000001; }
    @Override
    public ChannelStatus getDefaultInstanceForType() { return defaultInstance; }
    @Override
    public Parser<ChannelStatus> getParserForType() { return parser; }
    @Override
    public int getSerializedSize() {
        // Caching holds because a message's fields are fixed once its constructor or buildPartial
        // has returned it.
        int size = this.memoizedSerializedSize;
        if (size != -1) { return size; }

        size = 0;
        // Only fields whose presence bit is set are counted. For example, startTime 5 adds
        // computeInt64Size(2, 5) = 1 tag byte + 1 varint byte = 2, while a negative long needs a
        // 10-byte varint plus the tag.
        if ((this.bitField & 0x00000001) == 0x00000001) size += CodedOutputStream.computeEnumSize(1, this.state.getNumber());
        if ((this.bitField & 0x00000002) == 0x00000002) size += CodedOutputStream.computeInt64Size(2, this.startTime);
        if ((this.bitField & 0x00000004) == 0x00000004) size += CodedOutputStream.computeInt64Size(3, this.endTime);
        if ((this.bitField & 0x00000008) == 0x00000008) size += CodedOutputStream.computeBoolSize(4, this.enabled);
        // Unknown fields are written back verbatim, so their raw length is added unchanged.
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }
    public boolean hasEndTime() {
        return (this.bitField & 0x00000004) == 0x00000004;
    }
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // endTime is not checked, so a message without it still counts as initialized. The first
        // missing field caches 0 and returns false.
        if (!this.hasState()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasStartTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasEnabled()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    @Override
    public ChannelStatusBuilder newBuilderForType() { return newBuilder(); }
    @Override
    public ChannelStatusBuilder toBuilder() { return builderFrom(this); }
    @Override
    protected Object writeReplace() throws ObjectStreamException { return super.writeReplace(); }
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache before writing; the returned value is not needed here.
        getSerializedSize();
        if ((this.bitField & 0x00000001) == 0x00000001) output.writeEnum(1, this.state.getNumber());
        if ((this.bitField & 0x00000002) == 0x00000002) output.writeInt64(2, this.startTime);
        if ((this.bitField & 0x00000004) == 0x00000004) output.writeInt64(3, this.endTime);
        if ((this.bitField & 0x00000008) == 0x00000008) output.writeBool(4, this.enabled);
        // Unknown bytes are appended after the known fields, in the order they were read.
        output.writeRawBytes(this.unknownFields);
    }
    /**
     * Mutable counterpart of the message that uses the same bit layout. Each setter marks its
     * field present and returns the builder for chaining.
     */
    public static final class ChannelStatusBuilder extends GeneratedMessageLite.Builder<ChannelStatus, ChannelStatusBuilder> implements ChannelStatusOrBuilder {
        private int bitField;
        private long startTime;
        /**
         * Starts at SS_UP, as initFields does, so buildPartial never copies a null state even when
         * setState was never called.
         */
        private ChannelState state = ChannelState.SS_UP;
        private boolean enabled;
        private long endTime;
        private ChannelStatusBuilder() { maybeForceBuilderInitialization(); }

        private static ChannelStatusBuilder create() { return new ChannelStatusBuilder(); }
        private void maybeForceBuilderInitialization() { }
        public ChannelStatusBuilder setStartTime(long value) {
            this.bitField |= 0x00000002;
            this.startTime = value;
            return this;
        }
        public ChannelStatusBuilder setState(ChannelState value) {
            // Null is rejected because presence is tracked by the bit rather than by null, and
            // serializing calls getNumber on the value.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField |= 0x00000001;
            this.state = value;
            return this;
        }
        @Override
        public ChannelStatusBuilder mergeFrom(ChannelStatus other) {
            // The default instance has no set fields and no unknown bytes, so merging it is
            // skipped.
            if (other == ChannelStatus.getDefaultInstance()) return this;
            if (other.hasState()) setState(other.getState());
            if (other.hasStartTime()) setStartTime(other.getStartTime());
            if (other.hasEndTime()) setEndTime(other.getEndTime());
            if (other.hasEnabled()) setEnabled(other.getEnabled());
            // Unknown bytes accumulate across merges, with the builder's own bytes first and then
            // other's.
            setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        public ChannelStatusBuilder setEnabled(boolean value) {
            this.bitField |= 0x00000008;
            this.enabled = value;
            return this;
        }
        public boolean hasEnabled() {
            return (this.bitField & 0x00000008) == 0x00000008;
        }

        public ChannelStatusBuilder setEndTime(long value) {
            this.bitField |= 0x00000004;
            this.endTime = value;
            return this;
        }
        public boolean hasStartTime() {
            return (this.bitField & 0x00000002) == 0x00000002;
        }

        @Override
        public ChannelStatus build() {
            ChannelStatus result = buildPartial();
            // Throws when state, start time or enabled was never set. Use buildPartial to get a
            // message without this check.
            if (!result.isInitialized()) throw newUninitializedMessageException(result);
            return result;
        }
        @Override
        public ChannelStatus buildPartial() {
            ChannelStatus result = new ChannelStatus(this);
            int fromBitField = this.bitField;
            int toBitField = 0;
            // Each value is copied whether or not its bit is set. The bit alone decides whether
            // hasX reports the field and whether it is serialized.
            if ((fromBitField & 0x00000001) == 0x00000001) toBitField |= 0x00000001;
            result.state = this.state;
            if ((fromBitField & 0x00000002) == 0x00000002) toBitField |= 0x00000002;
            result.startTime = this.startTime;
            if ((fromBitField & 0x00000004) == 0x00000004) toBitField |= 0x00000004;
            result.endTime = this.endTime;
            if ((fromBitField & 0x00000008) == 0x00000008) toBitField |= 0x00000008;
            result.enabled = this.enabled;
            result.bitField = toBitField;
            return result;
        }

        public boolean hasState() {
            return (this.bitField & 0x00000001) == 0x00000001;
        }
        @Override
        public ChannelStatusBuilder clear() {
            super.clear();
            this.state = ChannelState.SS_UP;
            // Each mask clears one presence bit: FFFFFFFE clears 1, FFFFFFFD clears 2, FFFFFFFB
            // clears 4 and FFFFFFF7 clears 8.
            this.bitField &= 0xFFFFFFFE;
            this.startTime = 0L;
            this.bitField &= 0xFFFFFFFD;
            this.endTime = 0L;
            this.bitField &= 0xFFFFFFFB;
            this.enabled = false;
            this.bitField &= 0xFFFFFFF7;
            return this;
        }
        @Override
        public ChannelStatusBuilder clone() { return newBuilder().mergeFrom(buildPartial()); }
        @Override
        public ChannelStatus getDefaultInstanceForType() { return ChannelStatus.getDefaultInstance(); }

        @Override
        public final boolean isInitialized() {
            // Same rule as the message's isInitialized, but evaluated each time because the
            // builder's fields can still change.
            if (!this.hasState()) return false;
            if (!this.hasStartTime()) return false;
            if (!this.hasEnabled()) return false;
            return true;
        }

        @Override
        public ChannelStatusBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            ChannelStatus parsedMessage = null;
            try {
                parsedMessage = parser.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the partly parsed message is recovered from the exception, so the
                // finally block can merge it before the exception propagates.
                parsedMessage = (ChannelStatus) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) mergeFrom(parsedMessage);
            }
            return this;
        }

    }
}
