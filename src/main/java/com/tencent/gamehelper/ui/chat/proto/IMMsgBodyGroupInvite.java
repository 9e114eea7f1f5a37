/*
 * Holds a group-invite chat message body with eight scalar fields (group name, photo, id, type,
 * member count, owner id, owner nickname, invite text) and converts it to and from the protobuf
 * binary wire format. Bytes come in through the static parseFrom overloads, which hand them to
 * PARSER. PARSER's stream constructor reads tag by tag into the fields and keeps unrecognised tags
 * in unknownFields. Values are set only through the nested Builder: its setters fill builder-side
 * fields, and buildPartial copies them into a new message. Output goes through writeTo and
 * getSerializedSize, which both skip fields still at their default. The message caches its size,
 * hash and string conversions after first use.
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
 * Instances are not changed after building. Each string field is held as Object so it can be
 * either a decoded String or raw UTF-8 ByteString, and the getters swap one form for the other on
 * demand.
 */
public final class IMMsgBodyGroupInvite extends GeneratedMessageV3 implements IMMsgBodyGroupInviteOrBuilder {
    /**
     * Each field number matches the first argument of its write call in writeTo and the tag >> 3
     * of its case in the parsing constructor. For example, GROUPID 3 pairs with tag 24, which is 3
     * << 3 | 0.
     */
    public static final int GROUPID_FIELD_NUMBER = 3;
    public static final int GROUPMEMBERCOUNT_FIELD_NUMBER = 5;
    public static final int GROUPNAME_FIELD_NUMBER = 1;
    public static final int GROUPOWNERNICKNAME_FIELD_NUMBER = 7;
    public static final int GROUPOWNERUSERID_FIELD_NUMBER = 6;
    public static final int GROUPPHOTO_FIELD_NUMBER = 2;
    public static final int GROUPTYPE_FIELD_NUMBER = 4;
    public static final int INVITEMSG_FIELD_NUMBER = 8;
    /**
     * Shared all-defaults instance: newBuilder starts from it, toBuilder gives it a blank Builder,
     * and Builder.mergeFrom returns at once when handed it.
     */
    private static final IMMsgBodyGroupInvite DEFAULT_INSTANCE = new IMMsgBodyGroupInvite();
    /**
     * Every parseFrom overload routes through this parser, which builds the message with the
     * stream constructor. On a decode error the partly filled message travels on the exception.
     */
    private static final Parser<IMMsgBodyGroupInvite> PARSER = new AbstractParser<IMMsgBodyGroupInvite>() {
        @Override
        public IMMsgBodyGroupInvite parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new IMMsgBodyGroupInvite(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Each volatile string slot holds either a String or a ByteString. A getter that converts one
     * form stores the result back in the slot, so later calls to the same getter skip the
     * conversion.
     */
    private volatile Object groupName_;
    private volatile Object groupPhoto_;
    /**
     * Raw enum number, kept even when it matches no IMSESSIONSUBTYPE constant, so unknown values
     * survive a parse-and-write round trip.
     */
    private int groupType_;
    private long groupId_;
    private int groupMemberCount_;
    private long groupOwnerUserId_;
    private volatile Object groupOwnerNickName_;
    private volatile Object inviteMsg_;
    /**
     * Starts at -1 until isInitialized first runs, which then caches 1 here.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which fills every field right after this call.
     */
    private IMMsgBodyGroupInvite(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the defaults: empty strings and enum number 0. The numeric fields stay at Java's zero.
     */
    private IMMsgBodyGroupInvite() {
        this.groupName_ = "";
        this.groupPhoto_ = "";
        this.groupType_ = 0;
        this.groupOwnerNickName_ = "";
        this.inviteMsg_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until tag 0 (end of input) or until parseUnknownField declines a tag. Each tag
     * is the field number shifted left three bits, ORed with the wire type, so 10 is field 1
     * length-delimited and 40 is field 5 varint. A repeated tag overwrites the earlier value, so
     * the last occurrence wins. A null extensionRegistry throws NullPointerException before any
     * input is read.
     */
    private IMMsgBodyGroupInvite(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                // Read tags until the end of input or an unparseable field
                while (!done) {
                    // readTag returns 0 at the end of the stream, and that ends the loop in the
                    // else branch below.
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8, and the catch below tags that exception with this
                            // partial message.
                            this.groupName_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.groupPhoto_ = input.readStringRequireUtf8();
                        } else if (tag != 24) {
                            if (tag == 32) {
                                // readEnum returns the raw number without checking it against
                                // IMSESSIONSUBTYPE, so unlisted values are stored as they are.
                                this.groupType_ = input.readEnum();
                            } else if (tag != 40) {
                                if (tag == 48) {
                                    this.groupOwnerUserId_ = input.readInt64();
                                } else if (tag == 58) {
                                    this.groupOwnerNickName_ = input.readStringRequireUtf8();
                                } else if (tag != 66) {
                                    // Tags not listed above are copied into unknownFields so
                                    // writeTo can emit them again. A false return ends the loop.
                                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                } else {
                                    this.inviteMsg_ = input.readStringRequireUtf8();
                                }
                            } else {
                                this.groupMemberCount_ = input.readInt32();
                            }
                        } else {
                            this.groupId_ = input.readInt64();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this lets callers such as Builder.mergeFrom recover the fields read
                // before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped so callers see one exception type that carries the
                // partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even a partial message has a usable
                // unknownFields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        } else {
            throw null;
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_IMMsgBodyGroupInvite_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_IMMsgBodyGroupInvite_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyGroupInvite.class, Builder.class);
    }

    /**
     * Decodes a stored ByteString once and caches the String back into the slot; the volatile
     * write lets other threads see the cached form. For example, after parsing, groupName_ is a
     * ByteString: the first call decodes it, and the second returns the cached String directly.
     */
    @Override
    public String getGroupName() {
        Object ref = this.groupName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.groupName_ = s;
        return s;
    }

    /**
     * Works like getGroupName in reverse: it encodes a cached String to UTF-8 bytes once and
     * stores the ByteString. If callers alternate between the two getters, the slot alternates
     * forms and converts each time.
     */
    @Override
    public ByteString getGroupNameBytes() {
        Object ref = this.groupName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.groupName_ = b;
        return b;
    }

    /**
     * Same decode-and-cache scheme as getGroupName, applied to groupPhoto_.
     */
    @Override
    public String getGroupPhoto() {
        Object ref = this.groupPhoto_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.groupPhoto_ = s;
        return s;
    }

    /**
     * Same encode-and-cache scheme as getGroupNameBytes.
     */
    @Override
    public ByteString getGroupPhotoBytes() {
        Object ref = this.groupPhoto_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.groupPhoto_ = b;
        return b;
    }

    @Override
    public long getGroupId() {
        return this.groupId_;
    }

    @Override
    public int getGroupTypeValue() {
        return this.groupType_;
    }

    /**
     * Maps the stored number through IMSESSIONSUBTYPE.valueOf. A number with no matching constant
     * yields UNRECOGNIZED, while getGroupTypeValue still returns the raw number.
     */
    @Override
    public IMSESSIONSUBTYPE getGroupType() {
        IMSESSIONSUBTYPE result = IMSESSIONSUBTYPE.valueOf(this.groupType_);
        return result == null ? IMSESSIONSUBTYPE.UNRECOGNIZED : result;
    }

    @Override
    public int getGroupMemberCount() {
        return this.groupMemberCount_;
    }

    @Override
    public long getGroupOwnerUserId() {
        return this.groupOwnerUserId_;
    }

    /**
     * Same decode-and-cache scheme as getGroupName, applied to groupOwnerNickName_.
     */
    @Override
    public String getGroupOwnerNickName() {
        Object ref = this.groupOwnerNickName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.groupOwnerNickName_ = s;
        return s;
    }

    @Override
    public ByteString getGroupOwnerNickNameBytes() {
        Object ref = this.groupOwnerNickName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.groupOwnerNickName_ = b;
        return b;
    }

    /**
     * Same decode-and-cache scheme as getGroupName, applied to inviteMsg_.
     */
    @Override
    public String getInviteMsg() {
        Object ref = this.inviteMsg_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.inviteMsg_ = s;
        return s;
    }

    @Override
    public ByteString getInviteMsgBytes() {
        Object ref = this.inviteMsg_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.inviteMsg_ = b;
        return b;
    }

    /**
     * No field here is required, so the first call caches 1 and every call returns true.
     * Builder.build relies on this result.
     */
    @Override
    public final boolean isInitialized() {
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

    /**
     * Writes fields in ascending field-number order and leaves out any field still at its default:
     * an empty string, zero, or the IMSST_NONE number. A fresh message therefore writes only its
     * unknown fields, which always go last, unchanged.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // isStringEmpty checks both the String and ByteString forms without converting the slot.
        if (!isStringEmpty(this.groupName_)) {
            GeneratedMessageV3.writeString(output, 1, this.groupName_);
        }
        if (!isStringEmpty(this.groupPhoto_)) {
            GeneratedMessageV3.writeString(output, 2, this.groupPhoto_);
        }
        long groupId = this.groupId_;
        if (groupId != 0) {
            output.writeInt64(3, groupId);
        }
        // The enum is skipped when it equals IMSST_NONE's number; any other raw value, including
        // unrecognised ones, is written.
        if (this.groupType_ != IMSESSIONSUBTYPE.IMSST_NONE.getNumber()) {
            output.writeEnum(4, this.groupType_);
        }
        int groupMemberCount = this.groupMemberCount_;
        if (groupMemberCount != 0) {
            output.writeInt32(5, groupMemberCount);
        }
        long groupOwnerUserId = this.groupOwnerUserId_;
        if (groupOwnerUserId != 0) {
            output.writeInt64(6, groupOwnerUserId);
        }
        if (!isStringEmpty(this.groupOwnerNickName_)) {
            GeneratedMessageV3.writeString(output, 7, this.groupOwnerNickName_);
        }
        if (!isStringEmpty(this.inviteMsg_)) {
            GeneratedMessageV3.writeString(output, 8, this.inviteMsg_);
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Caches the total in memoizedSize, where -1 means not yet computed. The checks mirror writeTo
     * exactly, so both must change together. Example: with only groupId_ = 300 set,
     * computeInt64Size gives 1 tag byte plus 2 varint bytes, so the result is 3 plus any
     * unknown-field bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int total = !isStringEmpty(this.groupName_) ? 0 + GeneratedMessageV3.computeStringSize(1, this.groupName_) : 0;
        if (!isStringEmpty(this.groupPhoto_)) {
            total += GeneratedMessageV3.computeStringSize(2, this.groupPhoto_);
        }
        long groupId = this.groupId_;
        if (groupId != 0) {
            total += CodedOutputStream.computeInt64Size(3, groupId);
        }
        if (this.groupType_ != IMSESSIONSUBTYPE.IMSST_NONE.getNumber()) {
            total += CodedOutputStream.computeEnumSize(4, this.groupType_);
        }
        int groupMemberCount = this.groupMemberCount_;
        if (groupMemberCount != 0) {
            total += CodedOutputStream.computeInt32Size(5, groupMemberCount);
        }
        long groupOwnerUserId = this.groupOwnerUserId_;
        if (groupOwnerUserId != 0) {
            total += CodedOutputStream.computeInt64Size(6, groupOwnerUserId);
        }
        if (!isStringEmpty(this.groupOwnerNickName_)) {
            total += GeneratedMessageV3.computeStringSize(7, this.groupOwnerNickName_);
        }
        if (!isStringEmpty(this.inviteMsg_)) {
            total += GeneratedMessageV3.computeStringSize(8, this.inviteMsg_);
        }
        int result = total + this.unknownFields.getSerializedSize();
        this.memoizedSize = result;
        return result;
    }

    /**
     * Compares strings through their getters, so a String slot and a ByteString slot holding the
     * same text are equal. groupType_ is compared as a raw number, so two different unrecognised
     * values stay unequal. Objects of other types fall back to the superclass comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IMMsgBodyGroupInvite)) {
            return super.equals(obj);
        }
        IMMsgBodyGroupInvite other = (IMMsgBodyGroupInvite) obj;
        return getGroupName().equals(other.getGroupName()) && getGroupPhoto().equals(other.getGroupPhoto()) && getGroupId() == other.getGroupId() && this.groupType_ == other.groupType_ && getGroupMemberCount() == other.getGroupMemberCount() && getGroupOwnerUserId() == other.getGroupOwnerUserId() && getGroupOwnerNickName().equals(other.getGroupOwnerNickName()) && getInviteMsg().equals(other.getInviteMsg()) && this.unknownFields.equals(other.unknownFields);
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. For each field the running hash is
     * multiplied by 37 and the field number added, then multiplied by 53 and the field's value
     * added. The descriptor hash is the seed and unknown fields are mixed in last. It reads the
     * same getters as equals, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int memoizedHash = this.memoizedHashCode;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        int hash = ((((((((((((((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getGroupName().hashCode()) * 37) + 2) * 53) + getGroupPhoto().hashCode()) * 37) + 3) * 53) + Internal.hashLong(getGroupId())) * 37) + 4) * 53) + this.groupType_) * 37) + 5) * 53) + getGroupMemberCount()) * 37) + 6) * 53) + Internal.hashLong(getGroupOwnerUserId())) * 37) + 7) * 53) + getGroupOwnerNickName().hashCode()) * 37) + 8) * 53) + getInviteMsg().hashCode()) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * The parseFrom overloads delegate to PARSER and throw on malformed input instead of returning
     * a partial message. The buffer, ByteString and array variants throw
     * InvalidProtocolBufferException.
     */
    public static IMMsgBodyGroupInvite parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyGroupInvite parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyGroupInvite parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyGroupInvite parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyGroupInvite parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyGroupInvite parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants go through parseWithIOException, so plain I/O failures surface as
     * IOException instead of being wrapped.
     */
    public static IMMsgBodyGroupInvite parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyGroupInvite parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another on one stream. It returns null when the stream is already at its end.
     */
    public static IMMsgBodyGroupInvite parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static IMMsgBodyGroupInvite parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyGroupInvite parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyGroupInvite parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, which toBuilder turns into a blank Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the prototype's non-default fields, following Builder.mergeFrom.
     */
    public static Builder newBuilder(IMMsgBodyGroupInvite prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance skips the merge because it holds nothing to copy.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is edited as a nested field of another builder; the parent is passed
     * to the superclass.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static IMMsgBodyGroupInvite getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IMMsgBodyGroupInvite> parser() {
        return PARSER;
    }

    @Override
    public Parser<IMMsgBodyGroupInvite> getParserForType() {
        return PARSER;
    }

    @Override
    public IMMsgBodyGroupInvite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reflection hook that returns a fresh all-default instance.
     */
    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new IMMsgBodyGroupInvite();
    }

    /**
     * Mutable counterpart holding the same fields. Setters return this for chaining, and build or
     * buildPartial copy the current values into a new message. String slots use the same
     * String-or-ByteString caching as the message.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements IMMsgBodyGroupInviteOrBuilder {
        private long groupId_;
        private int groupMemberCount_;
        private Object groupName_ = "";
        private Object groupOwnerNickName_ = "";
        private long groupOwnerUserId_;
        private Object groupPhoto_ = "";
        private int groupType_ = 0;
        private Object inviteMsg_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_IMMsgBodyGroupInvite_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_IMMsgBodyGroupInvite_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyGroupInvite.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets every field to the same defaults as the message's private constructor;
         * super.clear also drops unknown fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.groupName_ = "";
            this.groupPhoto_ = "";
            this.groupId_ = 0;
            this.groupType_ = 0;
            this.groupMemberCount_ = 0;
            this.groupOwnerUserId_ = 0;
            this.groupOwnerNickName_ = "";
            this.inviteMsg_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_IMMsgBodyGroupInvite_descriptor;
        }

        @Override
        public IMMsgBodyGroupInvite getDefaultInstanceForType() {
            return IMMsgBodyGroupInvite.getDefaultInstance();
        }

        /**
         * Checks isInitialized on the new message before returning it; with no required fields
         * that check passes.
         */
        @Override
        public IMMsgBodyGroupInvite build() {
            IMMsgBodyGroupInvite result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * Copies field references, including whichever String or ByteString form each slot
         * currently holds, so nothing is re-encoded. onBuilt then tells the superclass that the
         * builder has produced a message.
         */
        @Override
        public IMMsgBodyGroupInvite buildPartial() {
            IMMsgBodyGroupInvite result = new IMMsgBodyGroupInvite(this);
            result.groupName_ = this.groupName_;
            result.groupPhoto_ = this.groupPhoto_;
            result.groupId_ = this.groupId_;
            result.groupType_ = this.groupType_;
            result.groupMemberCount_ = this.groupMemberCount_;
            result.groupOwnerUserId_ = this.groupOwnerUserId_;
            result.groupOwnerNickName_ = this.groupOwnerNickName_;
            result.inviteMsg_ = this.inviteMsg_;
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

        /**
         * A message of this type takes the field-by-field merge below; any other Message is merged
         * by the superclass through descriptors.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof IMMsgBodyGroupInvite) {
                return mergeFrom((IMMsgBodyGroupInvite) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Copies only the fields that are non-default in other, so a merge never resets a field to
         * empty or zero. Example: if this builder has groupId_ 5 and other has groupId 0, the
         * result keeps 5; if other has 9, it becomes 9. Strings copy the raw slot object, keeping
         * other's cached form, and unknown fields are added through mergeUnknownFields.
         */
        public Builder mergeFrom(IMMsgBodyGroupInvite other) {
            if (other == IMMsgBodyGroupInvite.getDefaultInstance()) {
                return this;
            }
            if (!other.getGroupName().isEmpty()) {
                this.groupName_ = other.groupName_;
                onChanged();
            }
            if (!other.getGroupPhoto().isEmpty()) {
                this.groupPhoto_ = other.groupPhoto_;
                onChanged();
            }
            if (other.getGroupId() != 0) {
                setGroupId(other.getGroupId());
            }
            // Compares the raw number to 0 instead of calling getGroupType, so unrecognised
            // numbers are copied too.
            if (other.groupType_ != 0) {
                setGroupTypeValue(other.getGroupTypeValue());
            }
            if (other.getGroupMemberCount() != 0) {
                setGroupMemberCount(other.getGroupMemberCount());
            }
            if (other.getGroupOwnerUserId() != 0) {
                setGroupOwnerUserId(other.getGroupOwnerUserId());
            }
            if (!other.getGroupOwnerNickName().isEmpty()) {
                this.groupOwnerNickName_ = other.groupOwnerNickName_;
                onChanged();
            }
            if (!other.getInviteMsg().isEmpty()) {
                this.inviteMsg_ = other.inviteMsg_;
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in. On failure, the finally block
         * still merges the partial message taken from the exception before the exception is
         * rethrown. The builder can therefore end up holding part of the input's fields.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            IMMsgBodyGroupInvite parsedMessage = null;
            try {
                parsedMessage = IMMsgBodyGroupInvite.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (IMMsgBodyGroupInvite) e.getUnfinishedMessage();
                // unwrapIOException rethrows the original IOException when the error came from
                // I/O; otherwise it rethrows the parse exception itself.
                throw e.unwrapIOException();
            } finally {
                // Merge whatever was parsed, even if parsing failed part way
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Same decode-and-cache swap as the message getter. It writes only the builder's own slot,
         * so messages already built from this builder are unaffected.
         */
        @Override
        public String getGroupName() {
            Object ref = this.groupName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.groupName_ = s;
            return s;
        }

        /**
         * Encodes and caches in the builder's slot, as getGroupNameBytes does on the message.
         */
        @Override
        public ByteString getGroupNameBytes() {
            Object ref = this.groupName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.groupName_ = b;
            return b;
        }

        /**
         * A null value throws NullPointerException. An empty string is accepted; it equals the
         * default, so writeTo will leave it out.
         */
        public Builder setGroupName(String value) {
            if (value != null) {
                this.groupName_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        /**
         * Resets to the default instance's value, the empty string set by the message's private
         * constructor.
         */
        public Builder clearGroupName() {
            this.groupName_ = IMMsgBodyGroupInvite.getDefaultInstance().getGroupName();
            onChanged();
            return this;
        }

        /**
         * checkByteStringIsUtf8 rejects malformed UTF-8 with IllegalArgumentException before the
         * bytes are stored, so the getters' later toStringUtf8 decode sees valid text.
         */
        public Builder setGroupNameBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.groupName_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        /**
         * Same decode-and-cache swap as getGroupName, for the photo slot.
         */
        @Override
        public String getGroupPhoto() {
            Object ref = this.groupPhoto_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.groupPhoto_ = s;
            return s;
        }

        @Override
        public ByteString getGroupPhotoBytes() {
            Object ref = this.groupPhoto_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.groupPhoto_ = b;
            return b;
        }

        /**
         * A null value throws NullPointerException; otherwise it behaves like setGroupName.
         */
        public Builder setGroupPhoto(String value) {
            if (value != null) {
                this.groupPhoto_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        public Builder clearGroupPhoto() {
            this.groupPhoto_ = IMMsgBodyGroupInvite.getDefaultInstance().getGroupPhoto();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing, like setGroupNameBytes.
         */
        public Builder setGroupPhotoBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.groupPhoto_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        @Override
        public long getGroupId() {
            return this.groupId_;
        }

        /**
         * Any long is accepted; only 0 counts as unset and is left out of the output.
         */
        public Builder setGroupId(long value) {
            this.groupId_ = value;
            onChanged();
            return this;
        }

        public Builder clearGroupId() {
            this.groupId_ = 0;
            onChanged();
            return this;
        }

        @Override
        public int getGroupTypeValue() {
            return this.groupType_;
        }

        /**
         * Stores any int without validation. A number with no IMSESSIONSUBTYPE constant makes
         * getGroupType return UNRECOGNIZED, but it is still written unless it equals IMSST_NONE's
         * number.
         */
        public Builder setGroupTypeValue(int value) {
            this.groupType_ = value;
            onChanged();
            return this;
        }

        @Override
        public IMSESSIONSUBTYPE getGroupType() {
            IMSESSIONSUBTYPE result = IMSESSIONSUBTYPE.valueOf(this.groupType_);
            return result == null ? IMSESSIONSUBTYPE.UNRECOGNIZED : result;
        }

        /**
         * Stores the constant's number; a null value throws NullPointerException.
         */
        public Builder setGroupType(IMSESSIONSUBTYPE value) {
            if (value != null) {
                this.groupType_ = value.getNumber();
                onChanged();
                return this;
            }
            throw null;
        }

        /**
         * Sets the raw number 0, the value the message's constructor starts with.
         */
        public Builder clearGroupType() {
            this.groupType_ = 0;
            onChanged();
            return this;
        }

        @Override
        public int getGroupMemberCount() {
            return this.groupMemberCount_;
        }

        /**
         * Any int is accepted, including negatives. writeInt32 encodes a negative value as a
         * ten-byte varint on the wire, so -1 costs 11 bytes with its tag.
         */
        public Builder setGroupMemberCount(int value) {
            this.groupMemberCount_ = value;
            onChanged();
            return this;
        }

        public Builder clearGroupMemberCount() {
            this.groupMemberCount_ = 0;
            onChanged();
            return this;
        }

        @Override
        public long getGroupOwnerUserId() {
            return this.groupOwnerUserId_;
        }

        /**
         * Any long is accepted; only 0 counts as unset and is left out of the output.
         */
        public Builder setGroupOwnerUserId(long value) {
            this.groupOwnerUserId_ = value;
            onChanged();
            return this;
        }

        public Builder clearGroupOwnerUserId() {
            this.groupOwnerUserId_ = 0;
            onChanged();
            return this;
        }

        /**
         * Same decode-and-cache swap as getGroupName, for the owner nickname slot.
         */
        @Override
        public String getGroupOwnerNickName() {
            Object ref = this.groupOwnerNickName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.groupOwnerNickName_ = s;
            return s;
        }

        @Override
        public ByteString getGroupOwnerNickNameBytes() {
            Object ref = this.groupOwnerNickName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.groupOwnerNickName_ = b;
            return b;
        }

        /**
         * A null value throws NullPointerException; an empty string leaves the field at its
         * default.
         */
        public Builder setGroupOwnerNickName(String value) {
            if (value != null) {
                this.groupOwnerNickName_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        public Builder clearGroupOwnerNickName() {
            this.groupOwnerNickName_ = IMMsgBodyGroupInvite.getDefaultInstance().getGroupOwnerNickName();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing, like setGroupNameBytes.
         */
        public Builder setGroupOwnerNickNameBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.groupOwnerNickName_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        /**
         * Same decode-and-cache swap as getGroupName, for the invite text slot.
         */
        @Override
        public String getInviteMsg() {
            Object ref = this.inviteMsg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.inviteMsg_ = s;
            return s;
        }

        @Override
        public ByteString getInviteMsgBytes() {
            Object ref = this.inviteMsg_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.inviteMsg_ = b;
            return b;
        }

        /**
         * A null value throws NullPointerException; an empty string leaves the field at its
         * default.
         */
        public Builder setInviteMsg(String value) {
            if (value != null) {
                this.inviteMsg_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        public Builder clearInviteMsg() {
            this.inviteMsg_ = IMMsgBodyGroupInvite.getDefaultInstance().getInviteMsg();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing, like setGroupNameBytes.
         */
        public Builder setInviteMsgBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.inviteMsg_ = value;
                onChanged();
                return this;
            }
            throw null;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Called by mergeFrom(IMMsgBodyGroupInvite) to add the other message's unrecognised tags
         * to this builder's set.
         */
        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
