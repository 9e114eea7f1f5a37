/*
 * Holds seven text fields, numbered 1 to 7, and converts them to and from the protocol buffer wire
 * format. Incoming bytes go through the static parseFrom methods or PARSER, which run the stream
 * constructor. That constructor fills the fields tag by tag and keeps any tag it does not
 * recognize in the unknown field set. Outgoing data goes through writeTo, and getSerializedSize
 * computes and caches the byte count writeTo will produce. Builder is the mutable side: callers
 * set fields on it and call build, which hands its current field references to a new message.
 */
package com.tencent.gamehelper.ui.chat.proto;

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

/**
 * Instances come only from the stream constructor, from Builder.buildPartial and from
 * DEFAULT_INSTANCE. After construction, the only writes to the field slots are the getters
 * swapping between the String and ByteString forms of the same text.
 */
public final class IMMsgBodyGameProfile extends GeneratedMessageV3 implements IMMsgBodyGameProfileOrBuilder {
   private static final long serialVersionUID = 0L;
   /**
    * Each *_FIELD_NUMBER constant is the number used in the wire tag and in writeTo. For example,
    * field 1 with the length-delimited wire type 2 gives tag (1 << 3) | 2 = 10, which is the case
    * the stream constructor matches for it.
    */
   public static final int DIVURL_FIELD_NUMBER = 1;
   /**
    * Each text slot holds either a String or a ByteString of UTF-8 bytes and is never null once
    * built. The getters convert on demand and store the converted form back; volatile makes that
    * stored value visible to other threads.
    */
   private volatile Object divUrl_;
   public static final int SEASONKD_FIELD_NUMBER = 2;
   private volatile Object seasonKD_;
   public static final int SEASONWINRATE_FIELD_NUMBER = 3;
   private volatile Object seasonWinRate_;
   public static final int ROLENAME_FIELD_NUMBER = 4;
   private volatile Object roleName_;
   public static final int SERVERNAME_FIELD_NUMBER = 5;
   private volatile Object serverName_;
   public static final int SEASONTOTALMATCHCOUNT_FIELD_NUMBER = 6;
   private volatile Object seasonTotalMatchCount_;
   public static final int DIVNAME_FIELD_NUMBER = 7;
   private volatile Object divName_;
   /**
    * Caches the result of isInitialized: -1 means not yet computed and 1 means true. Nothing in
    * this class ever stores 0.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Shared empty message with every field set to "". newBuilder, getDefaultInstance and the
    * Builder clear methods all start from it, and Builder.mergeFrom returns early when handed it.
    */
   private static final IMMsgBodyGameProfile DEFAULT_INSTANCE = new IMMsgBodyGameProfile();
   /**
    * Every static parseFrom overload uses this parser. parsePartialFrom only runs the stream
    * constructor. The library's parseFrom wrappers around it reject a result that is not
    * initialized, which cannot happen here because isInitialized returns true.
    */
   private static final Parser<IMMsgBodyGameProfile> PARSER = new AbstractParser<IMMsgBodyGameProfile>() {
      public IMMsgBodyGameProfile parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new IMMsgBodyGameProfile(input, extensionRegistry);
      }
   };

   /**
    * Builder.buildPartial calls this constructor and fills the field slots right after it. The
    * slots stay null until then, so the object must not be used before buildPartial finishes
    * assigning them.
    */
   private IMMsgBodyGameProfile(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Sets every field to the empty string, the default value that writeTo skips and that
    * getDefaultInstance reports.
    */
   private IMMsgBodyGameProfile() {
      this.divUrl_ = "";
      this.seasonKD_ = "";
      this.seasonWinRate_ = "";
      this.roleName_ = "";
      this.serverName_ = "";
      this.seasonTotalMatchCount_ = "";
      this.divName_ = "";
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads fields until readTag returns 0 at the end of input, or until the unknown-field handler
    * asks to stop. If a field appears twice, the last value wins, because each case simply
    * overwrites its slot.
    */
   private IMMsgBodyGameProfile(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front even though no extensions are read here, so callers
      // must always pass one.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               // The tag packs the field number and wire type as (number << 3) | type. All seven
               // fields are length-delimited (type 2), so field 7 arrives as 7 * 8 + 2 = 58.
               int tag = input.readTag();
               switch (tag) {
                  case 0:
                     done = true;
                     break;
                  case 10:
                     // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that
                     // are not valid UTF-8, so text accepted here is always valid UTF-8 and stored
                     // as a String.
                     this.divUrl_ = input.readStringRequireUtf8();
                     break;
                  case 18:
                     this.seasonKD_ = input.readStringRequireUtf8();
                     break;
                  case 26:
                     this.seasonWinRate_ = input.readStringRequireUtf8();
                     break;
                  case 34:
                     this.roleName_ = input.readStringRequireUtf8();
                     break;
                  case 42:
                     this.serverName_ = input.readStringRequireUtf8();
                     break;
                  case 50:
                     this.seasonTotalMatchCount_ = input.readStringRequireUtf8();
                     break;
                  case 58:
                     this.divName_ = input.readStringRequireUtf8();
                     break;
                  default:
                     // Tags outside the seven known ones go to parseUnknownField and are kept in
                     // unknownFields, so they are written back out by writeTo. This includes a
                     // known field number arriving with another wire type, such as tag 8 for field
                     // 1 as a varint. A false return, as for an end-group tag, ends the loop.
                     if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaching this half-filled object lets Builder.mergeFrom keep the fields that were
            // read before the error.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Plain I/O errors are wrapped so callers see a single exception type, and the wrapper
            // also carries the partial message.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on both success and failure, so even a partial message ends up with a non-null,
            // built unknown-field set.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return Im.internal_static_IMMsgBodyGameProfile_descriptor;
   }

   /**
    * ensureFieldAccessorsInitialized binds the accessor table to this class and Builder, which
    * lets the library's reflective field access reach the getters and setters.
    */
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Im.internal_static_IMMsgBodyGameProfile_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyGameProfile.class, Builder.class);
   }

   /**
    * Returns the text as a String. When the slot holds the ByteString form, as after
    * getDivUrlBytes or a Builder setDivUrlBytes, it decodes once and caches the String so later
    * calls skip the decode.
    */
   public String getDivUrl() {
      Object ref = this.divUrl_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.divUrl_ = s;
         return s;
      }
   }

   /**
    * Mirror of getDivUrl: encodes a String to UTF-8 once and caches the ByteString. Alternating
    * calls to the two getters therefore re-convert each time.
    */
   public ByteString getDivUrlBytes() {
      Object ref = this.divUrl_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.divUrl_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Field 2 uses the same lazy String/ByteString caching as getDivUrl, and the getter pairs for
    * fields 3 to 7 below follow the same pattern.
    */
   public String getSeasonKD() {
      Object ref = this.seasonKD_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.seasonKD_ = s;
         return s;
      }
   }

   public ByteString getSeasonKDBytes() {
      Object ref = this.seasonKD_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.seasonKD_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Field 3 getter: the text is decoded from the cached ByteString only when the slot does not
    * already hold a String.
    */
   public String getSeasonWinRate() {
      Object ref = this.seasonWinRate_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.seasonWinRate_ = s;
         return s;
      }
   }

   public ByteString getSeasonWinRateBytes() {
      Object ref = this.seasonWinRate_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.seasonWinRate_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getRoleName() {
      Object ref = this.roleName_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.roleName_ = s;
         return s;
      }
   }

   public ByteString getRoleNameBytes() {
      Object ref = this.roleName_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.roleName_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getServerName() {
      Object ref = this.serverName_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.serverName_ = s;
         return s;
      }
   }

   public ByteString getServerNameBytes() {
      Object ref = this.serverName_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.serverName_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Field 6 is kept as text like the others, so no number parsing or range check happens here.
    */
   public String getSeasonTotalMatchCount() {
      Object ref = this.seasonTotalMatchCount_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.seasonTotalMatchCount_ = s;
         return s;
      }
   }

   public ByteString getSeasonTotalMatchCountBytes() {
      Object ref = this.seasonTotalMatchCount_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.seasonTotalMatchCount_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getDivName() {
      Object ref = this.divName_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.divName_ = s;
         return s;
      }
   }

   public ByteString getDivNameBytes() {
      Object ref = this.divName_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.divName_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * The message has no required or nested fields to check, so the first call stores 1 and every
    * call returns true. The cached byte only saves repeating the branch.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Writes fields in ascending field-number order and skips any whose text is empty, so a default
    * message with no unknown fields produces zero bytes. Unknown fields kept from parsing are
    * written last. getSerializedSize must count exactly what this method writes.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      // isStringEmpty accepts either the String or the ByteString form held in the slot, so this
      // check does not force a conversion.
      if (!this.isStringEmpty(this.divUrl_)) {
         writeString(output, 1, this.divUrl_);
      }

      if (!this.isStringEmpty(this.seasonKD_)) {
         writeString(output, 2, this.seasonKD_);
      }

      if (!this.isStringEmpty(this.seasonWinRate_)) {
         writeString(output, 3, this.seasonWinRate_);
      }

      if (!this.isStringEmpty(this.roleName_)) {
         writeString(output, 4, this.roleName_);
      }

      if (!this.isStringEmpty(this.serverName_)) {
         writeString(output, 5, this.serverName_);
      }

      if (!this.isStringEmpty(this.seasonTotalMatchCount_)) {
         writeString(output, 6, this.seasonTotalMatchCount_);
      }

      if (!this.isStringEmpty(this.divName_)) {
         writeString(output, 7, this.divName_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * memoizedSize is -1 until the first call. Caching is fine because field contents never change
    * after construction. Example: with only roleName set to "Ab", computeStringSize(4, ...) is 1
    * tag byte + 1 length byte + 2 data bytes = 4, so the method returns 4.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!this.isStringEmpty(this.divUrl_)) {
            size += computeStringSize(1, this.divUrl_);
         }

         if (!this.isStringEmpty(this.seasonKD_)) {
            size += computeStringSize(2, this.seasonKD_);
         }

         if (!this.isStringEmpty(this.seasonWinRate_)) {
            size += computeStringSize(3, this.seasonWinRate_);
         }

         if (!this.isStringEmpty(this.roleName_)) {
            size += computeStringSize(4, this.roleName_);
         }

         if (!this.isStringEmpty(this.serverName_)) {
            size += computeStringSize(5, this.serverName_);
         }

         if (!this.isStringEmpty(this.seasonTotalMatchCount_)) {
            size += computeStringSize(6, this.seasonTotalMatchCount_);
         }

         if (!this.isStringEmpty(this.divName_)) {
            size += computeStringSize(7, this.divName_);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Two messages are equal when all seven texts and the unknown fields match. Comparing through
    * the getters makes a slot holding a ByteString equal to one holding the same text as a String.
    * Any other type falls through to the library's equals.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof IMMsgBodyGameProfile)) {
         return super.equals(obj);
      } else {
         IMMsgBodyGameProfile other = (IMMsgBodyGameProfile)obj;
         if (!this.getDivUrl().equals(other.getDivUrl())) {
            return false;
         } else if (!this.getSeasonKD().equals(other.getSeasonKD())) {
            return false;
         } else if (!this.getSeasonWinRate().equals(other.getSeasonWinRate())) {
            return false;
         } else if (!this.getRoleName().equals(other.getRoleName())) {
            return false;
         } else if (!this.getServerName().equals(other.getServerName())) {
            return false;
         } else if (!this.getSeasonTotalMatchCount().equals(other.getSeasonTotalMatchCount())) {
            return false;
         } else if (!this.getDivName().equals(other.getDivName())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * A memoizedHashCode of 0 means not computed yet, so a hash that happens to work out to 0 is
    * recomputed on every call. Each field contributes its number and then its text's hash, so
    * messages that are equal under equals get the same hash.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         // Mixing in the descriptor's hash ties the result to this message type, not only to the
         // field values.
         hash = hash * 19 + getDescriptor().hashCode();
         hash = hash * 37 + 1;
         hash = hash * 53 + this.getDivUrl().hashCode();
         hash = hash * 37 + 2;
         hash = hash * 53 + this.getSeasonKD().hashCode();
         hash = hash * 37 + 3;
         hash = hash * 53 + this.getSeasonWinRate().hashCode();
         hash = hash * 37 + 4;
         hash = hash * 53 + this.getRoleName().hashCode();
         hash = hash * 37 + 5;
         hash = hash * 53 + this.getServerName().hashCode();
         hash = hash * 37 + 6;
         hash = hash * 53 + this.getSeasonTotalMatchCount().hashCode();
         hash = hash * 37 + 7;
         hash = hash * 53 + this.getDivName().hashCode();
         // Unknown fields are included because equals compares them too; leaving them out would
         // still be consistent but would collide more often.
         hash = hash * 29 + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Every parseFrom and parseDelimitedFrom overload delegates to PARSER. The InputStream and
    * CodedInputStream overloads use the parseWithIOException helpers so I/O failures surface as
    * IOException.
    */
   public static IMMsgBodyGameProfile parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyGameProfile parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static IMMsgBodyGameProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyGameProfile parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static IMMsgBodyGameProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyGameProfile parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static IMMsgBodyGameProfile parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static IMMsgBodyGameProfile parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * The delimited form first reads a varint length and then parses exactly that many bytes, so
    * several messages can sit back to back in one stream.
    */
   public static IMMsgBodyGameProfile parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static IMMsgBodyGameProfile parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static IMMsgBodyGameProfile parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static IMMsgBodyGameProfile parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starts from DEFAULT_INSTANCE, which toBuilder turns into a fresh Builder with every field set
    * to "".
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies only the prototype's non-empty fields and its unknown fields, following the rules of
    * Builder.mergeFrom.
    */
   public static Builder newBuilder(IMMsgBodyGameProfile prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * The default instance gets a plain new Builder, since merging it would change nothing. Any
    * other message has its non-empty fields and unknown fields copied into the new builder.
    */
   public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   /**
    * Gives the library a builder that reports its changes to the given parent builder through
    * onChanged.
    */
   protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
   }

   public static IMMsgBodyGameProfile getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<IMMsgBodyGameProfile> parser() {
      return PARSER;
   }

   public Parser<IMMsgBodyGameProfile> getParserForType() {
      return PARSER;
   }

   public IMMsgBodyGameProfile getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Mutable counterpart of the message. Its field slots follow the same String/ByteString rules,
    * and build and buildPartial pass their current references to a new message without copying the
    * text.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements IMMsgBodyGameProfileOrBuilder {
      private Object divUrl_;
      private Object seasonKD_;
      private Object seasonWinRate_;
      private Object roleName_;
      private Object serverName_;
      private Object seasonTotalMatchCount_;
      private Object divName_;

      public static final Descriptors.Descriptor getDescriptor() {
         return Im.internal_static_IMMsgBodyGameProfile_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return Im.internal_static_IMMsgBodyGameProfile_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyGameProfile.class, Builder.class);
      }

      /**
       * Both constructors start every field at "" so a fresh builder matches DEFAULT_INSTANCE.
       */
      private Builder() {
         this.divUrl_ = "";
         this.seasonKD_ = "";
         this.seasonWinRate_ = "";
         this.roleName_ = "";
         this.serverName_ = "";
         this.seasonTotalMatchCount_ = "";
         this.divName_ = "";
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.divUrl_ = "";
         this.seasonKD_ = "";
         this.seasonWinRate_ = "";
         this.roleName_ = "";
         this.serverName_ = "";
         this.seasonTotalMatchCount_ = "";
         this.divName_ = "";
         this.maybeForceBuilderInitialization();
      }

      /**
       * The branch body is empty because there are no nested message fields whose builders could
       * be created early.
       */
      private void maybeForceBuilderInitialization() {
         if (IMMsgBodyGameProfile.alwaysUseFieldBuilders) {
         }

      }

      /**
       * super.clear resets the unknown fields and the lines below reset every field to "", leaving
       * the builder equal to a new one.
       */
      public Builder clear() {
         super.clear();
         this.divUrl_ = "";
         this.seasonKD_ = "";
         this.seasonWinRate_ = "";
         this.roleName_ = "";
         this.serverName_ = "";
         this.seasonTotalMatchCount_ = "";
         this.divName_ = "";
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return Im.internal_static_IMMsgBodyGameProfile_descriptor;
      }

      public IMMsgBodyGameProfile getDefaultInstanceForType() {
         return IMMsgBodyGameProfile.getDefaultInstance();
      }

      /**
       * This never throws here, because isInitialized on the result always returns true.
       */
      public IMMsgBodyGameProfile build() {
         IMMsgBodyGameProfile result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Assigns each slot by reference. Since String and ByteString are immutable, later setter
       * calls on this builder do not affect the returned message. onBuilt tells the library that a
       * result has been handed out.
       */
      public IMMsgBodyGameProfile buildPartial() {
         IMMsgBodyGameProfile result = new IMMsgBodyGameProfile(this);
         result.divUrl_ = this.divUrl_;
         result.seasonKD_ = this.seasonKD_;
         result.seasonWinRate_ = this.seasonWinRate_;
         result.roleName_ = this.roleName_;
         result.serverName_ = this.serverName_;
         result.seasonTotalMatchCount_ = this.seasonTotalMatchCount_;
         result.divName_ = this.divName_;
         this.onBuilt();
         return result;
      }

      public Builder clone() {
         return super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * Sends a message of this same type to the typed mergeFrom. Any other Message type goes
       * through the library's field-by-field merge.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof IMMsgBodyGameProfile) {
            return this.mergeFrom((IMMsgBodyGameProfile)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Copies a field only when the other message's text is non-empty, so merging can overwrite a
       * value but never clear one. For example, merging {roleName "A", serverName ""} into
       * {roleName "B", serverName "S"} gives roleName "A" and serverName "S". Unknown fields are
       * merged rather than replaced.
       */
      public Builder mergeFrom(IMMsgBodyGameProfile other) {
         if (other == IMMsgBodyGameProfile.getDefaultInstance()) {
            return this;
         } else {
            // Calling getDivUrl on other may convert and cache its slot; the raw slot is then
            // shared in whichever form it holds.
            if (!other.getDivUrl().isEmpty()) {
               this.divUrl_ = other.divUrl_;
               this.onChanged();
            }

            if (!other.getSeasonKD().isEmpty()) {
               this.seasonKD_ = other.seasonKD_;
               this.onChanged();
            }

            if (!other.getSeasonWinRate().isEmpty()) {
               this.seasonWinRate_ = other.seasonWinRate_;
               this.onChanged();
            }

            if (!other.getRoleName().isEmpty()) {
               this.roleName_ = other.roleName_;
               this.onChanged();
            }

            if (!other.getServerName().isEmpty()) {
               this.serverName_ = other.serverName_;
               this.onChanged();
            }

            if (!other.getSeasonTotalMatchCount().isEmpty()) {
               this.seasonTotalMatchCount_ = other.seasonTotalMatchCount_;
               this.onChanged();
            }

            if (!other.getDivName().isEmpty()) {
               this.divName_ = other.divName_;
               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * No field value can make this builder invalid, so build's initialization check always
       * passes.
       */
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Parses a whole message and merges it in. If parsing fails, the finally block still merges
       * the fields read before the error, and then the exception is rethrown, unwrapped to its
       * underlying IOException where it wraps one.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         IMMsgBodyGameProfile parsedMessage = null;

         try {
            parsedMessage = IMMsgBodyGameProfile.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (IMMsgBodyGameProfile)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public String getDivUrl() {
         Object ref = this.divUrl_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.divUrl_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getDivUrlBytes() {
         Object ref = this.divUrl_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.divUrl_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Null is rejected because the slot must always hold a String or a ByteString. Any other
       * text is accepted, including "", which writeTo then skips.
       */
      public Builder setDivUrl(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.divUrl_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Resets the field to the default instance's value, which is "", so writeTo will omit it.
       */
      public Builder clearDivUrl() {
         this.divUrl_ = IMMsgBodyGameProfile.getDefaultInstance().getDivUrl();
         this.onChanged();
         return this;
      }

      /**
       * checkByteStringIsUtf8 rejects bytes that are not valid UTF-8 before storing them, giving
       * the same guarantee the parser gives for text read from the wire.
       */
      public Builder setDivUrlBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.divUrl_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getSeasonKD() {
         Object ref = this.seasonKD_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.seasonKD_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getSeasonKDBytes() {
         Object ref = this.seasonKD_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.seasonKD_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule as setDivUrl: the text is stored as given, and "" means the field is
       * omitted on write.
       */
      public Builder setSeasonKD(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.seasonKD_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearSeasonKD() {
         this.seasonKD_ = IMMsgBodyGameProfile.getDefaultInstance().getSeasonKD();
         this.onChanged();
         return this;
      }

      /**
       * Bytes are checked as UTF-8 and stored as is; getSeasonKD decodes them later on first read.
       */
      public Builder setSeasonKDBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.seasonKD_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getSeasonWinRate() {
         Object ref = this.seasonWinRate_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.seasonWinRate_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getSeasonWinRateBytes() {
         Object ref = this.seasonWinRate_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.seasonWinRate_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Like the other setters, this stores the reference and calls onChanged so a parent builder,
       * if any, sees the change.
       */
      public Builder setSeasonWinRate(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.seasonWinRate_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearSeasonWinRate() {
         this.seasonWinRate_ = IMMsgBodyGameProfile.getDefaultInstance().getSeasonWinRate();
         this.onChanged();
         return this;
      }

      public Builder setSeasonWinRateBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.seasonWinRate_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getRoleName() {
         Object ref = this.roleName_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.roleName_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getRoleNameBytes() {
         Object ref = this.roleName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.roleName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * An empty name is stored as given, and the message then treats the field as absent.
       */
      public Builder setRoleName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.roleName_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearRoleName() {
         this.roleName_ = IMMsgBodyGameProfile.getDefaultInstance().getRoleName();
         this.onChanged();
         return this;
      }

      public Builder setRoleNameBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.roleName_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getServerName() {
         Object ref = this.serverName_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.serverName_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getServerNameBytes() {
         Object ref = this.serverName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.serverName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Rejects null; repeated calls simply replace the previous value.
       */
      public Builder setServerName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.serverName_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearServerName() {
         this.serverName_ = IMMsgBodyGameProfile.getDefaultInstance().getServerName();
         this.onChanged();
         return this;
      }

      public Builder setServerNameBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.serverName_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getSeasonTotalMatchCount() {
         Object ref = this.seasonTotalMatchCount_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.seasonTotalMatchCount_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getSeasonTotalMatchCountBytes() {
         Object ref = this.seasonTotalMatchCount_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.seasonTotalMatchCount_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Stored as free text, so no check is made that the value looks like a number.
       */
      public Builder setSeasonTotalMatchCount(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.seasonTotalMatchCount_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearSeasonTotalMatchCount() {
         this.seasonTotalMatchCount_ = IMMsgBodyGameProfile.getDefaultInstance().getSeasonTotalMatchCount();
         this.onChanged();
         return this;
      }

      public Builder setSeasonTotalMatchCountBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.seasonTotalMatchCount_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getDivName() {
         Object ref = this.divName_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.divName_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getDivNameBytes() {
         Object ref = this.divName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.divName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same contract as the other String setters: null throws, and "" clears the field in effect.
       */
      public Builder setDivName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.divName_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearDivName() {
         this.divName_ = IMMsgBodyGameProfile.getDefaultInstance().getDivName();
         this.onChanged();
         return this;
      }

      /**
       * Invalid UTF-8 is rejected here, so the value can always be decoded later by getDivName.
       */
      public Builder setDivNameBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            checkByteStringIsUtf8(value);
            this.divName_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Both unknown-field methods only narrow the library's return type to Builder so calls can
       * be chained.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }
}
