/*
 * Immutable message holding an int isAll (field 1) and an optional nested IMChatter (field 2),
 * with a Builder for assembling it. Every parse entry point goes through PARSER, whose private
 * constructor reads tagged fields from a CodedInputStream and keeps unrecognised ones in
 * unknownFields. writeTo and getSerializedSize emit those same fields in the same order. The
 * Builder holds the chatter either as a plain message or, once a nested builder is requested,
 * inside a SingleFieldBuilderV3, and buildPartial copies whichever form is active into a new
 * message. Serialized size and hash code are cached on the instance after first use.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IMMsgAtInfo extends GeneratedMessageV3 implements IMMsgAtInfoOrBuilder {
    /**
     * Field numbers used by writeTo, getSerializedSize and parsing: isAll is field 1 and
     * beAtChatter is field 2.
     */
    public static final int BEATCHATTER_FIELD_NUMBER = 2;
    public static final int ISALL_FIELD_NUMBER = 1;
    /**
     * Shared empty message: it is the starting point for newBuilder, and toBuilder and
     * Builder.mergeFrom compare against it by identity to skip work.
     */
    private static final IMMsgAtInfo DEFAULT_INSTANCE = new IMMsgAtInfo();
    /**
     * Each static parseFrom variant ends up in this parser, which hands the stream to the reading
     * constructor and returns the result without an initialization check.
     */
    private static final Parser<IMMsgAtInfo> PARSER = new AbstractParser<IMMsgAtInfo>() {
        public IMMsgAtInfo parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new IMMsgAtInfo(codedInputStream, extensionRegistryLite);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Null means the chatter is absent; getters substitute IMChatter's default instance, so
     * hasBeAtChatter is the only way to tell absent from empty.
     */
    private IMChatter beAtChatter_;
    private int isAll_;
    /**
     * Cached answer of isInitialized: -1 means not yet checked, 1 means checked and true.
     */
    private byte memoizedIsInitialized;

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements IMMsgAtInfoOrBuilder {
        /**
         * The builder keeps the chatter in one of two forms: beAtChatter_ as a plain message, or
         * this field builder once getBeAtChatterBuilder has been used. getBeAtChatterFieldBuilder
         * moves the value across and nulls beAtChatter_, so every accessor checks this field
         * first.
         */
        private SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> beAtChatterBuilder_;
        private IMChatter beAtChatter_;
        private int isAll_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_IMMsgAtInfo_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_IMMsgAtInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgAtInfo.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            IMMsgAtInfo.access$200();
        }

        /**
         * Resets isAll to 0 and drops the chatter in both forms, returning the builder to the
         * empty state.
         */
        public Builder clear() {
            super.clear();
            this.isAll_ = 0;
            if (this.beAtChatterBuilder_ == null) {
                this.beAtChatter_ = null;
            } else {
                this.beAtChatter_ = null;
                this.beAtChatterBuilder_ = null;
            }
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_IMMsgAtInfo_descriptor;
        }

        public IMMsgAtInfo getDefaultInstanceForType() {
            return IMMsgAtInfo.getDefaultInstance();
        }

        /**
         * A freshly built message starts with its cache at -1, and isInitialized turns that into
         * true, so the message is returned.
         */
        public IMMsgAtInfo build() {
            IMMsgAtInfo buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
        }

        /**
         * Copies isAll and the active form of the chatter into a new message. From the field
         * builder it calls build(), so the message gets its own snapshot rather than the live
         * nested builder.
         */
        public IMMsgAtInfo buildPartial() {
            IMMsgAtInfo iMMsgAtInfo = new IMMsgAtInfo(this);
            iMMsgAtInfo.isAll_ = this.isAll_;
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 == null) {
                iMMsgAtInfo.beAtChatter_ = this.beAtChatter_;
            } else {
                iMMsgAtInfo.beAtChatter_ = singleFieldBuilderV3.build();
            }
            onBuilt();
            return iMMsgAtInfo;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
            return super.setRepeatedField(fieldDescriptor, i, obj);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        /**
         * A message of this exact type takes the typed merge below; any other Message falls back
         * to the base class's descriptor-driven merge.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof IMMsgAtInfo) {
                return mergeFrom((IMMsgAtInfo) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Merges by proto3 rules: a zero isAll cannot be told apart from unset, so it never
         * overwrites. For example, a builder with isAll 3 merged with a message whose isAll is 0
         * keeps 3, while a message with isAll 5 replaces it. A present chatter is merged field by
         * field rather than replaced, and unknown fields are appended.
         */
        public Builder mergeFrom(IMMsgAtInfo iMMsgAtInfo) {
            // Merging the shared empty message cannot change anything, so identity with it returns
            // at once.
            if (iMMsgAtInfo == IMMsgAtInfo.getDefaultInstance()) {
                return this;
            }
            if (iMMsgAtInfo.getIsAll() != 0) {
                setIsAll(iMMsgAtInfo.getIsAll());
            }
            if (iMMsgAtInfo.hasBeAtChatter()) {
                mergeBeAtChatter(iMMsgAtInfo.getBeAtChatter());
            }
            mergeUnknownFields(iMMsgAtInfo.unknownFields);
            onChanged();
            return this;
        }

        /**
         * No required fields exist, so a builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it into this builder, keeping current
         * values that the input does not set.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            IMMsgAtInfo iMMsgAtInfo = null;
            try {
                IMMsgAtInfo iMMsgAtInfo2 = IMMsgAtInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (iMMsgAtInfo2 != null) {
                    mergeFrom(iMMsgAtInfo2);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                // The exception carries what the constructor had read before failing; it is taken
                // here, merged in the finally block, and then the IOException is rethrown.
                iMMsgAtInfo = (IMMsgAtInfo) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // keep whatever was parsed before the failure
                if (iMMsgAtInfo != null) {
                    mergeFrom(iMMsgAtInfo);
                }
            }
        }

        public int getIsAll() {
            return this.isAll_;
        }

        /**
         * Any int is accepted; 0 is the default and is left out of the serialized form.
         */
        public Builder setIsAll(int i) {
            this.isAll_ = i;
            onChanged();
            return this;
        }

        public Builder clearIsAll() {
            this.isAll_ = 0;
            onChanged();
            return this;
        }

        /**
         * True when either form holds a chatter. After getBeAtChatterBuilder has been called this
         * stays true, even if nothing was set on the nested builder.
         */
        public boolean hasBeAtChatter() {
            return (this.beAtChatterBuilder_ == null && this.beAtChatter_ == null) ? false : true;
        }

        /**
         * Never returns null: it reads from the field builder when that is active, otherwise it
         * returns the stored chatter or IMChatter's default instance.
         */
        public IMChatter getBeAtChatter() {
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessage();
            }
            IMChatter iMChatter = this.beAtChatter_;
            return iMChatter == null ? IMChatter.getDefaultInstance() : iMChatter;
        }

        /**
         * Replaces the chatter outright. When no field builder is active, a null argument is
         * rejected with a NullPointerException through throw null.
         */
        public Builder setBeAtChatter(IMChatter iMChatter) {
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 == null) {
                if (iMChatter != null) {
                    this.beAtChatter_ = iMChatter;
                    onChanged();
                } else {
                    throw null;
                }
            } else {
                singleFieldBuilderV3.setMessage(iMChatter);
            }
            return this;
        }

        /**
         * Builds the given builder now, so later edits to that builder do not reach this one.
         */
        public Builder setBeAtChatter(IMChatter.Builder builder) {
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.beAtChatter_ = builder.build();
                onChanged();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            return this;
        }

        /**
         * Combines with an existing chatter: fields set in the argument override, and the others
         * keep their current values. With no existing chatter the argument is stored as it is.
         */
        public Builder mergeBeAtChatter(IMChatter iMChatter) {
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 == null) {
                IMChatter iMChatter2 = this.beAtChatter_;
                if (iMChatter2 != null) {
                    this.beAtChatter_ = IMChatter.newBuilder(iMChatter2).mergeFrom(iMChatter).buildPartial();
                } else {
                    this.beAtChatter_ = iMChatter;
                }
                onChanged();
            } else {
                singleFieldBuilderV3.mergeFrom(iMChatter);
            }
            return this;
        }

        /**
         * Removes the chatter in both forms; dropping the field builder also cuts off any nested
         * builder handed out earlier.
         */
        public Builder clearBeAtChatter() {
            if (this.beAtChatterBuilder_ == null) {
                this.beAtChatter_ = null;
                onChanged();
            } else {
                this.beAtChatter_ = null;
                this.beAtChatterBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches the field to field-builder mode and returns its mutable nested builder; edits
         * made through it appear in this builder's later buildPartial.
         */
        public IMChatter.Builder getBeAtChatterBuilder() {
            onChanged();
            return getBeAtChatterFieldBuilder().getBuilder();
        }

        /**
         * Gives a read view without forcing field-builder mode, and falls back to the default
         * instance when no chatter is set.
         */
        public IMChatterOrBuilder getBeAtChatterOrBuilder() {
            SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> singleFieldBuilderV3 = this.beAtChatterBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            IMChatter iMChatter = this.beAtChatter_;
            return iMChatter == null ? IMChatter.getDefaultInstance() : iMChatter;
        }

        /**
         * Lazily creates the field builder, seeded with the current chatter or the default
         * instance and registered with this builder as its parent. It then clears beAtChatter_ so
         * that only one form holds the value.
         */
        private SingleFieldBuilderV3<IMChatter, IMChatter.Builder, IMChatterOrBuilder> getBeAtChatterFieldBuilder() {
            if (this.beAtChatterBuilder_ == null) {
                this.beAtChatterBuilder_ = new SingleFieldBuilderV3<>(getBeAtChatter(), getParentForChildren(), isClean());
                this.beAtChatter_ = null;
            }
            return this.beAtChatterBuilder_;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }
    }

    public static IMMsgAtInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IMMsgAtInfo> parser() {
        return PARSER;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_IMMsgAtInfo_descriptor;
    }

    public Parser<IMMsgAtInfo> getParserForType() {
        return PARSER;
    }

    public IMMsgAtInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public int getIsAll() {
        return this.isAll_;
    }

    public boolean hasBeAtChatter() {
        return this.beAtChatter_ != null;
    }

    /**
     * An unset chatter reads as IMChatter's default instance, never null.
     */
    public IMChatter getBeAtChatter() {
        IMChatter iMChatter = this.beAtChatter_;
        return iMChatter == null ? IMChatter.getDefaultInstance() : iMChatter;
    }

    public IMChatterOrBuilder getBeAtChatterOrBuilder() {
        return getBeAtChatter();
    }

    /**
     * No required fields exist, so the check moves the cache from -1 to 1 and answers true.
     */
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the fields in field-number order, skipping isAll when it is 0 and the chatter when it
     * is absent. Unknown fields are appended last, so fields this class does not recognise survive
     * a parse-and-write round trip.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int i = this.isAll_;
        if (i != 0) {
            codedOutputStream.writeInt32(1, i);
        }
        if (this.beAtChatter_ != null) {
            codedOutputStream.writeMessage(2, getBeAtChatter());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Mirrors writeTo byte for byte and caches the result in memoizedSize, where -1 means not yet
     * computed. The two methods must change together, or the length prefix used when this message
     * is nested inside another will be wrong. For example, isAll 1 with no chatter gives 1 tag
     * byte plus 1 value byte, which is 2.
     */
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int i2 = this.isAll_;
        int i3 = 0;
        if (i2 != 0) {
            i3 = 0 + CodedOutputStream.computeInt32Size(1, i2);
        }
        if (this.beAtChatter_ != null) {
            i3 += CodedOutputStream.computeMessageSize(2, getBeAtChatter());
        }
        int serializedSize = i3 + this.unknownFields.getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Compares isAll, chatter presence, the chatter itself when present, and unknown fields;
     * objects of another type are left to the base class comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IMMsgAtInfo)) {
            return super.equals(obj);
        }
        IMMsgAtInfo iMMsgAtInfo = (IMMsgAtInfo) obj;
        if (getIsAll() != iMMsgAtInfo.getIsAll() || hasBeAtChatter() != iMMsgAtInfo.hasBeAtChatter()) {
            return false;
        }
        if ((!hasBeAtChatter() || getBeAtChatter().equals(iMMsgAtInfo.getBeAtChatter())) && this.unknownFields.equals(iMMsgAtInfo.unknownFields)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. The chatter contributes only when
     * present, matching equals, so equal messages hash alike.
     */
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = ((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getIsAll();
        if (hasBeAtChatter()) {
            hashCode = (((hashCode * 37) + 2) * 53) + getBeAtChatter().hashCode();
        }
        int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode2;
        return hashCode2;
    }

    public static IMMsgAtInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static IMMsgAtInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static IMMsgAtInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static IMMsgAtInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static IMMsgAtInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr);
    }

    public static IMMsgAtInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bArr, extensionRegistryLite);
    }

    /**
     * The stream variants go through parseWithIOException, so plain I/O failures surface as
     * IOException rather than being wrapped.
     */
    public static IMMsgAtInfo parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static IMMsgAtInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages can sit back to back on one stream.
     */
    public static IMMsgAtInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static IMMsgAtInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    public static IMMsgAtInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static IMMsgAtInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(IMMsgAtInfo iMMsgAtInfo) {
        // Starts from an empty builder and merges the argument into it, so a zero isAll stays at
        // its default, as in mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(iMMsgAtInfo);
    }

    /**
     * The empty message needs no merge, so it gets a fresh builder directly.
     */
    public Builder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_IMMsgAtInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgAtInfo.class, Builder.class);
    }

    /**
     * Exposes the library's alwaysUseFieldBuilders flag to the nested Builder's constructors.
     */
    static boolean access$200() {
        return GeneratedMessageV3.alwaysUseFieldBuilders;
    }

    /**
     * Empty instance used for DEFAULT_INSTANCE and newInstance; the -1 marks initialization as not
     * yet checked.
     */
    private IMMsgAtInfo() {
        this.memoizedIsInitialized = -1;
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
        return new IMMsgAtInfo();
    }

    /**
     * Reads tag after tag until tag 0 (end of input) or until parseUnknownField reports an
     * end-group tag. Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited: the
     * field number is shifted left three bits and the wire type is added. Every other tag goes
     * into the unknown-field set. A null registry throws a NullPointerException through throw
     * null.
     */
    private IMMsgAtInfo(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistryLite != null) {
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean z = false;
            try {
                while (!z) {
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        z = true;
                    } else if (readTag == 8) {
                        this.isAll_ = codedInputStream.readInt32();
                    } else if (readTag == 18) {
                        // When field 2 appears again in the input, it is merged into the chatter
                        // already read instead of replacing it, following the protobuf rule for
                        // embedded messages.
                        IMChatter.Builder builder = null;
                        IMChatter iMChatter = this.beAtChatter_;
                        if (iMChatter != null) {
                            builder = iMChatter.toBuilder();
                        }
                        IMChatter iMChatter2 = codedInputStream.readMessage(IMChatter.parser(), extensionRegistryLite);
                        this.beAtChatter_ = iMChatter2;
                        if (builder != null) {
                            builder.mergeFrom(iMChatter2);
                            this.beAtChatter_ = builder.buildPartial();
                        }
                    } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                        z = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Both failure paths attach this half-filled message, so callers such as
                // Builder.mergeFrom can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the unfinished message attached to an
                // exception still carries its unknown fields.
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            }
            return;
        }
        throw null;
    }

    /**
     * Used by buildPartial, which fills in the fields after this call.
     */
    private IMMsgAtInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }
}
