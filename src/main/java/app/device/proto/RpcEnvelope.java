/*
 * Holds one immutable protocol buffer lite message: a fixed header (timestamp, direction, kind,
 * requestId, status, text, timeoutMillis) followed by 78 optional nested messages whose field
 * numbers fall in 1000–1058 and 2000–2058. Bytes come in through the private stream constructor,
 * which PARSER calls, and go out through getSerializedSize and writeTo. In the other direction,
 * the nested Builder collects values and buildPartial copies them into a new instance. Presence of
 * every field is kept in three int masks, bitField0_, bitField1_ and bitField2_, and each field's
 * bit must be the same in parsing, the has methods, sizing, writing, merging, clear and
 * buildPartial. Enum numbers the Direction, Kind and Status switches do not know, and any
 * unrecognised tag, are kept as raw unknown-field bytes and written back after the known fields.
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
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Its fields are assigned by the parsing constructor or by Builder.buildPartial and are not
 * reassigned afterwards. The exceptions are the text cache swaps done by getText and getTextBytes
 * and the two memo fields. Absent nested fields hold their type's default instance, and presence
 * is read only from the three bit masks.
 */
public final class RpcEnvelope extends GeneratedMessageLite implements RpcEnvelopeOrBuilder {
    /**
     * The shared parser's only override, parsePartialFrom, hands the stream to the private parsing
     * constructor. getParserForType, parseDelimitedFrom and Builder.mergeFrom all reach decoding
     * through this object. The partial form does not check required fields, so callers that need
     * them must use isInitialized or a non-partial parser entry point.
     */
    public static Parser<RpcEnvelope> PARSER = new AbstractParser<RpcEnvelope>() {
    @Override
    public RpcEnvelope parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Any InvalidProtocolBufferException leaving the constructor already carries the partly
      // filled envelope, which the parser passes on to its caller.
      return new RpcEnvelope(input, extensionRegistry);
    }
  };

    /**
     * Singleton with every value at its default and no presence bit set. It is returned by
     * getDefaultInstance and getDefaultInstanceForType, and Builder.mergeFrom compares against it
     * by identity to skip merging.
     */
    private static final RpcEnvelope DEFAULT_INSTANCE;

  static {
    // Built through the noInit constructor, which assigns only unknownFields, so the initFields
    // call that follows is required; without it every enum, text and nested field of the default
    // instance would stay null.
    DEFAULT_INSTANCE = new RpcEnvelope(true);
    DEFAULT_INSTANCE.initFields();
  }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Presence bits and
     * nested references do not change after construction, so the first computed answer stays valid
     * for later calls.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds -1 until getSerializedSize first runs. After that the byte count is returned directly,
     * both to callers and to writeTo, which calls getSerializedSize before writing.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Bits 0–6 are the header fields in tag order: timestamp is 1, direction 2, kind 4, requestId
     * 8, status 16, text 32, timeoutMillis 64. Bits 7–31 alternate between the two ranges:
     * field1000 128, field2000 256, field1002 512, field2002 1024, and so on, ending with
     * field1021 in the sign bit.
     */
    private int bitField0_;
    /**
     * Continues the pairing shifted by one, because field1021 took the last bit of bitField0_: bit
     * 0 (0x01) is field2021, 0x02 field1022, 0x04 field2022, up to the sign bit 0x80000000 for
     * field1048.
     */
    private int bitField1_;
    /**
     * Bit 0 is field2048, 0x02 field1049, 0x04 field2049, and so on through 0x100000 (bit 20) for
     * field2058. No code here sets bits 21–31 of this word.
     */
    private int bitField2_;
    /**
     * Stays 0 when the field is absent, so only hasTimestamp tells a missing timestamp from an
     * explicit 0.
     */
    private long timestamp;
    /**
     * initFields puts CLIENT_TO_SERVER here, and the parser only assigns a non-null forNumber
     * result, so a parsed envelope has a constant to return even when the wire value was unknown.
     */
    private Direction direction;
    /**
     * Set to REQUEST by initFields and replaced only by a Kind the parser recognises; hasKind
     * reports whether the wire actually supplied one.
     */
    private Kind kind;
    private long requestId;
    /**
     * Defaults to OK, so an absent status and a received OK read the same through getStatus;
     * hasStatus is the only way to tell them apart.
     */
    private Status status;
    /**
     * Holds either a String or a ByteString. The parser stores raw bytes, getText may replace them
     * with a decoded String, and getTextBytes may replace a String with its UTF-8 bytes.
     */
    private Object text;
    private long timeoutMillis;
    /**
     * Each nested field starts as its type's default instance (set in initFields) rather than
     * null. Its presence bit, not the value, records whether it was parsed or set.
     */
    private Field1000Message field1000;
    private Field2000Message field2000;
    private Field1002Message field1002;
    private Field2002Message field2002;
    private Field1003Message field1003;
    private Field2003Message field2003;
    private Field1005Message field1005;
    private Field2005Message field2005;
    private Field1008Message field1008;
    private Field2008Message field2008;
    private Field1009Message field1009;
    private Field2009Message field2009;
    private Field1012Message field1012;
    private Field2012Message field2012;
    private Field1013Message field1013;
    private Field2013Message field2013;
    private Field1014Message field1014;
    private Field2014Message field2014;
    private Field1017Message field1017;
    private Field2017Message field2017;
    private Field1018Message field1018;
    private Field2018Message field2018;
    private Field1019Message field1019;
    private Field2019Message field2019;
    private Field1021Message field1021;
    private Field2021Message field2021;
    private Field1022Message field1022;
    private Field2022Message field2022;
    private Field1023Message field1023;
    private Field2023Message field2023;
    private Field1024Message field1024;
    private Field2024Message field2024;
    private Field1025Message field1025;
    private Field2025Message field2025;
    private Field1026Message field1026;
    private Field2026Message field2026;
    private Field1028Message field1028;
    private Field2028Message field2028;
    private Field1029Message field1029;
    private Field2029Message field2029;
    private Field1030Message field1030;
    private Field2030Message field2030;
    private Field1031Message field1031;
    private Field2031Message field2031;
    private Field1036Message field1036;
    private Field2036Message field2036;
    private Field1037Message field1037;
    private Field2037Message field2037;
    private Field1038Message field1038;
    private Field2038Message field2038;
    private Field1041Message field1041;
    private Field2041Message field2041;
    private Field1044Message field1044;
    private Field2044Message field2044;
    private Field1046Message field1046;
    private Field2046Message field2046;
    private Field1048Message field1048;
    private Field2048Message field2048;
    private Field1049Message field1049;
    private Field2049Message field2049;
    private Field1050Message field1050;
    private Field2050Message field2050;
    private Field1051Message field1051;
    private Field2051Message field2051;
    private Field1052Message field1052;
    private Field2052Message field2052;
    private Field1053Message field1053;
    private Field2053Message field2053;
    private Field1054Message field1054;
    private Field2054Message field2054;
    private Field1055Message field1055;
    private Field2055Message field2055;
    private Field1056Message field1056;
    private Field2056Message field2056;
    private Field1057Message field1057;
    private Field2057Message field2057;
    private Field1058Message field1058;
    private Field2058Message field2058;
    /**
     * Raw bytes of fields this class does not recognise, plus enum values with unknown numbers, in
     * the order they were met. getSerializedSize adds their length, writeTo appends them after
     * every known field, and Builder.mergeFrom concatenates them.
     */
    private final ByteString unknownFields;

    /**
     * Decodes one envelope tag by tag until end of input or an end-group tag, setting each field
     * and its presence bit as it goes. A scalar seen twice keeps the later value, while a nested
     * message seen twice is merged into the earlier one. On failure the exception is tagged with
     * this partly filled instance before it propagates.
     */
    private RpcEnvelope(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults go in first, so every field the input does not mention still reads as its default
    // and stays unmarked.
    initFields();
    // Unknown data is gathered in a separate growing buffer and frozen into the final
    // unknownFields only in the finally block, whether parsing succeeds or not.
    ByteString.Output unknownFieldsBuffer = ByteString.newOutput();
    CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsBuffer);
    try {
      // The loop stops when done becomes true, either at end of input or when parseUnknownField
      // reports an end-group tag. Errors leave through the catch blocks instead.
      boolean done = false;
      while (!done) {
        // Each tag is the field number shifted left three bits, ORed with the wire type. The
        // switch matches whole tags, so a known field number arriving with another wire type falls
        // to the default branch and is kept as unknown data.
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which ends the loop normally with whatever
          // fields were read.
          case 0: {
            done = true;
            break;
          }

          // Tag 8 is field 1 with wire type 0 (1 << 3 = 8): timestamp as a varint, presence bit 1.
          case 8: {
            bitField0_ |= 1;
            this.timestamp = input.readInt64();
            break;
          }

          // Tag 16 is field 2 (2 << 3). A number forNumber does not map, such as 0 or 3, is not
          // stored. The tag and raw value are re-encoded into the unknown-field buffer so they
          // survive a round trip, and direction keeps its default with bit 2 clear.
          case 16: {
            int rawValue = input.readEnum();
            Direction value = Direction.forNumber(rawValue);
            if (value == null) {
              unknownFieldsOutput.writeRawVarint32(tag);
              unknownFieldsOutput.writeRawVarint32(rawValue);
              break;
            } else {
              bitField0_ |= 2;
              this.direction = value;
            }
            break;
          }

          // Tag 24 is field 3 (3 << 3). Numbers other than 1, 2 and 3 are diverted to unknown
          // fields exactly as for direction, leaving kind at REQUEST and bit 4 clear.
          case 24: {
            int rawValue = input.readEnum();
            Kind value = Kind.forNumber(rawValue);
            if (value == null) {
              unknownFieldsOutput.writeRawVarint32(tag);
              unknownFieldsOutput.writeRawVarint32(rawValue);
              break;
            } else {
              bitField0_ |= 4;
              this.kind = value;
            }
            break;
          }

          // Tag 32 is field 4, requestId, read as a signed 64-bit varint; presence bit 8.
          case 32: {
            bitField0_ |= 8;
            this.requestId = input.readInt64();
            break;
          }

          // Tag 40 is field 5. Only 1 and 2 map to a Status; anything else goes to the
          // unknown-field buffer and leaves presence bit 16 unset.
          case 40: {
            int rawValue = input.readEnum();
            Status value = Status.forNumber(rawValue);
            if (value == null) {
              unknownFieldsOutput.writeRawVarint32(tag);
              unknownFieldsOutput.writeRawVarint32(rawValue);
              break;
            } else {
              bitField0_ |= 16;
              this.status = value;
            }
            break;
          }

          // Tag 50 is field 6 with wire type 2 (6 << 3 | 2 = 50). The bytes are stored undecoded,
          // and UTF-8 checking and conversion wait until getText is called.
          case 50: {
            ByteString bs = input.readBytes();
            bitField0_ |= 32;
            this.text = bs;
            break;
          }

          // Tag 56 is field 7 (7 << 3 = 56), timeoutMillis, presence bit 64.
          case 56: {
            bitField0_ |= 64;
            this.timeoutMillis = input.readInt64();
            break;
          }

          // Tag 8002 is field 1000 as a length-delimited message (1000 * 8 + 2). If bit 128 is
          // already set from an earlier occurrence, the old value becomes a builder, the new one
          // is merged over it, and the result is rebuilt. Repeated occurrences therefore combine
          // instead of replacing each other.
          case 8002: {
            Field1000Message.Builder sub = null;
            if ((bitField0_ & 128) == 128) {
              sub = this.field1000.toBuilder();
            }
            // readMessage reads the length prefix, then lets the nested type's parser consume
            // exactly that many bytes, passing the extension registry down.
            this.field1000 = input.readMessage(Field1000Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1000);
              // buildPartial keeps a merged nested message even if it lacks its own required
              // fields; the envelope's isInitialized reports that later instead of parsing failing
              // here.
              this.field1000 = sub.buildPartial();
            }
            // The bit is set only after readMessage returns, so if the nested message fails to
            // parse, field1000 is neither replaced nor marked present.
            bitField0_ |= 128;
            break;
          }

          // Tag 8018 is 1002 * 8 + 2, a length-delimited field1002. Its presence bit 512 (bit 9)
          // sits just above field2000's 256, because each 1000-range field shares a bit pair with
          // its 2000-range partner.
          case 8018: {
            Field1002Message.Builder sub = null;
            if ((bitField0_ & 512) == 512) {
              sub = this.field1002.toBuilder();
            }
            this.field1002 = input.readMessage(Field1002Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1002);
              this.field1002 = sub.buildPartial();
            }
            bitField0_ |= 512;
            break;
          }

          // Tag 8026 is 1003 * 8 + 2. A second field1003 in the same input is merged into the
          // first through toBuilder and mergeFrom; bit 2048 decides whether there is a first one.
          case 8026: {
            Field1003Message.Builder sub = null;
            if ((bitField0_ & 2048) == 2048) {
              sub = this.field1003.toBuilder();
            }
            this.field1003 = input.readMessage(Field1003Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1003);
              this.field1003 = sub.buildPartial();
            }
            bitField0_ |= 2048;
            break;
          }

          // Tag 8042 is 1005 * 8 + 2, presence bit 8192 (bit 13). Field numbers 1004, 1006 and
          // 1007 have no case, so their tags reach the default branch as unknown data.
          case 8042: {
            Field1005Message.Builder sub = null;
            if ((bitField0_ & 8192) == 8192) {
              sub = this.field1005.toBuilder();
            }
            this.field1005 = input.readMessage(Field1005Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1005);
              this.field1005 = sub.buildPartial();
            }
            bitField0_ |= 8192;
            break;
          }

          // Tag 8066 is 1008 * 8 + 2, presence bit 32768 (bit 15). As in every nested case, a
          // failure inside readMessage leaves the earlier field1008 and its bit untouched.
          case 8066: {
            Field1008Message.Builder sub = null;
            if ((bitField0_ & 32768) == 32768) {
              sub = this.field1008.toBuilder();
            }
            this.field1008 = input.readMessage(Field1008Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1008);
              this.field1008 = sub.buildPartial();
            }
            bitField0_ |= 32768;
            break;
          }

          // Tag 8074 is 1009 * 8 + 2; field1009 lives at bit 17 (131072) of bitField0_.
          case 8074: {
            Field1009Message.Builder sub = null;
            if ((bitField0_ & 131072) == 131072) {
              sub = this.field1009.toBuilder();
            }
            this.field1009 = input.readMessage(Field1009Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1009);
              this.field1009 = sub.buildPartial();
            }
            bitField0_ |= 131072;
            break;
          }

          // Tag 8098 is 1012 * 8 + 2, presence bit 19 (524288). Numbers 1010 and 1011 are skipped,
          // so tags 8082 and 8090 go to the default branch.
          case 8098: {
            Field1012Message.Builder sub = null;
            if ((bitField0_ & 524288) == 524288) {
              sub = this.field1012.toBuilder();
            }
            this.field1012 = input.readMessage(Field1012Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1012);
              this.field1012 = sub.buildPartial();
            }
            bitField0_ |= 524288;
            break;
          }

          // Tag 8106 is 1013 * 8 + 2, presence bit 21 (2097152). Repeated occurrences merge as for
          // field1000.
          case 8106: {
            Field1013Message.Builder sub = null;
            if ((bitField0_ & 2097152) == 2097152) {
              sub = this.field1013.toBuilder();
            }
            this.field1013 = input.readMessage(Field1013Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1013);
              this.field1013 = sub.buildPartial();
            }
            bitField0_ |= 2097152;
            break;
          }

          // Tag 8114 is 1014 * 8 + 2, bit 23 (8388608), the same bit hasField1014 tests.
          case 8114: {
            Field1014Message.Builder sub = null;
            if ((bitField0_ & 8388608) == 8388608) {
              sub = this.field1014.toBuilder();
            }
            this.field1014 = input.readMessage(Field1014Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1014);
              this.field1014 = sub.buildPartial();
            }
            bitField0_ |= 8388608;
            break;
          }

          // Tag 8138 is 1017 * 8 + 2, presence bit 25 (33554432); 1015 and 1016 have no case.
          case 8138: {
            Field1017Message.Builder sub = null;
            if ((bitField0_ & 33554432) == 33554432) {
              sub = this.field1017.toBuilder();
            }
            this.field1017 = input.readMessage(Field1017Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1017);
              this.field1017 = sub.buildPartial();
            }
            bitField0_ |= 33554432;
            break;
          }

          // Tag 8146 is 1018 * 8 + 2 with presence bit 27 (134217728).
          case 8146: {
            Field1018Message.Builder sub = null;
            if ((bitField0_ & 134217728) == 134217728) {
              sub = this.field1018.toBuilder();
            }
            this.field1018 = input.readMessage(Field1018Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1018);
              this.field1018 = sub.buildPartial();
            }
            bitField0_ |= 134217728;
            break;
          }

          // Tag 8154 is 1019 * 8 + 2 with presence bit 29 (536870912); field2019 takes bit 30, the
          // last positive bit of the word.
          case 8154: {
            Field1019Message.Builder sub = null;
            if ((bitField0_ & 536870912) == 536870912) {
              sub = this.field1019.toBuilder();
            }
            this.field1019 = input.readMessage(Field1019Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1019);
              this.field1019 = sub.buildPartial();
            }
            bitField0_ |= 536870912;
            break;
          }

          // Tag 8170 is 1021 * 8 + 2. Its presence bit is the sign bit of bitField0_, written as
          // -2147483648 (0x80000000), and it is the last bit free in that word.
          case 8170: {
            Field1021Message.Builder sub = null;
            if ((bitField0_ & -2147483648) == -2147483648) {
              sub = this.field1021.toBuilder();
            }
            this.field1021 = input.readMessage(Field1021Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1021);
              this.field1021 = sub.buildPartial();
            }
            bitField0_ |= -2147483648;
            break;
          }

          // Tag 8178 is 1022 * 8 + 2. bitField0_ is full, so presence continues in bitField1_ at
          // 0x02; 0x01 there already belongs to field2021.
          case 8178: {
            Field1022Message.Builder sub = null;
            if ((bitField1_ & 0x02) == 0x02) {
              sub = this.field1022.toBuilder();
            }
            this.field1022 = input.readMessage(Field1022Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1022);
              this.field1022 = sub.buildPartial();
            }
            bitField1_ |= 0x02;
            break;
          }

          // Tag 8186 is 1023 * 8 + 2 at bitField1_ bit 0x08, between field2022 at 0x04 and
          // field2023 at 0x10.
          case 8186: {
            Field1023Message.Builder sub = null;
            if ((bitField1_ & 0x08) == 0x08) {
              sub = this.field1023.toBuilder();
            }
            this.field1023 = input.readMessage(Field1023Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1023);
              this.field1023 = sub.buildPartial();
            }
            bitField1_ |= 0x08;
            break;
          }

          // Tag 8194 is 1024 * 8 + 2, presence 0x20 in bitField1_.
          case 8194: {
            Field1024Message.Builder sub = null;
            if ((bitField1_ & 0x20) == 0x20) {
              sub = this.field1024.toBuilder();
            }
            this.field1024 = input.readMessage(Field1024Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1024);
              this.field1024 = sub.buildPartial();
            }
            bitField1_ |= 0x20;
            break;
          }

          // Tag 8202 is 1025 * 8 + 2. Its bit 0x80 decides whether the incoming field1025 is
          // merged into one already read.
          case 8202: {
            Field1025Message.Builder sub = null;
            if ((bitField1_ & 0x80) == 0x80) {
              sub = this.field1025.toBuilder();
            }
            this.field1025 = input.readMessage(Field1025Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1025);
              this.field1025 = sub.buildPartial();
            }
            bitField1_ |= 0x80;
            break;
          }

          // Tag 8210 is 1026 * 8 + 2, bitField1_ bit 0x200; 1027 has no case.
          case 8210: {
            Field1026Message.Builder sub = null;
            if ((bitField1_ & 0x200) == 0x200) {
              sub = this.field1026.toBuilder();
            }
            this.field1026 = input.readMessage(Field1026Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1026);
              this.field1026 = sub.buildPartial();
            }
            bitField1_ |= 0x200;
            break;
          }

          // Tag 8226 is 1028 * 8 + 2, bitField1_ bit 0x800.
          case 8226: {
            Field1028Message.Builder sub = null;
            if ((bitField1_ & 0x800) == 0x800) {
              sub = this.field1028.toBuilder();
            }
            this.field1028 = input.readMessage(Field1028Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1028);
              this.field1028 = sub.buildPartial();
            }
            bitField1_ |= 0x800;
            break;
          }

          // Tag 8234 is 1029 * 8 + 2, bit 0x2000 of bitField1_.
          case 8234: {
            Field1029Message.Builder sub = null;
            if ((bitField1_ & 0x2000) == 0x2000) {
              sub = this.field1029.toBuilder();
            }
            this.field1029 = input.readMessage(Field1029Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1029);
              this.field1029 = sub.buildPartial();
            }
            bitField1_ |= 0x2000;
            break;
          }

          // Tag 8242 is 1030 * 8 + 2, bit 0x8000 of bitField1_.
          case 8242: {
            Field1030Message.Builder sub = null;
            if ((bitField1_ & 0x8000) == 0x8000) {
              sub = this.field1030.toBuilder();
            }
            this.field1030 = input.readMessage(Field1030Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1030);
              this.field1030 = sub.buildPartial();
            }
            bitField1_ |= 0x8000;
            break;
          }

          // Tag 8250 is 1031 * 8 + 2, bit 0x20000. Tags for 1032 to 1035 land in the default
          // branch.
          case 8250: {
            Field1031Message.Builder sub = null;
            if ((bitField1_ & 0x20000) == 0x20000) {
              sub = this.field1031.toBuilder();
            }
            this.field1031 = input.readMessage(Field1031Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1031);
              this.field1031 = sub.buildPartial();
            }
            bitField1_ |= 0x20000;
            break;
          }

          // Tag 8290 is 1036 * 8 + 2, bit 0x80000 of bitField1_.
          case 8290: {
            Field1036Message.Builder sub = null;
            if ((bitField1_ & 0x80000) == 0x80000) {
              sub = this.field1036.toBuilder();
            }
            this.field1036 = input.readMessage(Field1036Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1036);
              this.field1036 = sub.buildPartial();
            }
            bitField1_ |= 0x80000;
            break;
          }

          // Tag 8298 is 1037 * 8 + 2, bit 0x200000 of bitField1_.
          case 8298: {
            Field1037Message.Builder sub = null;
            if ((bitField1_ & 0x200000) == 0x200000) {
              sub = this.field1037.toBuilder();
            }
            this.field1037 = input.readMessage(Field1037Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1037);
              this.field1037 = sub.buildPartial();
            }
            bitField1_ |= 0x200000;
            break;
          }

          // Tag 8306 is 1038 * 8 + 2, bit 0x800000 (8388608), matching hasField1038.
          case 8306: {
            Field1038Message.Builder sub = null;
            if ((bitField1_ & 0x800000) == 0x800000) {
              sub = this.field1038.toBuilder();
            }
            this.field1038 = input.readMessage(Field1038Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1038);
              this.field1038 = sub.buildPartial();
            }
            bitField1_ |= 0x800000;
            break;
          }

          // Tag 8330 is 1041 * 8 + 2, bit 0x2000000; 1039 and 1040 have no case.
          case 8330: {
            Field1041Message.Builder sub = null;
            if ((bitField1_ & 0x2000000) == 0x2000000) {
              sub = this.field1041.toBuilder();
            }
            this.field1041 = input.readMessage(Field1041Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1041);
              this.field1041 = sub.buildPartial();
            }
            bitField1_ |= 0x2000000;
            break;
          }

          // Tag 8354 is 1044 * 8 + 2, bit 0x8000000 of bitField1_.
          case 8354: {
            Field1044Message.Builder sub = null;
            if ((bitField1_ & 0x8000000) == 0x8000000) {
              sub = this.field1044.toBuilder();
            }
            this.field1044 = input.readMessage(Field1044Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1044);
              this.field1044 = sub.buildPartial();
            }
            bitField1_ |= 0x8000000;
            break;
          }

          // Tag 8370 is 1046 * 8 + 2, bit 0x20000000 of bitField1_.
          case 8370: {
            Field1046Message.Builder sub = null;
            if ((bitField1_ & 0x20000000) == 0x20000000) {
              sub = this.field1046.toBuilder();
            }
            this.field1046 = input.readMessage(Field1046Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1046);
              this.field1046 = sub.buildPartial();
            }
            bitField1_ |= 0x20000000;
            break;
          }

          // Tag 8386 is 1048 * 8 + 2. Its bit is the sign bit of bitField1_, written as
          // -2147483648, which fills that word.
          case 8386: {
            Field1048Message.Builder sub = null;
            if ((bitField1_ & -2147483648) == -2147483648) {
              sub = this.field1048.toBuilder();
            }
            this.field1048 = input.readMessage(Field1048Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1048);
              this.field1048 = sub.buildPartial();
            }
            bitField1_ |= -2147483648;
            break;
          }

          // Tag 8394 is 1049 * 8 + 2. Presence moves into bitField2_ at 0x02, because 0x01 there
          // belongs to field2048.
          case 8394: {
            Field1049Message.Builder sub = null;
            if ((bitField2_ & 0x02) == 0x02) {
              sub = this.field1049.toBuilder();
            }
            this.field1049 = input.readMessage(Field1049Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1049);
              this.field1049 = sub.buildPartial();
            }
            bitField2_ |= 0x02;
            break;
          }

          // Tag 8402 is 1050 * 8 + 2, bitField2_ bit 0x08.
          case 8402: {
            Field1050Message.Builder sub = null;
            if ((bitField2_ & 0x08) == 0x08) {
              sub = this.field1050.toBuilder();
            }
            this.field1050 = input.readMessage(Field1050Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1050);
              this.field1050 = sub.buildPartial();
            }
            bitField2_ |= 0x08;
            break;
          }

          // Tag 8410 is 1051 * 8 + 2, bitField2_ bit 0x20.
          case 8410: {
            Field1051Message.Builder sub = null;
            if ((bitField2_ & 0x20) == 0x20) {
              sub = this.field1051.toBuilder();
            }
            this.field1051 = input.readMessage(Field1051Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1051);
              this.field1051 = sub.buildPartial();
            }
            bitField2_ |= 0x20;
            break;
          }

          // Tag 8418 is 1052 * 8 + 2, bitField2_ bit 0x80.
          case 8418: {
            Field1052Message.Builder sub = null;
            if ((bitField2_ & 0x80) == 0x80) {
              sub = this.field1052.toBuilder();
            }
            this.field1052 = input.readMessage(Field1052Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1052);
              this.field1052 = sub.buildPartial();
            }
            bitField2_ |= 0x80;
            break;
          }

          // Tag 8426 is 1053 * 8 + 2, bitField2_ bit 0x200.
          case 8426: {
            Field1053Message.Builder sub = null;
            if ((bitField2_ & 0x200) == 0x200) {
              sub = this.field1053.toBuilder();
            }
            this.field1053 = input.readMessage(Field1053Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1053);
              this.field1053 = sub.buildPartial();
            }
            bitField2_ |= 0x200;
            break;
          }

          // Tag 8434 is 1054 * 8 + 2, bitField2_ bit 0x800.
          case 8434: {
            Field1054Message.Builder sub = null;
            if ((bitField2_ & 0x800) == 0x800) {
              sub = this.field1054.toBuilder();
            }
            this.field1054 = input.readMessage(Field1054Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1054);
              this.field1054 = sub.buildPartial();
            }
            bitField2_ |= 0x800;
            break;
          }

          // Tag 8442 is 1055 * 8 + 2, bitField2_ bit 0x2000.
          case 8442: {
            Field1055Message.Builder sub = null;
            if ((bitField2_ & 0x2000) == 0x2000) {
              sub = this.field1055.toBuilder();
            }
            this.field1055 = input.readMessage(Field1055Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1055);
              this.field1055 = sub.buildPartial();
            }
            bitField2_ |= 0x2000;
            break;
          }

          // Tag 8450 is 1056 * 8 + 2, bitField2_ bit 0x8000.
          case 8450: {
            Field1056Message.Builder sub = null;
            if ((bitField2_ & 0x8000) == 0x8000) {
              sub = this.field1056.toBuilder();
            }
            this.field1056 = input.readMessage(Field1056Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1056);
              this.field1056 = sub.buildPartial();
            }
            bitField2_ |= 0x8000;
            break;
          }

          // Tag 8458 is 1057 * 8 + 2, bitField2_ bit 0x20000.
          case 8458: {
            Field1057Message.Builder sub = null;
            if ((bitField2_ & 0x20000) == 0x20000) {
              sub = this.field1057.toBuilder();
            }
            this.field1057 = input.readMessage(Field1057Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1057);
              this.field1057 = sub.buildPartial();
            }
            bitField2_ |= 0x20000;
            break;
          }

          // Tag 8466 is 1058 * 8 + 2, the highest 1000-range field, at bitField2_ bit 0x80000.
          case 8466: {
            Field1058Message.Builder sub = null;
            if ((bitField2_ & 0x80000) == 0x80000) {
              sub = this.field1058.toBuilder();
            }
            this.field1058 = input.readMessage(Field1058Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field1058);
              this.field1058 = sub.buildPartial();
            }
            bitField2_ |= 0x80000;
            break;
          }

          // Tag 16002 is 2000 * 8 + 2. The 2000-range cases come after every 1000-range case in
          // the switch, but their bits interleave: field2000 takes 256, between field1000 at 128
          // and field1002 at 512.
          case 16002: {
            Field2000Message.Builder sub = null;
            if ((bitField0_ & 256) == 256) {
              sub = this.field2000.toBuilder();
            }
            this.field2000 = input.readMessage(Field2000Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2000);
              this.field2000 = sub.buildPartial();
            }
            bitField0_ |= 256;
            break;
          }

          // Tag 16018 is 2002 * 8 + 2; field2002 owns bit 1024, one above field1002's 512.
          case 16018: {
            Field2002Message.Builder sub = null;
            if ((bitField0_ & 1024) == 1024) {
              sub = this.field2002.toBuilder();
            }
            this.field2002 = input.readMessage(Field2002Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2002);
              this.field2002 = sub.buildPartial();
            }
            bitField0_ |= 1024;
            break;
          }

          // Tag 16026 is 2003 * 8 + 2, bit 4096, next to field1003's 2048.
          case 16026: {
            Field2003Message.Builder sub = null;
            if ((bitField0_ & 4096) == 4096) {
              sub = this.field2003.toBuilder();
            }
            this.field2003 = input.readMessage(Field2003Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2003);
              this.field2003 = sub.buildPartial();
            }
            bitField0_ |= 4096;
            break;
          }

          // Tag 16042 is 2005 * 8 + 2, bit 16384 (bit 14).
          case 16042: {
            Field2005Message.Builder sub = null;
            if ((bitField0_ & 16384) == 16384) {
              sub = this.field2005.toBuilder();
            }
            this.field2005 = input.readMessage(Field2005Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2005);
              this.field2005 = sub.buildPartial();
            }
            bitField0_ |= 16384;
            break;
          }

          // Tag 16066 is 2008 * 8 + 2, bit 65536 (bit 16).
          case 16066: {
            Field2008Message.Builder sub = null;
            if ((bitField0_ & 65536) == 65536) {
              sub = this.field2008.toBuilder();
            }
            this.field2008 = input.readMessage(Field2008Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2008);
              this.field2008 = sub.buildPartial();
            }
            bitField0_ |= 65536;
            break;
          }

          // Tag 16074 is 2009 * 8 + 2, bit 262144 (bit 18).
          case 16074: {
            Field2009Message.Builder sub = null;
            if ((bitField0_ & 262144) == 262144) {
              sub = this.field2009.toBuilder();
            }
            this.field2009 = input.readMessage(Field2009Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2009);
              this.field2009 = sub.buildPartial();
            }
            bitField0_ |= 262144;
            break;
          }

          // Tag 16098 is 2012 * 8 + 2, bit 1048576 (bit 20).
          case 16098: {
            Field2012Message.Builder sub = null;
            if ((bitField0_ & 1048576) == 1048576) {
              sub = this.field2012.toBuilder();
            }
            this.field2012 = input.readMessage(Field2012Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2012);
              this.field2012 = sub.buildPartial();
            }
            bitField0_ |= 1048576;
            break;
          }

          // Tag 16106 is 2013 * 8 + 2, bit 4194304 (bit 22).
          case 16106: {
            Field2013Message.Builder sub = null;
            if ((bitField0_ & 4194304) == 4194304) {
              sub = this.field2013.toBuilder();
            }
            this.field2013 = input.readMessage(Field2013Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2013);
              this.field2013 = sub.buildPartial();
            }
            bitField0_ |= 4194304;
            break;
          }

          // Tag 16114 is 2014 * 8 + 2, bit 16777216 (bit 24).
          case 16114: {
            Field2014Message.Builder sub = null;
            if ((bitField0_ & 16777216) == 16777216) {
              sub = this.field2014.toBuilder();
            }
            this.field2014 = input.readMessage(Field2014Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2014);
              this.field2014 = sub.buildPartial();
            }
            bitField0_ |= 16777216;
            break;
          }

          // Tag 16138 is 2017 * 8 + 2, bit 67108864 (bit 26).
          case 16138: {
            Field2017Message.Builder sub = null;
            if ((bitField0_ & 67108864) == 67108864) {
              sub = this.field2017.toBuilder();
            }
            this.field2017 = input.readMessage(Field2017Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2017);
              this.field2017 = sub.buildPartial();
            }
            bitField0_ |= 67108864;
            break;
          }

          // Tag 16146 is 2018 * 8 + 2, bit 268435456 (bit 28).
          case 16146: {
            Field2018Message.Builder sub = null;
            if ((bitField0_ & 268435456) == 268435456) {
              sub = this.field2018.toBuilder();
            }
            this.field2018 = input.readMessage(Field2018Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2018);
              this.field2018 = sub.buildPartial();
            }
            bitField0_ |= 268435456;
            break;
          }

          // Tag 16154 is 2019 * 8 + 2, bit 1073741824 (bit 30), the highest positive bit of
          // bitField0_.
          case 16154: {
            Field2019Message.Builder sub = null;
            if ((bitField0_ & 1073741824) == 1073741824) {
              sub = this.field2019.toBuilder();
            }
            this.field2019 = input.readMessage(Field2019Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2019);
              this.field2019 = sub.buildPartial();
            }
            bitField0_ |= 1073741824;
            break;
          }

          // Tag 16170 is 2021 * 8 + 2. It takes the first bit of bitField1_ because its partner
          // field1021 used the last bit of bitField0_.
          case 16170: {
            Field2021Message.Builder sub = null;
            if ((bitField1_ & 0x01) == 0x01) {
              sub = this.field2021.toBuilder();
            }
            this.field2021 = input.readMessage(Field2021Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2021);
              this.field2021 = sub.buildPartial();
            }
            bitField1_ |= 0x01;
            break;
          }

          // Tag 16178 is 2022 * 8 + 2, bitField1_ bit 0x04.
          case 16178: {
            Field2022Message.Builder sub = null;
            if ((bitField1_ & 0x04) == 0x04) {
              sub = this.field2022.toBuilder();
            }
            this.field2022 = input.readMessage(Field2022Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2022);
              this.field2022 = sub.buildPartial();
            }
            bitField1_ |= 0x04;
            break;
          }

          // Tag 16186 is 2023 * 8 + 2, bitField1_ bit 0x10.
          case 16186: {
            Field2023Message.Builder sub = null;
            if ((bitField1_ & 0x10) == 0x10) {
              sub = this.field2023.toBuilder();
            }
            this.field2023 = input.readMessage(Field2023Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2023);
              this.field2023 = sub.buildPartial();
            }
            bitField1_ |= 0x10;
            break;
          }

          // Tag 16194 is 2024 * 8 + 2, bitField1_ bit 0x40.
          case 16194: {
            Field2024Message.Builder sub = null;
            if ((bitField1_ & 0x40) == 0x40) {
              sub = this.field2024.toBuilder();
            }
            this.field2024 = input.readMessage(Field2024Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2024);
              this.field2024 = sub.buildPartial();
            }
            bitField1_ |= 0x40;
            break;
          }

          // Tag 16202 is 2025 * 8 + 2, bitField1_ bit 0x100.
          case 16202: {
            Field2025Message.Builder sub = null;
            if ((bitField1_ & 0x100) == 0x100) {
              sub = this.field2025.toBuilder();
            }
            this.field2025 = input.readMessage(Field2025Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2025);
              this.field2025 = sub.buildPartial();
            }
            bitField1_ |= 0x100;
            break;
          }

          // Tag 16210 is 2026 * 8 + 2, bitField1_ bit 0x400.
          case 16210: {
            Field2026Message.Builder sub = null;
            if ((bitField1_ & 0x400) == 0x400) {
              sub = this.field2026.toBuilder();
            }
            this.field2026 = input.readMessage(Field2026Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2026);
              this.field2026 = sub.buildPartial();
            }
            bitField1_ |= 0x400;
            break;
          }

          // Tag 16226 is 2028 * 8 + 2, bitField1_ bit 0x1000.
          case 16226: {
            Field2028Message.Builder sub = null;
            if ((bitField1_ & 0x1000) == 0x1000) {
              sub = this.field2028.toBuilder();
            }
            this.field2028 = input.readMessage(Field2028Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2028);
              this.field2028 = sub.buildPartial();
            }
            bitField1_ |= 0x1000;
            break;
          }

          // Tag 16234 is 2029 * 8 + 2, bitField1_ bit 0x4000.
          case 16234: {
            Field2029Message.Builder sub = null;
            if ((bitField1_ & 0x4000) == 0x4000) {
              sub = this.field2029.toBuilder();
            }
            this.field2029 = input.readMessage(Field2029Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2029);
              this.field2029 = sub.buildPartial();
            }
            bitField1_ |= 0x4000;
            break;
          }

          // Tag 16242 is 2030 * 8 + 2, bitField1_ bit 0x10000.
          case 16242: {
            Field2030Message.Builder sub = null;
            if ((bitField1_ & 0x10000) == 0x10000) {
              sub = this.field2030.toBuilder();
            }
            this.field2030 = input.readMessage(Field2030Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2030);
              this.field2030 = sub.buildPartial();
            }
            bitField1_ |= 0x10000;
            break;
          }

          // Tag 16250 is 2031 * 8 + 2, bitField1_ bit 0x40000.
          case 16250: {
            Field2031Message.Builder sub = null;
            if ((bitField1_ & 0x40000) == 0x40000) {
              sub = this.field2031.toBuilder();
            }
            this.field2031 = input.readMessage(Field2031Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2031);
              this.field2031 = sub.buildPartial();
            }
            bitField1_ |= 0x40000;
            break;
          }

          // Tag 16290 is 2036 * 8 + 2, bitField1_ bit 0x100000.
          case 16290: {
            Field2036Message.Builder sub = null;
            if ((bitField1_ & 0x100000) == 0x100000) {
              sub = this.field2036.toBuilder();
            }
            this.field2036 = input.readMessage(Field2036Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2036);
              this.field2036 = sub.buildPartial();
            }
            bitField1_ |= 0x100000;
            break;
          }

          // Tag 16298 is 2037 * 8 + 2, bitField1_ bit 0x400000.
          case 16298: {
            Field2037Message.Builder sub = null;
            if ((bitField1_ & 0x400000) == 0x400000) {
              sub = this.field2037.toBuilder();
            }
            this.field2037 = input.readMessage(Field2037Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2037);
              this.field2037 = sub.buildPartial();
            }
            bitField1_ |= 0x400000;
            break;
          }

          // Tag 16306 is 2038 * 8 + 2, bitField1_ bit 0x1000000.
          case 16306: {
            Field2038Message.Builder sub = null;
            if ((bitField1_ & 0x1000000) == 0x1000000) {
              sub = this.field2038.toBuilder();
            }
            this.field2038 = input.readMessage(Field2038Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2038);
              this.field2038 = sub.buildPartial();
            }
            bitField1_ |= 0x1000000;
            break;
          }

          // Tag 16330 is 2041 * 8 + 2, bitField1_ bit 0x4000000.
          case 16330: {
            Field2041Message.Builder sub = null;
            if ((bitField1_ & 0x4000000) == 0x4000000) {
              sub = this.field2041.toBuilder();
            }
            this.field2041 = input.readMessage(Field2041Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2041);
              this.field2041 = sub.buildPartial();
            }
            bitField1_ |= 0x4000000;
            break;
          }

          // Tag 16354 is 2044 * 8 + 2, bitField1_ bit 0x10000000.
          case 16354: {
            Field2044Message.Builder sub = null;
            if ((bitField1_ & 0x10000000) == 0x10000000) {
              sub = this.field2044.toBuilder();
            }
            this.field2044 = input.readMessage(Field2044Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2044);
              this.field2044 = sub.buildPartial();
            }
            bitField1_ |= 0x10000000;
            break;
          }

          // Tag 16370 is 2046 * 8 + 2, bitField1_ bit 0x40000000, the last positive bit of that
          // word.
          case 16370: {
            Field2046Message.Builder sub = null;
            if ((bitField1_ & 0x40000000) == 0x40000000) {
              sub = this.field2046.toBuilder();
            }
            this.field2046 = input.readMessage(Field2046Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2046);
              this.field2046 = sub.buildPartial();
            }
            bitField1_ |= 0x40000000;
            break;
          }

          // Tag 16386 is 2048 * 8 + 2, at bit 0x01 of bitField2_. It is also the first tag here
          // above 16383, so on the wire it needs three varint bytes instead of two.
          case 16386: {
            Field2048Message.Builder sub = null;
            if ((bitField2_ & 0x01) == 0x01) {
              sub = this.field2048.toBuilder();
            }
            this.field2048 = input.readMessage(Field2048Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2048);
              this.field2048 = sub.buildPartial();
            }
            bitField2_ |= 0x01;
            break;
          }

          // Tag 16394 is 2049 * 8 + 2, bitField2_ bit 0x04.
          case 16394: {
            Field2049Message.Builder sub = null;
            if ((bitField2_ & 0x04) == 0x04) {
              sub = this.field2049.toBuilder();
            }
            this.field2049 = input.readMessage(Field2049Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2049);
              this.field2049 = sub.buildPartial();
            }
            bitField2_ |= 0x04;
            break;
          }

          // Tag 16402 is 2050 * 8 + 2, bitField2_ bit 0x10.
          case 16402: {
            Field2050Message.Builder sub = null;
            if ((bitField2_ & 0x10) == 0x10) {
              sub = this.field2050.toBuilder();
            }
            this.field2050 = input.readMessage(Field2050Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2050);
              this.field2050 = sub.buildPartial();
            }
            bitField2_ |= 0x10;
            break;
          }

          // Tag 16410 is 2051 * 8 + 2, bitField2_ bit 0x40.
          case 16410: {
            Field2051Message.Builder sub = null;
            if ((bitField2_ & 0x40) == 0x40) {
              sub = this.field2051.toBuilder();
            }
            this.field2051 = input.readMessage(Field2051Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2051);
              this.field2051 = sub.buildPartial();
            }
            bitField2_ |= 0x40;
            break;
          }

          // Tag 16418 is 2052 * 8 + 2, bitField2_ bit 0x100.
          case 16418: {
            Field2052Message.Builder sub = null;
            if ((bitField2_ & 0x100) == 0x100) {
              sub = this.field2052.toBuilder();
            }
            this.field2052 = input.readMessage(Field2052Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2052);
              this.field2052 = sub.buildPartial();
            }
            bitField2_ |= 0x100;
            break;
          }

          // Tag 16426 is 2053 * 8 + 2, bitField2_ bit 0x400.
          case 16426: {
            Field2053Message.Builder sub = null;
            if ((bitField2_ & 0x400) == 0x400) {
              sub = this.field2053.toBuilder();
            }
            this.field2053 = input.readMessage(Field2053Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2053);
              this.field2053 = sub.buildPartial();
            }
            bitField2_ |= 0x400;
            break;
          }

          // Tag 16434 is 2054 * 8 + 2, bitField2_ bit 0x1000.
          case 16434: {
            Field2054Message.Builder sub = null;
            if ((bitField2_ & 0x1000) == 0x1000) {
              sub = this.field2054.toBuilder();
            }
            this.field2054 = input.readMessage(Field2054Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2054);
              this.field2054 = sub.buildPartial();
            }
            bitField2_ |= 0x1000;
            break;
          }

          // Tag 16442 is 2055 * 8 + 2, bitField2_ bit 0x4000.
          case 16442: {
            Field2055Message.Builder sub = null;
            if ((bitField2_ & 0x4000) == 0x4000) {
              sub = this.field2055.toBuilder();
            }
            this.field2055 = input.readMessage(Field2055Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2055);
              this.field2055 = sub.buildPartial();
            }
            bitField2_ |= 0x4000;
            break;
          }

          // Tag 16450 is 2056 * 8 + 2, bitField2_ bit 0x10000.
          case 16450: {
            Field2056Message.Builder sub = null;
            if ((bitField2_ & 0x10000) == 0x10000) {
              sub = this.field2056.toBuilder();
            }
            this.field2056 = input.readMessage(Field2056Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2056);
              this.field2056 = sub.buildPartial();
            }
            bitField2_ |= 0x10000;
            break;
          }

          // Tag 16458 is 2057 * 8 + 2, bitField2_ bit 0x40000.
          case 16458: {
            Field2057Message.Builder sub = null;
            if ((bitField2_ & 0x40000) == 0x40000) {
              sub = this.field2057.toBuilder();
            }
            this.field2057 = input.readMessage(Field2057Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2057);
              this.field2057 = sub.buildPartial();
            }
            bitField2_ |= 0x40000;
            break;
          }

          // Tag 16466 is 2058 * 8 + 2. Its bit 0x100000 is the highest presence bit used anywhere
          // in the envelope.
          case 16466: {
            Field2058Message.Builder sub = null;
            if ((bitField2_ & 0x100000) == 0x100000) {
              sub = this.field2058.toBuilder();
            }
            this.field2058 = input.readMessage(Field2058Message.PARSER, extensionRegistry);
            if (sub != null) {
              sub.mergeFrom(this.field2058);
              this.field2058 = sub.buildPartial();
            }
            bitField2_ |= 0x100000;
            break;
          }

          // Any other tag, including a known number with an unexpected wire type or a skipped
          // number such as 1001, is copied into the unknown-field buffer by parseUnknownField. A
          // false return marks an end-group tag, which closes this message.
          default: {
            if (!parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this half-built instance lets callers such as Builder.mergeFrom keep whatever
      // fields were decoded before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are rewrapped so callers see a single checked exception type, and this
      // wrapper carries the partial envelope too.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on every failure, so the final unknownFields is assigned from whatever
      // reached the buffer before the loop stopped.
      try {
        // Flushing moves bytes still held inside the CodedOutputStream into the ByteString buffer.
        // Its IOException is swallowed so it cannot replace the outcome already decided above.
        unknownFieldsOutput.flush();
      } catch (IOException ignored) {
      } finally {
        // Sitting in the inner finally, this assignment also happens if flush throws an unchecked
        // exception.
        this.unknownFields = unknownFieldsBuffer.toByteString();
      }
      this.makeExtensionsImmutable();
    }
  }

  /**
   * Called only from Builder.buildPartial. The builder then assigns every value and presence mask
   * directly, so only the unknown bytes are taken here.
   */
  private RpcEnvelope(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

    /**
     * Used only to create DEFAULT_INSTANCE; the boolean is not read, and all other fields stay
     * null until initFields runs.
     */
    private RpcEnvelope(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

  /**
   * Reads a varint length prefix and then exactly that many bytes as one envelope, so several
   * envelopes can follow one another on one stream. This goes through the parser's non-partial
   * path, so an envelope missing any of the five required header fields is rejected with
   * InvalidProtocolBufferException.
   */
  public static RpcEnvelope parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException{
    return PARSER.parseDelimitedFrom(input);
  }

    /**
     * Starts an empty builder and merges h into it. Because mergeFrom returns early for the
     * default instance, newBuilder(getDefaultInstance()) yields an untouched builder.
     */
    public static Builder newBuilder(RpcEnvelope h) {
    return newBuilder().mergeFrom(h);
  }

    /**
     * Always returns the same object from the static block, which is what Builder.mergeFrom's
     * identity comparison depends on.
     */
    public static RpcEnvelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Sets every value field to its default: zero numbers, the first-declared enum constant, empty
   * text and each nested type's default instance. Presence bits are left alone, so these values
   * read back without counting as set.
   */
  private void initFields() {
    this.timestamp = 0L;
    // CLIENT_TO_SERVER has wire number 1, not 0, so this default does not correspond to a zero on
    // the wire.
    this.direction = Direction.CLIENT_TO_SERVER;
    this.kind = Kind.REQUEST;
    this.requestId = 0L;
    this.status = Status.OK;
    // Starting as a String means getText on an envelope without text takes the String branch and
    // does no byte decoding.
    this.text = "";
    this.timeoutMillis = 0L;
    // Absent nested fields point at shared default instances instead of null, so calls such as
    // getField1000().isInitialized() never meet a null on a parsed envelope.
    this.field1000 = Field1000Message.getDefaultInstance();
    this.field2000 = Field2000Message.getDefaultInstance();
    this.field1002 = Field1002Message.getDefaultInstance();
    this.field2002 = Field2002Message.getDefaultInstance();
    this.field1003 = Field1003Message.getDefaultInstance();
    this.field2003 = Field2003Message.getDefaultInstance();
    this.field1005 = Field1005Message.getDefaultInstance();
    this.field2005 = Field2005Message.getDefaultInstance();
    this.field1008 = Field1008Message.getDefaultInstance();
    this.field2008 = Field2008Message.getDefaultInstance();
    this.field1009 = Field1009Message.getDefaultInstance();
    this.field2009 = Field2009Message.getDefaultInstance();
    this.field1012 = Field1012Message.getDefaultInstance();
    this.field2012 = Field2012Message.getDefaultInstance();
    this.field1013 = Field1013Message.getDefaultInstance();
    this.field2013 = Field2013Message.getDefaultInstance();
    this.field1014 = Field1014Message.getDefaultInstance();
    this.field2014 = Field2014Message.getDefaultInstance();
    this.field1017 = Field1017Message.getDefaultInstance();
    this.field2017 = Field2017Message.getDefaultInstance();
    this.field1018 = Field1018Message.getDefaultInstance();
    this.field2018 = Field2018Message.getDefaultInstance();
    this.field1019 = Field1019Message.getDefaultInstance();
    this.field2019 = Field2019Message.getDefaultInstance();
    this.field1021 = Field1021Message.getDefaultInstance();
    this.field2021 = Field2021Message.getDefaultInstance();
    this.field1022 = Field1022Message.getDefaultInstance();
    this.field2022 = Field2022Message.getDefaultInstance();
    this.field1023 = Field1023Message.getDefaultInstance();
    this.field2023 = Field2023Message.getDefaultInstance();
    this.field1024 = Field1024Message.getDefaultInstance();
    this.field2024 = Field2024Message.getDefaultInstance();
    this.field1025 = Field1025Message.getDefaultInstance();
    this.field2025 = Field2025Message.getDefaultInstance();
    this.field1026 = Field1026Message.getDefaultInstance();
    this.field2026 = Field2026Message.getDefaultInstance();
    this.field1028 = Field1028Message.getDefaultInstance();
    this.field2028 = Field2028Message.getDefaultInstance();
    this.field1029 = Field1029Message.getDefaultInstance();
    this.field2029 = Field2029Message.getDefaultInstance();
    this.field1030 = Field1030Message.getDefaultInstance();
    this.field2030 = Field2030Message.getDefaultInstance();
    this.field1031 = Field1031Message.getDefaultInstance();
    this.field2031 = Field2031Message.getDefaultInstance();
    this.field1036 = Field1036Message.getDefaultInstance();
    this.field2036 = Field2036Message.getDefaultInstance();
    this.field1037 = Field1037Message.getDefaultInstance();
    this.field2037 = Field2037Message.getDefaultInstance();
    this.field1038 = Field1038Message.getDefaultInstance();
    this.field2038 = Field2038Message.getDefaultInstance();
    this.field1041 = Field1041Message.getDefaultInstance();
    this.field2041 = Field2041Message.getDefaultInstance();
    this.field1044 = Field1044Message.getDefaultInstance();
    this.field2044 = Field2044Message.getDefaultInstance();
    this.field1046 = Field1046Message.getDefaultInstance();
    this.field2046 = Field2046Message.getDefaultInstance();
    this.field1048 = Field1048Message.getDefaultInstance();
    this.field2048 = Field2048Message.getDefaultInstance();
    this.field1049 = Field1049Message.getDefaultInstance();
    this.field2049 = Field2049Message.getDefaultInstance();
    this.field1050 = Field1050Message.getDefaultInstance();
    this.field2050 = Field2050Message.getDefaultInstance();
    this.field1051 = Field1051Message.getDefaultInstance();
    this.field2051 = Field2051Message.getDefaultInstance();
    this.field1052 = Field1052Message.getDefaultInstance();
    this.field2052 = Field2052Message.getDefaultInstance();
    this.field1053 = Field1053Message.getDefaultInstance();
    this.field2053 = Field2053Message.getDefaultInstance();
    this.field1054 = Field1054Message.getDefaultInstance();
    this.field2054 = Field2054Message.getDefaultInstance();
    this.field1055 = Field1055Message.getDefaultInstance();
    this.field2055 = Field2055Message.getDefaultInstance();
    this.field1056 = Field1056Message.getDefaultInstance();
    this.field2056 = Field2056Message.getDefaultInstance();
    this.field1057 = Field1057Message.getDefaultInstance();
    this.field2057 = Field2057Message.getDefaultInstance();
    this.field1058 = Field1058Message.getDefaultInstance();
    this.field2058 = Field2058Message.getDefaultInstance();
  }

  /**
   * Each call returns a fresh Builder whose field initialisers already hold the same defaults as
   * initFields.
   */
  public static Builder newBuilder() {
    return Builder.create();
  }

    /**
     * Returns the stored value even when hasField1038 is false, in which case it is
     * Field1038Message's default instance; check presence first when absence matters.
     */
    public Field1038Message getField1038() {
    return this.field1038;
  }

    public Field1056Message getField1056() {
    return this.field1056;
  }

  /**
   * Bit 23 of bitField0_ (0x800000 = 8388608), the same bit the parser sets for tag 8114.
   */
  public boolean hasField1014() {
    return (this.bitField0_ & 0x800000) == 0x800000;
  }

    public Field2038Message getField2038() {
    return this.field2038;
  }

    public Field2056Message getField2056() {
    return this.field2056;
  }

  /**
   * Bit 24 (0x1000000), one above field1014's bit 23.
   */
  public boolean hasField2014() {
    return (this.bitField0_ & 0x1000000) == 0x1000000;
  }

    public Field1036Message getField1036() {
    return this.field1036;
  }

    public Field1046Message getField1046() {
    return this.field1046;
  }

  public boolean hasField1012() {
    return (this.bitField0_ & 0x80000) == 0x80000;
  }

    public Field2036Message getField2036() {
    return this.field2036;
  }

    public Field2046Message getField2046() {
    return this.field2046;
  }

  public boolean hasField2012() {
    return (this.bitField0_ & 0x100000) == 0x100000;
  }

    public Field1037Message getField1037() {
    return this.field1037;
  }

  /**
   * Returns 0 when the field was never set; hasRequestId tells that apart from an explicit 0.
   */
  public long getRequestId() {
    return this.requestId;
  }

  public boolean hasField1013() {
    return (this.bitField0_ & 0x200000) == 0x200000;
  }

    public Field2037Message getField2037() {
    return this.field2037;
  }

  /**
   * Returns OK both for an absent status and for a received OK, since OK is the default; only
   * hasStatus distinguishes them.
   */
  public Status getStatus() {
    return this.status;
  }

  public boolean hasField2013() {
    return (this.bitField0_ & 0x400000) == 0x400000;
  }

    public Field1054Message getField1054() {
    return this.field1054;
  }

  /**
   * Returns 0 when the wire carried no field 1.
   */
  public long getTimestamp() {
    return this.timestamp;
  }

  /**
   * Bit 1 (value 2). It stays clear when the wire carried an unknown direction number, even though
   * a tag 16 was read.
   */
  public boolean hasDirection() {
    return (this.bitField0_ & 0x2) == 0x2;
  }

    public Field2054Message getField2054() {
    return this.field2054;
  }

    /**
     * Returns REQUEST when kind is absent or its wire number was unknown.
     */
    public Kind getKind() {
    return this.kind;
  }

  /**
   * Bit 5 (value 32), set by the parser for tag 50 and by Builder.mergeFrom when copying text.
   */
  public boolean hasText() {
    return (this.bitField0_ & 32) == 32;
  }

    public Field1009Message getField1009() {
    return this.field1009;
  }

  /**
   * Bit 13 (8192), set by tag 8042 or by mergeField1005.
   */
  public boolean hasField1005() {
    return (this.bitField0_ & 8192) == 8192;
  }

  /**
   * Bit 7 (128), the first bit after the seven header bits.
   */
  public boolean hasField1000() {
    return (this.bitField0_ & 128) == 128;
  }

    public Field2009Message getField2009() {
    return this.field2009;
  }

  public boolean hasField2005() {
    return (this.bitField0_ & 16384) == 16384;
  }

  public boolean hasField2000() {
    return (this.bitField0_ & 256) == 256;
  }

    public Field1031Message getField1031() {
    return this.field1031;
  }

  /**
   * Tests bitField2_, not bitField0_: field1051 sits at 0x20 there.
   */
  public boolean hasField1051() {
    return (this.bitField2_ & 32) == 32;
  }

  /**
   * Bit 6 (value 64), the last of the header bits.
   */
  public boolean hasTimeoutMillis() {
    return (bitField0_ & 64) == 64;
  }

    public Field2031Message getField2031() {
    return this.field2031;
  }

  public boolean hasField2051() {
    return (this.bitField2_ & 64) == 64;
  }

  public boolean hasField1003() {
    return (this.bitField0_ & 2048) == 2048;
  }

    public Field1030Message getField1030() {
    return this.field1030;
  }

  public boolean hasField1052() {
    return (this.bitField2_ & 128) == 128;
  }

  public boolean hasField2003() {
    return (this.bitField0_ & 4096) == 4096;
  }

    public Field2030Message getField2030() {
    return this.field2030;
  }

  public boolean hasField2052() {
    return (this.bitField2_ & 256) == 256;
  }

  public boolean hasField1057() {
    return (this.bitField2_ & 131072) == 131072;
  }

    public Field1028Message getField1028() {
    return this.field1028;
  }

  public boolean hasField1050() {
    return (this.bitField2_ & 8) == 8;
  }

  public boolean hasField2057() {
    return (this.bitField2_ & 262144) == 262144;
  }

    public Field2028Message getField2028() {
    return this.field2028;
  }

  public boolean hasField2050() {
    return (this.bitField2_ & 16) == 16;
  }

  public boolean hasField1058() {
    return (this.bitField2_ & 524288) == 524288;
  }

    public Field1029Message getField1029() {
    return this.field1029;
  }

  public boolean hasField1049() {
    return (this.bitField2_ & 2) == 2;
  }

  public boolean hasField2058() {
    return (this.bitField2_ & 1048576) == 1048576;
  }

    public Field2029Message getField2029() {
    return this.field2029;
  }

  public boolean hasField2049() {
    return (this.bitField2_ & 4) == 4;
  }

    public Field1014Message getField1014() {
    return this.field1014;
  }

  public boolean hasField1008() {
    return (this.bitField0_ & 32768) == 32768;
  }

  public boolean hasField2002() {
    return (this.bitField0_ & 1024) == 1024;
  }

    public Field2014Message getField2014() {
    return this.field2014;
  }

  public boolean hasField2008() {
    return (this.bitField0_ & 65536) == 65536;
  }

  /**
   * Bit 0x02 of bitField1_, the first 1000-range field stored in the second mask.
   */
  public boolean hasField1022() {
    return (this.bitField1_ & 2) == 2;
  }

    public Field1012Message getField1012() {
    return this.field1012;
  }

  public boolean hasField1041() {
    return (this.bitField1_ & 33554432) == 33554432;
  }

  public boolean hasField2022() {
    return (this.bitField1_ & 4) == 4;
  }

    public Field2012Message getField2012() {
    return this.field2012;
  }

  public boolean hasField2041() {
    return (this.bitField1_ & 67108864) == 67108864;
  }

  public boolean hasField1044() {
    return (this.bitField1_ & 134217728) == 134217728;
  }

    public Field1013Message getField1013() {
    return this.field1013;
  }

  /**
   * Bit 29 (536870912) of bitField0_.
   */
  public boolean hasField1019() {
    return (bitField0_ & 536870912) == 536870912;
  }

  public boolean hasField2044() {
    return (this.bitField1_ & 268435456) == 268435456;
  }

    public Field2013Message getField2013() {
    return this.field2013;
  }

  public boolean hasField2019() {
    return (bitField0_ & 1073741824) == 1073741824;
  }

  /**
   * Returns CLIENT_TO_SERVER when direction is absent; check hasDirection to tell that from a sent
   * value 1.
   */
  public Direction getDirection() {
    return this.direction;
  }

  public boolean hasField1017() {
    return (bitField0_ & 33554432) == 33554432;
  }

  public boolean hasField2055() {
    return (this.bitField2_ & 16384) == 16384;
  }

  /**
   * Returns the text as a String. When the field still holds parsed bytes, it decodes them as
   * UTF-8 and stores the String back only if the bytes are valid UTF-8. Invalid bytes are decoded
   * again on each call, with replacement characters from toStringUtf8.
   */
  public String getText() {
    Object ref = this.text;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      // Caching only valid UTF-8 keeps malformed input intact: replacing it with the decoded
      // String would lose the original bytes that getTextBytes and writeTo send.
      if (bs.isValidUtf8()) {
        this.text = s;
      }
      return s;
    }
  }

  public boolean hasField2017() {
    return (bitField0_ & 67108864) == 67108864;
  }

  /**
   * Tests the sign bit of bitField0_; -2147483648 is 0x80000000 written as a decimal int.
   */
  public boolean hasField1021() {
    return (bitField0_ & -2147483648) == -2147483648;
  }

    public Field1005Message getField1005() {
    return this.field1005;
  }

  /**
   * Returns the UTF-8 bytes, encoding a String once and caching the ByteString in its place.
   * getSerializedSize and writeTo both call this, so after sizing the field usually holds bytes.
   * For example, text "ab" becomes a two-byte ByteString.
   */
  public ByteString getTextBytes() {
    java.lang.Object ref = text;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8((String) ref);
      this.text = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public boolean hasField1018() {
    return (bitField0_ & 134217728) == 134217728;
  }

  public boolean hasField2021() {
    return (this.bitField1_ & 1) == 1;
  }

  public boolean hasField1038() {
    return (this.bitField1_ & 8388608) == 8388608;
  }

    public Field2005Message getField2005() {
    return this.field2005;
  }

    public Field1000Message getField1000() {
    return this.field1000;
  }

  public boolean hasField2018() {
    return (bitField0_ & 268435456) == 268435456;
  }

  /**
   * Sign bit of bitField1_, the last slot in that word.
   */
  public boolean hasField1048() {
    return (this.bitField1_ & -2147483648) == -2147483648;
  }

    public Field1051Message getField1051() {
    return this.field1051;
  }

    public Field2000Message getField2000() {
    return this.field2000;
  }

  public boolean hasField1026() {
    return (this.bitField1_ & 512) == 512;
  }

  /**
   * Bit 0 of bitField2_, the first field that no longer fits in bitField1_.
   */
  public boolean hasField2048() {
    return (this.bitField2_ & 1) == 1;
  }

    public Field2051Message getField2051() {
    return this.field2051;
  }

  public long getTimeoutMillis() {
    return this.timeoutMillis;
  }

  public boolean hasField2026() {
    return (this.bitField1_ & 1024) == 1024;
  }

  public boolean hasField1053() {
    return (this.bitField2_ & 512) == 512;
  }

    public Field1052Message getField1052() {
    return this.field1052;
  }

    public Field1003Message getField1003() {
    return this.field1003;
  }

  public boolean hasField1024() {
    return (this.bitField1_ & 32) == 32;
  }

  public boolean hasField2053() {
    return (this.bitField2_ & 1024) == 1024;
  }

    public Field2052Message getField2052() {
    return this.field2052;
  }

    public Field2003Message getField2003() {
    return this.field2003;
  }

  public boolean hasField2024() {
    return (this.bitField1_ & 64) == 64;
  }

  public boolean hasField1023() {
    return (this.bitField1_ & 8) == 8;
  }

    public Field1050Message getField1050() {
    return this.field1050;
  }

    public Field1057Message getField1057() {
    return this.field1057;
  }

  public boolean hasField1025() {
    return (this.bitField1_ & 128) == 128;
  }

  public boolean hasField2023() {
    return (this.bitField1_ & 16) == 16;
  }

  /**
   * Bit 0 (value 1), the lowest presence bit.
   */
  public boolean hasTimestamp() {
    return (this.bitField0_ & 1) == 1;
  }

  /**
   * Bit 2 (value 4). Like direction, it stays clear when the parser met an unknown kind number.
   */
  public boolean hasKind() {
    return (this.bitField0_ & 4) == 4;
  }

  public boolean hasRequestId() {
    return (this.bitField0_ & 8) == 8;
  }

  public boolean hasStatus() {
    return (this.bitField0_ & 16) == 16;
  }

  public boolean hasField1002() {
    return (this.bitField0_ & 512) == 512;
  }

  public boolean hasField1009() {
    return (this.bitField0_ & 131072) == 131072;
  }

  public boolean hasField2009() {
    return (this.bitField0_ & 262144) == 262144;
  }

  public boolean hasField1028() {
    return (this.bitField1_ & 2048) == 2048;
  }

  public boolean hasField2028() {
    return (this.bitField1_ & 4096) == 4096;
  }

  public boolean hasField1029() {
    return (this.bitField1_ & 8192) == 8192;
  }

  public boolean hasField2029() {
    return (this.bitField1_ & 16384) == 16384;
  }

  public boolean hasField1030() {
    return (this.bitField1_ & 32768) == 32768;
  }

  public boolean hasField2030() {
    return (this.bitField1_ & 65536) == 65536;
  }

  public boolean hasField1031() {
    return (this.bitField1_ & 131072) == 131072;
  }

  public boolean hasField2031() {
    return (this.bitField1_ & 262144) == 262144;
  }

  public boolean hasField1036() {
    return (this.bitField1_ & 524288) == 524288;
  }

  public boolean hasField2036() {
    return (this.bitField1_ & 1048576) == 1048576;
  }

  public boolean hasField1037() {
    return (this.bitField1_ & 2097152) == 2097152;
  }

  public boolean hasField2037() {
    return (this.bitField1_ & 4194304) == 4194304;
  }

  public boolean hasField1046() {
    return (this.bitField1_ & 536870912) == 536870912;
  }

  public boolean hasField2046() {
    return (this.bitField1_ & 1073741824) == 1073741824;
  }

  public boolean hasField1054() {
    return (this.bitField2_ & 2048) == 2048;
  }

  public boolean hasField2054() {
    return (this.bitField2_ & 4096) == 4096;
  }

  public boolean hasField1055() {
    return (this.bitField2_ & 8192) == 8192;
  }

    public Field1002Message getField1002() {
    return this.field1002;
  }

    public Field2002Message getField2002() {
    return this.field2002;
  }

    public Field1008Message getField1008() {
    return this.field1008;
  }

    public Field2008Message getField2008() {
    return this.field2008;
  }

    public Field1017Message getField1017() {
    return this.field1017;
  }

    public Field2017Message getField2017() {
    return this.field2017;
  }

    public Field1018Message getField1018() {
    return this.field1018;
  }

    public Field2018Message getField2018() {
    return this.field2018;
  }

    public Field1019Message getField1019() {
    return this.field1019;
  }

    public Field2019Message getField2019() {
    return this.field2019;
  }

    public Field1021Message getField1021() {
    return this.field1021;
  }

    public Field2021Message getField2021() {
    return this.field2021;
  }

    public Field1022Message getField1022() {
    return this.field1022;
  }

    public Field2022Message getField2022() {
    return this.field2022;
  }

    public Field1023Message getField1023() {
    return this.field1023;
  }

    public Field2023Message getField2023() {
    return this.field2023;
  }

    public Field1024Message getField1024() {
    return this.field1024;
  }

    public Field2024Message getField2024() {
    return this.field2024;
  }

    public Field1025Message getField1025() {
    return this.field1025;
  }

    public Field2025Message getField2025() {
    return this.field2025;
  }

    public Field1026Message getField1026() {
    return this.field1026;
  }

    public Field2026Message getField2026() {
    return this.field2026;
  }

    public Field1041Message getField1041() {
    return this.field1041;
  }

    public Field2041Message getField2041() {
    return this.field2041;
  }

    public Field1044Message getField1044() {
    return this.field1044;
  }

    public Field2044Message getField2044() {
    return this.field2044;
  }

    public Field1048Message getField1048() {
    return this.field1048;
  }

    public Field2048Message getField2048() {
    return this.field2048;
  }

    public Field2049Message getField2049() {
    return this.field2049;
  }

    public Field1053Message getField1053() {
    return this.field1053;
  }

    public Field2053Message getField2053() {
    return this.field2053;
  }

    public Field1055Message getField1055() {
    return this.field1055;
  }

    public Field2055Message getField2055() {
    return this.field2055;
  }

    public Field2058Message getField2058() {
    return this.field2058;
  }

  /**
   * Same singleton as getDefaultInstance, reached through the generic message interface.
   */
  @Override
  public RpcEnvelope getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the shared PARSER, so generic code decodes through the same constructor as the static
   * helpers.
   */
  @Override
  public Parser<RpcEnvelope> getParserForType() {
    return PARSER;
  }

  /**
   * Computes the encoded length once and memoises it. Each present field adds its tag, any length
   * prefix and its payload, nested messages through their own getSerializedSize, and unknownFields
   * adds its raw length last. The fields are summed in the same order writeTo writes them.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks "not computed". Any real size, including 0 for an envelope with nothing set and no
    // unknown bytes, is returned from the cache.
    if (size != -1) return size;

    size = 0;
    // Example: timestamp 300 costs one tag byte plus a two-byte varint, 3 bytes in total.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeInt64Size(1, timestamp);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Enums are sized by wire number: SERVER_TO_CLIENT adds 2 bytes, tag 16 plus the varint 2.
      size += CodedOutputStream
        .computeEnumSize(2, direction.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeEnumSize(3, kind.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      // A negative requestId costs 11 bytes: one for the tag and ten for the sign-extended 64-bit
      // varint.
      size += CodedOutputStream
        .computeInt64Size(4, requestId);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeEnumSize(5, status.getNumber());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      // Goes through getTextBytes so the count is of encoded UTF-8 bytes, not chars; as a side
      // effect, a String value is converted and cached.
      size += CodedOutputStream
        .computeBytesSize(6, getTextBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeInt64Size(7, timeoutMillis);
    }
    // Tag 8002 exceeds 127, so field 1000 needs a two-byte tag. Each nested message then adds its
    // length varint and its own serialized size.
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeMessageSize(1000, field1000);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeMessageSize(1002, field1002);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeMessageSize(1003, field1003);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      size += CodedOutputStream
        .computeMessageSize(1005, field1005);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      size += CodedOutputStream
        .computeMessageSize(1008, field1008);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      size += CodedOutputStream
        .computeMessageSize(1009, field1009);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      size += CodedOutputStream
        .computeMessageSize(1012, field1012);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      size += CodedOutputStream
        .computeMessageSize(1013, field1013);
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      size += CodedOutputStream
        .computeMessageSize(1014, field1014);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      size += CodedOutputStream
        .computeMessageSize(1017, field1017);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      size += CodedOutputStream
        .computeMessageSize(1018, field1018);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      size += CodedOutputStream
        .computeMessageSize(1019, field1019);
    }
    // -0x80000000 is the same int as 0x80000000, the sign bit that marks field1021.
    if (((bitField0_ & -0x80000000) == -0x80000000)) {
      size += CodedOutputStream
        .computeMessageSize(1021, field1021);
    }
    // From field1022 on, presence comes from bitField1_ with the same bits the parser sets.
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(1022, field1022);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(1023, field1023);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeMessageSize(1024, field1024);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeMessageSize(1025, field1025);
    }
    if (((bitField1_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeMessageSize(1026, field1026);
    }
    if (((bitField1_ & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeMessageSize(1028, field1028);
    }
    if (((bitField1_ & 0x00002000) == 0x00002000)) {
      size += CodedOutputStream
        .computeMessageSize(1029, field1029);
    }
    if (((bitField1_ & 0x00008000) == 0x00008000)) {
      size += CodedOutputStream
        .computeMessageSize(1030, field1030);
    }
    if (((bitField1_ & 0x00020000) == 0x00020000)) {
      size += CodedOutputStream
        .computeMessageSize(1031, field1031);
    }
    if (((bitField1_ & 0x00080000) == 0x00080000)) {
      size += CodedOutputStream
        .computeMessageSize(1036, field1036);
    }
    if (((bitField1_ & 0x00200000) == 0x00200000)) {
      size += CodedOutputStream
        .computeMessageSize(1037, field1037);
    }
    if (((bitField1_ & 0x00800000) == 0x00800000)) {
      size += CodedOutputStream
        .computeMessageSize(1038, field1038);
    }
    if (((bitField1_ & 0x02000000) == 0x02000000)) {
      size += CodedOutputStream
        .computeMessageSize(1041, field1041);
    }
    if (((bitField1_ & 0x08000000) == 0x08000000)) {
      size += CodedOutputStream
        .computeMessageSize(1044, field1044);
    }
    if (((bitField1_ & 0x20000000) == 0x20000000)) {
      size += CodedOutputStream
        .computeMessageSize(1046, field1046);
    }
    if (((bitField1_ & -0x80000000) == -0x80000000)) {
      size += CodedOutputStream
        .computeMessageSize(1048, field1048);
    }
    // field1049 is the first field read from bitField2_ here, at 0x02.
    if (((bitField2_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(1049, field1049);
    }
    if (((bitField2_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeMessageSize(1050, field1050);
    }
    if (((bitField2_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeMessageSize(1051, field1051);
    }
    if (((bitField2_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeMessageSize(1052, field1052);
    }
    if (((bitField2_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeMessageSize(1053, field1053);
    }
    if (((bitField2_ & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeMessageSize(1054, field1054);
    }
    if (((bitField2_ & 0x00002000) == 0x00002000)) {
      size += CodedOutputStream
        .computeMessageSize(1055, field1055);
    }
    if (((bitField2_ & 0x00008000) == 0x00008000)) {
      size += CodedOutputStream
        .computeMessageSize(1056, field1056);
    }
    if (((bitField2_ & 0x00020000) == 0x00020000)) {
      size += CodedOutputStream
        .computeMessageSize(1057, field1057);
    }
    if (((bitField2_ & 0x00080000) == 0x00080000)) {
      size += CodedOutputStream
        .computeMessageSize(1058, field1058);
    }
    // The 2000 range is counted after all 1000-range fields, following field-number order. Tag
    // 16002 (2000 * 8 + 2) still fits in two varint bytes, being below 16384.
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeMessageSize(2000, field2000);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeMessageSize(2002, field2002);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeMessageSize(2003, field2003);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      size += CodedOutputStream
        .computeMessageSize(2005, field2005);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      size += CodedOutputStream
        .computeMessageSize(2008, field2008);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      size += CodedOutputStream
        .computeMessageSize(2009, field2009);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      size += CodedOutputStream
        .computeMessageSize(2012, field2012);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      size += CodedOutputStream
        .computeMessageSize(2013, field2013);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      size += CodedOutputStream
        .computeMessageSize(2014, field2014);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      size += CodedOutputStream
        .computeMessageSize(2017, field2017);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      size += CodedOutputStream
        .computeMessageSize(2018, field2018);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      size += CodedOutputStream
        .computeMessageSize(2019, field2019);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(2021, field2021);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(2022, field2022);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeMessageSize(2023, field2023);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeMessageSize(2024, field2024);
    }
    if (((bitField1_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeMessageSize(2025, field2025);
    }
    if (((bitField1_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeMessageSize(2026, field2026);
    }
    if (((bitField1_ & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeMessageSize(2028, field2028);
    }
    if (((bitField1_ & 0x00004000) == 0x00004000)) {
      size += CodedOutputStream
        .computeMessageSize(2029, field2029);
    }
    if (((bitField1_ & 0x00010000) == 0x00010000)) {
      size += CodedOutputStream
        .computeMessageSize(2030, field2030);
    }
    if (((bitField1_ & 0x00040000) == 0x00040000)) {
      size += CodedOutputStream
        .computeMessageSize(2031, field2031);
    }
    if (((bitField1_ & 0x00100000) == 0x00100000)) {
      size += CodedOutputStream
        .computeMessageSize(2036, field2036);
    }
    if (((bitField1_ & 0x00400000) == 0x00400000)) {
      size += CodedOutputStream
        .computeMessageSize(2037, field2037);
    }
    if (((bitField1_ & 0x01000000) == 0x01000000)) {
      size += CodedOutputStream
        .computeMessageSize(2038, field2038);
    }
    if (((bitField1_ & 0x04000000) == 0x04000000)) {
      size += CodedOutputStream
        .computeMessageSize(2041, field2041);
    }
    if (((bitField1_ & 0x10000000) == 0x10000000)) {
      size += CodedOutputStream
        .computeMessageSize(2044, field2044);
    }
    if (((bitField1_ & 0x40000000) == 0x40000000)) {
      size += CodedOutputStream
        .computeMessageSize(2046, field2046);
    }
    // Tag 16386 for field 2048 is the first at or above 16384, so from here on each tag costs
    // three bytes instead of two.
    if (((bitField2_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(2048, field2048);
    }
    if (((bitField2_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(2049, field2049);
    }
    if (((bitField2_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeMessageSize(2050, field2050);
    }
    if (((bitField2_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeMessageSize(2051, field2051);
    }
    if (((bitField2_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeMessageSize(2052, field2052);
    }
    if (((bitField2_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeMessageSize(2053, field2053);
    }
    if (((bitField2_ & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeMessageSize(2054, field2054);
    }
    if (((bitField2_ & 0x00004000) == 0x00004000)) {
      size += CodedOutputStream
        .computeMessageSize(2055, field2055);
    }
    if (((bitField2_ & 0x00010000) == 0x00010000)) {
      size += CodedOutputStream
        .computeMessageSize(2056, field2056);
    }
    if (((bitField2_ & 0x00040000) == 0x00040000)) {
      size += CodedOutputStream
        .computeMessageSize(2057, field2057);
    }
    if (((bitField2_ & 0x00100000) == 0x00100000)) {
      size += CodedOutputStream
        .computeMessageSize(2058, field2058);
    }
    // Unknown bytes are already fully encoded, so their raw length is added as is.
    size += unknownFields.size();
    // The total is stored for writeTo and later size queries. No presence bit changes after
    // construction, so the cached total stays accurate.
    memoizedSerializedSize = size;
    return size;
  }

    /**
     * Message-side getter for field2050 under a different name from the builder's getField2050.
     * isInitialized and Builder.mergeFrom call it by this name.
     */
    public Field2050Message getField2050Accessor() {
    return this.field2050;
  }

    public Field2057Message getField2057() {
    return this.field2057;
  }

  public boolean hasField2025() {
    return (this.bitField1_ & 256) == 256;
  }

  public boolean hasField1056() {
    return (this.bitField2_ & 32768) == 32768;
  }

    public Field1049Message getField1049() {
    return this.field1049;
  }

    public Field1058Message getField1058() {
    return this.field1058;
  }

  public boolean hasField2038() {
    return (this.bitField1_ & 16777216) == 16777216;
  }

  public boolean hasField2056() {
    return (this.bitField2_ & 65536) == 65536;
  }

  /**
   * Returns an empty builder, not a copy of this envelope; toBuilder is the copying form.
   */
  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * Returns a new builder pre-filled by merging this envelope, so edits to the builder leave this
   * instance unchanged.
   */
  @Override
  public Builder toBuilder() {
    return newBuilder(this);
  }

  /**
   * Calls the superclass version; Java serialization of an envelope goes through whatever
   * replacement object GeneratedMessageLite.writeReplace returns.
   */
  @Override
  protected Object writeReplace() throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * True only when the five header fields timestamp, direction, kind, requestId and status are all
   * present and each nested message this method checks, if present, reports itself initialized.
   * The answer is stored in memoizedIsInitialized, so after the first call, later calls return
   * immediately.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Text and timeoutMillis are not required. A missing header field returns false before any
    // nested message is visited, and that false is cached too.
    if (!hasTimestamp()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasDirection()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasKind()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasRequestId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasStatus()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // A nested check applies only when the field is present; an absent field holds a default
    // instance and is not examined.
    if (hasField2002()) {
      if (!getField2002().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1003()) {
      if (!getField1003().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2003()) {
      if (!getField2003().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1005()) {
      if (!getField1005().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2005()) {
      if (!getField2005().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1008()) {
      if (!getField1008().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2008()) {
      if (!getField2008().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1009()) {
      if (!getField1009().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1012()) {
      if (!getField1012().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2012()) {
      if (!getField2012().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1013()) {
      if (!getField1013().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2013()) {
      if (!getField2013().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1014()) {
      if (!getField1014().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2014()) {
      if (!getField2014().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1017()) {
      if (!getField1017().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2017()) {
      if (!getField2017().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1018()) {
      if (!getField1018().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2018()) {
      if (!getField2018().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1019()) {
      if (!getField1019().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2019()) {
      if (!getField2019().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1021()) {
      if (!getField1021().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2021()) {
      if (!getField2021().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1022()) {
      if (!getField1022().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2022()) {
      if (!getField2022().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1023()) {
      if (!getField1023().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1024()) {
      if (!getField1024().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2024()) {
      if (!getField2024().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1025()) {
      if (!getField1025().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2025()) {
      if (!getField2025().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1026()) {
      if (!getField1026().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2026()) {
      if (!getField2026().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1028()) {
      if (!getField1028().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2028()) {
      if (!getField2028().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1029()) {
      if (!getField1029().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2029()) {
      if (!getField2029().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1030()) {
      if (!getField1030().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2030()) {
      if (!getField2030().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1031()) {
      if (!getField1031().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2031()) {
      if (!getField2031().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1036()) {
      if (!getField1036().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2036()) {
      if (!getField2036().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1037()) {
      if (!getField1037().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2037()) {
      if (!getField2037().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1038()) {
      if (!getField1038().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2038()) {
      if (!getField2038().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1041()) {
      if (!getField1041().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2041()) {
      if (!getField2041().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1044()) {
      if (!getField1044().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2044()) {
      if (!getField2044().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1046()) {
      if (!getField1046().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1048()) {
      if (!getField1048().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2048()) {
      if (!getField2048().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1049()) {
      if (!getField1049().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2049()) {
      if (!getField2049().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1050()) {
      if (!getField1050().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2050()) {
      // Reads field2050 through getField2050Accessor, the message's name for that getter.
      if (!getField2050Accessor().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1051()) {
      if (!getField1051().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2051()) {
      if (!getField2051().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1052()) {
      if (!getField1052().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2052()) {
      if (!getField2052().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1053()) {
      if (!getField1053().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1054()) {
      if (!getField1054().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1055()) {
      if (!getField1055().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2055()) {
      if (!getField2055().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1056()) {
      if (!getField1056().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1057()) {
      if (!getField1057().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2057()) {
      if (!getField2057().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField1058()) {
      if (!getField1058().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (hasField2058()) {
      if (!getField2058().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    // Reached only when every check passed; later calls return true from the cache.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes present fields in ascending field number: header fields 1–7, then the 1000 range, then
   * the 2000 range, then unknownFields verbatim. This order matches getSerializedSize, so the
   * bytes written add up to the memoised size.
   */
  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // The result is discarded; the call makes this envelope, and through computeMessageSize its
    // nested messages, compute and cache their sizes before any bytes go out. writeMessage then
    // uses those sizes for the length prefixes.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt64(1, timestamp);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Enums go out by wire number, never by ordinal: SERVER_TO_CLIENT has ordinal 1 but is
      // written as varint 2.
      output.writeEnum(2, direction.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeEnum(3, kind.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt64(4, requestId);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeEnum(5, status.getNumber());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      // Written from getTextBytes, so raw parsed bytes, even invalid UTF-8, are sent back
      // unchanged.
      output.writeBytes(6, getTextBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeInt64(7, timeoutMillis);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      // Each nested message is written as tag, length varint, then its own encoding.
      output.writeMessage(1000, field1000);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeMessage(1002, field1002);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeMessage(1003, field1003);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeMessage(1005, field1005);
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      output.writeMessage(1008, field1008);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      output.writeMessage(1009, field1009);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      output.writeMessage(1012, field1012);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      output.writeMessage(1013, field1013);
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      output.writeMessage(1014, field1014);
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      output.writeMessage(1017, field1017);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      output.writeMessage(1018, field1018);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      output.writeMessage(1019, field1019);
    }
    // Same sign-bit test as in getSerializedSize; both must agree or the written byte count would
    // differ from the memoised size.
    if (((bitField0_ & -0x80000000) == -0x80000000)) {
      output.writeMessage(1021, field1021);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(1022, field1022);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(1023, field1023);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(1024, field1024);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      output.writeMessage(1025, field1025);
    }
    if (((bitField1_ & 0x00000200) == 0x00000200)) {
      output.writeMessage(1026, field1026);
    }
    if (((bitField1_ & 0x00000800) == 0x00000800)) {
      output.writeMessage(1028, field1028);
    }
    if (((bitField1_ & 0x00002000) == 0x00002000)) {
      output.writeMessage(1029, field1029);
    }
    if (((bitField1_ & 0x00008000) == 0x00008000)) {
      output.writeMessage(1030, field1030);
    }
    if (((bitField1_ & 0x00020000) == 0x00020000)) {
      output.writeMessage(1031, field1031);
    }
    if (((bitField1_ & 0x00080000) == 0x00080000)) {
      output.writeMessage(1036, field1036);
    }
    if (((bitField1_ & 0x00200000) == 0x00200000)) {
      output.writeMessage(1037, field1037);
    }
    if (((bitField1_ & 0x00800000) == 0x00800000)) {
      output.writeMessage(1038, field1038);
    }
    if (((bitField1_ & 0x02000000) == 0x02000000)) {
      output.writeMessage(1041, field1041);
    }
    if (((bitField1_ & 0x08000000) == 0x08000000)) {
      output.writeMessage(1044, field1044);
    }
    if (((bitField1_ & 0x20000000) == 0x20000000)) {
      output.writeMessage(1046, field1046);
    }
    if (((bitField1_ & -0x80000000) == -0x80000000)) {
      output.writeMessage(1048, field1048);
    }
    if (((bitField2_ & 0x00000002) == 0x00000002)) {
      output.writeMessage(1049, field1049);
    }
    if (((bitField2_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(1050, field1050);
    }
    if (((bitField2_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(1051, field1051);
    }
    if (((bitField2_ & 0x00000080) == 0x00000080)) {
      output.writeMessage(1052, field1052);
    }
    if (((bitField2_ & 0x00000200) == 0x00000200)) {
      output.writeMessage(1053, field1053);
    }
    if (((bitField2_ & 0x00000800) == 0x00000800)) {
      output.writeMessage(1054, field1054);
    }
    if (((bitField2_ & 0x00002000) == 0x00002000)) {
      output.writeMessage(1055, field1055);
    }
    if (((bitField2_ & 0x00008000) == 0x00008000)) {
      output.writeMessage(1056, field1056);
    }
    if (((bitField2_ & 0x00020000) == 0x00020000)) {
      output.writeMessage(1057, field1057);
    }
    if (((bitField2_ & 0x00080000) == 0x00080000)) {
      output.writeMessage(1058, field1058);
    }
    // The 2000-range block follows every 1000-range field, keeping ascending field-number order on
    // the wire.
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(2000, field2000);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeMessage(2002, field2002);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      output.writeMessage(2003, field2003);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      output.writeMessage(2005, field2005);
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      output.writeMessage(2008, field2008);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      output.writeMessage(2009, field2009);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      output.writeMessage(2012, field2012);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      output.writeMessage(2013, field2013);
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      output.writeMessage(2014, field2014);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      output.writeMessage(2017, field2017);
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      output.writeMessage(2018, field2018);
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      output.writeMessage(2019, field2019);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(2021, field2021);
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(2022, field2022);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(2023, field2023);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      output.writeMessage(2024, field2024);
    }
    if (((bitField1_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(2025, field2025);
    }
    if (((bitField1_ & 0x00000400) == 0x00000400)) {
      output.writeMessage(2026, field2026);
    }
    if (((bitField1_ & 0x00001000) == 0x00001000)) {
      output.writeMessage(2028, field2028);
    }
    if (((bitField1_ & 0x00004000) == 0x00004000)) {
      output.writeMessage(2029, field2029);
    }
    if (((bitField1_ & 0x00010000) == 0x00010000)) {
      output.writeMessage(2030, field2030);
    }
    if (((bitField1_ & 0x00040000) == 0x00040000)) {
      output.writeMessage(2031, field2031);
    }
    if (((bitField1_ & 0x00100000) == 0x00100000)) {
      output.writeMessage(2036, field2036);
    }
    if (((bitField1_ & 0x00400000) == 0x00400000)) {
      output.writeMessage(2037, field2037);
    }
    if (((bitField1_ & 0x01000000) == 0x01000000)) {
      output.writeMessage(2038, field2038);
    }
    if (((bitField1_ & 0x04000000) == 0x04000000)) {
      output.writeMessage(2041, field2041);
    }
    if (((bitField1_ & 0x10000000) == 0x10000000)) {
      output.writeMessage(2044, field2044);
    }
    if (((bitField1_ & 0x40000000) == 0x40000000)) {
      output.writeMessage(2046, field2046);
    }
    if (((bitField2_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(2048, field2048);
    }
    if (((bitField2_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(2049, field2049);
    }
    if (((bitField2_ & 0x00000010) == 0x00000010)) {
      output.writeMessage(2050, field2050);
    }
    if (((bitField2_ & 0x00000040) == 0x00000040)) {
      output.writeMessage(2051, field2051);
    }
    if (((bitField2_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(2052, field2052);
    }
    if (((bitField2_ & 0x00000400) == 0x00000400)) {
      output.writeMessage(2053, field2053);
    }
    if (((bitField2_ & 0x00001000) == 0x00001000)) {
      output.writeMessage(2054, field2054);
    }
    if (((bitField2_ & 0x00004000) == 0x00004000)) {
      output.writeMessage(2055, field2055);
    }
    if (((bitField2_ & 0x00010000) == 0x00010000)) {
      output.writeMessage(2056, field2056);
    }
    if (((bitField2_ & 0x00040000) == 0x00040000)) {
      output.writeMessage(2057, field2057);
    }
    if (((bitField2_ & 0x00100000) == 0x00100000)) {
      output.writeMessage(2058, field2058);
    }
    // Unknown fields, including unknown enum numbers captured during parsing, are written last, so
    // their position relative to known fields may differ from the original input.
    output.writeRawBytes(unknownFields);
  }

  /**
   * Mutable counterpart that collects values and tracks presence in its own three masks, with the
   * same bit layout as the envelope. It produces an RpcEnvelope through buildPartial or the
   * checking build. buildPartial copies field references, so the builder and the envelopes it
   * produced share nested and text objects.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          RpcEnvelope, Builder>
        implements RpcEnvelopeOrBuilder {


    /**
     * Same bit assignments as the envelope's masks. buildPartial copies them bit by bit, so a bit
     * assigned to the wrong field here would make the built envelope report the wrong field as
     * present.
     */
    private int bitField0_;
    private int bitField1_;
    private long timestamp;
    private int bitField2_;
    /**
     * These initialisers mirror the envelope's initFields, so a fresh builder holds the same
     * values as the default instance.
     */
    private Direction direction = Direction.CLIENT_TO_SERVER;
    private Kind kind = Kind.REQUEST;
    private long requestId;
    private Status status = Status.OK;
    /**
     * Either a String or a ByteString, like the envelope field; mergeFrom copies whichever form
     * the source holds without converting it.
     */
    private Object text = "";
    private long timeoutMillis;
    /**
     * Each nested slot starts at its type's default instance, the value mergeFieldNNNN compares
     * against when deciding whether to merge or replace.
     */
    private Field1000Message field1000 = Field1000Message.getDefaultInstance();
    private Field2000Message field2000 = Field2000Message.getDefaultInstance();
    private Field1002Message field1002 = Field1002Message.getDefaultInstance();
    private Field2002Message field2002 = Field2002Message.getDefaultInstance();
    private Field1003Message field1003 = Field1003Message.getDefaultInstance();
    private Field2003Message field2003 = Field2003Message.getDefaultInstance();
    private Field1005Message field1005 = Field1005Message.getDefaultInstance();
    private Field2005Message field2005 = Field2005Message.getDefaultInstance();
    private Field1008Message field1008 = Field1008Message.getDefaultInstance();
    private Field2008Message field2008 = Field2008Message.getDefaultInstance();
    private Field1009Message field1009 = Field1009Message.getDefaultInstance();
    private Field2009Message field2009 = Field2009Message.getDefaultInstance();
    private Field1012Message field1012 = Field1012Message.getDefaultInstance();
    private Field2012Message field2012 = Field2012Message.getDefaultInstance();
    private Field1013Message field1013 = Field1013Message.getDefaultInstance();
    private Field2013Message field2013 = Field2013Message.getDefaultInstance();
    private Field1014Message field1014 = Field1014Message.getDefaultInstance();
    private Field2014Message field2014 = Field2014Message.getDefaultInstance();
    private Field1017Message field1017 = Field1017Message.getDefaultInstance();
    private Field2017Message field2017 = Field2017Message.getDefaultInstance();
    private Field1018Message field1018 = Field1018Message.getDefaultInstance();
    private Field2018Message field2018 = Field2018Message.getDefaultInstance();
    private Field1019Message field1019 = Field1019Message.getDefaultInstance();
    private Field2019Message field2019 = Field2019Message.getDefaultInstance();
    private Field1021Message field1021 = Field1021Message.getDefaultInstance();
    private Field2021Message field2021 = Field2021Message.getDefaultInstance();
    private Field1022Message field1022 = Field1022Message.getDefaultInstance();
    private Field2022Message field2022 = Field2022Message.getDefaultInstance();
    private Field1023Message field1023 = Field1023Message.getDefaultInstance();
    private Field2023Message field2023 = Field2023Message.getDefaultInstance();
    private Field1024Message field1024 = Field1024Message.getDefaultInstance();
    private Field2024Message field2024 = Field2024Message.getDefaultInstance();
    private Field1025Message field1025 = Field1025Message.getDefaultInstance();
    private Field2025Message field2025 = Field2025Message.getDefaultInstance();
    private Field1026Message field1026 = Field1026Message.getDefaultInstance();
    private Field2026Message field2026 = Field2026Message.getDefaultInstance();
    private Field1028Message field1028 = Field1028Message.getDefaultInstance();
    private Field2028Message field2028 = Field2028Message.getDefaultInstance();
    private Field1029Message field1029 = Field1029Message.getDefaultInstance();
    private Field2029Message field2029 = Field2029Message.getDefaultInstance();
    private Field1030Message field1030 = Field1030Message.getDefaultInstance();
    private Field2030Message field2030 = Field2030Message.getDefaultInstance();
    private Field1031Message field1031 = Field1031Message.getDefaultInstance();
    private Field2031Message field2031 = Field2031Message.getDefaultInstance();
    private Field1036Message field1036 = Field1036Message.getDefaultInstance();
    private Field2036Message field2036 = Field2036Message.getDefaultInstance();
    private Field1037Message field1037 = Field1037Message.getDefaultInstance();
    private Field2037Message field2037 = Field2037Message.getDefaultInstance();
    private Field1038Message field1038 = Field1038Message.getDefaultInstance();
    private Field2038Message field2038 = Field2038Message.getDefaultInstance();
    private Field1041Message field1041 = Field1041Message.getDefaultInstance();
    private Field2041Message field2041 = Field2041Message.getDefaultInstance();
    private Field1044Message field1044 = Field1044Message.getDefaultInstance();
    private Field2044Message field2044 = Field2044Message.getDefaultInstance();
    private Field1046Message field1046 = Field1046Message.getDefaultInstance();
    private Field2046Message field2046 = Field2046Message.getDefaultInstance();
    private Field1048Message field1048 = Field1048Message.getDefaultInstance();
    private Field2048Message field2048 = Field2048Message.getDefaultInstance();
    private Field1049Message field1049 = Field1049Message.getDefaultInstance();
    private Field2049Message field2049 = Field2049Message.getDefaultInstance();
    private Field1050Message field1050 = Field1050Message.getDefaultInstance();
    private Field2050Message field2050 = Field2050Message.getDefaultInstance();
    private Field1051Message field1051 = Field1051Message.getDefaultInstance();
    private Field2051Message field2051 = Field2051Message.getDefaultInstance();
    private Field1052Message field1052 = Field1052Message.getDefaultInstance();
    private Field2052Message field2052 = Field2052Message.getDefaultInstance();
    private Field1053Message field1053 = Field1053Message.getDefaultInstance();
    private Field2053Message field2053 = Field2053Message.getDefaultInstance();
    private Field1054Message field1054 = Field1054Message.getDefaultInstance();
    private Field2054Message field2054 = Field2054Message.getDefaultInstance();
    private Field1055Message field1055 = Field1055Message.getDefaultInstance();
    private Field2055Message field2055 = Field2055Message.getDefaultInstance();
    private Field1056Message field1056 = Field1056Message.getDefaultInstance();
    private Field2056Message field2056 = Field2056Message.getDefaultInstance();
    private Field1057Message field1057 = Field1057Message.getDefaultInstance();
    private Field2057Message field2057 = Field2057Message.getDefaultInstance();
    private Field1058Message field1058 = Field1058Message.getDefaultInstance();
    private Field2058Message field2058 = Field2058Message.getDefaultInstance();

    /**
     * Private; instances come from create, which newBuilder calls.
     */
    private Builder() {
      initFields();
    }

    private static Builder create() {
      return new Builder();
    }

    /**
     * Does nothing; all defaults come from the field initialisers above.
     */
    private void initFields() {
    }

    /**
     * Builder getters return the current value, which is the type's default instance until a set
     * or merge call stores another one.
     */
    public Field1038Message getField1038() {
            return field1038;
        }

    public boolean hasField2049() {
            return (this.bitField2_ & 0x00000004) == 0x00000004;
        }

    public boolean hasField2055() {
            return (this.bitField2_ & 0x00004000) == 0x00004000;
        }

    public Field2038Message getField2038() {
            return field2038;
        }

    public Field1036Message getField1036() {
            return field1036;
        }

    /**
     * -0x80000000 is the sign bit, matching the envelope's hasField1021.
     */
    public boolean hasField1021() {
            return (bitField0_ & -0x80000000) == -0x80000000;
        }

    public Field2036Message getField2036() {
            return field2036;
        }

    public Field1037Message getField1037() {
            return field1037;
        }

    public Field2037Message getField2037() {
            return field2037;
        }

    public Field1054Message getField1054() {
            return field1054;
        }

    public Field1009Message getField1009() {
            return field1009;
        }

    public Field1031Message getField1031() {
            return field1031;
        }

    public Field2031Message getField2031() {
            return field2031;
        }

    public Field1030Message getField1030() {
            return field1030;
        }

    public Field2030Message getField2030() {
            return field2030;
        }

    public Field1028Message getField1028() {
            return field1028;
        }

    public Field2028Message getField2028() {
            return field2028;
        }

    public Field1029Message getField1029() {
            return field1029;
        }

    public Field2029Message getField2029() {
            return field2029;
        }

    public Field1014Message getField1014() {
            return field1014;
        }

    public Field2014Message getField2014() {
            return field2014;
        }

    public Field1012Message getField1012() {
            return field1012;
        }

    public Field2012Message getField2012() {
            return field2012;
        }

    public Field1013Message getField1013() {
            return field1013;
        }

    public Field2013Message getField2013() {
            return field2013;
        }

    public Field1003Message getField1003() {
            return field1003;
        }

    public Field2003Message getField2003() {
            return field2003;
        }

    public Field1057Message getField1057() {
            return field1057;
        }

    public Field2057Message getField2057() {
            return field2057;
        }

    public Field1005Message getField1005() {
            return field1005;
        }

    public Field1058Message getField1058() {
            return field1058;
        }

    public Field2005Message getField2005() {
            return field2005;
        }

    public Field2058Message getField2058() {
            return field2058;
        }

    public Field1051Message getField1051() {
            return field1051;
        }

    public Field2002Message getField2002() {
            return field2002;
        }

    public Field2051Message getField2051() {
            return field2051;
        }

    public Field1022Message getField1022() {
            return field1022;
        }

    public Field1052Message getField1052() {
            return field1052;
        }

    public Field2022Message getField2022() {
            return field2022;
        }

    public Field2052Message getField2052() {
            return field2052;
        }

    public Field1044Message getField1044() {
            return field1044;
        }

    public Field1050Message getField1050() {
            return field1050;
        }

    public Field2044Message getField2044() {
            return field2044;
        }

    /**
     * The builder's name for field2050; the envelope's equivalent is getField2050Accessor.
     */
    public Field2050Message getField2050() {
            return field2050;
        }

    public Field1055Message getField1055() {
            return field1055;
        }

    public Field1049Message getField1049() {
            return field1049;
        }

    public Field2055Message getField2055() {
            return field2055;
        }

    public Field2049Message getField2049() {
            return field2049;
        }

    public Field1021Message getField1021() {
            return field1021;
        }

    public Field1008Message getField1008() {
            return field1008;
        }

    public Field2021Message getField2021() {
            return field2021;
        }

    public Field2008Message getField2008() {
            return field2008;
        }

    public Field1048Message getField1048() {
            return field1048;
        }

    public Field1041Message getField1041() {
            return field1041;
        }

    public Field2048Message getField2048() {
            return field2048;
        }

    public Field2041Message getField2041() {
            return field2041;
        }

    public Field1053Message getField1053() {
            return field1053;
        }

    public Field1019Message getField1019() {
            return field1019;
        }

    public Field1023Message getField1023() {
            return field1023;
        }

    public Field2019Message getField2019() {
            return field2019;
        }

    public Field1056Message getField1056() {
            return field1056;
        }

    public Field1017Message getField1017() {
            return field1017;
        }

    public Field1046Message getField1046() {
            return field1046;
        }

    public Field2017Message getField2017() {
            return field2017;
        }

    public Field1018Message getField1018() {
            return field1018;
        }

    public Field2018Message getField2018() {
            return field2018;
        }

    public Field1026Message getField1026() {
            return field1026;
        }

    public Field2026Message getField2026() {
            return field2026;
        }

    public Field1024Message getField1024() {
            return field1024;
        }

    public Field2024Message getField2024() {
            return field2024;
        }

    public Field1025Message getField1025() {
            return field1025;
        }

    public Field2025Message getField2025() {
            return field2025;
        }

    /**
     * Builder presence checks read the builder's own masks, which setters and merges set and clear
     * resets.
     */
    public boolean hasTimestamp() {
            return (bitField0_ & 0x00000001) == 0x00000001;
        }

    public boolean hasDirection() {
            return (bitField0_ & 0x00000002) == 0x00000002;
        }

    public boolean hasKind() {
            return (bitField0_ & 0x00000004) == 0x00000004;
        }

    public boolean hasRequestId() {
            return (bitField0_ & 0x00000008) == 0x00000008;
        }

    public boolean hasStatus() {
            return (bitField0_ & 0x00000010) == 0x00000010;
        }

    public boolean hasField1003() {
            return (bitField0_ & 0x00000800) == 0x00000800;
        }

    public boolean hasField2002() {
            return (bitField0_ & 0x00000400) == 0x00000400;
        }

    public boolean hasField2003() {
            return (bitField0_ & 0x00001000) == 0x00001000;
        }

    public boolean hasField1005() {
            return (bitField0_ & 0x00002000) == 0x00002000;
        }

    public boolean hasField2005() {
            return (bitField0_ & 0x00004000) == 0x00004000;
        }

    public boolean hasField1008() {
            return (bitField0_ & 0x00008000) == 0x00008000;
        }

    public boolean hasField2008() {
            return (bitField0_ & 0x00010000) == 0x00010000;
        }

    public boolean hasField1009() {
            return (bitField0_ & 0x00020000) == 0x00020000;
        }

    public boolean hasField1012() {
            return (bitField0_ & 0x00080000) == 0x00080000;
        }

    public boolean hasField2012() {
            return (bitField0_ & 0x00100000) == 0x00100000;
        }

    public boolean hasField1013() {
            return (bitField0_ & 0x00200000) == 0x00200000;
        }

    public boolean hasField2013() {
            return (bitField0_ & 0x00400000) == 0x00400000;
        }

    public boolean hasField1014() {
            return (bitField0_ & 0x00800000) == 0x00800000;
        }

    public boolean hasField2014() {
            return (bitField0_ & 0x01000000) == 0x01000000;
        }

    public boolean hasField1017() {
            return (bitField0_ & 0x02000000) == 0x02000000;
        }

    public boolean hasField2017() {
            return (bitField0_ & 0x04000000) == 0x04000000;
        }

    public boolean hasField1018() {
            return (bitField0_ & 0x08000000) == 0x08000000;
        }

    public boolean hasField2018() {
            return (bitField0_ & 0x10000000) == 0x10000000;
        }

    public boolean hasField1019() {
            return (bitField0_ & 0x20000000) == 0x20000000;
        }

    public boolean hasField2019() {
            return (bitField0_ & 0x40000000) == 0x40000000;
        }

    public boolean hasField2021() {
            return (bitField1_ & 0x00000001) == 0x00000001;
        }

    public boolean hasField1022() {
            return (bitField1_ & 0x00000002) == 0x00000002;
        }

    public boolean hasField2022() {
            return (bitField1_ & 0x00000004) == 0x00000004;
        }

    public boolean hasField1023() {
            return (bitField1_ & 0x00000008) == 0x00000008;
        }

    public boolean hasField1024() {
            return (bitField1_ & 0x00000020) == 0x00000020;
        }

    public boolean hasField2024() {
            return (bitField1_ & 0x00000040) == 0x00000040;
        }

    public boolean hasField1025() {
            return (bitField1_ & 0x00000080) == 0x00000080;
        }

    public boolean hasField2025() {
            return (bitField1_ & 0x00000100) == 0x00000100;
        }

    public boolean hasField1026() {
            return (bitField1_ & 0x00000200) == 0x00000200;
        }

    public boolean hasField2026() {
            return (bitField1_ & 0x00000400) == 0x00000400;
        }

    public boolean hasField1028() {
            return (bitField1_ & 0x00000800) == 0x00000800;
        }

    public boolean hasField2028() {
            return (bitField1_ & 0x00001000) == 0x00001000;
        }

    public boolean hasField1029() {
            return (bitField1_ & 0x00002000) == 0x00002000;
        }

    public boolean hasField2029() {
            return (bitField1_ & 0x00004000) == 0x00004000;
        }

    public boolean hasField1030() {
            return (bitField1_ & 0x00008000) == 0x00008000;
        }

    public boolean hasField2030() {
            return (bitField1_ & 0x00010000) == 0x00010000;
        }

    public boolean hasField1031() {
            return (bitField1_ & 0x00020000) == 0x00020000;
        }

    public boolean hasField2031() {
            return (bitField1_ & 0x00040000) == 0x00040000;
        }

    public boolean hasField1036() {
            return (bitField1_ & 0x00080000) == 0x00080000;
        }

    public boolean hasField2036() {
            return (bitField1_ & 0x00100000) == 0x00100000;
        }

    public boolean hasField1037() {
            return (bitField1_ & 0x00200000) == 0x00200000;
        }

    public boolean hasField2037() {
            return (bitField1_ & 0x00400000) == 0x00400000;
        }

    public boolean hasField1038() {
            return (bitField1_ & 0x00800000) == 0x00800000;
        }

    public boolean hasField2038() {
            return (bitField1_ & 0x01000000) == 0x01000000;
        }

    public boolean hasField1041() {
            return (bitField1_ & 0x02000000) == 0x02000000;
        }

    public boolean hasField2041() {
            return (bitField1_ & 0x04000000) == 0x04000000;
        }

    public boolean hasField1044() {
            return (bitField1_ & 0x08000000) == 0x08000000;
        }

    public boolean hasField2044() {
            return (bitField1_ & 0x10000000) == 0x10000000;
        }

    public boolean hasField1046() {
            return (bitField1_ & 0x20000000) == 0x20000000;
        }

    /**
     * Sign bit of the builder's bitField1_, set by mergeField1048.
     */
    public boolean hasField1048() {
            return (bitField1_ & -0x80000000) == -0x80000000;
        }

    public boolean hasField2048() {
            return (bitField2_ & 0x00000001) == 0x00000001;
        }

    public boolean hasField1049() {
            return (bitField2_ & 0x00000002) == 0x00000002;
        }

    public boolean hasField1050() {
            return (bitField2_ & 0x00000008) == 0x00000008;
        }

    public boolean hasField2050() {
            return (bitField2_ & 0x00000010) == 0x00000010;
        }

    public boolean hasField1051() {
            return (bitField2_ & 0x00000020) == 0x00000020;
        }

    public boolean hasField2051() {
            return (bitField2_ & 0x00000040) == 0x00000040;
        }

    public boolean hasField1052() {
            return (bitField2_ & 0x00000080) == 0x00000080;
        }

    public boolean hasField2052() {
            return (bitField2_ & 0x00000100) == 0x00000100;
        }

    public boolean hasField1053() {
            return (bitField2_ & 0x00000200) == 0x00000200;
        }

    public boolean hasField1054() {
            return (bitField2_ & 0x00000800) == 0x00000800;
        }

    public boolean hasField1055() {
            return (bitField2_ & 0x00002000) == 0x00002000;
        }

    public boolean hasField1056() {
            return (bitField2_ & 0x00008000) == 0x00008000;
        }

    public boolean hasField1057() {
            return (bitField2_ & 0x00020000) == 0x00020000;
        }

    public boolean hasField2057() {
            return (bitField2_ & 0x00040000) == 0x00040000;
        }

    public boolean hasField1058() {
            return (bitField2_ & 0x00080000) == 0x00080000;
        }

    public boolean hasField2058() {
            return (bitField2_ & 0x00100000) == 0x00100000;
        }

    /**
     * Sets presence before storing. Any long counts as set, including 0, so setRequestId(0) makes
     * hasRequestId true and puts field 4 on the wire.
     */
    public Builder setRequestId(long value) {
            bitField0_ |= 0x00000008;
            requestId = value;
            return this;
        }

    /**
     * Marks bit 1 and stores the value; a repeated call simply overwrites it.
     */
    public Builder setTimestamp(long value) {
            bitField0_ |= 0x00000001;
            timestamp = value;
            return this;
        }

    /**
     * Marks bit 64; buildPartial carries the bit over and writeTo then emits field 7.
     */
    public Builder setTimeoutMillis(long value) {
            bitField0_ |= 0x00000040;
            timeoutMillis = value;
            return this;
        }

    /**
     * Throws NullPointerException before touching the presence bit, so a rejected call leaves the
     * builder unchanged.
     */
    public Builder setDirection(Direction value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            direction = value;
            return this;
        }

    /**
     * Same null guard as setDirection; on success bit 16 is set even when the value equals the OK
     * default.
     */
    public Builder setStatus(Status value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            status = value;

            return this;
        }

    /**
     * Same null guard; bit 4 marks kind as present for isInitialized.
     */
    public Builder setKind(Kind value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            kind = value;

            return this;
        }

    /**
     * Replaces any current field1002 outright with build() of the given builder, whereas
     * mergeField1002 combines with a value already present.
     */
    public Builder setField1002(Field1002Message.Builder builderForValue) {
            field1002 = builderForValue.build();
            bitField0_ |= 0x00000200;
            return this;
        }

    /**
     * Like setField1002 for field1008, marking bitField0_ bit 0x8000.
     */
    public Builder setField1008(Field1008Message.Builder builderForValue) {
            field1008 = builderForValue.build();
            bitField0_ |= 0x00008000;
            return this;
        }

    /**
     * Stores build() of the given builder in field1009 and marks bit 0x20000.
     */
    public Builder setField1009(Field1009Message.Builder builderForValue) {
            field1009 = builderForValue.build();
            bitField0_ |= 0x00020000;
            return this;
        }

    /**
     * Replaces field1022 and marks bit 0x02 of bitField1_.
     */
    public Builder setField1022(Field1022Message.Builder builderForValue) {
            field1022 = builderForValue.build();
            bitField1_ |= 0x00000002;
            return this;
        }

    /**
     * Replaces field1055 and marks bit 0x2000 of bitField2_.
     */
    public Builder setField1055(Field1055Message.Builder builderForValue) {
            field1055 = builderForValue.build();
            bitField2_ |= 0x00002000;
            return this;
        }

    /**
     * Combines value into field1000. If the field is present and not the default instance, a
     * builder from the current value merges value over it; otherwise value is stored as is. Either
     * way the presence bit is set, so merging even a default instance marks field1000 present.
     */
    public Builder mergeField1000(Field1000Message value) {
            field1000 = (bitField0_ & 0x00000080) == 0x00000080 && field1000 != Field1000Message.getDefaultInstance()
                ? Field1000Message.newBuilder(field1000).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000080;
            return this;
        }

    /**
     * field2000 uses bit 0x100, one above field1000's 0x80, with the same merge-or-replace choice.
     */
    public Builder mergeField2000(Field2000Message value) {
            field2000 = (bitField0_ & 0x00000100) == 0x00000100 && field2000 != Field2000Message.getDefaultInstance()
                ? Field2000Message.newBuilder(field2000).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000100;
            return this;
        }

    /**
     * When bit 0x200 is clear, value simply replaces whatever field1002 held.
     */
    public Builder mergeField1002(Field1002Message value) {
            field1002 = (bitField0_ & 0x00000200) == 0x00000200 && field1002 != Field1002Message.getDefaultInstance()
                ? Field1002Message.newBuilder(field1002).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000200;
            return this;
        }

    public Builder mergeField2002(Field2002Message value) {
            field2002 = (bitField0_ & 0x00000400) == 0x00000400 && field2002 != Field2002Message.getDefaultInstance()
                ? Field2002Message.newBuilder(field2002).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000400;
            return this;
        }

    public Builder mergeField1003(Field1003Message value) {
            field1003 = (bitField0_ & 0x00000800) == 0x00000800 && field1003 != Field1003Message.getDefaultInstance()
                ? Field1003Message.newBuilder(field1003).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00000800;
            return this;
        }

    public Builder mergeField2003(Field2003Message value) {
            field2003 = (bitField0_ & 0x00001000) == 0x00001000 && field2003 != Field2003Message.getDefaultInstance()
                ? Field2003Message.newBuilder(field2003).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00001000;
            return this;
        }

    public Builder mergeField1005(Field1005Message value) {
            field1005 = (bitField0_ & 0x00002000) == 0x00002000 && field1005 != Field1005Message.getDefaultInstance()
                ? Field1005Message.newBuilder(field1005).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00002000;
            return this;
        }

    public Builder mergeField2005(Field2005Message value) {
            field2005 = (bitField0_ & 0x00004000) == 0x00004000 && field2005 != Field2005Message.getDefaultInstance()
                ? Field2005Message.newBuilder(field2005).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00004000;
            return this;
        }

    public Builder mergeField1008(Field1008Message value) {
            field1008 = (bitField0_ & 0x00008000) == 0x00008000 && field1008 != Field1008Message.getDefaultInstance()
                ? Field1008Message.newBuilder(field1008).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00008000;
            return this;
        }

    public Builder mergeField2008(Field2008Message value) {
            field2008 = (bitField0_ & 0x00010000) == 0x00010000 && field2008 != Field2008Message.getDefaultInstance()
                ? Field2008Message.newBuilder(field2008).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00010000;
            return this;
        }

    public Builder mergeField1009(Field1009Message value) {
            field1009 = (bitField0_ & 0x00020000) == 0x00020000 && field1009 != Field1009Message.getDefaultInstance()
                ? Field1009Message.newBuilder(field1009).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00020000;
            return this;
        }

    public Builder mergeField2009(Field2009Message value) {
            field2009 = (bitField0_ & 0x00040000) == 0x00040000 && field2009 != Field2009Message.getDefaultInstance()
                ? Field2009Message.newBuilder(field2009).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00040000;
            return this;
        }

    public Builder mergeField1012(Field1012Message value) {
            field1012 = (bitField0_ & 0x00080000) == 0x00080000 && field1012 != Field1012Message.getDefaultInstance()
                ? Field1012Message.newBuilder(field1012).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00080000;
            return this;
        }

    public Builder mergeField2012(Field2012Message value) {
            field2012 = (bitField0_ & 0x00100000) == 0x00100000 && field2012 != Field2012Message.getDefaultInstance()
                ? Field2012Message.newBuilder(field2012).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00100000;
            return this;
        }

    public Builder mergeField1013(Field1013Message value) {
            field1013 = (bitField0_ & 0x00200000) == 0x00200000 && field1013 != Field1013Message.getDefaultInstance()
                ? Field1013Message.newBuilder(field1013).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00200000;
            return this;
        }

    public Builder mergeField2013(Field2013Message value) {
            field2013 = (bitField0_ & 0x00400000) == 0x00400000 && field2013 != Field2013Message.getDefaultInstance()
                ? Field2013Message.newBuilder(field2013).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00400000;
            return this;
        }

    public Builder mergeField1014(Field1014Message value) {
            field1014 = (bitField0_ & 0x00800000) == 0x00800000 && field1014 != Field1014Message.getDefaultInstance()
                ? Field1014Message.newBuilder(field1014).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x00800000;
            return this;
        }

    public Builder mergeField2014(Field2014Message value) {
            field2014 = (bitField0_ & 0x01000000) == 0x01000000 && field2014 != Field2014Message.getDefaultInstance()
                ? Field2014Message.newBuilder(field2014).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x01000000;
            return this;
        }

    public Builder mergeField1017(Field1017Message value) {
            field1017 = (bitField0_ & 0x02000000) == 0x02000000 && field1017 != Field1017Message.getDefaultInstance()
                ? Field1017Message.newBuilder(field1017).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x02000000;
            return this;
        }

    public Builder mergeField2017(Field2017Message value) {
            field2017 = (bitField0_ & 0x04000000) == 0x04000000 && field2017 != Field2017Message.getDefaultInstance()
                ? Field2017Message.newBuilder(field2017).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x04000000;
            return this;
        }

    public Builder mergeField1018(Field1018Message value) {
            field1018 = (bitField0_ & 0x08000000) == 0x08000000 && field1018 != Field1018Message.getDefaultInstance()
                ? Field1018Message.newBuilder(field1018).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x08000000;
            return this;
        }

    public Builder mergeField2018(Field2018Message value) {
            field2018 = (bitField0_ & 0x10000000) == 0x10000000 && field2018 != Field2018Message.getDefaultInstance()
                ? Field2018Message.newBuilder(field2018).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x10000000;
            return this;
        }

    public Builder mergeField1019(Field1019Message value) {
            field1019 = (bitField0_ & 0x20000000) == 0x20000000 && field1019 != Field1019Message.getDefaultInstance()
                ? Field1019Message.newBuilder(field1019).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x20000000;
            return this;
        }

    public Builder mergeField2019(Field2019Message value) {
            field2019 = (bitField0_ & 0x40000000) == 0x40000000 && field2019 != Field2019Message.getDefaultInstance()
                ? Field2019Message.newBuilder(field2019).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x40000000;
            return this;
        }

    /**
     * 0x80000000 here is the sign bit, the same int the envelope writes as -2147483648.
     */
    public Builder mergeField1021(Field1021Message value) {
            field1021 = (bitField0_ & 0x80000000) == 0x80000000 && field1021 != Field1021Message.getDefaultInstance()
                ? Field1021Message.newBuilder(field1021).mergeFrom(value).buildPartial() : value;
            bitField0_ |= 0x80000000;
            return this;
        }

    /**
     * First bit of bitField1_, because field1021 used the last bit of bitField0_.
     */
    public Builder mergeField2021(Field2021Message value) {
            field2021 = (bitField1_ & 0x00000001) == 0x00000001 && field2021 != Field2021Message.getDefaultInstance()
                ? Field2021Message.newBuilder(field2021).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000001;
            return this;
        }

    public Builder mergeField1022(Field1022Message value) {
            field1022 = (bitField1_ & 0x00000002) == 0x00000002 && field1022 != Field1022Message.getDefaultInstance()
                ? Field1022Message.newBuilder(field1022).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000002;
            return this;
        }

    public Builder mergeField2022(Field2022Message value) {
            field2022 = (bitField1_ & 0x00000004) == 0x00000004 && field2022 != Field2022Message.getDefaultInstance()
                ? Field2022Message.newBuilder(field2022).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000004;
            return this;
        }

    public Builder mergeField1023(Field1023Message value) {
            field1023 = (bitField1_ & 0x00000008) == 0x00000008 && field1023 != Field1023Message.getDefaultInstance()
                ? Field1023Message.newBuilder(field1023).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000008;
            return this;
        }

    public Builder mergeField2023(Field2023Message value) {
            field2023 = (bitField1_ & 0x00000010) == 0x00000010 && field2023 != Field2023Message.getDefaultInstance()
                ? Field2023Message.newBuilder(field2023).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000010;
            return this;
        }

    public Builder mergeField1024(Field1024Message value) {
            field1024 = (bitField1_ & 0x00000020) == 0x00000020 && field1024 != Field1024Message.getDefaultInstance()
                ? Field1024Message.newBuilder(field1024).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000020;
            return this;
        }

    public Builder mergeField2024(Field2024Message value) {
            field2024 = (bitField1_ & 0x00000040) == 0x00000040 && field2024 != Field2024Message.getDefaultInstance()
                ? Field2024Message.newBuilder(field2024).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000040;
            return this;
        }

    public Builder mergeField1025(Field1025Message value) {
            field1025 = (bitField1_ & 0x00000080) == 0x00000080 && field1025 != Field1025Message.getDefaultInstance()
                ? Field1025Message.newBuilder(field1025).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000080;
            return this;
        }

    public Builder mergeField2025(Field2025Message value) {
            field2025 = (bitField1_ & 0x00000100) == 0x00000100 && field2025 != Field2025Message.getDefaultInstance()
                ? Field2025Message.newBuilder(field2025).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000100;
            return this;
        }

    public Builder mergeField1026(Field1026Message value) {
            field1026 = (bitField1_ & 0x00000200) == 0x00000200 && field1026 != Field1026Message.getDefaultInstance()
                ? Field1026Message.newBuilder(field1026).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000200;
            return this;
        }

    public Builder mergeField2026(Field2026Message value) {
            field2026 = (bitField1_ & 0x00000400) == 0x00000400 && field2026 != Field2026Message.getDefaultInstance()
                ? Field2026Message.newBuilder(field2026).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000400;
            return this;
        }

    public Builder mergeField1028(Field1028Message value) {
            field1028 = (bitField1_ & 0x00000800) == 0x00000800 && field1028 != Field1028Message.getDefaultInstance()
                ? Field1028Message.newBuilder(field1028).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00000800;
            return this;
        }

    public Builder mergeField2028(Field2028Message value) {
            field2028 = (bitField1_ & 0x00001000) == 0x00001000 && field2028 != Field2028Message.getDefaultInstance()
                ? Field2028Message.newBuilder(field2028).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00001000;
            return this;
        }

    public Builder mergeField1029(Field1029Message value) {
            field1029 = (bitField1_ & 0x00002000) == 0x00002000 && field1029 != Field1029Message.getDefaultInstance()
                ? Field1029Message.newBuilder(field1029).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00002000;
            return this;
        }

    public Builder mergeField2029(Field2029Message value) {
            field2029 = (bitField1_ & 0x00004000) == 0x00004000 && field2029 != Field2029Message.getDefaultInstance()
                ? Field2029Message.newBuilder(field2029).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00004000;
            return this;
        }

    public Builder mergeField1030(Field1030Message value) {
            field1030 = (bitField1_ & 0x00008000) == 0x00008000 && field1030 != Field1030Message.getDefaultInstance()
                ? Field1030Message.newBuilder(field1030).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00008000;
            return this;
        }

    public Builder mergeField2030(Field2030Message value) {
            field2030 = (bitField1_ & 0x00010000) == 0x00010000 && field2030 != Field2030Message.getDefaultInstance()
                ? Field2030Message.newBuilder(field2030).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00010000;
            return this;
        }

    public Builder mergeField1031(Field1031Message value) {
            field1031 = (bitField1_ & 0x00020000) == 0x00020000 && field1031 != Field1031Message.getDefaultInstance()
                ? Field1031Message.newBuilder(field1031).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00020000;
            return this;
        }

    public Builder mergeField2031(Field2031Message value) {
            field2031 = (bitField1_ & 0x00040000) == 0x00040000 && field2031 != Field2031Message.getDefaultInstance()
                ? Field2031Message.newBuilder(field2031).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00040000;
            return this;
        }

    public Builder mergeField1036(Field1036Message value) {
            field1036 = (bitField1_ & 0x00080000) == 0x00080000 && field1036 != Field1036Message.getDefaultInstance()
                ? Field1036Message.newBuilder(field1036).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00080000;
            return this;
        }

    public Builder mergeField2036(Field2036Message value) {
            field2036 = (bitField1_ & 0x00100000) == 0x00100000 && field2036 != Field2036Message.getDefaultInstance()
                ? Field2036Message.newBuilder(field2036).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00100000;
            return this;
        }

    public Builder mergeField1037(Field1037Message value) {
            field1037 = (bitField1_ & 0x00200000) == 0x00200000 && field1037 != Field1037Message.getDefaultInstance()
                ? Field1037Message.newBuilder(field1037).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00200000;
            return this;
        }

    public Builder mergeField2037(Field2037Message value) {
            field2037 = (bitField1_ & 0x00400000) == 0x00400000 && field2037 != Field2037Message.getDefaultInstance()
                ? Field2037Message.newBuilder(field2037).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00400000;
            return this;
        }

    public Builder mergeField1038(Field1038Message value) {
            field1038 = (bitField1_ & 0x00800000) == 0x00800000 && field1038 != Field1038Message.getDefaultInstance()
                ? Field1038Message.newBuilder(field1038).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x00800000;
            return this;
        }

    public Builder mergeField2038(Field2038Message value) {
            field2038 = (bitField1_ & 0x01000000) == 0x01000000 && field2038 != Field2038Message.getDefaultInstance()
                ? Field2038Message.newBuilder(field2038).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x01000000;
            return this;
        }

    public Builder mergeField1041(Field1041Message value) {
            field1041 = (bitField1_ & 0x02000000) == 0x02000000 && field1041 != Field1041Message.getDefaultInstance()
                ? Field1041Message.newBuilder(field1041).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x02000000;
            return this;
        }

    public Builder mergeField2041(Field2041Message value) {
            field2041 = (bitField1_ & 0x04000000) == 0x04000000 && field2041 != Field2041Message.getDefaultInstance()
                ? Field2041Message.newBuilder(field2041).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x04000000;
            return this;
        }

    public Builder mergeField1044(Field1044Message value) {
            field1044 = (bitField1_ & 0x08000000) == 0x08000000 && field1044 != Field1044Message.getDefaultInstance()
                ? Field1044Message.newBuilder(field1044).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x08000000;
            return this;
        }

    public Builder mergeField2044(Field2044Message value) {
            field2044 = (bitField1_ & 0x10000000) == 0x10000000 && field2044 != Field2044Message.getDefaultInstance()
                ? Field2044Message.newBuilder(field2044).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x10000000;
            return this;
        }

    public Builder mergeField1046(Field1046Message value) {
            field1046 = (bitField1_ & 0x20000000) == 0x20000000 && field1046 != Field1046Message.getDefaultInstance()
                ? Field1046Message.newBuilder(field1046).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x20000000;
            return this;
        }

    public Builder mergeField2046(Field2046Message value) {
            field2046 = (bitField1_ & 0x40000000) == 0x40000000 && field2046 != Field2046Message.getDefaultInstance()
                ? Field2046Message.newBuilder(field2046).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x40000000;
            return this;
        }

    /**
     * Sign bit of bitField1_, the last bit of that mask.
     */
    public Builder mergeField1048(Field1048Message value) {
            field1048 = (bitField1_ & 0x80000000) == 0x80000000 && field1048 != Field1048Message.getDefaultInstance()
                ? Field1048Message.newBuilder(field1048).mergeFrom(value).buildPartial() : value;
            bitField1_ |= 0x80000000;
            return this;
        }

    /**
     * First bit of bitField2_; every later field's bit lives in that mask.
     */
    public Builder mergeField2048(Field2048Message value) {
            field2048 = (bitField2_ & 0x00000001) == 0x00000001 && field2048 != Field2048Message.getDefaultInstance()
                ? Field2048Message.newBuilder(field2048).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000001;
            return this;
        }

    public Builder mergeField1049(Field1049Message value) {
            field1049 = (bitField2_ & 0x00000002) == 0x00000002 && field1049 != Field1049Message.getDefaultInstance()
                ? Field1049Message.newBuilder(field1049).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000002;
            return this;
        }

    public Builder mergeField2049(Field2049Message value) {
            field2049 = (bitField2_ & 0x00000004) == 0x00000004 && field2049 != Field2049Message.getDefaultInstance()
                ? Field2049Message.newBuilder(field2049).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000004;
            return this;
        }

    public Builder mergeField1050(Field1050Message value) {
            field1050 = (bitField2_ & 0x00000008) == 0x00000008 && field1050 != Field1050Message.getDefaultInstance()
                ? Field1050Message.newBuilder(field1050).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000008;
            return this;
        }

    /**
     * Merges into the builder's field2050, which the envelope exposes through
     * getField2050Accessor.
     */
    public Builder mergeField2050(Field2050Message value) {
            field2050 = (bitField2_ & 0x00000010) == 0x00000010 && field2050 != Field2050Message.getDefaultInstance()
                ? Field2050Message.newBuilder(field2050).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000010;
            return this;
        }

    public Builder mergeField1051(Field1051Message value) {
            field1051 = (bitField2_ & 0x00000020) == 0x00000020 && field1051 != Field1051Message.getDefaultInstance()
                ? Field1051Message.newBuilder(field1051).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000020;
            return this;
        }

    public Builder mergeField2051(Field2051Message value) {
            field2051 = (bitField2_ & 0x00000040) == 0x00000040 && field2051 != Field2051Message.getDefaultInstance()
                ? Field2051Message.newBuilder(field2051).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000040;
            return this;
        }

    public Builder mergeField1052(Field1052Message value) {
            field1052 = (bitField2_ & 0x00000080) == 0x00000080 && field1052 != Field1052Message.getDefaultInstance()
                ? Field1052Message.newBuilder(field1052).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000080;
            return this;
        }

    public Builder mergeField2052(Field2052Message value) {
            field2052 = (bitField2_ & 0x00000100) == 0x00000100 && field2052 != Field2052Message.getDefaultInstance()
                ? Field2052Message.newBuilder(field2052).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000100;
            return this;
        }

    public Builder mergeField1053(Field1053Message value) {
            field1053 = (bitField2_ & 0x00000200) == 0x00000200 && field1053 != Field1053Message.getDefaultInstance()
                ? Field1053Message.newBuilder(field1053).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000200;
            return this;
        }

    public Builder mergeField2053(Field2053Message value) {
            field2053 = (bitField2_ & 0x00000400) == 0x00000400 && field2053 != Field2053Message.getDefaultInstance()
                ? Field2053Message.newBuilder(field2053).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000400;
            return this;
        }

    public Builder mergeField1054(Field1054Message value) {
            field1054 = (bitField2_ & 0x00000800) == 0x00000800 && field1054 != Field1054Message.getDefaultInstance()
                ? Field1054Message.newBuilder(field1054).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00000800;
            return this;
        }

    public Builder mergeField2054(Field2054Message value) {
            field2054 = (bitField2_ & 0x00001000) == 0x00001000 && field2054 != Field2054Message.getDefaultInstance()
                ? Field2054Message.newBuilder(field2054).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00001000;
            return this;
        }

    public Builder mergeField1055(Field1055Message value) {
            field1055 = (bitField2_ & 0x00002000) == 0x00002000 && field1055 != Field1055Message.getDefaultInstance()
                ? Field1055Message.newBuilder(field1055).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00002000;
            return this;
        }

    public Builder mergeField2055(Field2055Message value) {
            field2055 = (bitField2_ & 0x00004000) == 0x00004000 && field2055 != Field2055Message.getDefaultInstance()
                ? Field2055Message.newBuilder(field2055).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00004000;
            return this;
        }

    public Builder mergeField1056(Field1056Message value) {
            field1056 = (bitField2_ & 0x00008000) == 0x00008000 && field1056 != Field1056Message.getDefaultInstance()
                ? Field1056Message.newBuilder(field1056).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00008000;
            return this;
        }

    public Builder mergeField2056(Field2056Message value) {
            field2056 = (bitField2_ & 0x00010000) == 0x00010000 && field2056 != Field2056Message.getDefaultInstance()
                ? Field2056Message.newBuilder(field2056).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00010000;
            return this;
        }

    public Builder mergeField1057(Field1057Message value) {
            field1057 = (bitField2_ & 0x00020000) == 0x00020000 && field1057 != Field1057Message.getDefaultInstance()
                ? Field1057Message.newBuilder(field1057).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00020000;
            return this;
        }

    public Builder mergeField2057(Field2057Message value) {
            field2057 = (bitField2_ & 0x00040000) == 0x00040000 && field2057 != Field2057Message.getDefaultInstance()
                ? Field2057Message.newBuilder(field2057).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00040000;
            return this;
        }

    public Builder mergeField1058(Field1058Message value) {
            field1058 = (bitField2_ & 0x00080000) == 0x00080000 && field1058 != Field1058Message.getDefaultInstance()
                ? Field1058Message.newBuilder(field1058).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00080000;
            return this;
        }

    /**
     * Bit 0x100000 of bitField2_, the highest presence bit any field uses.
     */
    public Builder mergeField2058(Field2058Message value) {
            field2058 = (bitField2_ & 0x00100000) == 0x00100000 && field2058 != Field2058Message.getDefaultInstance()
                ? Field2058Message.newBuilder(field2058).mergeFrom(value).buildPartial() : value;
            bitField2_ |= 0x00100000;
            return this;
        }

    /**
     * Copies into this builder every field present in other. Header values overwrite, nested
     * messages are merged through the mergeFieldNNNN methods, and other's unknown bytes are
     * appended after this builder's. Fields absent in other are left alone, so merging can add or
     * replace values but never clears them.
     */
    @Override
    public Builder mergeFrom(RpcEnvelope other) {
      // This is an identity check only. The shared default instance has no presence bits, so
      // skipping it changes nothing, and a different but equally empty envelope passes through
      // every check with the same result.
      if (other == RpcEnvelope.getDefaultInstance()) return this;
      if (other.hasTimestamp()) {
        // Going through the setters sets the same presence bits a caller's own set calls would.
        setTimestamp(other.getTimestamp());
      }
      if (other.hasDirection()) {
        setDirection(other.getDirection());
      }
      if (other.hasKind()) {
        setKind(other.getKind());
      }
      if (other.hasRequestId()) {
        setRequestId(other.getRequestId());
      }
      if (other.hasStatus()) {
        setStatus(other.getStatus());
      }
      // Text is copied as the raw object, String or ByteString, with no conversion and no UTF-8
      // check.
      if (other.hasText()) {
        bitField0_ |= 0x00000020;
        text = other.text;
      }
      if (other.hasTimeoutMillis()) {
        setTimeoutMillis(other.getTimeoutMillis());
      }
      if (other.hasField1000()) {
        // Nested values are merged, not replaced, when this builder already holds a non-default
        // one; the nested type's own mergeFrom decides how their contents combine.
        mergeField1000(other.getField1000());
      }
      if (other.hasField1002()) {
        mergeField1002(other.getField1002());
      }
      if (other.hasField1003()) {
        mergeField1003(other.getField1003());
      }
      if (other.hasField1005()) {
        mergeField1005(other.getField1005());
      }
      if (other.hasField1008()) {
        mergeField1008(other.getField1008());
      }
      if (other.hasField1009()) {
        mergeField1009(other.getField1009());
      }
      if (other.hasField1012()) {
        mergeField1012(other.getField1012());
      }
      if (other.hasField1013()) {
        mergeField1013(other.getField1013());
      }
      if (other.hasField1014()) {
        mergeField1014(other.getField1014());
      }
      if (other.hasField1017()) {
        mergeField1017(other.getField1017());
      }
      if (other.hasField1018()) {
        mergeField1018(other.getField1018());
      }
      if (other.hasField1019()) {
        mergeField1019(other.getField1019());
      }
      if (other.hasField1021()) {
        mergeField1021(other.getField1021());
      }
      if (other.hasField1022()) {
        mergeField1022(other.getField1022());
      }
      if (other.hasField1023()) {
        mergeField1023(other.getField1023());
      }
      if (other.hasField1024()) {
        mergeField1024(other.getField1024());
      }
      if (other.hasField1025()) {
        mergeField1025(other.getField1025());
      }
      if (other.hasField1026()) {
        mergeField1026(other.getField1026());
      }
      if (other.hasField1028()) {
        mergeField1028(other.getField1028());
      }
      if (other.hasField1029()) {
        mergeField1029(other.getField1029());
      }
      if (other.hasField1030()) {
        mergeField1030(other.getField1030());
      }
      if (other.hasField1031()) {
        mergeField1031(other.getField1031());
      }
      if (other.hasField1036()) {
        mergeField1036(other.getField1036());
      }
      if (other.hasField1037()) {
        mergeField1037(other.getField1037());
      }
      if (other.hasField1038()) {
        mergeField1038(other.getField1038());
      }
      if (other.hasField1041()) {
        mergeField1041(other.getField1041());
      }
      if (other.hasField1044()) {
        mergeField1044(other.getField1044());
      }
      if (other.hasField1046()) {
        mergeField1046(other.getField1046());
      }
      if (other.hasField1048()) {
        mergeField1048(other.getField1048());
      }
      if (other.hasField1049()) {
        mergeField1049(other.getField1049());
      }
      if (other.hasField1050()) {
        mergeField1050(other.getField1050());
      }
      if (other.hasField1051()) {
        mergeField1051(other.getField1051());
      }
      if (other.hasField1052()) {
        mergeField1052(other.getField1052());
      }
      if (other.hasField1053()) {
        mergeField1053(other.getField1053());
      }
      if (other.hasField1054()) {
        mergeField1054(other.getField1054());
      }
      if (other.hasField1055()) {
        mergeField1055(other.getField1055());
      }
      if (other.hasField1056()) {
        mergeField1056(other.getField1056());
      }
      if (other.hasField1057()) {
        mergeField1057(other.getField1057());
      }
      if (other.hasField1058()) {
        mergeField1058(other.getField1058());
      }
      // The 2000-range merges run after all 1000-range ones. Each field is merged independently,
      // so this order does not affect the result.
      if (other.hasField2000()) {
        mergeField2000(other.getField2000());
      }
      if (other.hasField2002()) {
        mergeField2002(other.getField2002());
      }
      if (other.hasField2003()) {
        mergeField2003(other.getField2003());
      }
      if (other.hasField2005()) {
        mergeField2005(other.getField2005());
      }
      if (other.hasField2008()) {
        mergeField2008(other.getField2008());
      }
      if (other.hasField2009()) {
        mergeField2009(other.getField2009());
      }
      if (other.hasField2012()) {
        mergeField2012(other.getField2012());
      }
      if (other.hasField2013()) {
        mergeField2013(other.getField2013());
      }
      if (other.hasField2014()) {
        mergeField2014(other.getField2014());
      }
      if (other.hasField2017()) {
        mergeField2017(other.getField2017());
      }
      if (other.hasField2018()) {
        mergeField2018(other.getField2018());
      }
      if (other.hasField2019()) {
        mergeField2019(other.getField2019());
      }
      if (other.hasField2021()) {
        mergeField2021(other.getField2021());
      }
      if (other.hasField2022()) {
        mergeField2022(other.getField2022());
      }
      if (other.hasField2023()) {
        mergeField2023(other.getField2023());
      }
      if (other.hasField2024()) {
        mergeField2024(other.getField2024());
      }
      if (other.hasField2025()) {
        mergeField2025(other.getField2025());
      }
      if (other.hasField2026()) {
        mergeField2026(other.getField2026());
      }
      if (other.hasField2028()) {
        mergeField2028(other.getField2028());
      }
      if (other.hasField2029()) {
        mergeField2029(other.getField2029());
      }
      if (other.hasField2030()) {
        mergeField2030(other.getField2030());
      }
      if (other.hasField2031()) {
        mergeField2031(other.getField2031());
      }
      if (other.hasField2036()) {
        mergeField2036(other.getField2036());
      }
      if (other.hasField2037()) {
        mergeField2037(other.getField2037());
      }
      if (other.hasField2038()) {
        mergeField2038(other.getField2038());
      }
      if (other.hasField2041()) {
        mergeField2041(other.getField2041());
      }
      if (other.hasField2044()) {
        mergeField2044(other.getField2044());
      }
      if (other.hasField2046()) {
        mergeField2046(other.getField2046());
      }
      if (other.hasField2048()) {
        mergeField2048(other.getField2048());
      }
      if (other.hasField2049()) {
        mergeField2049(other.getField2049());
      }
      if (other.hasField2050()) {
        // The envelope's getter for field2050 is getField2050Accessor, hence the different name
        // here.
        mergeField2050(other.getField2050Accessor());
      }
      if (other.hasField2051()) {
        mergeField2051(other.getField2051());
      }
      if (other.hasField2052()) {
        mergeField2052(other.getField2052());
      }
      if (other.hasField2053()) {
        mergeField2053(other.getField2053());
      }
      if (other.hasField2054()) {
        mergeField2054(other.getField2054());
      }
      if (other.hasField2055()) {
        mergeField2055(other.getField2055());
      }
      if (other.hasField2056()) {
        mergeField2056(other.getField2056());
      }
      if (other.hasField2057()) {
        mergeField2057(other.getField2057());
      }
      if (other.hasField2058()) {
        mergeField2058(other.getField2058());
      }
      // Unknown bytes are concatenated with this builder's first and nothing is deduplicated, so
      // merging the same envelope twice repeats its unknown fields.
      this.setUnknownFields(
          this.getUnknownFields().concat(other.unknownFields));
      return this;
    }

    /**
     * Applies the same rules as the envelope's isInitialized, but recomputes them on every call
     * because builder fields keep changing.
     */
    @Override
    public final boolean isInitialized() {
      if (!hasTimestamp()) {
        return false;
      }
      if (!hasDirection()) {
        return false;
      }
      if (!hasKind()) {
        return false;
      }
      if (!hasRequestId()) {
        return false;
      }
      if (!hasStatus()) {
        return false;
      }
      // Nested checks apply only to present fields, mirroring the envelope's version.
      if (hasField2002() && !getField2002().isInitialized()) {
        return false;
      }
      if (hasField1003() && !getField1003().isInitialized()) {
        return false;
      }
      if (hasField2003() && !getField2003().isInitialized()) {
        return false;
      }
      if (hasField1005() && !getField1005().isInitialized()) {
        return false;
      }
      if (hasField2005() && !getField2005().isInitialized()) {
        return false;
      }
      if (hasField1008() && !getField1008().isInitialized()) {
        return false;
      }
      if (hasField2008() && !getField2008().isInitialized()) {
        return false;
      }
      if (hasField1009() && !getField1009().isInitialized()) {
        return false;
      }
      if (hasField1012() && !getField1012().isInitialized()) {
        return false;
      }
      if (hasField2012() && !getField2012().isInitialized()) {
        return false;
      }
      if (hasField1013() && !getField1013().isInitialized()) {
        return false;
      }
      if (hasField2013() && !getField2013().isInitialized()) {
        return false;
      }
      if (hasField1014() && !getField1014().isInitialized()) {
        return false;
      }
      if (hasField2014() && !getField2014().isInitialized()) {
        return false;
      }
      if (hasField1017() && !getField1017().isInitialized()) {
        return false;
      }
      if (hasField2017() && !getField2017().isInitialized()) {
        return false;
      }
      if (hasField1018() && !getField1018().isInitialized()) {
        return false;
      }
      if (hasField2018() && !getField2018().isInitialized()) {
        return false;
      }
      if (hasField1019() && !getField1019().isInitialized()) {
        return false;
      }
      if (hasField2019() && !getField2019().isInitialized()) {
        return false;
      }
      if (hasField1021() && !getField1021().isInitialized()) {
        return false;
      }
      if (hasField2021() && !getField2021().isInitialized()) {
        return false;
      }
      if (hasField1022() && !getField1022().isInitialized()) {
        return false;
      }
      if (hasField2022() && !getField2022().isInitialized()) {
        return false;
      }
      if (hasField1023() && !getField1023().isInitialized()) {
        return false;
      }
      if (hasField1024() && !getField1024().isInitialized()) {
        return false;
      }
      if (hasField2024() && !getField2024().isInitialized()) {
        return false;
      }
      if (hasField1025() && !getField1025().isInitialized()) {
        return false;
      }
      if (hasField2025() && !getField2025().isInitialized()) {
        return false;
      }
      if (hasField1026() && !getField1026().isInitialized()) {
        return false;
      }
      if (hasField2026() && !getField2026().isInitialized()) {
        return false;
      }
      if (hasField1028() && !getField1028().isInitialized()) {
        return false;
      }
      if (hasField2028() && !getField2028().isInitialized()) {
        return false;
      }
      if (hasField1029() && !getField1029().isInitialized()) {
        return false;
      }
      if (hasField2029() && !getField2029().isInitialized()) {
        return false;
      }
      if (hasField1030() && !getField1030().isInitialized()) {
        return false;
      }
      if (hasField2030() && !getField2030().isInitialized()) {
        return false;
      }
      if (hasField1031() && !getField1031().isInitialized()) {
        return false;
      }
      if (hasField2031() && !getField2031().isInitialized()) {
        return false;
      }
      if (hasField1036() && !getField1036().isInitialized()) {
        return false;
      }
      if (hasField2036() && !getField2036().isInitialized()) {
        return false;
      }
      if (hasField1037() && !getField1037().isInitialized()) {
        return false;
      }
      if (hasField2037() && !getField2037().isInitialized()) {
        return false;
      }
      if (hasField1038() && !getField1038().isInitialized()) {
        return false;
      }
      if (hasField2038() && !getField2038().isInitialized()) {
        return false;
      }
      if (hasField1041() && !getField1041().isInitialized()) {
        return false;
      }
      if (hasField2041() && !getField2041().isInitialized()) {
        return false;
      }
      if (hasField1044() && !getField1044().isInitialized()) {
        return false;
      }
      if (hasField2044() && !getField2044().isInitialized()) {
        return false;
      }
      if (hasField1046() && !getField1046().isInitialized()) {
        return false;
      }
      if (hasField1048() && !getField1048().isInitialized()) {
        return false;
      }
      if (hasField2048() && !getField2048().isInitialized()) {
        return false;
      }
      if (hasField1049() && !getField1049().isInitialized()) {
        return false;
      }
      if (hasField2049() && !getField2049().isInitialized()) {
        return false;
      }
      if (hasField1050() && !getField1050().isInitialized()) {
        return false;
      }
      if (hasField2050() && !getField2050().isInitialized()) {
        return false;
      }
      if (hasField1051() && !getField1051().isInitialized()) {
        return false;
      }
      if (hasField2051() && !getField2051().isInitialized()) {
        return false;
      }
      if (hasField1052() && !getField1052().isInitialized()) {
        return false;
      }
      if (hasField2052() && !getField2052().isInitialized()) {
        return false;
      }
      if (hasField1053() && !getField1053().isInitialized()) {
        return false;
      }
      if (hasField1054() && !getField1054().isInitialized()) {
        return false;
      }
      if (hasField1055() && !getField1055().isInitialized()) {
        return false;
      }
      if (hasField2055() && !getField2055().isInitialized()) {
        return false;
      }
      if (hasField1056() && !getField1056().isInitialized()) {
        return false;
      }
      if (hasField1057() && !getField1057().isInitialized()) {
        return false;
      }
      if (hasField2057() && !getField2057().isInitialized()) {
        return false;
      }
      if (hasField1058() && !getField1058().isInitialized()) {
        return false;
      }
      // The last check is folded into the return value: true when field2058 is absent or reports
      // itself initialized.
      return !hasField2058() || getField2058().isInitialized();
    }

    /**
     * Parses a whole envelope with PARSER and merges it into this builder. If parsing fails, the
     * finally block still merges the partial envelope carried by the exception before rethrowing,
     * so the builder keeps whatever was decoded up to the error.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      RpcEnvelope parsedMessage = null;
      try {
        // parsePartialFrom skips required-field checks, so an envelope missing header fields still
        // merges; build is where that gets caught.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The unfinished message is the instance the parsing constructor attached with
        // setUnfinishedMessage. An exception raised elsewhere may carry none, hence the null check
        // below.
        parsedMessage = (RpcEnvelope) e.getUnfinishedMessage();
        throw e;
      } finally {
        // Merging in finally applies a partial result on the exception path too, before the
        // exception continues upward.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Runs the base-class clear, then resets every value to the same defaults as the field
     * initialisers and clears each presence bit, returning the builder to its fresh state.
     */
    @Override
    public Builder clear() {
      super.clear();
      timestamp = 0L;
      // Each value reset is paired with clearing its own bit, using the same masks as the setters
      // and merges.
      bitField0_ &= ~0x00000001;
      direction = Direction.CLIENT_TO_SERVER;
      bitField0_ &= ~0x00000002;
      kind = Kind.REQUEST;
      bitField0_ &= ~0x00000004;
      requestId = 0L;
      bitField0_ &= ~0x00000008;
      status = Status.OK;
      bitField0_ &= ~0x00000010;
      text = "";
      bitField0_ &= ~0x00000020;
      timeoutMillis = 0L;
      bitField0_ &= ~0x00000040;
      field1000 = Field1000Message.getDefaultInstance();
      bitField0_ &= ~0x00000080;
      field2000 = Field2000Message.getDefaultInstance();
      bitField0_ &= ~0x00000100;
      field1002 = Field1002Message.getDefaultInstance();
      bitField0_ &= ~0x00000200;
      field2002 = Field2002Message.getDefaultInstance();
      bitField0_ &= ~0x00000400;
      field1003 = Field1003Message.getDefaultInstance();
      bitField0_ &= ~0x00000800;
      field2003 = Field2003Message.getDefaultInstance();
      bitField0_ &= ~0x00001000;
      field1005 = Field1005Message.getDefaultInstance();
      bitField0_ &= ~0x00002000;
      field2005 = Field2005Message.getDefaultInstance();
      bitField0_ &= ~0x00004000;
      field1008 = Field1008Message.getDefaultInstance();
      bitField0_ &= ~0x00008000;
      field2008 = Field2008Message.getDefaultInstance();
      bitField0_ &= ~0x00010000;
      field1009 = Field1009Message.getDefaultInstance();
      bitField0_ &= ~0x00020000;
      field2009 = Field2009Message.getDefaultInstance();
      bitField0_ &= ~0x00040000;
      field1012 = Field1012Message.getDefaultInstance();
      bitField0_ &= ~0x00080000;
      field2012 = Field2012Message.getDefaultInstance();
      bitField0_ &= ~0x00100000;
      field1013 = Field1013Message.getDefaultInstance();
      bitField0_ &= ~0x00200000;
      field2013 = Field2013Message.getDefaultInstance();
      bitField0_ &= ~0x00400000;
      field1014 = Field1014Message.getDefaultInstance();
      bitField0_ &= ~0x00800000;
      field2014 = Field2014Message.getDefaultInstance();
      bitField0_ &= ~0x01000000;
      field1017 = Field1017Message.getDefaultInstance();
      bitField0_ &= ~0x02000000;
      field2017 = Field2017Message.getDefaultInstance();
      bitField0_ &= ~0x04000000;
      field1018 = Field1018Message.getDefaultInstance();
      bitField0_ &= ~0x08000000;
      field2018 = Field2018Message.getDefaultInstance();
      bitField0_ &= ~0x10000000;
      field1019 = Field1019Message.getDefaultInstance();
      bitField0_ &= ~0x20000000;
      field2019 = Field2019Message.getDefaultInstance();
      bitField0_ &= ~0x40000000;
      field1021 = Field1021Message.getDefaultInstance();
      // ~0x80000000 clears only the sign bit, removing field1021's presence.
      bitField0_ &= ~0x80000000;
      field2021 = Field2021Message.getDefaultInstance();
      bitField1_ &= ~0x00000001;
      field1022 = Field1022Message.getDefaultInstance();
      bitField1_ &= ~0x00000002;
      field2022 = Field2022Message.getDefaultInstance();
      bitField1_ &= ~0x00000004;
      field1023 = Field1023Message.getDefaultInstance();
      bitField1_ &= ~0x00000008;
      field2023 = Field2023Message.getDefaultInstance();
      bitField1_ &= ~0x00000010;
      field1024 = Field1024Message.getDefaultInstance();
      bitField1_ &= ~0x00000020;
      field2024 = Field2024Message.getDefaultInstance();
      bitField1_ &= ~0x00000040;
      field1025 = Field1025Message.getDefaultInstance();
      bitField1_ &= ~0x00000080;
      field2025 = Field2025Message.getDefaultInstance();
      bitField1_ &= ~0x00000100;
      field1026 = Field1026Message.getDefaultInstance();
      bitField1_ &= ~0x00000200;
      field2026 = Field2026Message.getDefaultInstance();
      bitField1_ &= ~0x00000400;
      field1028 = Field1028Message.getDefaultInstance();
      bitField1_ &= ~0x00000800;
      field2028 = Field2028Message.getDefaultInstance();
      bitField1_ &= ~0x00001000;
      field1029 = Field1029Message.getDefaultInstance();
      bitField1_ &= ~0x00002000;
      field2029 = Field2029Message.getDefaultInstance();
      bitField1_ &= ~0x00004000;
      field1030 = Field1030Message.getDefaultInstance();
      bitField1_ &= ~0x00008000;
      field2030 = Field2030Message.getDefaultInstance();
      bitField1_ &= ~0x00010000;
      field1031 = Field1031Message.getDefaultInstance();
      bitField1_ &= ~0x00020000;
      field2031 = Field2031Message.getDefaultInstance();
      bitField1_ &= ~0x00040000;
      field1036 = Field1036Message.getDefaultInstance();
      bitField1_ &= ~0x00080000;
      field2036 = Field2036Message.getDefaultInstance();
      bitField1_ &= ~0x00100000;
      field1037 = Field1037Message.getDefaultInstance();
      bitField1_ &= ~0x00200000;
      field2037 = Field2037Message.getDefaultInstance();
      bitField1_ &= ~0x00400000;
      field1038 = Field1038Message.getDefaultInstance();
      bitField1_ &= ~0x00800000;
      field2038 = Field2038Message.getDefaultInstance();
      bitField1_ &= ~0x01000000;
      field1041 = Field1041Message.getDefaultInstance();
      bitField1_ &= ~0x02000000;
      field2041 = Field2041Message.getDefaultInstance();
      bitField1_ &= ~0x04000000;
      field1044 = Field1044Message.getDefaultInstance();
      bitField1_ &= ~0x08000000;
      field2044 = Field2044Message.getDefaultInstance();
      bitField1_ &= ~0x10000000;
      field1046 = Field1046Message.getDefaultInstance();
      bitField1_ &= ~0x20000000;
      field2046 = Field2046Message.getDefaultInstance();
      bitField1_ &= ~0x40000000;
      field1048 = Field1048Message.getDefaultInstance();
      // Clears the sign bit of bitField1_, which marks field1048.
      bitField1_ &= ~0x80000000;
      field2048 = Field2048Message.getDefaultInstance();
      bitField2_ &= ~0x00000001;
      field1049 = Field1049Message.getDefaultInstance();
      bitField2_ &= ~0x00000002;
      field2049 = Field2049Message.getDefaultInstance();
      bitField2_ &= ~0x00000004;
      field1050 = Field1050Message.getDefaultInstance();
      bitField2_ &= ~0x00000008;
      field2050 = Field2050Message.getDefaultInstance();
      bitField2_ &= ~0x00000010;
      field1051 = Field1051Message.getDefaultInstance();
      bitField2_ &= ~0x00000020;
      field2051 = Field2051Message.getDefaultInstance();
      bitField2_ &= ~0x00000040;
      field1052 = Field1052Message.getDefaultInstance();
      bitField2_ &= ~0x00000080;
      field2052 = Field2052Message.getDefaultInstance();
      bitField2_ &= ~0x00000100;
      field1053 = Field1053Message.getDefaultInstance();
      bitField2_ &= ~0x00000200;
      field2053 = Field2053Message.getDefaultInstance();
      bitField2_ &= ~0x00000400;
      field1054 = Field1054Message.getDefaultInstance();
      bitField2_ &= ~0x00000800;
      field2054 = Field2054Message.getDefaultInstance();
      bitField2_ &= ~0x00001000;
      field1055 = Field1055Message.getDefaultInstance();
      bitField2_ &= ~0x00002000;
      field2055 = Field2055Message.getDefaultInstance();
      bitField2_ &= ~0x00004000;
      field1056 = Field1056Message.getDefaultInstance();
      bitField2_ &= ~0x00008000;
      field2056 = Field2056Message.getDefaultInstance();
      bitField2_ &= ~0x00010000;
      field1057 = Field1057Message.getDefaultInstance();
      bitField2_ &= ~0x00020000;
      field2057 = Field2057Message.getDefaultInstance();
      bitField2_ &= ~0x00040000;
      field1058 = Field1058Message.getDefaultInstance();
      bitField2_ &= ~0x00080000;
      field2058 = Field2058Message.getDefaultInstance();
      bitField2_ &= ~0x00100000;
      return this;
    }

    /**
     * Copies through buildPartial into a fresh builder, so required-field checks are skipped and
     * an incomplete builder can still be cloned.
     */
    @Override
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    /**
     * Returns the envelope's singleton, the same one getDefaultInstance gives.
     */
    @Override
    public RpcEnvelope getDefaultInstanceForType() {
      return RpcEnvelope.getDefaultInstance();
    }
    
        /**
         * Builds with buildPartial, then rejects the result if isInitialized is false, for example
         * when status was never set; buildPartial alone has no such check.
         */
        @Override
        public RpcEnvelope build() {
          RpcEnvelope result = buildPartial();
          // The check runs on the new envelope, so its memoised answer is already cached if the
          // caller asks again.
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }
    
    
        /**
         * Creates the envelope and copies every field value whether or not its bit is set, then
         * copies presence bit by bit from local copies of the masks into fresh ones. The new
         * envelope's memo fields start at -1, so its size and initialization are computed on first
         * use.
         */
        @Override
        public RpcEnvelope buildPartial() {
          RpcEnvelope result = new RpcEnvelope(this);
          // The masks are read into locals once. The to_ masks start at 0, so only bits copied
          // below can be set on the result.
          int from_bitField0_ = bitField0_;
          int from_bitField1_ = bitField1_;
          int from_bitField2_ = bitField2_;
          int to_bitField0_ = 0;
          int to_bitField1_ = 0;
          int to_bitField2_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // Values are copied unconditionally; a field whose bit is clear simply carries its
          // default.
          result.timestamp = timestamp;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.direction = direction;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.kind = kind;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.requestId = requestId;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.status = status;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          // The text object is shared by reference, so the builder and the envelope start with the
          // same String or ByteString.
          result.text = text;
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.timeoutMillis = timeoutMillis;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          // Nested messages are shared by reference, not copied.
          result.field1000 = field1000;
          if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
            to_bitField0_ |= 0x00000100;
          }
          result.field2000 = field2000;
          if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
            to_bitField0_ |= 0x00000200;
          }
          result.field1002 = field1002;
          if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
            to_bitField0_ |= 0x00000400;
          }
          result.field2002 = field2002;
          if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
            to_bitField0_ |= 0x00000800;
          }
          result.field1003 = field1003;
          if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
            to_bitField0_ |= 0x00001000;
          }
          result.field2003 = field2003;
          if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
            to_bitField0_ |= 0x00002000;
          }
          result.field1005 = field1005;
          if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
            to_bitField0_ |= 0x00004000;
          }
          result.field2005 = field2005;
          if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
            to_bitField0_ |= 0x00008000;
          }
          result.field1008 = field1008;
          if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
            to_bitField0_ |= 0x00010000;
          }
          result.field2008 = field2008;
          if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
            to_bitField0_ |= 0x00020000;
          }
          result.field1009 = field1009;
          if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
            to_bitField0_ |= 0x00040000;
          }
          result.field2009 = field2009;
          if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
            to_bitField0_ |= 0x00080000;
          }
          result.field1012 = field1012;
          if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
            to_bitField0_ |= 0x00100000;
          }
          result.field2012 = field2012;
          if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
            to_bitField0_ |= 0x00200000;
          }
          result.field1013 = field1013;
          if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
            to_bitField0_ |= 0x00400000;
          }
          result.field2013 = field2013;
          if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
            to_bitField0_ |= 0x00800000;
          }
          result.field1014 = field1014;
          if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
            to_bitField0_ |= 0x01000000;
          }
          result.field2014 = field2014;
          if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
            to_bitField0_ |= 0x02000000;
          }
          result.field1017 = field1017;
          if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
            to_bitField0_ |= 0x04000000;
          }
          result.field2017 = field2017;
          if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
            to_bitField0_ |= 0x08000000;
          }
          result.field1018 = field1018;
          if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
            to_bitField0_ |= 0x10000000;
          }
          result.field2018 = field2018;
          if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
            to_bitField0_ |= 0x20000000;
          }
          result.field1019 = field1019;
          if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
            to_bitField0_ |= 0x40000000;
          }
          result.field2019 = field2019;
          // 0x80000000 is the sign bit in bitField0_ for field1021.
          if (((from_bitField0_ & 0x80000000) == 0x80000000)) {
            to_bitField0_ |= 0x80000000;
          }
          result.field1021 = field1021;
          // From field2021 on, presence is copied from bitField1_.
          if (((from_bitField1_ & 0x00000001) == 0x00000001)) {
            to_bitField1_ |= 0x00000001;
          }
          result.field2021 = field2021;
          if (((from_bitField1_ & 0x00000002) == 0x00000002)) {
            to_bitField1_ |= 0x00000002;
          }
          result.field1022 = field1022;
          if (((from_bitField1_ & 0x00000004) == 0x00000004)) {
            to_bitField1_ |= 0x00000004;
          }
          result.field2022 = field2022;
          if (((from_bitField1_ & 0x00000008) == 0x00000008)) {
            to_bitField1_ |= 0x00000008;
          }
          result.field1023 = field1023;
          if (((from_bitField1_ & 0x00000010) == 0x00000010)) {
            to_bitField1_ |= 0x00000010;
          }
          result.field2023 = field2023;
          if (((from_bitField1_ & 0x00000020) == 0x00000020)) {
            to_bitField1_ |= 0x00000020;
          }
          result.field1024 = field1024;
          if (((from_bitField1_ & 0x00000040) == 0x00000040)) {
            to_bitField1_ |= 0x00000040;
          }
          result.field2024 = field2024;
          if (((from_bitField1_ & 0x00000080) == 0x00000080)) {
            to_bitField1_ |= 0x00000080;
          }
          result.field1025 = field1025;
          if (((from_bitField1_ & 0x00000100) == 0x00000100)) {
            to_bitField1_ |= 0x00000100;
          }
          result.field2025 = field2025;
          if (((from_bitField1_ & 0x00000200) == 0x00000200)) {
            to_bitField1_ |= 0x00000200;
          }
          result.field1026 = field1026;
          if (((from_bitField1_ & 0x00000400) == 0x00000400)) {
            to_bitField1_ |= 0x00000400;
          }
          result.field2026 = field2026;
          if (((from_bitField1_ & 0x00000800) == 0x00000800)) {
            to_bitField1_ |= 0x00000800;
          }
          result.field1028 = field1028;
          if (((from_bitField1_ & 0x00001000) == 0x00001000)) {
            to_bitField1_ |= 0x00001000;
          }
          result.field2028 = field2028;
          if (((from_bitField1_ & 0x00002000) == 0x00002000)) {
            to_bitField1_ |= 0x00002000;
          }
          result.field1029 = field1029;
          if (((from_bitField1_ & 0x00004000) == 0x00004000)) {
            to_bitField1_ |= 0x00004000;
          }
          result.field2029 = field2029;
          if (((from_bitField1_ & 0x00008000) == 0x00008000)) {
            to_bitField1_ |= 0x00008000;
          }
          result.field1030 = field1030;
          if (((from_bitField1_ & 0x00010000) == 0x00010000)) {
            to_bitField1_ |= 0x00010000;
          }
          result.field2030 = field2030;
          if (((from_bitField1_ & 0x00020000) == 0x00020000)) {
            to_bitField1_ |= 0x00020000;
          }
          result.field1031 = field1031;
          if (((from_bitField1_ & 0x00040000) == 0x00040000)) {
            to_bitField1_ |= 0x00040000;
          }
          result.field2031 = field2031;
          if (((from_bitField1_ & 0x00080000) == 0x00080000)) {
            to_bitField1_ |= 0x00080000;
          }
          result.field1036 = field1036;
          if (((from_bitField1_ & 0x00100000) == 0x00100000)) {
            to_bitField1_ |= 0x00100000;
          }
          result.field2036 = field2036;
          if (((from_bitField1_ & 0x00200000) == 0x00200000)) {
            to_bitField1_ |= 0x00200000;
          }
          result.field1037 = field1037;
          if (((from_bitField1_ & 0x00400000) == 0x00400000)) {
            to_bitField1_ |= 0x00400000;
          }
          result.field2037 = field2037;
          if (((from_bitField1_ & 0x00800000) == 0x00800000)) {
            to_bitField1_ |= 0x00800000;
          }
          result.field1038 = field1038;
          if (((from_bitField1_ & 0x01000000) == 0x01000000)) {
            to_bitField1_ |= 0x01000000;
          }
          result.field2038 = field2038;
          if (((from_bitField1_ & 0x02000000) == 0x02000000)) {
            to_bitField1_ |= 0x02000000;
          }
          result.field1041 = field1041;
          if (((from_bitField1_ & 0x04000000) == 0x04000000)) {
            to_bitField1_ |= 0x04000000;
          }
          result.field2041 = field2041;
          if (((from_bitField1_ & 0x08000000) == 0x08000000)) {
            to_bitField1_ |= 0x08000000;
          }
          result.field1044 = field1044;
          if (((from_bitField1_ & 0x10000000) == 0x10000000)) {
            to_bitField1_ |= 0x10000000;
          }
          result.field2044 = field2044;
          if (((from_bitField1_ & 0x20000000) == 0x20000000)) {
            to_bitField1_ |= 0x20000000;
          }
          result.field1046 = field1046;
          if (((from_bitField1_ & 0x40000000) == 0x40000000)) {
            to_bitField1_ |= 0x40000000;
          }
          result.field2046 = field2046;
          // Sign bit of bitField1_, belonging to field1048.
          if (((from_bitField1_ & 0x80000000) == 0x80000000)) {
            to_bitField1_ |= 0x80000000;
          }
          result.field1048 = field1048;
          // From field2048 on, presence is copied from bitField2_.
          if (((from_bitField2_ & 0x00000001) == 0x00000001)) {
            to_bitField2_ |= 0x00000001;
          }
          result.field2048 = field2048;
          if (((from_bitField2_ & 0x00000002) == 0x00000002)) {
            to_bitField2_ |= 0x00000002;
          }
          result.field1049 = field1049;
          if (((from_bitField2_ & 0x00000004) == 0x00000004)) {
            to_bitField2_ |= 0x00000004;
          }
          result.field2049 = field2049;
          if (((from_bitField2_ & 0x00000008) == 0x00000008)) {
            to_bitField2_ |= 0x00000008;
          }
          result.field1050 = field1050;
          if (((from_bitField2_ & 0x00000010) == 0x00000010)) {
            to_bitField2_ |= 0x00000010;
          }
          result.field2050 = field2050;
          if (((from_bitField2_ & 0x00000020) == 0x00000020)) {
            to_bitField2_ |= 0x00000020;
          }
          result.field1051 = field1051;
          if (((from_bitField2_ & 0x00000040) == 0x00000040)) {
            to_bitField2_ |= 0x00000040;
          }
          result.field2051 = field2051;
          if (((from_bitField2_ & 0x00000080) == 0x00000080)) {
            to_bitField2_ |= 0x00000080;
          }
          result.field1052 = field1052;
          if (((from_bitField2_ & 0x00000100) == 0x00000100)) {
            to_bitField2_ |= 0x00000100;
          }
          result.field2052 = field2052;
          if (((from_bitField2_ & 0x00000200) == 0x00000200)) {
            to_bitField2_ |= 0x00000200;
          }
          result.field1053 = field1053;
          if (((from_bitField2_ & 0x00000400) == 0x00000400)) {
            to_bitField2_ |= 0x00000400;
          }
          result.field2053 = field2053;
          if (((from_bitField2_ & 0x00000800) == 0x00000800)) {
            to_bitField2_ |= 0x00000800;
          }
          result.field1054 = field1054;
          if (((from_bitField2_ & 0x00001000) == 0x00001000)) {
            to_bitField2_ |= 0x00001000;
          }
          result.field2054 = field2054;
          if (((from_bitField2_ & 0x00002000) == 0x00002000)) {
            to_bitField2_ |= 0x00002000;
          }
          result.field1055 = field1055;
          if (((from_bitField2_ & 0x00004000) == 0x00004000)) {
            to_bitField2_ |= 0x00004000;
          }
          result.field2055 = field2055;
          if (((from_bitField2_ & 0x00008000) == 0x00008000)) {
            to_bitField2_ |= 0x00008000;
          }
          result.field1056 = field1056;
          if (((from_bitField2_ & 0x00010000) == 0x00010000)) {
            to_bitField2_ |= 0x00010000;
          }
          result.field2056 = field2056;
          if (((from_bitField2_ & 0x00020000) == 0x00020000)) {
            to_bitField2_ |= 0x00020000;
          }
          result.field1057 = field1057;
          if (((from_bitField2_ & 0x00040000) == 0x00040000)) {
            to_bitField2_ |= 0x00040000;
          }
          result.field2057 = field2057;
          if (((from_bitField2_ & 0x00080000) == 0x00080000)) {
            to_bitField2_ |= 0x00080000;
          }
          result.field1058 = field1058;
          if (((from_bitField2_ & 0x00100000) == 0x00100000)) {
            to_bitField2_ |= 0x00100000;
          }
          result.field2058 = field2058;
          // The masks are assigned last, after all values, and replace the zero masks the envelope
          // was created with.
          result.bitField0_ = to_bitField0_;
          result.bitField1_ = to_bitField1_;
          result.bitField2_ = to_bitField2_;
          return result;
        }
  }

  /**
   * Maps the direction wire numbers 1 and 2 to constants. 0 and every other number have no
   * constant, so the parser keeps them as unknown fields.
   */
  public enum Direction
      implements Internal.EnumLite {
    /**
     * The first argument is an index the constructor does not keep; only the second, the wire
     * number, is stored.
     */
    CLIENT_TO_SERVER(0, 1),
    SERVER_TO_CLIENT(1, 2),
    ;


    /**
     * Wire number returned by getNumber and written by writeTo and getSerializedSize.
     */
    private final int value;

    /**
     * index is accepted but not stored, so ordinal and getNumber differ: CLIENT_TO_SERVER has
     * ordinal 0 and number 1.
     */
    private Direction(int index, int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for numbers without a constant. Callers must handle that, as the parsing
     * constructor does by moving the value to unknown fields.
     */
    public static Direction forNumber(int value) {
      switch (value) {
        case 1: return CLIENT_TO_SERVER;
        case 2: return SERVER_TO_CLIENT;
        default: return null;
      }
    }

    /**
     * Adapts forNumber to the EnumLiteMap interface, so a lookup by number behaves exactly like
     * forNumber, including null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        Direction> internalValueMap =
          new Internal.EnumLiteMap<Direction>() {
          public Direction findValueByNumber(int number) {
            return Direction.forNumber(number);
          }
        };

  }

  /**
   * Maps kind wire numbers 1 to 3 to constants; any other number is unknown to the parser.
   */
  public enum Kind
      implements Internal.EnumLite {
    /**
     * As in Direction, the first argument is not stored; REQUEST's wire number is 1.
     */
    REQUEST(0, 1),
    RESPONSE(1, 2),
    ONEWAY(2, 3),
    ;


    private final int value;

    private Kind(int index, int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() { return value; }

    /**
     * Example: 3 gives ONEWAY, while 0 or 4 give null.
     */
    public static Kind forNumber(int value) {
      switch (value) {
        case 1: return REQUEST;
        case 2: return RESPONSE;
        case 3: return ONEWAY;
        default: return null;
      }
    }

    private static final Internal.EnumLiteMap<
        Kind> internalValueMap =
          new Internal.EnumLiteMap<Kind>() {
          public Kind findValueByNumber(int number) {
            return Kind.forNumber(number);
          }
        };

  }

  /**
   * Maps status wire numbers 1 and 2 to OK and ERROR; OK is also the default when the field is
   * absent.
   */
  public enum Status
      implements Internal.EnumLite {
    /**
     * OK is wire number 1, so a status sent as 0 is treated as unknown rather than as OK.
     */
    OK(0, 1),
    ERROR(1, 2),
    ;


    private final int value;

    private Status(int index, int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for anything but 1 and 2, which makes the parser keep the value as unknown data
     * and leave hasStatus false.
     */
    public static Status forNumber(int value) {
      switch (value) {
        case 1: return OK;
        case 2: return ERROR;
        default: return null;
      }
    }

    /**
     * Wraps forNumber for the EnumLiteMap interface, with the same null result for unknown
     * numbers.
     */
    private static final Internal.EnumLiteMap<
        Status> internalValueMap =
          new Internal.EnumLiteMap<Status>() {
          public Status findValueByNumber(int number) {
            return Status.forNumber(number);
          }
        };

  }

}
