/*
 * Defines an immutable protobuf message with eleven fields (three enums, an int32, a long, a
 * boolean, a repeated IMMsgAtInfo list, a repeated int64 list, and nested IMMsgOptionQuote,
 * IMMsgOptionRecall and ChatFrameInfo messages) together with its mutable Builder. Bytes come in
 * through the static parseFrom methods, which all go through PARSER into the stream constructor.
 * They go out through writeTo, which needs getSerializedSize to have cached the packed length of
 * filterUserIdList first. Values are put together in Builder, whose buildPartial hands its lists
 * and nested messages to a new message and freezes them, and mergeFrom combines two messages field
 * by field. A single DEFAULT_INSTANCE stands for the empty message, and both newBuilder overloads
 * start from it.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code IMMsgOption}
 */
public final class IMMsgOption extends
        GeneratedMessageV3 implements
        IMMsgOptionOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgOption.newBuilder() to construct.
  private IMMsgOption(GeneratedMessageV3.Builder<?> builder) {
    // Only Builder.buildPartial calls this constructor. It leaves the field values unset, and
    // buildPartial then copies each value from the builder into the new object.
    super(builder);
  }
  /**
   * Produces the empty message: enum numbers and scalars at zero, shared immutable empty lists,
   * and null nested messages, which the getters turn into each type's default instance.
   * DEFAULT_INSTANCE, newInstance and the stream constructor all start from this state.
   */
  private IMMsgOption() {
    displayFilter_ = 0;
    planType_ = 0;
    atInfos_ = java.util.Collections.emptyList();
    filterUserIdList_ = emptyLongList();
    chanType_ = 0;
  }

  /**
   * Lets the runtime create a blank instance reflectively. It has the same empty state as
   * DEFAULT_INSTANCE but is a separate object.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new IMMsgOption();
  }

  /**
   * Holds the fields whose tags this class does not handle, collected while parsing or carried
   * over from the builder. writeTo emits them again after the known fields, so a parse-and-write
   * round trip keeps them.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one message by pulling tags until tag 0 (end of input or of the current limit) or until
   * parseUnknownField stops. It dispatches on the full tag, which is the field number shifted left
   * three bits plus the wire type. For example, field 4 with wire type 2 (length-delimited)
   * arrives as 4*8+2 = 34, and field 6 as a single varint arrives as 6*8+0 = 48.
   */
  private IMMsgOption(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read, rather than failing later inside
    // readMessage for a nested field.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x1 records that atInfos_ has been replaced by a private ArrayList, and bit 0x2 that
    // filterUserIdList_ has its own mutable list. Both start clear because this() installed shared
    // empty lists that must not be written to.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Any tag not listed below goes to unknownFields, including a known field number sent
          // with an unexpected wire type (field 1 as tag 10, say). parseUnknownField returns false
          // for an end-group tag, which ends this message.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // The enum number is stored raw and not checked against IMMSGFILTER. A number this build
          // does not know survives a round trip and reads back as UNRECOGNIZED from
          // getDisplayFilter.
          case 8: {
            int rawValue = input.readEnum();

            displayFilter_ = rawValue;
            break;
          }
          case 16: {
            int rawValue = input.readEnum();

            planType_ = rawValue;
            break;
          }
          // The int32 arrives as a varint. A negative value is sign-extended to 64 bits on the
          // wire and so takes ten bytes.
          case 24: {

            androidPlanId_ = input.readInt32();
            break;
          }
          // Each tag-34 record is one complete IMMsgAtInfo, appended in arrival order. The list is
          // allocated only on the first record, so a message without entries keeps the shared
          // empty list.
          case 34: {
            if ((mutable_bitField0_ & 0x00000001) == 0) {
              atInfos_ = new java.util.ArrayList<IMMsgAtInfo>();
              mutable_bitField0_ |= 0x00000001;
            }
            atInfos_.add(
                input.readMessage(IMMsgAtInfo.parser(), extensionRegistry));
            break;
          }
          // A second occurrence of field 5 does not replace the first. The earlier value becomes a
          // builder and the new one is merged into it, so data from both occurrences ends up in
          // quote_.
          case 42: {
            IMMsgOptionQuote.Builder subBuilder = null;
            if (quote_ != null) {
              subBuilder = quote_.toBuilder();
            }
            quote_ = input.readMessage(IMMsgOptionQuote.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(quote_);
              quote_ = subBuilder.buildPartial();
            }

            break;
          }
          // Unpacked form: one int64 per tag. A sender may use this or the packed form under tag
          // 50, may even mix them, and both append to the same list in order.
          case 48: {
            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
              filterUserIdList_ = newLongList();
              mutable_bitField0_ |= 0x00000002;
            }
            filterUserIdList_.addLong(input.readInt64());
            break;
          }
          // Packed form: a byte-length prefix, then the varints back to back. pushLimit confines
          // reading to those bytes, the loop consumes all of them, and popLimit restores the outer
          // limit. A zero-length block allocates nothing.
          case 50: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            if (!((mutable_bitField0_ & 0x00000002) != 0) && input.getBytesUntilLimit() > 0) {
              filterUserIdList_ = newLongList();
              mutable_bitField0_ |= 0x00000002;
            }
            while (input.getBytesUntilLimit() > 0) {
              filterUserIdList_.addLong(input.readInt64());
            }
            input.popLimit(limit);
            break;
          }
          // Repeated occurrences of field 7 are merged into the earlier value, as for quote.
          case 58: {
            IMMsgOptionRecall.Builder subBuilder = null;
            if (recall_ != null) {
              subBuilder = recall_.toBuilder();
            }
            recall_ = input.readMessage(IMMsgOptionRecall.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(recall_);
              recall_ = subBuilder.buildPartial();
            }

            break;
          }
          // Raw enum number for chanType_, kept even when XINGE_ANDROID_CHANNEL_TYPE has no
          // constant for it.
          case 64: {
            int rawValue = input.readEnum();

            chanType_ = rawValue;
            break;
          }
          case 72: {

            messageTime_ = input.readInt64();
            break;
          }
          // readBool yields true for any nonzero varint, so the bytes 1 and 2 both read as true.
          case 80: {

            isShareMsgFromGame_ = input.readBool();
            break;
          }
          // Repeated occurrences of field 11 are merged into the earlier chatFrame_, as for quote.
          case 90: {
            ChatFrameInfo.Builder subBuilder = null;
            if (chatFrame_ != null) {
              subBuilder = chatFrame_.toBuilder();
            }
            chatFrame_ = input.readMessage(ChatFrameInfo.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(chatFrame_);
              chatFrame_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception. This lets Builder.mergeFrom keep
      // the fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O failures are wrapped, so the constructor throws only
      // InvalidProtocolBufferException, again carrying the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike. Even the unfinished message attached to an exception
      // therefore has read-only lists and a built unknown-field set.
      if (((mutable_bitField0_ & 0x00000001) != 0)) {
        atInfos_ = java.util.Collections.unmodifiableList(atInfos_);
      }
      if (((mutable_bitField0_ & 0x00000002) != 0)) {
        filterUserIdList_.makeImmutable();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * The descriptor is held in a static field of Im. Reflection and hashCode use it, and the
   * Builder returns the same object.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Im.internal_static_IMMsgOption_descriptor;
  }

  /**
   * The reflection accessor table is initialised on first use with this class and its Builder, and
   * is shared by message and builder.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Im.internal_static_IMMsgOption_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IMMsgOption.class, Builder.class);
  }

  /**
   * Field numbers used in the wire tags and mixed into hashCode. They must match the tag cases in
   * the stream constructor and the numbers passed in writeTo.
   */
  public static final int DISPLAYFILTER_FIELD_NUMBER = 1;
  /**
   * Raw enum number, kept as an int so that unrecognised numbers are preserved rather than lost.
   */
  private int displayFilter_;
  /**
   * <pre>
   *显示消息类型
   * </pre>
   *
   * <code>.IMMSGFILTER displayFilter = 1;</code>
   * @return The enum numeric value on the wire for displayFilter.
   */
  @Override public int getDisplayFilterValue() {
    return displayFilter_;
  }
  /**
   * <pre>
   *显示消息类型
   * </pre>
   *
   * <code>.IMMSGFILTER displayFilter = 1;</code>
   * @return The displayFilter.
   */
  @Override public IMMSGFILTER getDisplayFilter() {
    // valueOf returns null for a number with no constant. That null is mapped to UNRECOGNIZED, so
    // callers never receive null.
    IMMSGFILTER result = IMMSGFILTER.valueOf(displayFilter_);
    return result == null ? IMMSGFILTER.UNRECOGNIZED : result;
  }

  public static final int PLANTYPE_FIELD_NUMBER = 2;
  /**
   * Raw XINGE_PLANTYPE number, handled the same way as displayFilter_.
   */
  private int planType_;
  /**
   * <code>.XINGE_PLANTYPE planType = 2;</code>
   * @return The enum numeric value on the wire for planType.
   */
  @Override public int getPlanTypeValue() {
    return planType_;
  }
  /**
   * <code>.XINGE_PLANTYPE planType = 2;</code>
   * @return The planType.
   */
  @Override public XINGE_PLANTYPE getPlanType() {
    XINGE_PLANTYPE result = XINGE_PLANTYPE.valueOf(planType_);
    return result == null ? XINGE_PLANTYPE.UNRECOGNIZED : result;
  }

  public static final int ANDROIDPLANID_FIELD_NUMBER = 3;
  private int androidPlanId_;
  /**
   * <code>int32 androidPlanId = 3;</code>
   * @return The androidPlanId.
   */
  @Override
  public int getAndroidPlanId() {
    return androidPlanId_;
  }

  public static final int ATINFOS_FIELD_NUMBER = 4;
  /**
   * Never null in a finished message: it is either the shared empty list or a list frozen at parse
   * or build time. The getters below hand it out without copying.
   */
  private java.util.List<IMMsgAtInfo> atInfos_;
  /**
   * <pre>
   *被@用户列表
   * </pre>
   *
   * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
   */
  @Override
  public java.util.List<IMMsgAtInfo> getAtInfosList() {
    return atInfos_;
  }
  /**
   * <pre>
   *被@用户列表
   * </pre>
   *
   * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
   */
  @Override
  public java.util.List<? extends IMMsgAtInfoOrBuilder>
      getAtInfosOrBuilderList() {
    return atInfos_;
  }
  /**
   * <pre>
   *被@用户列表
   * </pre>
   *
   * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
   */
  @Override
  public int getAtInfosCount() {
    return atInfos_.size();
  }
  /**
   * <pre>
   *被@用户列表
   * </pre>
   *
   * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
   */
  @Override
  public IMMsgAtInfo getAtInfos(int index) {
    // List.get throws IndexOutOfBoundsException for an index outside 0 to getAtInfosCount()-1.
    return atInfos_.get(index);
  }
  /**
   * <pre>
   *被@用户列表
   * </pre>
   *
   * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
   */
  @Override
  public IMMsgAtInfoOrBuilder getAtInfosOrBuilder(
      int index) {
    return atInfos_.get(index);
  }

  public static final int QUOTE_FIELD_NUMBER = 5;
  /**
   * Null means absent. hasQuote tests exactly that, while getQuote returns the default instance so
   * callers never see null.
   */
  private IMMsgOptionQuote quote_;
  /**
   * <pre>
   *引用消息
   * </pre>
   *
   * <code>.IMMsgOptionQuote quote = 5;</code>
   * @return Whether the quote field is set.
   */
  @Override
  public boolean hasQuote() {
    return quote_ != null;
  }
  /**
   * <pre>
   *引用消息
   * </pre>
   *
   * <code>.IMMsgOptionQuote quote = 5;</code>
   * @return The quote.
   */
  @Override
  public IMMsgOptionQuote getQuote() {
    return quote_ == null ? IMMsgOptionQuote.getDefaultInstance() : quote_;
  }
  /**
   * <pre>
   *引用消息
   * </pre>
   *
   * <code>.IMMsgOptionQuote quote = 5;</code>
   */
  @Override
  public IMMsgOptionQuoteOrBuilder getQuoteOrBuilder() {
    // On a finished message the message itself serves as its OrBuilder view.
    return getQuote();
  }

  public static final int FILTERUSERIDLIST_FIELD_NUMBER = 6;
  /**
   * Primitive long list, so elements are stored without boxing. It is immutable in any finished
   * message.
   */
  private Internal.LongList filterUserIdList_;
  /**
   * <pre>
   *屏蔽用户列表
   * </pre>
   *
   * <code>repeated int64 filterUserIdList = 6;</code>
   * @return A list containing the filterUserIdList.
   */
  @Override
  public java.util.List<Long>
      getFilterUserIdListList() {
    // The returned list boxes each element as a Long when it is read.
    return filterUserIdList_;
  }
  /**
   * <pre>
   *屏蔽用户列表
   * </pre>
   *
   * <code>repeated int64 filterUserIdList = 6;</code>
   * @return The count of filterUserIdList.
   */
  public int getFilterUserIdListCount() {
    return filterUserIdList_.size();
  }
  /**
   * <pre>
   *屏蔽用户列表
   * </pre>
   *
   * <code>repeated int64 filterUserIdList = 6;</code>
   * @param index The index of the element to return.
   * @return The filterUserIdList at the given index.
   */
  public long getFilterUserIdList(int index) {
    return filterUserIdList_.getLong(index);
  }
  /**
   * Byte length of the packed filterUserIdList payload, without its tag and length prefix. It is
   * -1 until getSerializedSize runs, and writeTo reads it to write the length prefix.
   */
  private int filterUserIdListMemoizedSerializedSize = -1;

  public static final int RECALL_FIELD_NUMBER = 7;
  /**
   * Null means absent, exactly as for quote_.
   */
  private IMMsgOptionRecall recall_;
  /**
   * <pre>
   *撤回消息
   * </pre>
   *
   * <code>.IMMsgOptionRecall recall = 7;</code>
   * @return Whether the recall field is set.
   */
  @Override
  public boolean hasRecall() {
    return recall_ != null;
  }
  /**
   * <pre>
   *撤回消息
   * </pre>
   *
   * <code>.IMMsgOptionRecall recall = 7;</code>
   * @return The recall.
   */
  @Override
  public IMMsgOptionRecall getRecall() {
    return recall_ == null ? IMMsgOptionRecall.getDefaultInstance() : recall_;
  }
  /**
   * <pre>
   *撤回消息
   * </pre>
   *
   * <code>.IMMsgOptionRecall recall = 7;</code>
   */
  @Override
  public IMMsgOptionRecallOrBuilder getRecallOrBuilder() {
    return getRecall();
  }

  public static final int CHANTYPE_FIELD_NUMBER = 8;
  private int chanType_;
  /**
   * <pre>
   *三方推送渠道
   * </pre>
   *
   * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
   * @return The enum numeric value on the wire for chanType.
   */
  @Override public int getChanTypeValue() {
    return chanType_;
  }
  /**
   * <pre>
   *三方推送渠道
   * </pre>
   *
   * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
   * @return The chanType.
   */
  @Override public XINGE_ANDROID_CHANNEL_TYPE getChanType() {
    XINGE_ANDROID_CHANNEL_TYPE result = XINGE_ANDROID_CHANNEL_TYPE.valueOf(chanType_);
    return result == null ? XINGE_ANDROID_CHANNEL_TYPE.UNRECOGNIZED : result;
  }

  public static final int MESSAGETIME_FIELD_NUMBER = 9;
  /**
   * Written only when nonzero, so 0 and absent give the same bytes.
   */
  private long messageTime_;
  /**
   * <pre>
   *消息时间
   * </pre>
   *
   * <code>int64 messageTime = 9;</code>
   * @return The messageTime.
   */
  @Override
  public long getMessageTime() {
    return messageTime_;
  }

  public static final int ISSHAREMSGFROMGAME_FIELD_NUMBER = 10;
  private boolean isShareMsgFromGame_;
  /**
   * <pre>
   * 游戏分享消息
   * </pre>
   *
   * <code>bool isShareMsgFromGame = 10;</code>
   * @return The isShareMsgFromGame.
   */
  @Override
  public boolean getIsShareMsgFromGame() {
    return isShareMsgFromGame_;
  }

  public static final int CHATFRAME_FIELD_NUMBER = 11;
  /**
   * Null means absent. getChatFrame substitutes ChatFrameInfo's default instance.
   */
  private ChatFrameInfo chatFrame_;
  /**
   * <pre>
   * 聊天气泡
   * </pre>
   *
   * <code>.ChatFrameInfo chatFrame = 11;</code>
   * @return Whether the chatFrame field is set.
   */
  @Override
  public boolean hasChatFrame() {
    return chatFrame_ != null;
  }
  /**
   * <pre>
   * 聊天气泡
   * </pre>
   *
   * <code>.ChatFrameInfo chatFrame = 11;</code>
   * @return The chatFrame.
   */
  @Override
  public ChatFrameInfo getChatFrame() {
    return chatFrame_ == null ? ChatFrameInfo.getDefaultInstance() : chatFrame_;
  }
  /**
   * <pre>
   * 聊天气泡
   * </pre>
   *
   * <code>.ChatFrameInfo chatFrame = 11;</code>
   */
  @Override
  public ChatFrameInfoOrBuilder getChatFrameOrBuilder() {
    return getChatFrame();
  }

  /**
   * -1 means not yet computed and 1 means initialized. This message checks no required fields, so
   * every call ends with 1 and the value 0 is never stored.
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
    // Called for its side effect: it fills filterUserIdListMemoizedSerializedSize, which the
    // packed length prefix below needs. Without this call the first write would emit -1 as that
    // length.
    getSerializedSize();
    // A scalar equal to the value treated as default here (IMMD_ALL, DEFAULT, CHAN_DEFAULT, zero
    // or false) is skipped entirely, so an explicit default and an absent value produce the same
    // bytes.
    if (displayFilter_ != IMMSGFILTER.IMMD_ALL.getNumber()) {
      output.writeEnum(1, displayFilter_);
    }
    if (planType_ != XINGE_PLANTYPE.DEFAULT.getNumber()) {
      output.writeEnum(2, planType_);
    }
    if (androidPlanId_ != 0) {
      output.writeInt32(3, androidPlanId_);
    }
    // Fields go out in field-number order. Each atInfos element is its own tag-4 record with a
    // length prefix, matching how the stream constructor reads them.
    for (int i = 0; i < atInfos_.size(); i++) {
      output.writeMessage(4, atInfos_.get(i));
    }
    if (quote_ != null) {
      output.writeMessage(5, getQuote());
    }
    // Packed encoding: the tag 50 (field 6, wire type 2), the cached payload length, then the
    // values without tags. An empty list writes nothing here, and the loop below then runs zero
    // times.
    if (getFilterUserIdListList().size() > 0) {
      output.writeUInt32NoTag(50);
      output.writeUInt32NoTag(filterUserIdListMemoizedSerializedSize);
    }
    for (int i = 0; i < filterUserIdList_.size(); i++) {
      output.writeInt64NoTag(filterUserIdList_.getLong(i));
    }
    if (recall_ != null) {
      output.writeMessage(7, getRecall());
    }
    if (chanType_ != XINGE_ANDROID_CHANNEL_TYPE.CHAN_DEFAULT.getNumber()) {
      output.writeEnum(8, chanType_);
    }
    if (messageTime_ != 0L) {
      output.writeInt64(9, messageTime_);
    }
    if (isShareMsgFromGame_ != false) {
      output.writeBool(10, isShareMsgFromGame_);
    }
    if (chatFrame_ != null) {
      output.writeMessage(11, getChatFrame());
    }
    // Unknown fields go last, after all known fields.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed. The message never changes, so the cached value
    // stays valid for its lifetime.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (displayFilter_ != IMMSGFILTER.IMMD_ALL.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, displayFilter_);
    }
    if (planType_ != XINGE_PLANTYPE.DEFAULT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, planType_);
    }
    if (androidPlanId_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, androidPlanId_);
    }
    for (int i = 0; i < atInfos_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(4, atInfos_.get(i));
    }
    if (quote_ != null) {
      size += CodedOutputStream
        .computeMessageSize(5, getQuote());
    }
    {
      // Example: ids 1 and 300 take 1 and 2 varint bytes, so dataSize is 3. Adding 1 tag byte and
      // 1 length byte gives 5. A single id of -1 would take 10 bytes on its own.
      int dataSize = 0;
      for (int i = 0; i < filterUserIdList_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt64SizeNoTag(filterUserIdList_.getLong(i));
      }
      size += dataSize;
      if (!getFilterUserIdListList().isEmpty()) {
        // Tag 50 fits in a single varint byte, hence the constant 1.
        size += 1;
        size += CodedOutputStream
          .computeInt32SizeNoTag(dataSize);
      }
      // Cached even for an empty list (then 0) so that writeTo finds a current value.
      filterUserIdListMemoizedSerializedSize = dataSize;
    }
    if (recall_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getRecall());
    }
    if (chanType_ != XINGE_ANDROID_CHANNEL_TYPE.CHAN_DEFAULT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(8, chanType_);
    }
    if (messageTime_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(9, messageTime_);
    }
    if (isShareMsgFromGame_ != false) {
      size += CodedOutputStream
        .computeBoolSize(10, isShareMsgFromGame_);
    }
    if (chatFrame_ != null) {
      size += CodedOutputStream
        .computeMessageSize(11, getChatFrame());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Compares raw enum numbers, so two messages with the same unrecognised number are equal. For
   * nested messages presence is compared first, so an absent quote differs from one set to its
   * default instance. Unknown fields must also match.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof IMMsgOption)) {
      // Any other object is handed to the superclass comparison, which also handles non-Message
      // arguments.
      return super.equals(obj);
    }
    IMMsgOption other = (IMMsgOption) obj;

    if (displayFilter_ != other.displayFilter_) return false;
    if (planType_ != other.planType_) return false;
    if (getAndroidPlanId()
        != other.getAndroidPlanId()) return false;
    if (!getAtInfosList()
        .equals(other.getAtInfosList())) return false;
    if (hasQuote() != other.hasQuote()) return false;
    if (hasQuote()) {
      if (!getQuote()
          .equals(other.getQuote())) return false;
    }
    if (!getFilterUserIdListList()
        .equals(other.getFilterUserIdListList())) return false;
    if (hasRecall() != other.hasRecall()) return false;
    if (hasRecall()) {
      if (!getRecall()
          .equals(other.getRecall())) return false;
    }
    if (chanType_ != other.chanType_) return false;
    if (getMessageTime()
        != other.getMessageTime()) return false;
    if (getIsShareMsgFromGame()
        != other.getIsShareMsgFromGame()) return false;
    if (hasChatFrame() != other.hasChatFrame()) return false;
    if (hasChatFrame()) {
      if (!getChatFrame()
          .equals(other.getChatFrame())) return false;
    }
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. Scalars contribute even at their default, but repeated and nested
    // fields are mixed in only when present, in line with what equals compares.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Starting from the descriptor's hash keeps messages of different types with equal field
    // values apart.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + DISPLAYFILTER_FIELD_NUMBER;
    hash = (53 * hash) + displayFilter_;
    hash = (37 * hash) + PLANTYPE_FIELD_NUMBER;
    hash = (53 * hash) + planType_;
    hash = (37 * hash) + ANDROIDPLANID_FIELD_NUMBER;
    hash = (53 * hash) + getAndroidPlanId();
    if (getAtInfosCount() > 0) {
      hash = (37 * hash) + ATINFOS_FIELD_NUMBER;
      hash = (53 * hash) + getAtInfosList().hashCode();
    }
    if (hasQuote()) {
      hash = (37 * hash) + QUOTE_FIELD_NUMBER;
      hash = (53 * hash) + getQuote().hashCode();
    }
    if (getFilterUserIdListCount() > 0) {
      hash = (37 * hash) + FILTERUSERIDLIST_FIELD_NUMBER;
      hash = (53 * hash) + getFilterUserIdListList().hashCode();
    }
    if (hasRecall()) {
      hash = (37 * hash) + RECALL_FIELD_NUMBER;
      hash = (53 * hash) + getRecall().hashCode();
    }
    hash = (37 * hash) + CHANTYPE_FIELD_NUMBER;
    hash = (53 * hash) + chanType_;
    hash = (37 * hash) + MESSAGETIME_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getMessageTime());
    hash = (37 * hash) + ISSHAREMSGFROMGAME_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsShareMsgFromGame());
    if (hasChatFrame()) {
      hash = (37 * hash) + CHATFRAME_FIELD_NUMBER;
      hash = (53 * hash) + getChatFrame().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteBuffer, ByteString and byte-array variants go through PARSER and report malformed
   * input as InvalidProtocolBufferException.
   */
  public static IMMsgOption parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgOption parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgOption parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgOption parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgOption parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgOption parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The InputStream and CodedInputStream variants unwrap the underlying IOException, so I/O
   * failures surface as IOException rather than wrapped.
   */
  public static IMMsgOption parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgOption parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * each other on one stream. It returns null if the stream is already at its end.
   */
  public static IMMsgOption parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static IMMsgOption parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgOption parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static IMMsgOption parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Each new builder starts from DEFAULT_INSTANCE, whose toBuilder skips the merge step.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's non-default values into a fresh builder through mergeFrom(IMMsgOption).
   */
  public static Builder newBuilder(IMMsgOption prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that case returns a plain new Builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // Used when this message is nested inside another builder. The parent is then notified of
    // changes through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgOption}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      IMMsgOptionOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Im.internal_static_IMMsgOption_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Im.internal_static_IMMsgOption_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IMMsgOption.class, Builder.class);
    }

    // Construct using com.tencent.gamehelper.ui.chat.proto.IMMsgOption.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * Only atInfos gets an eager field builder, and only when alwaysUseFieldBuilders is set.
     * Otherwise each nested builder is created on first demand.
     */
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getAtInfosFieldBuilder();
      }
    }
    /**
     * Returns every field to its empty value. Single nested field builders are dropped rather than
     * cleared, which detaches any child builder handed out earlier. The atInfos field builder, if
     * it exists, is kept and emptied.
     */
    @Override
    public Builder clear() {
      super.clear();
      displayFilter_ = 0;

      planType_ = 0;

      androidPlanId_ = 0;

      if (atInfosBuilder_ == null) {
        atInfos_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        atInfosBuilder_.clear();
      }
      if (quoteBuilder_ == null) {
        quote_ = null;
      } else {
        quote_ = null;
        quoteBuilder_ = null;
      }
      // The list is replaced, not emptied, because it may be shared with a built message. Clearing
      // bit 0x2 makes the next add copy it first.
      filterUserIdList_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000002);
      if (recallBuilder_ == null) {
        recall_ = null;
      } else {
        recall_ = null;
        recallBuilder_ = null;
      }
      chanType_ = 0;

      messageTime_ = 0L;

      isShareMsgFromGame_ = false;

      if (chatFrameBuilder_ == null) {
        chatFrame_ = null;
      } else {
        chatFrame_ = null;
        chatFrameBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Im.internal_static_IMMsgOption_descriptor;
    }

    @Override
    public IMMsgOption getDefaultInstanceForType() {
      return IMMsgOption.getDefaultInstance();
    }

    @Override
    public IMMsgOption build() {
      // isInitialized on this message always yields true, so build never throws here and returns
      // the same as buildPartial.
      IMMsgOption result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public IMMsgOption buildPartial() {
      // Hands state over to the new message. Each private list is frozen and its bit cleared, so
      // builder and message may share one list object, and any later builder mutation copies it
      // first.
      IMMsgOption result = new IMMsgOption(this);
      result.displayFilter_ = displayFilter_;
      result.planType_ = planType_;
      result.androidPlanId_ = androidPlanId_;
      if (atInfosBuilder_ == null) {
        if (((bitField0_ & 0x00000001) != 0)) {
          atInfos_ = java.util.Collections.unmodifiableList(atInfos_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.atInfos_ = atInfos_;
      } else {
        // With a field builder in use, that builder produces the immutable list itself.
        result.atInfos_ = atInfosBuilder_.build();
      }
      if (quoteBuilder_ == null) {
        result.quote_ = quote_;
      } else {
        result.quote_ = quoteBuilder_.build();
      }
      // Same handover for the long list: makeImmutable freezes it in place, and clearing bit 0x2
      // forces a copy before the builder writes again.
      if (((bitField0_ & 0x00000002) != 0)) {
        filterUserIdList_.makeImmutable();
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.filterUserIdList_ = filterUserIdList_;
      if (recallBuilder_ == null) {
        result.recall_ = recall_;
      } else {
        result.recall_ = recallBuilder_.build();
      }
      result.chanType_ = chanType_;
      result.messageTime_ = messageTime_;
      result.isShareMsgFromGame_ = isShareMsgFromGame_;
      if (chatFrameBuilder_ == null) {
        result.chatFrame_ = chatFrame_;
      } else {
        result.chatFrame_ = chatFrameBuilder_.build();
      }
      // onBuilt resets the change tracking used to notify a parent builder, so a later edit
      // notifies it again.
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
      // Another IMMsgOption takes the typed path below. Any other message goes to reflective
      // merging in the superclass, which rejects a message of a different type.
      if (other instanceof IMMsgOption) {
        return mergeFrom((IMMsgOption)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merge rules: enums and scalars are copied only when nonzero in other, so a zero never
     * overwrites. Repeated fields are appended and nested messages are merged. Example: this has
     * atInfos [A] and messageTime 5, other has [B, C] and messageTime 0. The result is [A, B, C]
     * with messageTime 5.
     */
    public Builder mergeFrom(IMMsgOption other) {
      // The default instance carries no values and no unknown fields, so merging it is skipped.
      if (other == IMMsgOption.getDefaultInstance()) return this;
      if (other.displayFilter_ != 0) {
        setDisplayFilterValue(other.getDisplayFilterValue());
      }
      if (other.planType_ != 0) {
        setPlanTypeValue(other.getPlanTypeValue());
      }
      if (other.getAndroidPlanId() != 0) {
        setAndroidPlanId(other.getAndroidPlanId());
      }
      if (atInfosBuilder_ == null) {
        if (!other.atInfos_.isEmpty()) {
          // An empty list here simply points at other's immutable list and clears bit 0x1,
          // deferring any copy until the next mutation.
          if (atInfos_.isEmpty()) {
            atInfos_ = other.atInfos_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureAtInfosIsMutable();
            atInfos_.addAll(other.atInfos_);
          }
          onChanged();
        }
      } else {
        if (!other.atInfos_.isEmpty()) {
          // An empty field builder is discarded and replaced by other's list, and it is recreated
          // only when alwaysUseFieldBuilders is set. A non-empty field builder appends other's
          // elements instead.
          if (atInfosBuilder_.isEmpty()) {
            atInfosBuilder_.dispose();
            atInfosBuilder_ = null;
            atInfos_ = other.atInfos_;
            bitField0_ = (bitField0_ & ~0x00000001);
            atInfosBuilder_ =
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getAtInfosFieldBuilder() : null;
          } else {
            atInfosBuilder_.addAllMessages(other.atInfos_);
          }
        }
      }
      if (other.hasQuote()) {
        mergeQuote(other.getQuote());
      }
      // Same sharing rule as atInfos: an empty list takes other's frozen list directly, otherwise
      // other's ids are appended after a private copy is made.
      if (!other.filterUserIdList_.isEmpty()) {
        if (filterUserIdList_.isEmpty()) {
          filterUserIdList_ = other.filterUserIdList_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureFilterUserIdListIsMutable();
          filterUserIdList_.addAll(other.filterUserIdList_);
        }
        onChanged();
      }
      if (other.hasRecall()) {
        mergeRecall(other.getRecall());
      }
      if (other.chanType_ != 0) {
        setChanTypeValue(other.getChanTypeValue());
      }
      if (other.getMessageTime() != 0L) {
        setMessageTime(other.getMessageTime());
      }
      if (other.getIsShareMsgFromGame() != false) {
        setIsShareMsgFromGame(other.getIsShareMsgFromGame());
      }
      if (other.hasChatFrame()) {
        mergeChatFrame(other.getChatFrame());
      }
      // Unknown fields of both sides are merged, so data with unrecognised tags from either
      // message is kept.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A complete message is parsed first and then merged, so existing builder content is
      // combined with what is read, not replaced by it.
      IMMsgOption parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On malformed input, the part read before the error is still merged by the finally block.
        // The exception is then rethrown, unwrapped to its IOException cause if it has one.
        parsedMessage = (IMMsgOption) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1: atInfos_ is a private ArrayList this builder may write to. Bit 0x2:
     * filterUserIdList_ is a private mutable copy. A clear bit means the list may be shared with a
     * built message or another builder and must be copied before any write.
     */
    private int bitField0_;

    private int displayFilter_ = 0;
    /**
     * <pre>
     *显示消息类型
     * </pre>
     *
     * <code>.IMMSGFILTER displayFilter = 1;</code>
     * @return The enum numeric value on the wire for displayFilter.
     */
    @Override public int getDisplayFilterValue() {
      return displayFilter_;
    }
    /**
     * <pre>
     *显示消息类型
     * </pre>
     *
     * <code>.IMMSGFILTER displayFilter = 1;</code>
     * @param value The enum numeric value on the wire for displayFilter to set.
     * @return This builder for chaining.
     */
    public Builder setDisplayFilterValue(int value) {
      
      // Accepts any int, including numbers with no IMMSGFILTER constant. getDisplayFilter then
      // returns UNRECOGNIZED while the number itself is kept and written out.
      displayFilter_ = value;
      // onChanged notifies a parent builder, if one is attached, that this builder's content has
      // changed.
      onChanged();
      return this;
    }
    /**
     * <pre>
     *显示消息类型
     * </pre>
     *
     * <code>.IMMSGFILTER displayFilter = 1;</code>
     * @return The displayFilter.
     */
    @Override
    public IMMSGFILTER getDisplayFilter() {
      IMMSGFILTER result = IMMSGFILTER.valueOf(displayFilter_);
      return result == null ? IMMSGFILTER.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     *显示消息类型
     * </pre>
     *
     * <code>.IMMSGFILTER displayFilter = 1;</code>
     * @param value The displayFilter to set.
     * @return This builder for chaining.
     */
    public Builder setDisplayFilter(IMMSGFILTER value) {
      // Unlike setDisplayFilterValue, this overload rejects null.
      if (value == null) {
        throw new NullPointerException();
      }
      
      displayFilter_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *显示消息类型
     * </pre>
     *
     * <code>.IMMSGFILTER displayFilter = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearDisplayFilter() {
      
      // Clearing writes 0, the number that mergeFrom treats as unset.
      displayFilter_ = 0;
      onChanged();
      return this;
    }

    private int planType_ = 0;
    /**
     * <code>.XINGE_PLANTYPE planType = 2;</code>
     * @return The enum numeric value on the wire for planType.
     */
    @Override public int getPlanTypeValue() {
      return planType_;
    }
    /**
     * <code>.XINGE_PLANTYPE planType = 2;</code>
     * @param value The enum numeric value on the wire for planType to set.
     * @return This builder for chaining.
     */
    public Builder setPlanTypeValue(int value) {
      
      // Any int is accepted, as with setDisplayFilterValue.
      planType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.XINGE_PLANTYPE planType = 2;</code>
     * @return The planType.
     */
    @Override
    public XINGE_PLANTYPE getPlanType() {
      XINGE_PLANTYPE result = XINGE_PLANTYPE.valueOf(planType_);
      return result == null ? XINGE_PLANTYPE.UNRECOGNIZED : result;
    }
    /**
     * <code>.XINGE_PLANTYPE planType = 2;</code>
     * @param value The planType to set.
     * @return This builder for chaining.
     */
    public Builder setPlanType(XINGE_PLANTYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      planType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.XINGE_PLANTYPE planType = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearPlanType() {
      
      planType_ = 0;
      onChanged();
      return this;
    }

    private int androidPlanId_ ;
    /**
     * <code>int32 androidPlanId = 3;</code>
     * @return The androidPlanId.
     */
    @Override
    public int getAndroidPlanId() {
      return androidPlanId_;
    }
    /**
     * <code>int32 androidPlanId = 3;</code>
     * @param value The androidPlanId to set.
     * @return This builder for chaining.
     */
    public Builder setAndroidPlanId(int value) {
      
      // Written out only when nonzero, and mergeFrom copies only nonzero values, so 0 behaves as
      // unset.
      androidPlanId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int32 androidPlanId = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearAndroidPlanId() {
      
      androidPlanId_ = 0;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list. It becomes null once getAtInfosFieldBuilder takes
     * ownership, after which every accessor goes through atInfosBuilder_.
     */
    private java.util.List<IMMsgAtInfo> atInfos_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first write after construction, buildPartial or a sharing merge copies
     * the current elements into a new ArrayList. Later writes reuse that list while bit 0x1 stays
     * set.
     */
    private void ensureAtInfosIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        atInfos_ = new java.util.ArrayList<IMMsgAtInfo>(atInfos_);
        bitField0_ |= 0x00000001;
      }
    }

    /**
     * Created lazily when a caller asks for element builders. Only mergeFrom ever drops it again,
     * so each method below branches on whether it exists.
     */
    private RepeatedFieldBuilderV3<
        IMMsgAtInfo, IMMsgAtInfo.Builder, IMMsgAtInfoOrBuilder> atInfosBuilder_;

    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public java.util.List<IMMsgAtInfo> getAtInfosList() {
      if (atInfosBuilder_ == null) {
        // A read-only view, so callers cannot change the list behind the copy-on-write
        // bookkeeping.
        return java.util.Collections.unmodifiableList(atInfos_);
      } else {
        return atInfosBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public int getAtInfosCount() {
      if (atInfosBuilder_ == null) {
        return atInfos_.size();
      } else {
        return atInfosBuilder_.getCount();
      }
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public IMMsgAtInfo getAtInfos(int index) {
      if (atInfosBuilder_ == null) {
        return atInfos_.get(index);
      } else {
        return atInfosBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder setAtInfos(
        int index, IMMsgAtInfo value) {
      // List.set throws IndexOutOfBoundsException for an index outside the current size. Null is
      // rejected here before the list is copied.
      if (atInfosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAtInfosIsMutable();
        atInfos_.set(index, value);
        onChanged();
      } else {
        atInfosBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder setAtInfos(
        int index, IMMsgAtInfo.Builder builderForValue) {
      if (atInfosBuilder_ == null) {
        ensureAtInfosIsMutable();
        // builderForValue.build() takes a snapshot of that builder's current state. Later edits to
        // it do not reach this list.
        atInfos_.set(index, builderForValue.build());
        onChanged();
      } else {
        atInfosBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder addAtInfos(IMMsgAtInfo value) {
      if (atInfosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAtInfosIsMutable();
        // Appends at the end, so elements keep insertion order in the written message.
        atInfos_.add(value);
        onChanged();
      } else {
        atInfosBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder addAtInfos(
        int index, IMMsgAtInfo value) {
      if (atInfosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAtInfosIsMutable();
        // Inserts at the given index and shifts later elements right. The index may equal the
        // current count.
        atInfos_.add(index, value);
        onChanged();
      } else {
        atInfosBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder addAtInfos(
        IMMsgAtInfo.Builder builderForValue) {
      if (atInfosBuilder_ == null) {
        ensureAtInfosIsMutable();
        atInfos_.add(builderForValue.build());
        onChanged();
      } else {
        atInfosBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder addAtInfos(
        int index, IMMsgAtInfo.Builder builderForValue) {
      if (atInfosBuilder_ == null) {
        ensureAtInfosIsMutable();
        atInfos_.add(index, builderForValue.build());
        onChanged();
      } else {
        atInfosBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder addAllAtInfos(
        Iterable<? extends IMMsgAtInfo> values) {
      if (atInfosBuilder_ == null) {
        ensureAtInfosIsMutable();
        // The list is made private first so the shared list is never touched. Null elements in
        // values are rejected.
        AbstractMessageLite.Builder.addAll(
            values, atInfos_);
        onChanged();
      } else {
        atInfosBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder clearAtInfos() {
      if (atInfosBuilder_ == null) {
        // Points at the shared empty list again instead of emptying the current one, which may be
        // shared with a built message.
        atInfos_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        atInfosBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public Builder removeAtInfos(int index) {
      if (atInfosBuilder_ == null) {
        ensureAtInfosIsMutable();
        // Removes one element and shifts later ones left. An out-of-range index throws.
        atInfos_.remove(index);
        onChanged();
      } else {
        atInfosBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public IMMsgAtInfo.Builder getAtInfosBuilder(
        int index) {
      // Switches this field into field-builder mode and returns a live child builder for the
      // element. Edits to it appear in the next build.
      return getAtInfosFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public IMMsgAtInfoOrBuilder getAtInfosOrBuilder(
        int index) {
      if (atInfosBuilder_ == null) {
        // On the plain-list path the element message itself serves as its OrBuilder view.
        return atInfos_.get(index);  } else {
        return atInfosBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public java.util.List<? extends IMMsgAtInfoOrBuilder>
         getAtInfosOrBuilderList() {
      if (atInfosBuilder_ != null) {
        return atInfosBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(atInfos_);
      }
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public IMMsgAtInfo.Builder addAtInfosBuilder() {
      // Appends a default-valued element and returns its builder, so the element is in the list
      // even if the caller sets nothing on it.
      return getAtInfosFieldBuilder().addBuilder(
          IMMsgAtInfo.getDefaultInstance());
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public IMMsgAtInfo.Builder addAtInfosBuilder(
        int index) {
      return getAtInfosFieldBuilder().addBuilder(
          index, IMMsgAtInfo.getDefaultInstance());
    }
    /**
     * <pre>
     *被@用户列表
     * </pre>
     *
     * <code>repeated .IMMsgAtInfo atInfos = 4;</code>
     */
    public java.util.List<IMMsgAtInfo.Builder>
         getAtInfosBuilderList() {
      // Returns builders for all elements, which also switches the field into field-builder mode.
      return getAtInfosFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        IMMsgAtInfo, IMMsgAtInfo.Builder, IMMsgAtInfoOrBuilder>
        getAtInfosFieldBuilder() {
      if (atInfosBuilder_ == null) {
        // Hands the current list to the field builder, with bit 0x1 telling it whether the list is
        // private and may be adopted without copying. The local reference is then dropped so the
        // two cannot drift apart.
        atInfosBuilder_ = new RepeatedFieldBuilderV3<
            IMMsgAtInfo, IMMsgAtInfo.Builder, IMMsgAtInfoOrBuilder>(
                atInfos_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        atInfos_ = null;
      }
      return atInfosBuilder_;
    }

    /**
     * Used only while quoteBuilder_ is null. Once the field builder exists it holds the value and
     * quote_ stays null.
     */
    private IMMsgOptionQuote quote_;
    private SingleFieldBuilderV3<
        IMMsgOptionQuote, IMMsgOptionQuote.Builder, IMMsgOptionQuoteOrBuilder> quoteBuilder_;
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     * @return Whether the quote field is set.
     */
    public boolean hasQuote() {
      // An existing field builder counts as presence even if nothing was set through it, so
      // calling getQuoteBuilder alone makes hasQuote true.
      return quoteBuilder_ != null || quote_ != null;
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     * @return The quote.
     */
    public IMMsgOptionQuote getQuote() {
      if (quoteBuilder_ == null) {
        // Absent yields the default instance, never null.
        return quote_ == null ? IMMsgOptionQuote.getDefaultInstance() : quote_;
      } else {
        return quoteBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public Builder setQuote(IMMsgOptionQuote value) {
      if (quoteBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces the whole value. mergeQuote combines instead.
        quote_ = value;
        onChanged();
      } else {
        quoteBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public Builder setQuote(
        IMMsgOptionQuote.Builder builderForValue) {
      if (quoteBuilder_ == null) {
        quote_ = builderForValue.build();
        onChanged();
      } else {
        quoteBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public Builder mergeQuote(IMMsgOptionQuote value) {
      // With no current value, the argument is stored as it is. Otherwise it is merged into the
      // current value through IMMsgOptionQuote's builder and a new partial message is built.
      if (quoteBuilder_ == null) {
        if (quote_ != null) {
          quote_ =
            IMMsgOptionQuote.newBuilder(quote_).mergeFrom(value).buildPartial();
        } else {
          quote_ = value;
        }
        onChanged();
      } else {
        quoteBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public Builder clearQuote() {
      if (quoteBuilder_ == null) {
        // Clearing writes null, which hasQuote and writeTo treat as absent.
        quote_ = null;
        onChanged();
      } else {
        // Drops the field builder too, so a child builder handed out earlier no longer affects
        // this builder.
        quote_ = null;
        quoteBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public IMMsgOptionQuote.Builder getQuoteBuilder() {
      
      // Presence is recorded at once, before the caller touches the returned builder.
      onChanged();
      return getQuoteFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    public IMMsgOptionQuoteOrBuilder getQuoteOrBuilder() {
      if (quoteBuilder_ != null) {
        return quoteBuilder_.getMessageOrBuilder();
      } else {
        return quote_ == null ?
            IMMsgOptionQuote.getDefaultInstance() : quote_;
      }
    }
    /**
     * <pre>
     *引用消息
     * </pre>
     *
     * <code>.IMMsgOptionQuote quote = 5;</code>
     */
    private SingleFieldBuilderV3<
        IMMsgOptionQuote, IMMsgOptionQuote.Builder, IMMsgOptionQuoteOrBuilder>
        getQuoteFieldBuilder() {
      if (quoteBuilder_ == null) {
        // Seeded with getQuote(), which is the default instance when nothing was set. quote_ is
        // then nulled so that the builder is the only holder of the value.
        quoteBuilder_ = new SingleFieldBuilderV3<
            IMMsgOptionQuote, IMMsgOptionQuote.Builder, IMMsgOptionQuoteOrBuilder>(
                getQuote(),
                getParentForChildren(),
                isClean());
        quote_ = null;
      }
      return quoteBuilder_;
    }

    /**
     * Starts as the shared immutable empty list, to be copied by ensureFilterUserIdListIsMutable
     * before the first write.
     */
    private Internal.LongList filterUserIdList_ = emptyLongList();
    private void ensureFilterUserIdListIsMutable() {
      if (!((bitField0_ & 0x00000002) != 0)) {
        // mutableCopy copies the elements into a new list, and bit 0x2 then marks it private to
        // this builder.
        filterUserIdList_ = mutableCopy(filterUserIdList_);
        bitField0_ |= 0x00000002;
       }
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @return A list containing the filterUserIdList.
     */
    public java.util.List<Long>
        getFilterUserIdListList() {
      // A private mutable list is wrapped read-only. A shared one is already immutable and is
      // returned as it is.
      return ((bitField0_ & 0x00000002) != 0) ?
               java.util.Collections.unmodifiableList(filterUserIdList_) : filterUserIdList_;
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @return The count of filterUserIdList.
     */
    public int getFilterUserIdListCount() {
      return filterUserIdList_.size();
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @param index The index of the element to return.
     * @return The filterUserIdList at the given index.
     */
    public long getFilterUserIdList(int index) {
      return filterUserIdList_.getLong(index);
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @param index The index to set the value at.
     * @param value The filterUserIdList to set.
     * @return This builder for chaining.
     */
    public Builder setFilterUserIdList(
        int index, long value) {
      ensureFilterUserIdListIsMutable();
      // setLong throws IndexOutOfBoundsException for an index outside the current size.
      filterUserIdList_.setLong(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @param value The filterUserIdList to add.
     * @return This builder for chaining.
     */
    public Builder addFilterUserIdList(long value) {
      ensureFilterUserIdListIsMutable();
      // Duplicates are kept. The list is written out in insertion order with no deduplication.
      filterUserIdList_.addLong(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @param values The filterUserIdList to add.
     * @return This builder for chaining.
     */
    public Builder addAllFilterUserIdList(
        Iterable<? extends Long> values) {
      ensureFilterUserIdListIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, filterUserIdList_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *屏蔽用户列表
     * </pre>
     *
     * <code>repeated int64 filterUserIdList = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearFilterUserIdList() {
      // Replaces the list rather than emptying it, for the same sharing reason as clearAtInfos.
      filterUserIdList_ = emptyLongList();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }

    /**
     * Same single-field pattern as quote: recall_ holds the value only until recallBuilder_ is
     * created.
     */
    private IMMsgOptionRecall recall_;
    private SingleFieldBuilderV3<
        IMMsgOptionRecall, IMMsgOptionRecall.Builder, IMMsgOptionRecallOrBuilder> recallBuilder_;
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     * @return Whether the recall field is set.
     */
    public boolean hasRecall() {
      // An existing field builder counts as presence, as for quote.
      return recallBuilder_ != null || recall_ != null;
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     * @return The recall.
     */
    public IMMsgOptionRecall getRecall() {
      if (recallBuilder_ == null) {
        return recall_ == null ? IMMsgOptionRecall.getDefaultInstance() : recall_;
      } else {
        return recallBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public Builder setRecall(IMMsgOptionRecall value) {
      if (recallBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        recall_ = value;
        onChanged();
      } else {
        recallBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public Builder setRecall(
        IMMsgOptionRecall.Builder builderForValue) {
      if (recallBuilder_ == null) {
        recall_ = builderForValue.build();
        onChanged();
      } else {
        recallBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public Builder mergeRecall(IMMsgOptionRecall value) {
      if (recallBuilder_ == null) {
        if (recall_ != null) {
          // The argument is merged into the existing recall through IMMsgOptionRecall's builder.
          // With no existing value it is stored as it is.
          recall_ =
            IMMsgOptionRecall.newBuilder(recall_).mergeFrom(value).buildPartial();
        } else {
          recall_ = value;
        }
        onChanged();
      } else {
        recallBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public Builder clearRecall() {
      if (recallBuilder_ == null) {
        recall_ = null;
        onChanged();
      } else {
        // Drops the field builder too, detaching any child builder handed out earlier.
        recall_ = null;
        recallBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public IMMsgOptionRecall.Builder getRecallBuilder() {
      
      // Presence is recorded before the child builder is handed out.
      onChanged();
      return getRecallFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    public IMMsgOptionRecallOrBuilder getRecallOrBuilder() {
      if (recallBuilder_ != null) {
        return recallBuilder_.getMessageOrBuilder();
      } else {
        return recall_ == null ?
            IMMsgOptionRecall.getDefaultInstance() : recall_;
      }
    }
    /**
     * <pre>
     *撤回消息
     * </pre>
     *
     * <code>.IMMsgOptionRecall recall = 7;</code>
     */
    private SingleFieldBuilderV3<
        IMMsgOptionRecall, IMMsgOptionRecall.Builder, IMMsgOptionRecallOrBuilder>
        getRecallFieldBuilder() {
      if (recallBuilder_ == null) {
        // Seeded with getRecall(), the default instance when unset. recall_ is then nulled because
        // the field builder now owns the value.
        recallBuilder_ = new SingleFieldBuilderV3<
            IMMsgOptionRecall, IMMsgOptionRecall.Builder, IMMsgOptionRecallOrBuilder>(
                getRecall(),
                getParentForChildren(),
                isClean());
        recall_ = null;
      }
      return recallBuilder_;
    }

    private int chanType_ = 0;
    /**
     * <pre>
     *三方推送渠道
     * </pre>
     *
     * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
     * @return The enum numeric value on the wire for chanType.
     */
    @Override public int getChanTypeValue() {
      return chanType_;
    }
    /**
     * <pre>
     *三方推送渠道
     * </pre>
     *
     * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
     * @param value The enum numeric value on the wire for chanType to set.
     * @return This builder for chaining.
     */
    public Builder setChanTypeValue(int value) {
      
      // Any int is accepted. getChanType returns UNRECOGNIZED for numbers with no constant.
      chanType_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *三方推送渠道
     * </pre>
     *
     * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
     * @return The chanType.
     */
    @Override
    public XINGE_ANDROID_CHANNEL_TYPE getChanType() {
      XINGE_ANDROID_CHANNEL_TYPE result = XINGE_ANDROID_CHANNEL_TYPE.valueOf(chanType_);
      return result == null ? XINGE_ANDROID_CHANNEL_TYPE.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     *三方推送渠道
     * </pre>
     *
     * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
     * @param value The chanType to set.
     * @return This builder for chaining.
     */
    public Builder setChanType(XINGE_ANDROID_CHANNEL_TYPE value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      chanType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *三方推送渠道
     * </pre>
     *
     * <code>.XINGE_ANDROID_CHANNEL_TYPE chanType = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearChanType() {
      
      chanType_ = 0;
      onChanged();
      return this;
    }

    private long messageTime_ ;
    /**
     * <pre>
     *消息时间
     * </pre>
     *
     * <code>int64 messageTime = 9;</code>
     * @return The messageTime.
     */
    @Override
    public long getMessageTime() {
      return messageTime_;
    }
    /**
     * <pre>
     *消息时间
     * </pre>
     *
     * <code>int64 messageTime = 9;</code>
     * @param value The messageTime to set.
     * @return This builder for chaining.
     */
    public Builder setMessageTime(long value) {
      
      // Any long is accepted, including negatives, which take ten bytes on the wire.
      messageTime_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *消息时间
     * </pre>
     *
     * <code>int64 messageTime = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearMessageTime() {
      
      messageTime_ = 0L;
      onChanged();
      return this;
    }

    /**
     * false is both the default and the value mergeFrom skips, so a merge can never reset true to
     * false.
     */
    private boolean isShareMsgFromGame_ ;
    /**
     * <pre>
     * 游戏分享消息
     * </pre>
     *
     * <code>bool isShareMsgFromGame = 10;</code>
     * @return The isShareMsgFromGame.
     */
    @Override
    public boolean getIsShareMsgFromGame() {
      return isShareMsgFromGame_;
    }
    /**
     * <pre>
     * 游戏分享消息
     * </pre>
     *
     * <code>bool isShareMsgFromGame = 10;</code>
     * @param value The isShareMsgFromGame to set.
     * @return This builder for chaining.
     */
    public Builder setIsShareMsgFromGame(boolean value) {
      
      isShareMsgFromGame_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 游戏分享消息
     * </pre>
     *
     * <code>bool isShareMsgFromGame = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsShareMsgFromGame() {
      
      isShareMsgFromGame_ = false;
      onChanged();
      return this;
    }

    /**
     * Same single-field pattern as quote: chatFrame_ holds the value only until chatFrameBuilder_
     * is created.
     */
    private ChatFrameInfo chatFrame_;
    private SingleFieldBuilderV3<
        ChatFrameInfo, ChatFrameInfo.Builder, ChatFrameInfoOrBuilder> chatFrameBuilder_;
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     * @return Whether the chatFrame field is set.
     */
    public boolean hasChatFrame() {
      // An existing field builder counts as presence, so getChatFrameBuilder alone makes
      // hasChatFrame true.
      return chatFrameBuilder_ != null || chatFrame_ != null;
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     * @return The chatFrame.
     */
    public ChatFrameInfo getChatFrame() {
      if (chatFrameBuilder_ == null) {
        return chatFrame_ == null ? ChatFrameInfo.getDefaultInstance() : chatFrame_;
      } else {
        return chatFrameBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public Builder setChatFrame(ChatFrameInfo value) {
      if (chatFrameBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        chatFrame_ = value;
        onChanged();
      } else {
        chatFrameBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public Builder setChatFrame(
        ChatFrameInfo.Builder builderForValue) {
      if (chatFrameBuilder_ == null) {
        chatFrame_ = builderForValue.build();
        onChanged();
      } else {
        chatFrameBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public Builder mergeChatFrame(ChatFrameInfo value) {
      if (chatFrameBuilder_ == null) {
        if (chatFrame_ != null) {
          // The argument is merged into the existing frame through ChatFrameInfo's builder. With
          // no existing value it is stored as it is.
          chatFrame_ =
            ChatFrameInfo.newBuilder(chatFrame_).mergeFrom(value).buildPartial();
        } else {
          chatFrame_ = value;
        }
        onChanged();
      } else {
        chatFrameBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public Builder clearChatFrame() {
      if (chatFrameBuilder_ == null) {
        chatFrame_ = null;
        onChanged();
      } else {
        // Drops the field builder too, detaching any child builder handed out earlier.
        chatFrame_ = null;
        chatFrameBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public ChatFrameInfo.Builder getChatFrameBuilder() {
      
      onChanged();
      return getChatFrameFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    public ChatFrameInfoOrBuilder getChatFrameOrBuilder() {
      if (chatFrameBuilder_ != null) {
        return chatFrameBuilder_.getMessageOrBuilder();
      } else {
        return chatFrame_ == null ?
            ChatFrameInfo.getDefaultInstance() : chatFrame_;
      }
    }
    /**
     * <pre>
     * 聊天气泡
     * </pre>
     *
     * <code>.ChatFrameInfo chatFrame = 11;</code>
     */
    private SingleFieldBuilderV3<
        ChatFrameInfo, ChatFrameInfo.Builder, ChatFrameInfoOrBuilder>
        getChatFrameFieldBuilder() {
      if (chatFrameBuilder_ == null) {
        // Seeded with getChatFrame(), the default instance when unset. chatFrame_ is then nulled
        // because the field builder now owns the value.
        chatFrameBuilder_ = new SingleFieldBuilderV3<
            ChatFrameInfo, ChatFrameInfo.Builder, ChatFrameInfoOrBuilder>(
                getChatFrame(),
                getParentForChildren(),
                isClean());
        chatFrame_ = null;
      }
      return chatFrameBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Unknown fields set or merged here are carried into the built message and emitted after the
      // known fields by writeTo.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * Built once in the static initializer from the no-arg constructor. It is shared by
   * getDefaultInstance, both newBuilder overloads and every caller that needs the empty value of
   * this type.
   */
  private static final IMMsgOption DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new IMMsgOption();
  }

  public static IMMsgOption getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse path ends in the stream constructor. AbstractParser adds the other input types and
   * the isInitialized check, which always passes for this type.
   */
  private static final Parser<IMMsgOption>
      PARSER = new AbstractParser<IMMsgOption>() {
    @Override
    public IMMsgOption parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new IMMsgOption(input, extensionRegistry);
    }
  };

  /**
   * Containing messages use this to read nested IMMsgOption values, as this class itself uses
   * IMMsgAtInfo.parser().
   */
  public static Parser<IMMsgOption> parser() {
    return PARSER;
  }

  @Override
  public Parser<IMMsgOption> getParserForType() {
    return PARSER;
  }

  @Override
  public IMMsgOption getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
