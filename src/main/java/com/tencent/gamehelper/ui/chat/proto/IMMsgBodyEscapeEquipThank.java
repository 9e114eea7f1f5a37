/*
 * Defines an immutable protocol buffer message with five UTF-8 string fields (numbers 1 to 5) and
 * one nested EscapeItemInfo message (number 6), together with its mutable Builder. Bytes come in
 * through PARSER, which runs the stream constructor to read tags until the input ends. Bytes go
 * out through writeTo and getSerializedSize, which both skip empty strings and an absent nested
 * message. Each string field is held as an Object that is either a String or a ByteString; the
 * getters convert it when asked and store the result back in the same field. Builders start from
 * DEFAULT_INSTANCE through toBuilder, gather values through setters and merges, and buildPartial
 * copies all six fields into a new message.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IMMsgBodyEscapeEquipThank extends GeneratedMessageV3 implements IMMsgBodyEscapeEquipThankOrBuilder {
   private static final long serialVersionUID = 0L;
   public static final int BATTLEID_FIELD_NUMBER = 1;
   /**
    * Each string field (battleId_ through equipName_) holds either a String or a ByteString. The
    * getter pairs below swap the stored form on demand, so code must never cast these fields
    * directly.
    */
   private volatile Object battleId_;
   public static final int BATTLEMODE_FIELD_NUMBER = 2;
   private volatile Object battleMode_;
   public static final int MAPMODE_FIELD_NUMBER = 3;
   private volatile Object mapMode_;
   public static final int HARDTYPE_FIELD_NUMBER = 4;
   private volatile Object hardType_;
   public static final int EQUIPNAME_FIELD_NUMBER = 5;
   private volatile Object equipName_;
   public static final int EQUIPINFO_FIELD_NUMBER = 6;
   /**
    * Null means field 6 is absent; hasEquipInfo, writeTo, getSerializedSize, equals and hashCode
    * all branch on that null check.
    */
   private EscapeItemInfo equipInfo_;
   /**
    * Set to -1 until isInitialized first runs, then to 1.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Has every string empty and equipInfo_ null. toBuilder and Builder.mergeFrom compare against
    * it by identity to skip needless copying.
    */
   private static final IMMsgBodyEscapeEquipThank DEFAULT_INSTANCE = new IMMsgBodyEscapeEquipThank();
   /**
    * parsePartialFrom only builds the message from the stream. The inherited parseFrom methods of
    * AbstractParser then add the initialization check, which passes for this type.
    */
   private static final Parser<IMMsgBodyEscapeEquipThank> PARSER = new AbstractParser<IMMsgBodyEscapeEquipThank>() {
      public IMMsgBodyEscapeEquipThank parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new IMMsgBodyEscapeEquipThank(input, extensionRegistry);
      }
   };

   /**
    * Used by Builder.buildPartial, which assigns every field right after this call. The base
    * constructor takes the builder's unknown fields.
    */
   private IMMsgBodyEscapeEquipThank(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Starts with all strings empty and equipInfo_ null, so any field missing from the input keeps
    * its default.
    */
   private IMMsgBodyEscapeEquipThank() {
      this.battleId_ = "";
      this.battleMode_ = "";
      this.mapMode_ = "";
      this.hardType_ = "";
      this.equipName_ = "";
   }

   /**
    * Gives the protobuf runtime a fresh empty instance when it needs one without going through a
    * builder.
    */
   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new IMMsgBodyEscapeEquipThank();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads one encoded message. this() runs first so fields absent from the stream stay at their
    * empty defaults. A field that appears more than once ends with its last string value, or with
    * merged contents for field 6.
    */
   private IMMsgBodyEscapeEquipThank(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry ends in a NullPointerException before any bytes are read.
      if (extensionRegistry == null) {
         throw null;
      } else {
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            while(!done) {
               // readTag returns 0 at the end of the input, which ends the loop in case 0.
               int tag = input.readTag();
               String s;
               switch(tag) {
               case 0:
                  done = true;
                  break;
               // Each tag is field number times 8 plus wire type 2 (length-delimited), so field 1
               // gives 1*8+2 = 10, field 2 gives 18, and so on up to field 5 at 42.
               case 10:
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8,
                  // so a parsed message never holds malformed text in these fields.
                  s = input.readStringRequireUtf8();
                  this.battleId_ = s;
                  break;
               case 18:
                  s = input.readStringRequireUtf8();
                  this.battleMode_ = s;
                  break;
               case 26:
                  s = input.readStringRequireUtf8();
                  this.mapMode_ = s;
                  break;
               case 34:
                  s = input.readStringRequireUtf8();
                  this.hardType_ = s;
                  break;
               case 42:
                  s = input.readStringRequireUtf8();
                  this.equipName_ = s;
                  break;
               // Field 6 as a length-delimited message: 6*8+2 = 50.
               case 50:
                  // If field 6 already appeared earlier in the same stream, the earlier value is
                  // kept in a builder so the new occurrence can be merged over it instead of
                  // replacing it.
                  com.tencent.gamehelper.ui.chat.proto.EscapeItemInfo.Builder subBuilder1 = null;
                  if (this.equipInfo_ != null) {
                     subBuilder1 = this.equipInfo_.toBuilder();
                  }

                  this.equipInfo_ = input.readMessage(EscapeItemInfo.parser(), extensionRegistry);
                  // Merging lets fields set in the later occurrence override the earlier one,
                  // while fields it leaves unset keep the earlier values.
                  if (subBuilder1 != null) {
                     subBuilder1.mergeFrom(this.equipInfo_);
                     this.equipInfo_ = subBuilder1.buildPartial();
                  }
                  break;
               // Tags for field numbers this type does not know are kept in unknownFields, so
               // re-serializing preserves them. parseUnknownField returns false on an end-group
               // tag, which also stops the loop.
               default:
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so Builder.mergeFrom can still
            // merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Other I/O failures are wrapped so callers see a single exception type, again with
            // the partial message attached.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on both success and failure, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return Im.internal_static_IMMsgBodyEscapeEquipThank_descriptor;
   }

   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return Im.internal_static_IMMsgBodyEscapeEquipThank_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyEscapeEquipThank.class, IMMsgBodyEscapeEquipThank.Builder.class);
   }

   /**
    * A ByteString value is decoded as UTF-8 once and cached as a String, so later calls return it
    * without decoding again.
    */
   public String getBattleId() {
      Object ref = this.battleId_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.battleId_ = s;
         return s;
      }
   }

   /**
    * The reverse of getBattleId: it encodes the String once and caches the ByteString. Calling the
    * two getters alternately converts back and forth on each call.
    */
   public ByteString getBattleIdBytes() {
      Object ref = this.battleId_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.battleId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same String/ByteString caching as getBattleId, applied to field 2.
    */
   public String getBattleMode() {
      Object ref = this.battleMode_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.battleMode_ = s;
         return s;
      }
   }

   /**
    * Same ByteString caching as getBattleIdBytes, for field 2.
    */
   public ByteString getBattleModeBytes() {
      Object ref = this.battleMode_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.battleMode_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same caching pattern, for field 3.
    */
   public String getMapMode() {
      Object ref = this.mapMode_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.mapMode_ = s;
         return s;
      }
   }

   public ByteString getMapModeBytes() {
      Object ref = this.mapMode_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.mapMode_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same caching pattern, for field 4.
    */
   public String getHardType() {
      Object ref = this.hardType_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.hardType_ = s;
         return s;
      }
   }

   public ByteString getHardTypeBytes() {
      Object ref = this.hardType_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.hardType_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same caching pattern, for field 5.
    */
   public String getEquipName() {
      Object ref = this.equipName_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.equipName_ = s;
         return s;
      }
   }

   public ByteString getEquipNameBytes() {
      Object ref = this.equipName_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.equipName_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Field 6 is the only field with presence. The string fields cannot tell an unset value from an
    * empty one.
    */
   public boolean hasEquipInfo() {
      return this.equipInfo_ != null;
   }

   /**
    * Never returns null. When the field is absent it returns EscapeItemInfo's default instance, so
    * callers must use hasEquipInfo to detect absence.
    */
   public EscapeItemInfo getEquipInfo() {
      return this.equipInfo_ == null ? EscapeItemInfo.getDefaultInstance() : this.equipInfo_;
   }

   /**
    * The immutable message serves as its own read-only view.
    */
   public EscapeItemInfoOrBuilder getEquipInfoOrBuilder() {
      return this.getEquipInfo();
   }

   /**
    * No field is checked, so the first call stores 1 and every call returns true.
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
    * Fields are written in number order. An empty string is skipped, so after a round trip a field
    * set to "" reads the same as one never set.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!GeneratedMessageV3.isStringEmpty(this.battleId_)) {
         GeneratedMessageV3.writeString(output, 1, this.battleId_);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.battleMode_)) {
         GeneratedMessageV3.writeString(output, 2, this.battleMode_);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.mapMode_)) {
         GeneratedMessageV3.writeString(output, 3, this.mapMode_);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.hardType_)) {
         GeneratedMessageV3.writeString(output, 4, this.hardType_);
      }

      if (!GeneratedMessageV3.isStringEmpty(this.equipName_)) {
         GeneratedMessageV3.writeString(output, 5, this.equipName_);
      }

      // Field 6 is written whenever it is non-null, even if every field inside it is at its
      // default, so presence survives a round trip.
      if (this.equipInfo_ != null) {
         output.writeMessage(6, this.getEquipInfo());
      }

      // Unknown fields go last, which keeps bytes this type did not recognize when it
      // re-serializes them.
      this.unknownFields.writeTo(output);
   }

   /**
    * A cached value of -1 means not yet computed. Because the message is immutable, the first
    * result stays valid. Each condition below must match writeTo exactly, or length prefixes
    * written by callers would be wrong.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!GeneratedMessageV3.isStringEmpty(this.battleId_)) {
            size += GeneratedMessageV3.computeStringSize(1, this.battleId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.battleMode_)) {
            size += GeneratedMessageV3.computeStringSize(2, this.battleMode_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.mapMode_)) {
            size += GeneratedMessageV3.computeStringSize(3, this.mapMode_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.hardType_)) {
            size += GeneratedMessageV3.computeStringSize(4, this.hardType_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.equipName_)) {
            size += GeneratedMessageV3.computeStringSize(5, this.equipName_);
         }

         if (this.equipInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(6, this.getEquipInfo());
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares decoded strings, so two messages are equal whether a field happens to be stored as a
    * String or as a ByteString.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof IMMsgBodyEscapeEquipThank)) {
         // Objects of other types go to the base class comparison.
         return super.equals(obj);
      } else {
         IMMsgBodyEscapeEquipThank other = (IMMsgBodyEscapeEquipThank)obj;
         if (!this.getBattleId().equals(other.getBattleId())) {
            return false;
         } else if (!this.getBattleMode().equals(other.getBattleMode())) {
            return false;
         } else if (!this.getMapMode().equals(other.getMapMode())) {
            return false;
         } else if (!this.getHardType().equals(other.getHardType())) {
            return false;
         } else if (!this.getEquipName().equals(other.getEquipName())) {
            return false;
         } else if (this.hasEquipInfo() != other.hasEquipInfo()) {
            return false;
         } else if (this.hasEquipInfo() && !this.getEquipInfo().equals(other.getEquipInfo())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * A cached 0 is read as not yet computed. A message whose hash really is 0 is therefore
    * recomputed on every call, but it still gets the same result.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         // Mixing in the descriptor keeps messages of different types with equal values apart.
         // Each field then adds its number and its value with different multipliers.
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getBattleId().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getBattleMode().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.getMapMode().hashCode();
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getHardType().hashCode();
         hash = 37 * hash + 5;
         hash = 53 * hash + this.getEquipName().hashCode();
         // Field 6 adds to the hash only when present, matching the presence check in equals.
         if (this.hasEquipInfo()) {
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getEquipInfo().hashCode();
         }

         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * The ByteBuffer, ByteString and byte[] overloads all delegate to PARSER and report bad input
    * as InvalidProtocolBufferException.
    */
   public static IMMsgBodyEscapeEquipThank parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * The stream overloads go through parseWithIOException, which lets plain I/O failures reach the
    * caller as IOException instead of the wrapped form.
    */
   public static IMMsgBodyEscapeEquipThank parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first, then parses just that many bytes, so several messages can
    * share one stream.
    */
   public static IMMsgBodyEscapeEquipThank parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static IMMsgBodyEscapeEquipThank parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static IMMsgBodyEscapeEquipThank parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public IMMsgBodyEscapeEquipThank.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * The default instance short-circuits in toBuilder, so this returns a fresh empty builder.
    */
   public static IMMsgBodyEscapeEquipThank.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies only the prototype's non-empty strings, field 6 if present, and its unknown fields.
    */
   public static IMMsgBodyEscapeEquipThank.Builder newBuilder(IMMsgBodyEscapeEquipThank prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   public IMMsgBodyEscapeEquipThank.Builder toBuilder() {
      // For the default instance a plain new builder gives the same result as merging, without
      // copying anything.
      return this == DEFAULT_INSTANCE ? new IMMsgBodyEscapeEquipThank.Builder() : (new IMMsgBodyEscapeEquipThank.Builder()).mergeFrom(this);
   }

   /**
    * The parent receives change notices when this builder is nested inside another message's
    * builder.
    */
   protected IMMsgBodyEscapeEquipThank.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      IMMsgBodyEscapeEquipThank.Builder builder = new IMMsgBodyEscapeEquipThank.Builder(parent);
      return builder;
   }

   public static IMMsgBodyEscapeEquipThank getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<IMMsgBodyEscapeEquipThank> parser() {
      return PARSER;
   }

   public Parser<IMMsgBodyEscapeEquipThank> getParserForType() {
      return PARSER;
   }

   public IMMsgBodyEscapeEquipThank getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Holds the same six fields in mutable form. The value of field 6 lives either in equipInfo_ or
    * in equipInfoBuilder_, never in both at once once the nested builder exists.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<IMMsgBodyEscapeEquipThank.Builder> implements IMMsgBodyEscapeEquipThankOrBuilder {
      private Object battleId_;
      private Object battleMode_;
      private Object mapMode_;
      private Object hardType_;
      private Object equipName_;
      private EscapeItemInfo equipInfo_;
      /**
       * Created on first use by getEquipInfoFieldBuilder. From then on it owns field 6, and every
       * read and write of that field goes through it.
       */
      private SingleFieldBuilderV3<EscapeItemInfo, com.tencent.gamehelper.ui.chat.proto.EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> equipInfoBuilder_;

      public static final Descriptors.Descriptor getDescriptor() {
         return Im.internal_static_IMMsgBodyEscapeEquipThank_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return Im.internal_static_IMMsgBodyEscapeEquipThank_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyEscapeEquipThank.class, IMMsgBodyEscapeEquipThank.Builder.class);
      }

      private Builder() {
         this.battleId_ = "";
         this.battleMode_ = "";
         this.mapMode_ = "";
         this.hardType_ = "";
         this.equipName_ = "";
         // The call has an empty body, so nested builders are only created on demand.
         this.maybeForceBuilderInitialization();
      }

      /**
       * Used when this builder is nested in a parent builder, so its changes can be reported
       * upward.
       */
      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.battleId_ = "";
         this.battleMode_ = "";
         this.mapMode_ = "";
         this.hardType_ = "";
         this.equipName_ = "";
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      /**
       * Resets every field to its default and drops any nested builder. A later
       * getEquipInfoBuilder then starts from a fresh default value.
       */
      public IMMsgBodyEscapeEquipThank.Builder clear() {
         super.clear();
         this.battleId_ = "";
         this.battleMode_ = "";
         this.mapMode_ = "";
         this.hardType_ = "";
         this.equipName_ = "";
         // Both branches null the stored value; the second also discards the nested builder, so
         // hasEquipInfo returns false afterward.
         if (this.equipInfoBuilder_ == null) {
            this.equipInfo_ = null;
         } else {
            this.equipInfo_ = null;
            this.equipInfoBuilder_ = null;
         }

         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return Im.internal_static_IMMsgBodyEscapeEquipThank_descriptor;
      }

      public IMMsgBodyEscapeEquipThank getDefaultInstanceForType() {
         return IMMsgBodyEscapeEquipThank.getDefaultInstance();
      }

      /**
       * The message's isInitialized always returns true, so in practice build returns the same
       * result as buildPartial.
       */
      public IMMsgBodyEscapeEquipThank build() {
         IMMsgBodyEscapeEquipThank result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public IMMsgBodyEscapeEquipThank buildPartial() {
         // String and ByteString values are immutable, so sharing them with the new message by
         // reference is fine.
         IMMsgBodyEscapeEquipThank result = new IMMsgBodyEscapeEquipThank(this);
         result.battleId_ = this.battleId_;
         result.battleMode_ = this.battleMode_;
         result.mapMode_ = this.mapMode_;
         result.hardType_ = this.hardType_;
         result.equipName_ = this.equipName_;
         // When a nested builder exists, its current state is built into a message. Otherwise the
         // stored value, possibly null, is copied as is.
         if (this.equipInfoBuilder_ == null) {
            result.equipInfo_ = this.equipInfo_;
         } else {
            result.equipInfo_ = this.equipInfoBuilder_.build();
         }

         // Tells the base builder that a message was produced from its current state.
         this.onBuilt();
         return result;
      }

      public IMMsgBodyEscapeEquipThank.Builder clone() {
         return super.clone();
      }

      public IMMsgBodyEscapeEquipThank.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public IMMsgBodyEscapeEquipThank.Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public IMMsgBodyEscapeEquipThank.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public IMMsgBodyEscapeEquipThank.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public IMMsgBodyEscapeEquipThank.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * A message of this exact type goes to the typed merge below. Any other Message goes to the
       * base class's descriptor-driven field-by-field merge.
       */
      public IMMsgBodyEscapeEquipThank.Builder mergeFrom(Message other) {
         if (other instanceof IMMsgBodyEscapeEquipThank) {
            return this.mergeFrom((IMMsgBodyEscapeEquipThank)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public IMMsgBodyEscapeEquipThank.Builder mergeFrom(IMMsgBodyEscapeEquipThank other) {
         // Merging the default instance would change nothing, so it returns at once.
         if (other == IMMsgBodyEscapeEquipThank.getDefaultInstance()) {
            return this;
         } else {
            // An empty string in other never overwrites a value here. Copying the raw field keeps
            // whichever form other stored, with no conversion.
            if (!other.getBattleId().isEmpty()) {
               this.battleId_ = other.battleId_;
               this.onChanged();
            }

            if (!other.getBattleMode().isEmpty()) {
               this.battleMode_ = other.battleMode_;
               this.onChanged();
            }

            if (!other.getMapMode().isEmpty()) {
               this.mapMode_ = other.mapMode_;
               this.onChanged();
            }

            if (!other.getHardType().isEmpty()) {
               this.hardType_ = other.hardType_;
               this.onChanged();
            }

            if (!other.getEquipName().isEmpty()) {
               this.equipName_ = other.equipName_;
               this.onChanged();
            }

            // Field 6 is merged field by field through mergeEquipInfo, not replaced outright.
            if (other.hasEquipInfo()) {
               this.mergeEquipInfo(other.getEquipInfo());
            }

            // Unknown fields from other are added to this builder's own set.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * No field is required, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Parses a complete message from the stream, then merges it into this builder.
       */
      public IMMsgBodyEscapeEquipThank.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         IMMsgBodyEscapeEquipThank parsedMessage = null;

         try {
            parsedMessage = IMMsgBodyEscapeEquipThank.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // The part read before the error is recovered so the finally block can still merge it.
            // unwrapIOException gives back the original IOException when the failure was an I/O
            // error.
            parsedMessage = (IMMsgBodyEscapeEquipThank)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            // Runs on both success and failure, so fields read before a parse error still land in
            // this builder before the exception propagates.
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public String getBattleId() {
         Object ref = this.battleId_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.battleId_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getBattleIdBytes() {
         Object ref = this.battleId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.battleId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * A null value throws NullPointerException. To go back to the default, use clearBattleId.
       */
      public IMMsgBodyEscapeEquipThank.Builder setBattleId(String value) {
         if (value == null) {
            throw null;
         } else {
            this.battleId_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Resets to the default instance's value, which is the empty string. The field is then left
       * out when serialized.
       */
      public IMMsgBodyEscapeEquipThank.Builder clearBattleId() {
         this.battleId_ = IMMsgBodyEscapeEquipThank.getDefaultInstance().getBattleId();
         this.onChanged();
         return this;
      }

      /**
       * checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8, so the builder
       * only ever holds valid text for this field.
       */
      public IMMsgBodyEscapeEquipThank.Builder setBattleIdBytes(ByteString value) {
         if (value == null) {
            throw null;
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.battleId_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getBattleMode() {
         Object ref = this.battleMode_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.battleMode_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getBattleModeBytes() {
         Object ref = this.battleMode_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.battleMode_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule as setBattleId, for field 2.
       */
      public IMMsgBodyEscapeEquipThank.Builder setBattleMode(String value) {
         if (value == null) {
            throw null;
         } else {
            this.battleMode_ = value;
            this.onChanged();
            return this;
         }
      }

      public IMMsgBodyEscapeEquipThank.Builder clearBattleMode() {
         this.battleMode_ = IMMsgBodyEscapeEquipThank.getDefaultInstance().getBattleMode();
         this.onChanged();
         return this;
      }

      /**
       * Same UTF-8 check as setBattleIdBytes, for field 2.
       */
      public IMMsgBodyEscapeEquipThank.Builder setBattleModeBytes(ByteString value) {
         if (value == null) {
            throw null;
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.battleMode_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getMapMode() {
         Object ref = this.mapMode_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.mapMode_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getMapModeBytes() {
         Object ref = this.mapMode_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.mapMode_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule, for field 3.
       */
      public IMMsgBodyEscapeEquipThank.Builder setMapMode(String value) {
         if (value == null) {
            throw null;
         } else {
            this.mapMode_ = value;
            this.onChanged();
            return this;
         }
      }

      public IMMsgBodyEscapeEquipThank.Builder clearMapMode() {
         this.mapMode_ = IMMsgBodyEscapeEquipThank.getDefaultInstance().getMapMode();
         this.onChanged();
         return this;
      }

      /**
       * Same UTF-8 check, for field 3.
       */
      public IMMsgBodyEscapeEquipThank.Builder setMapModeBytes(ByteString value) {
         if (value == null) {
            throw null;
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.mapMode_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getHardType() {
         Object ref = this.hardType_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.hardType_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getHardTypeBytes() {
         Object ref = this.hardType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.hardType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule, for field 4.
       */
      public IMMsgBodyEscapeEquipThank.Builder setHardType(String value) {
         if (value == null) {
            throw null;
         } else {
            this.hardType_ = value;
            this.onChanged();
            return this;
         }
      }

      public IMMsgBodyEscapeEquipThank.Builder clearHardType() {
         this.hardType_ = IMMsgBodyEscapeEquipThank.getDefaultInstance().getHardType();
         this.onChanged();
         return this;
      }

      /**
       * Same UTF-8 check, for field 4.
       */
      public IMMsgBodyEscapeEquipThank.Builder setHardTypeBytes(ByteString value) {
         if (value == null) {
            throw null;
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.hardType_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getEquipName() {
         Object ref = this.equipName_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.equipName_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getEquipNameBytes() {
         Object ref = this.equipName_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.equipName_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same null rule, for field 5.
       */
      public IMMsgBodyEscapeEquipThank.Builder setEquipName(String value) {
         if (value == null) {
            throw null;
         } else {
            this.equipName_ = value;
            this.onChanged();
            return this;
         }
      }

      public IMMsgBodyEscapeEquipThank.Builder clearEquipName() {
         this.equipName_ = IMMsgBodyEscapeEquipThank.getDefaultInstance().getEquipName();
         this.onChanged();
         return this;
      }

      /**
       * Same UTF-8 check, for field 5.
       */
      public IMMsgBodyEscapeEquipThank.Builder setEquipNameBytes(ByteString value) {
         if (value == null) {
            throw null;
         } else {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.equipName_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Once getEquipInfoBuilder has created the nested builder, this returns true even if nothing
       * inside it was set.
       */
      public boolean hasEquipInfo() {
         return this.equipInfoBuilder_ != null || this.equipInfo_ != null;
      }

      /**
       * Reads from whichever holder currently owns field 6, falling back to the default instance
       * when neither holds a value.
       */
      public EscapeItemInfo getEquipInfo() {
         if (this.equipInfoBuilder_ == null) {
            return this.equipInfo_ == null ? EscapeItemInfo.getDefaultInstance() : this.equipInfo_;
         } else {
            return this.equipInfoBuilder_.getMessage();
         }
      }

      /**
       * Without a nested builder, a null value throws NullPointerException here. With one, the
       * value is handed to it.
       */
      public IMMsgBodyEscapeEquipThank.Builder setEquipInfo(EscapeItemInfo value) {
         if (this.equipInfoBuilder_ == null) {
            if (value == null) {
               throw null;
            }

            this.equipInfo_ = value;
            this.onChanged();
         } else {
            this.equipInfoBuilder_.setMessage(value);
         }

         return this;
      }

      /**
       * The given builder is built right away, so later changes to it do not reach this message.
       */
      public IMMsgBodyEscapeEquipThank.Builder setEquipInfo(com.tencent.gamehelper.ui.chat.proto.EscapeItemInfo.Builder builderForValue) {
         if (this.equipInfoBuilder_ == null) {
            this.equipInfo_ = builderForValue.build();
            this.onChanged();
         } else {
            this.equipInfoBuilder_.setMessage(builderForValue.build());
         }

         return this;
      }

      /**
       * With an existing value, a fresh EscapeItemInfo builder combines the two. For example, an
       * old value with fields A and B merged with a new one setting only B keeps A and takes the
       * new B. With no existing value, the argument is adopted as is.
       */
      public IMMsgBodyEscapeEquipThank.Builder mergeEquipInfo(EscapeItemInfo value) {
         if (this.equipInfoBuilder_ == null) {
            if (this.equipInfo_ != null) {
               this.equipInfo_ = EscapeItemInfo.newBuilder(this.equipInfo_).mergeFrom(value).buildPartial();
            } else {
               this.equipInfo_ = value;
            }

            this.onChanged();
         } else {
            this.equipInfoBuilder_.mergeFrom(value);
         }

         return this;
      }

      /**
       * Removes field 6 entirely. The nested builder is discarded too, so it cannot bring the old
       * value back.
       */
      public IMMsgBodyEscapeEquipThank.Builder clearEquipInfo() {
         if (this.equipInfoBuilder_ == null) {
            this.equipInfo_ = null;
            this.onChanged();
         } else {
            this.equipInfo_ = null;
            this.equipInfoBuilder_ = null;
         }

         return this;
      }

      /**
       * Switches field 6 into builder mode and marks this builder changed. Edits made to the
       * returned builder show up in later buildPartial results.
       */
      public com.tencent.gamehelper.ui.chat.proto.EscapeItemInfo.Builder getEquipInfoBuilder() {
         this.onChanged();
         return this.getEquipInfoFieldBuilder().getBuilder();
      }

      /**
       * Returns a live view of the nested builder when one exists, so reads reflect pending edits
       * without building.
       */
      public EscapeItemInfoOrBuilder getEquipInfoOrBuilder() {
         if (this.equipInfoBuilder_ != null) {
            return this.equipInfoBuilder_.getMessageOrBuilder();
         } else {
            return this.equipInfo_ == null ? EscapeItemInfo.getDefaultInstance() : this.equipInfo_;
         }
      }

      /**
       * Seeds the new nested builder with the current value, or the default. It passes this
       * builder as the parent for change notices and the current isClean state.
       */
      private SingleFieldBuilderV3<EscapeItemInfo, com.tencent.gamehelper.ui.chat.proto.EscapeItemInfo.Builder, EscapeItemInfoOrBuilder> getEquipInfoFieldBuilder() {
         if (this.equipInfoBuilder_ == null) {
            this.equipInfoBuilder_ = new SingleFieldBuilderV3<>(this.getEquipInfo(), this.getParentForChildren(), this.isClean());
            // Clearing the stored value leaves the nested builder as the only place field 6 lives,
            // which buildPartial, clear and the getters all rely on.
            this.equipInfo_ = null;
         }

         return this.equipInfoBuilder_;
      }
   }
}
