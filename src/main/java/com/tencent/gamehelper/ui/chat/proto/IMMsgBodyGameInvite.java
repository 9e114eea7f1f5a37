/*
 * Holds one chat message body as a protocol buffer message with eight UTF-8 string fields (numbers
 * 1 to 3 and 6 to 10), two 64-bit integer fields (4 and 5) and one 32-bit integer field (11), and
 * converts it to and from the protobuf wire format. Bytes come in through the static parseFrom and
 * parseDelimitedFrom methods, which all reach PARSER, whose parsePartialFrom runs the stream
 * constructor that reads tags until a zero tag. Output goes through writeTo, while
 * getSerializedSize computes and caches the matching byte count. Each string field is held as an
 * Object that is either a String or a ByteString, and the getters store whichever form was last
 * requested. Instances are assembled in the nested Builder, whose buildPartial copies its own
 * fields into a new message; DEFAULT_INSTANCE is the all-empty message that newBuilder starts from
 * and mergeFrom skips.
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
 * Protobuf type {@code IMMsgBodyGameInvite}
 */
public  final class IMMsgBodyGameInvite extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:IMMsgBodyGameInvite)
    IMMsgBodyGameInviteOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgBodyGameInvite.newBuilder() to construct.
  private IMMsgBodyGameInvite(GeneratedMessageV3.Builder<?> builder) {
    // Takes no field values from the builder; Builder.buildPartial, the only caller here, assigns
    // every field right after this returns.
    super(builder);
  }
  /**
   * Sets all eight string fields to the empty string, while the three integer fields keep Java's
   * zero. DEFAULT_INSTANCE and the parsing constructor both start from this state, so any field
   * missing from the input reads as empty or zero.
   */
  private IMMsgBodyGameInvite() {
    roleName_ = "";
    serverName_ = "";
    areaName_ = "";
    divUrl_ = "";
    divName_ = "";
    seasonTotalMatchCount_ = "";
    seasonKD_ = "";
    seasonWinRate_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the library a fresh empty message that is equal to DEFAULT_INSTANCE but is a distinct
    // object.
    return new IMMsgBodyGameInvite();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds the fields whose tags this class does not recognise, as collected by the parsing
    // constructor, so that writeTo can emit them again unchanged.
    return this.unknownFields;
  }
  private IMMsgBodyGameInvite(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read, even for input that holds no unknown
    // fields.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects every unrecognised field during the loop. It is built into unknownFields in the
    // finally block, so it is kept on failure too.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of input; any other value is the field number shifted left
        // by three bits, with the wire type in the low three bits.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // 10 is 1 << 3 | 2, which is field 1 with the length-delimited wire type.
          // readStringRequireUtf8 throws InvalidProtocolBufferException when the bytes are not
          // valid UTF-8.
          case 10: {
            String s = input.readStringRequireUtf8();

            roleName_ = s;
            break;
          }
          // 18 is 2 << 3 | 2. Each string case assigns rather than appends, so if a field appears
          // twice in the input the last occurrence wins.
          case 18: {
            String s = input.readStringRequireUtf8();

            serverName_ = s;
            break;
          }
          // 26 is 3 << 3 | 2, which is field 3, length-delimited.
          case 26: {
            String s = input.readStringRequireUtf8();

            areaName_ = s;
            break;
          }
          // 32 is 4 << 3 | 0, which is field 4 as a varint. readInt64 keeps the full signed 64-bit
          // value.
          case 32: {

            teamID_ = input.readInt64();
            break;
          }
          // 40 is 5 << 3 | 0, which is field 5, read as a signed 64-bit varint like field 4.
          case 40: {

            leaderGameRoleID_ = input.readInt64();
            break;
          }
          // 50 is 6 << 3 | 2, which is field 6, length-delimited.
          case 50: {
            String s = input.readStringRequireUtf8();

            divUrl_ = s;
            break;
          }
          // 58, 66, 74 and 82 are fields 7, 8, 9 and 10 with the length-delimited wire type (for
          // example 9 << 3 | 2 = 74), and each is read the same way as field 1.
          case 58: {
            String s = input.readStringRequireUtf8();

            divName_ = s;
            break;
          }
          case 66: {
            String s = input.readStringRequireUtf8();

            seasonTotalMatchCount_ = s;
            break;
          }
          case 74: {
            String s = input.readStringRequireUtf8();

            seasonKD_ = s;
            break;
          }
          case 82: {
            String s = input.readStringRequireUtf8();

            seasonWinRate_ = s;
            break;
          }
          // 88 is 11 << 3 | 0, which is field 11 as a varint read into an int.
          case 88: {

            sourceType_ = input.readInt32();
            break;
          }
          // Any other tag lands here and is kept in unknownFields, including a known field number
          // with an unexpected wire type, such as tag 8 for field 1. parseUnknownField returns
          // false on an end-group tag, and that stops the loop.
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
      // The partly filled message is attached to the exception so that a caller such as
      // Builder.mergeFrom can still merge the fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped, so the only checked exception this constructor throws is
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so a partial message still carries the unknown
      // fields seen up to the error.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor lists the field numbers and types; reflective calls such as setField and the
    // first term of hashCode depend on it.
    return Im.internal_static_IMMsgBodyGameInvite_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
    // on first use; Builder.internalGetFieldAccessorTable returns the same table.
    return Im.internal_static_IMMsgBodyGameInvite_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IMMsgBodyGameInvite.class, IMMsgBodyGameInvite.Builder.class);
  }

  /**
   * Field number on the wire; hashCode also mixes it in before the field's value.
   */
  public static final int ROLENAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. The parser stores a String, and getRoleNameBytes may
   * replace it with a ByteString. volatile makes a form stored by one thread visible to readers on
   * other threads.
   */
  private volatile Object roleName_;
  /**
   * <pre>
   *邀请人的roleName
   * </pre>
   *
   * <code>string roleName = 1;</code>
   */
  @Override
  public String getRoleName() {
    // Returns a stored String directly. Otherwise it decodes the ByteString as UTF-8 and stores
    // the result, so later calls skip the decoding.
    Object ref = roleName_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    roleName_ = s;
    return s;
  }
  /**
   * <pre>
   *邀请人的roleName
   * </pre>
   *
   * <code>string roleName = 1;</code>
   */
  @Override
  public ByteString
      getRoleNameBytes() {
    // Does the reverse of getRoleName: it encodes the String to UTF-8 once and stores the
    // ByteString. A caller that alternates between the two getters therefore pays a conversion on
    // every call.
    Object ref = roleName_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      roleName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SERVERNAME_FIELD_NUMBER = 2;
  /**
   * Holds a String or a ByteString, with the same lazy swapping between the two forms as
   * roleName_.
   */
  private volatile Object serverName_;
  /**
   * <pre>
   *邀请人的serverName
   * </pre>
   *
   * <code>string serverName = 2;</code>
   */
  @Override
  public String getServerName() {
    // Decodes a stored ByteString as UTF-8 at most once, until getServerNameBytes stores bytes
    // again.
    Object ref = serverName_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    serverName_ = s;
    return s;
  }
  /**
   * <pre>
   *邀请人的serverName
   * </pre>
   *
   * <code>string serverName = 2;</code>
   */
  @Override
  public ByteString
      getServerNameBytes() {
    // Encodes the String and keeps the ByteString for writers that need bytes.
    Object ref = serverName_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      serverName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int AREANAME_FIELD_NUMBER = 3;
  /**
   * Holds a String or a ByteString, swapped by the two getters below.
   */
  private volatile Object areaName_;
  /**
   * <pre>
   *邀请人所在的区名字
   * </pre>
   *
   * <code>string areaName = 3;</code>
   */
  @Override
  public String getAreaName() {
    // Same decode-once rule as getRoleName.
    Object ref = areaName_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    areaName_ = s;
    return s;
  }
  /**
   * <pre>
   *邀请人所在的区名字
   * </pre>
   *
   * <code>string areaName = 3;</code>
   */
  @Override
  public ByteString
      getAreaNameBytes() {
    // Same encode-once rule as getRoleNameBytes.
    Object ref = areaName_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      areaName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int TEAMID_FIELD_NUMBER = 4;
  /**
   * Defaults to 0, which writeTo treats as absent and does not write.
   */
  private long teamID_;
  /**
   * <pre>
   *战队teamID
   * </pre>
   *
   * <code>int64 teamID = 4;</code>
   */
  @Override
  public long getTeamID() {
    return teamID_;
  }

  public static final int LEADERGAMEROLEID_FIELD_NUMBER = 5;
  /**
   * Zero here also means the field is left out of the output.
   */
  private long leaderGameRoleID_;
  /**
   * <code>int64 leaderGameRoleID = 5;</code>
   */
  @Override
  public long getLeaderGameRoleID() {
    return leaderGameRoleID_;
  }

  public static final int DIVURL_FIELD_NUMBER = 6;
  /**
   * Holds a String or a ByteString; the getters below convert and store in place.
   */
  private volatile Object divUrl_;
  /**
   * <pre>
   * 分区
   * </pre>
   *
   * <code>string DivUrl = 6;</code>
   */
  @Override
  public String getDivUrl() {
    // Decodes a stored ByteString and replaces it with the String.
    Object ref = divUrl_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    divUrl_ = s;
    return s;
  }
  /**
   * <pre>
   * 分区
   * </pre>
   *
   * <code>string DivUrl = 6;</code>
   */
  @Override
  public ByteString
      getDivUrlBytes() {
    // Encodes a stored String and replaces it with the ByteString.
    Object ref = divUrl_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      divUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int DIVNAME_FIELD_NUMBER = 7;
  /**
   * Holds a String or a ByteString, swapped lazily like the other string fields.
   */
  private volatile Object divName_;
  /**
   * <pre>
   * 分区名
   * </pre>
   *
   * <code>string DivName = 7;</code>
   */
  @Override
  public String getDivName() {
    // Decode-and-store, as in getRoleName.
    Object ref = divName_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    divName_ = s;
    return s;
  }
  /**
   * <pre>
   * 分区名
   * </pre>
   *
   * <code>string DivName = 7;</code>
   */
  @Override
  public ByteString
      getDivNameBytes() {
    Object ref = divName_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      divName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SEASONTOTALMATCHCOUNT_FIELD_NUMBER = 8;
  /**
   * The value is declared as a string field, so the parser accepts any valid UTF-8 text here with
   * no numeric check.
   */
  private volatile Object seasonTotalMatchCount_;
  /**
   * <pre>
   * 赛季对局数
   * </pre>
   *
   * <code>string SeasonTotalMatchCount = 8;</code>
   */
  @Override
  public String getSeasonTotalMatchCount() {
    // Decode-and-store, as in getRoleName.
    Object ref = seasonTotalMatchCount_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    seasonTotalMatchCount_ = s;
    return s;
  }
  /**
   * <pre>
   * 赛季对局数
   * </pre>
   *
   * <code>string SeasonTotalMatchCount = 8;</code>
   */
  @Override
  public ByteString
      getSeasonTotalMatchCountBytes() {
    Object ref = seasonTotalMatchCount_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      seasonTotalMatchCount_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SEASONKD_FIELD_NUMBER = 9;
  /**
   * Holds text only; nothing in this class checks or parses its contents as a number.
   */
  private volatile Object seasonKD_;
  /**
   * <pre>
   * 赛季场均kd
   * </pre>
   *
   * <code>string SeasonKD = 9;</code>
   */
  @Override
  public String getSeasonKD() {
    // Decode-and-store, as in getRoleName.
    Object ref = seasonKD_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    seasonKD_ = s;
    return s;
  }
  /**
   * <pre>
   * 赛季场均kd
   * </pre>
   *
   * <code>string SeasonKD = 9;</code>
   */
  @Override
  public ByteString
      getSeasonKDBytes() {
    Object ref = seasonKD_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      seasonKD_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SEASONWINRATE_FIELD_NUMBER = 10;
  /**
   * Holds text only, swapped between String and ByteString like the other string fields.
   */
  private volatile Object seasonWinRate_;
  /**
   * <pre>
   * 赛季胜率
   * </pre>
   *
   * <code>string SeasonWinRate = 10;</code>
   */
  @Override
  public String getSeasonWinRate() {
    // Decode-and-store, as in getRoleName.
    Object ref = seasonWinRate_;
    if (ref instanceof String) {
      return (String) ref;
    }
    String s = ((ByteString) ref).toStringUtf8();
    seasonWinRate_ = s;
    return s;
  }
  /**
   * <pre>
   * 赛季胜率
   * </pre>
   *
   * <code>string SeasonWinRate = 10;</code>
   */
  @Override
  public ByteString
      getSeasonWinRateBytes() {
    // Encode-and-store, as in getRoleNameBytes.
    Object ref = seasonWinRate_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      seasonWinRate_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SOURCETYPE_FIELD_NUMBER = 11;
  /**
   * Any int is accepted on parse, including negative values; 0 is the default and is not written.
   */
  private int sourceType_;
  /**
   * <code>int32 sourceType = 11;</code>
   */
  @Override
  public int getSourceType() {
    return sourceType_;
  }

  /**
   * -1 means not yet computed and 1 means true. Nothing in this class ever stores 0, so
   * isInitialized returns true on every call.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is checked before the cached result is stored, so the first call also returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes the fields in ascending field-number order. It skips each empty string and each zero
   * integer, so a field left at its default costs no bytes. The unknown fields come last.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // isStringEmpty accepts either the String or the ByteString form, so writing never forces a
    // conversion.
    if (!isStringEmpty(roleName_)) {
      writeString(output, 1, roleName_);
    }
    if (!isStringEmpty(serverName_)) {
      writeString(output, 2, serverName_);
    }
    if (!isStringEmpty(areaName_)) {
      writeString(output, 3, areaName_);
    }
    if (teamID_ != 0L) {
      output.writeInt64(4, teamID_);
    }
    if (leaderGameRoleID_ != 0L) {
      output.writeInt64(5, leaderGameRoleID_);
    }
    if (!isStringEmpty(divUrl_)) {
      writeString(output, 6, divUrl_);
    }
    if (!isStringEmpty(divName_)) {
      writeString(output, 7, divName_);
    }
    if (!isStringEmpty(seasonTotalMatchCount_)) {
      writeString(output, 8, seasonTotalMatchCount_);
    }
    if (!isStringEmpty(seasonKD_)) {
      writeString(output, 9, seasonKD_);
    }
    if (!isStringEmpty(seasonWinRate_)) {
      writeString(output, 10, seasonWinRate_);
    }
    // A negative sourceType is sign-extended and written as a ten-byte varint.
    if (sourceType_ != 0) {
      output.writeInt32(11, sourceType_);
    }
    // Re-emits the unknown fields kept from parsing, so a round trip through this class preserves
    // them.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means the size has not been computed yet. The message does not change after it is built,
    // so the first result can be cached.
    int size = memoizedSize;
    if (size != -1) return size;

    // This must skip exactly the fields that writeTo skips; otherwise a length prefix written from
    // this size would not match the bytes that follow.
    size = 0;
    if (!isStringEmpty(roleName_)) {
      size += computeStringSize(1, roleName_);
    }
    if (!isStringEmpty(serverName_)) {
      size += computeStringSize(2, serverName_);
    }
    if (!isStringEmpty(areaName_)) {
      size += computeStringSize(3, areaName_);
    }
    // Counts the one-byte tag plus the varint. A negative long takes ten varint bytes, so a teamID
    // of -1 adds 1 + 10 = 11.
    if (teamID_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, teamID_);
    }
    if (leaderGameRoleID_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(5, leaderGameRoleID_);
    }
    if (!isStringEmpty(divUrl_)) {
      size += computeStringSize(6, divUrl_);
    }
    if (!isStringEmpty(divName_)) {
      size += computeStringSize(7, divName_);
    }
    if (!isStringEmpty(seasonTotalMatchCount_)) {
      size += computeStringSize(8, seasonTotalMatchCount_);
    }
    if (!isStringEmpty(seasonKD_)) {
      size += computeStringSize(9, seasonKD_);
    }
    if (!isStringEmpty(seasonWinRate_)) {
      size += computeStringSize(10, seasonWinRate_);
    }
    // computeInt32Size also counts ten bytes for a negative value, matching the sign-extended
    // encoding in writeTo.
    if (sourceType_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(11, sourceType_);
    }
    size += unknownFields.getSerializedSize();
    // The cached size stays correct when the getters swap a field between String and ByteString,
    // because both forms encode to the same bytes.
    memoizedSize = size;
    return size;
  }

  /**
   * Compares through the String getters, so a message holding a ByteString and one holding a
   * String with the same text are equal. Those getters may convert and store the String form in
   * both objects. Unknown fields must match as well.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof IMMsgBodyGameInvite)) {
      // Objects of any other type fall back to the base class comparison.
      return super.equals(obj);
    }
    IMMsgBodyGameInvite other = (IMMsgBodyGameInvite) obj;

    if (!getRoleName()
        .equals(other.getRoleName())) return false;
    if (!getServerName()
        .equals(other.getServerName())) return false;
    if (!getAreaName()
        .equals(other.getAreaName())) return false;
    if (getTeamID()
        != other.getTeamID()) return false;
    if (getLeaderGameRoleID()
        != other.getLeaderGameRoleID()) return false;
    if (!getDivUrl()
        .equals(other.getDivUrl())) return false;
    if (!getDivName()
        .equals(other.getDivName())) return false;
    if (!getSeasonTotalMatchCount()
        .equals(other.getSeasonTotalMatchCount())) return false;
    if (!getSeasonKD()
        .equals(other.getSeasonKD())) return false;
    if (!getSeasonWinRate()
        .equals(other.getSeasonWinRate())) return false;
    if (getSourceType()
        != other.getSourceType()) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not computed, so in the rare case where the real hash is 0, it is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Seeds the hash with 41, then mixes in 19 times the running value plus the descriptor hash
    // (19 * 41 = 779 before the descriptor term). After that, each field adds 37 times the hash
    // plus its number, then 53 times that plus its value.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + ROLENAME_FIELD_NUMBER;
    hash = (53 * hash) + getRoleName().hashCode();
    hash = (37 * hash) + SERVERNAME_FIELD_NUMBER;
    hash = (53 * hash) + getServerName().hashCode();
    hash = (37 * hash) + AREANAME_FIELD_NUMBER;
    hash = (53 * hash) + getAreaName().hashCode();
    hash = (37 * hash) + TEAMID_FIELD_NUMBER;
    // Internal.hashLong folds the long into an int by XOR-ing its high and low 32 bits, the same
    // as Long.hashCode.
    hash = (53 * hash) + Internal.hashLong(
        getTeamID());
    hash = (37 * hash) + LEADERGAMEROLEID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getLeaderGameRoleID());
    hash = (37 * hash) + DIVURL_FIELD_NUMBER;
    hash = (53 * hash) + getDivUrl().hashCode();
    hash = (37 * hash) + DIVNAME_FIELD_NUMBER;
    hash = (53 * hash) + getDivName().hashCode();
    hash = (37 * hash) + SEASONTOTALMATCHCOUNT_FIELD_NUMBER;
    hash = (53 * hash) + getSeasonTotalMatchCount().hashCode();
    hash = (37 * hash) + SEASONKD_FIELD_NUMBER;
    hash = (53 * hash) + getSeasonKD().hashCode();
    hash = (37 * hash) + SEASONWINRATE_FIELD_NUMBER;
    hash = (53 * hash) + getSeasonWinRate().hashCode();
    hash = (37 * hash) + SOURCETYPE_FIELD_NUMBER;
    hash = (53 * hash) + getSourceType();
    // The unknown fields take part, matching equals, so two messages differing only there hash
    // differently.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteBuffer, ByteString and byte-array overloads throw only InvalidProtocolBufferException.
   * AbstractParser also checks isInitialized, which cannot fail for this type.
   */
  public static IMMsgBodyGameInvite parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGameInvite parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Same result as the ByteBuffer overload, read from a ByteString.
   */
  public static IMMsgBodyGameInvite parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGameInvite parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads the whole array as one message.
   */
  public static IMMsgBodyGameInvite parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyGameInvite parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * parseWithIOException lets stream errors reach the caller as IOException rather than wrapped in
   * InvalidProtocolBufferException.
   */
  public static IMMsgBodyGameInvite parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyGameInvite parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length first and then exactly that many bytes, so several messages can be read
   * one after another from the same stream. It returns null when the stream is already at its end.
   */
  public static IMMsgBodyGameInvite parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  public static IMMsgBodyGameInvite parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads from the CodedInputStream until its end or its current limit.
   */
  public static IMMsgBodyGameInvite parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyGameInvite parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * DEFAULT_INSTANCE.toBuilder hands back an empty Builder without running any merge.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IMMsgBodyGameInvite prototype) {
    // The Builder is pre-filled with each non-default field of prototype, using the typed
    // mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance skips the merge because all of its fields are already defaults. Any
    // other message is copied with mergeFrom, which leaves out its empty and zero fields as well.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent notifies that parent through onChanged when it is modified, so that
    // an enclosing builder sees the edit.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgBodyGameInvite}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:IMMsgBodyGameInvite)
      IMMsgBodyGameInviteOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Im.internal_static_IMMsgBodyGameInvite_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Returns the same accessor table as the message class, bound to both classes.
      return Im.internal_static_IMMsgBodyGameInvite_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IMMsgBodyGameInvite.class, IMMsgBodyGameInvite.Builder.class);
    }

    // Construct using IMMsgBodyGameInvite.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear also drops the builder's unknown fields. The lines after it restore the same
      // defaults as the message's no-argument constructor.
      super.clear();
      roleName_ = "";

      serverName_ = "";

      areaName_ = "";

      teamID_ = 0L;

      leaderGameRoleID_ = 0L;

      divUrl_ = "";

      divName_ = "";

      seasonTotalMatchCount_ = "";

      seasonKD_ = "";

      seasonWinRate_ = "";

      sourceType_ = 0;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Im.internal_static_IMMsgBodyGameInvite_descriptor;
    }

    @Override
    public IMMsgBodyGameInvite getDefaultInstanceForType() {
      // Returns the shared DEFAULT_INSTANCE, not a fresh copy.
      return IMMsgBodyGameInvite.getDefaultInstance();
    }

    @Override
    public IMMsgBodyGameInvite build() {
      // Would throw UninitializedMessageException if isInitialized failed, but for this type it
      // always succeeds.
      IMMsgBodyGameInvite result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public IMMsgBodyGameInvite buildPartial() {
      // Copies references, not contents. Each string field is an immutable String or ByteString,
      // so the built message and the builder can share the same objects, and later setter calls on
      // the builder do not affect the message.
      IMMsgBodyGameInvite result = new IMMsgBodyGameInvite(this);
      result.roleName_ = roleName_;
      result.serverName_ = serverName_;
      result.areaName_ = areaName_;
      result.teamID_ = teamID_;
      result.leaderGameRoleID_ = leaderGameRoleID_;
      result.divUrl_ = divUrl_;
      result.divName_ = divName_;
      result.seasonTotalMatchCount_ = seasonTotalMatchCount_;
      result.seasonKD_ = seasonKD_;
      result.seasonWinRate_ = seasonWinRate_;
      result.sourceType_ = sourceType_;
      // Marks the builder as clean after building, so the next change notifies a parent again.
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
      // A message of this same type takes the typed path below; any other message is merged field
      // by field through descriptors in the base class.
      if (other instanceof IMMsgBodyGameInvite) {
        return mergeFrom((IMMsgBodyGameInvite)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Copies only the fields of other that are non-empty or non-zero, so a default value in other
     * can never clear a value here. For example, merging a message whose teamID is 0 leaves this
     * builder's teamID unchanged.
     */
    public Builder mergeFrom(IMMsgBodyGameInvite other) {
      // This is an identity check. A different message whose fields are all defaults still walks
      // every test below and changes only the unknown fields.
      if (other == IMMsgBodyGameInvite.getDefaultInstance()) {
        return this;
      }
      if (!other.getRoleName().isEmpty()) {
        // Takes other's raw field in whatever form it holds; the String getter above is only used
        // for the emptiness test.
        roleName_ = other.roleName_;
        onChanged();
      }
      if (!other.getServerName().isEmpty()) {
        serverName_ = other.serverName_;
        onChanged();
      }
      if (!other.getAreaName().isEmpty()) {
        areaName_ = other.areaName_;
        onChanged();
      }
      if (other.getTeamID() != 0L) {
        // Goes through the setter, which also calls onChanged.
        setTeamID(other.getTeamID());
      }
      if (other.getLeaderGameRoleID() != 0L) {
        setLeaderGameRoleID(other.getLeaderGameRoleID());
      }
      if (!other.getDivUrl().isEmpty()) {
        divUrl_ = other.divUrl_;
        onChanged();
      }
      if (!other.getDivName().isEmpty()) {
        divName_ = other.divName_;
        onChanged();
      }
      if (!other.getSeasonTotalMatchCount().isEmpty()) {
        seasonTotalMatchCount_ = other.seasonTotalMatchCount_;
        onChanged();
      }
      if (!other.getSeasonKD().isEmpty()) {
        seasonKD_ = other.seasonKD_;
        onChanged();
      }
      if (!other.getSeasonWinRate().isEmpty()) {
        seasonWinRate_ = other.seasonWinRate_;
        onChanged();
      }
      if (other.getSourceType() != 0) {
        setSourceType(other.getSourceType());
      }
      // Unknown fields from other are added to this builder's own, not put in their place.
      this.mergeUnknownFields(other.unknownFields);
      // Called even when nothing above changed, so a parent builder is notified on every merge.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is ready to build at any point.
      return true;
    }

    /**
     * Parses a separate message first and then merges it. Fields present in the input overwrite
     * this builder's values, and absent ones are kept.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      IMMsgBodyGameInvite parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, whatever was read before it is still merged by the finally block
        // before the exception propagates. unwrapIOException rethrows the underlying IOException
        // when the error came from the stream.
        parsedMessage = (IMMsgBodyGameInvite) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Starts as the empty string, the same default as the message field.
     */
    private Object roleName_ = "";
    /**
     * <pre>
     *邀请人的roleName
     * </pre>
     *
     * <code>string roleName = 1;</code>
     */
    @Override
    public String getRoleName() {
      // Decodes a stored ByteString once and keeps the String, as in the message getter.
      Object ref = roleName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        roleName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *邀请人的roleName
     * </pre>
     *
     * <code>string roleName = 1;</code>
     */
    @Override
    public ByteString
        getRoleNameBytes() {
      // Encodes a stored String once and keeps the ByteString.
      Object ref = roleName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        roleName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *邀请人的roleName
     * </pre>
     *
     * <code>string roleName = 1;</code>
     */
    public Builder setRoleName(
        String value) {
      // null is rejected with NullPointerException; clearRoleName is the way to reset the field.
      if (value == null) {
    throw new NullPointerException();
  }

      roleName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人的roleName
     * </pre>
     *
     * <code>string roleName = 1;</code>
     */
    public Builder clearRoleName() {

      // Resets to the default instance's value, which is the empty string.
      roleName_ = getDefaultInstance().getRoleName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人的roleName
     * </pre>
     *
     * <code>string roleName = 1;</code>
     */
    public Builder setRoleNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid UTF-8, so
  // the string getters can always decode what is stored.
  checkByteStringIsUtf8(value);

      roleName_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object serverName_ = "";
    /**
     * <pre>
     *邀请人的serverName
     * </pre>
     *
     * <code>string serverName = 2;</code>
     */
    @Override
    public String getServerName() {
      Object ref = serverName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        serverName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *邀请人的serverName
     * </pre>
     *
     * <code>string serverName = 2;</code>
     */
    @Override
    public ByteString
        getServerNameBytes() {
      Object ref = serverName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        serverName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *邀请人的serverName
     * </pre>
     *
     * <code>string serverName = 2;</code>
     */
    public Builder setServerName(
        String value) {
      // Rejects null; an empty string is accepted and makes writeTo skip the field.
      if (value == null) {
    throw new NullPointerException();
  }

      serverName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人的serverName
     * </pre>
     *
     * <code>string serverName = 2;</code>
     */
    public Builder clearServerName() {

      // Restores the empty default and notifies any parent.
      serverName_ = getDefaultInstance().getServerName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人的serverName
     * </pre>
     *
     * <code>string serverName = 2;</code>
     */
    public Builder setServerNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here rather than later, when getServerName would decode it.
  checkByteStringIsUtf8(value);

      serverName_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object areaName_ = "";
    /**
     * <pre>
     *邀请人所在的区名字
     * </pre>
     *
     * <code>string areaName = 3;</code>
     */
    @Override
    public String getAreaName() {
      Object ref = areaName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        areaName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *邀请人所在的区名字
     * </pre>
     *
     * <code>string areaName = 3;</code>
     */
    @Override
    public ByteString
        getAreaNameBytes() {
      Object ref = areaName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        areaName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *邀请人所在的区名字
     * </pre>
     *
     * <code>string areaName = 3;</code>
     */
    public Builder setAreaName(
        String value) {
      // Rejects null before storing the value.
      if (value == null) {
    throw new NullPointerException();
  }

      areaName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人所在的区名字
     * </pre>
     *
     * <code>string areaName = 3;</code>
     */
    public Builder clearAreaName() {

      areaName_ = getDefaultInstance().getAreaName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *邀请人所在的区名字
     * </pre>
     *
     * <code>string areaName = 3;</code>
     */
    public Builder setAreaNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      areaName_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts at 0, the value writeTo skips.
     */
    private long teamID_ ;
    /**
     * <pre>
     *战队teamID
     * </pre>
     *
     * <code>int64 teamID = 4;</code>
     */
    @Override
    public long getTeamID() {
      return teamID_;
    }
    /**
     * <pre>
     *战队teamID
     * </pre>
     *
     * <code>int64 teamID = 4;</code>
     */
    public Builder setTeamID(long value) {

      // Any long is accepted. A value of 0 equals the default, so the field will not be written
      // and a later merge will not copy it.
      teamID_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *战队teamID
     * </pre>
     *
     * <code>int64 teamID = 4;</code>
     */
    public Builder clearTeamID() {

      // Same as setTeamID(0).
      teamID_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Starts at 0, the value writeTo skips.
     */
    private long leaderGameRoleID_ ;
    /**
     * <code>int64 leaderGameRoleID = 5;</code>
     */
    @Override
    public long getLeaderGameRoleID() {
      return leaderGameRoleID_;
    }
    /**
     * <code>int64 leaderGameRoleID = 5;</code>
     */
    public Builder setLeaderGameRoleID(long value) {

      // Any long is accepted; 0 means the field is left out of the output.
      leaderGameRoleID_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 leaderGameRoleID = 5;</code>
     */
    public Builder clearLeaderGameRoleID() {

      leaderGameRoleID_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object divUrl_ = "";
    /**
     * <pre>
     * 分区
     * </pre>
     *
     * <code>string DivUrl = 6;</code>
     */
    @Override
    public String getDivUrl() {
      Object ref = divUrl_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        divUrl_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 分区
     * </pre>
     *
     * <code>string DivUrl = 6;</code>
     */
    @Override
    public ByteString
        getDivUrlBytes() {
      Object ref = divUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        divUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 分区
     * </pre>
     *
     * <code>string DivUrl = 6;</code>
     */
    public Builder setDivUrl(
        String value) {
      // Rejects null; there is no format check on the text.
      if (value == null) {
    throw new NullPointerException();
  }

      divUrl_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 分区
     * </pre>
     *
     * <code>string DivUrl = 6;</code>
     */
    public Builder clearDivUrl() {

      divUrl_ = getDefaultInstance().getDivUrl();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 分区
     * </pre>
     *
     * <code>string DivUrl = 6;</code>
     */
    public Builder setDivUrlBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      divUrl_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object divName_ = "";
    /**
     * <pre>
     * 分区名
     * </pre>
     *
     * <code>string DivName = 7;</code>
     */
    @Override
    public String getDivName() {
      Object ref = divName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        divName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 分区名
     * </pre>
     *
     * <code>string DivName = 7;</code>
     */
    @Override
    public ByteString
        getDivNameBytes() {
      Object ref = divName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        divName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 分区名
     * </pre>
     *
     * <code>string DivName = 7;</code>
     */
    public Builder setDivName(
        String value) {
      // Rejects null before storing the value.
      if (value == null) {
    throw new NullPointerException();
  }

      divName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 分区名
     * </pre>
     *
     * <code>string DivName = 7;</code>
     */
    public Builder clearDivName() {

      divName_ = getDefaultInstance().getDivName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 分区名
     * </pre>
     *
     * <code>string DivName = 7;</code>
     */
    public Builder setDivNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      divName_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object seasonTotalMatchCount_ = "";
    /**
     * <pre>
     * 赛季对局数
     * </pre>
     *
     * <code>string SeasonTotalMatchCount = 8;</code>
     */
    @Override
    public String getSeasonTotalMatchCount() {
      Object ref = seasonTotalMatchCount_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        seasonTotalMatchCount_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 赛季对局数
     * </pre>
     *
     * <code>string SeasonTotalMatchCount = 8;</code>
     */
    @Override
    public ByteString
        getSeasonTotalMatchCountBytes() {
      Object ref = seasonTotalMatchCount_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        seasonTotalMatchCount_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 赛季对局数
     * </pre>
     *
     * <code>string SeasonTotalMatchCount = 8;</code>
     */
    public Builder setSeasonTotalMatchCount(
        String value) {
      // Rejects null; any text is accepted, numeric or not.
      if (value == null) {
    throw new NullPointerException();
  }

      seasonTotalMatchCount_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季对局数
     * </pre>
     *
     * <code>string SeasonTotalMatchCount = 8;</code>
     */
    public Builder clearSeasonTotalMatchCount() {

      seasonTotalMatchCount_ = getDefaultInstance().getSeasonTotalMatchCount();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季对局数
     * </pre>
     *
     * <code>string SeasonTotalMatchCount = 8;</code>
     */
    public Builder setSeasonTotalMatchCountBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      seasonTotalMatchCount_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object seasonKD_ = "";
    /**
     * <pre>
     * 赛季场均kd
     * </pre>
     *
     * <code>string SeasonKD = 9;</code>
     */
    @Override
    public String getSeasonKD() {
      Object ref = seasonKD_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        seasonKD_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 赛季场均kd
     * </pre>
     *
     * <code>string SeasonKD = 9;</code>
     */
    @Override
    public ByteString
        getSeasonKDBytes() {
      Object ref = seasonKD_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        seasonKD_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 赛季场均kd
     * </pre>
     *
     * <code>string SeasonKD = 9;</code>
     */
    public Builder setSeasonKD(
        String value) {
      // Rejects null; the text is stored as given.
      if (value == null) {
    throw new NullPointerException();
  }

      seasonKD_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季场均kd
     * </pre>
     *
     * <code>string SeasonKD = 9;</code>
     */
    public Builder clearSeasonKD() {

      seasonKD_ = getDefaultInstance().getSeasonKD();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季场均kd
     * </pre>
     *
     * <code>string SeasonKD = 9;</code>
     */
    public Builder setSeasonKDBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      seasonKD_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts empty, like the message default.
     */
    private Object seasonWinRate_ = "";
    /**
     * <pre>
     * 赛季胜率
     * </pre>
     *
     * <code>string SeasonWinRate = 10;</code>
     */
    @Override
    public String getSeasonWinRate() {
      Object ref = seasonWinRate_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        seasonWinRate_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 赛季胜率
     * </pre>
     *
     * <code>string SeasonWinRate = 10;</code>
     */
    @Override
    public ByteString
        getSeasonWinRateBytes() {
      Object ref = seasonWinRate_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        seasonWinRate_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 赛季胜率
     * </pre>
     *
     * <code>string SeasonWinRate = 10;</code>
     */
    public Builder setSeasonWinRate(
        String value) {
      // Rejects null; the text is stored as given.
      if (value == null) {
    throw new NullPointerException();
  }

      seasonWinRate_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季胜率
     * </pre>
     *
     * <code>string SeasonWinRate = 10;</code>
     */
    public Builder clearSeasonWinRate() {

      seasonWinRate_ = getDefaultInstance().getSeasonWinRate();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 赛季胜率
     * </pre>
     *
     * <code>string SeasonWinRate = 10;</code>
     */
    public Builder setSeasonWinRateBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The same UTF-8 check as setRoleNameBytes.
  checkByteStringIsUtf8(value);

      seasonWinRate_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts at 0, the value writeTo skips.
     */
    private int sourceType_ ;
    /**
     * <code>int32 sourceType = 11;</code>
     */
    @Override
    public int getSourceType() {
      return sourceType_;
    }
    /**
     * <code>int32 sourceType = 11;</code>
     */
    public Builder setSourceType(int value) {

      // Any int is accepted. A negative value will be written as a ten-byte varint, and 0 leaves
      // the field out.
      sourceType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int32 sourceType = 11;</code>
     */
    public Builder clearSourceType() {

      sourceType_ = 0;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces all unknown fields held by this builder.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Adds to the unknown fields already held, as the typed mergeFrom does.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:IMMsgBodyGameInvite)
  }

  // @@protoc_insertion_point(class_scope:IMMsgBodyGameInvite)
  private static final IMMsgBodyGameInvite DEFAULT_INSTANCE;
  static {
    // Built once when the class loads and shared by every caller. It is the start point for
    // newBuilder and the identity that the typed mergeFrom and toBuilder check against.
    DEFAULT_INSTANCE = new IMMsgBodyGameInvite();
  }

  public static IMMsgBodyGameInvite getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<IMMsgBodyGameInvite>
      PARSER = new AbstractParser<IMMsgBodyGameInvite>() {
    @Override
    public IMMsgBodyGameInvite parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the stream-reading constructor, which throws with the partial message attached if the
      // input is malformed.
      return new IMMsgBodyGameInvite(input, extensionRegistry);
    }
  };

  public static Parser<IMMsgBodyGameInvite> parser() {
    // Returns the same PARSER that the static parse methods use.
    return PARSER;
  }

  @Override
  public Parser<IMMsgBodyGameInvite> getParserForType() {
    // The same PARSER again, reachable through an instance for reflective callers.
    return PARSER;
  }

  @Override
  public IMMsgBodyGameInvite getDefaultInstanceForType() {
    // Matches getDefaultInstance, returning the shared empty message.
    return DEFAULT_INSTANCE;
  }

}
