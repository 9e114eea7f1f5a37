/*
 * Holds one protobuf message made of four optional sub-messages (modeCfg, mapCfg, declarationCfg,
 * divLimitCfg) and a boolean flag, and converts it to and from the protobuf wire format. Bytes
 * enter through PARSER, which runs the stream constructor, and leave through getSerializedSize and
 * writeTo, which emit fields 1 to 5 in number order. Fields this class does not know are kept in
 * unknownFields, so they survive a round trip. Builder gathers values, holding each sub-message
 * either as a plain value or in a lazily created nested field builder, and buildPartial copies
 * them into a new message. Size and hash code are cached on the message, so a built message must
 * not be changed.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.AbstractMessage;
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
 * Message object whose sub-message fields use null to mean absent. The getters hide that by
 * returning each type's default instance, so callers must use the hasXxx methods to tell an unset
 * field from an empty one.
 */
public final class ChatTeamOptionInfo extends GeneratedMessageV3
        implements ChatTeamOptionInfoOrBuilder {
    /**
     * Shared empty message with every sub-message absent and the flag false. toBuilder and
     * Builder.mergeFrom compare against it by identity to skip needless work.
     */
    private static final ChatTeamOptionInfo DEFAULT_INSTANCE;
    /**
     * Field numbers on the wire. Each parse tag is (number << 3) | wire type: modeCfg is 1 * 8 + 2
     * = 10 (length-delimited), and isPromotionMatch is 5 * 8 + 0 = 40 (varint). These must stay in
     * step with the tag cases in the stream constructor.
     */
    public static final int DECLARATIONCFG_FIELD_NUMBER = 3;
    public static final int DIVLIMITCFG_FIELD_NUMBER = 4;
    public static final int ISPROMOTIONMATCH_FIELD_NUMBER = 5;
    public static final int MAPCFG_FIELD_NUMBER = 2;
    public static final int MODECFG_FIELD_NUMBER = 1;
    /**
     * Shared parser behind every static parseFrom and parseDelimitedFrom, and behind
     * Builder.mergeFrom(CodedInputStream).
     */
    private static final Parser<ChatTeamOptionInfo> PARSER;
    private static final long serialVersionUID = 0L;
    /**
     * Null here means the field was never set or read; the hasXxx methods, equals, hashCode,
     * getSerializedSize and writeTo all test for null instead of comparing with a default
     * instance.
     */
    private ChatTeamDeclarationConfig declarationCfg_;
    private ChatTeamDivLimitConfig divLimitCfg_;
    /**
     * Has no presence bit, so false and "not set" are the same: false is never written and never
     * counts as set when merging.
     */
    private boolean isPromotionMatch_;
    private ChatTeamMapConfig mapCfg_;
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialized. Every
     * constructor starts it at -1.
     */
    private byte memoizedIsInitialized;
    private ChatTeamModeConfig modeCfg_;

    static {
        // parsePartialFrom skips the initialization check; the message is built entirely by the
        // stream constructor, which attaches any partial result to the exception it throws.
        PARSER = new AbstractParser<ChatTeamOptionInfo>() {
            public ChatTeamOptionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ChatTeamOptionInfo(input, extensionRegistry);
            }
        };
        // Built with the no-argument constructor, so all four sub-messages are null and the flag
        // is false.
        ChatTeamOptionInfo chatTeamOptionInfo = new ChatTeamOptionInfo();
        DEFAULT_INSTANCE = chatTeamOptionInfo;
    }

    /**
     * Used only by Builder.buildPartial. The base constructor takes the builder's unknown fields,
     * and buildPartial assigns the five declared fields right after.
     */
    private ChatTeamOptionInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Leaves every field at its Java default (null or false), which is exactly the empty message.
     */
    private ChatTeamOptionInfo() {
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Reads fields from the stream until the end of input or an end-group tag, in any order and
     * any number of times. A sub-message seen more than once is merged with the earlier copy, not
     * replaced, and a repeated bool keeps the last value.
     */
    private ChatTeamOptionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // Throwing null raises a NullPointerException, so a null registry is rejected before any
        // input is read.
        if (extensionRegistry == null) {
            throw null;
        }
        // Collects every field whose tag matches none of the cases below; it becomes unknownFields
        // in the finally block.
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of the input, which is the normal way the loop
                // stops.
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // When modeCfg was already read, its builder is kept so the new occurrence can
                    // be merged into it: an earlier copy with some fields set and a later one with
                    // others ends up holding both sets.
                    ChatTeamModeConfig.Builder subBuilder = null;
                    if (this.modeCfg_ != null) {
                        subBuilder = this.modeCfg_.toBuilder();
                    }
                    this.modeCfg_ = input.readMessage(ChatTeamModeConfig.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.modeCfg_);
                        // buildPartial skips the initialization check, so a merged sub-message is
                        // accepted just as readMessage's result would be.
                        this.modeCfg_ = subBuilder.buildPartial();
                    }
                } else if (tag == 18) {
                    // Same merge-on-repeat handling as modeCfg, applied to field 2.
                    ChatTeamMapConfig.Builder subBuilder = null;
                    if (this.mapCfg_ != null) {
                        subBuilder = this.mapCfg_.toBuilder();
                    }
                    this.mapCfg_ = input.readMessage(ChatTeamMapConfig.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.mapCfg_);
                        this.mapCfg_ = subBuilder.buildPartial();
                    }
                } else if (tag == 26) {
                    // Same merge-on-repeat handling, applied to field 3.
                    ChatTeamDeclarationConfig.Builder subBuilder = null;
                    if (this.declarationCfg_ != null) {
                        subBuilder = this.declarationCfg_.toBuilder();
                    }
                    this.declarationCfg_ = input.readMessage(ChatTeamDeclarationConfig.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.declarationCfg_);
                        this.declarationCfg_ = subBuilder.buildPartial();
                    }
                } else if (tag == 34) {
                    // Same merge-on-repeat handling, applied to field 4.
                    ChatTeamDivLimitConfig.Builder subBuilder = null;
                    if (this.divLimitCfg_ != null) {
                        subBuilder = this.divLimitCfg_.toBuilder();
                    }
                    this.divLimitCfg_ = input.readMessage(ChatTeamDivLimitConfig.parser(), extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFrom(this.divLimitCfg_);
                        this.divLimitCfg_ = subBuilder.buildPartial();
                    }
                } else if (tag == 40) {
                    // No merging for a scalar: a later occurrence of tag 40 overwrites an earlier
                    // one.
                    this.isPromotionMatch_ = input.readBool();
                } else if (!parseUnknownField(input, builder, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the fields read so far, so Builder.mergeFrom(CodedInputStream) can still
            // merge them before rethrowing.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O failure is wrapped so callers see one exception type that carries the
            // partial message.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e);
            throw wrapped.setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so a partial message handed to an exception
            // still has its unknown fields set.
            this.unknownFields = builder.build();
            // Freezes extension storage; this message declares no extension fields of its own.
            makeExtensionsImmutable();
        }
    }

    /**
     * Returns the shared empty instance, never a new object.
     */
    public static ChatTeamOptionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_ChatTeamOptionInfo_descriptor;
    }

    /**
     * Starts from the default instance, so toBuilder returns a fresh empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's set fields into an empty builder through
     * Builder.mergeFrom(ChatTeamOptionInfo).
     */
    public static Builder newBuilder(ChatTeamOptionInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be stored back to back in one stream.
     */
    public static ChatTeamOptionInfo parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ChatTeamOptionInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Parses a whole buffer as one message. Unknown tags are kept, and malformed input raises
     * InvalidProtocolBufferException.
     */
    public static ChatTeamOptionInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamOptionInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ChatTeamOptionInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamOptionInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ChatTeamOptionInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamOptionInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants go through parseWithIOException, which rethrows I/O failures as IOException
     * instead of the protobuf exception type.
     */
    public static ChatTeamOptionInfo parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatTeamOptionInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatTeamOptionInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatTeamOptionInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Same instance as getParserForType; both return PARSER.
     */
    public static Parser<ChatTeamOptionInfo> parser() {
        return PARSER;
    }

    /**
     * Two messages are equal when each sub-message has the same presence and, if present, equal
     * content; the flag matches; and the unknown fields match.
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        // Objects of other types go to the base class comparison instead of returning false right
        // away.
        if (!(other instanceof ChatTeamOptionInfo))
            return super.equals(other);
        ChatTeamOptionInfo info = (ChatTeamOptionInfo) other;
        // Presence is checked before content because the getters return the default instance when
        // a field is absent: an absent field and an explicitly set empty one have equal getter
        // results, yet they count as different here.
        if (hasModeCfg() != info.hasModeCfg())
            return false;
        if ((hasModeCfg()) && (!getModeCfg().equals(info.getModeCfg())))
            return false;
        if (hasMapCfg() != info.hasMapCfg())
            return false;
        if ((hasMapCfg()) && (!getMapCfg().equals(info.getMapCfg())))
            return false;
        if (hasDeclarationCfg() != info.hasDeclarationCfg())
            return false;
        if ((hasDeclarationCfg()) && (!getDeclarationCfg().equals(info.getDeclarationCfg())))
            return false;
        if (hasDivLimitCfg() != info.hasDivLimitCfg())
            return false;
        if ((hasDivLimitCfg()) && (!getDivLimitCfg().equals(info.getDivLimitCfg())))
            return false;
        // The flag has no presence, so only its value is compared.
        if (getIsPromotionMatch() != info.getIsPromotionMatch())
            return false;
        // Unknown fields take part too: two messages with the same known fields but different
        // unread tags are not equal.
        return this.unknownFields.equals(info.unknownFields);
    }

    /**
     * Never returns null; when the field is absent it returns the shared default instance, so pair
     * it with hasDeclarationCfg to tell absent from empty.
     */
    public ChatTeamDeclarationConfig getDeclarationCfg() {
        ChatTeamDeclarationConfig chatTeamDeclarationConfig = this.declarationCfg_;
        if (chatTeamDeclarationConfig == null)
            chatTeamDeclarationConfig = ChatTeamDeclarationConfig.getDefaultInstance();
        return chatTeamDeclarationConfig;
    }

    /**
     * On a built message the message itself serves as its OrBuilder view.
     */
    public ChatTeamDeclarationConfigOrBuilder getDeclarationCfgOrBuilder() {
        return getDeclarationCfg();
    }

    public ChatTeamOptionInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Same null-to-default substitution as getDeclarationCfg.
     */
    public ChatTeamDivLimitConfig getDivLimitCfg() {
        ChatTeamDivLimitConfig chatTeamDivLimitConfig = this.divLimitCfg_;
        if (chatTeamDivLimitConfig == null)
            chatTeamDivLimitConfig = ChatTeamDivLimitConfig.getDefaultInstance();
        return chatTeamDivLimitConfig;
    }

    public ChatTeamDivLimitConfigOrBuilder getDivLimitCfgOrBuilder() {
        return getDivLimitCfg();
    }

    public boolean getIsPromotionMatch() {
        return this.isPromotionMatch_;
    }

    /**
     * Same null-to-default substitution as getDeclarationCfg.
     */
    public ChatTeamMapConfig getMapCfg() {
        ChatTeamMapConfig chatTeamMapConfig = this.mapCfg_;
        if (chatTeamMapConfig == null)
            chatTeamMapConfig = ChatTeamMapConfig.getDefaultInstance();
        return chatTeamMapConfig;
    }

    public ChatTeamMapConfigOrBuilder getMapCfgOrBuilder() {
        return getMapCfg();
    }

    /**
     * Same null-to-default substitution as getDeclarationCfg.
     */
    public ChatTeamModeConfig getModeCfg() {
        ChatTeamModeConfig chatTeamModeConfig = this.modeCfg_;
        if (chatTeamModeConfig == null)
            chatTeamModeConfig = ChatTeamModeConfig.getDefaultInstance();
        return chatTeamModeConfig;
    }

    public ChatTeamModeConfigOrBuilder getModeCfgOrBuilder() {
        return getModeCfg();
    }

    public Parser<ChatTeamOptionInfo> getParserForType() {
        return PARSER;
    }

    /**
     * Adds up the encoded size of each present field plus the unknown fields, then caches the
     * total in memoizedSize.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        // -1 marks "not yet computed"; any other value is the cached total from an earlier call.
        if (size != -1)
            return size;
        size = 0;
        // An absent field adds nothing. A present but empty sub-message still costs 2 bytes: one
        // tag byte (10) and one length byte (0).
        if (modeCfg_ != null)
            size += CodedOutputStream.computeMessageSize(1, getModeCfg());
        if (mapCfg_ != null)
            size += CodedOutputStream.computeMessageSize(2, getMapCfg());
        if (declarationCfg_ != null)
            size += CodedOutputStream.computeMessageSize(3, getDeclarationCfg());
        if (divLimitCfg_ != null)
            size += CodedOutputStream.computeMessageSize(4, getDivLimitCfg());
        // A false flag is left out entirely; a true flag adds 2 bytes (tag 40 plus the value 1).
        if (isPromotionMatch_)
            size += CodedOutputStream.computeBoolSize(5, isPromotionMatch_);
        // Unknown fields count too, because writeTo writes them back.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDeclarationCfg() {
        return declarationCfg_ != null;
    }

    public boolean hasDivLimitCfg() {
        return divLimitCfg_ != null;
    }

    public boolean hasMapCfg() {
        return mapCfg_ != null;
    }

    public boolean hasModeCfg() {
        return modeCfg_ != null;
    }

    /**
     * Folds the descriptor, each present sub-message and the flag into one int, then caches it in
     * memoizedHashCode; 0 marks "not yet computed".
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0)
            return this.memoizedHashCode;
        // The descriptor hash is the starting value, so messages of different types with equal
        // contents are likely to hash apart.
        int hash = 779 + getDescriptor().hashCode();
        if (hasModeCfg()) {
            // Each present field mixes in its number and then its value, (hash * 37 + number) * 53
            // + valueHash, so equal contents under different field numbers give different results.
            hash = (hash * 37 + 1) * 53 + getModeCfg().hashCode();
        }
        if (hasMapCfg()) {
            hash = (hash * 37 + 2) * 53 + getMapCfg().hashCode();
        }
        if (hasDeclarationCfg()) {
            hash = (hash * 37 + 3) * 53 + getDeclarationCfg().hashCode();
        }
        if (hasDivLimitCfg()) {
            hash = (hash * 37 + 4) * 53 + getDivLimitCfg().hashCode();
        }
        // Unlike the sub-messages, the flag is mixed in even when false, because it has no
        // presence test.
        hash = (hash * 37 + 5) * 53 + Internal.hashBoolean(getIsPromotionMatch());
        // Unknown fields go in last, matching equals, which also compares them.
        hash = hash * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Connects the reflective field access in the protobuf runtime to this class and its Builder;
     * the table fills in its accessors the first time it is used.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_ChatTeamOptionInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ChatTeamOptionInfo.class, Builder.class);
    }

    /**
     * This message has no required fields, so the first call stores 1 and returns true, and later
     * calls return the cached answer.
     */
    public final boolean isInitialized() {
        byte initialized = memoizedIsInitialized;
        if (initialized == 1)
            return true;
        if (initialized == 0)
            return false;
        memoizedIsInitialized = (byte) 1;
        return true;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Used by the protobuf runtime when it needs a fresh empty instance.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new ChatTeamOptionInfo();
    }

    /**
     * The default instance needs no merge because it has nothing to copy, so it returns a blank
     * Builder directly.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Writes in the same field order and under the same conditions that getSerializedSize counts,
     * so the cached size always matches the bytes written.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (modeCfg_ != null)
            output.writeMessage(1, getModeCfg());
        if (mapCfg_ != null)
            output.writeMessage(2, getMapCfg());
        if (declarationCfg_ != null)
            output.writeMessage(3, getDeclarationCfg());
        if (divLimitCfg_ != null)
            output.writeMessage(4, getDivLimitCfg());
        // A false flag is not written, matching getSerializedSize, so it reads back as false.
        if (isPromotionMatch_)
            output.writeBool(5, isPromotionMatch_);
        // Unknown fields are written after the known ones, so tags read but not understood are
        // written back out.
        unknownFields.writeTo(output);
    }

    /**
     * Mutable builder for the message. Each sub-message lives either in its plain field (xxxCfg_)
     * or, once a nested builder has been asked for, in the matching SingleFieldBuilderV3. Every
     * read checks the field builder first and uses the plain field only when there is no field
     * builder.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements ChatTeamOptionInfoOrBuilder {
        /**
         * Null until getDeclarationCfgFieldBuilder runs. From then on it owns the value and
         * declarationCfg_ stays null.
         */
        private SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> declarationCfgBuilder_;

        private ChatTeamDeclarationConfig declarationCfg_;

        private SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> divLimitCfgBuilder_;

        private ChatTeamDivLimitConfig divLimitCfg_;

        /**
         * Plain boolean with no field builder; false counts as not set when this builder is merged
         * into another.
         */
        private boolean isPromotionMatch_;

        private SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> mapCfgBuilder_;

        private ChatTeamMapConfig mapCfg_;

        private SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> modeCfgBuilder_;

        private ChatTeamModeConfig modeCfg_;

        /**
         * Creates the field builder on first use, seeded with the current value or the default
         * instance. It then nulls the plain field so the value has a single owner from that point
         * on.
         */
        private SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> getDeclarationCfgFieldBuilder() {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> current = this.declarationCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> result = current;
            if (current == null) {
                // Passes the parent link and the clean state, so edits made through the nested
                // builder notify this builder's parent.
                this.declarationCfgBuilder_ = new SingleFieldBuilderV3<>(getDeclarationCfg(), getParentForChildren(), isClean());
                this.declarationCfg_ = null;
                result = this.declarationCfgBuilder_;
            }
            return result;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_ChatTeamOptionInfo_descriptor;
        }

        /**
         * Same lazy hand-off as getDeclarationCfgFieldBuilder, for divLimitCfg.
         */
        private SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> getDivLimitCfgFieldBuilder() {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> current = this.divLimitCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> result = current;
            if (current == null) {
                this.divLimitCfgBuilder_ = new SingleFieldBuilderV3<>(getDivLimitCfg(), getParentForChildren(), isClean());
                this.divLimitCfg_ = null;
                result = this.divLimitCfgBuilder_;
            }
            return result;
        }

        /**
         * Same lazy hand-off as getDeclarationCfgFieldBuilder, for mapCfg.
         */
        private SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> getMapCfgFieldBuilder() {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> current = this.mapCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> result = current;
            if (current == null) {
                this.mapCfgBuilder_ = new SingleFieldBuilderV3<>(getMapCfg(), getParentForChildren(), isClean());
                this.mapCfg_ = null;
                result = this.mapCfgBuilder_;
            }
            return result;
        }

        /**
         * Same lazy hand-off as getDeclarationCfgFieldBuilder, for modeCfg.
         */
        private SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> getModeCfgFieldBuilder() {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> current = this.modeCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> result = current;
            if (current == null) {
                this.modeCfgBuilder_ = new SingleFieldBuilderV3<>(getModeCfg(), getParentForChildren(), isClean());
                this.modeCfg_ = null;
                result = this.modeCfgBuilder_;
            }
            return result;
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Builds without checks, then runs the initialization check. That check passes for this
         * message because it has no required fields.
         */
        public ChatTeamOptionInfo build() {
            ChatTeamOptionInfo chatTeamOptionInfo = buildPartial();
            if (chatTeamOptionInfo.isInitialized())
                return chatTeamOptionInfo;
            throw AbstractMessage.Builder.newUninitializedMessageException(chatTeamOptionInfo);
        }

        /**
         * Copies each sub-message from whichever holder is active, building the nested builder
         * when one exists, and then copies the flag. A field that was never set stays null, so the
         * built message reports it as absent.
         */
        public ChatTeamOptionInfo buildPartial() {
            ChatTeamOptionInfo chatTeamOptionInfo = new ChatTeamOptionInfo(this);
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> modeBuilder = this.modeCfgBuilder_;
            if (modeBuilder == null) {
                chatTeamOptionInfo.modeCfg_ = this.modeCfg_;
            } else {
                chatTeamOptionInfo.modeCfg_ = modeBuilder.build();
            }
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> mapBuilder = this.mapCfgBuilder_;
            if (mapBuilder == null) {
                chatTeamOptionInfo.mapCfg_ = this.mapCfg_;
            } else {
                chatTeamOptionInfo.mapCfg_ = mapBuilder.build();
            }
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> declarationBuilder = this.declarationCfgBuilder_;
            if (declarationBuilder == null) {
                chatTeamOptionInfo.declarationCfg_ = this.declarationCfg_;
            } else {
                chatTeamOptionInfo.declarationCfg_ = declarationBuilder.build();
            }
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> divLimitBuilder = this.divLimitCfgBuilder_;
            if (divLimitBuilder == null) {
                chatTeamOptionInfo.divLimitCfg_ = this.divLimitCfg_;
            } else {
                chatTeamOptionInfo.divLimitCfg_ = divLimitBuilder.build();
            }
            chatTeamOptionInfo.isPromotionMatch_ = this.isPromotionMatch_;
            // Tells the base builder a message was produced from its state; further changes made
            // through nested field builders then notify the parent again.
            onBuilt();
            return chatTeamOptionInfo;
        }

        /**
         * Returns every field to absent and the flag to false, and drops any nested field
         * builders, so later reads fall back to the plain fields.
         */
        public Builder clear() {
            // The base clear resets the unknown fields before the declared fields are reset here.
            super.clear();
            if (this.modeCfgBuilder_ == null) {
                this.modeCfg_ = null;
            } else {
                this.modeCfg_ = null;
                this.modeCfgBuilder_ = null;
            }
            if (this.mapCfgBuilder_ == null) {
                this.mapCfg_ = null;
            } else {
                this.mapCfg_ = null;
                this.mapCfgBuilder_ = null;
            }
            if (this.declarationCfgBuilder_ == null) {
                this.declarationCfg_ = null;
            } else {
                this.declarationCfg_ = null;
                this.declarationCfgBuilder_ = null;
            }
            if (this.divLimitCfgBuilder_ == null) {
                this.divLimitCfg_ = null;
            } else {
                this.divLimitCfg_ = null;
                this.divLimitCfgBuilder_ = null;
            }
            this.isPromotionMatch_ = false;
            return this;
        }

        /**
         * Either path leaves both holders null, so hasDeclarationCfg returns false afterwards.
         */
        public Builder clearDeclarationCfg() {
            if (this.declarationCfgBuilder_ == null) {
                this.declarationCfg_ = null;
                onChanged();
            } else {
                this.declarationCfg_ = null;
                this.declarationCfgBuilder_ = null;
            }
            return this;
        }

        /**
         * Same two-holder reset as clearDeclarationCfg, for divLimitCfg.
         */
        public Builder clearDivLimitCfg() {
            if (this.divLimitCfgBuilder_ == null) {
                this.divLimitCfg_ = null;
                onChanged();
            } else {
                this.divLimitCfg_ = null;
                this.divLimitCfgBuilder_ = null;
            }
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        /**
         * Resets to false, which is also the value the built message reports when the flag was
         * never set.
         */
        public Builder clearIsPromotionMatch() {
            this.isPromotionMatch_ = false;
            onChanged();
            return this;
        }

        /**
         * Same two-holder reset as clearDeclarationCfg, for mapCfg.
         */
        public Builder clearMapCfg() {
            if (this.mapCfgBuilder_ == null) {
                this.mapCfg_ = null;
                onChanged();
            } else {
                this.mapCfg_ = null;
                this.mapCfgBuilder_ = null;
            }
            return this;
        }

        /**
         * Same two-holder reset as clearDeclarationCfg, for modeCfg.
         */
        public Builder clearModeCfg() {
            if (this.modeCfgBuilder_ == null) {
                this.modeCfg_ = null;
                onChanged();
            } else {
                this.modeCfg_ = null;
                this.modeCfgBuilder_ = null;
            }
            return this;
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        /**
         * Returns a separate builder holding the same field values, so changes to the clone do not
         * reach this one.
         */
        public Builder clone() {
            return super.clone();
        }

        /**
         * Reads from the field builder when one exists; otherwise returns the stored value or the
         * default instance when nothing is stored.
         */
        public ChatTeamDeclarationConfig getDeclarationCfg() {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> fieldBuilder = this.declarationCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamDeclarationConfig stored = this.declarationCfg_;
                ChatTeamDeclarationConfig result = stored;
                if (stored == null)
                    result = ChatTeamDeclarationConfig.getDefaultInstance();
                return result;
            }
            // Builds the current state of the nested builder, so edits made through
            // getDeclarationCfgBuilder show up here.
            return fieldBuilder.getMessage();
        }

        /**
         * Switches the field to builder mode and marks it present. After this call
         * hasDeclarationCfg returns true and the built message carries declarationCfg, even if
         * nothing was set on the returned builder.
         */
        public ChatTeamDeclarationConfig.Builder getDeclarationCfgBuilder() {
            onChanged();
            return getDeclarationCfgFieldBuilder().getBuilder();
        }

        /**
         * Returns the live nested builder view when one exists, which avoids building a message
         * just to read it.
         */
        public ChatTeamDeclarationConfigOrBuilder getDeclarationCfgOrBuilder() {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> fieldBuilder = this.declarationCfgBuilder_;
            if (fieldBuilder != null)
                return fieldBuilder.getMessageOrBuilder();
            ChatTeamDeclarationConfig stored = this.declarationCfg_;
            ChatTeamDeclarationConfig result = stored;
            if (stored == null)
                result = ChatTeamDeclarationConfig.getDefaultInstance();
            return result;
        }

        public ChatTeamOptionInfo getDefaultInstanceForType() {
            return ChatTeamOptionInfo.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_ChatTeamOptionInfo_descriptor;
        }

        /**
         * Same two-holder read as getDeclarationCfg, for divLimitCfg.
         */
        public ChatTeamDivLimitConfig getDivLimitCfg() {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> fieldBuilder = this.divLimitCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamDivLimitConfig stored = this.divLimitCfg_;
                ChatTeamDivLimitConfig result = stored;
                if (stored == null)
                    result = ChatTeamDivLimitConfig.getDefaultInstance();
                return result;
            }
            return fieldBuilder.getMessage();
        }

        /**
         * Same builder-mode switch as getDeclarationCfgBuilder; the field counts as present from
         * this call on.
         */
        public ChatTeamDivLimitConfig.Builder getDivLimitCfgBuilder() {
            onChanged();
            return getDivLimitCfgFieldBuilder().getBuilder();
        }

        public ChatTeamDivLimitConfigOrBuilder getDivLimitCfgOrBuilder() {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> fieldBuilder = this.divLimitCfgBuilder_;
            if (fieldBuilder != null)
                return fieldBuilder.getMessageOrBuilder();
            ChatTeamDivLimitConfig stored = this.divLimitCfg_;
            ChatTeamDivLimitConfig result = stored;
            if (stored == null)
                result = ChatTeamDivLimitConfig.getDefaultInstance();
            return result;
        }

        public boolean getIsPromotionMatch() {
            return this.isPromotionMatch_;
        }

        /**
         * Same two-holder read as getDeclarationCfg, for mapCfg.
         */
        public ChatTeamMapConfig getMapCfg() {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> fieldBuilder = this.mapCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamMapConfig stored = this.mapCfg_;
                ChatTeamMapConfig result = stored;
                if (stored == null)
                    result = ChatTeamMapConfig.getDefaultInstance();
                return result;
            }
            return fieldBuilder.getMessage();
        }

        /**
         * Same builder-mode switch as getDeclarationCfgBuilder, for mapCfg.
         */
        public ChatTeamMapConfig.Builder getMapCfgBuilder() {
            onChanged();
            return getMapCfgFieldBuilder().getBuilder();
        }

        public ChatTeamMapConfigOrBuilder getMapCfgOrBuilder() {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> fieldBuilder = this.mapCfgBuilder_;
            if (fieldBuilder != null)
                return fieldBuilder.getMessageOrBuilder();
            ChatTeamMapConfig stored = this.mapCfg_;
            ChatTeamMapConfig result = stored;
            if (stored == null)
                result = ChatTeamMapConfig.getDefaultInstance();
            return result;
        }

        /**
         * Same two-holder read as getDeclarationCfg, for modeCfg.
         */
        public ChatTeamModeConfig getModeCfg() {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> fieldBuilder = this.modeCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamModeConfig stored = this.modeCfg_;
                ChatTeamModeConfig result = stored;
                if (stored == null)
                    result = ChatTeamModeConfig.getDefaultInstance();
                return result;
            }
            return fieldBuilder.getMessage();
        }

        /**
         * Same builder-mode switch as getDeclarationCfgBuilder, for modeCfg.
         */
        public ChatTeamModeConfig.Builder getModeCfgBuilder() {
            onChanged();
            return getModeCfgFieldBuilder().getBuilder();
        }

        public ChatTeamModeConfigOrBuilder getModeCfgOrBuilder() {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> fieldBuilder = this.modeCfgBuilder_;
            if (fieldBuilder != null)
                return fieldBuilder.getMessageOrBuilder();
            ChatTeamModeConfig stored = this.modeCfg_;
            ChatTeamModeConfig result = stored;
            if (stored == null)
                result = ChatTeamModeConfig.getDefaultInstance();
            return result;
        }

        /**
         * Present when either holder is non-null. A field builder counts even if its content is
         * still empty.
         */
        public boolean hasDeclarationCfg() {
            boolean present;
            if (this.declarationCfgBuilder_ != null || this.declarationCfg_ != null) {
                present = true;
            } else {
                present = false;
            }
            return present;
        }

        public boolean hasDivLimitCfg() {
            boolean present;
            if (this.divLimitCfgBuilder_ != null || this.divLimitCfg_ != null) {
                present = true;
            } else {
                present = false;
            }
            return present;
        }

        public boolean hasMapCfg() {
            boolean present;
            if (this.mapCfgBuilder_ != null || this.mapCfg_ != null) {
                present = true;
            } else {
                present = false;
            }
            return present;
        }

        public boolean hasModeCfg() {
            boolean present;
            if (this.modeCfgBuilder_ != null || this.modeCfg_ != null) {
                present = true;
            } else {
                present = false;
            }
            return present;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_ChatTeamOptionInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ChatTeamOptionInfo.class, Builder.class);
        }

        /**
         * The builder reports initialized unconditionally because the message declares no required
         * fields.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Merges field by field into the stored value rather than replacing it. With no stored
         * value, the argument is stored as given.
         */
        public Builder mergeDeclarationCfg(ChatTeamDeclarationConfig value) {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> fieldBuilder = this.declarationCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamDeclarationConfig chatTeamDeclarationConfig = this.declarationCfg_;
                if (chatTeamDeclarationConfig != null) {
                    // Fields set in value override the stored ones, and fields it leaves unset
                    // keep their stored values.
                    this.declarationCfg_ = ChatTeamDeclarationConfig.newBuilder(chatTeamDeclarationConfig).mergeFrom(value).buildPartial();
                } else {
                    this.declarationCfg_ = value;
                }
                onChanged();
            } else {
                // In builder mode the merge is done by the nested builder, which keeps the
                // single-owner rule.
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rules as mergeDeclarationCfg, for divLimitCfg.
         */
        public Builder mergeDivLimitCfg(ChatTeamDivLimitConfig value) {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> fieldBuilder = this.divLimitCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamDivLimitConfig chatTeamDivLimitConfig = this.divLimitCfg_;
                if (chatTeamDivLimitConfig != null) {
                    this.divLimitCfg_ = ChatTeamDivLimitConfig.newBuilder(chatTeamDivLimitConfig).mergeFrom(value).buildPartial();
                } else {
                    this.divLimitCfg_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * A message of this exact type takes the typed path below; any other message goes through
         * the base class's reflective merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof ChatTeamOptionInfo)
                return mergeFrom((ChatTeamOptionInfo) other);
            super.mergeFrom(other);
            return this;
        }

        /**
         * Merges only what other has: present sub-messages are merged one by one, not replaced,
         * and the flag is copied only when true.
         */
        public Builder mergeFrom(ChatTeamOptionInfo other) {
            // The shared empty instance has nothing to contribute, so the merge is skipped,
            // including the onChanged call.
            if (other == ChatTeamOptionInfo.getDefaultInstance())
                return this;
            if (other.hasModeCfg())
                mergeModeCfg(other.getModeCfg());
            if (other.hasMapCfg())
                mergeMapCfg(other.getMapCfg());
            if (other.hasDeclarationCfg())
                mergeDeclarationCfg(other.getDeclarationCfg());
            if (other.hasDivLimitCfg())
                mergeDivLimitCfg(other.getDivLimitCfg());
            // Because false is never copied, merging can turn the flag on but never off: a builder
            // holding true stays true after merging a message holding false.
            if (other.getIsPromotionMatch())
                setIsPromotionMatch(other.getIsPromotionMatch());
            // Unknown fields from other are added to this builder's own, not swapped in for them.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole message from input and merges it into this builder; on failure, whatever
         * was read is still merged before the exception leaves.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ChatTeamOptionInfo parsed = null;
            try {
                // parsePartialFrom leaves out the initialization check, so a message missing
                // values still parses.
                parsed = ChatTeamOptionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsed = (ChatTeamOptionInfo) e.getUnfinishedMessage();
                // When the failure wraps an I/O error, the original IOException is thrown;
                // otherwise the protobuf exception itself is thrown.
                throw e.unwrapIOException();
            } finally {
                // Merge whatever was read, even when parsing stopped early.
                if (parsed != null)
                    mergeFrom(parsed);
            }
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Same merge rules as mergeDeclarationCfg, for mapCfg.
         */
        public Builder mergeMapCfg(ChatTeamMapConfig value) {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> fieldBuilder = this.mapCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamMapConfig chatTeamMapConfig = this.mapCfg_;
                if (chatTeamMapConfig != null) {
                    this.mapCfg_ = ChatTeamMapConfig.newBuilder(chatTeamMapConfig).mergeFrom(value).buildPartial();
                } else {
                    this.mapCfg_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rules as mergeDeclarationCfg, for modeCfg.
         */
        public Builder mergeModeCfg(ChatTeamModeConfig value) {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> fieldBuilder = this.modeCfgBuilder_;
            if (fieldBuilder == null) {
                ChatTeamModeConfig chatTeamModeConfig = this.modeCfg_;
                if (chatTeamModeConfig != null) {
                    this.modeCfg_ = ChatTeamModeConfig.newBuilder(chatTeamModeConfig).mergeFrom(value).buildPartial();
                } else {
                    this.modeCfg_ = value;
                }
                onChanged();
            } else {
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Replaces the field with value; nothing from the earlier value is kept. In plain mode the
         * reference is stored without a copy.
         */
        public Builder setDeclarationCfg(ChatTeamDeclarationConfig value) {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> fieldBuilder = this.declarationCfgBuilder_;
            if (fieldBuilder == null) {
                if (value != null) {
                    this.declarationCfg_ = value;
                    onChanged();
                } else {
                    // Throwing null raises a NullPointerException, so a null argument leaves the
                    // field unchanged.
                    throw null;
                }
            } else {
                // In builder mode the nested builder takes the new message, so existing
                // getDeclarationCfgBuilder handles now see it.
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds builderForValue right away, so later changes to that builder do not reach this
         * one.
         */
        public Builder setDeclarationCfg(ChatTeamDeclarationConfig.Builder builderForValue) {
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> current = this.declarationCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> fieldBuilder = current;
            if (current == null) {
                this.declarationCfg_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Same replace-not-merge rules as setDeclarationCfg, for divLimitCfg.
         */
        public Builder setDivLimitCfg(ChatTeamDivLimitConfig value) {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> fieldBuilder = this.divLimitCfgBuilder_;
            if (fieldBuilder == null) {
                if (value != null) {
                    this.divLimitCfg_ = value;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds the argument immediately, as setDeclarationCfg(Builder) does.
         */
        public Builder setDivLimitCfg(ChatTeamDivLimitConfig.Builder builderForValue) {
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> current = this.divLimitCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> fieldBuilder = current;
            if (current == null) {
                this.divLimitCfg_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        /**
         * Any value is accepted; setting false is the same as clearing.
         */
        public Builder setIsPromotionMatch(boolean value) {
            this.isPromotionMatch_ = value;
            onChanged();
            return this;
        }

        /**
         * Same replace-not-merge rules as setDeclarationCfg, for mapCfg.
         */
        public Builder setMapCfg(ChatTeamMapConfig value) {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> fieldBuilder = this.mapCfgBuilder_;
            if (fieldBuilder == null) {
                if (value != null) {
                    this.mapCfg_ = value;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds the argument immediately, as setDeclarationCfg(Builder) does.
         */
        public Builder setMapCfg(ChatTeamMapConfig.Builder builderForValue) {
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> current = this.mapCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> fieldBuilder = current;
            if (current == null) {
                this.mapCfg_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Same replace-not-merge rules as setDeclarationCfg, for modeCfg.
         */
        public Builder setModeCfg(ChatTeamModeConfig value) {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> fieldBuilder = this.modeCfgBuilder_;
            if (fieldBuilder == null) {
                if (value != null) {
                    this.modeCfg_ = value;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds the argument immediately, as setDeclarationCfg(Builder) does.
         */
        public Builder setModeCfg(ChatTeamModeConfig.Builder builderForValue) {
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> current = this.modeCfgBuilder_;
            SingleFieldBuilderV3<ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> fieldBuilder = current;
            if (current == null) {
                this.modeCfg_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Top-level builder with no parent; all fields start absent and the flag false.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * Nested builder whose changes are reported to parent.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
    }
}
