/*
 * Represents one device record as an immutable lite protocol-buffer message and converts it to and
 * from the binary wire format. The private stream constructor reads tagged fields in any order
 * into typed fields. It marks each singular field present with one bit in three int masks, and
 * routes unrecognized tags and unlisted enum numbers into a retained byte string.
 * getSerializedSize and writeTo walk the same masks in the same field order, emitting the present
 * singular fields, every element of the four repeated fields, and then the retained bytes. Builder
 * gathers values under its own bit layout, and buildPartial copies them into a new message while
 * translating each bit; the nested enums turn wire numbers into constants and answer null for
 * numbers they do not list.
 */
package app.device.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each optional field's presence is a bit in bitField0, bitField1 or bitField2 rather than a null
 * check, so getters always return a value, which is the field's default when the bit is clear.
 * Once the constructor returns, the only state that still changes is cached: the String or
 * ByteString form of text fields, and the memoized size and initialization results.
 */
public final class DeviceInfo extends com.google.protobuf.GeneratedMessageLite
        implements DeviceInfoOrBuilder {

    /**
     * Shared parser behind the library's parse helpers and Builder.mergeFrom. Every call
     * constructs a new message directly from the stream, and parsePartialFrom returns it without
     * checking the four required fields, leaving that to isInitialized or to the library's
     * parseFrom wrapper.
     */
    public static com.google.protobuf.Parser<DeviceInfo> PARSER =
            new com.google.protobuf.AbstractParser<DeviceInfo>() {
                @Override
                public DeviceInfo parsePartialFrom(
                        com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    // The constructor does the decoding; any InvalidProtocolBufferException it
                    // throws already carries the partly filled message.
                    return new DeviceInfo(input, extensionRegistry);
                }
            };

    /**
     * Shared empty message returned by getDefaultInstance and compared by identity in
     * Builder.mergeFrom to skip no-op merges. It is made with the constructor that leaves fields
     * unset, and the static block below fills them in.
     */
    private static final DeviceInfo defaultInstance = new DeviceInfo(true);
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Caching holds because
     * the fields it checks never change after construction.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cache for getSerializedSize, -1 until first computed. Nothing resets it, which works because
     * no field and no unknown byte changes once the message exists.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Third presence mask, used only for the last six fields: 1 pinned, 2 attributes, 4 starred, 8
     * flagged, 0x10 visibilityMode and 0x20 sortOrder.
     */
    private int bitField2;
    /**
     * Field 75, the highest field number this class reads and writes; it defaults to 0 when
     * absent.
     */
    private int sortOrder;
    /**
     * First presence mask with all 32 bits in use, from 1 for uuid, 2 active, 4 rank and 8
     * timestamp up to 0x80000000 for hwInfo. The top bit is the sign bit, so tests on it compare
     * against Integer.MIN_VALUE.
     */
    private int bitField0;
    /**
     * Field 74, yet its presence bit is bitField0 0x10, between timestamp and descriptor, so bit
     * order does not follow field numbers.
     */
    private boolean enabled;
    private DeviceExtra extraInfo;
    private NetworkInfo networkInfo;
    private DisplayInfo displayInfo;
    /**
     * Enum field 70; when absent it holds NVF_STANDARD, whose wire number is 1.
     */
    private VisibilityMode visibilityMode;
    private boolean flagged;
    private boolean starred;
    private Attributes attributes;
    private boolean pinned;
    /**
     * Repeated message field 65 with no presence bit of its own; being empty is its only absent
     * state. The list is read-only once parsing or buildPartial has finished.
     */
    private List<Rule> rules;
    /**
     * Second presence mask, from 1 for deviceId up to 0x80000000 for blocked. Bits do not follow
     * field numbers here either: signal, field 47, is 0x40000, while watched, field 60, is
     * 0x8000000.
     */
    private int bitField1;
    private boolean blocked;
    private StatusInfo statusInfo;
    /**
     * Field 62, an int64 varint; its presence is bitField1 0x40000000.
     */
    private long activeTime;
    private long stateTime;
    private boolean watched;
    private ExtInfo extInfo;
    private NameInfo nameInfo;
    private FilterInfo filterInfo;
    private FdmMode fdmMode;
    private FilterType filterType;
    private DeviceState deviceState;
    private boolean isMobile;
    private BackgroundType backgroundType;
    private LocationInfo locationInfo;
    private I6sType i6sType;
    /**
     * Repeated message field 48; like the other repeated fields, it gains one element for each
     * occurrence on the wire.
     */
    private List<DeviceItem> secondaryListItems;
    /**
     * Field 47, carried as a fixed eight-byte double rather than a varint.
     */
    private double signal;
    private ScheduleInfo scheduleInfo;
    private boolean trusted;
    private long createdTime;
    private int priority;
    private DeviceItem extraItem;
    /**
     * Text field 41 held as Object: either a String, from a builder or from an earlier decode, or
     * the raw ByteString as read from the wire. getNote and getNoteBytes swap the stored form as
     * needed, so this field is written even inside getters.
     */
    private Object note;
    private int linkSpeed;
    private int signalLevel;
    private double secondaryScore;
    private double primaryScore;
    /**
     * Field 36, stored the same String-or-ByteString way as note.
     */
    private Object alias;
    private Object nickname;
    private boolean isLocal;
    private long lastActiveTime;
    private long firstActiveTime;
    private long lastSeenTime;
    private long firstSeenTime;
    private boolean online;
    private Object model;
    private long modifiedTime;
    private Object deviceName;
    /**
     * Field 25, the first field whose presence lives in bitField1.
     */
    private long deviceId;
    private List<DeviceItem> secondaryItems;
    /**
     * Repeated string field 23, kept in a lazy list so each element can stay as bytes until it is
     * read as a String.
     */
    private LazyStringList tags;
    private HwInfo hwInfo;
    private Object ipAddress;
    private SortKeyType sortKeyType;
    private NetworkKeyType networkKeyType;
    private NameInfo ownerNameInfo;
    private int flags;
    private Object label;
    private Object displayName;
    private NetworkType networkType;
    private int index;
    private AddressInfo addressInfo;
    private AddressInfo macInfo;
    private DeviceItem detailItem;
    private AddressInfo ipInfo;
    private int version;
    private ConfigInfo configInfo;
    private DeviceItem metaItem;
    private Object descriptor;
    private long timestamp;
    private int rank;
    private boolean active;
    /**
     * Required field 1: while its bit is clear, isInitialized returns false and Builder.build
     * throws.
     */
    private Object uuid;
    /**
     * Every field the parser could not place, plus enum values outside each enum's listed numbers.
     * getSerializedSize counts these bytes and writeTo appends them, so data this class cannot
     * interpret survives a parse-and-write round trip.
     */
    private final com.google.protobuf.ByteString unknownFields;

    static {
        // Static initializers run in source order, so defaultInstance already exists here. Without
        // this call, the default instance would return null from its string, message and enum
        // getters.
        defaultInstance.initFields();
    }

    /**
     * Decodes one message in whatever field order the stream gives. A repeated scalar or string
     * overwrites the earlier value, a repeated sub-message is merged into the earlier one, and
     * repeated fields append; the loop stops at the end of input or at a tag that closes a group.
     */
    private DeviceInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults must be set first, because fields that never appear on the wire are not touched
        // by the loop and would otherwise stay null.
        initFields();
        // Unrecognized fields are re-encoded into this in-memory buffer, which becomes
        // unknownFields in the finally block.
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
        // Records, for this parse only, which repeated fields already have a fresh mutable list.
        // Bit 0x20000 of mutableBitField0 is rules, and bits 2, 4 and 8 of mutableBitField1 are
        // tags, secondaryItems and secondaryListItems; these values are unrelated to the presence
        // masks.
        int mutableBitField0 = 0;
        int mutableBitField1 = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number times eight plus the wire type. Case 10 is field 1
                // with wire type 2 (length-delimited), 16 is field 2 with type 0 (varint), and 42
                // is field 5 with type 2.
                int tag = input.readTag();
                switch (tag) {
                    // readTag answers 0 when the input is exhausted, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // Text is kept as raw bytes without UTF-8 validation; getUuid decodes it
                        // later, and only if asked.
                        ByteString bytes = input.readBytes();
                        bitField0 |= 1;
                        uuid = bytes;
                        break;
                    }
                    case 16:
                        bitField0 |= 2;
                        active = input.readBool();
                        break;
                    case 24:
                        bitField0 |= 4;
                        rank = input.readInt32();
                        break;
                    case 32:
                        bitField0 |= 8;
                        timestamp = input.readInt64();
                        break;
                    case 42: {
                        ByteString bytes = input.readBytes();
                        // descriptor, field 5, uses bit 0x20 and skips 0x10, which belongs to
                        // enabled, field 74.
                        bitField0 |= 0x20;
                        descriptor = bytes;
                        break;
                    }
                    case 50: {
                        // If metaItem was already read from this stream, its value is captured in
                        // a builder so the new occurrence merges into it instead of replacing it.
                        DeviceItem.Builder subBuilder = null;
                        if ((bitField0 & 0x40) == 64) {
                            subBuilder = metaItem.toBuilder();
                        }
                        // readMessage parses a length-prefixed nested message. When an earlier
                        // copy exists, the two are combined with mergeFrom and buildPartial, which
                        // does not check the nested message's required fields.
                        metaItem = input.readMessage(DeviceItem.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(metaItem);
                            metaItem = subBuilder.buildPartial();
                        }
                        // The bit is set after the presence test above, so the first occurrence is
                        // stored as read and only later ones take the merge path.
                        bitField0 |= 0x40;
                        break;
                    }
                    case 58: {
                        ConfigInfo.Builder subBuilder = null;
                        // Same merge-on-repeat handling for configInfo, field 7 (tag 7*8+2 = 58),
                        // under bit 0x80.
                        if ((bitField0 & 0x80) == 128) {
                            subBuilder = configInfo.toBuilder();
                        }
                        configInfo = input.readMessage(ConfigInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(configInfo);
                            configInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x80;
                        break;
                    }
                    case 64:
                        bitField0 |= 0x100;
                        version = input.readInt32();
                        break;
                    case 74: {
                        AddressInfo.Builder subBuilder = null;
                        // ipInfo and macInfo share the AddressInfo type but keep separate bits,
                        // 0x200 and 0x800, so each merges only with its own earlier value.
                        if ((bitField0 & 0x200) == 512) {
                            subBuilder = ipInfo.toBuilder();
                        }
                        ipInfo = input.readMessage(AddressInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(ipInfo);
                            ipInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x200;
                        break;
                    }
                    case 82: {
                        DeviceItem.Builder subBuilder = null;
                        // detailItem, field 10, uses 0x400; bit 0x1000, between it and
                        // addressInfo, belongs to extraItem, field 42.
                        if ((bitField0 & 0x400) == 1024) {
                            subBuilder = detailItem.toBuilder();
                        }
                        detailItem = input.readMessage(DeviceItem.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(detailItem);
                            detailItem = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x400;
                        break;
                    }
                    case 90: {
                        AddressInfo.Builder subBuilder = null;
                        if ((bitField0 & 0x800) == 2048) {
                            subBuilder = macInfo.toBuilder();
                        }
                        macInfo = input.readMessage(AddressInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(macInfo);
                            macInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x800;
                        break;
                    }
                    case 98: {
                        AddressInfo.Builder subBuilder = null;
                        // addressInfo, field 12, takes 0x2000 because 0x1000 is extraItem's.
                        if ((bitField0 & 0x2000) == 8192) {
                            subBuilder = addressInfo.toBuilder();
                        }
                        addressInfo = input.readMessage(AddressInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(addressInfo);
                            addressInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x2000;
                        break;
                    }
                    // Case 104 is field 13 as a varint (13*8).
                    case 104:
                        bitField0 |= 0x4000;
                        index = input.readInt32();
                        break;
                    // Case 112 is field 14, read as a varint enum number.
                    case 112: {
                        int rawValue = input.readEnum();
                        // valueOf answers null for any number NetworkType does not list, for
                        // example 0 or 5.
                        NetworkType value = NetworkType.valueOf(rawValue);
                        if (value == null) {
                            // unknown enum numbers are kept as unknown fields
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            // The tag and number are written back as varints so that writeTo
                            // re-emits the field later. The presence bit stays clear, so
                            // hasNetworkType is false and getNetworkType still returns the
                            // default.
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField0 |= 0x8000;
                            networkType = value;
                        }
                        break;
                    }
                    case 122: {
                        ByteString bytes = input.readBytes();
                        // displayName, field 15, uses 0x20000; bit 0x10000 belongs to extInfo,
                        // field 58.
                        bitField0 |= 0x20000;
                        displayName = bytes;
                        break;
                    }
                    case 130: {
                        ByteString bytes = input.readBytes();
                        // Case 130 is field 16 with wire type 2. From field 16 upward every key
                        // needs two varint bytes, because the tag value exceeds 127.
                        bitField0 |= 0x40000;
                        label = bytes;
                        break;
                    }
                    case 136:
                        // flags, field 17, takes 0x100000 and skips 0x80000, which note, field 41,
                        // uses.
                        bitField0 |= 0x100000;
                        flags = input.readInt32();
                        break;
                    case 146: {
                        NameInfo.Builder subBuilder = null;
                        // ownerNameInfo shares the NameInfo type with nameInfo but keeps its own
                        // bit: 0x800000 here, 0x40000000 for nameInfo.
                        if ((bitField0 & 0x800000) == 8388608) {
                            subBuilder = ownerNameInfo.toBuilder();
                        }
                        ownerNameInfo = input.readMessage(NameInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(ownerNameInfo);
                            ownerNameInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x800000;
                        break;
                    }
                    case 152: {
                        int rawValue = input.readEnum();
                        // Same null-to-unknown handling for NetworkKeyType, field 19 (tag 152 =
                        // 19*8).
                        NetworkKeyType value = NetworkKeyType.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField0 |= 0x2000000;
                            networkKeyType = value;
                        }
                        break;
                    }
                    case 160: {
                        int rawValue = input.readEnum();
                        // For SortKeyType, field 20, an unlisted number is kept in unknownFields
                        // and sortKeyType keeps SOTYPE_IPADDRESS.
                        SortKeyType value = SortKeyType.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField0 |= 0x4000000;
                            sortKeyType = value;
                        }
                        break;
                    }
                    case 170: {
                        ByteString bytes = input.readBytes();
                        // ipAddress, field 21, is bit 0x8000000; 0x1000000 and 0x2000000 below it
                        // belong to extraInfo and networkKeyType.
                        bitField0 |= 0x8000000;
                        ipAddress = bytes;
                        break;
                    }
                    case 178: {
                        HwInfo.Builder subBuilder = null;
                        // Bit 0x80000000 is the sign bit, so the masked value equals
                        // Integer.MIN_VALUE when it is set.
                        if ((bitField0 & 0x80000000) == Integer.MIN_VALUE) {
                            subBuilder = hwInfo.toBuilder();
                        }
                        hwInfo = input.readMessage(HwInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(hwInfo);
                            hwInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= Integer.MIN_VALUE;
                        break;
                    }
                    // Case 186 is field 23 with wire type 2; each occurrence adds one string to
                    // tags.
                    case 186: {
                        ByteString bytes = input.readBytes();
                        // The first element replaces the shared empty default with a new list.
                        // Without the flag, a later element would allocate again and drop the
                        // earlier ones.
                        if ((mutableBitField1 & 2) != 2) {
                            tags = new LazyStringArrayList();
                            mutableBitField1 |= 2;
                        }
                        tags.add(bytes);
                        break;
                    }
                    case 194: {
                        // Case 194 is field 24; each occurrence parses one whole DeviceItem and
                        // appends it.
                        if ((mutableBitField1 & 4) != 4) {
                            secondaryItems = new ArrayList<>();
                            mutableBitField1 |= 4;
                        }
                        secondaryItems.add(input.readMessage(DeviceItem.PARSER, extensionRegistry));
                        break;
                    }
                    // Case 200 is field 25; deviceId opens the bitField1 group.
                    case 200:
                        bitField1 |= 1;
                        deviceId = input.readInt64();
                        break;
                    case 210: {
                        ByteString bytes = input.readBytes();
                        bitField1 |= 2;
                        deviceName = bytes;
                        break;
                    }
                    case 216:
                        bitField1 |= 4;
                        modifiedTime = input.readInt64();
                        break;
                    case 226: {
                        ByteString bytes = input.readBytes();
                        bitField1 |= 8;
                        model = bytes;
                        break;
                    }
                    case 232:
                        // online takes 0x10 and firstSeenTime 0x40; 0x20, between them, belongs to
                        // trusted, field 45.
                        bitField1 |= 0x10;
                        online = input.readBool();
                        break;
                    case 240:
                        bitField1 |= 0x40;
                        firstSeenTime = input.readInt64();
                        break;
                    case 248:
                        bitField1 |= 0x80;
                        lastSeenTime = input.readInt64();
                        break;
                    case 256:
                        bitField1 |= 0x100;
                        firstActiveTime = input.readInt64();
                        break;
                    case 264:
                        bitField1 |= 0x200;
                        lastActiveTime = input.readInt64();
                        break;
                    case 272:
                        bitField1 |= 0x400;
                        // isLocal is bool field 34 with tag 272. Booleans arrive as varints, and
                        // any nonzero value reads as true.
                        isLocal = input.readBool();
                        break;
                    case 282: {
                        ByteString bytes = input.readBytes();
                        bitField1 |= 0x800;
                        nickname = bytes;
                        break;
                    }
                    case 290: {
                        ByteString bytes = input.readBytes();
                        bitField1 |= 0x1000;
                        alias = bytes;
                        break;
                    }
                    // Wire type 1 means a fixed eight-byte value, so case 297 (37*8+1) reads
                    // primaryScore with readDouble and no varint decoding. Its bit sits back in
                    // bitField0.
                    case 297:
                        bitField0 |= 0x10000000;
                        primaryScore = input.readDouble();
                        break;
                    case 305:
                        bitField0 |= 0x20000000;
                        secondaryScore = input.readDouble();
                        break;
                    case 312:
                        // signalLevel, field 39, uses bitField0 0x200000, just below linkSpeed's
                        // 0x400000.
                        bitField0 |= 0x200000;
                        signalLevel = input.readInt32();
                        break;
                    case 320:
                        bitField0 |= 0x400000;
                        linkSpeed = input.readInt32();
                        break;
                    case 330: {
                        ByteString bytes = input.readBytes();
                        bitField0 |= 0x80000;
                        // note, field 41, is stored as bytes under bitField0 0x80000.
                        note = bytes;
                        break;
                    }
                    case 338: {
                        DeviceItem.Builder subBuilder = null;
                        // extraItem, field 42, merges on repeat like the other sub-messages, under
                        // bitField0 0x1000.
                        if ((bitField0 & 0x1000) == 4096) {
                            subBuilder = extraItem.toBuilder();
                        }
                        extraItem = input.readMessage(DeviceItem.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extraItem);
                            extraItem = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x1000;
                        break;
                    }
                    case 344:
                        bitField1 |= 0x2000;
                        priority = input.readInt32();
                        break;
                    case 352:
                        bitField1 |= 0x4000;
                        createdTime = input.readInt64();
                        break;
                    case 360:
                        // trusted is field 45, but its bit, bitField1 0x20, lies between online
                        // and firstSeenTime.
                        bitField1 |= 0x20;
                        trusted = input.readBool();
                        break;
                    case 370: {
                        ScheduleInfo.Builder subBuilder = null;
                        // scheduleInfo, field 46, has bit bitField1 0x8000.
                        if ((bitField1 & 0x8000) == 32768) {
                            subBuilder = scheduleInfo.toBuilder();
                        }
                        scheduleInfo = input.readMessage(ScheduleInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(scheduleInfo);
                            scheduleInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x8000;
                        break;
                    }
                    // Case 377 is field 47 with wire type 1, another fixed eight-byte double.
                    case 377:
                        bitField1 |= 0x40000;
                        signal = input.readDouble();
                        break;
                    case 386: {
                        // Case 386 is field 48. secondaryListItems has its own flag, 8, so it
                        // never shares a list with secondaryItems even though both hold
                        // DeviceItem.
                        if ((mutableBitField1 & 8) != 8) {
                            secondaryListItems = new ArrayList<>();
                            mutableBitField1 |= 8;
                        }
                        secondaryListItems.add(input.readMessage(DeviceItem.PARSER, extensionRegistry));
                        break;
                    }
                    case 392: {
                        // For I6sType, field 49, numbers other than 1, 2 and 3 go to
                        // unknownFields.
                        int rawValue = input.readEnum();
                        I6sType value = I6sType.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField1 |= 0x100000;
                            i6sType = value;
                        }
                        break;
                    }
                    case 402: {
                        LocationInfo.Builder subBuilder = null;
                        if ((bitField1 & 0x200000) == 2097152) {
                            subBuilder = locationInfo.toBuilder();
                        }
                        locationInfo = input.readMessage(LocationInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(locationInfo);
                            locationInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x200000;
                        break;
                    }
                    case 408: {
                        int rawValue = input.readEnum();
                        BackgroundType value = BackgroundType.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField1 |= 0x400000;
                            backgroundType = value;
                        }
                        break;
                    }
                    case 416:
                        bitField1 |= 0x80000;
                        // isMobile, field 52, is bitField1 0x80000, below backgroundType's
                        // 0x400000 even though its field number is higher.
                        isMobile = input.readBool();
                        break;
                    case 426: {
                        DeviceState.Builder subBuilder = null;
                        if ((bitField1 & 0x800000) == 8388608) {
                            subBuilder = deviceState.toBuilder();
                        }
                        deviceState = input.readMessage(DeviceState.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(deviceState);
                            deviceState = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x800000;
                        break;
                    }
                    case 432: {
                        int rawValue = input.readEnum();
                        FilterType value = FilterType.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField1 |= 0x1000000;
                            filterType = value;
                        }
                        break;
                    }
                    case 440: {
                        int rawValue = input.readEnum();
                        FdmMode value = FdmMode.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField1 |= 0x2000000;
                            fdmMode = value;
                        }
                        break;
                    }
                    case 450: {
                        FilterInfo.Builder subBuilder = null;
                        if ((bitField1 & 0x4000000) == 67108864) {
                            subBuilder = filterInfo.toBuilder();
                        }
                        filterInfo = input.readMessage(FilterInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(filterInfo);
                            filterInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x4000000;
                        break;
                    }
                    // Case 458 is field 57, nameInfo, whose bit lives in bitField0 at 0x40000000.
                    case 458: {
                        NameInfo.Builder subBuilder = null;
                        if ((bitField0 & 0x40000000) == 1073741824) {
                            subBuilder = nameInfo.toBuilder();
                        }
                        nameInfo = input.readMessage(NameInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(nameInfo);
                            nameInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x40000000;
                        break;
                    }
                    case 466: {
                        // Case 466 is field 58, extInfo, whose bit is bitField0 0x10000.
                        ExtInfo.Builder subBuilder = null;
                        if ((bitField0 & 0x10000) == 65536) {
                            subBuilder = extInfo.toBuilder();
                        }
                        extInfo = input.readMessage(ExtInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extInfo);
                            extInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x10000;
                        break;
                    }
                    // Case 480 is field 60. A field 59 on the wire reaches the default branch and
                    // is kept in unknownFields.
                    case 480:
                        bitField1 |= 0x8000000;
                        watched = input.readBool();
                        break;
                    case 488:
                        bitField1 |= 0x20000000;
                        stateTime = input.readInt64();
                        break;
                    case 496:
                        bitField1 |= 0x40000000;
                        activeTime = input.readInt64();
                        break;
                    case 506: {
                        StatusInfo.Builder subBuilder = null;
                        // statusInfo, field 63, has bit bitField1 0x10000000, between watched and
                        // stateTime.
                        if ((bitField1 & 0x10000000) == 268435456) {
                            subBuilder = statusInfo.toBuilder();
                        }
                        statusInfo = input.readMessage(StatusInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(statusInfo);
                            statusInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x10000000;
                        break;
                    }
                    case 512:
                        // blocked, field 64, uses the sign bit of bitField1.
                        bitField1 |= 0x80000000;
                        blocked = input.readBool();
                        break;
                    // Case 522 is field 65 (65*8+2). rules is flagged in mutableBitField0, a local
                    // mask unrelated to the presence bit of the same value in bitField0.
                    case 522: {
                        if ((mutableBitField0 & 0x20000) != 131072) {
                            rules = new ArrayList<>();
                            mutableBitField0 |= 0x20000;
                        }
                        rules.add(input.readMessage(Rule.PARSER, extensionRegistry));
                        break;
                    }
                    case 528:
                        // pinned, field 66, opens bitField2.
                        bitField2 |= 1;
                        pinned = input.readBool();
                        break;
                    case 538: {
                        Attributes.Builder subBuilder = null;
                        if ((bitField2 & 2) == 2) {
                            subBuilder = attributes.toBuilder();
                        }
                        attributes = input.readMessage(Attributes.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(attributes);
                            attributes = subBuilder.buildPartial();
                        }
                        bitField2 |= 2;
                        break;
                    }
                    case 544:
                        bitField2 |= 4;
                        starred = input.readBool();
                        break;
                    case 552:
                        bitField2 |= 8;
                        flagged = input.readBool();
                        break;
                    case 560: {
                        int rawValue = input.readEnum();
                        VisibilityMode value = VisibilityMode.valueOf(rawValue);
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            bitField2 |= 0x10;
                            visibilityMode = value;
                        }
                        break;
                    }
                    case 570: {
                        DisplayInfo.Builder subBuilder = null;
                        // displayInfo, field 71, has bit bitField1 0x10000, although its field
                        // number sits among the bitField2 fields.
                        if ((bitField1 & 0x10000) == 65536) {
                            subBuilder = displayInfo.toBuilder();
                        }
                        displayInfo = input.readMessage(DisplayInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(displayInfo);
                            displayInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x10000;
                        break;
                    }
                    case 578: {
                        NetworkInfo.Builder subBuilder = null;
                        if ((bitField1 & 0x20000) == 131072) {
                            subBuilder = networkInfo.toBuilder();
                        }
                        networkInfo = input.readMessage(NetworkInfo.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(networkInfo);
                            networkInfo = subBuilder.buildPartial();
                        }
                        bitField1 |= 0x20000;
                        break;
                    }
                    case 586: {
                        DeviceExtra.Builder subBuilder = null;
                        // extraInfo, field 73, is bitField0 0x1000000.
                        if ((bitField0 & 0x1000000) == 16777216) {
                            subBuilder = extraInfo.toBuilder();
                        }
                        extraInfo = input.readMessage(DeviceExtra.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extraInfo);
                            extraInfo = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x1000000;
                        break;
                    }
                    case 592:
                        bitField0 |= 0x10;
                        enabled = input.readBool();
                        break;
                    // Case 600 is field 75 as a varint (75*8).
                    case 600:
                        bitField2 |= 0x20;
                        sortOrder = input.readInt32();
                        break;
                    // Any other tag goes to parseUnknownField, including a known field number with
                    // an unexpected wire type, such as field 1 as a varint (tag 8).
                    // parseUnknownField copies the field to the unknown-field stream and returns
                    // false on a group-ending tag, which stops parsing.
                    default:
                        if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message so the caller can still use what was read;
            // Builder.mergeFrom relies on this.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped into the one checked type callers expect, again
            // with the partial message attached.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message handed out through an
            // exception has read-only lists. Only lists created during this parse are wrapped; the
            // shared empty defaults are left as they are.
            if ((mutableBitField1 & 2) == 2) {
                tags = tags.getUnmodifiableView();
            }
            if ((mutableBitField1 & 4) == 4) {
                secondaryItems = Collections.unmodifiableList(secondaryItems);
            }
            if ((mutableBitField1 & 8) == 8) {
                secondaryListItems = Collections.unmodifiableList(secondaryListItems);
            }
            if ((mutableBitField0 & 0x20000) == 131072) {
                rules = Collections.unmodifiableList(rules);
            }
            try {
                // Pushes buffered bytes into unknownFieldsOutput. An IOException here is ignored,
                // and the inner finally still assigns unknownFields, so the final field is set on
                // every path.
                unknownFieldsCodedOutput.flush();
            } catch (IOException ignored) {
            } finally {
                unknownFields = unknownFieldsOutput.toByteString();
            }
            // Freezes any extension state the superclass holds, as the last step of construction.
            makeExtensionsImmutable();
        }
    }

    /**
     * Called by Builder.buildPartial, which assigns every other field and the three masks itself
     * after this returns.
     */
    private DeviceInfo(GeneratedMessageLite.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance; its fields stay unset until the static block calls
     * initFields.
     */
    private DeviceInfo(boolean noInit) {
        unknownFields = ByteString.EMPTY;
    }

    /**
     * Every call returns the same instance, so callers can compare with ==, as Builder.mergeFrom
     * does.
     */
    public static DeviceInfo getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Assigns every field its default: empty strings, each nested type's default instance, shared
     * empty lists, zeros, false, and for each enum the constant whose wire number is 1. Presence
     * bits are left alone, so every field still reads as absent.
     */
    private void initFields() {
        uuid = "";
        active = false;
        rank = 0;
        timestamp = 0L;
        enabled = false;
        descriptor = "";
        metaItem = DeviceItem.getDefaultInstance();
        configInfo = ConfigInfo.getDefaultInstance();
        version = 0;
        ipInfo = AddressInfo.getDefaultInstance();
        detailItem = DeviceItem.getDefaultInstance();
        macInfo = AddressInfo.getDefaultInstance();
        extraItem = DeviceItem.getDefaultInstance();
        addressInfo = AddressInfo.getDefaultInstance();
        index = 0;
        networkType = NetworkType.NTYPE_WIFI;
        extInfo = ExtInfo.getDefaultInstance();
        rules = Collections.emptyList();
        displayName = "";
        label = "";
        note = "";
        flags = 0;
        signalLevel = 0;
        linkSpeed = 0;
        ownerNameInfo = NameInfo.getDefaultInstance();
        extraInfo = DeviceExtra.getDefaultInstance();
        networkKeyType = NetworkKeyType.NKEY_HWADDRESS;
        sortKeyType = SortKeyType.SOTYPE_IPADDRESS;
        ipAddress = "";
        primaryScore = 0.0;
        secondaryScore = 0.0;
        nameInfo = NameInfo.getDefaultInstance();
        hwInfo = HwInfo.getDefaultInstance();
        // LazyStringArrayList.EMPTY is shared, so code that adds tags replaces it with a new list
        // first instead of adding to it.
        tags = LazyStringArrayList.EMPTY;
        secondaryItems = Collections.emptyList();
        secondaryListItems = Collections.emptyList();
        deviceId = 0L;
        deviceName = "";
        modifiedTime = 0L;
        model = "";
        online = false;
        trusted = false;
        firstSeenTime = 0L;
        lastSeenTime = 0L;
        firstActiveTime = 0L;
        lastActiveTime = 0L;
        isLocal = false;
        nickname = "";
        alias = "";
        priority = 0;
        createdTime = 0L;
        scheduleInfo = ScheduleInfo.getDefaultInstance();
        displayInfo = DisplayInfo.getDefaultInstance();
        networkInfo = NetworkInfo.getDefaultInstance();
        signal = 0.0;
        isMobile = false;
        i6sType = I6sType.I6S_NONE;
        locationInfo = LocationInfo.getDefaultInstance();
        backgroundType = BackgroundType.BGTYPE_STATE;
        deviceState = DeviceState.getDefaultInstance();
        filterType = FilterType.FILTER_ALL;
        fdmMode = FdmMode.FDM_NORMAL;
        filterInfo = FilterInfo.getDefaultInstance();
        watched = false;
        statusInfo = StatusInfo.getDefaultInstance();
        stateTime = 0L;
        activeTime = 0L;
        blocked = false;
        pinned = false;
        attributes = Attributes.getDefaultInstance();
        starred = false;
        flagged = false;
        visibilityMode = VisibilityMode.NVF_STANDARD;
        sortOrder = 0;
    }

    /**
     * The new builder's field initializers give the same defaults as initFields, with every
     * presence bit clear.
     */
    public static Builder newBuilder() {
        return Builder.create();
    }

    /**
     * Copies only what prototype marks present, plus its lists and unknown fields, through
     * Builder.mergeFrom.
     */
    public static Builder newBuilder(DeviceInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Counts elements only; a repeated field has no presence bit.
     */
    public int getRulesCount() {
        return rules.size();
    }

    /**
     * Returns the stored list itself. Once parsing or buildPartial has finished it is read-only,
     * so callers cannot change this message through it.
     */
    public ProtocolStringList getTagsList() {
        return tags;
    }

    /**
     * Tests one bit, so a field that was set or parsed with its default value still reports true;
     * only a name never set or read reports false.
     */
    public boolean hasDeviceName() {
        return (bitField1 & 2) == 2;
    }

    public List<Rule> getRulesList() {
        return rules;
    }

    /**
     * Returns a cached String directly; otherwise it decodes the stored bytes as UTF-8 and caches
     * the String only when the bytes are valid UTF-8. Invalid input therefore keeps its original
     * bytes for writeTo and is decoded again, with replacement characters, on every call.
     */
    public String getAlias() {
        Object ref = alias;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            alias = s;
        }
        return s;
    }

    public boolean hasModifiedTime() {
        return (bitField1 & 4) == 4;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Inverse of getAlias: encodes a cached String once and stores the bytes, so the
     * getSerializedSize and writeTo calls that follow reuse them. Alternating the two getters
     * converts on each call, because each one replaces the stored form.
     */
    public ByteString getAliasBytes() {
        Object ref = alias;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            alias = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    /**
     * firstSeenTime presence is bitField1 0x40, compared against its decimal value 64; the other
     * has methods follow the same single-bit pattern.
     */
    public boolean hasFirstSeenTime() {
        return (bitField1 & 0x40) == 64;
    }

    /**
     * Returns 0 when absent; hasDeviceId tells an absent id from an explicit 0.
     */
    public long getDeviceId() {
        return deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasLastSeenTime() {
        return (bitField1 & 0x80) == 128;
    }

    /**
     * Never null: when absent this is AddressInfo's default instance, so hasAddressInfo is the way
     * to tell absent from empty.
     */
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Size of the field-48 list; isInitialized walks exactly this many elements.
     */
    public int getSecondaryListItemsCount() {
        return secondaryListItems.size();
    }

    /**
     * createdTime, field 44, is bitField1 0x4000, that is 16384.
     */
    public boolean hasCreatedTime() {
        return (bitField1 & 0x4000) == 16384;
    }

    public boolean getWatched() {
        return watched;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * scheduleInfo presence is bitField1 0x8000 in the message, although Builder tracks it at
     * 0x80000.
     */
    public boolean hasScheduleInfo() {
        return (bitField1 & 0x8000) == 32768;
    }

    public int getFlags() {
        return flags;
    }

    public boolean getPinned() {
        return pinned;
    }

    public boolean hasFirstActiveTime() {
        return (bitField1 & 0x100) == 256;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public boolean hasLastActiveTime() {
        return (bitField1 & 0x200) == 512;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    /**
     * activeTime presence is bitField1 0x40000000, one of the three fields whose numbers (61 to
     * 63) sit above watched but whose bits sit below blocked.
     */
    public boolean hasActiveTime() {
        return (bitField1 & 0x40000000) == 1073741824;
    }

    public boolean hasIndex() {
        return (bitField0 & 0x4000) == 16384;
    }

    /**
     * Returns FILTER_ALL when absent, including when the wire held a number FilterType does not
     * list, because that number went to unknownFields instead.
     */
    public FilterType getFilterType() {
        return filterType;
    }

    /**
     * sortOrder is the only field at bitField2 0x20.
     */
    public boolean hasSortOrder() {
        return (bitField2 & 0x20) == 32;
    }

    public boolean hasDescriptor() {
        return (bitField0 & 0x20) == 32;
    }

    /**
     * Returns StatusInfo's default instance when absent; hasStatusInfo distinguishes the two
     * cases.
     */
    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public boolean hasNickname() {
        return (bitField1 & 0x800) == 2048;
    }

    public boolean hasNetworkType() {
        return (bitField0 & 0x8000) == 32768;
    }

    /**
     * FDM_NORMAL when absent or when the wire held an unlisted number.
     */
    public FdmMode getFdmMode() {
        return fdmMode;
    }

    public boolean hasOnline() {
        return (bitField1 & 0x10) == 16;
    }

    public boolean hasConfigInfo() {
        return (bitField0 & 0x80) == 128;
    }

    /**
     * Returns 0.0 when absent; the stored double is returned unchanged, including NaN or
     * infinities read from the wire.
     */
    public double getSignal() {
        return signal;
    }

    public boolean hasFlagged() {
        return (bitField2 & 8) == 8;
    }

    /**
     * One of the four presence checks that isInitialized requires.
     */
    public boolean hasUuid() {
        return (bitField0 & 1) == 1;
    }

    public boolean getIsMobile() {
        return isMobile;
    }

    public boolean hasFilterInfo() {
        return (bitField1 & 0x4000000) == 67108864;
    }

    public boolean hasAttributes() {
        return (bitField2 & 2) == 2;
    }

    /**
     * Kept apart from ipInfo and addressInfo even though all three are AddressInfo values, each
     * with its own presence bit and field number.
     */
    public AddressInfo getMacInfo() {
        return macInfo;
    }

    public boolean hasActive() {
        return (bitField0 & 2) == 2;
    }

    public boolean hasExtInfo() {
        return (bitField0 & 0x10000) == 65536;
    }

    public DeviceItem getExtraItem() {
        return extraItem;
    }

    public boolean hasMetaItem() {
        return (bitField0 & 0x40) == 64;
    }

    public boolean hasVisibilityMode() {
        return (bitField2 & 0x10) == 16;
    }

    /**
     * BGTYPE_STATE when absent or when the wire held an unlisted number.
     */
    public BackgroundType getBackgroundType() {
        return backgroundType;
    }

    public boolean hasLocationInfo() {
        return (bitField1 & 0x200000) == 2097152;
    }

    /**
     * rank is required, so isInitialized fails while this is false.
     */
    public boolean hasRank() {
        return (bitField0 & 4) == 4;
    }

    public DeviceItem getDetailItem() {
        return detailItem;
    }

    public boolean hasStateTime() {
        return (bitField1 & 0x20000000) == 536870912;
    }

    public boolean hasSignalLevel() {
        return (bitField0 & 0x200000) == 2097152;
    }

    /**
     * Returns NameInfo's default instance when absent; ownerNameInfo is field 18 and is separate
     * from nameInfo, field 57.
     */
    public NameInfo getOwnerNameInfo() {
        return ownerNameInfo;
    }

    public boolean hasModel() {
        return (bitField1 & 8) == 8;
    }

    public boolean hasVersion() {
        return (bitField0 & 0x100) == 256;
    }

    public boolean getStarred() {
        return starred;
    }

    public boolean hasIpAddress() {
        return (bitField0 & 0x8000000) == 134217728;
    }

    public boolean hasDeviceState() {
        return (bitField1 & 0x800000) == 8388608;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public boolean hasNameInfo() {
        return (bitField0 & 0x40000000) == 1073741824;
    }

    public boolean hasSortKeyType() {
        return (bitField0 & 0x4000000) == 67108864;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public boolean hasPrimaryScore() {
        return (bitField0 & 0x10000000) == 268435456;
    }

    public boolean hasAlias() {
        return (bitField1 & 0x1000) == 4096;
    }

    public AddressInfo getIpInfo() {
        return ipInfo;
    }

    public boolean hasSecondaryScore() {
        return (bitField0 & 0x20000000) == 536870912;
    }

    /**
     * timestamp is the fourth required field checked by isInitialized.
     */
    public boolean hasTimestamp() {
        return (bitField0 & 8) == 8;
    }

    public HwInfo getHwInfo() {
        return hwInfo;
    }

    public boolean hasNote() {
        return (bitField0 & 0x80000) == 524288;
    }

    public boolean hasEnabled() {
        return (bitField0 & 0x10) == 16;
    }

    /**
     * I6S_NONE when absent or when the wire held an unlisted number.
     */
    public I6sType getI6sType() {
        return i6sType;
    }

    public boolean hasDisplayName() {
        return (bitField0 & 0x20000) == 131072;
    }

    public boolean hasPinned() {
        return (bitField2 & 1) == 1;
    }

    public DeviceExtra getExtraInfo() {
        return extraInfo;
    }

    public boolean hasLabel() {
        return (bitField0 & 0x40000) == 262144;
    }

    /**
     * blocked uses the sign bit of bitField1, hence the comparison with Integer.MIN_VALUE.
     */
    public boolean hasBlocked() {
        return (bitField1 & 0x80000000) == Integer.MIN_VALUE;
    }

    public int getSecondaryItemsCount() {
        return secondaryItems.size();
    }

    /**
     * Delegates to List.get, so a position outside 0 to getSecondaryItemsCount() minus one throws
     * IndexOutOfBoundsException.
     */
    public DeviceItem getSecondaryItems(int position) {
        return secondaryItems.get(position);
    }

    /**
     * NKEY_HWADDRESS when absent or when the wire held an unlisted number.
     */
    public NetworkKeyType getNetworkKeyType() {
        return networkKeyType;
    }

    public boolean hasTrusted() {
        return (bitField1 & 0x20) == 32;
    }

    public long getActiveTime() {
        return activeTime;
    }

    /**
     * Same bounds rule as getSecondaryItems: valid positions run from 0 to getRulesCount() minus
     * one.
     */
    public Rule getRules(int position) {
        return rules.get(position);
    }

    /**
     * Same lazy UTF-8 decode as getAlias; the decoded String replaces the stored bytes only when
     * they are valid UTF-8.
     */
    public String getDeviceName() {
        Object ref = deviceName;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            deviceName = s;
        }
        return s;
    }

    public boolean hasPriority() {
        return (bitField1 & 0x2000) == 8192;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * The lazy list turns a stored byte element into a String on access; positions outside the
     * list throw.
     */
    public String getTags(int position) {
        return tags.get(position);
    }

    /**
     * Same encode-and-cache step as getAliasBytes; writeTo and getSerializedSize use it for field
     * 26.
     */
    public ByteString getDeviceNameBytes() {
        Object ref = deviceName;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            deviceName = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public boolean hasDeviceId() {
        return (bitField1 & 1) == 1;
    }

    /**
     * Bounds follow getSecondaryListItemsCount; out-of-range positions throw
     * IndexOutOfBoundsException.
     */
    public DeviceItem getSecondaryListItems(int position) {
        return secondaryListItems.get(position);
    }

    public String getNickname() {
        Object ref = nickname;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            nickname = s;
        }
        return s;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean hasAddressInfo() {
        return (bitField0 & 0x2000) == 8192;
    }

    public ByteString getNicknameBytes() {
        Object ref = nickname;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            nickname = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public long getFirstSeenTime() {
        return firstSeenTime;
    }

    public boolean hasWatched() {
        return (bitField1 & 0x8000000) == 134217728;
    }

    public boolean getOnline() {
        return online;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    /**
     * flags presence is bitField0 0x100000, while Builder tracks it at 0x200000.
     */
    public boolean hasFlags() {
        return (bitField0 & 0x100000) == 1048576;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean hasLinkSpeed() {
        return (bitField0 & 0x400000) == 4194304;
    }

    /**
     * Lets library code reach the shared empty message through any instance.
     */
    @Override
    public DeviceInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Returns the same PARSER used by Builder.mergeFrom, so library parse calls and builder merges
     * decode identically.
     */
    @Override
    public Parser<DeviceInfo> getParserForType() {
        return PARSER;
    }

    /**
     * Sums the encoded size of each present singular field, every element of the repeated fields
     * and the retained unknown bytes, then caches the total. The cached value is valid because no
     * field can change after construction.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Fields are added in ascending field-number order, the same order writeTo emits them, so
        // both methods agree field by field.
        size = 0;
        if ((bitField0 & 1) == 1) {
            // computeBytesSize counts the key, a length prefix and the bytes: a three-byte uuid
            // takes 1 + 1 + 3 = 5 bytes, since key 10 fits in one varint byte.
            size += CodedOutputStream.computeBytesSize(1, getUuidBytes());
        }
        if ((bitField0 & 2) == 2) {
            // A bool costs a one-byte key plus one value byte, 2 bytes in all for field 2.
            size += CodedOutputStream.computeBoolSize(2, active);
        }
        if ((bitField0 & 4) == 4) {
            // Int32 values are varints, and a negative rank is sign-extended to ten value bytes.
            size += CodedOutputStream.computeInt32Size(3, rank);
        }
        if ((bitField0 & 8) == 8) {
            // Int64 is also a varint, so a negative timestamp costs ten value bytes plus the key.
            size += CodedOutputStream.computeInt64Size(4, timestamp);
        }
        if ((bitField0 & 0x20) == 32) {
            // getDescriptorBytes may replace a stored String with its encoded bytes as a side
            // effect, which writeTo then reuses.
            size += CodedOutputStream.computeBytesSize(5, getDescriptorBytes());
        }
        if ((bitField0 & 0x40) == 64) {
            // A nested message costs its key, a length prefix and its body. Computing the body
            // calls the nested getSerializedSize, which memoizes that size for writeTo.
            size += CodedOutputStream.computeMessageSize(6, metaItem);
        }
        if ((bitField0 & 0x80) == 128) {
            size += CodedOutputStream.computeMessageSize(7, configInfo);
        }
        if ((bitField0 & 0x100) == 256) {
            size += CodedOutputStream.computeInt32Size(8, version);
        }
        if ((bitField0 & 0x200) == 512) {
            size += CodedOutputStream.computeMessageSize(9, ipInfo);
        }
        if ((bitField0 & 0x400) == 1024) {
            size += CodedOutputStream.computeMessageSize(10, detailItem);
        }
        if ((bitField0 & 0x800) == 2048) {
            size += CodedOutputStream.computeMessageSize(11, macInfo);
        }
        if ((bitField0 & 0x2000) == 8192) {
            size += CodedOutputStream.computeMessageSize(12, addressInfo);
        }
        if ((bitField0 & 0x4000) == 16384) {
            size += CodedOutputStream.computeInt32Size(13, index);
        }
        if ((bitField0 & 0x8000) == 32768) {
            // Enums are sized by wire number, not ordinal: NTYPE_WIFI has number 1, so the field
            // costs one key byte plus one value byte.
            size += CodedOutputStream.computeEnumSize(14, networkType.getNumber());
        }
        if ((bitField0 & 0x20000) == 131072) {
            size += CodedOutputStream.computeBytesSize(15, getDisplayNameBytes());
        }
        if ((bitField0 & 0x40000) == 262144) {
            // Field 16 is the first whose key, 130, needs two varint bytes.
            size += CodedOutputStream.computeBytesSize(16, getLabelBytes());
        }
        if ((bitField0 & 0x100000) == 1048576) {
            size += CodedOutputStream.computeInt32Size(17, flags);
        }
        if ((bitField0 & 0x800000) == 8388608) {
            size += CodedOutputStream.computeMessageSize(18, ownerNameInfo);
        }
        if ((bitField0 & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeEnumSize(19, networkKeyType.getNumber());
        }
        if ((bitField0 & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeEnumSize(20, sortKeyType.getNumber());
        }
        if ((bitField0 & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeBytesSize(21, getIpAddressBytes());
        }
        if ((bitField0 & 0x80000000) == Integer.MIN_VALUE) {
            // Sign-bit test for hwInfo, matching the one in the parser.
            size += CodedOutputStream.computeMessageSize(22, hwInfo);
        }
        // computeBytesSizeNoTag counts only each element's length prefix and bytes; the keys for
        // all elements are added in the next statement.
        int dataSize = 0;
        for (int i = 0; i < tags.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(tags.getByteString(i));
        }
        // each tag string carries a two-byte field key
        size = size + dataSize + getTagsList().size() * 2;
        // Repeated messages are sized per element, each with its own key; field 24's key, 194,
        // takes two bytes.
        for (int i = 0; i < secondaryItems.size(); i++) {
            size += CodedOutputStream.computeMessageSize(24, secondaryItems.get(i));
        }
        if ((bitField1 & 1) == 1) {
            size += CodedOutputStream.computeInt64Size(25, deviceId);
        }
        if ((bitField1 & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(26, getDeviceNameBytes());
        }
        if ((bitField1 & 4) == 4) {
            size += CodedOutputStream.computeInt64Size(27, modifiedTime);
        }
        if ((bitField1 & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(28, getModelBytes());
        }
        if ((bitField1 & 0x10) == 16) {
            size += CodedOutputStream.computeBoolSize(29, online);
        }
        if ((bitField1 & 0x40) == 64) {
            size += CodedOutputStream.computeInt64Size(30, firstSeenTime);
        }
        if ((bitField1 & 0x80) == 128) {
            size += CodedOutputStream.computeInt64Size(31, lastSeenTime);
        }
        if ((bitField1 & 0x100) == 256) {
            size += CodedOutputStream.computeInt64Size(32, firstActiveTime);
        }
        if ((bitField1 & 0x200) == 512) {
            size += CodedOutputStream.computeInt64Size(33, lastActiveTime);
        }
        if ((bitField1 & 0x400) == 1024) {
            size += CodedOutputStream.computeBoolSize(34, isLocal);
        }
        if ((bitField1 & 0x800) == 2048) {
            size += CodedOutputStream.computeBytesSize(35, getNicknameBytes());
        }
        if ((bitField1 & 0x1000) == 4096) {
            size += CodedOutputStream.computeBytesSize(36, getAliasBytes());
        }
        // A double is always eight value bytes, so with the two-byte key for field 37,
        // primaryScore adds 10 whatever its value.
        if ((bitField0 & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeDoubleSize(37, primaryScore);
        }
        if ((bitField0 & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeDoubleSize(38, secondaryScore);
        }
        if ((bitField0 & 0x200000) == 2097152) {
            size += CodedOutputStream.computeInt32Size(39, signalLevel);
        }
        if ((bitField0 & 0x400000) == 4194304) {
            size += CodedOutputStream.computeInt32Size(40, linkSpeed);
        }
        if ((bitField0 & 0x80000) == 524288) {
            size += CodedOutputStream.computeBytesSize(41, getNoteBytes());
        }
        if ((bitField0 & 0x1000) == 4096) {
            size += CodedOutputStream.computeMessageSize(42, extraItem);
        }
        if ((bitField1 & 0x2000) == 8192) {
            size += CodedOutputStream.computeInt32Size(43, priority);
        }
        if ((bitField1 & 0x4000) == 16384) {
            size += CodedOutputStream.computeInt64Size(44, createdTime);
        }
        if ((bitField1 & 0x20) == 32) {
            size += CodedOutputStream.computeBoolSize(45, trusted);
        }
        if ((bitField1 & 0x8000) == 32768) {
            size += CodedOutputStream.computeMessageSize(46, scheduleInfo);
        }
        if ((bitField1 & 0x40000) == 262144) {
            size += CodedOutputStream.computeDoubleSize(47, signal);
        }
        // One key-plus-message entry per element of field 48, just as for secondaryItems.
        for (int i = 0; i < secondaryListItems.size(); i++) {
            size += CodedOutputStream.computeMessageSize(48, secondaryListItems.get(i));
        }
        if ((bitField1 & 0x100000) == 1048576) {
            // Sized by i6sType's wire number, 1 to 3, so the value takes one byte.
            size += CodedOutputStream.computeEnumSize(49, i6sType.getNumber());
        }
        if ((bitField1 & 0x200000) == 2097152) {
            size += CodedOutputStream.computeMessageSize(50, locationInfo);
        }
        if ((bitField1 & 0x400000) == 4194304) {
            size += CodedOutputStream.computeEnumSize(51, backgroundType.getNumber());
        }
        if ((bitField1 & 0x80000) == 524288) {
            size += CodedOutputStream.computeBoolSize(52, isMobile);
        }
        if ((bitField1 & 0x800000) == 8388608) {
            size += CodedOutputStream.computeMessageSize(53, deviceState);
        }
        if ((bitField1 & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeEnumSize(54, filterType.getNumber());
        }
        if ((bitField1 & 0x2000000) == 33554432) {
            size += CodedOutputStream.computeEnumSize(55, fdmMode.getNumber());
        }
        if ((bitField1 & 0x4000000) == 67108864) {
            size += CodedOutputStream.computeMessageSize(56, filterInfo);
        }
        if ((bitField0 & 0x40000000) == 1073741824) {
            size += CodedOutputStream.computeMessageSize(57, nameInfo);
        }
        if ((bitField0 & 0x10000) == 65536) {
            size += CodedOutputStream.computeMessageSize(58, extInfo);
        }
        if ((bitField1 & 0x8000000) == 134217728) {
            size += CodedOutputStream.computeBoolSize(60, watched);
        }
        if ((bitField1 & 0x20000000) == 536870912) {
            size += CodedOutputStream.computeInt64Size(61, stateTime);
        }
        if ((bitField1 & 0x40000000) == 1073741824) {
            size += CodedOutputStream.computeInt64Size(62, activeTime);
        }
        if ((bitField1 & 0x10000000) == 268435456) {
            size += CodedOutputStream.computeMessageSize(63, statusInfo);
        }
        if ((bitField1 & 0x80000000) == Integer.MIN_VALUE) {
            size += CodedOutputStream.computeBoolSize(64, blocked);
        }
        // Field 65's key, 522, still fits in two varint bytes, as every key does up to field 2047.
        for (int i = 0; i < rules.size(); i++) {
            size += CodedOutputStream.computeMessageSize(65, rules.get(i));
        }
        if ((bitField2 & 1) == 1) {
            size += CodedOutputStream.computeBoolSize(66, pinned);
        }
        if ((bitField2 & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(67, attributes);
        }
        if ((bitField2 & 4) == 4) {
            size += CodedOutputStream.computeBoolSize(68, starred);
        }
        if ((bitField2 & 8) == 8) {
            size += CodedOutputStream.computeBoolSize(69, flagged);
        }
        if ((bitField2 & 0x10) == 16) {
            size += CodedOutputStream.computeEnumSize(70, visibilityMode.getNumber());
        }
        if ((bitField1 & 0x10000) == 65536) {
            size += CodedOutputStream.computeMessageSize(71, displayInfo);
        }
        if ((bitField1 & 0x20000) == 131072) {
            size += CodedOutputStream.computeMessageSize(72, networkInfo);
        }
        if ((bitField0 & 0x1000000) == 16777216) {
            size += CodedOutputStream.computeMessageSize(73, extraInfo);
        }
        if ((bitField0 & 0x10) == 16) {
            size += CodedOutputStream.computeBoolSize(74, enabled);
        }
        if ((bitField2 & 0x20) == 32) {
            size += CodedOutputStream.computeInt32Size(75, sortOrder);
        }
        // Unknown bytes already include their own keys, so their raw length is added unchanged.
        size += unknownFields.size();
        // Stored without synchronization; two threads may both compute the size, but both store
        // the same number.
        memoizedSerializedSize = size;
        return size;
    }

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public ScheduleInfo getScheduleInfo() {
        return scheduleInfo;
    }

    public boolean hasIsLocal() {
        return (bitField1 & 0x400) == 1024;
    }

    public boolean getActive() {
        return active;
    }

    public long getFirstActiveTime() {
        return firstActiveTime;
    }

    public boolean hasFilterType() {
        return (bitField1 & 0x1000000) == 16777216;
    }

    /**
     * Requires the presence bits of uuid, active, rank and timestamp, and requires every present
     * sub-message and every element of the three repeated message fields to report initialized.
     * The first failure stores 0 and returns false.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        if (!hasUuid()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Only presence is checked, so a false active or a rank of 0 passes as long as the field
        // was set or read.
        if (!hasActive()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasRank()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTimestamp()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // An absent sub-message is not inspected; only present ones must report initialized.
        if (hasMetaItem() && !getMetaItem().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasConfigInfo() && !getConfigInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasIpInfo() && !getIpInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasDetailItem() && !getDetailItem().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasMacInfo() && !getMacInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasExtraItem() && !getExtraItem().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasAddressInfo() && !getAddressInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasExtInfo() && !getExtInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Every element of rules must be initialized; one incomplete rule fails the whole message.
        for (int i = 0; i < getRulesCount(); i++) {
            if (!getRules(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (hasOwnerNameInfo() && !getOwnerNameInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasExtraInfo() && !getExtraInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasNameInfo() && !getNameInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // The two DeviceItem lists are checked element by element in the same way.
        for (int i = 0; i < getSecondaryItemsCount(); i++) {
            if (!getSecondaryItems(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < getSecondaryListItemsCount(); i++) {
            if (!getSecondaryListItems(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (hasScheduleInfo() && !getScheduleInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasDisplayInfo() && !getDisplayInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasNetworkInfo() && !getNetworkInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasLocationInfo() && !getLocationInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasDeviceState() && !getDeviceState().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasStatusInfo() && !getStatusInfo().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasAttributes() && !getAttributes().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Caching true is safe for the same reason as caching false: none of the checked values
        // can change.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Returns DeviceItem's default instance when absent.
     */
    public DeviceItem getMetaItem() {
        return metaItem;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public boolean hasStatusInfo() {
        return (bitField1 & 0x10000000) == 268435456;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public int getIndex() {
        return index;
    }

    public boolean hasFdmMode() {
        return (bitField1 & 0x2000000) == 33554432;
    }

    public long getStateTime() {
        return stateTime;
    }

    /**
     * Same lazy decode as getAlias, for field 5.
     */
    public String getDescriptor() {
        Object ref = descriptor;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            descriptor = s;
        }
        return s;
    }

    public boolean hasSignal() {
        return (bitField1 & 0x40000) == 262144;
    }

    public String getModel() {
        Object ref = model;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            model = s;
        }
        return s;
    }

    /**
     * Encodes and caches field 5's bytes for getSerializedSize and writeTo.
     */
    public ByteString getDescriptorBytes() {
        Object ref = descriptor;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            descriptor = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public boolean hasIsMobile() {
        return (bitField1 & 0x80000) == 524288;
    }

    public ByteString getModelBytes() {
        Object ref = model;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            model = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    /**
     * NTYPE_WIFI when absent or when the wire held an unlisted number.
     */
    public NetworkType getNetworkType() {
        return networkType;
    }

    public boolean hasMacInfo() {
        return (bitField0 & 0x800) == 2048;
    }

    /**
     * Gives library code a fresh, empty builder for this type.
     */
    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Decodes stored bytes as UTF-8 like the other text getters; no address format is checked.
     */
    public String getIpAddress() {
        Object ref = ipAddress;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            ipAddress = s;
        }
        return s;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public boolean hasExtraItem() {
        return (bitField0 & 0x1000) == 4096;
    }

    public ByteString getIpAddressBytes() {
        Object ref = ipAddress;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            ipAddress = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    /**
     * Required field 1, decoded lazily like the other text fields.
     */
    public String getUuid() {
        Object ref = uuid;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            uuid = s;
        }
        return s;
    }

    public boolean hasBackgroundType() {
        return (bitField1 & 0x400000) == 4194304;
    }

    public NameInfo getNameInfo() {
        return nameInfo;
    }

    /**
     * Called by getSerializedSize and writeTo for field 1, so after serializing, uuid is stored as
     * bytes.
     */
    public ByteString getUuidBytes() {
        Object ref = uuid;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            uuid = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public boolean hasDetailItem() {
        return (bitField0 & 0x400) == 1024;
    }

    public double getPrimaryScore() {
        return primaryScore;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public boolean hasOwnerNameInfo() {
        return (bitField0 & 0x800000) == 8388608;
    }

    public double getSecondaryScore() {
        return secondaryScore;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public boolean hasStarred() {
        return (bitField2 & 4) == 4;
    }

    /**
     * Same lazy decode for note, field 41.
     */
    public String getNote() {
        Object ref = note;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            note = s;
        }
        return s;
    }

    /**
     * NVF_STANDARD when absent or when the wire held an unlisted number.
     */
    public VisibilityMode getVisibilityMode() {
        return visibilityMode;
    }

    public boolean hasNetworkInfo() {
        return (bitField1 & 0x20000) == 131072;
    }

    /**
     * Starts a builder holding this message's present fields. The builder shares this message's
     * read-only lists and copies them before its first change, so edits never reach this instance.
     */
    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public ByteString getNoteBytes() {
        Object ref = note;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            note = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public int getRank() {
        return rank;
    }

    public boolean hasDisplayInfo() {
        return (bitField1 & 0x10000) == 65536;
    }

    /**
     * Same lazy decode for displayName, field 15.
     */
    public String getDisplayName() {
        Object ref = displayName;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            displayName = s;
        }
        return s;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public boolean hasIpInfo() {
        return (bitField0 & 0x200) == 512;
    }

    public ByteString getDisplayNameBytes() {
        Object ref = displayName;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            displayName = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    public int getVersion() {
        return version;
    }

    public boolean hasHwInfo() {
        return (bitField0 & 0x80000000) == Integer.MIN_VALUE;
    }

    /**
     * Java serialization goes through the superclass's replacement object rather than writing
     * these fields directly.
     */
    @Override
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Emits fields in the same order and under the same presence tests as getSerializedSize, so
     * the bytes written match the size computed there.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called first so that this message's size and every nested message's size are memoized.
        // writeMessage needs each nested size for its length prefix, and this avoids computing
        // them again during the walk.
        getSerializedSize();
        if ((bitField0 & 1) == 1) {
            // getUuidBytes returns the same bytes getSerializedSize counted, now cached in the
            // field.
            output.writeBytes(1, getUuidBytes());
        }
        if ((bitField0 & 2) == 2) {
            output.writeBool(2, active);
        }
        if ((bitField0 & 4) == 4) {
            output.writeInt32(3, rank);
        }
        if ((bitField0 & 8) == 8) {
            output.writeInt64(4, timestamp);
        }
        if ((bitField0 & 0x20) == 32) {
            output.writeBytes(5, getDescriptorBytes());
        }
        if ((bitField0 & 0x40) == 64) {
            output.writeMessage(6, metaItem);
        }
        if ((bitField0 & 0x80) == 128) {
            output.writeMessage(7, configInfo);
        }
        if ((bitField0 & 0x100) == 256) {
            output.writeInt32(8, version);
        }
        if ((bitField0 & 0x200) == 512) {
            output.writeMessage(9, ipInfo);
        }
        if ((bitField0 & 0x400) == 1024) {
            output.writeMessage(10, detailItem);
        }
        if ((bitField0 & 0x800) == 2048) {
            output.writeMessage(11, macInfo);
        }
        if ((bitField0 & 0x2000) == 8192) {
            output.writeMessage(12, addressInfo);
        }
        if ((bitField0 & 0x4000) == 16384) {
            output.writeInt32(13, index);
        }
        if ((bitField0 & 0x8000) == 32768) {
            output.writeEnum(14, networkType.getNumber());
        }
        if ((bitField0 & 0x20000) == 131072) {
            output.writeBytes(15, getDisplayNameBytes());
        }
        if ((bitField0 & 0x40000) == 262144) {
            output.writeBytes(16, getLabelBytes());
        }
        if ((bitField0 & 0x100000) == 1048576) {
            output.writeInt32(17, flags);
        }
        if ((bitField0 & 0x800000) == 8388608) {
            output.writeMessage(18, ownerNameInfo);
        }
        if ((bitField0 & 0x2000000) == 33554432) {
            output.writeEnum(19, networkKeyType.getNumber());
        }
        if ((bitField0 & 0x4000000) == 67108864) {
            output.writeEnum(20, sortKeyType.getNumber());
        }
        if ((bitField0 & 0x8000000) == 134217728) {
            output.writeBytes(21, getIpAddressBytes());
        }
        if ((bitField0 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeMessage(22, hwInfo);
        }
        // Each tag string becomes its own field-23 record, in list order.
        for (int i = 0; i < tags.size(); i++) {
            output.writeBytes(23, tags.getByteString(i));
        }
        for (int i = 0; i < secondaryItems.size(); i++) {
            output.writeMessage(24, secondaryItems.get(i));
        }
        if ((bitField1 & 1) == 1) {
            output.writeInt64(25, deviceId);
        }
        if ((bitField1 & 2) == 2) {
            output.writeBytes(26, getDeviceNameBytes());
        }
        if ((bitField1 & 4) == 4) {
            output.writeInt64(27, modifiedTime);
        }
        if ((bitField1 & 8) == 8) {
            output.writeBytes(28, getModelBytes());
        }
        if ((bitField1 & 0x10) == 16) {
            output.writeBool(29, online);
        }
        if ((bitField1 & 0x40) == 64) {
            output.writeInt64(30, firstSeenTime);
        }
        if ((bitField1 & 0x80) == 128) {
            output.writeInt64(31, lastSeenTime);
        }
        if ((bitField1 & 0x100) == 256) {
            output.writeInt64(32, firstActiveTime);
        }
        if ((bitField1 & 0x200) == 512) {
            output.writeInt64(33, lastActiveTime);
        }
        if ((bitField1 & 0x400) == 1024) {
            output.writeBool(34, isLocal);
        }
        if ((bitField1 & 0x800) == 2048) {
            output.writeBytes(35, getNicknameBytes());
        }
        if ((bitField1 & 0x1000) == 4096) {
            output.writeBytes(36, getAliasBytes());
        }
        // Doubles go out as eight fixed bytes, so the written length matches the ten bytes counted
        // for this field.
        if ((bitField0 & 0x10000000) == 268435456) {
            output.writeDouble(37, primaryScore);
        }
        if ((bitField0 & 0x20000000) == 536870912) {
            output.writeDouble(38, secondaryScore);
        }
        if ((bitField0 & 0x200000) == 2097152) {
            output.writeInt32(39, signalLevel);
        }
        if ((bitField0 & 0x400000) == 4194304) {
            output.writeInt32(40, linkSpeed);
        }
        if ((bitField0 & 0x80000) == 524288) {
            output.writeBytes(41, getNoteBytes());
        }
        if ((bitField0 & 0x1000) == 4096) {
            output.writeMessage(42, extraItem);
        }
        if ((bitField1 & 0x2000) == 8192) {
            output.writeInt32(43, priority);
        }
        if ((bitField1 & 0x4000) == 16384) {
            output.writeInt64(44, createdTime);
        }
        if ((bitField1 & 0x20) == 32) {
            output.writeBool(45, trusted);
        }
        if ((bitField1 & 0x8000) == 32768) {
            output.writeMessage(46, scheduleInfo);
        }
        if ((bitField1 & 0x40000) == 262144) {
            output.writeDouble(47, signal);
        }
        for (int i = 0; i < secondaryListItems.size(); i++) {
            output.writeMessage(48, secondaryListItems.get(i));
        }
        if ((bitField1 & 0x100000) == 1048576) {
            output.writeEnum(49, i6sType.getNumber());
        }
        if ((bitField1 & 0x200000) == 2097152) {
            output.writeMessage(50, locationInfo);
        }
        if ((bitField1 & 0x400000) == 4194304) {
            output.writeEnum(51, backgroundType.getNumber());
        }
        if ((bitField1 & 0x80000) == 524288) {
            output.writeBool(52, isMobile);
        }
        if ((bitField1 & 0x800000) == 8388608) {
            output.writeMessage(53, deviceState);
        }
        if ((bitField1 & 0x1000000) == 16777216) {
            output.writeEnum(54, filterType.getNumber());
        }
        if ((bitField1 & 0x2000000) == 33554432) {
            output.writeEnum(55, fdmMode.getNumber());
        }
        if ((bitField1 & 0x4000000) == 67108864) {
            output.writeMessage(56, filterInfo);
        }
        if ((bitField0 & 0x40000000) == 1073741824) {
            output.writeMessage(57, nameInfo);
        }
        if ((bitField0 & 0x10000) == 65536) {
            output.writeMessage(58, extInfo);
        }
        if ((bitField1 & 0x8000000) == 134217728) {
            output.writeBool(60, watched);
        }
        if ((bitField1 & 0x20000000) == 536870912) {
            output.writeInt64(61, stateTime);
        }
        if ((bitField1 & 0x40000000) == 1073741824) {
            output.writeInt64(62, activeTime);
        }
        if ((bitField1 & 0x10000000) == 268435456) {
            output.writeMessage(63, statusInfo);
        }
        if ((bitField1 & 0x80000000) == Integer.MIN_VALUE) {
            output.writeBool(64, blocked);
        }
        // One field-65 record per rule, in list order.
        for (int i = 0; i < rules.size(); i++) {
            output.writeMessage(65, rules.get(i));
        }
        if ((bitField2 & 1) == 1) {
            output.writeBool(66, pinned);
        }
        if ((bitField2 & 2) == 2) {
            output.writeMessage(67, attributes);
        }
        if ((bitField2 & 4) == 4) {
            output.writeBool(68, starred);
        }
        if ((bitField2 & 8) == 8) {
            output.writeBool(69, flagged);
        }
        if ((bitField2 & 0x10) == 16) {
            output.writeEnum(70, visibilityMode.getNumber());
        }
        if ((bitField1 & 0x10000) == 65536) {
            output.writeMessage(71, displayInfo);
        }
        if ((bitField1 & 0x20000) == 131072) {
            output.writeMessage(72, networkInfo);
        }
        if ((bitField0 & 0x1000000) == 16777216) {
            output.writeMessage(73, extraInfo);
        }
        if ((bitField0 & 0x10) == 16) {
            output.writeBool(74, enabled);
        }
        if ((bitField2 & 0x20) == 32) {
            output.writeInt32(75, sortOrder);
        }
        // Unknown fields go last, after all known fields, wherever they appeared in the input; the
        // raw bytes already contain their keys.
        output.writeRawBytes(unknownFields);
    }

    /**
     * Same lazy decode for label, field 16.
     */
    public String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bytes = (ByteString) ref;
        String s = bytes.toStringUtf8();
        if (bytes.isValidUtf8()) {
            label = s;
        }
        return s;
    }

    /**
     * Returns DeviceState's default instance when absent.
     */
    public DeviceState getDeviceState() {
        return deviceState;
    }

    public boolean hasI6sType() {
        return (bitField1 & 0x100000) == 1048576;
    }

    public ByteString getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            label = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

    /**
     * SOTYPE_IPADDRESS when absent or when the wire held an unlisted number.
     */
    public SortKeyType getSortKeyType() {
        return sortKeyType;
    }

    public boolean hasExtraInfo() {
        return (bitField0 & 0x1000000) == 16777216;
    }

    public boolean getTrusted() {
        return trusted;
    }

    /**
     * Element count of the lazy tag list; it has no presence bit.
     */
    public int getTagsCount() {
        return tags.size();
    }

    public boolean hasNetworkKeyType() {
        return (bitField0 & 0x2000000) == 33554432;
    }

    /**
     * Mutable counterpart used to assemble a DeviceInfo. Its masks also hold flags for the lists
     * it owns, so its bit layout differs from the message's and buildPartial translates every bit.
     * Example: builder bitField1 0x10 (deviceId) becomes message bitField1 1.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo, Builder>
            implements DeviceInfoOrBuilder {
        /**
         * Scalar fields start at Java defaults, which match initFields; their presence lives in
         * the three masks below.
         */
        private int linkSpeed;
        private double primaryScore;
        private double secondaryScore;
        private long deviceId;
        private long modifiedTime;
        private boolean online;
        private boolean trusted;
        private long firstSeenTime;
        private long lastSeenTime;
        private long firstActiveTime;
        private long lastActiveTime;
        private boolean isLocal;
        /**
         * Builder mask 0 uses the message's bits up to 0x10000 (extInfo). 0x20000 marks ownership
         * of the rules list, and displayName onward sit one position higher than in the message,
         * ending with nameInfo at 0x80000000.
         */
        private int bitField0;
        private int priority;
        /**
         * Builder mask 1: 1 is hwInfo, then 2, 4 and 8 mark ownership of tags, secondaryItems and
         * secondaryListItems, and deviceId at 0x10 through watched at 0x80000000 follow, four
         * positions above their message bits.
         */
        private int bitField1;
        private long createdTime;
        /**
         * Builder mask 2: 1 statusInfo, 2 stateTime, 4 activeTime, 8 blocked, 0x10 pinned, 0x20
         * attributes, 0x40 starred, 0x80 flagged, 0x100 visibilityMode, 0x200 sortOrder.
         */
        private int bitField2;
        private boolean active;
        private int rank;
        private double signal;
        private long timestamp;
        private boolean isMobile;
        private boolean enabled;
        private int version;
        private boolean watched;
        private long stateTime;
        private int index;
        private long activeTime;
        private boolean blocked;
        private boolean pinned;
        private boolean starred;
        private boolean flagged;
        private int flags;
        private int sortOrder;
        private int signalLevel;
        /**
         * Text fields hold whatever form they were given: a String from a setter, or the String or
         * ByteString copied from a message by mergeFrom.
         */
        private Object uuid = "";
        private Object descriptor = "";
        private DeviceItem metaItem = DeviceItem.getDefaultInstance();
        private ConfigInfo configInfo = ConfigInfo.getDefaultInstance();
        private AddressInfo ipInfo = AddressInfo.getDefaultInstance();
        private DeviceItem detailItem = DeviceItem.getDefaultInstance();
        private AddressInfo macInfo = AddressInfo.getDefaultInstance();
        private DeviceItem extraItem = DeviceItem.getDefaultInstance();
        private AddressInfo addressInfo = AddressInfo.getDefaultInstance();
        private NetworkType networkType = NetworkType.NTYPE_WIFI;
        private ExtInfo extInfo = ExtInfo.getDefaultInstance();
        /**
         * Repeated fields start as shared read-only empty lists and are copied into builder-owned
         * lists before the first change.
         */
        private List<Rule> rules = Collections.emptyList();
        private Object displayName = "";
        private Object label = "";
        private Object note = "";
        private NameInfo ownerNameInfo = NameInfo.getDefaultInstance();
        private DeviceExtra extraInfo = DeviceExtra.getDefaultInstance();
        private NetworkKeyType networkKeyType = NetworkKeyType.NKEY_HWADDRESS;
        private SortKeyType sortKeyType = SortKeyType.SOTYPE_IPADDRESS;
        private Object ipAddress = "";
        private NameInfo nameInfo = NameInfo.getDefaultInstance();
        private HwInfo hwInfo = HwInfo.getDefaultInstance();
        private LazyStringList tags = LazyStringArrayList.EMPTY;
        private List<DeviceItem> secondaryItems = Collections.emptyList();
        private List<DeviceItem> secondaryListItems = Collections.emptyList();
        private Object deviceName = "";
        private Object model = "";
        private Object nickname = "";
        private Object alias = "";
        private ScheduleInfo scheduleInfo = ScheduleInfo.getDefaultInstance();
        private DisplayInfo displayInfo = DisplayInfo.getDefaultInstance();
        private NetworkInfo networkInfo = NetworkInfo.getDefaultInstance();
        private I6sType i6sType = I6sType.I6S_NONE;
        private LocationInfo locationInfo = LocationInfo.getDefaultInstance();
        private BackgroundType backgroundType = BackgroundType.BGTYPE_STATE;
        private DeviceState deviceState = DeviceState.getDefaultInstance();
        private FilterType filterType = FilterType.FILTER_ALL;
        private FdmMode fdmMode = FdmMode.FDM_NORMAL;
        private FilterInfo filterInfo = FilterInfo.getDefaultInstance();
        private StatusInfo statusInfo = StatusInfo.getDefaultInstance();
        private Attributes attributes = Attributes.getDefaultInstance();
        private VisibilityMode visibilityMode = VisibilityMode.NVF_STANDARD;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Copy-on-write step: the list may be the shared empty default or a read-only list taken
         * from a message. The first change copies it into a new ArrayList and sets the ownership
         * bit, and later calls reuse that copy.
         */
        private void ensureSecondaryItemsIsMutable() {
            if ((bitField1 & 4) != 4) {
                secondaryItems = new ArrayList<>(secondaryItems);
                bitField1 |= 4;
            }
        }

        /**
         * Same copy-on-write step for rules, with bitField0 0x20000 as its ownership flag.
         */
        private void ensureRulesIsMutable() {
            if ((bitField0 & 0x20000) != 131072) {
                rules = new ArrayList<>(rules);
                bitField0 |= 0x20000;
            }
        }

        /**
         * Copies into a new lazy list, keeping each element's current String or bytes form.
         */
        private void ensureTagsIsMutable() {
            if ((bitField1 & 2) != 2) {
                tags = new LazyStringArrayList(tags);
                bitField1 |= 2;
            }
        }

        /**
         * Same copy-on-write step for secondaryListItems, ownership flag bitField1 8.
         */
        private void ensureSecondaryListItemsIsMutable() {
            if ((bitField1 & 8) != 8) {
                secondaryListItems = new ArrayList<>(secondaryListItems);
                bitField1 |= 8;
            }
        }

        private void maybeForceBuilderInitialization() {}

        /**
         * statusInfo presence is builder bitField2 1, which buildPartial turns into message
         * bitField1 0x10000000.
         */
        public boolean hasStatusInfo() {
            return (bitField2 & 1) == 1;
        }

        public boolean hasMacInfo() {
            return (bitField0 & 0x800) == 2048;
        }

        public boolean hasExtraItem() {
            return (bitField0 & 0x1000) == 4096;
        }

        public boolean hasDetailItem() {
            return (bitField0 & 0x400) == 1024;
        }

        /**
         * Builder bit 0x1000000 for ownerNameInfo corresponds to message bit 0x800000.
         */
        public boolean hasOwnerNameInfo() {
            return (bitField0 & 0x1000000) == 16777216;
        }

        /**
         * Builder bitField1 0x200000 for networkInfo becomes message bitField1 0x20000.
         */
        public boolean hasNetworkInfo() {
            return (bitField1 & 0x200000) == 2097152;
        }

        /**
         * Builder bitField1 0x100000 for displayInfo becomes message bitField1 0x10000.
         */
        public boolean hasDisplayInfo() {
            return (bitField1 & 0x100000) == 1048576;
        }

        public boolean hasIpInfo() {
            return (bitField0 & 0x200) == 512;
        }

        public boolean hasExtraInfo() {
            return (bitField0 & 0x2000000) == 33554432;
        }

        /**
         * Builder bitField1 0x80000 for scheduleInfo becomes message bitField1 0x8000.
         */
        public boolean hasScheduleInfo() {
            return (bitField1 & 0x80000) == 524288;
        }

        public boolean hasConfigInfo() {
            return (bitField0 & 0x80) == 128;
        }

        /**
         * Bits 1 through 0x10000 of mask 0 mean the same thing in builder and message, so uuid is
         * 1 in both.
         */
        public boolean hasUuid() {
            return (bitField0 & 1) == 1;
        }

        /**
         * Builder bitField2 0x20 for attributes becomes message bitField2 2.
         */
        public boolean hasAttributes() {
            return (bitField2 & 0x20) == 32;
        }

        public boolean hasExtInfo() {
            return (bitField0 & 0x10000) == 65536;
        }

        public boolean hasRank() {
            return (bitField0 & 4) == 4;
        }

        /**
         * Builder bitField1 0x8000000 for deviceState becomes message bitField1 0x800000.
         */
        public boolean hasDeviceState() {
            return (bitField1 & 0x8000000) == 134217728;
        }

        public boolean hasTimestamp() {
            return (bitField0 & 8) == 8;
        }

        public int getSecondaryItemsCount() {
            return secondaryItems.size();
        }

        /**
         * Builder bitField0 0x20000000 for primaryScore becomes message bitField0 0x10000000.
         */
        public Builder setPrimaryScore(double value) {
            bitField0 |= 0x20000000;
            primaryScore = value;
            return this;
        }

        /**
         * Builder bitField2 4 for activeTime becomes message bitField1 0x40000000.
         */
        public Builder setActiveTime(long activeTime) {
            bitField2 |= 4;
            this.activeTime = activeTime;
            return this;
        }

        /**
         * Merges into the current value only when it is present and not the shared default
         * instance; otherwise the argument replaces it. Merging into the default would give the
         * same result as replacing, so the shortcut skips a needless builder.
         */
        public Builder mergeConfigInfo(ConfigInfo value) {
            configInfo = (bitField0 & 0x80) == 128 && configInfo != ConfigInfo.getDefaultInstance()
                    ? ConfigInfo.newBuilder(configInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x80;
            return this;
        }

        /**
         * Same merge-or-replace rule; builder bitField1 0x40000000 for filterInfo becomes message
         * bitField1 0x4000000.
         */
        public Builder mergeFilterInfo(FilterInfo value) {
            filterInfo = (bitField1 & 0x40000000) == 1073741824 && filterInfo != FilterInfo.getDefaultInstance()
                    ? FilterInfo.newBuilder(filterInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x40000000;
            return this;
        }

        /**
         * Same merge-or-replace rule for deviceState, field 53.
         */
        public Builder mergeDeviceState(DeviceState value) {
            deviceState = (bitField1 & 0x8000000) == 134217728 && deviceState != DeviceState.getDefaultInstance()
                    ? DeviceState.newBuilder(deviceState).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x8000000;
            return this;
        }

        /**
         * Same merge-or-replace rule; builder bit 0x2000000 for locationInfo becomes message bit
         * 0x200000.
         */
        public Builder mergeLocationInfo(LocationInfo value) {
            locationInfo = (bitField1 & 0x2000000) == 33554432 && locationInfo != LocationInfo.getDefaultInstance()
                    ? LocationInfo.newBuilder(locationInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x2000000;
            return this;
        }

        /**
         * Same merge-or-replace rule for scheduleInfo, field 46.
         */
        public Builder mergeScheduleInfo(ScheduleInfo value) {
            scheduleInfo = (bitField1 & 0x80000) == 524288 && scheduleInfo != ScheduleInfo.getDefaultInstance()
                    ? ScheduleInfo.newBuilder(scheduleInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x80000;
            return this;
        }

        /**
         * Refuses null before any state changes; a null enum stored here would fail later when
         * getSerializedSize calls getNumber on it.
         */
        public Builder setFilterType(FilterType filterType) {
            if (filterType == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x10000000;
            this.filterType = filterType;
            return this;
        }

        /**
         * Builder bitField1 0x20000000 for fdmMode becomes message bitField1 0x2000000.
         */
        public Builder setFdmMode(FdmMode fdmMode) {
            if (fdmMode == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x20000000;
            this.fdmMode = fdmMode;
            return this;
        }

        /**
         * Builder bitField1 0x4000000 for backgroundType becomes message bitField1 0x400000.
         */
        public Builder setBackgroundType(BackgroundType backgroundType) {
            if (backgroundType == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x4000000;
            this.backgroundType = backgroundType;
            return this;
        }

        /**
         * Builder bitField1 0x1000000 for i6sType becomes message bitField1 0x100000.
         */
        public Builder setI6sType(I6sType i6sType) {
            if (i6sType == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x1000000;
            this.i6sType = i6sType;
            return this;
        }

        /**
         * networkType's bit, 0x8000, is the same in both layouts.
         */
        public Builder setNetworkType(NetworkType networkType) {
            if (networkType == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x8000;
            this.networkType = networkType;
            return this;
        }

        /**
         * Builder bitField0 0x4000000 for networkKeyType becomes message bitField0 0x2000000.
         */
        public Builder setNetworkKeyType(NetworkKeyType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x4000000;
            networkKeyType = value;
            return this;
        }

        /**
         * Builder bitField2 0x100 for visibilityMode becomes message bitField2 0x10.
         */
        public Builder setVisibilityMode(VisibilityMode visibilityMode) {
            if (visibilityMode == null) {
                throw new NullPointerException();
            }
            bitField2 |= 0x100;
            this.visibilityMode = visibilityMode;
            return this;
        }

        /**
         * Builder bitField0 0x8000000 for sortKeyType becomes message bitField0 0x4000000.
         */
        public Builder setSortKeyType(SortKeyType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x8000000;
            sortKeyType = value;
            return this;
        }

        /**
         * Copies each field that other marks present: scalars and enums through the setters,
         * sub-messages through the merge methods, and repeated fields by appending. Fields absent
         * in other leave this builder unchanged, and a later value overwrites an earlier scalar.
         */
        @Override
        public Builder mergeFrom(DeviceInfo other) {
            // The default instance has nothing present, so it is skipped by identity comparison.
            if (other == DeviceInfo.getDefaultInstance()) {
                return this;
            }
            // Text is copied in its stored form, String or ByteString, with the builder's own bit
            // set directly, so bytes that may never be read are not decoded here.
            if (other.hasUuid()) {
                bitField0 |= 1;
                uuid = other.uuid;
            }
            if (other.hasActive()) {
                // Setters are reused so each value sets the builder's bit, not the message's.
                setActive(other.getActive());
            }
            if (other.hasRank()) {
                setRank(other.getRank());
            }
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasEnabled()) {
                setEnabled(other.getEnabled());
            }
            if (other.hasDescriptor()) {
                bitField0 |= 0x20;
                descriptor = other.descriptor;
            }
            if (other.hasMetaItem()) {
                // A metaItem already present in this builder is combined with other's instead of
                // being replaced.
                mergeMetaItem(other.getMetaItem());
            }
            if (other.hasConfigInfo()) {
                mergeConfigInfo(other.getConfigInfo());
            }
            if (other.hasVersion()) {
                setVersion(other.getVersion());
            }
            if (other.hasIpInfo()) {
                mergeIpInfo(other.getIpInfo());
            }
            if (other.hasDetailItem()) {
                mergeDetailItem(other.getDetailItem());
            }
            if (other.hasMacInfo()) {
                mergeMacInfo(other.getMacInfo());
            }
            if (other.hasExtraItem()) {
                mergeExtraItem(other.getExtraItem());
            }
            if (other.hasAddressInfo()) {
                mergeAddressInfo(other.getAddressInfo());
            }
            if (other.hasIndex()) {
                setIndex(other.getIndex());
            }
            if (other.hasNetworkType()) {
                setNetworkType(other.getNetworkType());
            }
            if (other.hasExtInfo()) {
                mergeExtInfo(other.getExtInfo());
            }
            // If this builder's list is empty it adopts other's read-only list and clears its
            // ownership bit, so the next add copies it first. Otherwise it copies and appends,
            // keeping this builder's elements ahead of other's.
            if (!other.rules.isEmpty()) {
                if (rules.isEmpty()) {
                    rules = other.rules;
                    bitField0 &= ~0x20000;
                } else {
                    ensureRulesIsMutable();
                    rules.addAll(other.rules);
                }
            }
            if (other.hasDisplayName()) {
                // The builder bit for displayName is 0x40000, one above the message's 0x20000,
                // because the builder's 0x20000 marks the rules list.
                bitField0 |= 0x40000;
                displayName = other.displayName;
            }
            if (other.hasLabel()) {
                bitField0 |= 0x80000;
                label = other.label;
            }
            if (other.hasNote()) {
                bitField0 |= 0x100000;
                note = other.note;
            }
            if (other.hasFlags()) {
                setFlags(other.getFlags());
            }
            if (other.hasSignalLevel()) {
                setSignalLevel(other.getSignalLevel());
            }
            if (other.hasLinkSpeed()) {
                setLinkSpeed(other.getLinkSpeed());
            }
            if (other.hasOwnerNameInfo()) {
                mergeOwnerNameInfo(other.getOwnerNameInfo());
            }
            if (other.hasExtraInfo()) {
                mergeExtraInfo(other.getExtraInfo());
            }
            if (other.hasNetworkKeyType()) {
                setNetworkKeyType(other.getNetworkKeyType());
            }
            if (other.hasSortKeyType()) {
                setSortKeyType(other.getSortKeyType());
            }
            if (other.hasIpAddress()) {
                // Builder bit 0x10000000 for ipAddress corresponds to message bit 0x8000000.
                bitField0 |= 0x10000000;
                ipAddress = other.ipAddress;
            }
            if (other.hasPrimaryScore()) {
                setPrimaryScore(other.getPrimaryScore());
            }
            if (other.hasSecondaryScore()) {
                setSecondaryScore(other.getSecondaryScore());
            }
            if (other.hasNameInfo()) {
                mergeNameInfo(other.getNameInfo());
            }
            if (other.hasHwInfo()) {
                mergeHwInfo(other.getHwInfo());
            }
            // tags follow the same adopt-or-append rule, with ownership bit bitField1 2.
            if (!other.tags.isEmpty()) {
                if (tags.isEmpty()) {
                    tags = other.tags;
                    bitField1 &= ~2;
                } else {
                    ensureTagsIsMutable();
                    tags.addAll(other.tags);
                }
            }
            if (!other.secondaryItems.isEmpty()) {
                if (secondaryItems.isEmpty()) {
                    secondaryItems = other.secondaryItems;
                    bitField1 &= ~4;
                } else {
                    ensureSecondaryItemsIsMutable();
                    secondaryItems.addAll(other.secondaryItems);
                }
            }
            if (!other.secondaryListItems.isEmpty()) {
                if (secondaryListItems.isEmpty()) {
                    secondaryListItems = other.secondaryListItems;
                    bitField1 &= ~8;
                } else {
                    ensureSecondaryListItemsIsMutable();
                    secondaryListItems.addAll(other.secondaryListItems);
                }
            }
            if (other.hasDeviceId()) {
                setDeviceId(other.getDeviceId());
            }
            if (other.hasDeviceName()) {
                // Builder bitField1 0x20 for deviceName becomes message bitField1 2.
                bitField1 |= 0x20;
                deviceName = other.deviceName;
            }
            if (other.hasModifiedTime()) {
                setModifiedTime(other.getModifiedTime());
            }
            if (other.hasModel()) {
                bitField1 |= 0x80;
                model = other.model;
            }
            if (other.hasOnline()) {
                setOnline(other.getOnline());
            }
            if (other.hasTrusted()) {
                setTrusted(other.getTrusted());
            }
            if (other.hasFirstSeenTime()) {
                setFirstSeenTime(other.getFirstSeenTime());
            }
            if (other.hasLastSeenTime()) {
                setLastSeenTime(other.getLastSeenTime());
            }
            if (other.hasFirstActiveTime()) {
                setFirstActiveTime(other.getFirstActiveTime());
            }
            if (other.hasLastActiveTime()) {
                setLastActiveTime(other.getLastActiveTime());
            }
            if (other.hasIsLocal()) {
                setIsLocal(other.getIsLocal());
            }
            if (other.hasNickname()) {
                // Builder bitField1 0x8000 for nickname becomes message bitField1 0x800.
                bitField1 |= 0x8000;
                nickname = other.nickname;
            }
            if (other.hasAlias()) {
                bitField1 |= 0x10000;
                alias = other.alias;
            }
            if (other.hasPriority()) {
                setPriority(other.getPriority());
            }
            if (other.hasCreatedTime()) {
                setCreatedTime(other.getCreatedTime());
            }
            if (other.hasScheduleInfo()) {
                mergeScheduleInfo(other.getScheduleInfo());
            }
            if (other.hasDisplayInfo()) {
                mergeDisplayInfo(other.getDisplayInfo());
            }
            if (other.hasNetworkInfo()) {
                mergeNetworkInfo(other.getNetworkInfo());
            }
            if (other.hasSignal()) {
                setSignal(other.getSignal());
            }
            if (other.hasIsMobile()) {
                setIsMobile(other.getIsMobile());
            }
            if (other.hasI6sType()) {
                setI6sType(other.getI6sType());
            }
            if (other.hasLocationInfo()) {
                mergeLocationInfo(other.getLocationInfo());
            }
            if (other.hasBackgroundType()) {
                setBackgroundType(other.getBackgroundType());
            }
            if (other.hasDeviceState()) {
                mergeDeviceState(other.getDeviceState());
            }
            if (other.hasFilterType()) {
                setFilterType(other.getFilterType());
            }
            if (other.hasFdmMode()) {
                setFdmMode(other.getFdmMode());
            }
            if (other.hasFilterInfo()) {
                mergeFilterInfo(other.getFilterInfo());
            }
            if (other.hasWatched()) {
                setWatched(other.getWatched());
            }
            if (other.hasStatusInfo()) {
                mergeStatusInfo(other.getStatusInfo());
            }
            if (other.hasStateTime()) {
                setStateTime(other.getStateTime());
            }
            if (other.hasActiveTime()) {
                setActiveTime(other.getActiveTime());
            }
            if (other.hasBlocked()) {
                setBlocked(other.getBlocked());
            }
            if (other.hasPinned()) {
                setPinned(other.getPinned());
            }
            if (other.hasAttributes()) {
                mergeAttributes(other.getAttributes());
            }
            if (other.hasStarred()) {
                setStarred(other.getStarred());
            }
            if (other.hasFlagged()) {
                setFlagged(other.getFlagged());
            }
            if (other.hasVisibilityMode()) {
                setVisibilityMode(other.getVisibilityMode());
            }
            if (other.hasSortOrder()) {
                setSortOrder(other.getSortOrder());
            }
            // Unknown bytes are concatenated, so other's unknown fields follow those already held
            // and the built message writes both.
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }

        /**
         * Stores the result of calling build on the nested builder and marks hwInfo present with
         * builder bitField1 1, which buildPartial maps to message bitField0 0x80000000.
         */
        public Builder setHwInfo(HwInfo.Builder builderForValue) {
            hwInfo = builderForValue.build();
            bitField1 |= 1;
            return this;
        }

        /**
         * Same merge-or-replace rule as the other sub-messages, keyed on builder bitField1 1.
         */
        public Builder mergeHwInfo(HwInfo value) {
            hwInfo = (bitField1 & 1) == 1 && hwInfo != HwInfo.getDefaultInstance()
                    ? HwInfo.newBuilder(hwInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 1;
            return this;
        }

        /**
         * Same merge-or-replace rule for displayInfo, field 71.
         */
        public Builder mergeDisplayInfo(DisplayInfo value) {
            displayInfo = (bitField1 & 0x100000) == 1048576 && displayInfo != DisplayInfo.getDefaultInstance()
                    ? DisplayInfo.newBuilder(displayInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x100000;
            return this;
        }

        /**
         * Same merge-or-replace rule for attributes, under builder bitField2 0x20.
         */
        public Builder mergeAttributes(Attributes value) {
            attributes = (bitField2 & 0x20) == 32 && attributes != Attributes.getDefaultInstance()
                    ? Attributes.newBuilder(attributes).mergeFrom(value).buildPartial() : value;
            bitField2 |= 0x20;
            return this;
        }

        /**
         * Same merge-or-replace rule for extraInfo, under builder bitField0 0x2000000.
         */
        public Builder mergeExtraInfo(DeviceExtra value) {
            extraInfo = (bitField0 & 0x2000000) == 33554432 && extraInfo != DeviceExtra.getDefaultInstance()
                    ? DeviceExtra.newBuilder(extraInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x2000000;
            return this;
        }

        /**
         * Same merge-or-replace rule for statusInfo, under builder bitField2 1.
         */
        public Builder mergeStatusInfo(StatusInfo value) {
            statusInfo = (bitField2 & 1) == 1 && statusInfo != StatusInfo.getDefaultInstance()
                    ? StatusInfo.newBuilder(statusInfo).mergeFrom(value).buildPartial() : value;
            bitField2 |= 1;
            return this;
        }

        /**
         * Same merge-or-replace rule for extInfo; its bit, 0x10000, is shared by both layouts.
         */
        public Builder mergeExtInfo(ExtInfo value) {
            extInfo = (bitField0 & 0x10000) == 65536 && extInfo != ExtInfo.getDefaultInstance()
                    ? ExtInfo.newBuilder(extInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x10000;
            return this;
        }

        /**
         * Same merge-or-replace rule for networkInfo, field 72.
         */
        public Builder mergeNetworkInfo(NetworkInfo value) {
            networkInfo = (bitField1 & 0x200000) == 2097152 && networkInfo != NetworkInfo.getDefaultInstance()
                    ? NetworkInfo.newBuilder(networkInfo).mergeFrom(value).buildPartial() : value;
            bitField1 |= 0x200000;
            return this;
        }

        /**
         * A null element is refused up front, and the list is made builder-owned before adding, so
         * a shared or read-only list is never modified.
         */
        public Builder addRules(Rule value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureRulesIsMutable();
            rules.add(value);
            return this;
        }

        /**
         * Same null check and ownership step for field 24.
         */
        public Builder addSecondaryItems(DeviceItem value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSecondaryItemsIsMutable();
            secondaryItems.add(value);
            return this;
        }

        /**
         * Same merge-or-replace rule for addressInfo; its bit, 0x2000, matches the message's.
         */
        public Builder mergeAddressInfo(AddressInfo value) {
            addressInfo = (bitField0 & 0x2000) == 8192 && addressInfo != AddressInfo.getDefaultInstance()
                    ? AddressInfo.newBuilder(addressInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x2000;
            return this;
        }

        /**
         * nameInfo uses the sign bit of builder bitField0, hence the Integer.MIN_VALUE comparison;
         * it becomes message bit 0x40000000.
         */
        public Builder mergeNameInfo(NameInfo value) {
            nameInfo = (bitField0 & 0x80000000) == Integer.MIN_VALUE && nameInfo != NameInfo.getDefaultInstance()
                    ? NameInfo.newBuilder(nameInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x80000000;
            return this;
        }

        /**
         * Adds the String as given; the lazy list converts it to bytes only when serialization
         * asks for them.
         */
        public Builder addTags(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTagsIsMutable();
            tags.add(value);
            return this;
        }

        /**
         * Builder bitField1 0x100 for online becomes message bitField1 0x10.
         */
        public Builder setOnline(boolean value) {
            bitField1 |= 0x100;
            online = value;
            return this;
        }

        /**
         * Reads the builder's current list, which may still be shared with a message until the
         * next add.
         */
        public DeviceItem getSecondaryItems(int position) {
            return secondaryItems.get(position);
        }

        /**
         * Builder bitField0 0x40000000 for secondaryScore becomes message bitField0 0x20000000.
         */
        public Builder setSecondaryScore(double value) {
            bitField0 |= 0x40000000;
            secondaryScore = value;
            return this;
        }

        /**
         * Builder bitField2 2 for stateTime becomes message bitField1 0x20000000.
         */
        public Builder setStateTime(long stateTime) {
            bitField2 |= 2;
            this.stateTime = stateTime;
            return this;
        }

        /**
         * Replaces outright, unlike mergeConfigInfo; null is refused before any state changes.
         */
        public Builder setConfigInfo(ConfigInfo configInfo) {
            if (configInfo == null) {
                throw new NullPointerException();
            }
            this.configInfo = configInfo;
            bitField0 |= 0x80;
            return this;
        }

        /**
         * Replaces outright; a later mergeFilterInfo will then merge into this value because its
         * bit is now set.
         */
        public Builder setFilterInfo(FilterInfo filterInfo) {
            if (filterInfo == null) {
                throw new NullPointerException();
            }
            this.filterInfo = filterInfo;
            bitField1 |= 0x40000000;
            return this;
        }

        public Builder setDeviceState(DeviceState deviceState) {
            if (deviceState == null) {
                throw new NullPointerException();
            }
            this.deviceState = deviceState;
            bitField1 |= 0x8000000;
            return this;
        }

        public Builder setLocationInfo(LocationInfo locationInfo) {
            if (locationInfo == null) {
                throw new NullPointerException();
            }
            this.locationInfo = locationInfo;
            bitField1 |= 0x2000000;
            return this;
        }

        public Builder setScheduleInfo(ScheduleInfo scheduleInfo) {
            if (scheduleInfo == null) {
                throw new NullPointerException();
            }
            this.scheduleInfo = scheduleInfo;
            bitField1 |= 0x80000;
            return this;
        }

        public Builder setDisplayInfo(DisplayInfo displayInfo) {
            if (displayInfo == null) {
                throw new NullPointerException();
            }
            this.displayInfo = displayInfo;
            bitField1 |= 0x100000;
            return this;
        }

        /**
         * Replaces extraInfo outright under builder bit 0x2000000.
         */
        public Builder setExtraInfo(DeviceExtra value) {
            if (value == null) {
                throw new NullPointerException();
            }
            extraInfo = value;
            bitField0 |= 0x2000000;
            return this;
        }

        public Builder setStatusInfo(StatusInfo statusInfo) {
            if (statusInfo == null) {
                throw new NullPointerException();
            }
            this.statusInfo = statusInfo;
            bitField2 |= 1;
            return this;
        }

        public Builder setExtInfo(ExtInfo extInfo) {
            if (extInfo == null) {
                throw new NullPointerException();
            }
            this.extInfo = extInfo;
            bitField0 |= 0x10000;
            return this;
        }

        public Builder setNetworkInfo(NetworkInfo networkInfo) {
            if (networkInfo == null) {
                throw new NullPointerException();
            }
            this.networkInfo = networkInfo;
            bitField1 |= 0x200000;
            return this;
        }

        /**
         * Same null check and ownership step for field 48.
         */
        public Builder addSecondaryListItems(DeviceItem value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSecondaryListItemsIsMutable();
            secondaryListItems.add(value);
            return this;
        }

        /**
         * Same merge-or-replace rule; macInfo merges only with itself, never with ipInfo or
         * addressInfo.
         */
        public Builder mergeMacInfo(AddressInfo value) {
            macInfo = (bitField0 & 0x800) == 2048 && macInfo != AddressInfo.getDefaultInstance()
                    ? AddressInfo.newBuilder(macInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x800;
            return this;
        }

        /**
         * Same merge-or-replace rule; builder bit 0x1000000 for ownerNameInfo.
         */
        public Builder mergeOwnerNameInfo(NameInfo value) {
            ownerNameInfo = (bitField0 & 0x1000000) == 16777216 && ownerNameInfo != NameInfo.getDefaultInstance()
                    ? NameInfo.newBuilder(ownerNameInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x1000000;
            return this;
        }

        /**
         * Stores the String as given; the built message encodes it to UTF-8 only when
         * getNicknameBytes or serialization needs it.
         */
        public Builder setNickname(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x8000;
            nickname = value;
            return this;
        }

        /**
         * Builder bitField2 0x80 for flagged becomes message bitField2 8.
         */
        public Builder setFlagged(boolean flagged) {
            bitField2 |= 0x80;
            this.flagged = flagged;
            return this;
        }

        public Rule getRules(int position) {
            return rules.get(position);
        }

        public DeviceItem getMetaItem() {
            return metaItem;
        }

        /**
         * Fails with an uninitialized-message exception when a required field (uuid, active, rank
         * or timestamp) is unset or a present nested message is incomplete; buildPartial skips
         * this check.
         */
        @Override
        public DeviceInfo build() {
            DeviceInfo result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Creates the message, then copies every field value whether present or not, while
         * translating each present builder bit into the message layout. Absent fields carry the
         * builder's defaults, since every setter sets its bit and clear resets both value and bit.
         */
        @Override
        public DeviceInfo buildPartial() {
            // The constructor takes only the unknown fields from this builder; everything else is
            // assigned below.
            DeviceInfo result = new DeviceInfo(this);
            // Masks are read into locals first, because the list steps below clear ownership bits
            // in the builder's own masks.
            int fromBitField0 = this.bitField0;
            int fromBitField1 = this.bitField1;
            int fromBitField2 = this.bitField2;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
                toBitField0 |= 1;
            }
            result.uuid = uuid;
            if ((fromBitField0 & 2) == 2) {
                toBitField0 |= 2;
            }
            result.active = active;
            if ((fromBitField0 & 4) == 4) {
                toBitField0 |= 4;
            }
            result.rank = rank;
            if ((fromBitField0 & 8) == 8) {
                toBitField0 |= 8;
            }
            result.timestamp = timestamp;
            if ((fromBitField0 & 0x10) == 16) {
                toBitField0 |= 0x10;
            }
            result.enabled = enabled;
            if ((fromBitField0 & 0x20) == 32) {
                toBitField0 |= 0x20;
            }
            result.descriptor = descriptor;
            if ((fromBitField0 & 0x40) == 64) {
                toBitField0 |= 0x40;
            }
            result.metaItem = metaItem;
            if ((fromBitField0 & 0x80) == 128) {
                toBitField0 |= 0x80;
            }
            result.configInfo = configInfo;
            if ((fromBitField0 & 0x100) == 256) {
                toBitField0 |= 0x100;
            }
            result.version = version;
            if ((fromBitField0 & 0x200) == 512) {
                toBitField0 |= 0x200;
            }
            result.ipInfo = ipInfo;
            if ((fromBitField0 & 0x400) == 1024) {
                toBitField0 |= 0x400;
            }
            result.detailItem = detailItem;
            if ((fromBitField0 & 0x800) == 2048) {
                toBitField0 |= 0x800;
            }
            result.macInfo = macInfo;
            if ((fromBitField0 & 0x1000) == 4096) {
                toBitField0 |= 0x1000;
            }
            result.extraItem = extraItem;
            if ((fromBitField0 & 0x2000) == 8192) {
                toBitField0 |= 0x2000;
            }
            result.addressInfo = addressInfo;
            if ((fromBitField0 & 0x4000) == 16384) {
                toBitField0 |= 0x4000;
            }
            result.index = index;
            if ((fromBitField0 & 0x8000) == 32768) {
                toBitField0 |= 0x8000;
            }
            result.networkType = networkType;
            if ((fromBitField0 & 0x10000) == 65536) {
                toBitField0 |= 0x10000;
            }
            result.extInfo = extInfo;
            // The rules list is frozen and its ownership bit cleared, so message and builder share
            // one read-only list, and a later addRules copies it instead of changing the built
            // message. Ownership bits have no message counterpart and are not copied.
            if ((this.bitField0 & 0x20000) == 131072) {
                rules = Collections.unmodifiableList(rules);
                this.bitField0 &= ~0x20000;
            }
            result.rules = rules;
            // From here on message bits sit one position lower: builder displayName 0x40000
            // becomes message 0x20000.
            if ((fromBitField0 & 0x40000) == 262144) {
                toBitField0 |= 0x20000;
            }
            result.displayName = displayName;
            if ((fromBitField0 & 0x80000) == 524288) {
                toBitField0 |= 0x40000;
            }
            result.label = label;
            if ((fromBitField0 & 0x100000) == 1048576) {
                toBitField0 |= 0x80000;
            }
            result.note = note;
            if ((fromBitField0 & 0x200000) == 2097152) {
                toBitField0 |= 0x100000;
            }
            result.flags = flags;
            if ((fromBitField0 & 0x400000) == 4194304) {
                toBitField0 |= 0x200000;
            }
            result.signalLevel = signalLevel;
            if ((fromBitField0 & 0x800000) == 8388608) {
                toBitField0 |= 0x400000;
            }
            result.linkSpeed = linkSpeed;
            if ((fromBitField0 & 0x1000000) == 16777216) {
                toBitField0 |= 0x800000;
            }
            result.ownerNameInfo = ownerNameInfo;
            if ((fromBitField0 & 0x2000000) == 33554432) {
                toBitField0 |= 0x1000000;
            }
            result.extraInfo = extraInfo;
            if ((fromBitField0 & 0x4000000) == 67108864) {
                toBitField0 |= 0x2000000;
            }
            result.networkKeyType = networkKeyType;
            if ((fromBitField0 & 0x8000000) == 134217728) {
                toBitField0 |= 0x4000000;
            }
            result.sortKeyType = sortKeyType;
            if ((fromBitField0 & 0x10000000) == 268435456) {
                toBitField0 |= 0x8000000;
            }
            result.ipAddress = ipAddress;
            if ((fromBitField0 & 0x20000000) == 536870912) {
                toBitField0 |= 0x10000000;
            }
            result.primaryScore = primaryScore;
            if ((fromBitField0 & 0x40000000) == 1073741824) {
                toBitField0 |= 0x20000000;
            }
            result.secondaryScore = secondaryScore;
            if ((fromBitField0 & 0x80000000) == Integer.MIN_VALUE) {
                toBitField0 |= 0x40000000;
            }
            result.nameInfo = nameInfo;
            // Builder hwInfo, bitField1 1, wraps into the top bit of message bitField0.
            if ((fromBitField1 & 1) == 1) {
                toBitField0 |= 0x80000000;
            }
            result.hwInfo = hwInfo;
            // Same freeze-and-share step for tags, using the lazy list's own read-only view.
            if ((this.bitField1 & 2) == 2) {
                tags = tags.getUnmodifiableView();
                this.bitField1 &= ~2;
            }
            result.tags = tags;
            if ((this.bitField1 & 4) == 4) {
                secondaryItems = Collections.unmodifiableList(secondaryItems);
                this.bitField1 &= ~4;
            }
            result.secondaryItems = secondaryItems;
            if ((this.bitField1 & 8) == 8) {
                secondaryListItems = Collections.unmodifiableList(secondaryListItems);
                this.bitField1 &= ~8;
            }
            result.secondaryListItems = secondaryListItems;
            // Second message mask: builder bitField1 0x10 (deviceId) becomes message bitField1 1,
            // a shift of four positions covering hwInfo and the three ownership bits.
            int toBitField1 = 0;
            if ((fromBitField1 & 0x10) == 16) {
                toBitField1 |= 1;
            }
            result.deviceId = deviceId;
            if ((fromBitField1 & 0x20) == 32) {
                toBitField1 |= 2;
            }
            result.deviceName = deviceName;
            if ((fromBitField1 & 0x40) == 64) {
                toBitField1 |= 4;
            }
            result.modifiedTime = modifiedTime;
            if ((fromBitField1 & 0x80) == 128) {
                toBitField1 |= 8;
            }
            result.model = model;
            if ((fromBitField1 & 0x100) == 256) {
                toBitField1 |= 0x10;
            }
            result.online = online;
            if ((fromBitField1 & 0x200) == 512) {
                toBitField1 |= 0x20;
            }
            result.trusted = trusted;
            if ((fromBitField1 & 0x400) == 1024) {
                toBitField1 |= 0x40;
            }
            result.firstSeenTime = firstSeenTime;
            if ((fromBitField1 & 0x800) == 2048) {
                toBitField1 |= 0x80;
            }
            result.lastSeenTime = lastSeenTime;
            if ((fromBitField1 & 0x1000) == 4096) {
                toBitField1 |= 0x100;
            }
            result.firstActiveTime = firstActiveTime;
            if ((fromBitField1 & 0x2000) == 8192) {
                toBitField1 |= 0x200;
            }
            result.lastActiveTime = lastActiveTime;
            if ((fromBitField1 & 0x4000) == 16384) {
                toBitField1 |= 0x400;
            }
            result.isLocal = isLocal;
            if ((fromBitField1 & 0x8000) == 32768) {
                toBitField1 |= 0x800;
            }
            result.nickname = nickname;
            if ((fromBitField1 & 0x10000) == 65536) {
                toBitField1 |= 0x1000;
            }
            result.alias = alias;
            if ((fromBitField1 & 0x20000) == 131072) {
                toBitField1 |= 0x2000;
            }
            result.priority = priority;
            if ((fromBitField1 & 0x40000) == 262144) {
                toBitField1 |= 0x4000;
            }
            result.createdTime = createdTime;
            if ((fromBitField1 & 0x80000) == 524288) {
                toBitField1 |= 0x8000;
            }
            result.scheduleInfo = scheduleInfo;
            if ((fromBitField1 & 0x100000) == 1048576) {
                toBitField1 |= 0x10000;
            }
            result.displayInfo = displayInfo;
            if ((fromBitField1 & 0x200000) == 2097152) {
                toBitField1 |= 0x20000;
            }
            result.networkInfo = networkInfo;
            if ((fromBitField1 & 0x400000) == 4194304) {
                toBitField1 |= 0x40000;
            }
            result.signal = signal;
            if ((fromBitField1 & 0x800000) == 8388608) {
                toBitField1 |= 0x80000;
            }
            result.isMobile = isMobile;
            if ((fromBitField1 & 0x1000000) == 16777216) {
                toBitField1 |= 0x100000;
            }
            result.i6sType = i6sType;
            if ((fromBitField1 & 0x2000000) == 33554432) {
                toBitField1 |= 0x200000;
            }
            result.locationInfo = locationInfo;
            if ((fromBitField1 & 0x4000000) == 67108864) {
                toBitField1 |= 0x400000;
            }
            result.backgroundType = backgroundType;
            if ((fromBitField1 & 0x8000000) == 134217728) {
                toBitField1 |= 0x800000;
            }
            result.deviceState = deviceState;
            if ((fromBitField1 & 0x10000000) == 268435456) {
                toBitField1 |= 0x1000000;
            }
            result.filterType = filterType;
            if ((fromBitField1 & 0x20000000) == 536870912) {
                toBitField1 |= 0x2000000;
            }
            result.fdmMode = fdmMode;
            if ((fromBitField1 & 0x40000000) == 1073741824) {
                toBitField1 |= 0x4000000;
            }
            result.filterInfo = filterInfo;
            if ((fromBitField1 & 0x80000000) == Integer.MIN_VALUE) {
                toBitField1 |= 0x8000000;
            }
            result.watched = watched;
            // statusInfo through blocked come from builder bitField2 and land in the top of
            // message bitField1, for example builder bitField2 1 becomes message 0x10000000.
            if ((fromBitField2 & 1) == 1) {
                toBitField1 |= 0x10000000;
            }
            result.statusInfo = statusInfo;
            if ((fromBitField2 & 2) == 2) {
                toBitField1 |= 0x20000000;
            }
            result.stateTime = stateTime;
            if ((fromBitField2 & 4) == 4) {
                toBitField1 |= 0x40000000;
            }
            result.activeTime = activeTime;
            if ((fromBitField2 & 8) == 8) {
                toBitField1 |= 0x80000000;
            }
            result.blocked = blocked;
            // Last mask: builder bitField2 0x10 (pinned) becomes message bitField2 1.
            int toBitField2 = 0;
            if ((fromBitField2 & 0x10) == 16) {
                toBitField2 |= 1;
            }
            result.pinned = pinned;
            if ((fromBitField2 & 0x20) == 32) {
                toBitField2 |= 2;
            }
            result.attributes = attributes;
            if ((fromBitField2 & 0x40) == 64) {
                toBitField2 |= 4;
            }
            result.starred = starred;
            if ((fromBitField2 & 0x80) == 128) {
                toBitField2 |= 8;
            }
            result.flagged = flagged;
            if ((fromBitField2 & 0x100) == 256) {
                toBitField2 |= 0x10;
            }
            result.visibilityMode = visibilityMode;
            if ((fromBitField2 & 0x200) == 512) {
                toBitField2 |= 0x20;
            }
            result.sortOrder = sortOrder;
            result.bitField0 = toBitField0;
            result.bitField1 = toBitField1;
            result.bitField2 = toBitField2;
            return result;
        }

        public LocationInfo getLocationInfo() {
            return locationInfo;
        }

        /**
         * Builder bitField1 0x400000 for signal becomes message bitField1 0x40000.
         */
        public Builder setSignal(double signal) {
            bitField1 |= 0x400000;
            this.signal = signal;
            return this;
        }

        /**
         * Builder bitField1 0x10 for deviceId becomes message bitField1 1.
         */
        public Builder setDeviceId(long value) {
            bitField1 |= 0x10;
            deviceId = value;
            return this;
        }

        /**
         * Same merge-or-replace rule for metaItem, field 6.
         */
        public Builder mergeMetaItem(DeviceItem value) {
            metaItem = (bitField0 & 0x40) == 64 && metaItem != DeviceItem.getDefaultInstance()
                    ? DeviceItem.newBuilder(metaItem).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x40;
            return this;
        }

        public Builder mergeIpInfo(AddressInfo value) {
            ipInfo = (bitField0 & 0x200) == 512 && ipInfo != AddressInfo.getDefaultInstance()
                    ? AddressInfo.newBuilder(ipInfo).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x200;
            return this;
        }

        /**
         * Replaces nameInfo under builder bit 0x80000000, the sign bit of mask 0.
         */
        public Builder setNameInfo(NameInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            nameInfo = value;
            bitField0 |= 0x80000000;
            return this;
        }

        /**
         * Stores the String as given, under builder bit 0x80, which becomes message bit 8.
         */
        public Builder setModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x80;
            model = value;
            return this;
        }

        /**
         * active is required, so build fails until this or mergeFrom sets it.
         */
        public Builder setActive(boolean active) {
            bitField0 |= 2;
            this.active = active;
            return this;
        }

        public DeviceItem getSecondaryListItems(int position) {
            return secondaryListItems.get(position);
        }

        /**
         * Resets each field to the same default as initFields and clears its bit, including the
         * list ownership bits, so the next add on any list starts from a fresh copy of the empty
         * default. super.clear handles the state the superclass keeps.
         */
        @Override
        public Builder clear() {
            super.clear();
            uuid = "";
            bitField0 &= ~1;
            active = false;
            bitField0 &= ~2;
            rank = 0;
            bitField0 &= ~4;
            timestamp = 0L;
            bitField0 &= ~8;
            enabled = false;
            bitField0 &= ~0x10;
            descriptor = "";
            bitField0 &= ~0x20;
            metaItem = DeviceItem.getDefaultInstance();
            bitField0 &= ~0x40;
            configInfo = ConfigInfo.getDefaultInstance();
            bitField0 &= ~0x80;
            version = 0;
            bitField0 &= ~0x100;
            ipInfo = AddressInfo.getDefaultInstance();
            bitField0 &= ~0x200;
            detailItem = DeviceItem.getDefaultInstance();
            bitField0 &= ~0x400;
            macInfo = AddressInfo.getDefaultInstance();
            bitField0 &= ~0x800;
            extraItem = DeviceItem.getDefaultInstance();
            bitField0 &= ~0x1000;
            addressInfo = AddressInfo.getDefaultInstance();
            bitField0 &= ~0x2000;
            index = 0;
            bitField0 &= ~0x4000;
            networkType = NetworkType.NTYPE_WIFI;
            bitField0 &= ~0x8000;
            extInfo = ExtInfo.getDefaultInstance();
            bitField0 &= ~0x10000;
            rules = Collections.emptyList();
            bitField0 &= ~0x20000;
            displayName = "";
            bitField0 &= ~0x40000;
            label = "";
            bitField0 &= ~0x80000;
            note = "";
            bitField0 &= ~0x100000;
            flags = 0;
            bitField0 &= ~0x200000;
            signalLevel = 0;
            bitField0 &= ~0x400000;
            linkSpeed = 0;
            bitField0 &= ~0x800000;
            ownerNameInfo = NameInfo.getDefaultInstance();
            bitField0 &= ~0x1000000;
            extraInfo = DeviceExtra.getDefaultInstance();
            bitField0 &= ~0x2000000;
            networkKeyType = NetworkKeyType.NKEY_HWADDRESS;
            bitField0 &= ~0x4000000;
            sortKeyType = SortKeyType.SOTYPE_IPADDRESS;
            bitField0 &= ~0x8000000;
            ipAddress = "";
            bitField0 &= ~0x10000000;
            primaryScore = 0.0;
            bitField0 &= ~0x20000000;
            secondaryScore = 0.0;
            bitField0 &= ~0x40000000;
            nameInfo = NameInfo.getDefaultInstance();
            bitField0 &= ~0x80000000;
            hwInfo = HwInfo.getDefaultInstance();
            bitField1 &= ~1;
            tags = LazyStringArrayList.EMPTY;
            bitField1 &= ~2;
            secondaryItems = Collections.emptyList();
            bitField1 &= ~4;
            secondaryListItems = Collections.emptyList();
            bitField1 &= ~8;
            deviceId = 0L;
            bitField1 &= ~0x10;
            deviceName = "";
            bitField1 &= ~0x20;
            modifiedTime = 0L;
            bitField1 &= ~0x40;
            model = "";
            bitField1 &= ~0x80;
            online = false;
            bitField1 &= ~0x100;
            trusted = false;
            bitField1 &= ~0x200;
            firstSeenTime = 0L;
            bitField1 &= ~0x400;
            lastSeenTime = 0L;
            bitField1 &= ~0x800;
            firstActiveTime = 0L;
            bitField1 &= ~0x1000;
            lastActiveTime = 0L;
            bitField1 &= ~0x2000;
            isLocal = false;
            bitField1 &= ~0x4000;
            nickname = "";
            bitField1 &= ~0x8000;
            alias = "";
            bitField1 &= ~0x10000;
            priority = 0;
            bitField1 &= ~0x20000;
            createdTime = 0L;
            bitField1 &= ~0x40000;
            scheduleInfo = ScheduleInfo.getDefaultInstance();
            bitField1 &= ~0x80000;
            displayInfo = DisplayInfo.getDefaultInstance();
            bitField1 &= ~0x100000;
            networkInfo = NetworkInfo.getDefaultInstance();
            bitField1 &= ~0x200000;
            signal = 0.0;
            bitField1 &= ~0x400000;
            isMobile = false;
            bitField1 &= ~0x800000;
            i6sType = I6sType.I6S_NONE;
            bitField1 &= ~0x1000000;
            locationInfo = LocationInfo.getDefaultInstance();
            bitField1 &= ~0x2000000;
            backgroundType = BackgroundType.BGTYPE_STATE;
            bitField1 &= ~0x4000000;
            deviceState = DeviceState.getDefaultInstance();
            bitField1 &= ~0x8000000;
            filterType = FilterType.FILTER_ALL;
            bitField1 &= ~0x10000000;
            fdmMode = FdmMode.FDM_NORMAL;
            bitField1 &= ~0x20000000;
            filterInfo = FilterInfo.getDefaultInstance();
            bitField1 &= ~0x40000000;
            watched = false;
            bitField1 &= ~0x80000000;
            statusInfo = StatusInfo.getDefaultInstance();
            bitField2 &= ~1;
            stateTime = 0L;
            bitField2 &= ~2;
            activeTime = 0L;
            bitField2 &= ~4;
            blocked = false;
            bitField2 &= ~8;
            pinned = false;
            bitField2 &= ~0x10;
            attributes = Attributes.getDefaultInstance();
            bitField2 &= ~0x20;
            starred = false;
            bitField2 &= ~0x40;
            flagged = false;
            bitField2 &= ~0x80;
            visibilityMode = VisibilityMode.NVF_STANDARD;
            bitField2 &= ~0x100;
            sortOrder = 0;
            bitField2 &= ~0x200;
            return this;
        }

        /**
         * Builds a partial snapshot and merges it into a fresh builder. buildPartial freezes the
         * lists, so both builders then share read-only lists, and each copies on its next add.
         */
        @Override
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        /**
         * Builder bitField2 0x200 for sortOrder becomes message bitField2 0x20.
         */
        public Builder setSortOrder(int sortOrder) {
            bitField2 |= 0x200;
            this.sortOrder = sortOrder;
            return this;
        }

        /**
         * Builder bitField1 0x40 for modifiedTime becomes message bitField1 4.
         */
        public Builder setModifiedTime(long value) {
            bitField1 |= 0x40;
            modifiedTime = value;
            return this;
        }

        public Builder mergeExtraItem(DeviceItem value) {
            extraItem = (bitField0 & 0x1000) == 4096 && extraItem != DeviceItem.getDefaultInstance()
                    ? DeviceItem.newBuilder(extraItem).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x1000;
            return this;
        }

        public Builder setAddressInfo(AddressInfo addressInfo) {
            if (addressInfo == null) {
                throw new NullPointerException();
            }
            this.addressInfo = addressInfo;
            bitField0 |= 0x2000;
            return this;
        }

        public Builder setOwnerNameInfo(NameInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ownerNameInfo = value;
            bitField0 |= 0x1000000;
            return this;
        }

        /**
         * Builder bitField0 0x10000000 for ipAddress; the value is stored as given, without any
         * address check.
         */
        public Builder setIpAddress(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x10000000;
            ipAddress = value;
            return this;
        }

        public Builder setTrusted(boolean value) {
            bitField1 |= 0x200;
            trusted = value;
            return this;
        }

        public NameInfo getNameInfo() {
            return nameInfo;
        }

        public int getRulesCount() {
            return rules.size();
        }

        /**
         * Builder bitField1 0x20000 for priority becomes message bitField1 0x2000.
         */
        public Builder setPriority(int priority) {
            bitField1 |= 0x20000;
            this.priority = priority;
            return this;
        }

        public Builder setFirstSeenTime(long value) {
            bitField1 |= 0x400;
            firstSeenTime = value;
            return this;
        }

        public Builder mergeDetailItem(DeviceItem value) {
            detailItem = (bitField0 & 0x400) == 1024 && detailItem != DeviceItem.getDefaultInstance()
                    ? DeviceItem.newBuilder(detailItem).mergeFrom(value).buildPartial() : value;
            bitField0 |= 0x400;
            return this;
        }

        public Builder setMacInfo(AddressInfo macInfo) {
            if (macInfo == null) {
                throw new NullPointerException();
            }
            this.macInfo = macInfo;
            bitField0 |= 0x800;
            return this;
        }

        public Builder setNote(String note) {
            if (note == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x100000;
            this.note = note;
            return this;
        }

        /**
         * watched uses the sign bit of builder bitField1; it becomes message bitField1 0x8000000.
         */
        public Builder setWatched(boolean watched) {
            bitField1 |= 0x80000000;
            this.watched = watched;
            return this;
        }

        /**
         * Builder bitField0 0x200000 for flags becomes message bitField0 0x100000.
         */
        public Builder setFlags(int flags) {
            bitField0 |= 0x200000;
            this.flags = flags;
            return this;
        }

        public Builder setLastSeenTime(long value) {
            bitField1 |= 0x800;
            lastSeenTime = value;
            return this;
        }

        public Builder setMetaItem(DeviceItem metaItem) {
            if (metaItem == null) {
                throw new NullPointerException();
            }
            this.metaItem = metaItem;
            bitField0 |= 0x40;
            return this;
        }

        public Builder setIpInfo(AddressInfo ipInfo) {
            if (ipInfo == null) {
                throw new NullPointerException();
            }
            this.ipInfo = ipInfo;
            bitField0 |= 0x200;
            return this;
        }

        /**
         * Builder bitField0 0x40000 for displayName becomes message bitField0 0x20000.
         */
        public Builder setDisplayName(String displayName) {
            if (displayName == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x40000;
            this.displayName = displayName;
            return this;
        }

        public Builder setIsLocal(boolean value) {
            bitField1 |= 0x4000;
            isLocal = value;
            return this;
        }

        public AddressInfo getAddressInfo() {
            return addressInfo;
        }

        public Builder setLinkSpeed(int value) {
            bitField0 |= 0x800000;
            linkSpeed = value;
            return this;
        }

        public Builder setCreatedTime(long createdTime) {
            bitField1 |= 0x40000;
            this.createdTime = createdTime;
            return this;
        }

        public Builder setExtraItem(DeviceItem extraItem) {
            if (extraItem == null) {
                throw new NullPointerException();
            }
            this.extraItem = extraItem;
            bitField0 |= 0x1000;
            return this;
        }

        public Builder setLabel(String label) {
            if (label == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x80000;
            this.label = label;
            return this;
        }

        public Builder setIsMobile(boolean isMobile) {
            bitField1 |= 0x800000;
            this.isMobile = isMobile;
            return this;
        }

        public StatusInfo getStatusInfo() {
            return statusInfo;
        }

        @Override
        public DeviceInfo getDefaultInstanceForType() {
            return DeviceInfo.getDefaultInstance();
        }

        public Builder setIndex(int index) {
            bitField0 |= 0x4000;
            this.index = index;
            return this;
        }

        public Builder setFirstActiveTime(long value) {
            bitField1 |= 0x1000;
            firstActiveTime = value;
            return this;
        }

        public Builder setDetailItem(DeviceItem detailItem) {
            if (detailItem == null) {
                throw new NullPointerException();
            }
            this.detailItem = detailItem;
            bitField0 |= 0x400;
            return this;
        }

        public Builder setDeviceName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x20;
            deviceName = value;
            return this;
        }

        public Builder setStarred(boolean starred) {
            bitField2 |= 0x40;
            this.starred = starred;
            return this;
        }

        public AddressInfo getMacInfo() {
            return macInfo;
        }

        /**
         * rank is required, so build fails until it is set.
         */
        public Builder setRank(int rank) {
            bitField0 |= 4;
            this.rank = rank;
            return this;
        }

        public Builder setLastActiveTime(long value) {
            bitField1 |= 0x2000;
            lastActiveTime = value;
            return this;
        }

        public Builder setDescriptor(String descriptor) {
            if (descriptor == null) {
                throw new NullPointerException();
            }
            bitField0 |= 0x20;
            this.descriptor = descriptor;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            bitField0 |= 0x10;
            this.enabled = enabled;
            return this;
        }

        public DeviceItem getExtraItem() {
            return extraItem;
        }

        /**
         * Same checks as DeviceInfo.isInitialized, but read from the builder's bits and never
         * cached, because builder values keep changing.
         */
        @Override
        public final boolean isInitialized() {
            if (!hasUuid()) {
                return false;
            }
            if (!hasActive()) {
                return false;
            }
            if (!hasRank()) {
                return false;
            }
            if (!hasTimestamp()) {
                return false;
            }
            if (hasMetaItem() && !getMetaItem().isInitialized()) {
                return false;
            }
            if (hasConfigInfo() && !getConfigInfo().isInitialized()) {
                return false;
            }
            if (hasIpInfo() && !getIpInfo().isInitialized()) {
                return false;
            }
            if (hasDetailItem() && !getDetailItem().isInitialized()) {
                return false;
            }
            if (hasMacInfo() && !getMacInfo().isInitialized()) {
                return false;
            }
            if (hasExtraItem() && !getExtraItem().isInitialized()) {
                return false;
            }
            if (hasAddressInfo() && !getAddressInfo().isInitialized()) {
                return false;
            }
            if (hasExtInfo() && !getExtInfo().isInitialized()) {
                return false;
            }
            for (int i = 0; i < getRulesCount(); i++) {
                if (!getRules(i).isInitialized()) {
                    return false;
                }
            }
            if (hasOwnerNameInfo() && !getOwnerNameInfo().isInitialized()) {
                return false;
            }
            if (hasExtraInfo() && !getExtraInfo().isInitialized()) {
                return false;
            }
            if (hasNameInfo() && !getNameInfo().isInitialized()) {
                return false;
            }
            for (int i = 0; i < getSecondaryItemsCount(); i++) {
                if (!getSecondaryItems(i).isInitialized()) {
                    return false;
                }
            }
            for (int i = 0; i < getSecondaryListItemsCount(); i++) {
                if (!getSecondaryListItems(i).isInitialized()) {
                    return false;
                }
            }
            if (hasScheduleInfo() && !getScheduleInfo().isInitialized()) {
                return false;
            }
            if (hasDisplayInfo() && !getDisplayInfo().isInitialized()) {
                return false;
            }
            if (hasNetworkInfo() && !getNetworkInfo().isInitialized()) {
                return false;
            }
            if (hasLocationInfo() && !getLocationInfo().isInitialized()) {
                return false;
            }
            if (hasDeviceState() && !getDeviceState().isInitialized()) {
                return false;
            }
            if (hasStatusInfo() && !getStatusInfo().isInitialized()) {
                return false;
            }
            // Combines the last check with the return, so the builder passes when attributes is
            // absent or complete.
            return !hasAttributes() || getAttributes().isInitialized();
        }

        public Builder setSignalLevel(int signalLevel) {
            bitField0 |= 0x400000;
            this.signalLevel = signalLevel;
            return this;
        }

        /**
         * timestamp is required; builder bit 8 matches the message's.
         */
        public Builder setTimestamp(long timestamp) {
            bitField0 |= 8;
            this.timestamp = timestamp;
            return this;
        }

        /**
         * uuid is required; a null argument is refused before the bit is set.
         */
        public Builder setUuid(String uuid) {
            if (uuid == null) {
                throw new NullPointerException();
            }
            bitField0 |= 1;
            this.uuid = uuid;
            return this;
        }

        /**
         * Builder bitField2 0x10 for pinned becomes message bitField2 1.
         */
        public Builder setPinned(boolean pinned) {
            bitField2 |= 0x10;
            this.pinned = pinned;
            return this;
        }

        public DeviceItem getDetailItem() {
            return detailItem;
        }

        public Builder setVersion(int version) {
            bitField0 |= 0x100;
            this.version = version;
            return this;
        }

        public Builder setAlias(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1 |= 0x10000;
            alias = value;
            return this;
        }

        /**
         * Builder bitField2 8 for blocked becomes the sign bit of message bitField1.
         */
        public Builder setBlocked(boolean blocked) {
            bitField2 |= 8;
            this.blocked = blocked;
            return this;
        }

        public NameInfo getOwnerNameInfo() {
            return ownerNameInfo;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo;
        }

        public DisplayInfo getDisplayInfo() {
            return displayInfo;
        }

        /**
         * Parses a whole message through PARSER and merges it into this builder. If parsing fails,
         * the part read so far is taken from the exception and merged in the finally block before
         * the exception propagates, so the builder keeps every field read up to the error.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            DeviceInfo parsedMessage = null;
            try {
                parsedMessage = DeviceInfo.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (DeviceInfo) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs on both paths; parsedMessage stays null only if the exception carried no
                // partial message, and then nothing is merged.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public AddressInfo getIpInfo() {
            return ipInfo;
        }

        public DeviceExtra getExtraInfo() {
            return extraInfo;
        }

        public ScheduleInfo getScheduleInfo() {
            return scheduleInfo;
        }

        public ConfigInfo getConfigInfo() {
            return configInfo;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public ExtInfo getExtInfo() {
            return extInfo;
        }

        public DeviceState getDeviceState() {
            return deviceState;
        }

        public int getSecondaryListItemsCount() {
            return secondaryListItems.size();
        }

        public boolean hasActive() {
            return (bitField0 & 2) == 2;
        }

        public boolean hasMetaItem() {
            return (bitField0 & 0x40) == 64;
        }

        public boolean hasLocationInfo() {
            return (bitField1 & 0x2000000) == 33554432;
        }

        public boolean hasNameInfo() {
            return (bitField0 & 0x80000000) == Integer.MIN_VALUE;
        }

        public boolean hasAddressInfo() {
            return (bitField0 & 0x2000) == 8192;
        }
    }

    /**
     * Display modes numbered 1 to 3 on the wire; the first constructor argument is not stored, so
     * only the second, the wire number, affects encoding.
     */
    public enum VisibilityMode implements Internal.EnumLite {
        NVF_STANDARD(0, 1),
        NVF_SIMPLE(1, 2),
        NVF_TECHNICAL(2, 3);

        private final int value;

        static {
            new Internal.EnumLiteMap<VisibilityMode>() {
                @Override
                public VisibilityMode findValueByNumber(int number) {
                    return VisibilityMode.valueOf(number);
                }
            };
        }

        /**
         * index is discarded; value is what getNumber returns and what goes on the wire.
         */
        VisibilityMode(int index, int value) {
            this.value = value;
        }

        /**
         * This int overload sits beside the valueOf(String) every Java enum has, but looks up wire
         * numbers and returns null instead of throwing. For example, 0 or 4 gives null, and the
         * parser keeps such a value in unknownFields.
         */
        public static VisibilityMode valueOf(int value) {
            switch (value) {
                case 1:
                    return NVF_STANDARD;
                case 2:
                    return NVF_SIMPLE;
                case 3:
                    return NVF_TECHNICAL;
                default:
                    return null;
            }
        }

        /**
         * The wire number, not the ordinal: NVF_STANDARD returns 1 although its ordinal is 0.
         */
        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Two modes numbered 1 and 2 on the wire, used by field 55.
     */
    public enum FdmMode implements Internal.EnumLite {
        FDM_NORMAL(0, 1),
        FDM_SLOWER(1, 2);

        private final int value;

        static {
            new Internal.EnumLiteMap<FdmMode>() {
                @Override
                public FdmMode findValueByNumber(int number) {
                    return FdmMode.valueOf(number);
                }
            };
        }

        FdmMode(int index, int value) {
            this.value = value;
        }

        /**
         * Any number other than 1 or 2 gives null, which the parser routes to unknownFields.
         */
        public static FdmMode valueOf(int value) {
            switch (value) {
                case 1:
                    return FDM_NORMAL;
                case 2:
                    return FDM_SLOWER;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Nine filter choices numbered 1 to 9 on the wire, used by field 54; FILTER_ALL is both number
     * 1 and the default.
     */
    public enum FilterType implements Internal.EnumLite {
        FILTER_ALL(0, 1),
        FILTER_ONLINE(1, 2),
        FILTER_OFFLINE(2, 3),
        FILTER_UNRECOGNIZED(3, 4),
        FILTER_ALERTED(4, 5),
        FILTER_STARRED(5, 6),
        FILTER_FLAGGED(6, 7),
        FILTER_BLOCKED(7, 8),
        FILTER_WATCHED(8, 9);

        private final int value;

        static {
            new Internal.EnumLiteMap<FilterType>() {
                @Override
                public FilterType findValueByNumber(int number) {
                    return FilterType.valueOf(number);
                }
            };
        }

        FilterType(int index, int value) {
            this.value = value;
        }

        /**
         * Numbers 1 to 9 map in declaration order; anything else, including 0 and negatives, gives
         * null.
         */
        public static FilterType valueOf(int value) {
            switch (value) {
                case 1:
                    return FILTER_ALL;
                case 2:
                    return FILTER_ONLINE;
                case 3:
                    return FILTER_OFFLINE;
                case 4:
                    return FILTER_UNRECOGNIZED;
                case 5:
                    return FILTER_ALERTED;
                case 6:
                    return FILTER_STARRED;
                case 7:
                    return FILTER_FLAGGED;
                case 8:
                    return FILTER_BLOCKED;
                case 9:
                    return FILTER_WATCHED;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Six background choices numbered 1 to 6, used by field 51.
     */
    public enum BackgroundType implements Internal.EnumLite {
        BGTYPE_STATE(0, 1),
        BGTYPE_LAST_CHANGE(1, 2),
        BGTYPE_LOCATION(2, 3),
        BGTYPE_DEVICE_CATEGORY(3, 4),
        BGTYPE_USER_CATEGORY(4, 5),
        BGTYPE_USER(5, 6);

        private final int value;

        static {
            new Internal.EnumLiteMap<BackgroundType>() {
                @Override
                public BackgroundType findValueByNumber(int number) {
                    return BackgroundType.valueOf(number);
                }
            };
        }

        BackgroundType(int index, int value) {
            this.value = value;
        }

        /**
         * Numbers outside 1 to 6 give null, so the field stays absent and its raw value is kept as
         * unknown.
         */
        public static BackgroundType valueOf(int value) {
            switch (value) {
                case 1:
                    return BGTYPE_STATE;
                case 2:
                    return BGTYPE_LAST_CHANGE;
                case 3:
                    return BGTYPE_LOCATION;
                case 4:
                    return BGTYPE_DEVICE_CATEGORY;
                case 5:
                    return BGTYPE_USER_CATEGORY;
                case 6:
                    return BGTYPE_USER;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Three values numbered 1 to 3, used by field 49; I6S_NONE is the default.
     */
    public enum I6sType implements Internal.EnumLite {
        I6S_NONE(0, 1),
        I6S_LOCAL(1, 2),
        I6S_INTERNET(2, 3);

        private final int value;

        static {
            new Internal.EnumLiteMap<I6sType>() {
                @Override
                public I6sType findValueByNumber(int number) {
                    return I6sType.valueOf(number);
                }
            };
        }

        I6sType(int index, int value) {
            this.value = value;
        }

        /**
         * Numbers outside 1 to 3 give null.
         */
        public static I6sType valueOf(int value) {
            switch (value) {
                case 1:
                    return I6S_NONE;
                case 2:
                    return I6S_LOCAL;
                case 3:
                    return I6S_INTERNET;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Seven sort keys numbered 1 to 7, used by field 20.
     */
    public enum SortKeyType implements Internal.EnumLite {
        SOTYPE_IPADDRESS(0, 1),
        SOTYPE_HWADDRESS(1, 2),
        SOTYPE_NAME(2, 3),
        SOTYPE_STATE(3, 4),
        SOTYPE_VENDOR(4, 5),
        SOTYPE_LASTCHANGE(5, 6),
        SOTYPE_PRIORITY(6, 7);

        private final int value;

        static {
            new Internal.EnumLiteMap<SortKeyType>() {
                @Override
                public SortKeyType findValueByNumber(int number) {
                    return SortKeyType.valueOf(number);
                }
            };
        }

        SortKeyType(int index, int value) {
            this.value = value;
        }

        /**
         * Numbers outside 1 to 7 give null; for example, 8 leaves sortKeyType at SOTYPE_IPADDRESS
         * and keeps the raw 8 in unknownFields.
         */
        public static SortKeyType valueOf(int value) {
            switch (value) {
                case 1:
                    return SOTYPE_IPADDRESS;
                case 2:
                    return SOTYPE_HWADDRESS;
                case 3:
                    return SOTYPE_NAME;
                case 4:
                    return SOTYPE_STATE;
                case 5:
                    return SOTYPE_VENDOR;
                case 6:
                    return SOTYPE_LASTCHANGE;
                case 7:
                    return SOTYPE_PRIORITY;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Two key kinds numbered 1 and 2, used by field 19.
     */
    public enum NetworkKeyType implements Internal.EnumLite {
        NKEY_HWADDRESS(0, 1),
        NKEY_IPADDRESS(1, 2);

        private final int value;

        static {
            new Internal.EnumLiteMap<NetworkKeyType>() {
                @Override
                public NetworkKeyType findValueByNumber(int number) {
                    return NetworkKeyType.valueOf(number);
                }
            };
        }

        NetworkKeyType(int index, int value) {
            this.value = value;
        }

        /**
         * Any number other than 1 or 2 gives null.
         */
        public static NetworkKeyType valueOf(int value) {
            switch (value) {
                case 1:
                    return NKEY_HWADDRESS;
                case 2:
                    return NKEY_IPADDRESS;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            return value;
        }
    }

    /**
     * Four network kinds numbered 1 to 4, used by field 14; NTYPE_WIFI is the default.
     */
    public enum NetworkType implements Internal.EnumLite {
        NTYPE_WIFI(0, 1),
        NTYPE_ETHERNET(1, 2),
        NTYPE_IP(2, 3),
        NTYPE_ETHWIFI(3, 4);

        private final int value;

        static {
            new Internal.EnumLiteMap<NetworkType>() {
                @Override
                public NetworkType findValueByNumber(int number) {
                    return NetworkType.valueOf(number);
                }
            };
        }

        NetworkType(int index, int value) {
            this.value = value;
        }

        /**
         * Numbers outside 1 to 4 give null, which the parser treats as unknown.
         */
        public static NetworkType valueOf(int value) {
            switch (value) {
                case 1:
                    return NTYPE_WIFI;
                case 2:
                    return NTYPE_ETHERNET;
                case 3:
                    return NTYPE_IP;
                case 4:
                    return NTYPE_ETHWIFI;
                default:
                    return null;
            }
        }

        /**
         * getSerializedSize and writeTo encode this number, so NTYPE_ETHWIFI goes out as 4.
         */
        @Override
        public final int getNumber() {
            return value;
        }
    }
}
