/*
 * Holds one group-ranking share message body and converts it to and from the protobuf wire format.
 * It has ten scalar fields: group name, photo, id and type, member count, owner id and nickname,
 * ranked-member count, the sharer's rank and a time string. Incoming bytes pass through PARSER
 * into the private stream constructor, which fills the fields tag by tag and keeps unrecognized
 * tags in unknownFields; outgoing bytes come from writeTo, sized in advance by getSerializedSize.
 * A built instance is never modified; edits go through the nested Builder, obtained from
 * newBuilder or toBuilder, whose buildPartial copies each field into a fresh instance. String
 * fields are held as either String or ByteString and converted lazily, with the converted form
 * cached back into the same field.
 */
package com.tencent.gamehelper.ui.chat.proto;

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
 * A field left at its default (empty string, numeric zero, or the IMSST_NONE number for the type)
 * is left off the wire and reads back as that default, so readers cannot tell a zero value from an
 * absent one.
 */
public final class IMMsgBodyGroupRankShare extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:IMMsgBodyGroupRankShare)
        IMMsgBodyGroupRankShareOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgBodyGroupRankShare.newBuilder() to construct.
  private IMMsgBodyGroupRankShare(GeneratedMessageV3.Builder<?> builder) {
    // Only hands the builder to the superclass; Builder.buildPartial assigns every field right
    // after this constructor returns.
    super(builder);
  }
  /**
   * Starts each string at the empty string and groupType_ at 0, while the numeric fields keep
   * Java's zero defaults. It backs DEFAULT_INSTANCE, newInstance and the first step of the parsing
   * constructor, so these values are what an absent wire field reads as.
   */
  private IMMsgBodyGroupRankShare() {
    groupName_ = "";
    groupPhoto_ = "";
    groupType_ = 0;
    groupOwnerNickName_ = "";
    timeStr_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the protobuf runtime a blank instance with the defaults above, since every constructor
    // here is private.
    return new IMMsgBodyGroupRankShare();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // The parsing constructor fills this set with tags it does not recognize, and writeTo emits
    // them again, so fields with numbers not listed here survive a parse-and-reserialize round
    // trip.
    return this.unknownFields;
  }
  /**
   * Reads tags until end of input, overwriting the defaults set by this(). A field that appears
   * twice keeps its last value, and any tag not matched by a case goes to the unknown-field
   * builder; PARSER.parsePartialFrom is the only caller.
   */
  private IMMsgBodyGroupRankShare(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is refused before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag packs the field number and wire type as (number << 3) | type, so field 1 as a
        // length-delimited string arrives as 1*8+2 = 10 and field 3 as a varint as 3*8+0 = 24;
        // readTag returns 0 once the input is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // The default branch is written before the known cases, but a switch takes it only when
          // no case matches. parseUnknownField stores the field and returns true, or returns false
          // on an end-group tag, which ends the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // Bytes that are not valid UTF-8 make this throw InvalidProtocolBufferException
            // instead of producing a garbled string.
            String s = input.readStringRequireUtf8();

            groupName_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            groupPhoto_ = s;
            break;
          }
          case 24: {

            // Read as a plain varint rather than zigzag, so a negative id arrives as a 10-byte
            // sign-extended value.
            groupId_ = input.readInt64();
            break;
          }
          case 32: {
            // The raw number is stored without checking it against IMSESSIONSUBTYPE, so a value
            // with no matching constant is kept and written out again unchanged.
            int rawValue = input.readEnum();

            groupType_ = rawValue;
            break;
          }
          case 40: {

            // int32 fields are also plain varints; fields 8 and 9 below are read the same way.
            groupMemberCount_ = input.readInt32();
            break;
          }
          case 48: {

            groupOwnerUserId_ = input.readInt64();
            break;
          }
          case 58: {
            String s = input.readStringRequireUtf8();

            groupOwnerNickName_ = s;
            break;
          }
          case 64: {

            rankMemberCnt_ = input.readInt32();
            break;
          }
          case 72: {

            myRank_ = input.readInt32();
            break;
          }
          case 82: {
            String s = input.readStringRequireUtf8();

            timeStr_ = s;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this half-filled object lets Builder.mergeFrom(CodedInputStream) recover the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped, so every failure leaves the constructor as
      // InvalidProtocolBufferException carrying the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so a partial message handed out with an exception also
      // carries the unknown fields read up to that point.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // Builder.getDescriptor and Builder.getDescriptorForType return this same descriptor, and
    // hashCode mixes in its hash.
    return Im.internal_static_IMMsgBodyGroupRankShare_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the shared accessor table to this class and its Builder the first time it is
    // requested; later calls return the table already bound, which descriptor-based access such as
    // Builder.setField relies on.
    return Im.internal_static_IMMsgBodyGroupRankShare_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IMMsgBodyGroupRankShare.class, Builder.class);
  }

  public static final int GROUPNAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString: parsing stores a String, and getGroupNameBytes swaps in
   * the encoded form. volatile makes such a swap visible to other threads reading the same
   * message.
   */
  private volatile Object groupName_;
  /**
   * <pre>
   * 群昵称
   * </pre>
   *
   * <code>string groupName = 1;</code>
   * @return The groupName.
   */
  @Override
  public String getGroupName() {
    // A ByteString is decoded once and the String is cached in the field, so later calls skip the
    // UTF-8 decode; the text never changes, only the form it is stored in.
    Object ref = groupName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      groupName_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 群昵称
   * </pre>
   *
   * <code>string groupName = 1;</code>
   * @return The bytes for groupName.
   */
  @Override
  public ByteString
      getGroupNameBytes() {
    // Mirror of getGroupName: a cached String is encoded to UTF-8 once and the bytes replace it in
    // the field.
    Object ref = groupName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int GROUPPHOTO_FIELD_NUMBER = 2;
  /**
   * Same String-or-ByteString storage and lazy conversion as groupName_.
   */
  private volatile Object groupPhoto_;
  /**
   * <pre>
   * 群头像缩略图
   * </pre>
   *
   * <code>string groupPhoto = 2;</code>
   * @return The groupPhoto.
   */
  @Override
  public String getGroupPhoto() {
    Object ref = groupPhoto_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      groupPhoto_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 群头像缩略图
   * </pre>
   *
   * <code>string groupPhoto = 2;</code>
   * @return The bytes for groupPhoto.
   */
  @Override
  public ByteString
      getGroupPhotoBytes() {
    Object ref = groupPhoto_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupPhoto_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int GROUPID_FIELD_NUMBER = 3;
  /**
   * Zero doubles as unset: writeTo omits it and Builder.mergeFrom does not copy it.
   */
  private long groupId_;
  /**
   * <pre>
   * 群id
   * </pre>
   *
   * <code>int64 groupId = 3;</code>
   * @return The groupId.
   */
  @Override
  public long getGroupId() {
    return groupId_;
  }

  public static final int GROUPTYPE_FIELD_NUMBER = 4;
  /**
   * Stores the wire number even when no IMSESSIONSUBTYPE constant matches it; equals and hashCode
   * use this number, not the enum.
   */
  private int groupType_;
  /**
   * <pre>
   * 群类型
   * </pre>
   *
   * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
   * @return The enum numeric value on the wire for groupType.
   */
  @Override public int getGroupTypeValue() {
    return groupType_;
  }
  /**
   * <pre>
   * 群类型
   * </pre>
   *
   * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
   * @return The groupType.
   */
  @Override public IMSESSIONSUBTYPE getGroupType() {
    @SuppressWarnings("deprecation")
    IMSESSIONSUBTYPE result = IMSESSIONSUBTYPE.valueOf(groupType_);
    // valueOf returns null for a number with no constant, and that null becomes UNRECOGNIZED,
    // while getGroupTypeValue still returns the stored number.
    return result == null ? IMSESSIONSUBTYPE.UNRECOGNIZED : result;
  }

  public static final int GROUPMEMBERCOUNT_FIELD_NUMBER = 5;
  /**
   * Taken as given from the wire, with no check against rankMemberCnt_ or any other field.
   */
  private int groupMemberCount_;
  /**
   * <pre>
   * 群成员人数
   * </pre>
   *
   * <code>int32 groupMemberCount = 5;</code>
   * @return The groupMemberCount.
   */
  @Override
  public int getGroupMemberCount() {
    return groupMemberCount_;
  }

  public static final int GROUPOWNERUSERID_FIELD_NUMBER = 6;
  /**
   * Like groupId_, zero means unset and a negative value costs ten varint bytes.
   */
  private long groupOwnerUserId_;
  /**
   * <pre>
   * 群主id
   * </pre>
   *
   * <code>int64 groupOwnerUserId = 6;</code>
   * @return The groupOwnerUserId.
   */
  @Override
  public long getGroupOwnerUserId() {
    return groupOwnerUserId_;
  }

  public static final int GROUPOWNERNICKNAME_FIELD_NUMBER = 7;
  private volatile Object groupOwnerNickName_;
  /**
   * <pre>
   * 群主昵称
   * </pre>
   *
   * <code>string groupOwnerNickName = 7;</code>
   * @return The groupOwnerNickName.
   */
  @Override
  public String getGroupOwnerNickName() {
    Object ref = groupOwnerNickName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      groupOwnerNickName_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 群主昵称
   * </pre>
   *
   * <code>string groupOwnerNickName = 7;</code>
   * @return The bytes for groupOwnerNickName.
   */
  @Override
  public ByteString
      getGroupOwnerNickNameBytes() {
    Object ref = groupOwnerNickName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupOwnerNickName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int RANKMEMBERCNT_FIELD_NUMBER = 8;
  /**
   * Zero is both the default and what an unset count reads as.
   */
  private int rankMemberCnt_;
  /**
   * <pre>
   * 入榜人数
   * </pre>
   *
   * <code>int32 rankMemberCnt = 8;</code>
   * @return The rankMemberCnt.
   */
  @Override
  public int getRankMemberCnt() {
    return rankMemberCnt_;
  }

  public static final int MYRANK_FIELD_NUMBER = 9;
  /**
   * A negative rank is accepted but costs eleven bytes on the wire, as worked through in
   * getSerializedSize.
   */
  private int myRank_;
  /**
   * <pre>
   * 分享人在群内排名
   * </pre>
   *
   * <code>int32 myRank = 9;</code>
   * @return The myRank.
   */
  @Override
  public int getMyRank() {
    return myRank_;
  }

  public static final int TIMESTR_FIELD_NUMBER = 10;
  /**
   * Carried as text, not a number; nothing in this class parses or checks its format.
   */
  private volatile Object timeStr_;
  /**
   * <pre>
   * 时间戳
   * </pre>
   *
   * <code>string timeStr = 10;</code>
   * @return The timeStr.
   */
  @Override
  public String getTimeStr() {
    Object ref = timeStr_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      timeStr_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 时间戳
   * </pre>
   *
   * <code>string timeStr = 10;</code>
   * @return The bytes for timeStr.
   */
  @Override
  public ByteString
      getTimeStrBytes() {
    Object ref = timeStr_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      timeStr_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * -1 means not yet computed and 1 means initialized. With no required fields, nothing ever
   * stores 0, so isInitialized always returns true.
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
                      throws java.io.IOException {
    // Fields are written in ascending field number, each only when it differs from its default;
    // isStringEmpty accepts either stored form of a string field.
    if (!isStringEmpty(groupName_)) {
      GeneratedMessageV3.writeString(output, 1, groupName_);
    }
    if (!isStringEmpty(groupPhoto_)) {
      GeneratedMessageV3.writeString(output, 2, groupPhoto_);
    }
    if (groupId_ != 0L) {
      output.writeInt64(3, groupId_);
    }
    // The type is skipped when it equals IMSST_NONE's number; that is how the default type stays
    // off the wire.
    if (groupType_ != IMSESSIONSUBTYPE.IMSST_NONE.getNumber()) {
      output.writeEnum(4, groupType_);
    }
    if (groupMemberCount_ != 0) {
      output.writeInt32(5, groupMemberCount_);
    }
    if (groupOwnerUserId_ != 0L) {
      output.writeInt64(6, groupOwnerUserId_);
    }
    if (!isStringEmpty(groupOwnerNickName_)) {
      GeneratedMessageV3.writeString(output, 7, groupOwnerNickName_);
    }
    if (rankMemberCnt_ != 0) {
      output.writeInt32(8, rankMemberCnt_);
    }
    if (myRank_ != 0) {
      output.writeInt32(9, myRank_);
    }
    if (!isStringEmpty(timeStr_)) {
      GeneratedMessageV3.writeString(output, 10, timeStr_);
    }
    // Unknown fields are written after all known fields, so a re-serialized message may order its
    // fields differently from the bytes it was parsed from.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1. The first call computes the total and stores it, which stays
    // valid because a built message never changes.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!isStringEmpty(groupName_)) {
      // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, so a groupName of
      // "ab" gives 1 + 1 + 2 = 4 bytes.
      size += GeneratedMessageV3.computeStringSize(1, groupName_);
    }
    if (!isStringEmpty(groupPhoto_)) {
      size += GeneratedMessageV3.computeStringSize(2, groupPhoto_);
    }
    if (groupId_ != 0L) {
      // computeInt64Size counts the tag plus the varint, so groupId 5 gives 1 + 1 = 2 bytes and
      // groupId 300 gives 1 + 2 = 3 bytes.
      size += CodedOutputStream
        .computeInt64Size(3, groupId_);
    }
    if (groupType_ != IMSESSIONSUBTYPE.IMSST_NONE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, groupType_);
    }
    if (groupMemberCount_ != 0) {
      // A negative int32 is sign-extended to 64 bits on the wire, so a groupMemberCount of -1
      // costs 1 + 10 = 11 bytes.
      size += CodedOutputStream
        .computeInt32Size(5, groupMemberCount_);
    }
    if (groupOwnerUserId_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(6, groupOwnerUserId_);
    }
    if (!isStringEmpty(groupOwnerNickName_)) {
      size += GeneratedMessageV3.computeStringSize(7, groupOwnerNickName_);
    }
    if (rankMemberCnt_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(8, rankMemberCnt_);
    }
    if (myRank_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(9, myRank_);
    }
    if (!isStringEmpty(timeStr_)) {
      size += GeneratedMessageV3.computeStringSize(10, timeStr_);
    }
    // This total has to match what writeTo emits byte for byte, because callers size their buffers
    // from it; any condition changed in writeTo needs the same change here.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of other types go to the superclass comparison rather than returning false directly.
    if (!(obj instanceof IMMsgBodyGroupRankShare)) {
      return super.equals(obj);
    }
    IMMsgBodyGroupRankShare other = (IMMsgBodyGroupRankShare) obj;

    // Comparing through the getters decodes any ByteString form first, so messages with the same
    // text are equal whichever form each one holds.
    if (!getGroupName()
        .equals(other.getGroupName())) return false;
    if (!getGroupPhoto()
        .equals(other.getGroupPhoto())) return false;
    if (getGroupId()
        != other.getGroupId()) return false;
    // Compares raw numbers, so two types that both read as UNRECOGNIZED are still unequal when
    // their numbers differ.
    if (groupType_ != other.groupType_) return false;
    if (getGroupMemberCount()
        != other.getGroupMemberCount()) return false;
    if (getGroupOwnerUserId()
        != other.getGroupOwnerUserId()) return false;
    if (!getGroupOwnerNickName()
        .equals(other.getGroupOwnerNickName())) return false;
    if (getRankMemberCnt()
        != other.getRankMemberCnt()) return false;
    if (getMyRank()
        != other.getMyRank()) return false;
    if (!getTimeStr()
        .equals(other.getTimeStr())) return false;
    // Unknown fields count too: identical known fields with different unrecognized tags make the
    // messages unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks the hash as not yet computed, so a hash that really is 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field mixes in its field number and then its value with fixed multipliers, over the
    // same fields equals compares, so equal messages always hash alike. The descriptor's hash ties
    // the result to this message type.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + GROUPNAME_FIELD_NUMBER;
    hash = (53 * hash) + getGroupName().hashCode();
    hash = (37 * hash) + GROUPPHOTO_FIELD_NUMBER;
    hash = (53 * hash) + getGroupPhoto().hashCode();
    hash = (37 * hash) + GROUPID_FIELD_NUMBER;
    // hashLong folds the 64-bit id into an int by XOR of its upper and lower 32 bits.
    hash = (53 * hash) + Internal.hashLong(
        getGroupId());
    hash = (37 * hash) + GROUPTYPE_FIELD_NUMBER;
    hash = (53 * hash) + groupType_;
    hash = (37 * hash) + GROUPMEMBERCOUNT_FIELD_NUMBER;
    hash = (53 * hash) + getGroupMemberCount();
    hash = (37 * hash) + GROUPOWNERUSERID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getGroupOwnerUserId());
    hash = (37 * hash) + GROUPOWNERNICKNAME_FIELD_NUMBER;
    hash = (53 * hash) + getGroupOwnerNickName().hashCode();
    hash = (37 * hash) + RANKMEMBERCNT_FIELD_NUMBER;
    hash = (53 * hash) + getRankMemberCnt();
    hash = (37 * hash) + MYRANK_FIELD_NUMBER;
    hash = (53 * hash) + getMyRank();
    hash = (37 * hash) + TIMESTR_FIELD_NUMBER;
    hash = (53 * hash) + getTimeStr().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static IMMsgBodyGroupRankShare parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // All parseFrom overloads delegate to PARSER, which runs the stream constructor and then
    // checks initialization; for this type that check always passes.
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyGroupRankShare parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyGroupRankShare parseFrom(InputStream input)
      throws java.io.IOException {
    // Stream variants go through parseWithIOException, so plain I/O errors reach the caller as
    // IOException instead of being wrapped as InvalidProtocolBufferException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyGroupRankShare parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // be read back to back from one stream. End of stream before the prefix returns null.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static IMMsgBodyGroupRankShare parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyGroupRankShare parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance hands out an empty Builder without merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IMMsgBodyGroupRankShare prototype) {
    // Starts empty and merges prototype in; because merging skips default values, the result
    // carries the prototype's non-default fields plus its unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // For the default instance, a fresh Builder already holds every default, so the merge is
    // skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder tied to a parent reports its edits through onChanged; this type has no
    // message-typed fields of its own to connect.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgBodyGroupRankShare}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:IMMsgBodyGroupRankShare)
      IMMsgBodyGroupRankShareOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Im.internal_static_IMMsgBodyGroupRankShare_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Im.internal_static_IMMsgBodyGroupRankShare_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IMMsgBodyGroupRankShare.class, Builder.class);
    }

    // Construct using com.tencent.gamehelper.ui.chat.proto.IMMsgBodyGroupRankShare.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // With no message-typed fields there is nothing to create, so the body stays empty even when
      // alwaysUseFieldBuilders is set.
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear also drops unknown fields. Each field below goes back to the value the private
      // constructor uses, so clear() followed by build() matches getDefaultInstance() in content.
      super.clear();
      groupName_ = "";

      groupPhoto_ = "";

      groupId_ = 0L;

      groupType_ = 0;

      groupMemberCount_ = 0;

      groupOwnerUserId_ = 0L;

      groupOwnerNickName_ = "";

      rankMemberCnt_ = 0;

      myRank_ = 0;

      timeStr_ = "";

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Im.internal_static_IMMsgBodyGroupRankShare_descriptor;
    }

    @Override
    public IMMsgBodyGroupRankShare getDefaultInstanceForType() {
      return IMMsgBodyGroupRankShare.getDefaultInstance();
    }

    @Override
    public IMMsgBodyGroupRankShare build() {
      // result.isInitialized has no false path for this type, so build never throws here and
      // behaves like buildPartial.
      IMMsgBodyGroupRankShare result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public IMMsgBodyGroupRankShare buildPartial() {
      // Fields are copied by reference, and strings may pass over as String or ByteString; both
      // are immutable, so later builder edits do not reach the returned message.
      IMMsgBodyGroupRankShare result = new IMMsgBodyGroupRankShare(this);
      result.groupName_ = groupName_;
      result.groupPhoto_ = groupPhoto_;
      result.groupId_ = groupId_;
      result.groupType_ = groupType_;
      result.groupMemberCount_ = groupMemberCount_;
      result.groupOwnerUserId_ = groupOwnerUserId_;
      result.groupOwnerNickName_ = groupOwnerNickName_;
      result.rankMemberCnt_ = rankMemberCnt_;
      result.myRank_ = myRank_;
      result.timeStr_ = timeStr_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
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
      // A message of this exact type takes the typed path below; any other Message is merged
      // through its descriptor by the superclass.
      if (other instanceof IMMsgBodyGroupRankShare) {
        return mergeFrom((IMMsgBodyGroupRankShare)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(IMMsgBodyGroupRankShare other) {
      // Merging the default instance changes nothing, and this identity check returns before any
      // field is read.
      if (other == IMMsgBodyGroupRankShare.getDefaultInstance()) return this;
      // Each non-default field of other overwrites this builder's value, and defaults never
      // overwrite. A builder with myRank 3 merged with a message whose myRank is 0 keeps 3; to
      // reset a field, call its clear method instead.
      if (!other.getGroupName().isEmpty()) {
        // The stored object is copied as is, keeping whichever form, String or ByteString, other
        // holds.
        groupName_ = other.groupName_;
        onChanged();
      }
      if (!other.getGroupPhoto().isEmpty()) {
        groupPhoto_ = other.groupPhoto_;
        onChanged();
      }
      if (other.getGroupId() != 0L) {
        setGroupId(other.getGroupId());
      }
      // Tests the raw number against 0, so any nonzero type, whether or not a constant matches it,
      // is carried over.
      if (other.groupType_ != 0) {
        setGroupTypeValue(other.getGroupTypeValue());
      }
      if (other.getGroupMemberCount() != 0) {
        setGroupMemberCount(other.getGroupMemberCount());
      }
      if (other.getGroupOwnerUserId() != 0L) {
        setGroupOwnerUserId(other.getGroupOwnerUserId());
      }
      if (!other.getGroupOwnerNickName().isEmpty()) {
        groupOwnerNickName_ = other.groupOwnerNickName_;
        onChanged();
      }
      if (other.getRankMemberCnt() != 0) {
        setRankMemberCnt(other.getRankMemberCnt());
      }
      if (other.getMyRank() != 0) {
        setMyRank(other.getMyRank());
      }
      if (!other.getTimeStr().isEmpty()) {
        timeStr_ = other.timeStr_;
        onChanged();
      }
      // Unknown fields are merged rather than replaced, so tags from both sides are kept.
      this.mergeUnknownFields(other.unknownFields);
      // Called even when only unknown fields changed, so a parent builder is told about every
      // non-default merge.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields exist, so a builder counts as initialized in every state.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      IMMsgBodyGroupRankShare parsedMessage = null;
      try {
        // parsePartialFrom does not check initialization, and reading stops at the end of input.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The fields read before the error come from the exception and are merged by the finally
        // block; unwrapIOException rethrows the underlying IOException when one caused the
        // failure.
        parsedMessage = (IMMsgBodyGroupRankShare) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        // parsedMessage is null only when the exception carried no partial message; otherwise
        // whatever was read is merged before this method returns or throws.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Same dual String/ByteString storage as the message field, but not volatile.
     */
    private Object groupName_ = "";
    /**
     * <pre>
     * 群昵称
     * </pre>
     *
     * <code>string groupName = 1;</code>
     * @return The groupName.
     */
    @Override
    public String getGroupName() {
      Object ref = groupName_;
      if (!(ref instanceof String)) {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        groupName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 群昵称
     * </pre>
     *
     * <code>string groupName = 1;</code>
     * @return The bytes for groupName.
     */
    @Override
    public ByteString
        getGroupNameBytes() {
      Object ref = groupName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        groupName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 群昵称
     * </pre>
     *
     * <code>string groupName = 1;</code>
     * @param value The groupName to set.
     * @return This builder for chaining.
     */
    public Builder setGroupName(
        String value) {
      // null is rejected; to clear the field, use clearGroupName or pass an empty string, which
      // writeTo then omits.
      if (value == null) { throw new NullPointerException(); }
      
      groupName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群昵称
     * </pre>
     *
     * <code>string groupName = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupName() {
      
      // Resets to the default instance's value, the empty string, so the field is left off the
      // wire.
      groupName_ = getDefaultInstance().getGroupName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群昵称
     * </pre>
     *
     * <code>string groupName = 1;</code>
     * @param value The bytes for groupName to set.
     * @return This builder for chaining.
     */
    public Builder setGroupNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Invalid UTF-8 throws IllegalArgumentException here, matching what the parser enforces with
      // readStringRequireUtf8.
      checkByteStringIsUtf8(value);
      
      groupName_ = value;
      onChanged();
      return this;
    }

    /**
     * Builder-side photo value, held as String or ByteString like groupName_.
     */
    private Object groupPhoto_ = "";
    /**
     * <pre>
     * 群头像缩略图
     * </pre>
     *
     * <code>string groupPhoto = 2;</code>
     * @return The groupPhoto.
     */
    @Override
    public String getGroupPhoto() {
      Object ref = groupPhoto_;
      if (!(ref instanceof String)) {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        groupPhoto_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 群头像缩略图
     * </pre>
     *
     * <code>string groupPhoto = 2;</code>
     * @return The bytes for groupPhoto.
     */
    @Override
    public ByteString
        getGroupPhotoBytes() {
      Object ref = groupPhoto_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        groupPhoto_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 群头像缩略图
     * </pre>
     *
     * <code>string groupPhoto = 2;</code>
     * @param value The groupPhoto to set.
     * @return This builder for chaining.
     */
    public Builder setGroupPhoto(
        String value) {
      // null is rejected here too; an empty string is accepted and is not written.
      if (value == null) { throw new NullPointerException(); }
      
      groupPhoto_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群头像缩略图
     * </pre>
     *
     * <code>string groupPhoto = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupPhoto() {
      
      // Takes the default instance's empty string, not null, so getGroupPhoto keeps returning a
      // non-null value.
      groupPhoto_ = getDefaultInstance().getGroupPhoto();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群头像缩略图
     * </pre>
     *
     * <code>string groupPhoto = 2;</code>
     * @param value The bytes for groupPhoto to set.
     * @return This builder for chaining.
     */
    public Builder setGroupPhotoBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // The same UTF-8 check as setGroupNameBytes keeps the stored bytes decodable by
      // getGroupPhoto.
      checkByteStringIsUtf8(value);
      
      groupPhoto_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts at 0, the value writeTo omits and mergeFrom ignores.
     */
    private long groupId_ ;
    /**
     * <pre>
     * 群id
     * </pre>
     *
     * <code>int64 groupId = 3;</code>
     * @return The groupId.
     */
    @Override
    public long getGroupId() {
      return groupId_;
    }
    /**
     * <pre>
     * 群id
     * </pre>
     *
     * <code>int64 groupId = 3;</code>
     * @param value The groupId to set.
     * @return This builder for chaining.
     */
    public Builder setGroupId(long value) {
      
      // Any long is accepted; setting 0 has the same effect on the wire as clearGroupId.
      groupId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群id
     * </pre>
     *
     * <code>int64 groupId = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupId() {
      
      groupId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Raw wire number for the type; 0 is the value Builder.mergeFrom treats as unset.
     */
    private int groupType_ = 0;
    /**
     * <pre>
     * 群类型
     * </pre>
     *
     * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
     * @return The enum numeric value on the wire for groupType.
     */
    @Override public int getGroupTypeValue() {
      return groupType_;
    }
    /**
     * <pre>
     * 群类型
     * </pre>
     *
     * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
     * @param value The enum numeric value on the wire for groupType to set.
     * @return This builder for chaining.
     */
    public Builder setGroupTypeValue(int value) {
      
      // Any int is stored without a check against IMSESSIONSUBTYPE, and getGroupType then reads an
      // unmatched number as UNRECOGNIZED.
      groupType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群类型
     * </pre>
     *
     * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
     * @return The groupType.
     */
    @Override
    public IMSESSIONSUBTYPE getGroupType() {
      @SuppressWarnings("deprecation")
      IMSESSIONSUBTYPE result = IMSESSIONSUBTYPE.valueOf(groupType_);
      return result == null ? IMSESSIONSUBTYPE.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 群类型
     * </pre>
     *
     * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
     * @param value The groupType to set.
     * @return This builder for chaining.
     */
    public Builder setGroupType(IMSESSIONSUBTYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      // Stores the constant's wire number, so setGroupType and setGroupTypeValue write the same
      // field.
      groupType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群类型
     * </pre>
     *
     * <code>.IMSESSIONSUBTYPE groupType = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupType() {
      
      // Writes 0 directly, the same value the private constructor and clear() use.
      groupType_ = 0;
      onChanged();
      return this;
    }

    private int groupMemberCount_ ;
    /**
     * <pre>
     * 群成员人数
     * </pre>
     *
     * <code>int32 groupMemberCount = 5;</code>
     * @return The groupMemberCount.
     */
    @Override
    public int getGroupMemberCount() {
      return groupMemberCount_;
    }
    /**
     * <pre>
     * 群成员人数
     * </pre>
     *
     * <code>int32 groupMemberCount = 5;</code>
     * @param value The groupMemberCount to set.
     * @return This builder for chaining.
     */
    public Builder setGroupMemberCount(int value) {
      
      // No range check; a count of 0 is treated as unset by writeTo and mergeFrom.
      groupMemberCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群成员人数
     * </pre>
     *
     * <code>int32 groupMemberCount = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupMemberCount() {
      
      groupMemberCount_ = 0;
      onChanged();
      return this;
    }

    private long groupOwnerUserId_ ;
    /**
     * <pre>
     * 群主id
     * </pre>
     *
     * <code>int64 groupOwnerUserId = 6;</code>
     * @return The groupOwnerUserId.
     */
    @Override
    public long getGroupOwnerUserId() {
      return groupOwnerUserId_;
    }
    /**
     * <pre>
     * 群主id
     * </pre>
     *
     * <code>int64 groupOwnerUserId = 6;</code>
     * @param value The groupOwnerUserId to set.
     * @return This builder for chaining.
     */
    public Builder setGroupOwnerUserId(long value) {
      
      // Any long is accepted, and 0 leaves the owner id off the wire.
      groupOwnerUserId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群主id
     * </pre>
     *
     * <code>int64 groupOwnerUserId = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupOwnerUserId() {
      
      groupOwnerUserId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Builder-side owner nickname, held as String or ByteString like the other string fields.
     */
    private Object groupOwnerNickName_ = "";
    /**
     * <pre>
     * 群主昵称
     * </pre>
     *
     * <code>string groupOwnerNickName = 7;</code>
     * @return The groupOwnerNickName.
     */
    @Override
    public String getGroupOwnerNickName() {
      Object ref = groupOwnerNickName_;
      if (!(ref instanceof String)) {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        groupOwnerNickName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 群主昵称
     * </pre>
     *
     * <code>string groupOwnerNickName = 7;</code>
     * @return The bytes for groupOwnerNickName.
     */
    @Override
    public ByteString
        getGroupOwnerNickNameBytes() {
      Object ref = groupOwnerNickName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        groupOwnerNickName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 群主昵称
     * </pre>
     *
     * <code>string groupOwnerNickName = 7;</code>
     * @param value The groupOwnerNickName to set.
     * @return This builder for chaining.
     */
    public Builder setGroupOwnerNickName(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      groupOwnerNickName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群主昵称
     * </pre>
     *
     * <code>string groupOwnerNickName = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupOwnerNickName() {
      
      // Restores the empty string from the default instance, which writeTo omits.
      groupOwnerNickName_ = getDefaultInstance().getGroupOwnerNickName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 群主昵称
     * </pre>
     *
     * <code>string groupOwnerNickName = 7;</code>
     * @param value The bytes for groupOwnerNickName to set.
     * @return This builder for chaining.
     */
    public Builder setGroupOwnerNickNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before they are stored.
      checkByteStringIsUtf8(value);
      
      groupOwnerNickName_ = value;
      onChanged();
      return this;
    }

    private int rankMemberCnt_ ;
    /**
     * <pre>
     * 入榜人数
     * </pre>
     *
     * <code>int32 rankMemberCnt = 8;</code>
     * @return The rankMemberCnt.
     */
    @Override
    public int getRankMemberCnt() {
      return rankMemberCnt_;
    }
    /**
     * <pre>
     * 入榜人数
     * </pre>
     *
     * <code>int32 rankMemberCnt = 8;</code>
     * @param value The rankMemberCnt to set.
     * @return This builder for chaining.
     */
    public Builder setRankMemberCnt(int value) {
      
      // No check ties this count to myRank or to groupMemberCount.
      rankMemberCnt_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 入榜人数
     * </pre>
     *
     * <code>int32 rankMemberCnt = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearRankMemberCnt() {
      
      rankMemberCnt_ = 0;
      onChanged();
      return this;
    }

    private int myRank_ ;
    /**
     * <pre>
     * 分享人在群内排名
     * </pre>
     *
     * <code>int32 myRank = 9;</code>
     * @return The myRank.
     */
    @Override
    public int getMyRank() {
      return myRank_;
    }
    /**
     * <pre>
     * 分享人在群内排名
     * </pre>
     *
     * <code>int32 myRank = 9;</code>
     * @param value The myRank to set.
     * @return This builder for chaining.
     */
    public Builder setMyRank(int value) {
      
      // No range check: a rank above rankMemberCnt or below 1 is stored as given.
      myRank_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 分享人在群内排名
     * </pre>
     *
     * <code>int32 myRank = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearMyRank() {
      
      myRank_ = 0;
      onChanged();
      return this;
    }

    /**
     * Builder-side time text, held as String or ByteString and never parsed.
     */
    private Object timeStr_ = "";
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>string timeStr = 10;</code>
     * @return The timeStr.
     */
    @Override
    public String getTimeStr() {
      Object ref = timeStr_;
      if (!(ref instanceof String)) {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        timeStr_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>string timeStr = 10;</code>
     * @return The bytes for timeStr.
     */
    @Override
    public ByteString
        getTimeStrBytes() {
      Object ref = timeStr_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        timeStr_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>string timeStr = 10;</code>
     * @param value The timeStr to set.
     * @return This builder for chaining.
     */
    public Builder setTimeStr(
        String value) {
      // null is rejected; the text is stored unchanged, with no format check.
      if (value == null) { throw new NullPointerException(); }
      
      timeStr_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>string timeStr = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimeStr() {
      
      // Restores the empty default, so the time string is left off the wire.
      timeStr_ = getDefaultInstance().getTimeStr();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>string timeStr = 10;</code>
     * @param value The bytes for timeStr to set.
     * @return This builder for chaining.
     */
    public Builder setTimeStrBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, matching what the parser enforces.
      checkByteStringIsUtf8(value);
      
      timeStr_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the builder's unknown fields outright instead of merging them.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Combines the given set with the existing unknown fields;
      // mergeFrom(IMMsgBodyGroupRankShare) uses this so tags from both messages are kept.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:IMMsgBodyGroupRankShare)
  }

  // @@protoc_insertion_point(class_scope:IMMsgBodyGroupRankShare)
  private static final IMMsgBodyGroupRankShare DEFAULT_INSTANCE;
  static {
    // Created once at class load with every field at its default; newBuilder, toBuilder and
    // mergeFrom compare against this exact object.
    DEFAULT_INSTANCE = new IMMsgBodyGroupRankShare();
  }

  public static IMMsgBodyGroupRankShare getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<IMMsgBodyGroupRankShare>
      PARSER = new AbstractParser<IMMsgBodyGroupRankShare>() {
    @Override
    public IMMsgBodyGroupRankShare parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse path ends here, and a failure carries the partly read message through
      // setUnfinishedMessage.
      return new IMMsgBodyGroupRankShare(input, extensionRegistry);
    }
  };

  public static Parser<IMMsgBodyGroupRankShare> parser() {
    // The same parser object the static parseFrom methods use.
    return PARSER;
  }

  @Override
  public Parser<IMMsgBodyGroupRankShare> getParserForType() {
    return PARSER;
  }

  @Override
  public IMMsgBodyGroupRankShare getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
