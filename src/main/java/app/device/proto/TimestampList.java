/*
 * Holds one required timestamp in field 1 and a list of timestamps in field 2 as a lite protobuf
 * message, and converts it to and from the wire format. The parsing constructor accepts list
 * values either one per tag or packed into a length-delimited block. It collects them in a fresh
 * ArrayList and wraps that list as unmodifiable when done. TimestampListBuilder shares its list
 * with built messages copy-on-write: bit 2 of its bit field marks that the builder owns a private
 * mutable copy, and buildPartial hands out a frozen list and drops that bit, so the next add
 * copies the list first. writeTo writes the list unpacked.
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

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimestampList extends GeneratedMessageLite implements TimestampListOrBuilder {
    /**
     * Message with no timestamp bit and an empty list, used by getDefaultInstance and by the
     * builder's mergeFrom shortcut.
     */
    private static final TimestampList defaultInstance;
    public static Parser<TimestampList> parser = new AbstractParser<TimestampList>() {
        @Override
        public TimestampList parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            return new TimestampList(input, extensionRegistry);
        }
    };
    static {
        // initFields installs the empty list; without it, timestamps would be null on the default
        // instance.
        defaultInstance = new TimestampList(true);
        defaultInstance.initFields();
    }
    /**
     * Only bit 1 (timestamp present) is used on the message; whether the list has values is given
     * by its size.
     */
    private int bitField;
    private long timestamp;
    private final ByteString unknownFields;
    /**
     * Once construction ends, this is either the shared empty list or an unmodifiable list.
     */
    private List<Long> timestamps;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private TimestampList(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        // Bit 2 of this local flag means timestamps already holds a fresh ArrayList owned by this
        // parse, so later values are appended instead of replacing the list.
        int mutableBitField = 0;
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput =
                CodedOutputStream.newInstance(unknownFieldsOutput);
        boolean done = false;
        try {
            while (!done) {
                // Tag 8 is field 1 as a varint, 16 is field 2 as a single varint, and 18 is field
                // 2 as a length-delimited packed block.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        done = !parseUnknownField(
                                input,
                                unknownFieldsCodedOutput,
                                extensionRegistry,
                                tag
                        );
                        break;
                    case 8:
                        this.bitField |= 1;
                        this.timestamp = input.readInt64();
                        break;
                    case 16:
                        // The first element replaces the immutable empty list from initFields with
                        // a growable one.
                        if ((mutableBitField & 0x00000002) != 0x00000002) {
                            this.timestamps = new ArrayList<Long>();
                            mutableBitField |= 0x00000002;
                        }
                        this.timestamps.add(input.readInt64());
                        break;
                    case 18:
                        // Packed encoding of the repeated field
                        int limit = input.pushLimit(input.readRawVarint32());
                        // An empty packed block leaves the list unchanged and allocates nothing.
                        if (
                                ((mutableBitField & 0x00000002) != 0x00000002)
                                        && (input.getBytesUntilLimit() > 0)
                        )
                        {
                            this.timestamps = new ArrayList<Long>();
                            mutableBitField |= 0x00000002;
                        }
                        while (input.getBytesUntilLimit() > 0) this.timestamps.add(input.readInt64());
                        // Restores the outer limit so parsing continues after the block.
                        input.popLimit(limit);
                        break;
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Wraps the list only if this parse created it; otherwise it is still the empty list
            // from initFields. This runs even on failure, so an unfinished message also exposes an
            // unmodifiable list.
            if ((mutableBitField & 0x00000002) == 0x00000002) {
                this.timestamps = Collections.unmodifiableList(this.timestamps);
            }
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
    private TimestampList(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag is ignored.
     */
    private TimestampList(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    public static TimestampListBuilder builderFrom(TimestampList proto) {
        return TimestampList.newBuilder().mergeFrom(proto);
    }

    public static TimestampList getDefaultInstance() { return defaultInstance; }

    private void initFields() {
        this.timestamp = 0L;
        this.timestamps = Collections.emptyList();
    }

    public static TimestampListBuilder newBuilder() { return TimestampListBuilder.create(); }

    public int getTimestampsCount() { return this.timestamps.size(); }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1; the stored Long is
     * unboxed.
     */
    public long getTimestamps(int index) { return this.timestamps.get(index); }

    /**
     * Returns the stored list itself, which is unmodifiable or the empty list, so callers cannot
     * change the message through it.
     */
    public List<Long> getTimestampsList() { return this.timestamps; }

    public long getTimestamp() { return this.timestamp; }
    public boolean hasTimestamp() { return (this.bitField & 0x00000001) == 0x00000001; }

    @Override
    public TimestampList getDefaultInstanceForType() { return defaultInstance; }
    @Override
    public Parser<TimestampList> getParserForType() { return parser; }
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) return size;

        size = ((this.bitField & 0x00000001) == 0x00000001)
                ? CodedOutputStream.computeInt64Size(1, this.timestamp)
                : 0;
        {
            // Each element costs its varint plus one tag byte, since field 2's tag fits in one
            // byte. For timestamp 7 and list {1, 300}, the total is 2 for field 1, plus 1 + 2 = 3
            // of data, plus 2 tag bytes, which is 7 plus any unknown bytes.
            int dataSize = 0;
            for (int i = 0; i < this.timestamps.size(); i++) {
                dataSize += CodedOutputStream.computeInt64SizeNoTag(this.timestamps.get(i));
            }
            size += dataSize;
            size += (1 * getTimestampsList().size());
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Only the single timestamp is required; an empty list is accepted.
        if (!hasTimestamp()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public TimestampListBuilder newBuilderForType() { return TimestampList.newBuilder(); }
    @Override
    public TimestampListBuilder toBuilder() { return TimestampList.builderFrom(this); }

    @Override
    protected Object writeReplace() throws ObjectStreamException { return super.writeReplace(); }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache; the returned value is unused here.
        getSerializedSize();
        if ((this.bitField & 0x00000001) == 0x00000001) output.writeInt64(1, this.timestamp);
        // Each element is written with its own tag and never packed, which matches the one tag
        // byte per element counted in getSerializedSize.
        for (int i = 0; i < this.timestamps.size(); i++) output.writeInt64(2, this.timestamps.get(i));
        output.writeRawBytes(this.unknownFields);
    }

    public static final class TimestampListBuilder extends GeneratedMessageLite.Builder<TimestampList, TimestampListBuilder> implements TimestampListOrBuilder {
        private int bitField;
        private long timestamp;
        /**
         * Starts as the shared immutable empty list; bit 2 stays clear until the builder copies
         * the list into its own ArrayList.
         */
        private List<Long> timestamps = Collections.emptyList();
        private TimestampListBuilder() { maybeForceBuilderInitialization(); }
        private static TimestampListBuilder create() { return new TimestampListBuilder(); }
        /**
         * A list that may be shared with a built message or another message is copied before the
         * first change, so those never see later additions.
         */
        private void ensureTimestampsIsMutable() {
            if ((this.bitField & 0x00000002) != 0x00000002) {
                this.timestamps = new ArrayList<Long>(this.timestamps);
                this.bitField |= 0x00000002;
            }
        }
        private void maybeForceBuilderInitialization() { }

        public TimestampListBuilder addTimestamps(long value) {
            ensureTimestampsIsMutable();
            this.timestamps.add(value);
            return this;
        }
        @Override
        public TimestampListBuilder mergeFrom(TimestampList other) {
            if (other == TimestampList.getDefaultInstance()) return this;
            if (other.hasTimestamp()) setTimestamp(other.getTimestamp());
            if (!other.timestamps.isEmpty()) {
                // An empty builder adopts other's unmodifiable list without copying and clears bit
                // 2, so a later add copies it instead of writing into other's list.
                if (this.timestamps.isEmpty()) {
                    this.timestamps = other.timestamps;
                    this.bitField = (this.bitField & ~0x00000002);
                } else {
                    ensureTimestampsIsMutable();
                    this.timestamps.addAll(other.timestamps);
                }
            }
            // Unknown bytes accumulate, with the builder's own bytes first.
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }

        public boolean hasTimestamp() { return (this.bitField & 0x00000001) == 0x00000001; }

        public TimestampListBuilder setTimestamp(long value) {
            this.bitField |= 0x00000001;
            this.timestamp = value;
            return this;
        }

        @Override
        public TimestampList build() {
            TimestampList result = buildPartial();
            // Throws when setTimestamp was never called.
            if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
            return result;
        }
        @Override
        public TimestampList buildPartial() {
            TimestampList result = new TimestampList(this);
            int fromBitField = this.bitField;
            int toBitField = 0;
            if ((fromBitField & 0x00000001) == 0x00000001) toBitField |= 0x00000001;
            result.timestamp = this.timestamp;
            // The builder's mutable list is frozen and handed to the result. Clearing bit 2 makes
            // the next addTimestamps copy the list, so the result stays unchanged.
            if ((this.bitField & 0x00000002) == 0x00000002) {
                this.timestamps = Collections.unmodifiableList(this.timestamps);
                this.bitField = (this.bitField & ~0x00000002);
            }
            result.timestamps = this.timestamps;
            result.bitField = toBitField;
            return result;
        }

        @Override
        public TimestampListBuilder clear() {
            super.clear();
            this.timestamp = 0L;
            // Clears timestamp presence (bit 1); the mask 2 on the next line marks the list as no
            // longer owned by the builder.
            this.bitField = (this.bitField & ~0x00000001);
            this.timestamps = Collections.emptyList();
            this.bitField = (this.bitField & ~2);
            return this;
        }
        @Override
        public TimestampListBuilder clone() { return create().mergeFrom(buildPartial()); }

        @Override
        public TimestampList getDefaultInstanceForType() { return TimestampList.getDefaultInstance(); }

        @Override
        public final boolean isInitialized() {
            if (!hasTimestamp()) {
                return false;
            }
            return true;
        }


        @Override
        public TimestampListBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            TimestampList parsedMessage = null;
            try {
                parsedMessage = TimestampList.parser.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the partly parsed message from the exception, so the finally block
                // merges what was read before the exception is rethrown.
                parsedMessage = (TimestampList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) mergeFrom(parsedMessage);
            }
            return this;
        }

    }
}
