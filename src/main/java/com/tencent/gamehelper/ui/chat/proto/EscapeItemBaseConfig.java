/*
 * Holds one record of seven scalar fields (two 64-bit integers, one 32-bit integer and four UTF-8
 * strings) as an immutable protocol buffer message, with a mutable Builder for assembling or
 * changing one. Bytes are decoded by the static PARSER, which calls the private stream
 * constructor; that constructor fills fields tag by tag and keeps unrecognised fields in
 * unknownFields so they are written back out. writeTo and getSerializedSize walk the fields in
 * field-number order and skip zero or empty values, and the two must agree so that sizes match the
 * bytes written. Each string field holds either a String or a ByteString and is converted on first
 * access in the other form.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EscapeItemBaseConfig extends GeneratedMessageV3 implements EscapeItemBaseConfigOrBuilder
{
    private static final long serialVersionUID = 0L;
    public static final int ICON_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the getters convert between the two and store the
     * result here, and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object icon_;
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;
    public static final int NAME_FIELD_NUMBER = 4;
    private volatile Object name_;
    public static final int DESC_FIELD_NUMBER = 5;
    private volatile Object desc_;
    public static final int CATEGORY1_FIELD_NUMBER = 6;
    private long category1_;
    public static final int SMALLICON_FIELD_NUMBER = 7;
    private volatile Object smallIcon_;
    /**
     * The fields are not declared in numeric order; encoding uses the field numbers, so
     * declaration order has no effect on the bytes produced.
     */
    public static final int QUALITY_FIELD_NUMBER = 3;
    private int quality_;
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not; both constructors start it at
     * -1.
     */
    private byte memoizedIsInitialized;
    private static final EscapeItemBaseConfig DEFAULT_INSTANCE;
    private static final Parser<EscapeItemBaseConfig> PARSER;
    
    /**
     * Used by buildPartial; it leaves the string fields null, so buildPartial must assign every
     * field right afterwards.
     */
    private EscapeItemBaseConfig(final GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
    
    /**
     * Sets the four strings to empty so that getters never see null; the default instance and the
     * parse constructor both start here.
     */
    private EscapeItemBaseConfig() {
        this.memoizedIsInitialized = -1;
        this.icon_ = "";
        this.name_ = "";
        this.desc_ = "";
        this.smallIcon_ = "";
    }
    
    /**
     * Returns a new message with every field at its default value.
     */
    protected Object newInstance(final UnusedPrivateParameter unused) {
        return new EscapeItemBaseConfig();
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    private EscapeItemBaseConfig(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry throws a NullPointerException before any bytes are read.
        if (extensionRegistry == null) {
            throw null;
        }
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and the wire type as (number << 3) | type; for
                // example 18 is field 2 (icon) with type 2, a length-delimited string, and 24 is
                // field 3 (quality) with type 0, a varint.
                final int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 8: {
                        // If a field appears more than once, the later value overwrites the
                        // earlier one.
                        this.id_ = input.readInt64();
                        continue;
                    }
                    case 18: {
                        // readStringRequireUtf8 fails with InvalidProtocolBufferException on
                        // malformed UTF-8, so a parsed message never holds invalid text.
                        this.icon_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 24: {
                        this.quality_ = input.readInt32();
                        continue;
                    }
                    case 34: {
                        this.name_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 42: {
                        this.desc_ = input.readStringRequireUtf8();
                        continue;
                    }
                    case 48: {
                        this.category1_ = input.readInt64();
                        continue;
                    }
                    case 58: {
                        this.smallIcon_ = input.readStringRequireUtf8();
                        continue;
                    }
                    default: {
                        // Unrecognised tags are kept in unknownFields; a false return, such as for
                        // an end-group tag, stops parsing.
                        if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        continue;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that callers such as Builder.mergeFrom can
            // still merge what was read.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e2) {
            // Plain IO failures are wrapped so that this constructor throws only
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure alike, so an unfinished message still carries the
            // unknown fields collected before the error.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    
    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_EscapeItemBaseConfig_descriptor;
    }
    
    /**
     * Supplies the reflection table that the base class uses for descriptor-based calls such as
     * setField, linking it to this class and its Builder.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_EscapeItemBaseConfig_fieldAccessorTable.ensureFieldAccessorsInitialized(EscapeItemBaseConfig.class, Builder.class);
    }
    
    public long getId() {
        return this.id_;
    }
    
    /**
     * Returns the icon as text; if the field still holds the raw ByteString from parsing, it is
     * decoded once and the String replaces it, so later calls skip the decode.
     */
    public String getIcon() {
        final Object ref = this.icon_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.icon_ = s;
        return s;
    }
    
    /**
     * Works the other way from getIcon: it encodes a String to UTF-8 once and stores the
     * ByteString, so calls that alternate between the two getters convert again each time.
     */
    public ByteString getIconBytes() {
        final Object ref = this.icon_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.icon_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    public int getQuality() {
        return this.quality_;
    }
    
    /**
     * Same decode-and-store scheme as getIcon, applied to field 4.
     */
    public String getName() {
        final Object ref = this.name_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.name_ = s;
        return s;
    }
    
    public ByteString getNameBytes() {
        final Object ref = this.name_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.name_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * Same decode-and-store scheme as getIcon, applied to field 5.
     */
    public String getDesc() {
        final Object ref = this.desc_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.desc_ = s;
        return s;
    }
    
    public ByteString getDescBytes() {
        final Object ref = this.desc_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.desc_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    public long getCategory1() {
        return this.category1_;
    }
    
    /**
     * Same decode-and-store scheme as getIcon, applied to field 7.
     */
    public String getSmallIcon() {
        final Object ref = this.smallIcon_;
        if (ref instanceof String) {
            return (String)ref;
        }
        final ByteString bs = (ByteString)ref;
        final String s = bs.toStringUtf8();
        this.smallIcon_ = s;
        return s;
    }
    
    public ByteString getSmallIconBytes() {
        final Object ref = this.smallIcon_;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String)ref);
            this.smallIcon_ = b;
            return b;
        }
        return (ByteString)ref;
    }
    
    /**
     * No field is required, so after the first call the cache holds 1 and every call returns true;
     * nothing in this class stores 0.
     */
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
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
     * Writes fields in ascending number order and skips any that equal their default (0 or empty),
     * so a message with all defaults and no unknown fields writes zero bytes.
     */
    public void writeTo(final CodedOutputStream output) throws IOException {
        if (this.id_ != 0L) {
            output.writeInt64(1, this.id_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.icon_)) {
            GeneratedMessageV3.writeString(output, 2, this.icon_);
        }
        if (this.quality_ != 0) {
            output.writeInt32(3, this.quality_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
            GeneratedMessageV3.writeString(output, 4, this.name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.desc_)) {
            GeneratedMessageV3.writeString(output, 5, this.desc_);
        }
        if (this.category1_ != 0L) {
            output.writeInt64(6, this.category1_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.smallIcon_)) {
            GeneratedMessageV3.writeString(output, 7, this.smallIcon_);
        }
        // Unknown fields kept from parsing are written last, so they survive a parse-and-write
        // round trip.
        this.unknownFields.writeTo(output);
    }
    
    /**
     * Must count exactly what writeTo emits. For example, id_ = 5 alone gives 2 bytes (one tag
     * byte and one varint byte), while id_ = -1 gives 11, because negative int64 values take ten
     * varint bytes.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        // memoizedSize is -1 until the first call; the cached value stays correct because the
        // fields do not change after construction.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.id_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, this.id_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.icon_)) {
            size += GeneratedMessageV3.computeStringSize(2, this.icon_);
        }
        if (this.quality_ != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.quality_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.name_)) {
            size += GeneratedMessageV3.computeStringSize(4, this.name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.desc_)) {
            size += GeneratedMessageV3.computeStringSize(5, this.desc_);
        }
        if (this.category1_ != 0L) {
            size += CodedOutputStream.computeInt64Size(6, this.category1_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.smallIcon_)) {
            size += GeneratedMessageV3.computeStringSize(7, this.smallIcon_);
        }
        size += this.unknownFields.getSerializedSize();
        return this.memoizedSize = size;
    }
    
    /**
     * Compares all seven fields through the getters, which may convert and store the other string
     * form as a side effect, and then the unknown fields; an object of another type goes to the
     * base class comparison.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EscapeItemBaseConfig)) {
            return super.equals(obj);
        }
        final EscapeItemBaseConfig other = (EscapeItemBaseConfig)obj;
        return this.getId() == other.getId() && this.getIcon().equals(other.getIcon()) && this.getQuality() == other.getQuality() && this.getName().equals(other.getName()) && this.getDesc().equals(other.getDesc()) && this.getCategory1() == other.getCategory1() && this.getSmallIcon().equals(other.getSmallIcon()) && this.unknownFields.equals(other.unknownFields);
    }
    
    public int hashCode() {
        // memoizedHashCode uses 0 to mean not computed, so a hash that happens to equal 0 is
        // recalculated on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 41;
        // Each field adds its number times 37 and then its value times 53, so equal values in
        // different fields move the hash differently; the descriptor hash ties the result to this
        // message type.
        hash = 19 * hash + getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(this.getId());
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getIcon().hashCode();
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getQuality();
        hash = 37 * hash + 4;
        hash = 53 * hash + this.getName().hashCode();
        hash = 37 * hash + 5;
        hash = 53 * hash + this.getDesc().hashCode();
        hash = 37 * hash + 6;
        hash = 53 * hash + Internal.hashLong(this.getCategory1());
        hash = 37 * hash + 7;
        hash = 53 * hash + this.getSmallIcon().hashCode();
        hash = 29 * hash + this.unknownFields.hashCode();
        return this.memoizedHashCode = hash;
    }
    
    /**
     * Each parseFrom overload delegates to PARSER; those taking a byte array, ByteString or
     * ByteBuffer throw InvalidProtocolBufferException, and those taking a stream may also throw
     * plain IOException.
     */
    public static EscapeItemBaseConfig parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data);
    }
    
    public static EscapeItemBaseConfig parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static EscapeItemBaseConfig parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data);
    }
    
    public static EscapeItemBaseConfig parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static EscapeItemBaseConfig parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data);
    }
    
    public static EscapeItemBaseConfig parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return EscapeItemBaseConfig.PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static EscapeItemBaseConfig parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(EscapeItemBaseConfig.PARSER, input);
    }
    
    public static EscapeItemBaseConfig parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(EscapeItemBaseConfig.PARSER, input, extensionRegistry);
    }
    
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static EscapeItemBaseConfig parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(EscapeItemBaseConfig.PARSER, input);
    }
    
    public static EscapeItemBaseConfig parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(EscapeItemBaseConfig.PARSER, input, extensionRegistry);
    }
    
    public static EscapeItemBaseConfig parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(EscapeItemBaseConfig.PARSER, input);
    }
    
    public static EscapeItemBaseConfig parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(EscapeItemBaseConfig.PARSER, input, extensionRegistry);
    }
    
    public Builder newBuilderForType() {
        return newBuilder();
    }
    
    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
        return EscapeItemBaseConfig.DEFAULT_INSTANCE.toBuilder();
    }
    
    /**
     * Copies the prototype's non-default fields and its unknown fields into a fresh Builder
     * through mergeFrom.
     */
    public static Builder newBuilder(final EscapeItemBaseConfig prototype) {
        return EscapeItemBaseConfig.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    public Builder toBuilder() {
        // The default instance is handled on its own because merging it would change nothing; any
        // other message has its non-default fields and unknown fields merged in.
        return (this == EscapeItemBaseConfig.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
    }
    
    /**
     * Gives a Builder tied to a parent, which it notifies through onChanged when its contents
     * change.
     */
    protected Builder newBuilderForType(final BuilderParent parent) {
        final Builder builder = new Builder(parent);
        return builder;
    }
    
    public static EscapeItemBaseConfig getDefaultInstance() {
        return EscapeItemBaseConfig.DEFAULT_INSTANCE;
    }
    
    public static Parser<EscapeItemBaseConfig> parser() {
        return EscapeItemBaseConfig.PARSER;
    }
    
    public Parser<EscapeItemBaseConfig> getParserForType() {
        return EscapeItemBaseConfig.PARSER;
    }
    
    public EscapeItemBaseConfig getDefaultInstanceForType() {
        return EscapeItemBaseConfig.DEFAULT_INSTANCE;
    }
    
    static {
        // DEFAULT_INSTANCE is built with the no-argument constructor, so all its numbers are 0 and
        // all its strings are empty.
        DEFAULT_INSTANCE = new EscapeItemBaseConfig();
        PARSER = new AbstractParser<EscapeItemBaseConfig>() {
            // parsePartialFrom does no required-field check; the AbstractParser parseFrom methods
            // call it and then check isInitialized, which here is always true.
            public EscapeItemBaseConfig parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EscapeItemBaseConfig(input, extensionRegistry);
            }
        };
    }
    
    /**
     * Mutable form with the same seven fields; setters and clear methods call onChanged, and build
     * or buildPartial copy the current values into a new message.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EscapeItemBaseConfigOrBuilder
    {
        private long id_;
        /**
         * Each string slot holds either a String or a ByteString and is converted on demand by its
         * getters.
         */
        private Object icon_;
        private int quality_;
        private Object name_;
        private Object desc_;
        private long category1_;
        private Object smallIcon_;
        
        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_EscapeItemBaseConfig_descriptor;
        }
        
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_EscapeItemBaseConfig_fieldAccessorTable.ensureFieldAccessorsInitialized(EscapeItemBaseConfig.class, Builder.class);
        }
        
        /**
         * Starts every string at empty, matching the default instance, so getters never return
         * null.
         */
        private Builder() {
            this.icon_ = "";
            this.name_ = "";
            this.desc_ = "";
            this.smallIcon_ = "";
            this.maybeForceBuilderInitialization();
        }
        
        /**
         * Same as the no-argument constructor, but registers a parent to be told of changes.
         */
        private Builder(final BuilderParent parent) {
            super(parent);
            this.icon_ = "";
            this.name_ = "";
            this.desc_ = "";
            this.smallIcon_ = "";
            this.maybeForceBuilderInitialization();
        }
        
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {}
        }
        
        /**
         * Resets every field to the value the default instance has; super.clear also drops the
         * unknown fields.
         */
        public Builder clear() {
            super.clear();
            this.id_ = 0L;
            this.icon_ = "";
            this.quality_ = 0;
            this.name_ = "";
            this.desc_ = "";
            this.category1_ = 0L;
            this.smallIcon_ = "";
            return this;
        }
        
        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_EscapeItemBaseConfig_descriptor;
        }
        
        public EscapeItemBaseConfig getDefaultInstanceForType() {
            return EscapeItemBaseConfig.getDefaultInstance();
        }
        
        /**
         * Because isInitialized is always true, build never throws here and returns the same
         * message that buildPartial would.
         */
        public EscapeItemBaseConfig build() {
            final EscapeItemBaseConfig result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }
        
        /**
         * Copies references only; String and ByteString values are immutable, so later Builder
         * changes do not reach the built message, and a ByteString stays a ByteString until a
         * String getter converts it.
         */
        public EscapeItemBaseConfig buildPartial() {
            // The message constructor passes this Builder to the base class, which takes over its
            // unknown fields.
            final EscapeItemBaseConfig result = new EscapeItemBaseConfig(this);
            result.id_ = this.id_;
            result.icon_ = this.icon_;
            result.quality_ = this.quality_;
            result.name_ = this.name_;
            result.desc_ = this.desc_;
            result.category1_ = this.category1_;
            result.smallIcon_ = this.smallIcon_;
            this.onBuilt();
            return result;
        }
        
        public Builder clone() {
            return super.clone();
        }
        
        /**
         * These overrides pass straight to the descriptor-based base methods and only narrow the
         * return type to Builder for call chaining.
         */
        public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.setField(field, value);
        }
        
        public Builder clearField(final Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        
        public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        
        public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
            return super.setRepeatedField(field, index, value);
        }
        
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.addRepeatedField(field, value);
        }
        
        /**
         * A message of this exact type takes the field-by-field path below; any other Message goes
         * through descriptor-based merging in the base class.
         */
        public Builder mergeFrom(final Message other) {
            if (other instanceof EscapeItemBaseConfig) {
                return this.mergeFrom((EscapeItemBaseConfig)other);
            }
            super.mergeFrom(other);
            return this;
        }
        
        /**
         * Only non-default values overwrite: merging a message whose id is 0 or whose name is
         * empty leaves the Builder's current id or name unchanged, so a merge can never reset a
         * field to its default.
         */
        public Builder mergeFrom(final EscapeItemBaseConfig other) {
            // The default instance adds nothing, so the early return skips even the unknown-field
            // merge.
            if (other == EscapeItemBaseConfig.getDefaultInstance()) {
                return this;
            }
            if (other.getId() != 0L) {
                this.setId(other.getId());
            }
            if (!other.getIcon().isEmpty()) {
                // The raw object is copied, keeping the other message's String or ByteString form
                // without a new conversion.
                this.icon_ = other.icon_;
                this.onChanged();
            }
            if (other.getQuality() != 0) {
                this.setQuality(other.getQuality());
            }
            if (!other.getName().isEmpty()) {
                this.name_ = other.name_;
                this.onChanged();
            }
            if (!other.getDesc().isEmpty()) {
                this.desc_ = other.desc_;
                this.onChanged();
            }
            if (other.getCategory1() != 0L) {
                this.setCategory1(other.getCategory1());
            }
            if (!other.getSmallIcon().isEmpty()) {
                this.smallIcon_ = other.smallIcon_;
                this.onChanged();
            }
            // Unknown fields are combined with the Builder's own rather than replacing them.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }
        
        /**
         * No field is required, so a Builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }
        
        /**
         * On a parse error, the partly read message is still merged in the finally block before
         * the exception is rethrown, so fields decoded before the failure stay in the Builder.
         */
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            EscapeItemBaseConfig parsedMessage = null;
            try {
                parsedMessage = EscapeItemBaseConfig.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e) {
                parsedMessage = (EscapeItemBaseConfig)e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException if the parse error wrapped
                // one, and otherwise the parse error itself.
                throw e.unwrapIOException();
            }
            finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        
        public long getId() {
            return this.id_;
        }
        
        /**
         * Accepts any long, including 0; an id of 0 is simply not written by writeTo.
         */
        public Builder setId(final long value) {
            this.id_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearId() {
            this.id_ = 0L;
            this.onChanged();
            return this;
        }
        
        /**
         * Same decode-and-store scheme as the message getter, with the branches in the other
         * order.
         */
        public String getIcon() {
            final Object ref = this.icon_;
            if (!(ref instanceof String)) {
                final ByteString bs = (ByteString)ref;
                final String s = bs.toStringUtf8();
                this.icon_ = s;
                return s;
            }
            return (String)ref;
        }
        
        public ByteString getIconBytes() {
            final Object ref = this.icon_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.icon_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        /**
         * A null value throws a NullPointerException; an empty string is allowed and means the
         * field is left out when written.
         */
        public Builder setIcon(final String value) {
            if (value == null) {
                throw null;
            }
            this.icon_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearIcon() {
            // Takes the empty default from the default instance, so clearing gives the same value
            // a new Builder starts with.
            this.icon_ = EscapeItemBaseConfig.getDefaultInstance().getIcon();
            this.onChanged();
            return this;
        }
        
        /**
         * Rejects bytes that are not valid UTF-8, keeping the same rule the parser enforces with
         * readStringRequireUtf8.
         */
        public Builder setIconBytes(final ByteString value) {
            if (value == null) {
                throw null;
            }
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.icon_ = value;
            this.onChanged();
            return this;
        }
        
        public int getQuality() {
            return this.quality_;
        }
        
        /**
         * Any int is stored; a negative value takes ten bytes on the wire, because int32 is
         * sign-extended to a 64-bit varint.
         */
        public Builder setQuality(final int value) {
            this.quality_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearQuality() {
            this.quality_ = 0;
            this.onChanged();
            return this;
        }
        
        public String getName() {
            final Object ref = this.name_;
            if (!(ref instanceof String)) {
                final ByteString bs = (ByteString)ref;
                final String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            }
            return (String)ref;
        }
        
        public ByteString getNameBytes() {
            final Object ref = this.name_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.name_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        /**
         * A null value throws a NullPointerException; an empty name is omitted from the encoded
         * output.
         */
        public Builder setName(final String value) {
            if (value == null) {
                throw null;
            }
            this.name_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearName() {
            this.name_ = EscapeItemBaseConfig.getDefaultInstance().getName();
            this.onChanged();
            return this;
        }
        
        /**
         * Checks the bytes for valid UTF-8 before storing them, as setIconBytes does.
         */
        public Builder setNameBytes(final ByteString value) {
            if (value == null) {
                throw null;
            }
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.name_ = value;
            this.onChanged();
            return this;
        }
        
        public String getDesc() {
            final Object ref = this.desc_;
            if (!(ref instanceof String)) {
                final ByteString bs = (ByteString)ref;
                final String s = bs.toStringUtf8();
                this.desc_ = s;
                return s;
            }
            return (String)ref;
        }
        
        public ByteString getDescBytes() {
            final Object ref = this.desc_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.desc_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        /**
         * A null value throws a NullPointerException; an empty description is omitted from the
         * encoded output.
         */
        public Builder setDesc(final String value) {
            if (value == null) {
                throw null;
            }
            this.desc_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearDesc() {
            this.desc_ = EscapeItemBaseConfig.getDefaultInstance().getDesc();
            this.onChanged();
            return this;
        }
        
        /**
         * Checks the bytes for valid UTF-8 before storing them, as setIconBytes does.
         */
        public Builder setDescBytes(final ByteString value) {
            if (value == null) {
                throw null;
            }
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.desc_ = value;
            this.onChanged();
            return this;
        }
        
        public long getCategory1() {
            return this.category1_;
        }
        
        /**
         * Any long is stored; like id, a value of 0 is not written and is not copied by mergeFrom.
         */
        public Builder setCategory1(final long value) {
            this.category1_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearCategory1() {
            this.category1_ = 0L;
            this.onChanged();
            return this;
        }
        
        public String getSmallIcon() {
            final Object ref = this.smallIcon_;
            if (!(ref instanceof String)) {
                final ByteString bs = (ByteString)ref;
                final String s = bs.toStringUtf8();
                this.smallIcon_ = s;
                return s;
            }
            return (String)ref;
        }
        
        public ByteString getSmallIconBytes() {
            final Object ref = this.smallIcon_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String)ref);
                this.smallIcon_ = b;
                return b;
            }
            return (ByteString)ref;
        }
        
        /**
         * A null value throws a NullPointerException; an empty value is omitted from the encoded
         * output.
         */
        public Builder setSmallIcon(final String value) {
            if (value == null) {
                throw null;
            }
            this.smallIcon_ = value;
            this.onChanged();
            return this;
        }
        
        public Builder clearSmallIcon() {
            this.smallIcon_ = EscapeItemBaseConfig.getDefaultInstance().getSmallIcon();
            this.onChanged();
            return this;
        }
        
        /**
         * Checks the bytes for valid UTF-8 before storing them, as setIconBytes does.
         */
        public Builder setSmallIconBytes(final ByteString value) {
            if (value == null) {
                throw null;
            }
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.smallIcon_ = value;
            this.onChanged();
            return this;
        }
        
        /**
         * Replaces the whole unknown-field set; the override only narrows the return type for
         * chaining.
         */
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }
        
        /**
         * Merges into the existing unknown fields instead of replacing them, which is what
         * mergeFrom relies on.
         */
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
