/*
 * Holds a chat text message body: a content string (field 1) and a map from int keys to strings
 * (field 2). It converts that body to and from the protobuf wire format. Parsing runs through the
 * static PARSER, which calls the stream constructor to read tags until input ends. Writing runs
 * through getSerializedSize and writeTo, which skip empty content and emit one length-delimited
 * entry per map pair. A built message is never changed; edits go through the nested Builder, which
 * copies a frozen map before writing and freezes the map it hands over in buildPartial.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Protobuf type {@code IMMsgBodyText}
 */
public final class IMMsgBodyText extends
        GeneratedMessageV3 implements
        IMMsgBodyTextOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message: newBuilder starts from it, and toBuilder and Builder.mergeFrom check
     * for it by identity as the nothing-to-copy case.
     */
    private static final IMMsgBodyText DEFAULT_INSTANCE;
    /**
     * A length-delimited field's tag is (number << 3) | 2. Content (1) therefore arrives as tag 10
     * and each map entry (2) as tag 18 in the parsing constructor.
     */
    public static final int EMOJILOCATION_FIELD_NUMBER = 2;
    public static final int MSGCONTENT_FIELD_NUMBER = 1;
    private static final Parser<IMMsgBodyText> PARSER;

    static {
        DEFAULT_INSTANCE = new IMMsgBodyText();
        PARSER = new AbstractParser<IMMsgBodyText>() {
            @Override
            public IMMsgBodyText parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Every parse goes through the stream constructor; on failure it attaches whatever
                // was read so far to the thrown exception.
                return new IMMsgBodyText(input, extensionRegistry);
            }
        };
    }

    /**
     * -1 means not yet computed and 1 means initialized; isInitialized fills it in on first call.
     */
    private byte memoizedIsInitialized;
    /**
     * Null until a map entry is parsed or a Builder hands one over; all reads go through
     * internalGetEmojiLocation, which substitutes an empty map field.
     */
    private MapField<Integer, String> emojiLocation_;
    /**
     * Holds either a String or a ByteString and is swapped lazily by the two getters; volatile so
     * a swapped value is seen by other threads.
     */
    private volatile Object msgContent_;

    // Use IMMsgBodyText.newBuilder() to construct.
    private IMMsgBodyText(GeneratedMessageV3.Builder<?> builder) {
        // The superclass takes the builder's unknown fields; buildPartial sets the two data fields
        // right after this returns.
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Backs DEFAULT_INSTANCE, newInstance and the stream constructor: content starts empty and the
     * map stays null.
     */
    private IMMsgBodyText() {
        this.memoizedIsInitialized = -1;
        this.msgContent_ = "";
    }

    private IMMsgBodyText(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from defaults, so a stream with no tag 10 leaves content as the empty string.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0 records that the map was created during this parse, so every tag-18 entry after
        // the first lands in the same map.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 10: {
                        // A repeated tag 10 overwrites the earlier value, so the last one wins;
                        // bytes that are not valid UTF-8 make this read throw.
                        this.msgContent_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 18: {
                        if ((mutable_bitField0_ & 1) == 0) {
                            this.emojiLocation_ = MapField
                                    .newMapField(EmojiLocationDefaultEntryHolder
                                            .defaultEntry);
                            mutable_bitField0_ |= 1;
                        }
                        // Each entry is a small nested message holding a key and a value. For a
                        // repeated key the later put replaces the earlier one: entries (3, "a")
                        // then (3, "b") leave 3 mapped to "b".
                        MapEntry<Integer, String> emojiLocation__ =
                                input.readMessage(
                                        EmojiLocationDefaultEntryHolder
                                                .defaultEntry.getParserForType(),
                                        extensionRegistry);
                        emojiLocation_.getMutableMap()
                                .put(emojiLocation__.getKey(),
                                        emojiLocation__.getValue());
                        continue;
                    }
                    default: {
                        // Unrecognized tags are kept in unknownFields so they survive
                        // re-serialization; parseUnknownField returns false on an end-group tag,
                        // which stops the loop.
                        if (!parseUnknownField(
                                input,
                                unknownFields,
                                extensionRegistry,
                                tag)) {
                            done = true;
                        }
                        continue;
                    }
                }

            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom recover the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries its unknown
            // fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static IMMsgBodyText getDefaultInstance() {
        return IMMsgBodyText.DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return Im.internal_static_IMMsgBodyText_descriptor;
    }

    private MapField<Integer, String>
    internalGetEmojiLocation() {
        // Callers never see null: a message with no map reads as an empty map field.
        if (this.emojiLocation_ == null) {
            return MapField.emptyMapField(
                    EmojiLocationDefaultEntryHolder.defaultEntry);
        }
        return this.emojiLocation_;
    }

    public static Builder newBuilder() {
        // On DEFAULT_INSTANCE, toBuilder returns a fresh empty Builder without merging anything.
        return IMMsgBodyText.DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(IMMsgBodyText prototype) {
        // Merging copies the prototype's non-empty content, its map entries and its unknown
        // fields.
        return IMMsgBodyText.DEFAULT_INSTANCE.toBuilder().mergeFrom(
                prototype);
    }

    public static IMMsgBodyText parseDelimitedFrom(InputStream input)
            throws IOException {
        // Expects a varint length prefix before the message, so several messages can be read in a
        // row from one stream; returns null if the stream ends before the first byte.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static IMMsgBodyText parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyText parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException on
        // malformed or truncated input.
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyText parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyText parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyText parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyText parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyText parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyText parseFrom(InputStream input)
            throws IOException {
        // The InputStream and CodedInputStream overloads let a plain stream failure surface as its
        // own IOException rather than a protocol error.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyText parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyText parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyText parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<IMMsgBodyText> parser() {
        return PARSER;
    }

    @Override
    public boolean containsEmojiLocation(int key) {
        return this.internalGetEmojiLocation().getMap().containsKey(key);
    }

    /**
     * Compares the decoded content strings, the map contents and the unknown fields; objects of
     * any other type fall back to the superclass comparison.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IMMsgBodyText)) {
            return super.equals(obj);
        }
        IMMsgBodyText other = (IMMsgBodyText) obj;

        if (!getMsgContent().equals(other.getMsgContent())) {
            return false;
        }
        if (!this.internalGetEmojiLocation().equals(
                other.internalGetEmojiLocation())) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    @Deprecated
    public Map<Integer, String> getEmojiLocation() {
        // Deprecated alias that returns the same view as getEmojiLocationMap.
        return getEmojiLocationMap();
    }

    @Override
    public int getEmojiLocationCount() {
        return internalGetEmojiLocation().getMap().size();
    }

    @Override
    public Map<Integer, String> getEmojiLocationMap() {
        return internalGetEmojiLocation().getMap();
    }

    @Override
    public String getEmojiLocationOrDefault(
            int key,
            String defaultValue) {
        Map<Integer, String> map =
                internalGetEmojiLocation().getMap();
        // Checks containsKey first, so a missing key returns defaultValue even when defaultValue
        // is null.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public String getEmojiLocationOrThrow(int key) {
        Map<Integer, String> map =
                internalGetEmojiLocation().getMap();
        // A missing key throws IllegalArgumentException with no message.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    @Override
    public String getMsgContent() {
        // Reads the field once into a local so the type check and the cast see the same object
        // even if another thread swaps it.
        Object ref = msgContent_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes once and caches the String, so later calls skip decoding.
            String s = bs.toStringUtf8();
            msgContent_ = s;
            return s;
        }
    }

    @Override
    public ByteString getMsgContentBytes() {
        Object ref = msgContent_;
        if (ref instanceof String) {
            // Encodes once and caches the bytes; the field keeps the ByteString until
            // getMsgContent swaps it back.
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            msgContent_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public IMMsgBodyText getDefaultInstanceForType() {
        return IMMsgBodyText.DEFAULT_INSTANCE;
    }

    public Parser<IMMsgBodyText> getParserForType() {
        return PARSER;
    }

    public int getSerializedSize() {
        // -1 means not computed. The cached size stays valid because a built message never
        // changes.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Empty content costs zero bytes because it is not written at all.
        if (!isStringEmpty(msgContent_)) {
            size += computeStringSize(1, msgContent_);
        }
        for (Map.Entry<Integer, String> entry : internalGetEmojiLocation()
                .getMap().entrySet()) {
            // Builds a throwaway entry message for each pair just to measure it.
            // computeMessageSize adds the tag and the length prefix. For key 3 and value "a", the
            // entry body is 5 bytes (1 + 1 for the key, 1 + 1 + 1 for the value), so the pair
            // costs 1 + 1 + 5 = 7 bytes.
            MapEntry<Integer, String> emojiLocation__ =
                    EmojiLocationDefaultEntryHolder.defaultEntry
                            .newBuilderForType()
                            .setKey(entry.getKey())
                            .setValue(entry.getValue())
                            .build();
            size += CodedOutputStream.computeMessageSize(2, emojiLocation__);
        }
        // Unknown fields are counted because writeTo writes them back out.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public int hashCode() {
        // 0 means not computed, so a hash that really is 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, each field number and each field value with separate multipliers;
        // the map contributes only when it has entries.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + MSGCONTENT_FIELD_NUMBER;
        hash = (53 * hash) + getMsgContent().hashCode();
        if (!internalGetEmojiLocation().getMap().isEmpty()) {
            hash = (37 * hash) + EMOJILOCATION_FIELD_NUMBER;
            hash = (53 * hash) + internalGetEmojiLocation().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and Builder on first use.
        return Im.internal_static_IMMsgBodyText_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        IMMsgBodyText.class,
                        Builder.class);
    }

    protected MapField internalGetMapField(
            int number) {
        // Reflection asks for map fields by number; only 2 is a map here, and any other number
        // throws.
        switch (number) {
            case 2:
                return internalGetEmojiLocation();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required fields, so the first call records 1 and returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        // The default instance needs no copying; any other message is merged into a new Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    protected IMMsgBodyText.Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is a field of another builder, so changes can be reported to the
        // parent.
        return new Builder(parent);
    }

    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new IMMsgBodyText();
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Empty content is skipped here just as in getSerializedSize; the two must agree, since
        // the computed size becomes the length prefix when this message is nested.
        if (!isStringEmpty(msgContent_)) {
            writeString(output, 1, msgContent_);
        }
        // Writes each map pair as its own field-2 entry, matching the per-pair sizes added in
        // getSerializedSize.
        serializeIntegerMapTo(output,
                internalGetEmojiLocation(),
                EmojiLocationDefaultEntryHolder.defaultEntry,
                2);
        unknownFields.writeTo(output);
    }

    /**
     * The entry prototype lives in a holder class, so it is created only when the map is first
     * used. Its defaults are key 0 and value "".
     */
    private static final class EmojiLocationDefaultEntryHolder {
        static final MapEntry<Integer, String> defaultEntry =
                MapEntry.newDefaultInstance(
                        Im.internal_static_IMMsgBodyText_EmojiLocationEntry_descriptor,
                        WireFormat.FieldType.INT32,
                        0,
                        WireFormat.FieldType.STRING,
                        "");
    }

    /**
     * Protobuf type {@code IMMsgBodyText}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            IMMsgBodyTextOrBuilder {
        private int bitField0_;
        /**
         * Null until first written. After buildPartial it is frozen and shared with the built
         * message.
         */
        private MapField<Integer, String>
                emojiLocation_;
        /**
         * Holds a String or a ByteString, converted lazily by the getters just as in the message.
         */
        private Object msgContent_ = "";

        // Construct using IMMsgBodyText.newBuilder()
        private Builder() {
            super();
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Im.internal_static_IMMsgBodyText_descriptor;
        }

        private MapField<Integer, String>
        internalGetEmojiLocation() {
            // Reading never allocates: an absent map reads as an empty map field.
            if (this.emojiLocation_ == null) {
                return MapField.emptyMapField(
                        EmojiLocationDefaultEntryHolder.defaultEntry);
            }
            return this.emojiLocation_;
        }

        private MapField<Integer, String>
        internalGetMutableEmojiLocation() {
            // Every write path comes through here, so onChanged marks the builder dirty and
            // notifies any parent before the map is touched.
            onChanged();
            if (this.emojiLocation_ == null) {
                this.emojiLocation_ = MapField.newMapField(
                        EmojiLocationDefaultEntryHolder.defaultEntry);
            }
            // A map frozen by buildPartial still belongs to the built message, so it is copied
            // before mutation. Without the copy, later builder edits would change that message.
            if (!this.emojiLocation_.isMutable()) {
                this.emojiLocation_ = this.emojiLocation_.copy();
            }
            return this.emojiLocation_;
        }

        private void maybeForceBuilderInitialization() {
            if (IMMsgBodyText.alwaysUseFieldBuilders) {
            }
        }

        public Builder clear() {
            super.clear();
            this.msgContent_ = "";

            // Unlike clearEmojiLocation, this empties the map through the field itself; both leave
            // an allocated, empty map.
            internalGetMutableEmojiLocation().clear();
            return this;
        }

        public Builder clearEmojiLocation() {
            internalGetMutableEmojiLocation().getMutableMap().clear();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        public Builder clearMsgContent() {

            // Resets to the default instance's content, which is the empty string.
            msgContent_ = getDefaultInstance().getMsgContent();
            onChanged();
            return this;
        }

        @Override
        public boolean containsEmojiLocation(int key) {
            return internalGetEmojiLocation().getMap().containsKey(key);
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return Im.internal_static_IMMsgBodyText_descriptor;
        }

        @Override
        public IMMsgBodyText getDefaultInstanceForType() {
            return IMMsgBodyText.getDefaultInstance();
        }

        @Override
        public IMMsgBodyText build() {
            // isInitialized always returns true for this message, so build returns the same result
            // as buildPartial.
            IMMsgBodyText result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public IMMsgBodyText buildPartial() {
            // The result shares the builder's content object and map field. Freezing the map
            // forces the next builder write to copy it. A builder that never wrote the map hands
            // over an empty map field.
            IMMsgBodyText result = new IMMsgBodyText(this);
            result.msgContent_ = msgContent_;
            result.emojiLocation_ = internalGetEmojiLocation();
            result.emojiLocation_.makeImmutable();
            onBuilt();
            return result;
        }

        /**
         * These overrides only narrow the return type to Builder; the behaviour is the
         * superclass's.
         */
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
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        @Deprecated
        public Map<Integer, String> getEmojiLocation() {
            return getEmojiLocationMap();
        }

        @Override
        public int getEmojiLocationCount() {
            return internalGetEmojiLocation().getMap().size();
        }

        @Override
        public Map<Integer, String> getEmojiLocationMap() {
            return internalGetEmojiLocation().getMap();
        }

        @Override
        public String getEmojiLocationOrDefault(
                int key,
                String defaultValue) {
            Map<Integer, String> map =
                    internalGetEmojiLocation().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getEmojiLocationOrThrow(int key) {
            Map<Integer, String> map =
                    internalGetEmojiLocation().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public String getMsgContent() {
            Object ref = msgContent_;
            // Same lazy swap as the message: the decoded String is cached in the builder.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                msgContent_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getMsgContentBytes() {
            Object ref = msgContent_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                msgContent_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Deprecated
        public Map<Integer, String>
        getMutableEmojiLocation() {
            // Changes made through the returned map go straight into the builder's own map.
            return internalGetMutableEmojiLocation().getMutableMap();
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Im.internal_static_IMMsgBodyText_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            IMMsgBodyText.class,
                            IMMsgBodyText.Builder.class);
        }

        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 2:
                    return internalGetEmojiLocation();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * The reflective write path, routed through the copy-before-mutate accessor.
         */
        protected MapField internalGetMutableMapField(
                int number) {
            switch (number) {
                case 2:
                    return internalGetMutableEmojiLocation();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(IMMsgBodyText other) {
            // Merging the default instance would change nothing, so it returns at once.
            if (other == IMMsgBodyText.getDefaultInstance()) {
                return this;
            }
            // Empty content in the other message leaves this builder's content unchanged. The raw
            // String or ByteString is copied without conversion.
            if (!other.getMsgContent().isEmpty()) {
                msgContent_ = other.msgContent_;
                onChanged();
            }
            // Map entries are merged with the other message's values winning on shared keys. For
            // example, {1:"a"} merged with {1:"b", 2:"c"} gives {1:"b", 2:"c"}.
            internalGetMutableEmojiLocation()
                    .mergeFrom(other.internalGetEmojiLocation());
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(Message other) {
            if (other instanceof IMMsgBodyText) {
                return mergeFrom((IMMsgBodyText) other);
            } else {
                // Any other message type goes through the superclass's field-by-field merge.
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            IMMsgBodyText parsedMessage = null;
            try {
                // Parses into a temporary message and then merges it. On failure, the finally
                // block still merges the fields read before the error, and the exception is
                // rethrown as the underlying IOException when there is one.
                parsedMessage =
                        IMMsgBodyText.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage =
                        (IMMsgBodyText) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder putAllEmojiLocation(
                Map<Integer, String> values) {
            // Copies every pair in; keys already present are overwritten.
            internalGetMutableEmojiLocation().getMutableMap().putAll(values);
            return this;
        }

        public Builder putEmojiLocation(
                int key,
                String value) {
            // A null value is rejected before the map is touched; int keys cannot be null.
            if (value == null) {
                throw new NullPointerException("map value");
            }

            internalGetMutableEmojiLocation()
                    .getMutableMap().put(key, value);
            return this;
        }

        public Builder removeEmojiLocation(int key) {

            // Removing an absent key changes nothing in the map, but it still allocates the map
            // and marks the builder changed.
            internalGetMutableEmojiLocation().getMutableMap().remove(key);
            return this;
        }

        public Builder setMsgContent(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msgContent_ = value;
            onChanged();
            return this;
        }

        public Builder setMsgContentBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException if the bytes are not valid UTF-8, so the content
            // getters can always decode it.
            checkByteStringIsUtf8(value);

            msgContent_ = value;
            onChanged();
            return this;
        }
    }
}
