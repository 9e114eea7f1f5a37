/*
 * Holds one escape-exchange message body as a protobuf message with five int64 fields, a UTF-8
 * text and an optional nested EscapeItemInfo, numbered 1 to 7 on the wire. Bytes come in through
 * the static parseFrom methods, which go to PARSER and the private stream constructor; that
 * constructor reads tag by tag and stores each value straight into the fields. Builder keeps a
 * mutable copy of the same fields: buildPartial copies them into a new message, and mergeFrom
 * copies only non-default values back. Text is cached as either a String or a ByteString and is
 * swapped lazily by its getters. Serialized size and hash are memoized in inherited fields on
 * first use.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IMMsgBodyEscapeExchangeInfo extends GeneratedMessageV3 implements IMMsgBodyEscapeExchangeInfoOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers used by writeTo and getSerializedSize. The parser's tags are these numbers
     * shifted left by three, with the wire type in the low bits: field 3 as a varint is 3*8+0 =
     * 24.
     */
    public static final int APPROLEID_FIELD_NUMBER = 3;
    public static final int CREATEAT_FIELD_NUMBER = 4;
    public static final int ENDAT_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int ITEMINFO_FIELD_NUMBER = 7;
    public static final int TEXT_FIELD_NUMBER = 6;
    public static final int USERID_FIELD_NUMBER = 2;
    /**
     * All numbers zero, text empty and itemInfo null. getDefaultInstance returns it, newBuilder
     * starts from it, and toBuilder and Builder.mergeFrom test for it by identity.
     */
    private static final IMMsgBodyEscapeExchangeInfo DEFAULT_INSTANCE = new IMMsgBodyEscapeExchangeInfo();
    /**
     * Every parseFrom overload ends here, and all decoding is done by the stream constructor.
     */
    private static final Parser<IMMsgBodyEscapeExchangeInfo> PARSER = new AbstractParser<IMMsgBodyEscapeExchangeInfo>() {
        @Override
        public IMMsgBodyEscapeExchangeInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new IMMsgBodyEscapeExchangeInfo(input, extensionRegistry);
        }
    };
    private long appRoleId_;
    private long createAt_;
    private long endAt_;
    private long id_;
    /**
     * Null means the field is absent. This lets hasItemInfo tell a missing item apart from one
     * present with all defaults.
     */
    private EscapeItemInfo itemInfo_;
    /**
     * -1 means not yet checked, 1 true, 0 false. Both constructors set it to -1.
     */
    private byte memoizedIsInitialized;
    /**
     * Stores either a String or a ByteString. getText and getTextBytes replace it with whichever
     * form they return, so either form may be seen here.
     */
    private volatile Object text_;
    private long userId_;

    /**
     * Builder.buildPartial uses this and fills in the fields right afterwards. The superclass
     * takes the unknown fields from the builder.
     */
    private IMMsgBodyEscapeExchangeInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private IMMsgBodyEscapeExchangeInfo() {
        this.memoizedIsInitialized = -1;
        // Text starts as an empty String rather than null, because the getters cast text_ without
        // a null check.
        this.text_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new IMMsgBodyEscapeExchangeInfo();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private IMMsgBodyEscapeExchangeInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Sets the defaults first, so any field missing from the input reads as zero or empty.
        this();
        if (extensionRegistry != null) {
            boolean done = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            while (!done) {
                try {
                    try {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8 is field 1 with varint wire type (1*8+0). Fields 2 to 5 follow
                            // the same pattern: 16, 24, 32, 40.
                            this.id_ = input.readInt64();
                        } else if (tag == 16) {
                            this.userId_ = input.readInt64();
                        } else if (tag == 24) {
                            this.appRoleId_ = input.readInt64();
                        } else if (tag == 32) {
                            this.createAt_ = input.readInt64();
                        } else if (tag == 40) {
                            this.endAt_ = input.readInt64();
                        } else if (tag == 50) {
                            // Tag 50 is field 6, length-delimited (6*8+2). Bytes that are not
                            // valid UTF-8 raise InvalidProtocolBufferException here.
                            this.text_ = input.readStringRequireUtf8();
                        } else if (tag == 58) {
                            // Tag 58 is field 7 (7*8+2). The existing item is captured before
                            // readMessage overwrites it. If field 7 appears twice, the second copy
                            // is merged into the first instead of replacing it.
                            EscapeItemInfo.Builder builder = this.itemInfo_ != null ? this.itemInfo_.toBuilder() : null;
                            this.itemInfo_ = input.readMessage(EscapeItemInfo.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.itemInfo_);
                                this.itemInfo_ = builder.buildPartial();
                            }
                        } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            // Unrecognised tags are kept in unknownFields so writeTo can emit them
                            // again. A false return from parseUnknownField also stops the loop.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message to the exception, so
                        // Builder.mergeFrom can keep whatever was read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    // On failure the unknown fields gathered so far are still attached before
                    // rethrowing, so the unfinished message is complete as far as it got.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
            return;
        }
        throw null;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_IMMsgBodyEscapeExchangeInfo_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_IMMsgBodyEscapeExchangeInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyEscapeExchangeInfo.class, Builder.class);
    }

    @Override
    public long getId() {
        return this.id_;
    }

    @Override
    public long getUserId() {
        return this.userId_;
    }

    @Override
    public long getAppRoleId() {
        return this.appRoleId_;
    }

    @Override
    public long getCreateAt() {
        return this.createAt_;
    }

    @Override
    public long getEndAt() {
        return this.endAt_;
    }

    @Override
    public String getText() {
        // Text read from the wire is already a String. A ByteString reaches here only through
        // setTextBytes or an earlier getTextBytes call; it is decoded once and the String is
        // cached.
        Object ref = this.text_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.text_ = s;
        return s;
    }

    @Override
    public ByteString getTextBytes() {
        Object ref = this.text_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        // Encodes once and caches the bytes, so later calls and writeTo reuse them.
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.text_ = b;
        return b;
    }

    @Override
    public boolean hasItemInfo() {
        return this.itemInfo_ != null;
    }

    @Override
    public EscapeItemInfo getItemInfo() {
        EscapeItemInfo itemInfo = this.itemInfo_;
        // Never returns null. An absent item reads as the default EscapeItemInfo, so callers must
        // use hasItemInfo to test presence.
        return itemInfo == null ? EscapeItemInfo.getDefaultInstance() : itemInfo;
    }

    @Override
    public EscapeItemInfoOrBuilder getItemInfoOrBuilder() {
        return getItemInfo();
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so the first check always records 1 and returns true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, and zero or empty values are skipped. A
        // message where every field is default writes only its unknown fields, possibly zero
        // bytes.
        long id = this.id_;
        if (id != 0) {
            output.writeInt64(1, id);
        }
        long userId = this.userId_;
        if (userId != 0) {
            output.writeInt64(2, userId);
        }
        long appRoleId = this.appRoleId_;
        if (appRoleId != 0) {
            output.writeInt64(3, appRoleId);
        }
        long createAt = this.createAt_;
        if (createAt != 0) {
            output.writeInt64(4, createAt);
        }
        long endAt = this.endAt_;
        if (endAt != 0) {
            output.writeInt64(5, endAt);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.text_)) {
            GeneratedMessageV3.writeString(output, 6, this.text_);
        }
        if (this.itemInfo_ != null) {
            output.writeMessage(7, getItemInfo());
        }
        // Unknown fields kept by the parser go last, so data this class does not understand still
        // round-trips.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int withItem;
        // memoizedSize is -1 until the first call. The message is not changed afterwards, so the
        // cached value stays valid.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        long id = this.id_;
        int total = 0;
        if (id != 0) {
            // Each int64 costs one tag byte plus its varint. id 300 needs 9 bits, so two varint
            // bytes, 3 bytes in total. A negative value always takes 10 varint bytes.
            total = 0 + CodedOutputStream.computeInt64Size(1, id);
        }
        long userId = this.userId_;
        if (userId != 0) {
            total += CodedOutputStream.computeInt64Size(2, userId);
        }
        long appRoleId = this.appRoleId_;
        if (appRoleId != 0) {
            total += CodedOutputStream.computeInt64Size(3, appRoleId);
        }
        long createAt = this.createAt_;
        if (createAt != 0) {
            total += CodedOutputStream.computeInt64Size(4, createAt);
        }
        long endAt = this.endAt_;
        if (endAt != 0) {
            total += CodedOutputStream.computeInt64Size(5, endAt);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.text_)) {
            total += GeneratedMessageV3.computeStringSize(6, this.text_);
        }
        if (this.itemInfo_ != null) {
            // The nested size includes the item's length prefix as well as its own bytes.
            withItem = total + CodedOutputStream.computeMessageSize(7, getItemInfo());
        } else {
            withItem = total;
        }
        int result = withItem + this.unknownFields.getSerializedSize();
        this.memoizedSize = result;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IMMsgBodyEscapeExchangeInfo)) {
            // Other message types go to the generic comparison in the superclass.
            return super.equals(obj);
        }
        IMMsgBodyEscapeExchangeInfo other = (IMMsgBodyEscapeExchangeInfo) obj;
        // Compares through the getters, so one side holding text as a String and the other as a
        // ByteString still compares equal.
        if (getId() != other.getId() || getUserId() != other.getUserId() || getAppRoleId() != other.getAppRoleId() || getCreateAt() != other.getCreateAt() || getEndAt() != other.getEndAt() || !getText().equals(other.getText()) || hasItemInfo() != other.hasItemInfo()) {
            return false;
        }
        // Items are compared only when both are present, and unknown fields must match too.
        if ((!hasItemInfo() || getItemInfo().equals(other.getItemInfo())) && this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that really is zero is recomputed on every call.
        int cached = this.memoizedHashCode;
        if (cached != 0) {
            return cached;
        }
        // For each field, mixes its field number in with factor 37, then its value with factor 53,
        // starting from the descriptor's hash.
        int hash = ((((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + Internal.hashLong(getId())) * 37) + 2) * 53) + Internal.hashLong(getUserId())) * 37) + 3) * 53) + Internal.hashLong(getAppRoleId())) * 37) + 4) * 53) + Internal.hashLong(getCreateAt())) * 37) + 5) * 53) + Internal.hashLong(getEndAt())) * 37) + 6) * 53) + getText().hashCode();
        if (hasItemInfo()) {
            // The item is mixed in only when present, matching equals, which compares items only
            // when both messages have one.
            hash = (((hash * 37) + 7) * 53) + getItemInfo().hashCode();
        }
        int result = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = result;
        return result;
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(InputStream input) throws IOException {
        // The InputStream and CodedInputStream forms let IOException through instead of wrapping
        // it.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyEscapeExchangeInfo parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static IMMsgBodyEscapeExchangeInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyEscapeExchangeInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into an empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(IMMsgBodyEscapeExchangeInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped.
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent reports its changes upward through onChanged.
        return new Builder(parent);
    }

    /**
     * Mutable counterpart of the message with the same fields. The item lives either in itemInfo_
     * or in itemInfoBuilder_; once the field builder exists, itemInfo_ is kept null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements IMMsgBodyEscapeExchangeInfoOrBuilder {
        private long appRoleId_;
        private long createAt_;
        private long endAt_;
        private long id_;
        /**
         * Null until getItemInfoBuilder or getItemInfoFieldBuilder is called. Once set, it is the
         * only holder of the item.
         */
        private SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> itemInfoBuilder_;
        private EscapeItemInfo itemInfo_;
        private Object text_ = "";
        private long userId_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_IMMsgBodyEscapeExchangeInfo_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_IMMsgBodyEscapeExchangeInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyEscapeExchangeInfo.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = IMMsgBodyEscapeExchangeInfo.alwaysUseFieldBuilders;
        }

        @Override
        public Builder clear() {
            super.clear();
            this.id_ = 0;
            this.userId_ = 0;
            this.appRoleId_ = 0;
            this.createAt_ = 0;
            this.endAt_ = 0;
            this.text_ = "";
            // Both branches drop the item. The second also discards the field builder, so the next
            // access starts from an empty item.
            if (this.itemInfoBuilder_ == null) {
                this.itemInfo_ = null;
            } else {
                this.itemInfo_ = null;
                this.itemInfoBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_IMMsgBodyEscapeExchangeInfo_descriptor;
        }

        @Override
        public IMMsgBodyEscapeExchangeInfo getDefaultInstanceForType() {
            return IMMsgBodyEscapeExchangeInfo.getDefaultInstance();
        }

        @Override
        public IMMsgBodyEscapeExchangeInfo build() {
            // isInitialized is always true here, so the exception branch is not reached by this
            // message's own fields.
            IMMsgBodyEscapeExchangeInfo result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override
        public IMMsgBodyEscapeExchangeInfo buildPartial() {
            // Text is passed on in whatever form it has, String or ByteString. The unknown fields
            // reach the result through the builder constructor.
            IMMsgBodyEscapeExchangeInfo result = new IMMsgBodyEscapeExchangeInfo(this);
            result.id_ = this.id_;
            result.userId_ = this.userId_;
            result.appRoleId_ = this.appRoleId_;
            result.createAt_ = this.createAt_;
            result.endAt_ = this.endAt_;
            result.text_ = this.text_;
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            if (fieldBuilder == null) {
                result.itemInfo_ = this.itemInfo_;
            } else {
                // Builds the nested item from its field builder, so edits made through
                // getItemInfoBuilder are included.
                result.itemInfo_ = fieldBuilder.build();
            }
            // Marks the builder clean, so later edits notify the parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Messages of this type take the typed path below. Any other message is merged
            // reflectively by the superclass.
            if (other instanceof IMMsgBodyEscapeExchangeInfo) {
                return mergeFrom((IMMsgBodyEscapeExchangeInfo) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(IMMsgBodyEscapeExchangeInfo other) {
            // Merging the default instance would change nothing, so it returns at once.
            if (other == IMMsgBodyEscapeExchangeInfo.getDefaultInstance()) {
                return this;
            }
            // Only non-zero values overwrite. If the builder has id 5, merging a message with id 0
            // keeps 5, while merging one with id 7 gives 7.
            if (other.getId() != 0) {
                setId(other.getId());
            }
            if (other.getUserId() != 0) {
                setUserId(other.getUserId());
            }
            if (other.getAppRoleId() != 0) {
                setAppRoleId(other.getAppRoleId());
            }
            if (other.getCreateAt() != 0) {
                setCreateAt(other.getCreateAt());
            }
            if (other.getEndAt() != 0) {
                setEndAt(other.getEndAt());
            }
            if (!other.getText().isEmpty()) {
                // Copies the raw field so its current form, String or ByteString, is kept without
                // converting.
                this.text_ = other.text_;
                onChanged();
            }
            if (other.hasItemInfo()) {
                // The item is merged field by field into any existing item rather than replacing
                // it.
                mergeItemInfo(other.getItemInfo());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            IMMsgBodyEscapeExchangeInfo parsedMessage = null;
            IMMsgBodyEscapeExchangeInfo parsed;
            try {
                try {
                    // Parses a whole separate message first, then merges it, so the builder is
                    // changed only after parsing ends.
                    parsed = IMMsgBodyEscapeExchangeInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMMsgBodyEscapeExchangeInfo) e.getUnfinishedMessage();
                    // If the failure came from an IOException, the original exception is rethrown
                    // instead of the wrapper.
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                // keep whatever was read before the failure
                if (parsedMessage != null) {
                    // Fields read before the failure are still merged in, then the error
                    // propagates.
                    mergeFrom(parsedMessage);
                }
                throw t;
            }
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }

        @Override
        public long getId() {
            return this.id_;
        }

        public Builder setId(long value) {
            // onChanged tells a parent builder, if there is one, that this builder has changed.
            this.id_ = value;
            onChanged();
            return this;
        }

        public Builder clearId() {
            // Zero is the default, so writeTo will omit field 1.
            this.id_ = 0;
            onChanged();
            return this;
        }

        @Override
        public long getUserId() {
            return this.userId_;
        }

        public Builder setUserId(long value) {
            this.userId_ = value;
            onChanged();
            return this;
        }

        public Builder clearUserId() {
            this.userId_ = 0;
            onChanged();
            return this;
        }

        @Override
        public long getAppRoleId() {
            return this.appRoleId_;
        }

        public Builder setAppRoleId(long value) {
            this.appRoleId_ = value;
            onChanged();
            return this;
        }

        public Builder clearAppRoleId() {
            this.appRoleId_ = 0;
            onChanged();
            return this;
        }

        @Override
        public long getCreateAt() {
            return this.createAt_;
        }

        public Builder setCreateAt(long value) {
            this.createAt_ = value;
            onChanged();
            return this;
        }

        public Builder clearCreateAt() {
            this.createAt_ = 0;
            onChanged();
            return this;
        }

        @Override
        public long getEndAt() {
            return this.endAt_;
        }

        public Builder setEndAt(long value) {
            this.endAt_ = value;
            onChanged();
            return this;
        }

        public Builder clearEndAt() {
            this.endAt_ = 0;
            onChanged();
            return this;
        }

        @Override
        public String getText() {
            Object ref = this.text_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.text_ = s;
            return s;
        }

        @Override
        public ByteString getTextBytes() {
            Object ref = this.text_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.text_ = b;
            return b;
        }

        public Builder setText(String value) {
            // A null value ends in a NullPointerException from throw null, and text_ stays as it
            // was.
            if (value != null) {
                this.text_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        public Builder clearText() {
            // The default instance's text is the empty String, so this resets text_ to the value
            // it started with.
            this.text_ = IMMsgBodyEscapeExchangeInfo.getDefaultInstance().getText();
            onChanged();
            return this;
        }

        public Builder setTextBytes(ByteString value) {
            if (value != null) {
                // Invalid UTF-8 is rejected with an IllegalArgumentException before it is stored,
                // so every stored ByteString can be decoded by getText.
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.text_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        @Override
        public boolean hasItemInfo() {
            // A field builder counts as present even if nothing was set through it. After
            // getItemInfoBuilder, hasItemInfo is true and the built message carries an item.
            return (this.itemInfoBuilder_ == null && this.itemInfo_ == null) ? false : true;
        }

        @Override
        public EscapeItemInfo getItemInfo() {
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            if (fieldBuilder == null) {
                EscapeItemInfo itemInfo = this.itemInfo_;
                return itemInfo == null ? EscapeItemInfo.getDefaultInstance() : itemInfo;
            }
            return fieldBuilder.getMessage();
        }

        public Builder setItemInfo(EscapeItemInfo value) {
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            if (fieldBuilder == null) {
                // Null is rejected only on this branch. When a field builder exists, the value
                // goes to it unchecked here.
                if (value != null) {
                    this.itemInfo_ = value;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        public Builder setItemInfo(EscapeItemInfo.Builder builderForValue) {
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            if (fieldBuilder == null) {
                // The given builder is built now, so later changes to it are not seen by this
                // message.
                this.itemInfo_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder mergeItemInfo(EscapeItemInfo value) {
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            if (fieldBuilder == null) {
                EscapeItemInfo current = this.itemInfo_;
                if (current != null) {
                    // Merges value over the current item through a fresh EscapeItemInfo builder.
                    // With no current item, value is stored as it is.
                    this.itemInfo_ = EscapeItemInfo.newBuilder(current).mergeFrom(value).buildPartial();
                } else {
                    this.itemInfo_ = value;
                }
                onChanged();
            } else {
                // In field-builder mode the merge goes into the nested builder instead.
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder clearItemInfo() {
            if (this.itemInfoBuilder_ == null) {
                this.itemInfo_ = null;
                onChanged();
            } else {
                // Dropping the field builder returns to plain-field mode. Here no onChanged is
                // called, unlike the other branch.
                this.itemInfo_ = null;
                this.itemInfoBuilder_ = null;
            }
            return this;
        }

        public EscapeItemInfo.Builder getItemInfoBuilder() {
            // Switches to field-builder mode for good. Edits made through the returned builder
            // appear in later buildPartial calls.
            onChanged();
            return getItemInfoFieldBuilder().getBuilder();
        }

        @Override
        public EscapeItemInfoOrBuilder getItemInfoOrBuilder() {
            SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> fieldBuilder = this.itemInfoBuilder_;
            // Returns the live nested builder when there is one, so the view reflects edits still
            // in progress.
            if (fieldBuilder != null) {
                return fieldBuilder.getMessageOrBuilder();
            }
            EscapeItemInfo itemInfo = this.itemInfo_;
            return itemInfo == null ? EscapeItemInfo.getDefaultInstance() : itemInfo;
        }

        private SingleFieldBuilderV3<EscapeItemInfo, EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> getItemInfoFieldBuilder() {
            if (this.itemInfoBuilder_ == null) {
                // Seeds the field builder with the current item, or the default if none, and links
                // it to this builder as parent. itemInfo_ is then nulled so the field builder is
                // the single source.
                this.itemInfoBuilder_ = new SingleFieldBuilderV3<>(getItemInfo(), getParentForChildren(), isClean());
                this.itemInfo_ = null;
            }
            return this.itemInfoBuilder_;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a Builder is always ready to build.
            return true;
        }
    }

    public static IMMsgBodyEscapeExchangeInfo getDefaultInstance() {
        // Shared instance with every field at its default. Compare with hasItemInfo rather than by
        // identity when testing for an item.
        return DEFAULT_INSTANCE;
    }

    public static Parser<IMMsgBodyEscapeExchangeInfo> parser() {
        return PARSER;
    }

    @Override
    public Parser<IMMsgBodyEscapeExchangeInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public IMMsgBodyEscapeExchangeInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
