/*
 * Holds one protobuf message with an int32 id (field 1) and three UTF-8 strings, name (2), url (3)
 * and imCardUrl (4), plus any unknown fields read from the wire. Bytes come in through the static
 * parseFrom overloads, and all of them go through PARSER into the stream constructor. The Builder
 * collects values through setters or mergeFrom, and buildPartial copies them into a new message.
 * Each string slot holds either a String or a ByteString and is swapped to whichever form is asked
 * for, so getters on a shared message write to these fields. writeTo and getSerializedSize skip
 * fields that hold 0 or an empty string, so a message with only defaults writes just its unknown
 * fields.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ChatTeamMapConfig extends GeneratedMessageV3
        implements ChatTeamMapConfigOrBuilder {
    /**
     * Wire field numbers; shifted left by three and combined with the wire type, they give the
     * tags in the parse switch, e.g. id is 1<<3|0 = 8 and name is 2<<3|2 = 18.
     */
    public static final int ID_FIELD_NUMBER = 1;
    public static final int IMCARDURL_FIELD_NUMBER = 4;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 3;
    /**
     * Shared message with id 0 and all strings empty; newBuilder starts from it, and toBuilder and
     * Builder.mergeFrom test identity against it to skip copying.
     */
    private static final ChatTeamMapConfig DEFAULT_INSTANCE = new ChatTeamMapConfig();
    private static final long serialVersionUID = 0;
    /**
     * The one parser behind every static parse method and getParserForType; it only runs the
     * stream constructor, so a failure carries the partly filled message.
     */
    private static final Parser<ChatTeamMapConfig> PARSER = new AbstractParser<ChatTeamMapConfig>() {
        @Override
        public ChatTeamMapConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ChatTeamMapConfig(input, extensionRegistry);
        }
    };
    /**
     * Caches the isInitialized answer: -1 not yet computed, 1 true, 0 false; with no required
     * fields it only ever becomes 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Each string slot holds a String or a ByteString, and the getters replace it with the other
     * form on demand; volatile makes that swap visible to other threads.
     */
    private volatile Object name_;
    private volatile Object url_;
    private volatile Object imCardUrl_;
    private int id_;

    /**
     * Used by Builder.buildPartial, which fills the fields directly after this call.
     */
    private ChatTeamMapConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts every string as empty rather than null, so DEFAULT_INSTANCE and newInstance report
     * default values.
     */
    private ChatTeamMapConfig() {
        name_ = "";
        url_ = "";
        imCardUrl_ = "";
    }

    /**
     * Reads tags until end of input (tag 0), or until parseUnknownField returns false on an
     * end-group tag. Unmatched tags, including a known field number with an unexpected wire type,
     * go into unknownFields. A repeated tag overwrites the earlier value, so the last one wins.
     */
    private ChatTeamMapConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is refused before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        id_ = input.readInt32();
                        break;
                    }
                    case 18: {
                        // Invalid UTF-8 throws InvalidProtocolBufferException here instead of
                        // being stored.
                        name_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 26: {
                        url_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 34: {
                        imCardUrl_ = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message, so Builder.mergeFrom can still merge what was
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even an unfinished message has its unknown
            // fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static ChatTeamMapConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_ChatTeamMapConfig_descriptor;
    }

    /**
     * toBuilder on the default instance gives a fresh empty Builder.
     */
    public static ChatTeamMapConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges prototype, so only its non-default fields and its unknown fields are
     * copied.
     */
    public static ChatTeamMapConfig.Builder newBuilder(ChatTeamMapConfig prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other in one stream.
     */
    public static ChatTeamMapConfig parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ChatTeamMapConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatTeamMapConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamMapConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream errors surface as plain IOException rather than wrapped in
     * InvalidProtocolBufferException.
     */
    public static ChatTeamMapConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatTeamMapConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatTeamMapConfig parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ChatTeamMapConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChatTeamMapConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamMapConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ChatTeamMapConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ChatTeamMapConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Parser<ChatTeamMapConfig> parser() {
        return PARSER;
    }

    /**
     * Compares id, the three strings and then unknown fields; any other type falls back to the
     * superclass comparison. Strings compare by decoded text, so a message holding a ByteString
     * equals one holding the same text as a String.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatTeamMapConfig)) {
            return super.equals(obj);
        }
        ChatTeamMapConfig other = (ChatTeamMapConfig) obj;

        if (getId()
                != other.getId())
            return false;
        if (!getName()
                .equals(other.getName()))
            return false;
        if (!getUrl()
                .equals(other.getUrl()))
            return false;
        if (!getImCardUrl()
                .equals(other.getImCardUrl()))
            return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public ChatTeamMapConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getId() {
        return id_;
    }

    /**
     * If the slot holds bytes from parsing, this decodes them once and stores the String, so later
     * calls skip decoding.
     */
    @Override
    public String getImCardUrl() {
        Object ref = imCardUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            imCardUrl_ = s;
            return s;
        }
    }

    /**
     * The reverse swap: encodes the String to UTF-8 once and keeps the ByteString in the slot.
     */
    public ByteString getImCardUrlBytes() {
        Object ref = imCardUrl_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            imCardUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same decode-once-and-keep scheme as getImCardUrl, applied to name_.
     */
    public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }

    /**
     * Encodes name_ once and keeps the bytes in the slot, as getImCardUrlBytes does.
     */
    public ByteString getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public Parser<ChatTeamMapConfig> getParserForType() {
        return PARSER;
    }

    /**
     * Computed once and kept in memoizedSize, where -1 means not yet computed; caching holds
     * because the field values do not change after construction. Each present field adds its tag
     * plus payload, e.g. id 5 costs 1 tag byte and 1 varint byte = 2, while a negative id costs 1
     * + 10 = 11 because int32 is sign-extended to ten bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (id_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, id_);
        }
        // isStringEmpty accepts both slot forms, so sizing forces no conversion.
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            size += GeneratedMessageV3.computeStringSize(2, name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(url_)) {
            size += GeneratedMessageV3.computeStringSize(3, url_);
        }
        if (!GeneratedMessageV3.isStringEmpty(imCardUrl_)) {
            size += GeneratedMessageV3.computeStringSize(4, imCardUrl_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Same decode-once-and-keep scheme as getImCardUrl, applied to url_.
     */
    public String getUrl() {
        Object ref = url_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            url_ = s;
            return s;
        }
    }

    /**
     * Encodes url_ once and keeps the bytes in the slot.
     */
    public ByteString getUrlBytes() {
        Object ref = url_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed, so a hash that truly came out 0
     * would be recomputed on every call. Mixes in the descriptor, each field number with its
     * value, and the unknown fields, which are the same things equals compares, so equal messages
     * hash alike.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + getId();
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + URL_FIELD_NUMBER;
        hash = (53 * hash) + getUrl().hashCode();
        hash = (37 * hash) + IMCARDURL_FIELD_NUMBER;
        hash = (53 * hash) + getImCardUrl().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Binds reflective field access to this class and its Builder; the table sets itself up on
     * first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_ChatTeamMapConfig_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ChatTeamMapConfig.class, ChatTeamMapConfig.Builder.class);
    }

    /**
     * With no required fields, the first call records 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public ChatTeamMapConfig.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The Builder is attached to a parent, so its change notices reach that parent.
     */
    @Override
    protected ChatTeamMapConfig.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        return new ChatTeamMapConfig.Builder(parent);
    }

    @Override
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ChatTeamMapConfig();
    }

    /**
     * The default instance gets an empty Builder directly; any other message is copied in through
     * mergeFrom, which skips default values.
     */
    @Override
    public ChatTeamMapConfig.Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new ChatTeamMapConfig.Builder() : new ChatTeamMapConfig.Builder().mergeFrom(this);
    }

    /**
     * Writes fields in number order 1 to 4 and then the unknown fields, leaving out zero and empty
     * values. It must count the same fields as getSerializedSize, or the byte lengths would
     * disagree.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (id_ != 0) {
            output.writeInt32(1, id_);
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            GeneratedMessageV3.writeString(output, 2, name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(url_)) {
            GeneratedMessageV3.writeString(output, 3, url_);
        }
        if (!GeneratedMessageV3.isStringEmpty(imCardUrl_)) {
            GeneratedMessageV3.writeString(output, 4, imCardUrl_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Mutable counterpart of the message, with the same four values in the same
     * String-or-ByteString slots; build and buildPartial turn it into a message. Each setter calls
     * onChanged, so a parent builder, if there is one, is told of the change.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<ChatTeamMapConfig.Builder>
            implements ChatTeamMapConfigOrBuilder {
        private int id_;
        private Object name_ = "";
        private Object url_ = "";
        private Object imCardUrl_ = "";

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Im.internal_static_ChatTeamMapConfig_descriptor;
        }

        /**
         * The flag check has an empty body because this message has no nested message fields that
         * would need field builders.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public ChatTeamMapConfig.Builder addRepeatedField(
                Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Every message reports isInitialized as true, so this check never throws and build gives
         * the same result as buildPartial.
         */
        @Override
        public ChatTeamMapConfig build() {
            ChatTeamMapConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ChatTeamMapConfig buildPartial() {
            // Copies the slot objects as they are, String or ByteString; both forms are immutable,
            // so builder and message can share them, and the builder stays usable afterwards.
            ChatTeamMapConfig result = new ChatTeamMapConfig(this);
            result.id_ = id_;
            result.name_ = name_;
            result.url_ = url_;
            result.imCardUrl_ = imCardUrl_;
            onBuilt();
            return result;
        }

        /**
         * Resets each value to its default; super.clear resets the unknown fields.
         */
        @Override
        public ChatTeamMapConfig.Builder clear() {
            super.clear();
            id_ = 0;

            name_ = "";

            url_ = "";

            imCardUrl_ = "";

            return this;
        }

        @Override
        public ChatTeamMapConfig.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        /**
         * 0 is the default, so a cleared id is left out when writing.
         */
        public ChatTeamMapConfig.Builder clearId() {

            id_ = 0;
            onChanged();
            return this;
        }

        /**
         * Takes the value from the default instance, which is the empty string.
         */
        public ChatTeamMapConfig.Builder clearImCardUrl() {

            imCardUrl_ = getDefaultInstance().getImCardUrl();
            onChanged();
            return this;
        }

        public ChatTeamMapConfig.Builder clearName() {

            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }

        @Override
        public ChatTeamMapConfig.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public ChatTeamMapConfig.Builder clearUrl() {

            url_ = getDefaultInstance().getUrl();
            onChanged();
            return this;
        }

        @Override
        public ChatTeamMapConfig.Builder clone() {
            return super.clone();
        }

        @Override
        public ChatTeamMapConfig getDefaultInstanceForType() {
            return ChatTeamMapConfig.getDefaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_ChatTeamMapConfig_descriptor;
        }

        @Override
        public int getId() {
            return id_;
        }

        /**
         * Same decode-once-and-keep scheme as the message getter, applied to the builder's own
         * slot.
         */
        public String getImCardUrl() {
            Object ref = imCardUrl_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                imCardUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * Encodes the builder's String once and keeps the ByteString in the slot.
         */
        public ByteString getImCardUrlBytes() {
            Object ref = imCardUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                imCardUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Decodes name_ once if it holds bytes and keeps the String.
         */
        public String getName() {
            Object ref = name_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getUrl() {
            Object ref = url_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                url_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                url_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_ChatTeamMapConfig_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChatTeamMapConfig.class, ChatTeamMapConfig.Builder.class);
        }

        /**
         * No fields are required, so a builder is always complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message and merges it. On a parse error, the finally block merges the
         * partial message before the exception is rethrown, so fields read before the error stay
         * in the builder. unwrapIOException rethrows a wrapped stream error as the IOException it
         * came from.
         */
        @Override
        public ChatTeamMapConfig.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ChatTeamMapConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ChatTeamMapConfig) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * A ChatTeamMapConfig takes the field-by-field merge below; any other Message goes through
         * the superclass reflective merge.
         */
        @Override
        public ChatTeamMapConfig.Builder mergeFrom(Message other) {
            if (other instanceof ChatTeamMapConfig) {
                return mergeFrom((ChatTeamMapConfig) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Fields in other that hold default values are skipped, so a merge cannot reset a set
         * field to 0 or empty; e.g. merging {id 0, name "b"} into {id 7, name "a"} gives {id 7,
         * name "b"}.
         */
        public ChatTeamMapConfig.Builder mergeFrom(ChatTeamMapConfig other) {
            // Merging the shared default instance would change nothing, so this returns at once.
            if (other == ChatTeamMapConfig.getDefaultInstance()) return this;
            if (other.getId() != 0) {
                setId(other.getId());
            }
            if (!other.getName().isEmpty()) {
                name_ = other.name_;
                onChanged();
            }
            if (!other.getUrl().isEmpty()) {
                url_ = other.url_;
                onChanged();
            }
            if (!other.getImCardUrl().isEmpty()) {
                imCardUrl_ = other.imCardUrl_;
                onChanged();
            }
            // Unknown fields from other are added to the builder's own rather than replacing them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final ChatTeamMapConfig.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Any int is accepted; 0 counts as unset and is left out when writing.
         */
        public ChatTeamMapConfig.Builder setId(int value) {

            id_ = value;
            onChanged();
            return this;
        }

        /**
         * Null is refused; an empty string is accepted and makes the field count as unset when
         * writing.
         */
        public ChatTeamMapConfig.Builder setImCardUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            imCardUrl_ = value;
            onChanged();
            return this;
        }

        public ChatTeamMapConfig.Builder setImCardUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8, so the stored
            // value can always be decoded by getImCardUrl.
            AbstractMessageLite.checkByteStringIsUtf8(value);

            imCardUrl_ = value;
            onChanged();
            return this;
        }

        public ChatTeamMapConfig.Builder setName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            name_ = value;
            onChanged();
            return this;
        }

        public ChatTeamMapConfig.Builder setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The same UTF-8 check as setImCardUrlBytes, applied before storing the name.
            AbstractMessageLite.checkByteStringIsUtf8(value);

            name_ = value;
            onChanged();
            return this;
        }

        @Override
        public ChatTeamMapConfig.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public ChatTeamMapConfig.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public ChatTeamMapConfig.Builder setUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            url_ = value;
            onChanged();
            return this;
        }

        public ChatTeamMapConfig.Builder setUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The same UTF-8 check, applied before storing the url.
            AbstractMessageLite.checkByteStringIsUtf8(value);

            url_ = value;
            onChanged();
            return this;
        }

        @Override
        public final ChatTeamMapConfig.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }
    }
}
