/*
 * Holds a chat message header of twelve fields (three strings, a uint32, five int64 values, an
 * enum and two booleans) as an immutable protobuf message, with a mutable Builder that assembles
 * it. Bytes come in through the static parseFrom overloads, which all go to PARSER; PARSER calls
 * the private stream constructor, which reads tag by tag into the fields and keeps unrecognized
 * tags in unknownFields. Output goes through writeTo and getSerializedSize, and both skip any
 * field still at its empty, zero or false value, so after a round trip such a value cannot be told
 * apart from an absent one. New messages come from newBuilder or toBuilder, are filled by the
 * Builder setters or mergeFrom, and are frozen by build or buildPartial, which copy each Builder
 * field into a fresh instance. Each string field is held as either a String or a ByteString and is
 * converted to the other form on first access.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code IMMsgHeader}
 */
public  final class IMMsgHeader extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:IMMsgHeader)
        IMMsgHeaderOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgHeader.newBuilder() to construct.
  private IMMsgHeader(GeneratedMessageV3.Builder<?> builder) {
    // Only Builder.buildPartial calls this, and it assigns every field right afterwards. The
    // superclass constructor takes over the builder's unknown fields.
    super(builder);
  }
  /**
   * Sets the starting state for the default instance, for newInstance and for the parsing
   * constructor. Numeric and boolean fields rely on Java's zero initialization. fromSide starts at
   * number 0, the same value that Builder.clear and mergeFrom treat as unset.
   */
  private IMMsgHeader() {
    sessionId_ = "";
    globalMsgId_ = "";
    uuid_ = "";
    fromSide_ = 0;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Library hook for creating an empty instance. It returns a new default-valued message, not
    // DEFAULT_INSTANCE.
    return new IMMsgHeader();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds the tags the parsing constructor did not recognize. writeTo emits them again after the
    // known fields.
    return this.unknownFields;
  }
  private IMMsgHeader(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-arg constructor first, so any field missing from the input keeps its empty or
    // zero default.
    this();
    // A registry is required even though this message reads no extensions. A null registry is
    // rejected before any input is consumed.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects the unrecognized fields while the loop runs. It becomes this.unknownFields in the
    // finally block.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is (field number << 3) | wire type. readTag returns 0 at the end of input, and
        // case 0 then ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited string.
          // readStringRequireUtf8 throws on malformed UTF-8. If the same tag appears twice, the
          // later value overwrites the earlier one.
          case 10: {
            sessionId_ = input.readStringRequireUtf8();
            break;
          }
          case 18: {
            globalMsgId_ = input.readStringRequireUtf8();
            break;
          }
          // Tag 24 is field 3 as a varint (3 << 3 | 0). The uint32 lands in a Java int, so values
          // above 2147483647 read as negative; for example, 4294967295 becomes -1.
          case 24: {
            sessionMsgId_ = input.readUInt32();
            break;
          }
          // Tag 32 is field 4 as a varint. Negative send times arrive as ten-byte varints and
          // decode back to the same long.
          case 32: {
            sendTime_ = input.readInt64();
            break;
          }
          case 42: {
            uuid_ = input.readStringRequireUtf8();
            break;
          }
          // Tag 48 is field 6. readEnum returns the raw number without checking it against
          // IMFROMSIDE, so unknown numbers are stored as they are and show up as UNRECOGNIZED
          // through getFromSide.
          case 48: {
            fromSide_ = input.readEnum();
            break;
          }
          case 56: {
            lowestVerAndroid_ = input.readInt64();
            break;
          }
          case 64: {
            lowestVerIOS_ = input.readInt64();
            break;
          }
          case 72: {
            highestVerAndroid_ = input.readInt64();
            break;
          }
          case 80: {
            highestVerIOS_ = input.readInt64();
            break;
          }
          // Tags 88 and 96 are fields 11 and 12 as varints. readBool treats any nonzero varint as
          // true.
          case 88: {
            isToPopupNotice_ = input.readBool();
            break;
          }
          case 96: {
            isToShowXingeCfg_ = input.readBool();
            break;
          }
          // Covers unrecognized field numbers, and also known numbers that arrive with an
          // unexpected wire type, because the switch matches the whole tag. Both go into
          // unknownFields. parseUnknownField returns false on an end-group tag, which also stops
          // the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception, so Builder.mergeFrom can still merge
      // what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain stream failures are wrapped in the protobuf exception type, with the partial message
      // attached the same way.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so a partial message attached to an exception also
      // carries the unknown fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // Returns the shared descriptor that the reflective accessors, equals fallback and hashCode
    // seed rely on.
    return com.tencent.gamehelper.ui.chat.proto.Im.internal_static_IMMsgHeader_descriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the table to this class and its Builder on first use.
    // The reflective getField and setField paths go through it.
    return com.tencent.gamehelper.ui.chat.proto.Im.internal_static_IMMsgHeader_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IMMsgHeader.class, com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.Builder.class);
  }

  /**
   * Field numbers match the numbers in the parsing switch: field 1 with wire type 2 gives tag 10.
   */
  public static final int SESSIONID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. It is volatile so that a conversion cached by one
   * thread is seen whole by others. Each getter below replaces the stored value with the form it
   * returns.
   */
  private volatile Object sessionId_;
  /**
   * <code>string sessionId = 1;</code>
   */
  public String getSessionId() {
    // After parsing, the first call decodes the UTF-8 once and caches the String. Later calls
    // return the cached String directly.
    Object ref = sessionId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      sessionId_ = s;
      return s;
    }
  }
  /**
   * <code>string sessionId = 1;</code>
   */
  public ByteString
      getSessionIdBytes() {
    // Works in the opposite direction: it encodes the String and caches the ByteString.
    // Alternating calls to getSessionId and getSessionIdBytes therefore convert on every call.
    Object ref = sessionId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      sessionId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int GLOBALMSGID_FIELD_NUMBER = 2;
  /**
   * Same dual String/ByteString storage and caching as sessionId_.
   */
  private volatile Object globalMsgId_;
  /**
   * <code>string globalMsgId = 2;</code>
   */
  public String getGlobalMsgId() {
    Object ref = globalMsgId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      globalMsgId_ = s;
      return s;
    }
  }
  /**
   * <code>string globalMsgId = 2;</code>
   */
  public ByteString
      getGlobalMsgIdBytes() {
    Object ref = globalMsgId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      globalMsgId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SESSIONMSGID_FIELD_NUMBER = 3;
  /**
   * Stored as a signed int even though the wire type is uint32. Callers that need the unsigned
   * value must widen it with Integer.toUnsignedLong; for example, -1 stands for 4294967295.
   */
  private int sessionMsgId_;
  /**
   * <code>uint32 sessionMsgId = 3;</code>
   */
  public int getSessionMsgId() {
    return sessionMsgId_;
  }

  public static final int SENDTIME_FIELD_NUMBER = 4;
  private long sendTime_;
  /**
   * <code>int64 sendTime = 4;</code>
   */
  public long getSendTime() {
    return sendTime_;
  }

  public static final int UUID_FIELD_NUMBER = 5;
  /**
   * Same dual String/ByteString storage and caching as sessionId_.
   */
  private volatile Object uuid_;
  /**
   * <code>string uuid = 5;</code>
   */
  public String getUuid() {
    Object ref = uuid_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      uuid_ = s;
      return s;
    }
  }
  /**
   * <code>string uuid = 5;</code>
   */
  public ByteString
      getUuidBytes() {
    Object ref = uuid_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      uuid_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int FROMSIDE_FIELD_NUMBER = 6;
  /**
   * The raw enum number is kept even when it matches no IMFROMSIDE constant, so unrecognized
   * values survive a parse and a re-serialize.
   */
  private int fromSide_;
  /**
   * <code>.IMFROMSIDE fromSide = 6;</code>
   */
  public int getFromSideValue() {
    return fromSide_;
  }
  /**
   * <code>.IMFROMSIDE fromSide = 6;</code>
   */
  public IMFROMSIDE getFromSide() {
    // A null from valueOf is mapped to UNRECOGNIZED instead of being returned, so this getter
    // never returns null.
    @SuppressWarnings("deprecation")
    IMFROMSIDE result = IMFROMSIDE.valueOf(fromSide_);
    return result == null ? IMFROMSIDE.UNRECOGNIZED : result;
  }

  public static final int LOWESTVERANDROID_FIELD_NUMBER = 7;
  /**
   * Nothing in this class relates the lowest and highest bounds to each other; any ordering
   * between them is left to callers.
   */
  private long lowestVerAndroid_;
  /**
   * <code>int64 lowestVerAndroid = 7;</code>
   */
  public long getLowestVerAndroid() {
    return lowestVerAndroid_;
  }

  public static final int LOWESTVERIOS_FIELD_NUMBER = 8;
  private long lowestVerIOS_;
  /**
   * <code>int64 lowestVerIOS = 8;</code>
   */
  public long getLowestVerIOS() {
    return lowestVerIOS_;
  }

  public static final int HIGHESTVERANDROID_FIELD_NUMBER = 9;
  private long highestVerAndroid_;
  /**
   * <code>int64 highestVerAndroid = 9;</code>
   */
  public long getHighestVerAndroid() {
    return highestVerAndroid_;
  }

  public static final int HIGHESTVERIOS_FIELD_NUMBER = 10;
  private long highestVerIOS_;
  /**
   * <code>int64 highestVerIOS = 10;</code>
   */
  public long getHighestVerIOS() {
    return highestVerIOS_;
  }

  public static final int ISTOPOPUPNOTICE_FIELD_NUMBER = 11;
  private boolean isToPopupNotice_;
  /**
   * <code>bool isToPopupNotice = 11;</code>
   */
  public boolean getIsToPopupNotice() {
    return isToPopupNotice_;
  }

  public static final int ISTOSHOWXINGECFG_FIELD_NUMBER = 12;
  private boolean isToShowXingeCfg_;
  /**
   * <code>bool isToShowXingeCfg = 12;</code>
   */
  public boolean getIsToShowXingeCfg() {
    return isToShowXingeCfg_;
  }

  /**
   * -1 means not yet computed, 1 means true and 0 means false. No field is required, so the first
   * call always stores 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in ascending field-number order and only when they are not at their
    // default. isStringEmpty accepts the field in either String or ByteString form.
    if (!GeneratedMessageV3.isStringEmpty(sessionId_)) {
      GeneratedMessageV3.writeString(output, 1, sessionId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(globalMsgId_)) {
      GeneratedMessageV3.writeString(output, 2, globalMsgId_);
    }
    if (sessionMsgId_ != 0) {
      // writeUInt32 encodes the int's 32 bits as unsigned, so -1 is written as the five-byte
      // varint for 4294967295.
      output.writeUInt32(3, sessionMsgId_);
    }
    if (sendTime_ != 0L) {
      // Negative int64 values take the full ten-byte varint; for example, sendTime -1 costs 11
      // bytes including its one-byte tag.
      output.writeInt64(4, sendTime_);
    }
    if (!GeneratedMessageV3.isStringEmpty(uuid_)) {
      GeneratedMessageV3.writeString(output, 5, uuid_);
    }
    // A value equal to IMFS_NONE's number is left out, just like a zero in the other numeric
    // fields.
    if (fromSide_ != IMFROMSIDE.IMFS_NONE.getNumber()) {
      output.writeEnum(6, fromSide_);
    }
    if (lowestVerAndroid_ != 0L) {
      output.writeInt64(7, lowestVerAndroid_);
    }
    if (lowestVerIOS_ != 0L) {
      output.writeInt64(8, lowestVerIOS_);
    }
    if (highestVerAndroid_ != 0L) {
      output.writeInt64(9, highestVerAndroid_);
    }
    if (highestVerIOS_ != 0L) {
      output.writeInt64(10, highestVerIOS_);
    }
    if (isToPopupNotice_ != false) {
      output.writeBool(11, isToPopupNotice_);
    }
    if (isToShowXingeCfg_ != false) {
      output.writeBool(12, isToShowXingeCfg_);
    }
    // Unknown fields are written last, after every known field, whatever their numbers.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first computation. The message never changes after it is built,
    // so the first result is cached and reused.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(sessionId_)) {
      // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for example,
      // sessionId "abc" adds 1 + 1 + 3 = 5.
      size += GeneratedMessageV3.computeStringSize(1, sessionId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(globalMsgId_)) {
      size += GeneratedMessageV3.computeStringSize(2, globalMsgId_);
    }
    if (sessionMsgId_ != 0) {
      // For example, sessionMsgId 300 adds one tag byte plus two varint bytes, for 3 in total.
      size += CodedOutputStream
        .computeUInt32Size(3, sessionMsgId_);
    }
    if (sendTime_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, sendTime_);
    }
    if (!GeneratedMessageV3.isStringEmpty(uuid_)) {
      size += GeneratedMessageV3.computeStringSize(5, uuid_);
    }
    if (fromSide_ != IMFROMSIDE.IMFS_NONE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(6, fromSide_);
    }
    if (lowestVerAndroid_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(7, lowestVerAndroid_);
    }
    if (lowestVerIOS_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(8, lowestVerIOS_);
    }
    if (highestVerAndroid_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(9, highestVerAndroid_);
    }
    if (highestVerIOS_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(10, highestVerIOS_);
    }
    if (isToPopupNotice_ != false) {
      // A true bool always costs 2 bytes: one tag byte and one value byte.
      size += CodedOutputStream
        .computeBoolSize(11, isToPopupNotice_);
    }
    if (isToShowXingeCfg_ != false) {
      size += CodedOutputStream
        .computeBoolSize(12, isToShowXingeCfg_);
    }
    // Unknown fields are included so that the total matches exactly what writeTo emits.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof com.tencent.gamehelper.ui.chat.proto.IMMsgHeader)) {
      // Messages of other types go to the superclass's descriptor-based comparison instead of
      // returning false directly.
      return super.equals(obj);
    }
    com.tencent.gamehelper.ui.chat.proto.IMMsgHeader other = (com.tencent.gamehelper.ui.chat.proto.IMMsgHeader) obj;

    // String fields are compared through the getters. These may decode and cache a ByteString on
    // either side, so a ByteString-backed message and a String-backed one with the same text
    // compare equal.
    if (!getSessionId()
        .equals(other.getSessionId())) return false;
    if (!getGlobalMsgId()
        .equals(other.getGlobalMsgId())) return false;
    if (getSessionMsgId()
        != other.getSessionMsgId()) return false;
    if (getSendTime()
        != other.getSendTime()) return false;
    if (!getUuid()
        .equals(other.getUuid())) return false;
    // Compares raw enum numbers, so two different unrecognized numbers are unequal even though
    // both read as UNRECOGNIZED.
    if (fromSide_ != other.fromSide_) return false;
    if (getLowestVerAndroid()
        != other.getLowestVerAndroid()) return false;
    if (getLowestVerIOS()
        != other.getLowestVerIOS()) return false;
    if (getHighestVerAndroid()
        != other.getHighestVerAndroid()) return false;
    if (getHighestVerIOS()
        != other.getHighestVerIOS()) return false;
    if (getIsToPopupNotice()
        != other.getIsToPopupNotice()) return false;
    if (getIsToShowXingeCfg()
        != other.getIsToShowXingeCfg()) return false;
    // Two headers whose known fields match but whose unrecognized data differs are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. A hash that really works out to 0 is recomputed on every call, but
    // the result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts from 41 and mixes in the descriptor with 19: hash = 19 * 41 + descriptorHash = 779 +
    // descriptorHash. Each field then folds in its number with 37 and its value with 53. Unknown
    // fields are added last with 29.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
    // Every field is hashed, defaults included, which keeps hashCode consistent with equals.
    hash = (53 * hash) + getSessionId().hashCode();
    hash = (37 * hash) + GLOBALMSGID_FIELD_NUMBER;
    hash = (53 * hash) + getGlobalMsgId().hashCode();
    hash = (37 * hash) + SESSIONMSGID_FIELD_NUMBER;
    hash = (53 * hash) + getSessionMsgId();
    hash = (37 * hash) + SENDTIME_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getSendTime());
    hash = (37 * hash) + UUID_FIELD_NUMBER;
    hash = (53 * hash) + getUuid().hashCode();
    hash = (37 * hash) + FROMSIDE_FIELD_NUMBER;
    hash = (53 * hash) + fromSide_;
    hash = (37 * hash) + LOWESTVERANDROID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getLowestVerAndroid());
    hash = (37 * hash) + LOWESTVERIOS_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getLowestVerIOS());
    hash = (37 * hash) + HIGHESTVERANDROID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getHighestVerAndroid());
    hash = (37 * hash) + HIGHESTVERIOS_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getHighestVerIOS());
    hash = (37 * hash) + ISTOPOPUPNOTICE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsToPopupNotice());
    hash = (37 * hash) + ISTOSHOWXINGECFG_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsToShowXingeCfg());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-based overload goes to PARSER. PARSER runs the stream constructor and then the
    // initialization check, and malformed input raises InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(InputStream input)
      throws IOException {
    // The InputStream overloads let an IOException from the stream escape unwrapped, instead of as
    // InvalidProtocolBufferException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseDelimitedFrom(InputStream input)
      throws IOException {
    // The delimited form first reads a varint length and then parses exactly that many bytes, so
    // several headers can sit back to back on one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from DEFAULT_INSTANCE takes the toBuilder shortcut, which returns an empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.tencent.gamehelper.ui.chat.proto.IMMsgHeader prototype) {
    // Only the non-default fields of the prototype are carried over, following the merge rules in
    // Builder.mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it skips the merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified through onChanged when this builder changes after being built.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgHeader}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:IMMsgHeader)
      com.tencent.gamehelper.ui.chat.proto.IMMsgHeaderOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.tencent.gamehelper.ui.chat.proto.Im.internal_static_IMMsgHeader_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.tencent.gamehelper.ui.chat.proto.Im.internal_static_IMMsgHeader_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.class, com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.Builder.class);
    }

    // Construct using com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.newBuilder()
    private Builder() {
      // maybeForceBuilderInitialization has an empty body because this message has no nested
      // message fields.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear drops the unknown fields. Each field is then reset to the same default the
      // no-arg message constructor uses.
      super.clear();
      sessionId_ = "";

      globalMsgId_ = "";

      sessionMsgId_ = 0;

      sendTime_ = 0L;

      uuid_ = "";

      fromSide_ = 0;

      lowestVerAndroid_ = 0L;

      lowestVerIOS_ = 0L;

      highestVerAndroid_ = 0L;

      highestVerIOS_ = 0L;

      isToPopupNotice_ = false;

      isToShowXingeCfg_ = false;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return com.tencent.gamehelper.ui.chat.proto.Im.internal_static_IMMsgHeader_descriptor;
    }

    @Override
    public com.tencent.gamehelper.ui.chat.proto.IMMsgHeader getDefaultInstanceForType() {
      return com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.getDefaultInstance();
    }

    @Override
    public com.tencent.gamehelper.ui.chat.proto.IMMsgHeader build() {
      // isInitialized is always true for this type, so build never throws here and behaves like
      // buildPartial.
      com.tencent.gamehelper.ui.chat.proto.IMMsgHeader result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public com.tencent.gamehelper.ui.chat.proto.IMMsgHeader buildPartial() {
      // Each field is copied by reference, and strings keep whatever String or ByteString form the
      // builder holds. Later setter calls reassign the builder's own fields, so they do not change
      // a message already built.
      com.tencent.gamehelper.ui.chat.proto.IMMsgHeader result = new com.tencent.gamehelper.ui.chat.proto.IMMsgHeader(this);
      result.sessionId_ = sessionId_;
      result.globalMsgId_ = globalMsgId_;
      result.sessionMsgId_ = sessionMsgId_;
      result.sendTime_ = sendTime_;
      result.uuid_ = uuid_;
      result.fromSide_ = fromSide_;
      result.lowestVerAndroid_ = lowestVerAndroid_;
      result.lowestVerIOS_ = lowestVerIOS_;
      result.highestVerAndroid_ = highestVerAndroid_;
      result.highestVerIOS_ = highestVerIOS_;
      result.isToPopupNotice_ = isToPopupNotice_;
      result.isToShowXingeCfg_ = isToShowXingeCfg_;
      // Marks the builder clean, so the next onChanged call notifies a parent builder again.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      // These overrides only narrow the return type to Builder for chaining. The behavior is the
      // library's descriptor-based implementation.
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A header gets the typed field-by-field merge. Any other message goes through the library's
      // reflective merge.
      if (other instanceof com.tencent.gamehelper.ui.chat.proto.IMMsgHeader) {
        return mergeFrom((com.tencent.gamehelper.ui.chat.proto.IMMsgHeader)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(com.tencent.gamehelper.ui.chat.proto.IMMsgHeader other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == com.tencent.gamehelper.ui.chat.proto.IMMsgHeader.getDefaultInstance()) return this;
      // Only non-default values in other overwrite this builder, so merging can never clear a
      // field. For example, merging sendTime 0 into a builder holding 5 leaves 5.
      if (!other.getSessionId().isEmpty()) {
        // Copies the raw stored object without converting it, so no UTF-8 decoding or encoding
        // happens during the merge.
        sessionId_ = other.sessionId_;
        onChanged();
      }
      if (!other.getGlobalMsgId().isEmpty()) {
        globalMsgId_ = other.globalMsgId_;
        onChanged();
      }
      if (other.getSessionMsgId() != 0) {
        setSessionMsgId(other.getSessionMsgId());
      }
      if (other.getSendTime() != 0L) {
        setSendTime(other.getSendTime());
      }
      if (!other.getUuid().isEmpty()) {
        uuid_ = other.uuid_;
        onChanged();
      }
      // Checks the raw number, so unrecognized enum numbers are merged too.
      if (other.fromSide_ != 0) {
        setFromSideValue(other.getFromSideValue());
      }
      if (other.getLowestVerAndroid() != 0L) {
        setLowestVerAndroid(other.getLowestVerAndroid());
      }
      if (other.getLowestVerIOS() != 0L) {
        setLowestVerIOS(other.getLowestVerIOS());
      }
      if (other.getHighestVerAndroid() != 0L) {
        setHighestVerAndroid(other.getHighestVerAndroid());
      }
      if (other.getHighestVerIOS() != 0L) {
        setHighestVerIOS(other.getHighestVerIOS());
      }
      if (other.getIsToPopupNotice() != false) {
        setIsToPopupNotice(other.getIsToPopupNotice());
      }
      if (other.getIsToShowXingeCfg() != false) {
        setIsToShowXingeCfg(other.getIsToShowXingeCfg());
      }
      // Unknown fields from other are combined with this builder's own, not replacing them.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is always ready for build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      com.tencent.gamehelper.ui.chat.proto.IMMsgHeader parsedMessage = null;
      try {
        // parsePartialFrom skips the initialization check that parseFrom performs.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the fields decoded before the failure are still merged in the finally
        // block, and then the error is rethrown. unwrapIOException rethrows the underlying
        // IOException when the error wrapped one.
        parsedMessage = (com.tencent.gamehelper.ui.chat.proto.IMMsgHeader) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Same dual String/ByteString storage as the message field, but with no volatile because a
     * builder is not meant to be shared.
     */
    private Object sessionId_ = "";
    /**
     * <code>string sessionId = 1;</code>
     */
    public String getSessionId() {
      // The branches are in the opposite order from the message getter, but the caching is the
      // same.
      Object ref = sessionId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        sessionId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string sessionId = 1;</code>
     */
    public ByteString
        getSessionIdBytes() {
      Object ref = sessionId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        sessionId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string sessionId = 1;</code>
     */
    public Builder setSessionId(
        String value) {
      // Null is rejected. An empty string is allowed and has the same effect as clearSessionId.
      if (value == null) {
    throw new NullPointerException();
  }
  
      sessionId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string sessionId = 1;</code>
     */
    public Builder clearSessionId() {
      
      // Resets to the default instance's value, the empty string.
      sessionId_ = getDefaultInstance().getSessionId();
      onChanged();
      return this;
    }
    /**
     * <code>string sessionId = 1;</code>
     */
    public Builder setSessionIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Checks the bytes for valid UTF-8 before storing them, so the field never holds bytes that
  // getSessionId could not decode faithfully.
  checkByteStringIsUtf8(value);
      
      sessionId_ = value;
      onChanged();
      return this;
    }

    private Object globalMsgId_ = "";
    /**
     * <code>string globalMsgId = 2;</code>
     */
    public String getGlobalMsgId() {
      Object ref = globalMsgId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        globalMsgId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string globalMsgId = 2;</code>
     */
    public ByteString
        getGlobalMsgIdBytes() {
      Object ref = globalMsgId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        globalMsgId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string globalMsgId = 2;</code>
     */
    public Builder setGlobalMsgId(
        String value) {
      // Null is rejected. An empty string is allowed and is then left out by writeTo.
      if (value == null) {
    throw new NullPointerException();
  }
  
      globalMsgId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string globalMsgId = 2;</code>
     */
    public Builder clearGlobalMsgId() {
      
      globalMsgId_ = getDefaultInstance().getGlobalMsgId();
      onChanged();
      return this;
    }
    /**
     * <code>string globalMsgId = 2;</code>
     */
    public Builder setGlobalMsgIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Same UTF-8 check as setSessionIdBytes before the bytes are stored.
  checkByteStringIsUtf8(value);
      
      globalMsgId_ = value;
      onChanged();
      return this;
    }

    private int sessionMsgId_ ;
    /**
     * <code>uint32 sessionMsgId = 3;</code>
     */
    public int getSessionMsgId() {
      return sessionMsgId_;
    }
    /**
     * <code>uint32 sessionMsgId = 3;</code>
     */
    public Builder setSessionMsgId(int value) {
      
      // Any int is accepted. Negative values stand for uint32 values above 2147483647.
      sessionMsgId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 sessionMsgId = 3;</code>
     */
    public Builder clearSessionMsgId() {
      
      sessionMsgId_ = 0;
      onChanged();
      return this;
    }

    private long sendTime_ ;
    /**
     * <code>int64 sendTime = 4;</code>
     */
    public long getSendTime() {
      return sendTime_;
    }
    /**
     * <code>int64 sendTime = 4;</code>
     */
    public Builder setSendTime(long value) {
      
      sendTime_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 sendTime = 4;</code>
     */
    public Builder clearSendTime() {
      
      sendTime_ = 0L;
      onChanged();
      return this;
    }

    private Object uuid_ = "";
    /**
     * <code>string uuid = 5;</code>
     */
    public String getUuid() {
      Object ref = uuid_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        uuid_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string uuid = 5;</code>
     */
    public ByteString
        getUuidBytes() {
      Object ref = uuid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        uuid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string uuid = 5;</code>
     */
    public Builder setUuid(
        String value) {
      // Null is rejected. An empty string is allowed and is then left out by writeTo.
      if (value == null) {
    throw new NullPointerException();
  }
  
      uuid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string uuid = 5;</code>
     */
    public Builder clearUuid() {
      
      uuid_ = getDefaultInstance().getUuid();
      onChanged();
      return this;
    }
    /**
     * <code>string uuid = 5;</code>
     */
    public Builder setUuidBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Same UTF-8 check as setSessionIdBytes before the bytes are stored.
  checkByteStringIsUtf8(value);
      
      uuid_ = value;
      onChanged();
      return this;
    }

    private int fromSide_ = 0;
    /**
     * <code>.IMFROMSIDE fromSide = 6;</code>
     */
    public int getFromSideValue() {
      return fromSide_;
    }
    /**
     * <code>.IMFROMSIDE fromSide = 6;</code>
     */
    public Builder setFromSideValue(int value) {
      // There is no range check. Numbers outside IMFROMSIDE are stored and serialized as given.
      fromSide_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.IMFROMSIDE fromSide = 6;</code>
     */
    public IMFROMSIDE getFromSide() {
      @SuppressWarnings("deprecation")
      IMFROMSIDE result = IMFROMSIDE.valueOf(fromSide_);
      return result == null ? IMFROMSIDE.UNRECOGNIZED : result;
    }
    /**
     * <code>.IMFROMSIDE fromSide = 6;</code>
     */
    public Builder setFromSide(IMFROMSIDE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's number, so the builder keeps only the raw int, just like the
      // message.
      fromSide_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.IMFROMSIDE fromSide = 6;</code>
     */
    public Builder clearFromSide() {
      
      // Resets to number 0, the value that mergeFrom skips as unset.
      fromSide_ = 0;
      onChanged();
      return this;
    }

    private long lowestVerAndroid_ ;
    /**
     * <code>int64 lowestVerAndroid = 7;</code>
     */
    public long getLowestVerAndroid() {
      return lowestVerAndroid_;
    }
    /**
     * <code>int64 lowestVerAndroid = 7;</code>
     */
    public Builder setLowestVerAndroid(long value) {
      
      // The lowest and highest bounds are set independently, and nothing here enforces an order
      // between them.
      lowestVerAndroid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 lowestVerAndroid = 7;</code>
     */
    public Builder clearLowestVerAndroid() {
      
      lowestVerAndroid_ = 0L;
      onChanged();
      return this;
    }

    private long lowestVerIOS_ ;
    /**
     * <code>int64 lowestVerIOS = 8;</code>
     */
    public long getLowestVerIOS() {
      return lowestVerIOS_;
    }
    /**
     * <code>int64 lowestVerIOS = 8;</code>
     */
    public Builder setLowestVerIOS(long value) {
      
      lowestVerIOS_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 lowestVerIOS = 8;</code>
     */
    public Builder clearLowestVerIOS() {
      
      lowestVerIOS_ = 0L;
      onChanged();
      return this;
    }

    private long highestVerAndroid_ ;
    /**
     * <code>int64 highestVerAndroid = 9;</code>
     */
    public long getHighestVerAndroid() {
      return highestVerAndroid_;
    }
    /**
     * <code>int64 highestVerAndroid = 9;</code>
     */
    public Builder setHighestVerAndroid(long value) {
      
      highestVerAndroid_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 highestVerAndroid = 9;</code>
     */
    public Builder clearHighestVerAndroid() {
      
      highestVerAndroid_ = 0L;
      onChanged();
      return this;
    }

    private long highestVerIOS_ ;
    /**
     * <code>int64 highestVerIOS = 10;</code>
     */
    public long getHighestVerIOS() {
      return highestVerIOS_;
    }
    /**
     * <code>int64 highestVerIOS = 10;</code>
     */
    public Builder setHighestVerIOS(long value) {
      
      highestVerIOS_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 highestVerIOS = 10;</code>
     */
    public Builder clearHighestVerIOS() {
      
      highestVerIOS_ = 0L;
      onChanged();
      return this;
    }

    private boolean isToPopupNotice_ ;
    /**
     * <code>bool isToPopupNotice = 11;</code>
     */
    public boolean getIsToPopupNotice() {
      return isToPopupNotice_;
    }
    /**
     * <code>bool isToPopupNotice = 11;</code>
     */
    public Builder setIsToPopupNotice(boolean value) {
      
      // Setting false is the same as clearing, since writeTo leaves out false.
      isToPopupNotice_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool isToPopupNotice = 11;</code>
     */
    public Builder clearIsToPopupNotice() {
      
      isToPopupNotice_ = false;
      onChanged();
      return this;
    }

    private boolean isToShowXingeCfg_ ;
    /**
     * <code>bool isToShowXingeCfg = 12;</code>
     */
    public boolean getIsToShowXingeCfg() {
      return isToShowXingeCfg_;
    }
    /**
     * <code>bool isToShowXingeCfg = 12;</code>
     */
    public Builder setIsToShowXingeCfg(boolean value) {
      
      isToShowXingeCfg_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool isToShowXingeCfg = 12;</code>
     */
    public Builder clearIsToShowXingeCfg() {
      
      isToShowXingeCfg_ = false;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Narrows the return type for chaining. The unknown fields set here go into the message in
      // buildPartial through the superclass constructor.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:IMMsgHeader)
  }

  // @@protoc_insertion_point(class_scope:IMMsgHeader)
  private static final com.tencent.gamehelper.ui.chat.proto.IMMsgHeader DEFAULT_INSTANCE;
  static {
    // Built once when the class loads, using the no-arg constructor. toBuilder, newBuilder and the
    // typed mergeFrom compare against it, and the clear methods for string fields read their
    // defaults from it.
    DEFAULT_INSTANCE = new com.tencent.gamehelper.ui.chat.proto.IMMsgHeader();
  }

  public static com.tencent.gamehelper.ui.chat.proto.IMMsgHeader getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A single parser shared by all parse paths. Each call creates a new message through the stream
   * constructor.
   */
  private static final Parser<IMMsgHeader>
      PARSER = new AbstractParser<IMMsgHeader>() {
    @Override
    public IMMsgHeader parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new IMMsgHeader(input, extensionRegistry);
    }
  };

  public static Parser<IMMsgHeader> parser() {
    return PARSER;
  }

  @Override
  public Parser<IMMsgHeader> getParserForType() {
    return PARSER;
  }

  @Override
  public com.tencent.gamehelper.ui.chat.proto.IMMsgHeader getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
