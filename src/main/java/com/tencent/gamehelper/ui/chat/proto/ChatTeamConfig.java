/*
 * Holds a team configuration made of one optional mode setting and three ordered lists (map,
 * declaration and division-limit entries), and converts it to and from the protobuf wire format.
 * Bytes come in through the static parseFrom overloads or PARSER, which run the stream
 * constructor; it reads the input tag by tag and freezes each list it filled once reading stops. A
 * built message never changes, so its size and hash are cached after the first computation. All
 * edits go through the nested Builder. The Builder keeps each field either as a plain value or
 * list, or as a field builder created on demand, and buildPartial hands that state to a new
 * message without copying it.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 队伍配置
 *
 * Protobuf type {@code ChatTeamConfig}
 */
public  final class ChatTeamConfig extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:ChatTeamConfig)
        ChatTeamConfigOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ChatTeamConfig.newBuilder() to construct.
    private ChatTeamConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Gives each repeated field the shared immutable empty list, so the getters, writeTo and
     * getSerializedSize never meet a null list; modeCfg_ stays null, which is how "unset" is
     * represented.
     */
    private ChatTeamConfig() {
        mapList_ = java.util.Collections.emptyList();
        declarationList_ = java.util.Collections.emptyList();
        divLimitList_ = java.util.Collections.emptyList();
    }

    /**
     * Reflective hook the runtime uses to get a fresh empty instance; the parameter exists only to
     * mark the call as internal to the protobuf library.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new ChatTeamConfig();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Parses one message from input until end of data (tag 0) or until parseUnknownField reports
     * an end-group tag. mutable_bitField0_ records which lists were swapped for a growable
     * ArrayList during this parse: 0x1 for mapList_, 0x2 for declarationList_, 0x4 for
     * divLimitList_. The finally block uses these bits to wrap only those lists as unmodifiable.
     */
    private ChatTeamConfig(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Rejects a null registry before any bytes are consumed, so the input stream is left
        // untouched on this failure.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Collects fields whose numbers this message does not declare. writeTo writes them back
        // out, and equals and hashCode take them into account.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs field number and wire type as (number << 3) | type; readTag returns
                // 0 once the input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Receives every tag not matched by a case below, including a known field
                    // number arriving with an unexpected wire type, and stores it as an unknown
                    // field. A false return means an end-group tag, which ends this message.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 = (1 << 3) | 2, field 1 as a length-delimited message. If modeCfg
                    // already appeared earlier in the same input, the new occurrence is merged
                    // into the earlier one instead of replacing it. Fields set only in the first
                    // occurrence therefore survive.
                    case 10: {
                        ChatTeamModeConfig.Builder subBuilder = null;
                        if (modeCfg_ != null) {
                            subBuilder = modeCfg_.toBuilder();
                        }
                        modeCfg_ = input.readMessage(ChatTeamModeConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(modeCfg_);
                            modeCfg_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // Tag 18 = (2 << 3) | 2, one mapList element per occurrence. The first element
                    // swaps the shared empty list for an ArrayList and sets bit 0x1, so later
                    // elements append to the same list in input order. Example: three tag-18
                    // entries give a list of size 3, in the order read.
                    case 18: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            mapList_ = new ArrayList<ChatTeamMapConfig>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        mapList_.add(
                                input.readMessage(ChatTeamMapConfig.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 26 = (3 << 3) | 2, one declarationList element, collected the same way
                    // under bit 0x2.
                    case 26: {
                        if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                            declarationList_ = new ArrayList<ChatTeamDeclarationConfig>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        declarationList_.add(
                                input.readMessage(ChatTeamDeclarationConfig.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 34 = (4 << 3) | 2, one divLimitList element, collected the same way
                    // under bit 0x4.
                    case 34: {
                        if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                            divLimitList_ = new ArrayList<ChatTeamDivLimitConfig>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        divLimitList_.add(
                                input.readMessage(ChatTeamDivLimitConfig.parser(), extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read message, so a caller such as Builder.mergeFrom can still
            // merge the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other read failure is wrapped in the protobuf exception type, with the same
            // partial message attached.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. Only lists created during this parse need
            // wrapping; an untouched field still holds the shared empty list from the no-argument
            // constructor.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                mapList_ = java.util.Collections.unmodifiableList(mapList_);
            }
            if (((mutable_bitField0_ & 0x00000002) != 0)) {
                declarationList_ = java.util.Collections.unmodifiableList(declarationList_);
            }
            if (((mutable_bitField0_ & 0x00000004) != 0)) {
                divLimitList_ = java.util.Collections.unmodifiableList(divLimitList_);
            }
            // Unknown fields are frozen here too, so even a partial message carries the ones read
            // before a failure.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Schema descriptor held by the Im outer class; reflection uses it, and hashCode mixes it in.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Im.internal_static_ChatTeamConfig_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its Builder; the table sets up its
        // accessors on first use.
        return Im.internal_static_ChatTeamConfig_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ChatTeamConfig.class, ChatTeamConfig.Builder.class);
    }

    /**
     * Wire number of modeCfg; hashCode also mixes it in when the field is present.
     */
    public static final int MODECFG_FIELD_NUMBER = 1;
    /**
     * Null means unset. The getters substitute ChatTeamModeConfig's default instance instead of
     * returning null.
     */
    private ChatTeamModeConfig modeCfg_;
    /**
     * <pre>
     *模式配置
     * </pre>
     *
     * <code>.ChatTeamModeConfig modeCfg = 1;</code>
     * @return Whether the modeCfg field is set.
     */
    @Override
    public boolean hasModeCfg() {
        // Presence follows the null check only, so a modeCfg that was set to an empty message
        // still reports true.
        return modeCfg_ != null;
    }
    /**
     * <pre>
     *模式配置
     * </pre>
     *
     * <code>.ChatTeamModeConfig modeCfg = 1;</code>
     * @return The modeCfg.
     */
    @Override
    public ChatTeamModeConfig getModeCfg() {
        // Never returns null. An unset field yields the default instance, so callers need
        // hasModeCfg to tell "unset" from "set but empty".
        return modeCfg_ == null ? ChatTeamModeConfig.getDefaultInstance() : modeCfg_;
    }
    /**
     * <pre>
     *模式配置
     * </pre>
     *
     * <code>.ChatTeamModeConfig modeCfg = 1;</code>
     */
    @Override
    public ChatTeamModeConfigOrBuilder getModeCfgOrBuilder() {
        // On a built message the stored message itself serves as the read view.
        return getModeCfg();
    }

    public static final int MAPLIST_FIELD_NUMBER = 2;
    /**
     * Holds either the shared empty list or an unmodifiable list, as set by the constructors or by
     * Builder.buildPartial, so readers cannot change it.
     */
    private List<ChatTeamMapConfig> mapList_;
    /**
     * <pre>
     *地图列表
     * </pre>
     *
     * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
     */
    @Override
    public List<ChatTeamMapConfig> getMapListList() {
        // Returns the stored list itself, not a copy; it cannot be modified, so sharing it is
        // enough.
        return mapList_;
    }
    /**
     * <pre>
     *地图列表
     * </pre>
     *
     * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
     */
    @Override
    public List<? extends ChatTeamMapConfigOrBuilder>
    getMapListOrBuilderList() {
        // Same list object, typed as read views; its elements are built messages.
        return mapList_;
    }
    /**
     * <pre>
     *地图列表
     * </pre>
     *
     * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
     */
    @Override
    public int getMapListCount() {
        return mapList_.size();
    }
    /**
     * <pre>
     *地图列表
     * </pre>
     *
     * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
     */
    @Override
    public ChatTeamMapConfig getMapList(int index) {
        // Follows List.get, so an index outside 0 to count-1 throws IndexOutOfBoundsException.
        return mapList_.get(index);
    }
    /**
     * <pre>
     *地图列表
     * </pre>
     *
     * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
     */
    @Override
    public ChatTeamMapConfigOrBuilder getMapListOrBuilder(
            int index) {
        return mapList_.get(index);
    }

    public static final int DECLARATIONLIST_FIELD_NUMBER = 3;
    /**
     * Holds either the shared empty list or an unmodifiable list, with the same rules as mapList_.
     */
    private List<ChatTeamDeclarationConfig> declarationList_;
    /**
     * <pre>
     *宣言列表
     * </pre>
     *
     * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
     */
    @Override
    public List<ChatTeamDeclarationConfig> getDeclarationListList() {
        // Returns the stored unmodifiable list directly; no copy is made.
        return declarationList_;
    }
    /**
     * <pre>
     *宣言列表
     * </pre>
     *
     * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
     */
    @Override
    public List<? extends ChatTeamDeclarationConfigOrBuilder>
    getDeclarationListOrBuilderList() {
        return declarationList_;
    }
    /**
     * <pre>
     *宣言列表
     * </pre>
     *
     * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
     */
    @Override
    public int getDeclarationListCount() {
        return declarationList_.size();
    }
    /**
     * <pre>
     *宣言列表
     * </pre>
     *
     * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
     */
    @Override
    public ChatTeamDeclarationConfig getDeclarationList(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException from List.get.
        return declarationList_.get(index);
    }
    /**
     * <pre>
     *宣言列表
     * </pre>
     *
     * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
     */
    @Override
    public ChatTeamDeclarationConfigOrBuilder getDeclarationListOrBuilder(
            int index) {
        return declarationList_.get(index);
    }

    public static final int DIVLIMITLIST_FIELD_NUMBER = 4;
    /**
     * Holds either the shared empty list or an unmodifiable list, with the same rules as mapList_.
     */
    private List<ChatTeamDivLimitConfig> divLimitList_;
    /**
     * <pre>
     *分段要求
     * </pre>
     *
     * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
     */
    @Override
    public List<ChatTeamDivLimitConfig> getDivLimitListList() {
        // Returns the stored unmodifiable list directly; no copy is made.
        return divLimitList_;
    }
    /**
     * <pre>
     *分段要求
     * </pre>
     *
     * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
     */
    @Override
    public List<? extends ChatTeamDivLimitConfigOrBuilder>
    getDivLimitListOrBuilderList() {
        return divLimitList_;
    }
    /**
     * <pre>
     *分段要求
     * </pre>
     *
     * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
     */
    @Override
    public int getDivLimitListCount() {
        return divLimitList_.size();
    }
    /**
     * <pre>
     *分段要求
     * </pre>
     *
     * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
     */
    @Override
    public ChatTeamDivLimitConfig getDivLimitList(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException from List.get.
        return divLimitList_.get(index);
    }
    /**
     * <pre>
     *分段要求
     * </pre>
     *
     * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
     */
    @Override
    public ChatTeamDivLimitConfigOrBuilder getDivLimitListOrBuilder(
            int index) {
        return divLimitList_.get(index);
    }

    /**
     * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        // Nothing in the fields is checked here, so the first call stores 1 and returns true, and
        // later calls return the cached value.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes fields in ascending field-number order. modeCfg is written only when set, then
        // each list element as its own length-delimited entry under the list's field number. An
        // empty list writes nothing.
        if (modeCfg_ != null) {
            output.writeMessage(1, getModeCfg());
        }
        // Each element is written with the same field number, and the parser rebuilds the list in
        // this order.
        for (int i = 0; i < mapList_.size(); i++) {
            output.writeMessage(2, mapList_.get(i));
        }
        for (int i = 0; i < declarationList_.size(); i++) {
            output.writeMessage(3, declarationList_.get(i));
        }
        for (int i = 0; i < divLimitList_.size(); i++) {
            output.writeMessage(4, divLimitList_.get(i));
        }
        // Unknown fields go last, so fields from a newer schema survive a parse-and-write round
        // trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 in the superclass. Once computed, the value is reused, which
        // holds only because a built message never changes.
        int size = memoizedSize;
        if (size != -1) { return size; }

        size = 0;
        if (modeCfg_ != null) {
            // computeMessageSize counts the tag, the varint length prefix and the nested size.
            // Example: a 3-byte nested message under field 1 takes 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, getModeCfg());
        }
        // Must mirror writeTo exactly; if a field were written but not counted here,
        // length-prefixed output would be corrupt.
        for (int i = 0; i < mapList_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, mapList_.get(i));
        }
        for (int i = 0; i < declarationList_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, declarationList_.get(i));
        }
        for (int i = 0; i < divLimitList_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, divLimitList_.get(i));
        }
        // Unknown fields add their own encoded size, matching their write at the end of writeTo.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares field by field, including unknown fields. Lists compare element by element in
        // order, so the same elements in another order are unequal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatTeamConfig)) {
            // Objects of another type go to the superclass comparison rather than returning false
            // here.
            return super.equals(obj);
        }
        ChatTeamConfig other = (ChatTeamConfig) obj;

        // A set but empty modeCfg differs from an unset one, even though getModeCfg returns equal
        // default values for both.
        if (hasModeCfg() != other.hasModeCfg()) return false;
        if (hasModeCfg()) {
            if (!getModeCfg()
                    .equals(other.getModeCfg())) return false;
        }
        if (!getMapListList()
                .equals(other.getMapListList())) return false;
        if (!getDeclarationListList()
                .equals(other.getDeclarationListList())) return false;
        if (!getDivLimitListList()
                .equals(other.getDivLimitListList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a message whose hash is exactly 0 is recomputed on
        // each call; otherwise the cached value is returned.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and adds the descriptor's hash. For each present field, it takes 37 times
        // the running hash plus the field number, then 53 times that plus the value's hash.
        // Unknown fields enter last with factor 29. Example: with only mapList set, hash = 53 *
        // (37 * (19 * 41 + d) + 2) + h, then the unknown-fields step, where d is the descriptor
        // hash and h the list hash.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasModeCfg()) {
            hash = (37 * hash) + MODECFG_FIELD_NUMBER;
            hash = (53 * hash) + getModeCfg().hashCode();
        }
        // Empty lists are skipped, matching writeTo, so they leave no trace in the hash.
        if (getMapListCount() > 0) {
            hash = (37 * hash) + MAPLIST_FIELD_NUMBER;
            hash = (53 * hash) + getMapListList().hashCode();
        }
        if (getDeclarationListCount() > 0) {
            hash = (37 * hash) + DECLARATIONLIST_FIELD_NUMBER;
            hash = (53 * hash) + getDeclarationListList().hashCode();
        }
        if (getDivLimitListCount() > 0) {
            hash = (37 * hash) + DIVLIMITLIST_FIELD_NUMBER;
            hash = (53 * hash) + getDivLimitListList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ChatTeamConfig parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload ends in PARSER, which runs the stream constructor. Malformed
        // bytes throw InvalidProtocolBufferException, and no partial message is returned to the
        // caller.
        return PARSER.parseFrom(data);
    }
    public static ChatTeamConfig parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChatTeamConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ChatTeamConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChatTeamConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        // Parses the whole array as exactly one message; trailing bytes would be read as further
        // fields of the same message.
        return PARSER.parseFrom(data);
    }
    public static ChatTeamConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChatTeamConfig parseFrom(InputStream input)
            throws IOException {
        // The stream variants report read failures as plain IOException, without the protobuf
        // wrapper.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ChatTeamConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ChatTeamConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can follow one another on one stream. At end of stream it returns null instead of a
        // message.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static ChatTeamConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ChatTeamConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        // Reads from an existing coded stream, leaving the stream positioned after this message's
        // data.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ChatTeamConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns an empty Builder without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ChatTeamConfig prototype) {
        // Copies prototype into a fresh builder through mergeFrom. The builder's lists start
        // empty, so it adopts the prototype's immutable lists without copying them.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips the merge. Any other instance is
        // merged into a new builder, which shares its immutable lists until the first edit.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is edited as a nested field inside another builder; changes are
        // reported to parent.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * 队伍配置
     * </pre>
     *
     * Protobuf type {@code ChatTeamConfig}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:ChatTeamConfig)
            ChatTeamConfigOrBuilder {
        /**
         * Same descriptor as the message class, exposed on the builder for reflection.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Im.internal_static_ChatTeamConfig_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Im.internal_static_ChatTeamConfig_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChatTeamConfig.class, Builder.class);
        }

        // Construct using com.tencent.gamehelper.ui.chat.proto.ChatTeamConfig.newBuilder()
        private Builder() {
            // Field builders are created here only when the runtime flag alwaysUseFieldBuilders is
            // set; otherwise they appear on first need.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent is notified through onChanged whenever this builder's content changes.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // Creates the three list field builders eagerly. There is no eager call for modeCfg,
            // whose builder is still made only on demand.
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getMapListFieldBuilder();
                getDeclarationListFieldBuilder();
                getDivLimitListFieldBuilder();
            }
        }
        @Override
        public Builder clear() {
            // Resets everything to unset. modeCfg drops both its value and its field builder.
            // Plain lists return to the shared empty list with their ownership bit cleared, while
            // an existing list field builder is emptied in place and kept.
            super.clear();
            // Both branches null modeCfg_; the second also discards the field builder, so its
            // earlier builders no longer feed this one.
            if (modeCfgBuilder_ == null) {
                modeCfg_ = null;
            } else {
                modeCfg_ = null;
                modeCfgBuilder_ = null;
            }
            if (mapListBuilder_ == null) {
                mapList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                mapListBuilder_.clear();
            }
            if (declarationListBuilder_ == null) {
                declarationList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
            } else {
                declarationListBuilder_.clear();
            }
            if (divLimitListBuilder_ == null) {
                divLimitList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                divLimitListBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Im.internal_static_ChatTeamConfig_descriptor;
        }

        @Override
        public ChatTeamConfig getDefaultInstanceForType() {
            // Lets reflective code obtain an empty message of this type from a builder.
            return ChatTeamConfig.getDefaultInstance();
        }

        @Override
        public ChatTeamConfig build() {
            // Adds an initialization check on top of buildPartial. Since the message declares no
            // required fields, the check passes and the result is the same as buildPartial.
            ChatTeamConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ChatTeamConfig buildPartial() {
            // Moves the current state into a new message without copying. A plain list this
            // builder owns (bit set) is wrapped unmodifiable and its bit cleared, so the next edit
            // makes a fresh copy through ensure...IsMutable instead of changing a list the message
            // now shares.
            ChatTeamConfig result = new ChatTeamConfig(this);
            if (modeCfgBuilder_ == null) {
                // A plain modeCfg_ is already an immutable message and is handed over as it is;
                // null stays null, so the field stays unset.
                result.modeCfg_ = modeCfg_;
            } else {
                // A field builder builds its current message, so edits made through
                // getModeCfgBuilder end up in the result.
                result.modeCfg_ = modeCfgBuilder_.build();
            }
            if (mapListBuilder_ == null) {
                if (((bitField0_ & 0x00000001) != 0)) {
                    mapList_ = java.util.Collections.unmodifiableList(mapList_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.mapList_ = mapList_;
            } else {
                // The list field builder builds its own immutable list from its elements.
                result.mapList_ = mapListBuilder_.build();
            }
            if (declarationListBuilder_ == null) {
                if (((bitField0_ & 0x00000002) != 0)) {
                    declarationList_ = java.util.Collections.unmodifiableList(declarationList_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.declarationList_ = declarationList_;
            } else {
                result.declarationList_ = declarationListBuilder_.build();
            }
            if (divLimitListBuilder_ == null) {
                if (((bitField0_ & 0x00000004) != 0)) {
                    divLimitList_ = java.util.Collections.unmodifiableList(divLimitList_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.divLimitList_ = divLimitList_;
            } else {
                result.divLimitList_ = divLimitListBuilder_.build();
            }
            // Marks the builder clean, so the next change is reported to a parent builder again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // These overrides only narrow the return type to Builder for chaining; the reflective
            // superclass methods do the work.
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
            // A ChatTeamConfig takes the typed path below. Any other message is merged by the
            // superclass through descriptors.
            if (other instanceof ChatTeamConfig) {
                return mergeFrom((ChatTeamConfig)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ChatTeamConfig other) {
            // Merges other into this builder. A set modeCfg is merged field by field, list
            // elements are appended after the existing ones, and unknown fields are combined.
            // Merging the default instance returns at once, without calling onChanged.
            if (other == ChatTeamConfig.getDefaultInstance()) return this;
            if (other.hasModeCfg()) {
                mergeModeCfg(other.getModeCfg());
            }
            if (mapListBuilder_ == null) {
                if (!other.mapList_.isEmpty()) {
                    // When this list is still empty, it simply adopts other's immutable list and
                    // clears the ownership bit, so the first later edit copies it. Otherwise the
                    // elements are copied into an owned list and appended. Example: this holds [a]
                    // and other holds [b, c], giving [a, b, c].
                    if (mapList_.isEmpty()) {
                        mapList_ = other.mapList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureMapListIsMutable();
                        mapList_.addAll(other.mapList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.mapList_.isEmpty()) {
                    // An empty field builder is disposed and replaced by other's list, which
                    // avoids creating one builder per element. It is recreated at once only when
                    // the runtime flag asks for eager field builders.
                    if (mapListBuilder_.isEmpty()) {
                        mapListBuilder_.dispose();
                        mapListBuilder_ = null;
                        mapList_ = other.mapList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        mapListBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getMapListFieldBuilder() : null;
                    } else {
                        // A non-empty field builder appends other's elements after its own,
                        // keeping their order.
                        mapListBuilder_.addAllMessages(other.mapList_);
                    }
                }
            }
            if (declarationListBuilder_ == null) {
                if (!other.declarationList_.isEmpty()) {
                    // Same adopt-or-append rule as for mapList, using bit 0x2.
                    if (declarationList_.isEmpty()) {
                        declarationList_ = other.declarationList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureDeclarationListIsMutable();
                        declarationList_.addAll(other.declarationList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.declarationList_.isEmpty()) {
                    // Same rule as the mapList case: an empty field builder gives way to other's
                    // list.
                    if (declarationListBuilder_.isEmpty()) {
                        declarationListBuilder_.dispose();
                        declarationListBuilder_ = null;
                        declarationList_ = other.declarationList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        declarationListBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getDeclarationListFieldBuilder() : null;
                    } else {
                        declarationListBuilder_.addAllMessages(other.declarationList_);
                    }
                }
            }
            if (divLimitListBuilder_ == null) {
                if (!other.divLimitList_.isEmpty()) {
                    // Same adopt-or-append rule as for mapList, using bit 0x4.
                    if (divLimitList_.isEmpty()) {
                        divLimitList_ = other.divLimitList_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureDivLimitListIsMutable();
                        divLimitList_.addAll(other.divLimitList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.divLimitList_.isEmpty()) {
                    // Same rule as the mapList case: an empty field builder gives way to other's
                    // list.
                    if (divLimitListBuilder_.isEmpty()) {
                        divLimitListBuilder_.dispose();
                        divLimitListBuilder_ = null;
                        divLimitList_ = other.divLimitList_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        divLimitListBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getDivLimitListFieldBuilder() : null;
                    } else {
                        divLimitListBuilder_.addAllMessages(other.divLimitList_);
                    }
                }
            }
            // Unknown fields from other are combined with those already held, not substituted.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // The message has no required fields, so any builder state may be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses a complete message first and merges it afterwards. If parsing fails partway,
            // the finally block still merges the fields read so far before the exception leaves,
            // so the builder may hold partial data after a failure.
            ChatTeamConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ChatTeamConfig) e.getUnfinishedMessage();
                // Rethrows the wrapped IOException if the protobuf exception carries one,
                // otherwise the protobuf exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Ownership bits for the three plain lists: 0x1 mapList_, 0x2 declarationList_, 0x4
         * divLimitList_. A set bit means the builder holds its own ArrayList and may change it in
         * place. A clear bit means the list may be shared (the empty list or one taken from a
         * message) and must be copied first.
         */
        private int bitField0_;

        /**
         * Plain value used while modeCfgBuilder_ is null. Once the field builder exists it owns
         * the value, and this field is kept null.
         */
        private ChatTeamModeConfig modeCfg_;
        /**
         * Created on demand by getModeCfgFieldBuilder, for example when getModeCfgBuilder hands
         * out a nested builder for in-place edits.
         */
        private SingleFieldBuilderV3<
                ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder> modeCfgBuilder_;
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         * @return Whether the modeCfg field is set.
         */
        public boolean hasModeCfg() {
            // An existing field builder counts as set even while its message is empty. Calling
            // getModeCfgBuilder alone therefore makes the field present in the built message.
            return modeCfgBuilder_ != null || modeCfg_ != null;
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         * @return The modeCfg.
         */
        public ChatTeamModeConfig getModeCfg() {
            // Reads from whichever representation is active. With a field builder, getMessage
            // builds the current value.
            if (modeCfgBuilder_ == null) {
                return modeCfg_ == null ? ChatTeamModeConfig.getDefaultInstance() : modeCfg_;
            } else {
                return modeCfgBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public Builder setModeCfg(ChatTeamModeConfig value) {
            // Replaces rather than merges, discarding any earlier value. On the plain path a null
            // value is refused before any change.
            if (modeCfgBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                modeCfg_ = value;
                onChanged();
            } else {
                modeCfgBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public Builder setModeCfg(
                ChatTeamModeConfig.Builder builderForValue) {
            // The given builder is built at once, so later edits to builderForValue do not reach
            // this field.
            if (modeCfgBuilder_ == null) {
                modeCfg_ = builderForValue.build();
                onChanged();
            } else {
                modeCfgBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public Builder mergeModeCfg(ChatTeamModeConfig value) {
            // An existing value is combined with value through a nested builder: fields set in
            // value override, and the others are kept. Example: existing sets x, value sets y, and
            // the result holds both. With no existing value, value is taken as it is.
            if (modeCfgBuilder_ == null) {
                if (modeCfg_ != null) {
                    modeCfg_ =
                            ChatTeamModeConfig.newBuilder(modeCfg_).mergeFrom(value).buildPartial();
                } else {
                    modeCfg_ = value;
                }
                onChanged();
            } else {
                modeCfgBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public Builder clearModeCfg() {
            // With a field builder, the builder is discarded rather than cleared, so builders
            // obtained earlier from getModeCfgBuilder stop affecting this one.
            if (modeCfgBuilder_ == null) {
                modeCfg_ = null;
                onChanged();
            } else {
                modeCfg_ = null;
                modeCfgBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public ChatTeamModeConfig.Builder getModeCfgBuilder() {

            // Switches the field to builder mode for good: reads and buildPartial go through
            // modeCfgBuilder_ from then on, and edits to the returned builder show up here.
            // onChanged runs first because the field now counts as set.
            onChanged();
            return getModeCfgFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        public ChatTeamModeConfigOrBuilder getModeCfgOrBuilder() {
            // Returns the live builder view when one exists, so reads reflect unbuilt edits.
            if (modeCfgBuilder_ != null) {
                return modeCfgBuilder_.getMessageOrBuilder();
            } else {
                return modeCfg_ == null ?
                        ChatTeamModeConfig.getDefaultInstance() : modeCfg_;
            }
        }
        /**
         * <pre>
         *模式配置
         * </pre>
         *
         * <code>.ChatTeamModeConfig modeCfg = 1;</code>
         */
        private SingleFieldBuilderV3<
                ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder>
        getModeCfgFieldBuilder() {
            // Seeds the field builder with the current value, or the default instance if unset,
            // then nulls modeCfg_ so only one representation is live. isClean tells it whether
            // changes must still be reported upward.
            if (modeCfgBuilder_ == null) {
                modeCfgBuilder_ = new SingleFieldBuilderV3<
                        ChatTeamModeConfig, ChatTeamModeConfig.Builder, ChatTeamModeConfigOrBuilder>(
                        getModeCfg(),
                        getParentForChildren(),
                        isClean());
                modeCfg_ = null;
            }
            return modeCfgBuilder_;
        }

        /**
         * Starts as the shared immutable empty list. It is swapped for an owned copy before the
         * first change, and set to null once mapListBuilder_ takes over.
         */
        private List<ChatTeamMapConfig> mapList_ = java.util.Collections.emptyList();
        private void ensureMapListIsMutable() {
            // Copy on write: copies the current elements into a new ArrayList only when bit 0x1 is
            // clear, then sets the bit so later edits reuse that copy.
            if (!((bitField0_ & 0x00000001) != 0)) {
                mapList_ = new ArrayList<ChatTeamMapConfig>(mapList_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * When present, this builder holds the elements instead of mapList_; every accessor checks
         * it first.
         */
        private RepeatedFieldBuilderV3<
                ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder> mapListBuilder_;

        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public List<ChatTeamMapConfig> getMapListList() {
            // Returns a read-only wrapper around the current list object. An edit may replace that
            // object with a copy, so the wrapper is not sure to follow later changes.
            if (mapListBuilder_ == null) {
                return java.util.Collections.unmodifiableList(mapList_);
            } else {
                // With a field builder, returns its message list, which builds each element as
                // needed.
                return mapListBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public int getMapListCount() {
            if (mapListBuilder_ == null) {
                // Reads the size from whichever representation is active, so it matches
                // getMapListList.
                return mapList_.size();
            } else {
                return mapListBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public ChatTeamMapConfig getMapList(int index) {
            if (mapListBuilder_ == null) {
                return mapList_.get(index);
            } else {
                return mapListBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder setMapList(
                int index, ChatTeamMapConfig value) {
            // Replaces the element at index; an index outside 0 to count-1 throws from List.set.
            // Null is refused before the list is copied, so that failure leaves the builder
            // unchanged.
            if (mapListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMapListIsMutable();
                mapList_.set(index, value);
                onChanged();
            } else {
                mapListBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder setMapList(
                int index, ChatTeamMapConfig.Builder builderForValue) {
            if (mapListBuilder_ == null) {
                ensureMapListIsMutable();
                // builderForValue is built at once; later edits to it do not reach the list.
                mapList_.set(index, builderForValue.build());
                onChanged();
            } else {
                mapListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder addMapList(ChatTeamMapConfig value) {
            // Appends to the end, keeping earlier elements in place.
            if (mapListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMapListIsMutable();
                mapList_.add(value);
                onChanged();
            } else {
                mapListBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder addMapList(
                int index, ChatTeamMapConfig value) {
            // Inserts at index and shifts later elements right. An index equal to the count
            // appends; a larger one throws.
            if (mapListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureMapListIsMutable();
                mapList_.add(index, value);
                onChanged();
            } else {
                mapListBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder addMapList(
                ChatTeamMapConfig.Builder builderForValue) {
            if (mapListBuilder_ == null) {
                ensureMapListIsMutable();
                // The element is built at once, so later edits to builderForValue are not seen
                // here.
                mapList_.add(builderForValue.build());
                onChanged();
            } else {
                mapListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder addMapList(
                int index, ChatTeamMapConfig.Builder builderForValue) {
            if (mapListBuilder_ == null) {
                ensureMapListIsMutable();
                mapList_.add(index, builderForValue.build());
                onChanged();
            } else {
                mapListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder addAllMapList(
                Iterable<? extends ChatTeamMapConfig> values) {
            if (mapListBuilder_ == null) {
                // Copies into an owned list first, then appends values in iteration order. The
                // addAll helper checks each element for null.
                ensureMapListIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, mapList_);
                onChanged();
            } else {
                mapListBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder clearMapList() {
            if (mapListBuilder_ == null) {
                // Drops the owned list and returns to the shared empty list; clearing the bit
                // makes the next edit copy again.
                mapList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                // A field builder is emptied in place rather than discarded, so mapList stays in
                // builder mode.
                mapListBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public Builder removeMapList(int index) {
            if (mapListBuilder_ == null) {
                // Removing also requires an owned list, because a shared list may be immutable. An
                // invalid index throws from List.remove.
                ensureMapListIsMutable();
                mapList_.remove(index);
                onChanged();
            } else {
                mapListBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public ChatTeamMapConfig.Builder getMapListBuilder(
                int index) {
            // Forces the list into field-builder mode, so the returned element builder edits the
            // stored element in place.
            return getMapListFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public ChatTeamMapConfigOrBuilder getMapListOrBuilder(
                int index) {
            if (mapListBuilder_ == null) {
                // Without a field builder, the stored message is itself the read view.
                return mapList_.get(index);  } else {
                return mapListBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public List<? extends ChatTeamMapConfigOrBuilder>
        getMapListOrBuilderList() {
            if (mapListBuilder_ != null) {
                // Returns the field builder's live views, which reflect unbuilt edits to element
                // builders.
                return mapListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(mapList_);
            }
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public ChatTeamMapConfig.Builder addMapListBuilder() {
            // Appends a default-valued element and returns its builder for filling in; the element
            // counts in the list at once.
            return getMapListFieldBuilder().addBuilder(
                    ChatTeamMapConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public ChatTeamMapConfig.Builder addMapListBuilder(
                int index) {
            // Inserts a default-valued element at index and returns its builder; later elements
            // shift right.
            return getMapListFieldBuilder().addBuilder(
                    index, ChatTeamMapConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *地图列表
         * </pre>
         *
         * <code>repeated .ChatTeamMapConfig mapList = 2;</code>
         */
        public List<ChatTeamMapConfig.Builder>
        getMapListBuilderList() {
            // Switches to builder mode and returns one builder per element, in list order.
            return getMapListFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder>
        getMapListFieldBuilder() {
            // Hands the current list and its ownership bit to the field builder, which either
            // copies the list or changes it in place accordingly. mapList_ is then nulled, so
            // every accessor takes the builder path.
            if (mapListBuilder_ == null) {
                mapListBuilder_ = new RepeatedFieldBuilderV3<
                        ChatTeamMapConfig, ChatTeamMapConfig.Builder, ChatTeamMapConfigOrBuilder>(
                        mapList_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                mapList_ = null;
            }
            return mapListBuilder_;
        }

        /**
         * Starts as the shared immutable empty list and follows the same copy-on-write rules as
         * mapList_, under bit 0x2.
         */
        private List<ChatTeamDeclarationConfig> declarationList_ =
                java.util.Collections.emptyList();
        private void ensureDeclarationListIsMutable() {
            // Copies into a new ArrayList only while bit 0x2 is clear, so a shared or immutable
            // list is never changed in place.
            if (!((bitField0_ & 0x00000002) != 0)) {
                declarationList_ = new ArrayList<ChatTeamDeclarationConfig>(declarationList_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * When present, this builder holds the declaration elements, and declarationList_ stays
         * null.
         */
        private RepeatedFieldBuilderV3<
                ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder> declarationListBuilder_;

        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public List<ChatTeamDeclarationConfig> getDeclarationListList() {
            if (declarationListBuilder_ == null) {
                // Returns a read-only wrapper around the current list object; an edit that copies
                // the list is not reflected in an earlier wrapper.
                return java.util.Collections.unmodifiableList(declarationList_);
            } else {
                return declarationListBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public int getDeclarationListCount() {
            if (declarationListBuilder_ == null) {
                // Reads the size from whichever representation is active.
                return declarationList_.size();
            } else {
                return declarationListBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public ChatTeamDeclarationConfig getDeclarationList(int index) {
            if (declarationListBuilder_ == null) {
                return declarationList_.get(index);
            } else {
                return declarationListBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder setDeclarationList(
                int index, ChatTeamDeclarationConfig value) {
            // Refuses null before copying the list, so that failure leaves the builder unchanged;
            // an out-of-range index throws from List.set.
            if (declarationListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDeclarationListIsMutable();
                declarationList_.set(index, value);
                onChanged();
            } else {
                declarationListBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder setDeclarationList(
                int index, ChatTeamDeclarationConfig.Builder builderForValue) {
            if (declarationListBuilder_ == null) {
                ensureDeclarationListIsMutable();
                // The replacement is built from builderForValue at once.
                declarationList_.set(index, builderForValue.build());
                onChanged();
            } else {
                declarationListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder addDeclarationList(ChatTeamDeclarationConfig value) {
            // Appends to the end of the declaration list.
            if (declarationListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDeclarationListIsMutable();
                declarationList_.add(value);
                onChanged();
            } else {
                declarationListBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder addDeclarationList(
                int index, ChatTeamDeclarationConfig value) {
            // Inserts at index; an index equal to the count appends, and a larger one throws.
            if (declarationListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDeclarationListIsMutable();
                declarationList_.add(index, value);
                onChanged();
            } else {
                declarationListBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder addDeclarationList(
                ChatTeamDeclarationConfig.Builder builderForValue) {
            if (declarationListBuilder_ == null) {
                ensureDeclarationListIsMutable();
                // The element is built at once; later edits to builderForValue are not seen.
                declarationList_.add(builderForValue.build());
                onChanged();
            } else {
                declarationListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder addDeclarationList(
                int index, ChatTeamDeclarationConfig.Builder builderForValue) {
            if (declarationListBuilder_ == null) {
                ensureDeclarationListIsMutable();
                declarationList_.add(index, builderForValue.build());
                onChanged();
            } else {
                declarationListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder addAllDeclarationList(
                Iterable<? extends ChatTeamDeclarationConfig> values) {
            if (declarationListBuilder_ == null) {
                // Makes the list owned first, then appends values in iteration order, with a null
                // check per element.
                ensureDeclarationListIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, declarationList_);
                onChanged();
            } else {
                declarationListBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder clearDeclarationList() {
            if (declarationListBuilder_ == null) {
                // Returns to the shared empty list and clears bit 0x2, so the next edit copies
                // again.
                declarationList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
            } else {
                // A field builder is emptied in place and stays in use.
                declarationListBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public Builder removeDeclarationList(int index) {
            if (declarationListBuilder_ == null) {
                // Removal needs an owned list, so a shared list is copied first; an invalid index
                // throws.
                ensureDeclarationListIsMutable();
                declarationList_.remove(index);
                onChanged();
            } else {
                declarationListBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public ChatTeamDeclarationConfig.Builder getDeclarationListBuilder(
                int index) {
            // Forces builder mode so the returned builder edits the stored element directly.
            return getDeclarationListFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public ChatTeamDeclarationConfigOrBuilder getDeclarationListOrBuilder(
                int index) {
            if (declarationListBuilder_ == null) {
                // Without a field builder, the stored message serves as its own read view.
                return declarationList_.get(index);  } else {
                return declarationListBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public List<? extends ChatTeamDeclarationConfigOrBuilder>
        getDeclarationListOrBuilderList() {
            if (declarationListBuilder_ != null) {
                // With a field builder, the views reflect unbuilt edits to element builders.
                return declarationListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(declarationList_);
            }
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public ChatTeamDeclarationConfig.Builder addDeclarationListBuilder() {
            // Appends a default-valued element and returns its builder; the element counts at
            // once.
            return getDeclarationListFieldBuilder().addBuilder(
                    ChatTeamDeclarationConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public ChatTeamDeclarationConfig.Builder addDeclarationListBuilder(
                int index) {
            // Inserts a default-valued element at index and returns its builder.
            return getDeclarationListFieldBuilder().addBuilder(
                    index, ChatTeamDeclarationConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *宣言列表
         * </pre>
         *
         * <code>repeated .ChatTeamDeclarationConfig declarationList = 3;</code>
         */
        public List<ChatTeamDeclarationConfig.Builder>
        getDeclarationListBuilderList() {
            // Switches to builder mode and returns one builder per element, in list order.
            return getDeclarationListFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder>
        getDeclarationListFieldBuilder() {
            // Passes the current list and bit 0x2 to the field builder so it knows whether it may
            // change the list in place. declarationList_ is then nulled, so accessors use the
            // builder.
            if (declarationListBuilder_ == null) {
                declarationListBuilder_ = new RepeatedFieldBuilderV3<
                        ChatTeamDeclarationConfig, ChatTeamDeclarationConfig.Builder, ChatTeamDeclarationConfigOrBuilder>(
                        declarationList_,
                        ((bitField0_ & 0x00000002) != 0),
                        getParentForChildren(),
                        isClean());
                declarationList_ = null;
            }
            return declarationListBuilder_;
        }

        /**
         * Starts as the shared immutable empty list and follows the same copy-on-write rules as
         * mapList_, under bit 0x4.
         */
        private List<ChatTeamDivLimitConfig> divLimitList_ =
                java.util.Collections.emptyList();
        private void ensureDivLimitListIsMutable() {
            // Copies into a new ArrayList only while bit 0x4 is clear, then reuses that copy for
            // later edits.
            if (!((bitField0_ & 0x00000004) != 0)) {
                divLimitList_ = new ArrayList<ChatTeamDivLimitConfig>(divLimitList_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * When present, this builder holds the division-limit elements, and divLimitList_ stays
         * null.
         */
        private RepeatedFieldBuilderV3<
                ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder> divLimitListBuilder_;

        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public List<ChatTeamDivLimitConfig> getDivLimitListList() {
            if (divLimitListBuilder_ == null) {
                // Returns a read-only wrapper around the current list object; it may not follow
                // edits that replace the list with a copy.
                return java.util.Collections.unmodifiableList(divLimitList_);
            } else {
                return divLimitListBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public int getDivLimitListCount() {
            if (divLimitListBuilder_ == null) {
                // Reads the size from whichever representation is active.
                return divLimitList_.size();
            } else {
                return divLimitListBuilder_.getCount();
            }
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public ChatTeamDivLimitConfig getDivLimitList(int index) {
            if (divLimitListBuilder_ == null) {
                return divLimitList_.get(index);
            } else {
                return divLimitListBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder setDivLimitList(
                int index, ChatTeamDivLimitConfig value) {
            // Refuses null before touching the list; an out-of-range index throws from List.set.
            if (divLimitListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDivLimitListIsMutable();
                divLimitList_.set(index, value);
                onChanged();
            } else {
                divLimitListBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder setDivLimitList(
                int index, ChatTeamDivLimitConfig.Builder builderForValue) {
            if (divLimitListBuilder_ == null) {
                ensureDivLimitListIsMutable();
                // The replacement is built from builderForValue at once.
                divLimitList_.set(index, builderForValue.build());
                onChanged();
            } else {
                divLimitListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder addDivLimitList(ChatTeamDivLimitConfig value) {
            // Appends to the end of the division-limit list.
            if (divLimitListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDivLimitListIsMutable();
                divLimitList_.add(value);
                onChanged();
            } else {
                divLimitListBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder addDivLimitList(
                int index, ChatTeamDivLimitConfig value) {
            // Inserts at index; an index equal to the count appends, and a larger one throws.
            if (divLimitListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureDivLimitListIsMutable();
                divLimitList_.add(index, value);
                onChanged();
            } else {
                divLimitListBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder addDivLimitList(
                ChatTeamDivLimitConfig.Builder builderForValue) {
            if (divLimitListBuilder_ == null) {
                ensureDivLimitListIsMutable();
                // The element is built at once; later edits to builderForValue are not seen.
                divLimitList_.add(builderForValue.build());
                onChanged();
            } else {
                divLimitListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder addDivLimitList(
                int index, ChatTeamDivLimitConfig.Builder builderForValue) {
            if (divLimitListBuilder_ == null) {
                ensureDivLimitListIsMutable();
                divLimitList_.add(index, builderForValue.build());
                onChanged();
            } else {
                divLimitListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder addAllDivLimitList(
                Iterable<? extends ChatTeamDivLimitConfig> values) {
            if (divLimitListBuilder_ == null) {
                // Makes the list owned first, then appends values in iteration order, with a null
                // check per element.
                ensureDivLimitListIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, divLimitList_);
                onChanged();
            } else {
                divLimitListBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder clearDivLimitList() {
            if (divLimitListBuilder_ == null) {
                // Returns to the shared empty list and clears bit 0x4, so the next edit copies
                // again.
                divLimitList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                // A field builder is emptied in place and stays in use.
                divLimitListBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public Builder removeDivLimitList(int index) {
            if (divLimitListBuilder_ == null) {
                // Removal needs an owned list, so a shared list is copied first; an invalid index
                // throws.
                ensureDivLimitListIsMutable();
                divLimitList_.remove(index);
                onChanged();
            } else {
                divLimitListBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public ChatTeamDivLimitConfig.Builder getDivLimitListBuilder(
                int index) {
            // Forces builder mode so the returned builder edits the stored element directly.
            return getDivLimitListFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public ChatTeamDivLimitConfigOrBuilder getDivLimitListOrBuilder(
                int index) {
            if (divLimitListBuilder_ == null) {
                // Without a field builder, the stored message serves as its own read view.
                return divLimitList_.get(index);  } else {
                return divLimitListBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public List<? extends ChatTeamDivLimitConfigOrBuilder>
        getDivLimitListOrBuilderList() {
            if (divLimitListBuilder_ != null) {
                // With a field builder, the views reflect unbuilt edits to element builders.
                return divLimitListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(divLimitList_);
            }
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public ChatTeamDivLimitConfig.Builder addDivLimitListBuilder() {
            // Appends a default-valued element and returns its builder; the element counts at
            // once.
            return getDivLimitListFieldBuilder().addBuilder(
                    ChatTeamDivLimitConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public ChatTeamDivLimitConfig.Builder addDivLimitListBuilder(
                int index) {
            // Inserts a default-valued element at index and returns its builder.
            return getDivLimitListFieldBuilder().addBuilder(
                    index, ChatTeamDivLimitConfig.getDefaultInstance());
        }
        /**
         * <pre>
         *分段要求
         * </pre>
         *
         * <code>repeated .ChatTeamDivLimitConfig divLimitList = 4;</code>
         */
        public List<ChatTeamDivLimitConfig.Builder>
        getDivLimitListBuilderList() {
            // Switches to builder mode and returns one builder per element, in list order.
            return getDivLimitListFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder>
        getDivLimitListFieldBuilder() {
            // Passes the current list and bit 0x4 to the field builder, then nulls divLimitList_
            // so every accessor takes the builder path.
            if (divLimitListBuilder_ == null) {
                divLimitListBuilder_ = new RepeatedFieldBuilderV3<
                        ChatTeamDivLimitConfig, ChatTeamDivLimitConfig.Builder, ChatTeamDivLimitConfigOrBuilder>(
                        divLimitList_,
                        ((bitField0_ & 0x00000004) != 0),
                        getParentForChildren(),
                        isClean());
                divLimitList_ = null;
            }
            return divLimitListBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces all unknown fields held by the builder; buildPartial passes them to the
            // message.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Combines the given unknown fields with those already held; mergeFrom(ChatTeamConfig)
            // relies on this.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:ChatTeamConfig)
    }

    // @@protoc_insertion_point(class_scope:ChatTeamConfig)
    private static final ChatTeamConfig DEFAULT_INSTANCE;
    static {
        // Built with the no-argument constructor, so modeCfg is unset and all three lists are
        // empty. newBuilder, toBuilder and mergeFrom compare against this exact instance by
        // identity.
        DEFAULT_INSTANCE = new ChatTeamConfig();
    }

    public static ChatTeamConfig getDefaultInstance() {
        // Returns the one shared empty instance; getModeCfg-style defaults in other messages point
        // here as well.
        return DEFAULT_INSTANCE;
    }

    private static final Parser<ChatTeamConfig>
            PARSER = new AbstractParser<ChatTeamConfig>() {
        // parsePartialFrom runs the stream constructor, and the AbstractParser base adds the entry
        // points for byte arrays, buffers and streams on top of it.
        @Override
        public ChatTeamConfig parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // A parse failure leaves through the constructor's exception, which carries the partly
            // read message.
            return new ChatTeamConfig(input, extensionRegistry);
        }
    };

    public static Parser<ChatTeamConfig> parser() {
        // Exposed so enclosing messages can read nested ChatTeamConfig values, as this class does
        // with its own nested types.
        return PARSER;
    }

    @Override
    public Parser<ChatTeamConfig> getParserForType() {
        // Same parser instance, reached through a message object instead of the class.
        return PARSER;
    }

    @Override
    public ChatTeamConfig getDefaultInstanceForType() {
        // Same shared empty instance as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

}
