/*
 * Holds six fields (globalMsgId, replaceText, a nested IMChatter sender, sendTime, sessionMsgId
 * and auditTaskId) and converts them to and from the protobuf binary wire format. Instances come
 * either from PARSER, which runs the private stream constructor, or from the nested Builder, whose
 * buildPartial copies its fields into a new instance. Each string field is stored as either a
 * String or a ByteString and converted on first access in the other form, with the result cached
 * in place. Serialization skips fields left at their default value, and the encoded size and hash
 * code are cached after they are first computed. The schema descriptor and reflection table come
 * from Im and are shared by the message and its Builder.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code IMMsgBodyRecall}
 */
public final class IMMsgBodyRecall extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:IMMsgBodyRecall)
        IMMsgBodyRecallOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IMMsgBodyRecall.newBuilder() to construct.
  private IMMsgBodyRecall(GeneratedMessageV3.Builder<?> builder) {
    // Every field is left at its Java default here; buildPartial assigns each one straight after
    // this call.
    super(builder);
  }
  /**
   * Sets the three string fields to empty so the getters never see null. The numeric fields stay 0
   * and sender stays null; together these form the default value held by DEFAULT_INSTANCE and used
   * as the starting point for parsing.
   */
  private IMMsgBodyRecall() {
    globalMsgId_ = "";
    replaceText_ = "";
    auditTaskId_ = "";
  }

  /**
   * Gives the runtime a fresh empty instance to populate.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
          UnusedPrivateParameter unused) {
    return new IMMsgBodyRecall();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one tag at a time until the end of input (tag 0), or until parseUnknownField returns
   * false, as it does on an end-group tag. A tag is the field number shifted left by three and
   * ORed with the wire type. Field 1 as length-delimited (type 2) gives 1*8+2 = 10, and field 4 as
   * varint (type 0) gives 4*8+0 = 32. Any other tag goes to the unknown set, including a known
   * field number that arrives with an unexpected wire type.
   */
  private IMMsgBodyRecall(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any bytes are read, not partway through a nested read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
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
          default: {
            if (!parseUnknownField(
                    input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // readStringRequireUtf8 rejects invalid UTF-8 with InvalidProtocolBufferException, so
            // the string fields only ever hold well-formed text.
            String s = input.readStringRequireUtf8();

            globalMsgId_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            replaceText_ = s;
            break;
          }
          case 26: {
            // When sender occurs more than once in the input, the later copy is merged into the
            // earlier one instead of replacing it. Fields set in the later copy win, and fields it
            // leaves unset keep their earlier values.
            IMChatter.Builder subBuilder = null;
            if (sender_ != null) {
              subBuilder = sender_.toBuilder();
            }
            sender_ = input.readMessage(IMChatter.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(sender_);
              sender_ = subBuilder.buildPartial();
            }

            break;
          }
          case 32: {

            // A repeated scalar field simply overwrites the earlier value, so the last occurrence
            // wins.
            sendTime_ = input.readInt64();
            break;
          }
          case 40: {

            // The uint32 value is read into a signed int, so values above 2147483647 appear
            // negative. For example, 4294967295 is held as -1 and written back as the same 32
            // bits.
            sessionMsgId_ = input.readUInt32();
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            auditTaskId_ = s;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly built message lets Builder.mergeFrom recover the fields that were
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are wrapped, so this constructor only throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so an unfinished message carried by an exception still
      // has its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    return Im.internal_static_IMMsgBodyRecall_descriptor;
  }

  /**
   * Descriptor-based access such as getField goes through this table, which is bound to the
   * message and Builder classes on first use.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return Im.internal_static_IMMsgBodyRecall_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    IMMsgBodyRecall.class, IMMsgBodyRecall.Builder.class);
  }

  /**
   * Field numbers are part of the encoded data; changing one makes existing bytes decode into a
   * different field.
   */
  public static final int GLOBALMSGID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. It is volatile so that a conversion cached by one
   * getter is visible to other threads.
   */
  private volatile Object globalMsgId_;
  /**
   * <pre>
   *消息全局id
   * </pre>
   *
   * <code>string globalMsgId = 1;</code>
   */
  @Override
  public String getGlobalMsgId() {
    // A ByteString stored here (for example after getGlobalMsgIdBytes) is decoded once, and the
    // String replaces it for later calls.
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
   * <pre>
   *消息全局id
   * </pre>
   *
   * <code>string globalMsgId = 1;</code>
   */
  @Override
  public ByteString
  getGlobalMsgIdBytes() {
    // A stored String is encoded to UTF-8 and the ByteString is cached in its place. Alternating
    // calls between this getter and getGlobalMsgId therefore convert on every call, because each
    // one swaps the stored form.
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

  public static final int REPLACETEXT_FIELD_NUMBER = 2;
  /**
   * Uses the same String-or-ByteString storage and caching as globalMsgId.
   */
  private volatile Object replaceText_;
  /**
   * <pre>
   *替换文本
   * </pre>
   *
   * <code>string replaceText = 2;</code>
   */
  @Override
  public String getReplaceText() {
    Object ref = replaceText_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      replaceText_ = s;
      return s;
    }
  }
  /**
   * <pre>
   *替换文本
   * </pre>
   *
   * <code>string replaceText = 2;</code>
   */
  @Override
  public ByteString
  getReplaceTextBytes() {
    Object ref = replaceText_;
    if (ref instanceof String) {
      ByteString b = 
              ByteString.copyFromUtf8(
                      (String) ref);
      replaceText_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SENDER_FIELD_NUMBER = 3;
  /**
   * Null means absent. hasSender is the only way to tell absence from a present but empty
   * IMChatter, because getSender returns the default instance in both cases.
   */
  private IMChatter sender_;
  /**
   * <pre>
   *发送者
   * </pre>
   *
   * <code>.IMChatter sender = 3;</code>
   */
  @Override
  public boolean hasSender() {
    return sender_ != null;
  }
  /**
   * <pre>
   *发送者
   * </pre>
   *
   * <code>.IMChatter sender = 3;</code>
   */
  @Override
  public IMChatter getSender() {
    return sender_ == null ? IMChatter.getDefaultInstance() : sender_;
  }
  /**
   * <pre>
   *发送者
   * </pre>
   *
   * <code>.IMChatter sender = 3;</code>
   */
  @Override
  public IMChatterOrBuilder getSenderOrBuilder() {
    // A built message has no builder state, so the read-only view is the message itself.
    return getSender();
  }

  public static final int SENDTIME_FIELD_NUMBER = 4;
  private long sendTime_;
  /**
   * <pre>
   *原消息的发送时间
   * </pre>
   *
   * <code>int64 sendTime = 4;</code>
   */
  @Override
  public long getSendTime() {
    return sendTime_;
  }

  public static final int SESSIONMSGID_FIELD_NUMBER = 5;
  /**
   * Stored as a signed int; see the uint32 note in the stream constructor.
   */
  private int sessionMsgId_;
  /**
   * <pre>
   *原消息的会话id
   * </pre>
   *
   * <code>uint32 sessionMsgId = 5;</code>
   */
  @Override
  public int getSessionMsgId() {
    return sessionMsgId_;
  }

  public static final int AUDITTASKID_FIELD_NUMBER = 6;
  /**
   * Uses the same String-or-ByteString storage and caching as globalMsgId.
   */
  private volatile Object auditTaskId_;
  /**
   * 替换文本审核任务id
   *
   * <code>string auditTaskId = 6;</code>
   */
  @Override
  public String getAuditTaskId() {
    Object ref = auditTaskId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      auditTaskId_ = s;
      return s;
    }
  }
  /**
   * 替换文本审核任务id
   *
   * <code>string auditTaskId = 6;</code>
   */
  @Override
  public ByteString
  getAuditTaskIdBytes() {
    Object ref = auditTaskId_;
    if (ref instanceof String) {
      ByteString b = 
              ByteString.copyFromUtf8(
                      (String) ref);
      auditTaskId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Caches the initialization check: -1 means not yet checked, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field needs checking, so the first call records true and returns it.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields are written in field-number order, and only when they differ from their default. An
   * empty string, a null sender or a zero number writes nothing, so a message with every field at
   * its default and no unknown fields encodes to zero bytes. The skip conditions must stay
   * identical to getSerializedSize, whose result is used as the length prefix when this message is
   * nested.
   */
  @Override
  public void writeTo(CodedOutputStream output)
          throws java.io.IOException {
    if (!GeneratedMessageV3.isStringEmpty(globalMsgId_)) {
      GeneratedMessageV3.writeString(output, 1, globalMsgId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(replaceText_)) {
      GeneratedMessageV3.writeString(output, 2, replaceText_);
    }
    if (sender_ != null) {
      output.writeMessage(3, getSender());
    }
    if (sendTime_ != 0L) {
      output.writeInt64(4, sendTime_);
    }
    if (sessionMsgId_ != 0) {
      output.writeUInt32(5, sessionMsgId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(auditTaskId_)) {
      GeneratedMessageV3.writeString(output, 6, auditTaskId_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * A value other than -1 is a cached result. The cache holds because the fields are fixed after
   * construction; the String/ByteString swap does not change the encoded bytes. Example: with only
   * globalMsgId "ab" set, the size is 1 tag byte + 1 length byte + 2 data bytes = 4.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(globalMsgId_)) {
      size += GeneratedMessageV3.computeStringSize(1, globalMsgId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(replaceText_)) {
      size += GeneratedMessageV3.computeStringSize(2, replaceText_);
    }
    if (sender_ != null) {
      size += CodedOutputStream
              .computeMessageSize(3, getSender());
    }
    if (sendTime_ != 0L) {
      size += CodedOutputStream
              .computeInt64Size(4, sendTime_);
    }
    if (sessionMsgId_ != 0) {
      size += CodedOutputStream
              .computeUInt32Size(5, sessionMsgId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(auditTaskId_)) {
      size += GeneratedMessageV3.computeStringSize(6, auditTaskId_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Compares through the getters, so a field stored as a ByteString equals the same text stored as
   * a String. Unknown fields also take part, so messages that differ only in unrecognized data are
   * unequal. An argument of another type is handed to the superclass comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof IMMsgBodyRecall)) {
      return super.equals(obj);
    }
    IMMsgBodyRecall other = (IMMsgBodyRecall) obj;

    if (!getGlobalMsgId()
            .equals(other.getGlobalMsgId())) return false;
    if (!getReplaceText()
            .equals(other.getReplaceText())) return false;
    if (hasSender() != other.hasSender()) return false;
    if (hasSender()) {
      if (!getSender()
              .equals(other.getSender())) return false;
    }
    if (getSendTime()
            != other.getSendTime()) return false;
    if (getSessionMsgId()
            != other.getSessionMsgId()) return false;
    if (!getAuditTaskId()
            .equals(other.getAuditTaskId())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * Zero marks "not yet computed", so a hash that happens to come out as 0 is recomputed on every
   * call. Each field number is mixed in before its value. Sender contributes only when present,
   * which matches equals.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + GLOBALMSGID_FIELD_NUMBER;
    hash = (53 * hash) + getGlobalMsgId().hashCode();
    hash = (37 * hash) + REPLACETEXT_FIELD_NUMBER;
    hash = (53 * hash) + getReplaceText().hashCode();
    if (hasSender()) {
      hash = (37 * hash) + SENDER_FIELD_NUMBER;
      hash = (53 * hash) + getSender().hashCode();
    }
    hash = (37 * hash) + SENDTIME_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
            getSendTime());
    hash = (37 * hash) + SESSIONMSGID_FIELD_NUMBER;
    hash = (53 * hash) + getSessionMsgId();
    hash = (37 * hash) + AUDITTASKID_FIELD_NUMBER;
    hash = (53 * hash) + getAuditTaskId().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static IMMsgBodyRecall parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
    // Each buffer overload parses the whole input as one message and throws
    // InvalidProtocolBufferException on malformed or truncated data.
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyRecall parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyRecall parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyRecall parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyRecall parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IMMsgBodyRecall parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IMMsgBodyRecall parseFrom(InputStream input)
          throws IOException {
    // The stream overloads pass I/O errors from the stream through as IOException.
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyRecall parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyRecall parseDelimitedFrom(InputStream input)
          throws IOException {
    // Reads a varint length prefix and then exactly that many bytes, so several messages can be
    // read one after another from a single stream.
    return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
  }
  public static IMMsgBodyRecall parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IMMsgBodyRecall parseFrom(
          CodedInputStream input)
          throws IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
  }
  public static IMMsgBodyRecall parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // An empty builder, because DEFAULT_INSTANCE.toBuilder takes the no-merge branch below.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IMMsgBodyRecall prototype) {
    // Merges onto an empty builder. Only non-default prototype fields are copied, which gives the
    // same values as the prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a plain new Builder without a merge.
    return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
          BuilderParent parent) {
    // A builder created with a parent notifies that parent through onChanged when it is modified;
    // this is used when the message sits inside an enclosing builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code IMMsgBodyRecall}
   */
  public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:IMMsgBodyRecall)
          IMMsgBodyRecallOrBuilder {
    /**
     * The Builder holds its own mutable copies of the six fields. Sender lives either in sender_
     * or, once getSenderFieldBuilder has run, in senderBuilder_ with sender_ null; every sender
     * method keeps to this rule.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return Im.internal_static_IMMsgBodyRecall_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Im.internal_static_IMMsgBodyRecall_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      IMMsgBodyRecall.class, IMMsgBodyRecall.Builder.class);
    }

    // Construct using IMMsgBodyRecall.newBuilder()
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
      // Resets every field to the defaults set by the private message constructor. It also drops
      // any nested sender builder, so later sender edits start over.
      super.clear();
      globalMsgId_ = "";

      replaceText_ = "";

      if (senderBuilder_ == null) {
        sender_ = null;
      } else {
        sender_ = null;
        senderBuilder_ = null;
      }
      sendTime_ = 0L;

      sessionMsgId_ = 0;

      auditTaskId_ = "";

      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return Im.internal_static_IMMsgBodyRecall_descriptor;
    }

    @Override
    public IMMsgBodyRecall getDefaultInstanceForType() {
      return IMMsgBodyRecall.getDefaultInstance();
    }

    @Override
    public IMMsgBodyRecall build() {
      // The message's isInitialized always returns true, so build never throws here and returns
      // the same result as buildPartial.
      IMMsgBodyRecall result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public IMMsgBodyRecall buildPartial() {
      // String fields are handed over in whatever form they hold, because the message getters
      // accept either form. A nested sender builder is built at this point, capturing its current
      // state.
      IMMsgBodyRecall result = new IMMsgBodyRecall(this);
      result.globalMsgId_ = globalMsgId_;
      result.replaceText_ = replaceText_;
      if (senderBuilder_ == null) {
        result.sender_ = sender_;
      } else {
        result.sender_ = senderBuilder_.build();
      }
      result.sendTime_ = sendTime_;
      result.sessionMsgId_ = sessionMsgId_;
      result.auditTaskId_ = auditTaskId_;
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
      // A message of this same type takes the typed merge below; any other message goes through
      // descriptor-based merging in the superclass.
      if (other instanceof IMMsgBodyRecall) {
        return mergeFrom((IMMsgBodyRecall)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(IMMsgBodyRecall other) {
      // A field in other overwrites this builder's value only when it is non-default. Merging a
      // message with sendTime 0 into a builder holding sendTime 5 leaves 5, and an empty string
      // likewise leaves the current text. Sender is merged field by field rather than replaced.
      // The default instance is skipped because it has nothing to contribute.
      if (other == IMMsgBodyRecall.getDefaultInstance()) return this;
      if (!other.getGlobalMsgId().isEmpty()) {
        globalMsgId_ = other.globalMsgId_;
        onChanged();
      }
      if (!other.getReplaceText().isEmpty()) {
        replaceText_ = other.replaceText_;
        onChanged();
      }
      if (other.hasSender()) {
        mergeSender(other.getSender());
      }
      if (other.getSendTime() != 0L) {
        setSendTime(other.getSendTime());
      }
      if (other.getSessionMsgId() != 0) {
        setSessionMsgId(other.getSessionMsgId());
      }
      if (!other.getAuditTaskId().isEmpty()) {
        auditTaskId_ = other.auditTaskId_;
        onChanged();
      }
      // Unknown fields are combined rather than replaced, so data from both sides survives.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      // Parses into a separate message and then merges it, so fields already in this builder
      // survive unless the input sets them. On a parse error the partly read message is still
      // merged in the finally block, and unwrapIOException rethrows the original IOException if
      // one was wrapped.
      IMMsgBodyRecall parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (IMMsgBodyRecall) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private Object globalMsgId_ = "";
    /**
     * <pre>
     *消息全局id
     * </pre>
     *
     * <code>string globalMsgId = 1;</code>
     */
    public String getGlobalMsgId() {
      Object ref = globalMsgId_;
      if (!(ref instanceof String)) {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        globalMsgId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *消息全局id
     * </pre>
     *
     * <code>string globalMsgId = 1;</code>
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
     * <pre>
     *消息全局id
     * </pre>
     *
     * <code>string globalMsgId = 1;</code>
     */
    public Builder setGlobalMsgId(
            String value) {
      // Null is rejected; clearGlobalMsgId is the way back to the empty default, which also drops
      // the field from the encoded output.
      if (value == null) {
        throw new NullPointerException();
      }

      globalMsgId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *消息全局id
     * </pre>
     *
     * <code>string globalMsgId = 1;</code>
     */
    public Builder clearGlobalMsgId() {

      // The default instance's value is the empty string set by the private message constructor.
      globalMsgId_ = getDefaultInstance().getGlobalMsgId();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *消息全局id
     * </pre>
     *
     * <code>string globalMsgId = 1;</code>
     */
    public Builder setGlobalMsgIdBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Bytes that are not valid UTF-8 are rejected, so the field only ever holds text the parser
      // would also accept.
      checkByteStringIsUtf8(value);

      globalMsgId_ = value;
      onChanged();
      return this;
    }

    /**
     * Uses the same dual storage, null check and UTF-8 check as globalMsgId.
     */
    private Object replaceText_ = "";
    /**
     * <pre>
     *替换文本
     * </pre>
     *
     * <code>string replaceText = 2;</code>
     */
    public String getReplaceText() {
      Object ref = replaceText_;
      if (!(ref instanceof String)) {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        replaceText_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     *替换文本
     * </pre>
     *
     * <code>string replaceText = 2;</code>
     */
    public ByteString
    getReplaceTextBytes() {
      Object ref = replaceText_;
      if (ref instanceof String) {
        ByteString b = 
                ByteString.copyFromUtf8(
                        (String) ref);
        replaceText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     *替换文本
     * </pre>
     *
     * <code>string replaceText = 2;</code>
     */
    public Builder setReplaceText(
            String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      replaceText_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *替换文本
     * </pre>
     *
     * <code>string replaceText = 2;</code>
     */
    public Builder clearReplaceText() {

      replaceText_ = getDefaultInstance().getReplaceText();
      onChanged();
      return this;
    }
    /**
     * <pre>
     *替换文本
     * </pre>
     *
     * <code>string replaceText = 2;</code>
     */
    public Builder setReplaceTextBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      replaceText_ = value;
      onChanged();
      return this;
    }

    private IMChatter sender_;
    private SingleFieldBuilderV3<
            IMChatter, IMChatter.Builder, IMChatterOrBuilder> senderBuilder_;
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public boolean hasSender() {
      // True as soon as a nested builder exists, even if nothing has been set in it, so calling
      // getSenderBuilder alone makes sender present and encoded.
      return senderBuilder_ != null || sender_ != null;
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public IMChatter getSender() {
      // Reads through the nested builder when there is one, so edits made via getSenderBuilder are
      // visible without building.
      if (senderBuilder_ == null) {
        return sender_ == null ? IMChatter.getDefaultInstance() : sender_;
      } else {
        return senderBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public Builder setSender(IMChatter value) {
      // Replaces the whole sender; mergeSender combines the new value with an existing one
      // instead.
      if (senderBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        sender_ = value;
        onChanged();
      } else {
        senderBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public Builder setSender(
            IMChatter.Builder builderForValue) {
      if (senderBuilder_ == null) {
        // The given builder is built immediately, so later changes to it do not affect this field.
        sender_ = builderForValue.build();
        onChanged();
      } else {
        senderBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public Builder mergeSender(IMChatter value) {
      // With no current sender the value is adopted as it is. Otherwise a new IMChatter is made
      // from the current one, with the set fields of value merged over it; buildPartial skips the
      // required-field check.
      if (senderBuilder_ == null) {
        if (sender_ != null) {
          sender_ =
            IMChatter.newBuilder(sender_).mergeFrom(value).buildPartial();
        } else {
          sender_ = value;
        }
        onChanged();
      } else {
        senderBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public Builder clearSender() {
      // The nested builder is dropped too, so a builder obtained earlier from getSenderBuilder is
      // detached, and further edits to it no longer reach this message.
      if (senderBuilder_ == null) {
        sender_ = null;
        onChanged();
      } else {
        sender_ = null;
        senderBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public IMChatter.Builder getSenderBuilder() {
      
      // Switches the field to builder mode and marks it present. Edits to the returned builder
      // then appear in getSender and in buildPartial.
      onChanged();
      return getSenderFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    public IMChatterOrBuilder getSenderOrBuilder() {
      if (senderBuilder_ != null) {
        return senderBuilder_.getMessageOrBuilder();
      } else {
        return sender_ == null ?
                IMChatter.getDefaultInstance() : sender_;
      }
    }
    /**
     * <pre>
     *发送者
     * </pre>
     *
     * <code>.IMChatter sender = 3;</code>
     */
    private SingleFieldBuilderV3<
            IMChatter, IMChatter.Builder, IMChatterOrBuilder>
    getSenderFieldBuilder() {
      if (senderBuilder_ == null) {
        // Created on first request from the current value, or from the default instance if sender
        // is unset. getParentForChildren lets edits in the nested builder count as changes to this
        // builder.
        senderBuilder_ = new SingleFieldBuilderV3<>(
                getSender(),
                getParentForChildren(),
                isClean());
        // Clearing sender_ leaves the nested builder as the only holder of the value.
        sender_ = null;
      }
      return senderBuilder_;
    }

    /**
     * Signed 64-bit; 0 counts as unset and is not written.
     */
    private long sendTime_ ;
    /**
     * <pre>
     *原消息的发送时间
     * </pre>
     *
     * <code>int64 sendTime = 4;</code>
     */
    public long getSendTime() {
      return sendTime_;
    }
    /**
     * <pre>
     *原消息的发送时间
     * </pre>
     *
     * <code>int64 sendTime = 4;</code>
     */
    public Builder setSendTime(long value) {
      
      // No range check is made, so any long is accepted, including negatives.
      sendTime_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *原消息的发送时间
     * </pre>
     *
     * <code>int64 sendTime = 4;</code>
     */
    public Builder clearSendTime() {
      
      sendTime_ = 0L;
      onChanged();
      return this;
    }

    private int sessionMsgId_ ;
    /**
     * <pre>
     *原消息的会话id
     * </pre>
     *
     * <code>uint32 sessionMsgId = 5;</code>
     */
    public int getSessionMsgId() {
      return sessionMsgId_;
    }
    /**
     * <pre>
     *原消息的会话id
     * </pre>
     *
     * <code>uint32 sessionMsgId = 5;</code>
     */
    public Builder setSessionMsgId(int value) {
      
      // Any int is accepted; a negative value stands for a uint32 above 2147483647.
      sessionMsgId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *原消息的会话id
     * </pre>
     *
     * <code>uint32 sessionMsgId = 5;</code>
     */
    public Builder clearSessionMsgId() {
      
      sessionMsgId_ = 0;
      onChanged();
      return this;
    }

    /**
     * Uses the same dual storage, null check and UTF-8 check as globalMsgId.
     */
    private Object auditTaskId_ = "";
    /**
     * 替换文本审核任务id
     *
     * <code>string auditTaskId = 6;</code>
     */
    public String getAuditTaskId() {
      Object ref = auditTaskId_;
      if (!(ref instanceof String)) {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        auditTaskId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * 替换文本审核任务id
     *
     * <code>string auditTaskId = 6;</code>
     */
    public ByteString
    getAuditTaskIdBytes() {
      Object ref = auditTaskId_;
      if (ref instanceof String) {
        ByteString b = 
                ByteString.copyFromUtf8(
                        (String) ref);
        auditTaskId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * 替换文本审核任务id
     *
     * <code>string auditTaskId = 6;</code>
     */
    public Builder setAuditTaskId(
            String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      auditTaskId_ = value;
      onChanged();
      return this;
    }
    /**
     * 替换文本审核任务id
     *
     * <code>string auditTaskId = 6;</code>
     */
    public Builder clearAuditTaskId() {

      auditTaskId_ = getDefaultInstance().getAuditTaskId();
      onChanged();
      return this;
    }
    /**
     * 替换文本审核任务id
     *
     * <code>string auditTaskId = 6;</code>
     */
    public Builder setAuditTaskIdBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      auditTaskId_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:IMMsgBodyRecall)
  }

  // @@protoc_insertion_point(class_scope:IMMsgBodyRecall)
  private static final IMMsgBodyRecall DEFAULT_INSTANCE;
  static {
    // Created once with every field at its default. newBuilder, toBuilder and the builder's clear
    // methods all start from it or read defaults from it.
    DEFAULT_INSTANCE = new IMMsgBodyRecall();
  }

  public static IMMsgBodyRecall getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<IMMsgBodyRecall>
          PARSER = new AbstractParser<IMMsgBodyRecall>() {
    @Override
    public IMMsgBodyRecall parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      // Each parse builds a new instance through the stream constructor; the inherited parseFrom
      // methods call this and add their own end-of-input checks.
      return new IMMsgBodyRecall(input, extensionRegistry);
    }
  };

  public static Parser<IMMsgBodyRecall> parser() {
    // Exposed so that enclosing messages can read this type as a nested field, the same way this
    // class reads sender with IMChatter.parser().
    return PARSER;
  }

  @Override
  public Parser<IMMsgBodyRecall> getParserForType() {
    return PARSER;
  }

  @Override
  public IMMsgBodyRecall getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
