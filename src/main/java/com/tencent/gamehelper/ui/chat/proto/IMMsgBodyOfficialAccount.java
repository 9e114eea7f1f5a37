/*
 * Holds one protobuf message named IMMsgBodyOfficialAccount. It carries device type, account and
 * alias ids, icon URI and size, message title, content, param and sub-type, jump target, a merge
 * flag and a repeated list of highlight words, together with a mutable Builder for it. Incoming
 * bytes reach the private fields through PARSER or the static parseFrom methods, which run the
 * stream constructor's tag loop. Outgoing bytes come from writeTo, which is sized ahead by
 * getSerializedSize. A Builder gathers values through setters and mergeFrom, and buildPartial
 * copies them into a new message. After that the message changes only in cached forms of its
 * strings and its memoized size, hash and initialization flag. The highLightWords list is shared
 * between builder and message until a builder edit makes a private copy first.
 */
package com.tencent.gamehelper.ui.chat.proto;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code IMMsgBodyOfficialAccount}
 */
public final class IMMsgBodyOfficialAccount extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:IMMsgBodyOfficialAccount)
        IMMsgBodyOfficialAccountOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgBodyOfficialAccount.newBuilder() to construct.
  private IMMsgBodyOfficialAccount(GeneratedMessageV3.Builder<?> builder) {
    // The superclass takes the unknown fields from the builder, and buildPartial then copies every
    // declared field into the new instance.
    super(builder);
  }
  private IMMsgBodyOfficialAccount() {
    // Sets the proto3 defaults that are treated as absent: 0 for enums and numbers, empty strings,
    // and the shared immutable EMPTY list. DEFAULT_INSTANCE and the parsing constructor both start
    // from here.
    deviceType_ = 0;
    aliasName_ = "";
    iconUri_ = "";
    msgCombineStyle_ = 0;
    msgTitle_ = "";
    msgContent_ = "";
    msgParam_ = "";
    msgSubType_ = "";
    jumpController_ = "";
    jumpUri_ = "";
    highLightWords_ = LazyStringArrayList.EMPTY;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Returns the tags the parser had no case for. writeTo emits them again after the known
    // fields, so data with unknown numbers survives a read and write round trip.
    return this.unknownFields;
  }
  private IMMsgBodyOfficialAccount(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Starting from the defaults means any field absent from the input keeps its zero, false or
    // empty value.
    this();
    // A null registry fails here, before any byte is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0 records whether highLightWords_ has been swapped for a fresh growable list during this
    // parse. The default EMPTY list must never be added to.
    int mutable_bitField0_ = 0;
    // Collects every tag that matches no case below, so it is kept instead of dropped.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is the field number times 8 plus the wire type. For example, 16 is field 2 with
        // wire type 0 (varint), and 74 is field 9 with wire type 2 (length-delimited).
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 is returned when the input is exhausted, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField stores the tag and its data in the unknown set. It returns false
            // on an end-group tag, which also stops the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 16: {
            // The raw enum number is stored even when it matches no constant. getDeviceType then
            // reports UNRECOGNIZED, while getDeviceTypeValue and writeTo keep the original number.
            int rawValue = input.readEnum();

            deviceType_ = rawValue;
            break;
          }
          case 24: {

            // If a scalar tag occurs more than once, each read overwrites the previous value, so
            // the last occurrence in the stream wins.
            officialAccountId_ = input.readInt32();
            break;
          }
          case 40: {

            // Any nonzero varint reads as true.
            isToPopupNotice_ = input.readBool();
            break;
          }
          case 48: {

            isToShowXingeCfg_ = input.readBool();
            break;
          }
          case 56: {

            aliasId_ = input.readInt32();
            break;
          }
          case 64: {

            // Tag 64 is field 8 as a varint. The int64 value is read in full, so negative longs
            // round-trip.
            aliasNextStartTime_ = input.readInt64();
            break;
          }
          case 74: {
            // readStringRequireUtf8 rejects invalid UTF-8 with an exception. After parsing, every
            // string field therefore holds a String, never a ByteString.
            String s = input.readStringRequireUtf8();

            aliasName_ = s;
            break;
          }
          case 98: {
            String s = input.readStringRequireUtf8();

            iconUri_ = s;
            break;
          }
          case 104: {

            // Tags 104 and 112 are fields 13 and 14. Negative sizes are read without any range
            // check.
            iconHeight_ = input.readInt32();
            break;
          }
          case 112: {

            iconWidth_ = input.readInt32();
            break;
          }
          case 120: {
            // Same raw-number handling as deviceType, here for field 15. Unknown numbers are kept
            // as they are.
            int rawValue = input.readEnum();

            msgCombineStyle_ = rawValue;
            break;
          }
          case 130: {
            String s = input.readStringRequireUtf8();

            msgTitle_ = s;
            break;
          }
          case 138: {
            String s = input.readStringRequireUtf8();

            msgContent_ = s;
            break;
          }
          case 146: {
            String s = input.readStringRequireUtf8();

            msgParam_ = s;
            break;
          }
          case 154: {
            String s = input.readStringRequireUtf8();

            msgSubType_ = s;
            break;
          }
          case 162: {
            String s = input.readStringRequireUtf8();

            jumpController_ = s;
            break;
          }
          case 168: {

            // Tag 168 is field 21 as a varint. jumpType is a plain int32, not an enum, so every
            // value is stored as it is.
            jumpType_ = input.readInt32();
            break;
          }
          case 178: {
            String s = input.readStringRequireUtf8();

            jumpUri_ = s;
            break;
          }
          case 184: {

            isMerge_ = input.readBool();
            break;
          }
          case 192: {

            // Tag 192 is field 24 as a varint, read as a full 64-bit value.
            adminMsgId_ = input.readInt64();
            break;
          }
          // 226 is field 28 with wire type 2. Each occurrence appends one word, so repeated tags
          // build the list in stream order.
          case 226: {
            String s = input.readStringRequireUtf8();
            // Only the first word swaps the shared empty list for a new one; the bit then stops
            // further swaps.
            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
              highLightWords_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000001;
            }
            highLightWords_.add(s);
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // setUnfinishedMessage attaches the fields read so far. Builder.mergeFrom takes them back
      // out before rethrowing.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped, so callers see a single exception type that also carries
      // the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs on success and on failure. The list is frozen as an unmodifiable view so nobody
      // can change the message through getHighLightWordsList.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        highLightWords_ = highLightWords_.getUnmodifiableView();
      }
      // The unknown set is built here too, so even a partial message keeps the tags it did not
      // recognize.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor comes from the Im class and drives reflection, equals fallbacks and the
    // accessor table.
    return Im.internal_static_IMMsgBodyOfficialAccount_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its Builder
    // the first time it is called.
    return Im.internal_static_IMMsgBodyOfficialAccount_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IMMsgBodyOfficialAccount.class, Builder.class);
  }

  /**
   * Field numbers identify each field on the wire, and hashCode also mixes them in.
   */
  public static final int DEVICETYPE_FIELD_NUMBER = 2;
  private int deviceType_;
  /**
   * <pre>
   * 设备类型
   * </pre>
   *
   * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
   */
  @Override
  public int getDeviceTypeValue() {
    // Returns the stored number unchanged, including numbers that have no enum constant.
    return deviceType_;
  }
  /**
   * <pre>
   * 设备类型
   * </pre>
   *
   * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
   */
  @Override
  public IMMSGDEVICETYPE getDeviceType() {
    // valueOf gives null for a number with no constant. That case is mapped to UNRECOGNIZED so
    // callers never receive null.
    @SuppressWarnings("deprecation")
    IMMSGDEVICETYPE result = IMMSGDEVICETYPE.valueOf(deviceType_);
    return result == null ? IMMSGDEVICETYPE.UNRECOGNIZED : result;
  }

  public static final int OFFICIALACCOUNTID_FIELD_NUMBER = 3;
  private int officialAccountId_;
  /**
   * <pre>
   * 公众号id
   * </pre>
   *
   * <code>int32 officialAccountId = 3;</code>
   */
  @Override
  public int getOfficialAccountId() {
    // Returns 0 when the field was absent from the input or never set; the two cases cannot be
    // told apart.
    return officialAccountId_;
  }

  public static final int ISTOPOPUPNOTICE_FIELD_NUMBER = 5;
  private boolean isToPopupNotice_;
  /**
   * <pre>
   * 是否弹顶部提醒
   * </pre>
   *
   * <code>bool isToPopupNotice = 5;</code>
   */
  @Override
  public boolean getIsToPopupNotice() {
    // False both when absent and when explicitly sent as false, because writeTo never sends false.
    return isToPopupNotice_;
  }

  public static final int ISTOSHOWXINGECFG_FIELD_NUMBER = 6;
  private boolean isToShowXingeCfg_;
  /**
   * <pre>
   * 是否展示信鸽配置
   * </pre>
   *
   * <code>bool isToShowXingeCfg = 6;</code>
   */
  @Override
  public boolean getIsToShowXingeCfg() {
    return isToShowXingeCfg_;
  }

  public static final int ALIASID_FIELD_NUMBER = 7;
  private int aliasId_;
  /**
   * <pre>
   * 聚合消息ID 
   * </pre>
   *
   * <code>int32 aliasId = 7;</code>
   */
  @Override
  public int getAliasId() {
    return aliasId_;
  }

  public static final int ALIASNEXTSTARTTIME_FIELD_NUMBER = 8;
  private long aliasNextStartTime_;
  /**
   * <pre>
   * 聚合ID下一条消息开始时间 
   * </pre>
   *
   * <code>int64 aliasNextStartTime = 8;</code>
   */
  @Override
  public long getAliasNextStartTime() {
    // A long read as int64. An absent value reads as 0L.
    return aliasNextStartTime_;
  }

  public static final int ALIASNAME_FIELD_NUMBER = 9;
  /**
   * Holds either a String or its UTF-8 ByteString. The getters below replace it with whichever
   * form was last requested, and volatile makes that replacement visible to other threads.
   */
  private volatile Object aliasName_;
  /**
   * <pre>
   * 聚合标题 
   * </pre>
   *
   * <code>string aliasName = 9;</code>
   */
  @Override
  public String getAliasName() {
    // A ByteString is decoded once and the String is cached in the field, so later calls skip
    // decoding. The text does not change, only its stored form.
    Object ref = aliasName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      aliasName_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 聚合标题 
   * </pre>
   *
   * <code>string aliasName = 9;</code>
   */
  @Override
  public ByteString
      getAliasNameBytes() {
    // Encodes once and caches the bytes, so writeTo and getSerializedSize can pass the ByteString
    // on without encoding again.
    Object ref = aliasName_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      aliasName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ICONURI_FIELD_NUMBER = 12;
  /**
   * Same dual String or ByteString storage as aliasName_, for field 12.
   */
  private volatile Object iconUri_;
  /**
   * <pre>
   * 头像URI 
   * </pre>
   *
   * <code>string iconUri = 12;</code>
   */
  @Override
  public String getIconUri() {
    // A parsed message already holds a String here, so the ByteString branch is taken only after
    // getIconUriBytes has cached the bytes.
    Object ref = iconUri_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      iconUri_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 头像URI 
   * </pre>
   *
   * <code>string iconUri = 12;</code>
   */
  @Override
  public ByteString
      getIconUriBytes() {
    // Caches the encoded form. Calling this and then getIconUri converts back and forth, but each
    // result is stored, so repeated calls of one kind cost nothing.
    Object ref = iconUri_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      iconUri_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ICONHEIGHT_FIELD_NUMBER = 13;
  private int iconHeight_;
  /**
   * <pre>
   * 图标高 
   * </pre>
   *
   * <code>int32 iconHeight = 13;</code>
   */
  @Override
  public int getIconHeight() {
    // Icon height as a raw int32. A value of 0 is not written and reads back as 0.
    return iconHeight_;
  }

  public static final int ICONWIDTH_FIELD_NUMBER = 14;
  private int iconWidth_;
  /**
   * <pre>
   * 图标宽 
   * </pre>
   *
   * <code>int32 iconWidth = 14;</code>
   */
  @Override
  public int getIconWidth() {
    return iconWidth_;
  }

  public static final int MSGCOMBINESTYLE_FIELD_NUMBER = 15;
  /**
   * Raw enum number for field 15, kept even when no constant matches.
   */
  private int msgCombineStyle_;
  /**
   * <pre>
   * 消息合并样式 
   * </pre>
   *
   * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
   */
  @Override
  public int getMsgCombineStyleValue() {
    return msgCombineStyle_;
  }
  /**
   * <pre>
   * 消息合并样式 
   * </pre>
   *
   * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
   */
  @Override
  public OFFICIALACCOUNTMSGCOMBINESTYLE getMsgCombineStyle() {
    // Maps an unknown number to UNRECOGNIZED rather than null, just as getDeviceType does.
    @SuppressWarnings("deprecation")
    OFFICIALACCOUNTMSGCOMBINESTYLE result = OFFICIALACCOUNTMSGCOMBINESTYLE.valueOf(msgCombineStyle_);
    return result == null ? OFFICIALACCOUNTMSGCOMBINESTYLE.UNRECOGNIZED : result;
  }

  public static final int MSGTITLE_FIELD_NUMBER = 16;
  private volatile Object msgTitle_;
  /**
   * <pre>
   * 消息标题 
   * </pre>
   *
   * <code>string msgTitle = 16;</code>
   */
  @Override
  public String getMsgTitle() {
    // Decodes the title lazily and caches it. Once converted, the field holds a String until
    // getMsgTitleBytes is called.
    Object ref = msgTitle_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      msgTitle_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 消息标题 
   * </pre>
   *
   * <code>string msgTitle = 16;</code>
   */
  @Override
  public ByteString
      getMsgTitleBytes() {
    // Returns cached UTF-8 bytes, or encodes the String once and stores the result.
    Object ref = msgTitle_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      msgTitle_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int MSGCONTENT_FIELD_NUMBER = 17;
  private volatile Object msgContent_;
  /**
   * <pre>
   * 消息实际内容 
   * </pre>
   *
   * <code>string msgContent = 17;</code>
   */
  @Override
  public String getMsgContent() {
    // Same lazy decode and cache as the other string fields, for the content of field 17.
    Object ref = msgContent_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      msgContent_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 消息实际内容 
   * </pre>
   *
   * <code>string msgContent = 17;</code>
   */
  @Override
  public ByteString
      getMsgContentBytes() {
    // Encodes msgContent once. A long content string is then reused as bytes by writeTo without
    // encoding again.
    Object ref = msgContent_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      msgContent_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int MSGPARAM_FIELD_NUMBER = 18;
  private volatile Object msgParam_;
  /**
   * <pre>
   * 消息内容替换参数 
   * </pre>
   *
   * <code>string msgParam = 18;</code>
   */
  @Override
  public String getMsgParam() {
    // Lazy decode of field 18, with the result cached in msgParam_.
    Object ref = msgParam_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      msgParam_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 消息内容替换参数 
   * </pre>
   *
   * <code>string msgParam = 18;</code>
   */
  @Override
  public ByteString
      getMsgParamBytes() {
    // Encodes field 18 once and caches it.
    Object ref = msgParam_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      msgParam_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int MSGSUBTYPE_FIELD_NUMBER = 19;
  private volatile Object msgSubType_;
  /**
   * <pre>
   * 消息子类型 
   * </pre>
   *
   * <code>string msgSubType = 19;</code>
   */
  @Override
  public String getMsgSubType() {
    // Lazy decode of field 19. An absent sub-type reads as the empty string, not null.
    Object ref = msgSubType_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      msgSubType_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 消息子类型 
   * </pre>
   *
   * <code>string msgSubType = 19;</code>
   */
  @Override
  public ByteString
      getMsgSubTypeBytes() {
    // Encodes field 19 once and caches it.
    Object ref = msgSubType_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      msgSubType_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int JUMPCONTROLLER_FIELD_NUMBER = 20;
  private volatile Object jumpController_;
  /**
   * <pre>
   * 执行的动作 
   * </pre>
   *
   * <code>string jumpController = 20;</code>
   */
  @Override
  public String getJumpController() {
    // Lazy decode of field 20. Absent means the empty string.
    Object ref = jumpController_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      jumpController_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 执行的动作 
   * </pre>
   *
   * <code>string jumpController = 20;</code>
   */
  @Override
  public ByteString
      getJumpControllerBytes() {
    // Encodes field 20 once and caches it.
    Object ref = jumpController_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      jumpController_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int JUMPTYPE_FIELD_NUMBER = 21;
  private int jumpType_;
  /**
   * <pre>
   * 跳转类型
   * </pre>
   *
   * <code>int32 jumpType = 21;</code>
   */
  @Override
  public int getJumpType() {
    // Raw int32, unlike the enum fields, so no UNRECOGNIZED mapping applies.
    return jumpType_;
  }

  public static final int JUMPURI_FIELD_NUMBER = 22;
  private volatile Object jumpUri_;
  /**
   * <pre>
   * 跳转URI
   * </pre>
   *
   * <code>string jumpUri = 22;</code>
   */
  @Override
  public String getJumpUri() {
    // Lazy decode of field 22, with the String cached in jumpUri_.
    Object ref = jumpUri_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      jumpUri_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * 跳转URI
   * </pre>
   *
   * <code>string jumpUri = 22;</code>
   */
  @Override
  public ByteString
      getJumpUriBytes() {
    // Encodes field 22 once and caches it.
    Object ref = jumpUri_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      jumpUri_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ISMERGE_FIELD_NUMBER = 23;
  private boolean isMerge_;
  /**
   * <pre>
   * 是否合并 
   * </pre>
   *
   * <code>bool isMerge = 23;</code>
   */
  @Override
  public boolean getIsMerge() {
    return isMerge_;
  }

  public static final int ADMINMSGID_FIELD_NUMBER = 24;
  private long adminMsgId_;
  /**
   * <pre>
   * 人员聚合的特有ID 
   * </pre>
   *
   * <code>int64 adminMsgId = 24;</code>
   */
  @Override
  public long getAdminMsgId() {
    return adminMsgId_;
  }

  public static final int HIGHLIGHTWORDS_FIELD_NUMBER = 28;
  /**
   * After construction or parsing this is either the immutable EMPTY list or an unmodifiable view,
   * so callers can read it but not change it.
   */
  private LazyStringList highLightWords_;
  /**
   * <pre>
   * 需要高亮的关键字
   * </pre>
   *
   * <code>repeated string highLightWords = 28;</code>
   */
  public ProtocolStringList
      getHighLightWordsList() {
    // Returns the stored list directly; that is enough because it is already unmodifiable.
    return highLightWords_;
  }
  /**
   * <pre>
   * 需要高亮的关键字
   * </pre>
   *
   * <code>repeated string highLightWords = 28;</code>
   */
  @Override
  public int getHighLightWordsCount() {
    // The count is 0 both when no words were sent and for the default instance.
    return highLightWords_.size();
  }
  /**
   * <pre>
   * 需要高亮的关键字
   * </pre>
   *
   * <code>repeated string highLightWords = 28;</code>
   */
  @Override
  public String getHighLightWords(int index) {
    // An index outside 0..count-1 throws from the underlying list.
    return highLightWords_.get(index);
  }
  /**
   * <pre>
   * 需要高亮的关键字
   * </pre>
   *
   * <code>repeated string highLightWords = 28;</code>
   */
  @Override
  public ByteString
      getHighLightWordsBytes(int index) {
    // Returns the entry as UTF-8 bytes. LazyStringList converts and caches the entry as needed.
    return highLightWords_.getByteString(index);
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is required, so the check always passes and the result is cached as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Each field is written only when it differs from its default. A value set to 0, false, an
    // empty string or the NONE constant is not sent and reads back as the default.
    if (deviceType_ != IMMSGDEVICETYPE.IMMDT_NONE.getNumber()) {
      output.writeEnum(2, deviceType_);
    }
    if (officialAccountId_ != 0) {
      // For example, officialAccountId 5 is written as tag byte 24 followed by varint 5, two bytes
      // in all. A negative int32 is sign-extended to ten varint bytes.
      output.writeInt32(3, officialAccountId_);
    }
    if (isToPopupNotice_ != false) {
      output.writeBool(5, isToPopupNotice_);
    }
    if (isToShowXingeCfg_ != false) {
      output.writeBool(6, isToShowXingeCfg_);
    }
    if (aliasId_ != 0) {
      output.writeInt32(7, aliasId_);
    }
    if (aliasNextStartTime_ != 0L) {
      output.writeInt64(8, aliasNextStartTime_);
    }
    // isStringEmpty checks both the String and ByteString forms without converting between them.
    if (!GeneratedMessageV3.isStringEmpty(aliasName_)) {
      GeneratedMessageV3.writeString(output, 9, aliasName_);
    }
    if (!GeneratedMessageV3.isStringEmpty(iconUri_)) {
      GeneratedMessageV3.writeString(output, 12, iconUri_);
    }
    if (iconHeight_ != 0) {
      output.writeInt32(13, iconHeight_);
    }
    if (iconWidth_ != 0) {
      output.writeInt32(14, iconWidth_);
    }
    if (msgCombineStyle_ != OFFICIALACCOUNTMSGCOMBINESTYLE.OAMCT_NONE_TYPE.getNumber()) {
      output.writeEnum(15, msgCombineStyle_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgTitle_)) {
      GeneratedMessageV3.writeString(output, 16, msgTitle_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgContent_)) {
      GeneratedMessageV3.writeString(output, 17, msgContent_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgParam_)) {
      GeneratedMessageV3.writeString(output, 18, msgParam_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgSubType_)) {
      GeneratedMessageV3.writeString(output, 19, msgSubType_);
    }
    if (!GeneratedMessageV3.isStringEmpty(jumpController_)) {
      GeneratedMessageV3.writeString(output, 20, jumpController_);
    }
    if (jumpType_ != 0) {
      output.writeInt32(21, jumpType_);
    }
    if (!GeneratedMessageV3.isStringEmpty(jumpUri_)) {
      GeneratedMessageV3.writeString(output, 22, jumpUri_);
    }
    if (isMerge_ != false) {
      output.writeBool(23, isMerge_);
    }
    if (adminMsgId_ != 0L) {
      output.writeInt64(24, adminMsgId_);
    }
    // Every entry is written as its own tag-28 record, including empty strings. getRaw passes on
    // the stored String or ByteString unconverted.
    for (int i = 0; i < highLightWords_.size(); i++) {
      GeneratedMessageV3.writeString(output, 28, highLightWords_.getRaw(i));
    }
    // Unknown fields come last, after all known fields in ascending field-number order.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. Caching holds because a built message's field values do not
    // change.
    int size = memoizedSize;
    if (size != -1) return size;

    // Each branch mirrors a branch in writeTo, and the two must stay in step: callers such as
    // toByteArray allocate their output buffer from this size.
    size = 0;
    if (deviceType_ != IMMSGDEVICETYPE.IMMDT_NONE.getNumber()) {
      size += CodedOutputStream.computeEnumSize(2, deviceType_);
    }
    if (officialAccountId_ != 0) {
      // For example, officialAccountId 300 gives 1 tag byte plus 2 varint bytes, 3 in all.
      size += CodedOutputStream.computeInt32Size(3, officialAccountId_);
    }
    if (isToPopupNotice_ != false) {
      size += CodedOutputStream.computeBoolSize(5, isToPopupNotice_);
    }
    if (isToShowXingeCfg_ != false) {
      size += CodedOutputStream.computeBoolSize(6, isToShowXingeCfg_);
    }
    if (aliasId_ != 0) {
      size += CodedOutputStream.computeInt32Size(7, aliasId_);
    }
    if (aliasNextStartTime_ != 0L) {
      size += CodedOutputStream.computeInt64Size(8, aliasNextStartTime_);
    }
    if (!GeneratedMessageV3.isStringEmpty(aliasName_)) {
      // For aliasName "hi" this is 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
      size += GeneratedMessageV3.computeStringSize(9, aliasName_);
    }
    if (!GeneratedMessageV3.isStringEmpty(iconUri_)) {
      size += GeneratedMessageV3.computeStringSize(12, iconUri_);
    }
    if (iconHeight_ != 0) {
      size += CodedOutputStream.computeInt32Size(13, iconHeight_);
    }
    if (iconWidth_ != 0) {
      size += CodedOutputStream.computeInt32Size(14, iconWidth_);
    }
    if (msgCombineStyle_ != OFFICIALACCOUNTMSGCOMBINESTYLE.OAMCT_NONE_TYPE.getNumber()) {
      size += CodedOutputStream.computeEnumSize(15, msgCombineStyle_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgTitle_)) {
      size += GeneratedMessageV3.computeStringSize(16, msgTitle_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgContent_)) {
      size += GeneratedMessageV3.computeStringSize(17, msgContent_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgParam_)) {
      size += GeneratedMessageV3.computeStringSize(18, msgParam_);
    }
    if (!GeneratedMessageV3.isStringEmpty(msgSubType_)) {
      size += GeneratedMessageV3.computeStringSize(19, msgSubType_);
    }
    if (!GeneratedMessageV3.isStringEmpty(jumpController_)) {
      size += GeneratedMessageV3.computeStringSize(20, jumpController_);
    }
    if (jumpType_ != 0) {
      size += CodedOutputStream.computeInt32Size(21, jumpType_);
    }
    if (!GeneratedMessageV3.isStringEmpty(jumpUri_)) {
      size += GeneratedMessageV3.computeStringSize(22, jumpUri_);
    }
    if (isMerge_ != false) {
      size += CodedOutputStream.computeBoolSize(23, isMerge_);
    }
    if (adminMsgId_ != 0L) {
      size += CodedOutputStream.computeInt64Size(24, adminMsgId_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < highLightWords_.size(); i++) {
        // Adds only each entry's length prefix and data; the tag bytes are added below.
        dataSize += computeStringSizeNoTag(highLightWords_.getRaw(i));
      }
      size += dataSize;
      // Tag 226 needs two varint bytes, hence 2 per entry. For the list ["ab", "c"], dataSize is
      // (1+2)+(1+1) = 5, and the total is 5 + 4 = 9.
      size += 2 * getHighLightWordsList().size();
    }
    // Unknown fields count toward the size because writeTo emits them.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // The same instance always compares equal, which skips the field walk.
    if (obj == this) {
     return true;
    }
    // A different message type goes to the superclass, which compares by descriptor and field
    // values.
    if (!(obj instanceof IMMsgBodyOfficialAccount)) {
      return super.equals(obj);
    }
    IMMsgBodyOfficialAccount other = (IMMsgBodyOfficialAccount) obj;

    // Enum fields are compared by raw number, so two unrecognized values are equal only when their
    // numbers match.
    if (deviceType_ != other.deviceType_) return false;
    if (getOfficialAccountId()
        != other.getOfficialAccountId()) return false;
    if (getIsToPopupNotice()
        != other.getIsToPopupNotice()) return false;
    if (getIsToShowXingeCfg()
        != other.getIsToShowXingeCfg()) return false;
    if (getAliasId()
        != other.getAliasId()) return false;
    if (getAliasNextStartTime()
        != other.getAliasNextStartTime()) return false;
    // The string getters decode whichever form is stored, so a String and a ByteString holding the
    // same text compare equal.
    if (!getAliasName()
        .equals(other.getAliasName())) return false;
    if (!getIconUri()
        .equals(other.getIconUri())) return false;
    if (getIconHeight()
        != other.getIconHeight()) return false;
    if (getIconWidth()
        != other.getIconWidth()) return false;
    if (msgCombineStyle_ != other.msgCombineStyle_) return false;
    if (!getMsgTitle()
        .equals(other.getMsgTitle())) return false;
    if (!getMsgContent()
        .equals(other.getMsgContent())) return false;
    if (!getMsgParam()
        .equals(other.getMsgParam())) return false;
    if (!getMsgSubType()
        .equals(other.getMsgSubType())) return false;
    if (!getJumpController()
        .equals(other.getJumpController())) return false;
    if (getJumpType()
        != other.getJumpType()) return false;
    if (!getJumpUri()
        .equals(other.getJumpUri())) return false;
    if (getIsMerge()
        != other.getIsMerge()) return false;
    if (getAdminMsgId()
        != other.getAdminMsgId()) return false;
    // The lists are compared in order, element by element, so the same words in a different order
    // are not equal.
    if (!getHighLightWordsList()
        .equals(other.getHighLightWordsList())) return false;
    // Messages differing only in unknown tags are still unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not cached. A hash that happens to come out as 0 is simply recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Seeds with the descriptor. Each field then mixes in its number (factor 37) and then its
    // value (factor 53), and int overflow just wraps.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + DEVICETYPE_FIELD_NUMBER;
    // Uses the raw enum number, matching equals, so unrecognized values still hash consistently.
    hash = (53 * hash) + deviceType_;
    hash = (37 * hash) + OFFICIALACCOUNTID_FIELD_NUMBER;
    hash = (53 * hash) + getOfficialAccountId();
    hash = (37 * hash) + ISTOPOPUPNOTICE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsToPopupNotice());
    hash = (37 * hash) + ISTOSHOWXINGECFG_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsToShowXingeCfg());
    hash = (37 * hash) + ALIASID_FIELD_NUMBER;
    hash = (53 * hash) + getAliasId();
    hash = (37 * hash) + ALIASNEXTSTARTTIME_FIELD_NUMBER;
    // hashLong folds the 64-bit value into an int, so both halves of the long count.
    hash = (53 * hash) + Internal.hashLong(
        getAliasNextStartTime());
    hash = (37 * hash) + ALIASNAME_FIELD_NUMBER;
    hash = (53 * hash) + getAliasName().hashCode();
    hash = (37 * hash) + ICONURI_FIELD_NUMBER;
    hash = (53 * hash) + getIconUri().hashCode();
    hash = (37 * hash) + ICONHEIGHT_FIELD_NUMBER;
    hash = (53 * hash) + getIconHeight();
    hash = (37 * hash) + ICONWIDTH_FIELD_NUMBER;
    hash = (53 * hash) + getIconWidth();
    hash = (37 * hash) + MSGCOMBINESTYLE_FIELD_NUMBER;
    hash = (53 * hash) + msgCombineStyle_;
    hash = (37 * hash) + MSGTITLE_FIELD_NUMBER;
    hash = (53 * hash) + getMsgTitle().hashCode();
    hash = (37 * hash) + MSGCONTENT_FIELD_NUMBER;
    hash = (53 * hash) + getMsgContent().hashCode();
    hash = (37 * hash) + MSGPARAM_FIELD_NUMBER;
    hash = (53 * hash) + getMsgParam().hashCode();
    hash = (37 * hash) + MSGSUBTYPE_FIELD_NUMBER;
    hash = (53 * hash) + getMsgSubType().hashCode();
    hash = (37 * hash) + JUMPCONTROLLER_FIELD_NUMBER;
    hash = (53 * hash) + getJumpController().hashCode();
    hash = (37 * hash) + JUMPTYPE_FIELD_NUMBER;
    hash = (53 * hash) + getJumpType();
    hash = (37 * hash) + JUMPURI_FIELD_NUMBER;
    hash = (53 * hash) + getJumpUri().hashCode();
    hash = (37 * hash) + ISMERGE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsMerge());
    hash = (37 * hash) + ADMINMSGID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getAdminMsgId());
    // An empty list adds nothing, so a message without words hashes the same as one whose list was
    // cleared.
    if (getHighLightWordsCount() > 0) {
      hash = (37 * hash) + HIGHLIGHTWORDS_FIELD_NUMBER;
      hash = (53 * hash) + getHighLightWordsList().hashCode();
    }
    // Unknown fields are mixed in last with factor 29, consistent with equals comparing them.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static IMMsgBodyOfficialAccount parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Byte-array, ByteString and ByteBuffer sources throw InvalidProtocolBufferException directly
    // when the data is malformed.
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // The registry is passed to the stream constructor, which rejects null.
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyOfficialAccount parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyOfficialAccount parseFrom(InputStream input)
      throws IOException {
    // InputStream sources go through parseWithIOException, which rethrows an underlying
    // IOException as it is instead of wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyOfficialAccount parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first, so several messages written one after another can be
    // read from one stream in turn.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static IMMsgBodyOfficialAccount parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      CodedInputStream input)
      throws IOException {
    // A CodedInputStream source is read from its current position up to the end or the end of its
    // limit.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyOfficialAccount parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // A builder made from the default instance starts with every field at its default.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IMMsgBodyOfficialAccount prototype) {
    // Copies the prototype's non-default fields into the fresh builder, following the merge rules
    // below.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so a bare Builder is returned.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified through onChanged whenever this builder changes, for use as a nested
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgBodyOfficialAccount}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:IMMsgBodyOfficialAccount)
      IMMsgBodyOfficialAccountOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Im.internal_static_IMMsgBodyOfficialAccount_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Same accessor table as the message class, bound to both classes so reflection works on
      // either.
      return Im.internal_static_IMMsgBodyOfficialAccount_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IMMsgBodyOfficialAccount.class, Builder.class);
    }

    // Construct using com.tencent.gamehelper.ui.chat.proto.IMMsgBodyOfficialAccount.newBuilder()
    private Builder() {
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
      // super.clear resets the unknown fields, and the assignments below restore each field's
      // default.
      super.clear();
      deviceType_ = 0;

      officialAccountId_ = 0;

      isToPopupNotice_ = false;

      isToShowXingeCfg_ = false;

      aliasId_ = 0;

      aliasNextStartTime_ = 0L;

      aliasName_ = "";

      iconUri_ = "";

      iconHeight_ = 0;

      iconWidth_ = 0;

      msgCombineStyle_ = 0;

      msgTitle_ = "";

      msgContent_ = "";

      msgParam_ = "";

      msgSubType_ = "";

      jumpController_ = "";

      jumpType_ = 0;

      jumpUri_ = "";

      isMerge_ = false;

      adminMsgId_ = 0L;

      // Going back to the shared EMPTY list and clearing bit 0 means the next add makes a fresh
      // copy, instead of writing into a list that a built message may still hold.
      highLightWords_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Im.internal_static_IMMsgBodyOfficialAccount_descriptor;
    }

    @Override
    public IMMsgBodyOfficialAccount getDefaultInstanceForType() {
      // Returns the shared all-defaults instance, not a snapshot of this builder.
      return IMMsgBodyOfficialAccount.getDefaultInstance();
    }

    @Override
    public IMMsgBodyOfficialAccount build() {
      // No field is required, so build differs from buildPartial only by an initialization check
      // that passes.
      IMMsgBodyOfficialAccount result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public IMMsgBodyOfficialAccount buildPartial() {
      // Scalars and string references are copied across. String and ByteString values are
      // immutable, so both objects can share them.
      IMMsgBodyOfficialAccount result = new IMMsgBodyOfficialAccount(this);
      result.deviceType_ = deviceType_;
      result.officialAccountId_ = officialAccountId_;
      result.isToPopupNotice_ = isToPopupNotice_;
      result.isToShowXingeCfg_ = isToShowXingeCfg_;
      result.aliasId_ = aliasId_;
      result.aliasNextStartTime_ = aliasNextStartTime_;
      result.aliasName_ = aliasName_;
      result.iconUri_ = iconUri_;
      result.iconHeight_ = iconHeight_;
      result.iconWidth_ = iconWidth_;
      result.msgCombineStyle_ = msgCombineStyle_;
      result.msgTitle_ = msgTitle_;
      result.msgContent_ = msgContent_;
      result.msgParam_ = msgParam_;
      result.msgSubType_ = msgSubType_;
      result.jumpController_ = jumpController_;
      result.jumpType_ = jumpType_;
      result.jumpUri_ = jumpUri_;
      result.isMerge_ = isMerge_;
      result.adminMsgId_ = adminMsgId_;
      // If the builder owns a mutable list, the list is frozen and handed to the result. Bit 0 is
      // then cleared, so any later edit in this builder copies the list first instead of changing
      // the built message.
      if (((bitField0_ & 0x00000001) != 0)) {
        highLightWords_ = highLightWords_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000001);
      }
      result.highLightWords_ = highLightWords_;
      // Marks the builder as built so the superclass can report later changes to a parent.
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
      // Reflective setters delegate to the superclass, which reaches the typed setters through the
      // accessor table.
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
      // Through the accessor table this ends in addHighLightWords, so null values and
      // copy-on-write are handled the same way.
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this type takes the typed merge below; any other message goes through the
      // descriptor-based merge.
      if (other instanceof IMMsgBodyOfficialAccount) {
        return mergeFrom((IMMsgBodyOfficialAccount)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(IMMsgBodyOfficialAccount other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == IMMsgBodyOfficialAccount.getDefaultInstance()) return this;
      // Scalars are overwritten only when the other value is non-default. For example, a builder
      // jumpType of 3 merged with 0 stays 3, and merged with 7 becomes 7, so a merge can never
      // reset a field to its default.
      if (other.deviceType_ != 0) {
        setDeviceTypeValue(other.getDeviceTypeValue());
      }
      if (other.getOfficialAccountId() != 0) {
        setOfficialAccountId(other.getOfficialAccountId());
      }
      if (other.getIsToPopupNotice() != false) {
        setIsToPopupNotice(other.getIsToPopupNotice());
      }
      if (other.getIsToShowXingeCfg() != false) {
        setIsToShowXingeCfg(other.getIsToShowXingeCfg());
      }
      if (other.getAliasId() != 0) {
        setAliasId(other.getAliasId());
      }
      if (other.getAliasNextStartTime() != 0L) {
        setAliasNextStartTime(other.getAliasNextStartTime());
      }
      // The other message's stored object, String or ByteString, is copied without conversion; the
      // emptiness check alone decodes it.
      if (!other.getAliasName().isEmpty()) {
        aliasName_ = other.aliasName_;
        onChanged();
      }
      if (!other.getIconUri().isEmpty()) {
        iconUri_ = other.iconUri_;
        onChanged();
      }
      if (other.getIconHeight() != 0) {
        setIconHeight(other.getIconHeight());
      }
      if (other.getIconWidth() != 0) {
        setIconWidth(other.getIconWidth());
      }
      // A nonzero raw number is copied even when it has no enum constant.
      if (other.msgCombineStyle_ != 0) {
        setMsgCombineStyleValue(other.getMsgCombineStyleValue());
      }
      if (!other.getMsgTitle().isEmpty()) {
        msgTitle_ = other.msgTitle_;
        onChanged();
      }
      if (!other.getMsgContent().isEmpty()) {
        msgContent_ = other.msgContent_;
        onChanged();
      }
      if (!other.getMsgParam().isEmpty()) {
        msgParam_ = other.msgParam_;
        onChanged();
      }
      if (!other.getMsgSubType().isEmpty()) {
        msgSubType_ = other.msgSubType_;
        onChanged();
      }
      if (!other.getJumpController().isEmpty()) {
        jumpController_ = other.jumpController_;
        onChanged();
      }
      if (other.getJumpType() != 0) {
        setJumpType(other.getJumpType());
      }
      if (!other.getJumpUri().isEmpty()) {
        jumpUri_ = other.jumpUri_;
        onChanged();
      }
      if (other.getIsMerge() != false) {
        setIsMerge(other.getIsMerge());
      }
      if (other.getAdminMsgId() != 0L) {
        setAdminMsgId(other.getAdminMsgId());
      }
      // When this builder's list is empty, the other list is shared rather than copied, and bit 0
      // is cleared so a later edit copies it first. Otherwise words are appended, so ["a"] merged
      // with ["b", "c"] gives ["a", "b", "c"].
      if (!other.highLightWords_.isEmpty()) {
        if (highLightWords_.isEmpty()) {
          highLightWords_ = other.highLightWords_;
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          ensureHighLightWordsIsMutable();
          highLightWords_.addAll(other.highLightWords_);
        }
        onChanged();
      }
      // Unknown tags from the other message are merged into this builder's set.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // There are no required fields, so a builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      IMMsgBodyOfficialAccount parsedMessage = null;
      try {
        // Parses a whole message from the stream and then merges it, so existing builder fields
        // follow the merge rules above.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure, the partly read message is taken from the exception and merged in the
        // finally block, so fields read before the error still reach the builder.
        parsedMessage = (IMMsgBodyOfficialAccount) e.getUnfinishedMessage();
        // unwrapIOException rethrows the original IOException when the failure was a wrapped I/O
        // error.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0 is set only while highLightWords_ is a list that this builder alone owns and may
     * change.
     */
    private int bitField0_;

    private int deviceType_ = 0;
    /**
     * <pre>
     * 设备类型
     * </pre>
     *
     * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
     */
    @Override
    public int getDeviceTypeValue() {
      // Returns the raw stored number, which may have no matching constant.
      return deviceType_;
    }
    /**
     * <pre>
     * 设备类型
     * </pre>
     *
     * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
     */
    public Builder setDeviceTypeValue(int value) {
      // Any int is accepted, including numbers with no enum constant. Such a value is written as
      // it is and reads back as UNRECOGNIZED.
      deviceType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 设备类型
     * </pre>
     *
     * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
     */
    @Override
    public IMMSGDEVICETYPE getDeviceType() {
      @SuppressWarnings("deprecation")
      IMMSGDEVICETYPE result = IMMSGDEVICETYPE.valueOf(deviceType_);
      // Maps an unknown stored number to UNRECOGNIZED rather than null.
      return result == null ? IMMSGDEVICETYPE.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 设备类型
     * </pre>
     *
     * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
     */
    public Builder setDeviceType(IMMSGDEVICETYPE value) {
      // Null is rejected; clearDeviceType is the way to reset.
      if (value == null) {
        throw new NullPointerException();
      }
      
      deviceType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 设备类型
     * </pre>
     *
     * <code>.IMMSGDEVICETYPE deviceType = 2;</code>
     */
    public Builder clearDeviceType() {
      
      // 0 is the same default that the constructors and clear() use.
      deviceType_ = 0;
      onChanged();
      return this;
    }

    private int officialAccountId_ ;
    /**
     * <pre>
     * 公众号id
     * </pre>
     *
     * <code>int32 officialAccountId = 3;</code>
     */
    @Override
    public int getOfficialAccountId() {
      return officialAccountId_;
    }
    /**
     * <pre>
     * 公众号id
     * </pre>
     *
     * <code>int32 officialAccountId = 3;</code>
     */
    public Builder setOfficialAccountId(int value) {
      
      // Any int is stored. A value of 0 cannot be told from unset once serialized, because writeTo
      // skips it.
      officialAccountId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 公众号id
     * </pre>
     *
     * <code>int32 officialAccountId = 3;</code>
     */
    public Builder clearOfficialAccountId() {
      
      // Each clear method calls onChanged, like the setters, so a parent builder sees resets too.
      officialAccountId_ = 0;
      onChanged();
      return this;
    }

    private boolean isToPopupNotice_ ;
    /**
     * <pre>
     * 是否弹顶部提醒
     * </pre>
     *
     * <code>bool isToPopupNotice = 5;</code>
     */
    @Override
    public boolean getIsToPopupNotice() {
      return isToPopupNotice_;
    }
    /**
     * <pre>
     * 是否弹顶部提醒
     * </pre>
     *
     * <code>bool isToPopupNotice = 5;</code>
     */
    public Builder setIsToPopupNotice(boolean value) {
      
      // Setting false has the same effect on the wire as clearing, since writeTo and mergeFrom act
      // only on true.
      isToPopupNotice_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 是否弹顶部提醒
     * </pre>
     *
     * <code>bool isToPopupNotice = 5;</code>
     */
    public Builder clearIsToPopupNotice() {
      
      isToPopupNotice_ = false;
      onChanged();
      return this;
    }

    private boolean isToShowXingeCfg_ ;
    /**
     * <pre>
     * 是否展示信鸽配置
     * </pre>
     *
     * <code>bool isToShowXingeCfg = 6;</code>
     */
    @Override
    public boolean getIsToShowXingeCfg() {
      return isToShowXingeCfg_;
    }
    /**
     * <pre>
     * 是否展示信鸽配置
     * </pre>
     *
     * <code>bool isToShowXingeCfg = 6;</code>
     */
    public Builder setIsToShowXingeCfg(boolean value) {
      
      // As with isToPopupNotice, only true survives serialization and merging.
      isToShowXingeCfg_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 是否展示信鸽配置
     * </pre>
     *
     * <code>bool isToShowXingeCfg = 6;</code>
     */
    public Builder clearIsToShowXingeCfg() {
      
      isToShowXingeCfg_ = false;
      onChanged();
      return this;
    }

    private int aliasId_ ;
    /**
     * <pre>
     * 聚合消息ID 
     * </pre>
     *
     * <code>int32 aliasId = 7;</code>
     */
    @Override
    public int getAliasId() {
      return aliasId_;
    }
    /**
     * <pre>
     * 聚合消息ID 
     * </pre>
     *
     * <code>int32 aliasId = 7;</code>
     */
    public Builder setAliasId(int value) {
      
      // No range check is made; negative ids are written as ten-byte varints.
      aliasId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 聚合消息ID 
     * </pre>
     *
     * <code>int32 aliasId = 7;</code>
     */
    public Builder clearAliasId() {
      
      aliasId_ = 0;
      onChanged();
      return this;
    }

    private long aliasNextStartTime_ ;
    /**
     * <pre>
     * 聚合ID下一条消息开始时间 
     * </pre>
     *
     * <code>int64 aliasNextStartTime = 8;</code>
     */
    @Override
    public long getAliasNextStartTime() {
      return aliasNextStartTime_;
    }
    /**
     * <pre>
     * 聚合ID下一条消息开始时间 
     * </pre>
     *
     * <code>int64 aliasNextStartTime = 8;</code>
     */
    public Builder setAliasNextStartTime(long value) {
      
      // Stored as a 64-bit long and written with writeInt64, so negative values also take ten
      // varint bytes.
      aliasNextStartTime_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 聚合ID下一条消息开始时间 
     * </pre>
     *
     * <code>int64 aliasNextStartTime = 8;</code>
     */
    public Builder clearAliasNextStartTime() {
      
      aliasNextStartTime_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Holds a String or a UTF-8 ByteString. In the builder it is not volatile, because a builder
     * is not shared for concurrent use.
     */
    private Object aliasName_ = "";
    /**
     * <pre>
     * 聚合标题 
     * </pre>
     *
     * <code>string aliasName = 9;</code>
     */
    @Override
    public String getAliasName() {
      Object ref = aliasName_;
      // A ByteString comes from setAliasNameBytes or from a merge and was already checked as
      // UTF-8, so decoding it does not lose text. The decoded String is cached.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        aliasName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 聚合标题 
     * </pre>
     *
     * <code>string aliasName = 9;</code>
     */
    @Override
    public ByteString
        getAliasNameBytes() {
      Object ref = aliasName_;
      // Encodes once and stores the bytes so that later byte requests reuse them.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        aliasName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 聚合标题 
     * </pre>
     *
     * <code>string aliasName = 9;</code>
     */
    public Builder setAliasName(
        String value) {
      // Null is rejected; use clearAliasName to reset to the empty string.
      if (value == null) {
    throw new NullPointerException();
  }
  
      aliasName_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 聚合标题 
     * </pre>
     *
     * <code>string aliasName = 9;</code>
     */
    public Builder clearAliasName() {
      
      // Resets to the default instance's value, the empty string, which writeTo then skips.
      aliasName_ = getDefaultInstance().getAliasName();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 聚合标题 
     * </pre>
     *
     * <code>string aliasName = 9;</code>
     */
    public Builder setAliasNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here, so every stored ByteString decodes cleanly later.
  checkByteStringIsUtf8(value);
      
      aliasName_ = value;
      onChanged();
      return this;
    }

    private Object iconUri_ = "";
    /**
     * <pre>
     * 头像URI 
     * </pre>
     *
     * <code>string iconUri = 12;</code>
     */
    @Override
    public String getIconUri() {
      Object ref = iconUri_;
      // Same lazy decode and cache as getAliasName, for the icon URI.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        iconUri_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 头像URI 
     * </pre>
     *
     * <code>string iconUri = 12;</code>
     */
    @Override
    public ByteString
        getIconUriBytes() {
      Object ref = iconUri_;
      // Encodes once and caches it.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        iconUri_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 头像URI 
     * </pre>
     *
     * <code>string iconUri = 12;</code>
     */
    public Builder setIconUri(
        String value) {
      // Null is rejected; the empty string is accepted and behaves like clearing.
      if (value == null) {
    throw new NullPointerException();
  }
  
      iconUri_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 头像URI 
     * </pre>
     *
     * <code>string iconUri = 12;</code>
     */
    public Builder clearIconUri() {
      
      // Takes the empty default from the default instance.
      iconUri_ = getDefaultInstance().getIconUri();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 头像URI 
     * </pre>
     *
     * <code>string iconUri = 12;</code>
     */
    public Builder setIconUriBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The UTF-8 check comes before the assignment, so a rejected value leaves the old one in place.
  checkByteStringIsUtf8(value);
      
      iconUri_ = value;
      onChanged();
      return this;
    }

    private int iconHeight_ ;
    /**
     * <pre>
     * 图标高 
     * </pre>
     *
     * <code>int32 iconHeight = 13;</code>
     */
    @Override
    public int getIconHeight() {
      return iconHeight_;
    }
    /**
     * <pre>
     * 图标高 
     * </pre>
     *
     * <code>int32 iconHeight = 13;</code>
     */
    public Builder setIconHeight(int value) {
      
      // Any int32 is kept, including negatives and 0; 0 is not serialized.
      iconHeight_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 图标高 
     * </pre>
     *
     * <code>int32 iconHeight = 13;</code>
     */
    public Builder clearIconHeight() {
      
      iconHeight_ = 0;
      onChanged();
      return this;
    }

    private int iconWidth_ ;
    /**
     * <pre>
     * 图标宽 
     * </pre>
     *
     * <code>int32 iconWidth = 14;</code>
     */
    @Override
    public int getIconWidth() {
      return iconWidth_;
    }
    /**
     * <pre>
     * 图标宽 
     * </pre>
     *
     * <code>int32 iconWidth = 14;</code>
     */
    public Builder setIconWidth(int value) {
      
      // Same rules as iconHeight: no range check, and 0 is not serialized.
      iconWidth_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 图标宽 
     * </pre>
     *
     * <code>int32 iconWidth = 14;</code>
     */
    public Builder clearIconWidth() {
      
      iconWidth_ = 0;
      onChanged();
      return this;
    }

    private int msgCombineStyle_ = 0;
    /**
     * <pre>
     * 消息合并样式 
     * </pre>
     *
     * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
     */
    @Override
    public int getMsgCombineStyleValue() {
      return msgCombineStyle_;
    }
    /**
     * <pre>
     * 消息合并样式 
     * </pre>
     *
     * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
     */
    public Builder setMsgCombineStyleValue(int value) {
      // Stores any raw number, even one with no constant. getMsgCombineStyle then yields
      // UNRECOGNIZED.
      msgCombineStyle_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息合并样式 
     * </pre>
     *
     * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
     */
    @Override
    public OFFICIALACCOUNTMSGCOMBINESTYLE getMsgCombineStyle() {
      @SuppressWarnings("deprecation")
      OFFICIALACCOUNTMSGCOMBINESTYLE result = OFFICIALACCOUNTMSGCOMBINESTYLE.valueOf(msgCombineStyle_);
      // An unknown number maps to UNRECOGNIZED rather than null.
      return result == null ? OFFICIALACCOUNTMSGCOMBINESTYLE.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 消息合并样式 
     * </pre>
     *
     * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
     */
    public Builder setMsgCombineStyle(OFFICIALACCOUNTMSGCOMBINESTYLE value) {
      // Null is rejected before anything changes.
      if (value == null) {
        throw new NullPointerException();
      }
      
      msgCombineStyle_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息合并样式 
     * </pre>
     *
     * <code>.OFFICIALACCOUNTMSGCOMBINESTYLE msgCombineStyle = 15;</code>
     */
    public Builder clearMsgCombineStyle() {
      
      // Goes back to 0, the same number that the constructor and clear() use.
      msgCombineStyle_ = 0;
      onChanged();
      return this;
    }

    private Object msgTitle_ = "";
    /**
     * <pre>
     * 消息标题 
     * </pre>
     *
     * <code>string msgTitle = 16;</code>
     */
    @Override
    public String getMsgTitle() {
      Object ref = msgTitle_;
      // Same lazy decode and cache as the other builder strings, for the title.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        msgTitle_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 消息标题 
     * </pre>
     *
     * <code>string msgTitle = 16;</code>
     */
    @Override
    public ByteString
        getMsgTitleBytes() {
      Object ref = msgTitle_;
      // Encodes once and caches it.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        msgTitle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 消息标题 
     * </pre>
     *
     * <code>string msgTitle = 16;</code>
     */
    public Builder setMsgTitle(
        String value) {
      // Null is rejected; use clearMsgTitle instead.
      if (value == null) {
    throw new NullPointerException();
  }
  
      msgTitle_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息标题 
     * </pre>
     *
     * <code>string msgTitle = 16;</code>
     */
    public Builder clearMsgTitle() {
      
      // Resets to the empty default.
      msgTitle_ = getDefaultInstance().getMsgTitle();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息标题 
     * </pre>
     *
     * <code>string msgTitle = 16;</code>
     */
    public Builder setMsgTitleBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      msgTitle_ = value;
      onChanged();
      return this;
    }

    private Object msgContent_ = "";
    /**
     * <pre>
     * 消息实际内容 
     * </pre>
     *
     * <code>string msgContent = 17;</code>
     */
    @Override
    public String getMsgContent() {
      Object ref = msgContent_;
      // Decodes a stored ByteString and caches the String.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        msgContent_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 消息实际内容 
     * </pre>
     *
     * <code>string msgContent = 17;</code>
     */
    @Override
    public ByteString
        getMsgContentBytes() {
      Object ref = msgContent_;
      // Encodes a stored String once and caches the bytes.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        msgContent_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 消息实际内容 
     * </pre>
     *
     * <code>string msgContent = 17;</code>
     */
    public Builder setMsgContent(
        String value) {
      // Null is rejected; an empty string is allowed but is not serialized.
      if (value == null) {
    throw new NullPointerException();
  }
  
      msgContent_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息实际内容 
     * </pre>
     *
     * <code>string msgContent = 17;</code>
     */
    public Builder clearMsgContent() {
      
      msgContent_ = getDefaultInstance().getMsgContent();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息实际内容 
     * </pre>
     *
     * <code>string msgContent = 17;</code>
     */
    public Builder setMsgContentBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      msgContent_ = value;
      onChanged();
      return this;
    }

    private Object msgParam_ = "";
    /**
     * <pre>
     * 消息内容替换参数 
     * </pre>
     *
     * <code>string msgParam = 18;</code>
     */
    @Override
    public String getMsgParam() {
      Object ref = msgParam_;
      // Decodes and caches, as for the other string fields.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        msgParam_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 消息内容替换参数 
     * </pre>
     *
     * <code>string msgParam = 18;</code>
     */
    @Override
    public ByteString
        getMsgParamBytes() {
      Object ref = msgParam_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        msgParam_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 消息内容替换参数 
     * </pre>
     *
     * <code>string msgParam = 18;</code>
     */
    public Builder setMsgParam(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stores the String as given; encoding waits until bytes are requested or the value is
      // written.
      msgParam_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息内容替换参数 
     * </pre>
     *
     * <code>string msgParam = 18;</code>
     */
    public Builder clearMsgParam() {
      
      msgParam_ = getDefaultInstance().getMsgParam();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息内容替换参数 
     * </pre>
     *
     * <code>string msgParam = 18;</code>
     */
    public Builder setMsgParamBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      msgParam_ = value;
      onChanged();
      return this;
    }

    private Object msgSubType_ = "";
    /**
     * <pre>
     * 消息子类型 
     * </pre>
     *
     * <code>string msgSubType = 19;</code>
     */
    @Override
    public String getMsgSubType() {
      Object ref = msgSubType_;
      // Decodes and caches the sub-type.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        msgSubType_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 消息子类型 
     * </pre>
     *
     * <code>string msgSubType = 19;</code>
     */
    @Override
    public ByteString
        getMsgSubTypeBytes() {
      Object ref = msgSubType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        msgSubType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 消息子类型 
     * </pre>
     *
     * <code>string msgSubType = 19;</code>
     */
    public Builder setMsgSubType(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Any non-null text is accepted; no list of allowed sub-types is checked here.
      msgSubType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息子类型 
     * </pre>
     *
     * <code>string msgSubType = 19;</code>
     */
    public Builder clearMsgSubType() {
      
      msgSubType_ = getDefaultInstance().getMsgSubType();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息子类型 
     * </pre>
     *
     * <code>string msgSubType = 19;</code>
     */
    public Builder setMsgSubTypeBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      msgSubType_ = value;
      onChanged();
      return this;
    }

    private Object jumpController_ = "";
    /**
     * <pre>
     * 执行的动作 
     * </pre>
     *
     * <code>string jumpController = 20;</code>
     */
    @Override
    public String getJumpController() {
      Object ref = jumpController_;
      // Decodes and caches the jumpController text.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        jumpController_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 执行的动作 
     * </pre>
     *
     * <code>string jumpController = 20;</code>
     */
    @Override
    public ByteString
        getJumpControllerBytes() {
      Object ref = jumpController_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        jumpController_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 执行的动作 
     * </pre>
     *
     * <code>string jumpController = 20;</code>
     */
    public Builder setJumpController(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // Stores the value unchecked apart from the null test above.
      jumpController_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 执行的动作 
     * </pre>
     *
     * <code>string jumpController = 20;</code>
     */
    public Builder clearJumpController() {
      
      jumpController_ = getDefaultInstance().getJumpController();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 执行的动作 
     * </pre>
     *
     * <code>string jumpController = 20;</code>
     */
    public Builder setJumpControllerBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      jumpController_ = value;
      onChanged();
      return this;
    }

    private int jumpType_ ;
    /**
     * <pre>
     * 跳转类型
     * </pre>
     *
     * <code>int32 jumpType = 21;</code>
     */
    @Override
    public int getJumpType() {
      return jumpType_;
    }
    /**
     * <pre>
     * 跳转类型
     * </pre>
     *
     * <code>int32 jumpType = 21;</code>
     */
    public Builder setJumpType(int value) {
      
      // Any int32 is stored; jumpType has no enum mapping.
      jumpType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 跳转类型
     * </pre>
     *
     * <code>int32 jumpType = 21;</code>
     */
    public Builder clearJumpType() {
      
      jumpType_ = 0;
      onChanged();
      return this;
    }

    private Object jumpUri_ = "";
    /**
     * <pre>
     * 跳转URI
     * </pre>
     *
     * <code>string jumpUri = 22;</code>
     */
    @Override
    public String getJumpUri() {
      Object ref = jumpUri_;
      // Decodes and caches the jump URI.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        jumpUri_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * 跳转URI
     * </pre>
     *
     * <code>string jumpUri = 22;</code>
     */
    @Override
    public ByteString
        getJumpUriBytes() {
      Object ref = jumpUri_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        jumpUri_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * 跳转URI
     * </pre>
     *
     * <code>string jumpUri = 22;</code>
     */
    public Builder setJumpUri(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // The URI is not parsed or validated here, only stored.
      jumpUri_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 跳转URI
     * </pre>
     *
     * <code>string jumpUri = 22;</code>
     */
    public Builder clearJumpUri() {
      
      jumpUri_ = getDefaultInstance().getJumpUri();
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 跳转URI
     * </pre>
     *
     * <code>string jumpUri = 22;</code>
     */
    public Builder setJumpUriBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing.
  checkByteStringIsUtf8(value);
      
      jumpUri_ = value;
      onChanged();
      return this;
    }

    private boolean isMerge_ ;
    /**
     * <pre>
     * 是否合并 
     * </pre>
     *
     * <code>bool isMerge = 23;</code>
     */
    @Override
    public boolean getIsMerge() {
      return isMerge_;
    }
    /**
     * <pre>
     * 是否合并 
     * </pre>
     *
     * <code>bool isMerge = 23;</code>
     */
    public Builder setIsMerge(boolean value) {
      
      // As with the other flags, false is not serialized and cannot override true in a merge.
      isMerge_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 是否合并 
     * </pre>
     *
     * <code>bool isMerge = 23;</code>
     */
    public Builder clearIsMerge() {
      
      isMerge_ = false;
      onChanged();
      return this;
    }

    private long adminMsgId_ ;
    /**
     * <pre>
     * 人员聚合的特有ID 
     * </pre>
     *
     * <code>int64 adminMsgId = 24;</code>
     */
    @Override
    public long getAdminMsgId() {
      return adminMsgId_;
    }
    /**
     * <pre>
     * 人员聚合的特有ID 
     * </pre>
     *
     * <code>int64 adminMsgId = 24;</code>
     */
    public Builder setAdminMsgId(long value) {
      
      // Stored as a 64-bit value with no range check.
      adminMsgId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 人员聚合的特有ID 
     * </pre>
     *
     * <code>int64 adminMsgId = 24;</code>
     */
    public Builder clearAdminMsgId() {
      
      adminMsgId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable EMPTY list. ensureHighLightWordsIsMutable swaps in a private
     * copy before the first change.
     */
    private LazyStringList highLightWords_ = LazyStringArrayList.EMPTY;
    private void ensureHighLightWordsIsMutable() {
      // Copy-on-write: the first edit copies the current list, which may be EMPTY or shared with a
      // built message or merge source, and sets bit 0. Later edits reuse that copy.
      if (!((bitField0_ & 0x00000001) != 0)) {
        highLightWords_ = new LazyStringArrayList(highLightWords_);
        bitField0_ |= 0x00000001;
       }
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public ProtocolStringList
        getHighLightWordsList() {
      // Returns an unmodifiable view, so callers cannot get around the copy-on-write bookkeeping.
      return highLightWords_.getUnmodifiableView();
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    @Override
    public int getHighLightWordsCount() {
      return highLightWords_.size();
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    @Override
    public String getHighLightWords(int index) {
      // An index outside 0..count-1 throws from the list.
      return highLightWords_.get(index);
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    @Override
    public ByteString
        getHighLightWordsBytes(int index) {
      return highLightWords_.getByteString(index);
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public Builder setHighLightWords(
        int index, String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Copies before changing so a possibly shared original stays intact. The index must lie within
  // 0..count-1.
  ensureHighLightWordsIsMutable();
      highLightWords_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public Builder addHighLightWords(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Appends at the end after making sure the builder owns the list.
  ensureHighLightWordsIsMutable();
      highLightWords_.add(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public Builder addAllHighLightWords(
        Iterable<String> values) {
      // Appends values in order. AbstractMessageLite.Builder.addAll rejects null elements.
      ensureHighLightWordsIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, highLightWords_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public Builder clearHighLightWords() {
      // Replaces rather than empties the list in place, since the current list may belong to a
      // built message.
      highLightWords_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 需要高亮的关键字
     * </pre>
     *
     * <code>repeated string highLightWords = 28;</code>
     */
    public Builder addHighLightWordsBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 is checked before the list is copied or changed, so a bad value leaves the builder
  // untouched.
  checkByteStringIsUtf8(value);
      ensureHighLightWordsIsMutable();
      highLightWords_.add(value);
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the whole unknown-field set, which buildPartial then passes to the message.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Adds the given unknown tags to those already held.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:IMMsgBodyOfficialAccount)
  }

  // @@protoc_insertion_point(class_scope:IMMsgBodyOfficialAccount)
  private static final IMMsgBodyOfficialAccount DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field has its default. newBuilder,
    // toBuilder and the clear methods all refer back to it.
    DEFAULT_INSTANCE = new IMMsgBodyOfficialAccount();
  }

  public static IMMsgBodyOfficialAccount getDefaultInstance() {
    // One shared instance is returned on every call, so identity comparison with it is meaningful,
    // as in mergeFrom.
    return DEFAULT_INSTANCE;
  }

  private static final Parser<IMMsgBodyOfficialAccount>
      PARSER = new AbstractParser<IMMsgBodyOfficialAccount>() {
    @Override
    public IMMsgBodyOfficialAccount parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse creates a new message through the stream constructor. Errors carry the partial
      // message via setUnfinishedMessage.
      return new IMMsgBodyOfficialAccount(input, extensionRegistry);
    }
  };

  public static Parser<IMMsgBodyOfficialAccount> parser() {
    // The same parser object is returned every time.
    return PARSER;
  }

  @Override
  public Parser<IMMsgBodyOfficialAccount> getParserForType() {
    // Lets code that holds only a Message reach this type's parser.
    return PARSER;
  }

  @Override
  public IMMsgBodyOfficialAccount getDefaultInstanceForType() {
    // The default instance for this type, identical to getDefaultInstance.
    return DEFAULT_INSTANCE;
  }

}
