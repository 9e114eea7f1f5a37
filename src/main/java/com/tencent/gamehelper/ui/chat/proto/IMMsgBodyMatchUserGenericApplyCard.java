/*
 * Holds one protobuf message of fourteen fields (user, role, area and server identifiers, a mode
 * enum, several text fields, a gender number and an optional nested TombModeBattleInfo) and
 * converts it to and from the wire format. Bytes come in through the static parseFrom overloads or
 * PARSER, which run the private stream constructor. Messages go out through writeTo, whose byte
 * layout getSerializedSize must match exactly. The message has no setters: changes go through the
 * nested Builder, which toBuilder or newBuilder seed and build or buildPartial turn back into a
 * message. Text fields hold either a String or a ByteString and are converted lazily, with the
 * converted form cached back in the field.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IMMsgBodyMatchUserGenericApplyCard extends GeneratedMessageV3 implements IMMsgBodyMatchUserGenericApplyCardOrBuilder {
    /**
     * Field numbers on the wire. The parse switch, writeTo and getSerializedSize all use the same
     * numbers as literals, so changing a constant here does not change the encoding.
     */
    public static final int AGEINFO_FIELD_NUMBER = 18;
    public static final int AREAID_FIELD_NUMBER = 4;
    public static final int AREANAME_FIELD_NUMBER = 6;
    /**
     * Shared message with every field at its default, built in the static block. Builder.mergeFrom
     * skips it by identity, and toBuilder gives it an empty Builder.
     */
    private static final IMMsgBodyMatchUserGenericApplyCard DEFAULT_INSTANCE;
    public static final int MATCHCARDID_FIELD_NUMBER = 13;
    public static final int MATCHGENDER_FIELD_NUMBER = 17;
    public static final int MICINFO_FIELD_NUMBER = 16;
    public static final int MODEPREFERDISPLAY_FIELD_NUMBER = 21;
    public static final int MODEPREFER_FIELD_NUMBER = 20;
    public static final int MODETYPE_FIELD_NUMBER = 3;
    /**
     * One parser serves every parseFrom overload; it runs the private stream constructor.
     */
    private static final Parser<IMMsgBodyMatchUserGenericApplyCard> PARSER;
    public static final int PURPOSE_FIELD_NUMBER = 15;
    public static final int ROLEID_FIELD_NUMBER = 2;
    public static final int SERVERNAME_FIELD_NUMBER = 5;
    public static final int TOMBMODEBATTLEINFO_FIELD_NUMBER = 30;
    public static final int USERID_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Each text field holds either a String or a ByteString. It is volatile so that the converted
     * form a getter caches is visible to other threads.
     */
    private volatile Object ageInfo_;
    private int areaId_;
    private volatile Object areaName_;
    /**
     * Starts at -1 meaning not yet checked; isInitialized then stores 1. Nothing in this class
     * stores 0.
     */
    private byte memoizedIsInitialized;
    private volatile Object matchCardId_;
    private int matchGender_;
    private volatile Object micInfo_;
    /**
     * Raw enum number kept as an int, so numbers GAME_MODE_TYPE does not define survive a parse
     * and are written back unchanged.
     */
    private int modeType_;
    private volatile Object modePreferDisplay_;
    private volatile Object modePrefer_;
    private volatile Object purpose_;
    private long roleId_;
    private volatile Object serverName_;
    /**
     * Null means the nested message is absent; the getters substitute TombModeBattleInfo's default
     * instance rather than return null.
     */
    private TombModeBattleInfo tombModeBattleInfo_;
    private long userId_;


    /**
     * Starts from the defaults set by this(), then reads fields until tag 0 (end of input) or
     * until parseUnknownField declines a tag.
     */
    private IMMsgBodyMatchUserGenericApplyCard(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Fields whose numbers are not handled below collect here and end up in unknownFields, so
        // writeTo emits them again.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // A tag is the field number shifted left three bits plus the wire type. Field
                    // 1 as a varint gives 1<<3|0 = 8, field 5 as length-delimited gives 5<<3|2 =
                    // 42, and field 30 gives 30<<3|2 = 242.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Each known field overwrites any earlier value, so when a scalar or text
                        // field appears twice the last occurrence wins.
                        case 8:
                            this.userId_ = input.readInt64();
                            continue;
                        case 16:
                            this.roleId_ = input.readInt64();
                            continue;
                        case 24:
                            // readEnum stores the number as it is, even when GAME_MODE_TYPE has no
                            // constant for it.
                            this.modeType_ = input.readEnum();
                            continue;
                        case 32:
                            this.areaId_ = input.readInt32();
                            continue;
                        case 42:
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                            // that are not valid UTF-8, so text fields hold decoded Strings after
                            // a successful parse.
                            this.serverName_ = input.readStringRequireUtf8();
                            continue;
                        case 50:
                            this.areaName_ = input.readStringRequireUtf8();
                            continue;
                        case 106:
                            this.matchCardId_ = input.readStringRequireUtf8();
                            continue;
                        case 122:
                            this.purpose_ = input.readStringRequireUtf8();
                            continue;
                        case 130:
                            this.micInfo_ = input.readStringRequireUtf8();
                            continue;
                        // Field 17 is a plain varint: 17<<3|0 = 136, which is above 127, so its
                        // tag takes two bytes on the wire.
                        case 136:
                            this.matchGender_ = input.readInt32();
                            continue;
                        case 146:
                            this.ageInfo_ = input.readStringRequireUtf8();
                            continue;
                        case 162:
                            this.modePrefer_ = input.readStringRequireUtf8();
                            continue;
                        case 170:
                            this.modePreferDisplay_ = input.readStringRequireUtf8();
                            continue;
                        case 242:
                            // If field 30 already appeared, the new occurrence is merged into the
                            // earlier value instead of replacing it.
                            TombModeBattleInfo.Builder subBuilder = null;
                            if (this.tombModeBattleInfo_ != null) {
                                subBuilder = this.tombModeBattleInfo_.toBuilder();
                            }
                            this.tombModeBattleInfo_ = input.readMessage(TombModeBattleInfo.parser(), extensionRegistry);
                            // This break leaves only the switch. done is still false, so the loop
                            // keeps reading, exactly as continue would.
                            if (subBuilder == null) {
                                break;
                            }
                            subBuilder.mergeFrom(this.tombModeBattleInfo_);
                            this.tombModeBattleInfo_ = subBuilder.buildPartial();
                            continue;
                        default:
                            // When parseUnknownField returns false, the loop stops just as it does
                            // at tag 0.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            } else {
                                done = true;
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message travels on the exception, so Builder.mergeFrom can
                    // keep the fields read before the failure.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Plain I/O errors are wrapped the same way, so callers see one exception type
                    // that carries the partial message.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            } catch (Throwable e) {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        // On a normal end, the unknown fields become an immutable set owned by this message.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    /**
     * Used by buildPartial, which then copies the builder's fields in directly. The base
     * constructor takes the builder's unknown fields.
     */
    private IMMsgBodyMatchUserGenericApplyCard(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Sets the defaults that every other path starts from: mode 0, empty strings, zero numbers and
     * a null nested message.
     */
    private IMMsgBodyMatchUserGenericApplyCard() {
        this.memoizedIsInitialized = -1;
        this.modeType_ = 0;
        this.serverName_ = "";
        this.areaName_ = "";
        this.matchCardId_ = "";
        this.purpose_ = "";
        this.micInfo_ = "";
        this.ageInfo_ = "";
        this.modePrefer_ = "";
        this.modePreferDisplay_ = "";
    }

    public static IMMsgBodyMatchUserGenericApplyCard getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The descriptor is held by the Im class. hashCode and the reflective field access both depend
     * on it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_IMMsgBodyMatchUserGenericApplyCard_descriptor;
    }

    /**
     * Goes through DEFAULT_INSTANCE, whose toBuilder returns an empty Builder without merging
     * anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-default fields into a fresh Builder; Builder.mergeFrom decides
     * which values count as set.
     */
    public static Builder newBuilder(IMMsgBodyMatchUserGenericApplyCard prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream. Returns null if the stream is already at its end.
     */
    public static IMMsgBodyMatchUserGenericApplyCard parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Parses the whole buffer as one message. Input that cannot be parsed raises
     * InvalidProtocolBufferException.
     */
    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads read to the end of the stream and report read failures as IOException
     * rather than wrapping them.
     */
    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserGenericApplyCard parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<IMMsgBodyMatchUserGenericApplyCard> parser() {
        return PARSER;
    }

    /**
     * An object of another type falls through to the base comparison. Two messages of this type
     * are equal only when every field and the unknown fields match.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IMMsgBodyMatchUserGenericApplyCard)) {
            return super.equals(obj);
        }
        IMMsgBodyMatchUserGenericApplyCard other = (IMMsgBodyMatchUserGenericApplyCard) obj;
        // modeType_ is compared as a raw number, so two different undefined numbers are unequal
        // even though getModeType gives UNRECOGNIZED for both. The nested messages are compared
        // only after presence matches, and only when both sides have one.
        if (!(getUserId() == other.getUserId() && getRoleId() == other.getRoleId() && this.modeType_ == other.modeType_ && getAreaId() == other.getAreaId() && getServerName().equals(other.getServerName()) && getAreaName().equals(other.getAreaName()) && getMatchCardId().equals(other.getMatchCardId()) && getPurpose().equals(other.getPurpose()) && getMicInfo().equals(other.getMicInfo()) && getMatchGender() == other.getMatchGender() && getAgeInfo().equals(other.getAgeInfo()) && getModePrefer().equals(other.getModePrefer()) && getModePreferDisplay().equals(other.getModePreferDisplay()) && hasTombModeBattleInfo() == other.hasTombModeBattleInfo()) || (hasTombModeBattleInfo() && !getTombModeBattleInfo().equals(other.getTombModeBattleInfo()))) {
            return false;
        }
        if (this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    /**
     * Once a ByteString is decoded, the String replaces it in the field and later calls skip
     * decoding. getAgeInfoBytes does the reverse, so alternating the two calls converts each time.
     */
    public String getAgeInfo() {
        Object ref = this.ageInfo_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.ageInfo_ = s;
        return s;
    }

    /**
     * Encodes the String form to UTF-8 once and caches the resulting ByteString in the field.
     */
    public ByteString getAgeInfoBytes() {
        Object ref = this.ageInfo_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.ageInfo_ = b;
        return b;
    }

    public int getAreaId() {
        return this.areaId_;
    }

    public String getAreaName() {
        Object ref = this.areaName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.areaName_ = s;
        return s;
    }

    public ByteString getAreaNameBytes() {
        Object ref = this.areaName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.areaName_ = b;
        return b;
    }

    /**
     * Same shared instance as getDefaultInstance, reached through the message interface.
     */
    public IMMsgBodyMatchUserGenericApplyCard getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public String getMatchCardId() {
        Object ref = this.matchCardId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.matchCardId_ = s;
        return s;
    }

    public ByteString getMatchCardIdBytes() {
        Object ref = this.matchCardId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.matchCardId_ = b;
        return b;
    }

    public int getMatchGender() {
        return this.matchGender_;
    }

    public String getMicInfo() {
        Object ref = this.micInfo_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.micInfo_ = s;
        return s;
    }

    public ByteString getMicInfoBytes() {
        Object ref = this.micInfo_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.micInfo_ = b;
        return b;
    }

    public String getModePrefer() {
        Object ref = this.modePrefer_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.modePrefer_ = s;
        return s;
    }

    public ByteString getModePreferBytes() {
        Object ref = this.modePrefer_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.modePrefer_ = b;
        return b;
    }

    public String getModePreferDisplay() {
        Object ref = this.modePreferDisplay_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.modePreferDisplay_ = s;
        return s;
    }

    public ByteString getModePreferDisplayBytes() {
        Object ref = this.modePreferDisplay_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.modePreferDisplay_ = b;
        return b;
    }

    /**
     * valueOf gives null for a number with no constant, and that case maps to UNRECOGNIZED;
     * getModeTypeValue returns the exact stored number.
     */
    public GAME_MODE_TYPE getModeType() {
        GAME_MODE_TYPE result = GAME_MODE_TYPE.valueOf(this.modeType_);
        if (result == null) {
            return GAME_MODE_TYPE.UNRECOGNIZED;
        }
        return result;
    }

    public int getModeTypeValue() {
        return this.modeType_;
    }

    /**
     * Same PARSER that parser() returns.
     */
    public Parser<IMMsgBodyMatchUserGenericApplyCard> getParserForType() {
        return PARSER;
    }

    public String getPurpose() {
        Object ref = this.purpose_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.purpose_ = s;
        return s;
    }

    public ByteString getPurposeBytes() {
        Object ref = this.purpose_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.purpose_ = b;
        return b;
    }

    public long getRoleId() {
        return this.roleId_;
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. The cache never goes
     * stale because no field value changes after construction.
     */
    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        long userId = this.userId_;
        // Fields at their default add nothing, matching writeTo, which skips them too. A userId of
        // 0 is therefore not written at all.
        if (userId != 0) {
            // computeInt64Size counts the one-byte tag plus the varint. A userId of 300 needs 1 +
            // 2 = 3 bytes.
            size = 0 + CodedOutputStream.computeInt64Size(1, userId);
        }
        long roleId = this.roleId_;
        if (roleId != 0) {
            size += CodedOutputStream.computeInt64Size(2, roleId);
        }
        // The mode is left out when it equals GAME_MODE_TYPE_CLASSIC_RANK's number, the same value
        // writeTo omits.
        if (this.modeType_ != GAME_MODE_TYPE.GAME_MODE_TYPE_CLASSIC_RANK.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.modeType_);
        }
        int areaId = this.areaId_;
        if (areaId != 0) {
            size += CodedOutputStream.computeInt32Size(4, areaId);
        }
        // isStringEmpty takes either representation, so no ByteString is decoded just to test for
        // emptiness.
        if (!isStringEmpty(this.serverName_)) {
            size += GeneratedMessageV3.computeStringSize(5, this.serverName_);
        }
        if (!isStringEmpty(this.areaName_)) {
            size += GeneratedMessageV3.computeStringSize(6, this.areaName_);
        }
        if (!isStringEmpty(this.matchCardId_)) {
            size += GeneratedMessageV3.computeStringSize(13, this.matchCardId_);
        }
        if (!isStringEmpty(this.purpose_)) {
            size += GeneratedMessageV3.computeStringSize(15, this.purpose_);
        }
        if (!isStringEmpty(this.micInfo_)) {
            size += GeneratedMessageV3.computeStringSize(16, this.micInfo_);
        }
        int matchGender = this.matchGender_;
        if (matchGender != 0) {
            // Fields numbered 16 and up need a two-byte tag. Field 17 with value 5 costs 2 + 1 = 3
            // bytes.
            size += CodedOutputStream.computeInt32Size(17, matchGender);
        }
        if (!isStringEmpty(this.ageInfo_)) {
            size += GeneratedMessageV3.computeStringSize(18, this.ageInfo_);
        }
        if (!isStringEmpty(this.modePrefer_)) {
            size += GeneratedMessageV3.computeStringSize(20, this.modePrefer_);
        }
        if (!isStringEmpty(this.modePreferDisplay_)) {
            size += GeneratedMessageV3.computeStringSize(21, this.modePreferDisplay_);
        }
        if (this.tombModeBattleInfo_ != null) {
            // The nested message costs its tag, a length prefix and its own serialized size.
            size += CodedOutputStream.computeMessageSize(30, getTombModeBattleInfo());
        }
        // Unknown fields kept from parsing are written back, so their bytes count as well.
        int totalSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSize = totalSize;
        return totalSize;
    }

    public String getServerName() {
        Object ref = this.serverName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.serverName_ = s;
        return s;
    }

    public ByteString getServerNameBytes() {
        Object ref = this.serverName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.serverName_ = b;
        return b;
    }

    /**
     * Never returns null: an absent nested message reads as TombModeBattleInfo's default instance.
     * Use hasTombModeBattleInfo to tell the two cases apart.
     */
    public TombModeBattleInfo getTombModeBattleInfo() {
        TombModeBattleInfo tombModeBattleInfo = this.tombModeBattleInfo_;
        return tombModeBattleInfo == null ? TombModeBattleInfo.getDefaultInstance() : tombModeBattleInfo;
    }

    public TombModeBattleInfoOrBuilder getTombModeBattleInfoOrBuilder() {
        return getTombModeBattleInfo();
    }

    /**
     * Fields this class does not know, kept from parsing and written back by writeTo.
     */
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public long getUserId() {
        return this.userId_;
    }

    /**
     * Only the nested message tracks presence. Scalar and text fields have no has-method and read
     * as 0 or empty when absent.
     */
    public boolean hasTombModeBattleInfo() {
        return this.tombModeBattleInfo_ != null;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed, so a hash that happens to be 0 is
     * recomputed on every call.
     */
    public int hashCode() {
        int memoized = this.memoizedHashCode;
        if (memoized != 0) {
            return memoized;
        }
        // Starts from 779 plus the descriptor's hash. Each field then mixes in as hash*37 plus its
        // field number, then *53 plus its value's hash. This must cover the same fields that
        // equals compares, or equal messages could hash differently.
        int hash = ((((((((((((((((((((((((((((((((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + Internal.hashLong(getUserId())) * 37) + 2) * 53) + Internal.hashLong(getRoleId())) * 37) + 3) * 53) + this.modeType_) * 37) + 4) * 53) + getAreaId()) * 37) + 5) * 53) + getServerName().hashCode()) * 37) + 6) * 53) + getAreaName().hashCode()) * 37) + 13) * 53) + getMatchCardId().hashCode()) * 37) + 15) * 53) + getPurpose().hashCode()) * 37) + 16) * 53) + getMicInfo().hashCode()) * 37) + 17) * 53) + getMatchGender()) * 37) + 18) * 53) + getAgeInfo().hashCode()) * 37) + 20) * 53) + getModePrefer().hashCode()) * 37) + 21) * 53) + getModePreferDisplay().hashCode();
        // The nested message contributes only when present, matching how equals treats it.
        if (hasTombModeBattleInfo()) {
            hash = (((hash * 37) + 30) * 53) + getTombModeBattleInfo().hashCode();
        }
        // Unknown fields are mixed in last, since equals compares them too.
        int result = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = result;
        return result;
    }

    /**
     * Binds the descriptor's fields to this class and Builder for reflective get and set.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return Im.internal_static_IMMsgBodyMatchUserGenericApplyCard_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyMatchUserGenericApplyCard.class, Builder.class);
    }

    /**
     * No field is required, so the first call stores 1 and every later call returns true from the
     * cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new IMMsgBodyMatchUserGenericApplyCard();
    }

    /**
     * Instance route to newBuilder, for code that holds only a message value.
     */
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Creates a Builder tied to a parent builder, so changes in it are reported upward.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * The default instance has nothing to copy, so it gets a plain new Builder. Any other instance
     * is copied in through Builder.mergeFrom.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Writes fields in ascending number order and skips defaults, which is exactly the set
     * getSerializedSize counts. Any change here needs the same change there.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        long userId = this.userId_;
        if (userId != 0) {
            output.writeInt64(1, userId);
        }
        long roleId = this.roleId_;
        if (roleId != 0) {
            output.writeInt64(2, roleId);
        }
        if (this.modeType_ != GAME_MODE_TYPE.GAME_MODE_TYPE_CLASSIC_RANK.getNumber()) {
            output.writeEnum(3, this.modeType_);
        }
        int areaId = this.areaId_;
        if (areaId != 0) {
            output.writeInt32(4, areaId);
        }
        if (!isStringEmpty(this.serverName_)) {
            GeneratedMessageV3.writeString(output, 5, this.serverName_);
        }
        if (!isStringEmpty(this.areaName_)) {
            GeneratedMessageV3.writeString(output, 6, this.areaName_);
        }
        if (!isStringEmpty(this.matchCardId_)) {
            GeneratedMessageV3.writeString(output, 13, this.matchCardId_);
        }
        if (!isStringEmpty(this.purpose_)) {
            GeneratedMessageV3.writeString(output, 15, this.purpose_);
        }
        if (!isStringEmpty(this.micInfo_)) {
            GeneratedMessageV3.writeString(output, 16, this.micInfo_);
        }
        int matchGender = this.matchGender_;
        if (matchGender != 0) {
            output.writeInt32(17, matchGender);
        }
        if (!isStringEmpty(this.ageInfo_)) {
            GeneratedMessageV3.writeString(output, 18, this.ageInfo_);
        }
        if (!isStringEmpty(this.modePrefer_)) {
            GeneratedMessageV3.writeString(output, 20, this.modePrefer_);
        }
        if (!isStringEmpty(this.modePreferDisplay_)) {
            GeneratedMessageV3.writeString(output, 21, this.modePreferDisplay_);
        }
        if (this.tombModeBattleInfo_ != null) {
            output.writeMessage(30, getTombModeBattleInfo());
        }
        // Unknown fields go last, after all known ones.
        this.unknownFields.writeTo(output);
    }

    static {
        // Runs when the class loads and sets PARSER and then DEFAULT_INSTANCE, so both exist
        // before any static method is used.
        PARSER = new AbstractParser<IMMsgBodyMatchUserGenericApplyCard>() {

            // parsePartialFrom does no initialization check; the public parse methods on
            // AbstractParser add that check.
            @Override
            public IMMsgBodyMatchUserGenericApplyCard parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new IMMsgBodyMatchUserGenericApplyCard(input, extensionRegistry);
            }
        };
        DEFAULT_INSTANCE = new IMMsgBodyMatchUserGenericApplyCard();
    }

    /**
     * Mutable counterpart holding the same fields. Setters change a field in place and return
     * this, and buildPartial copies the fields into a new message. The nested value lives either
     * in tombModeBattleInfo_ or, once a nested builder is requested, in
     * tombModeBattleInfoBuilder_, never in both.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements IMMsgBodyMatchUserGenericApplyCardOrBuilder {
        private Object ageInfo_;
        private int areaId_;
        private Object areaName_;
        private Object matchCardId_;
        private int matchGender_;
        private Object micInfo_;
        private int modeType_;
        private Object modePreferDisplay_;
        private Object modePrefer_;
        private Object purpose_;
        private long roleId_;
        private Object serverName_;
        /**
         * Non-null only after getTombModeBattleInfoFieldBuilder runs. From then on it owns the
         * nested value, and tombModeBattleInfo_ stays null.
         */
        private SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> tombModeBattleInfoBuilder_;
        private TombModeBattleInfo tombModeBattleInfo_;
        private long userId_;

        public static final Descriptors.Descriptor getDescriptor() {
            return Im.internal_static_IMMsgBodyMatchUserGenericApplyCard_descriptor;
        }

        /**
         * Creates the nested builder, seeded with the current value or the default when absent,
         * and hands ownership to it by nulling the plain field. Later calls return the same
         * builder.
         */
        private SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> getTombModeBattleInfoFieldBuilder() {
            if (this.tombModeBattleInfoBuilder_ == null) {
                this.tombModeBattleInfoBuilder_ = new SingleFieldBuilderV3<>(getTombModeBattleInfo(), getParentForChildren(), isClean());
                this.tombModeBattleInfo_ = null;
            }
            return this.tombModeBattleInfoBuilder_;
        }

        private void maybeForceBuilderInitialization() {
            // Field builders are created lazily.
        }

        /**
         * Resets to the default instance's value rather than null, because the getters cast the
         * field to String or ByteString.
         */
        public Builder clearAgeInfo() {
            this.ageInfo_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getAgeInfo();
            onChanged();
            return this;
        }

        public Builder clearAreaId() {
            this.areaId_ = 0;
            onChanged();
            return this;
        }

        public Builder clearAreaName() {
            this.areaName_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getAreaName();
            onChanged();
            return this;
        }

        public Builder clearMatchCardId() {
            this.matchCardId_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getMatchCardId();
            onChanged();
            return this;
        }

        public Builder clearMatchGender() {
            this.matchGender_ = 0;
            onChanged();
            return this;
        }

        public Builder clearMicInfo() {
            this.micInfo_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getMicInfo();
            onChanged();
            return this;
        }

        public Builder clearModePrefer() {
            this.modePrefer_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getModePrefer();
            onChanged();
            return this;
        }

        public Builder clearModePreferDisplay() {
            this.modePreferDisplay_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getModePreferDisplay();
            onChanged();
            return this;
        }

        public Builder clearModeType() {
            this.modeType_ = 0;
            onChanged();
            return this;
        }

        public Builder clearPurpose() {
            this.purpose_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getPurpose();
            onChanged();
            return this;
        }

        public Builder clearRoleId() {
            this.roleId_ = 0;
            onChanged();
            return this;
        }

        public Builder clearServerName() {
            this.serverName_ = IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance().getServerName();
            onChanged();
            return this;
        }

        /**
         * Drops the nested value from whichever holder has it; hasTombModeBattleInfo then returns
         * false.
         */
        public Builder clearTombModeBattleInfo() {
            if (this.tombModeBattleInfoBuilder_ == null) {
                this.tombModeBattleInfo_ = null;
                onChanged();
            } else {
                this.tombModeBattleInfo_ = null;
                this.tombModeBattleInfoBuilder_ = null;
            }
            return this;
        }

        public Builder clearUserId() {
            this.userId_ = 0;
            onChanged();
            return this;
        }

        /**
         * Same lazy String and ByteString caching as the message's getters, applied to the
         * builder's own field.
         */
        public String getAgeInfo() {
            Object ref = this.ageInfo_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.ageInfo_ = s;
            return s;
        }

        public ByteString getAgeInfoBytes() {
            Object ref = this.ageInfo_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ageInfo_ = b;
            return b;
        }

        public int getAreaId() {
            return this.areaId_;
        }

        public String getAreaName() {
            Object ref = this.areaName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.areaName_ = s;
            return s;
        }

        public ByteString getAreaNameBytes() {
            Object ref = this.areaName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.areaName_ = b;
            return b;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_IMMsgBodyMatchUserGenericApplyCard_descriptor;
        }

        public String getMatchCardId() {
            Object ref = this.matchCardId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.matchCardId_ = s;
            return s;
        }

        public ByteString getMatchCardIdBytes() {
            Object ref = this.matchCardId_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.matchCardId_ = b;
            return b;
        }

        public int getMatchGender() {
            return this.matchGender_;
        }

        public String getMicInfo() {
            Object ref = this.micInfo_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.micInfo_ = s;
            return s;
        }

        public ByteString getMicInfoBytes() {
            Object ref = this.micInfo_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.micInfo_ = b;
            return b;
        }

        public String getModePrefer() {
            Object ref = this.modePrefer_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.modePrefer_ = s;
            return s;
        }

        public ByteString getModePreferBytes() {
            Object ref = this.modePrefer_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.modePrefer_ = b;
            return b;
        }

        public String getModePreferDisplay() {
            Object ref = this.modePreferDisplay_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.modePreferDisplay_ = s;
            return s;
        }

        public ByteString getModePreferDisplayBytes() {
            Object ref = this.modePreferDisplay_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.modePreferDisplay_ = b;
            return b;
        }

        /**
         * Numbers stored through setModeTypeValue that have no constant read back here as
         * UNRECOGNIZED.
         */
        public GAME_MODE_TYPE getModeType() {
            GAME_MODE_TYPE result = GAME_MODE_TYPE.valueOf(this.modeType_);
            if (result == null) {
                return GAME_MODE_TYPE.UNRECOGNIZED;
            }
            return result;
        }

        public int getModeTypeValue() {
            return this.modeType_;
        }

        public String getPurpose() {
            Object ref = this.purpose_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.purpose_ = s;
            return s;
        }

        public ByteString getPurposeBytes() {
            Object ref = this.purpose_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.purpose_ = b;
            return b;
        }

        public long getRoleId() {
            return this.roleId_;
        }

        public String getServerName() {
            Object ref = this.serverName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.serverName_ = s;
            return s;
        }

        public ByteString getServerNameBytes() {
            Object ref = this.serverName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.serverName_ = b;
            return b;
        }

        /**
         * While a nested builder exists, its current message is returned, so edits made through
         * getTombModeBattleInfoBuilder show up here.
         */
        public TombModeBattleInfo getTombModeBattleInfo() {
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder != null) {
                return fieldBuilder.getMessage();
            }
            TombModeBattleInfo tombModeBattleInfo = this.tombModeBattleInfo_;
            return tombModeBattleInfo == null ? TombModeBattleInfo.getDefaultInstance() : tombModeBattleInfo;
        }

        /**
         * Marks this builder changed and brings the nested builder into existence. From then on
         * hasTombModeBattleInfo is true, even if nothing is set on it.
         */
        public TombModeBattleInfo.Builder getTombModeBattleInfoBuilder() {
            onChanged();
            return getTombModeBattleInfoFieldBuilder().getBuilder();
        }

        /**
         * Returns the live nested builder's view when one exists, without building a message.
         */
        public TombModeBattleInfoOrBuilder getTombModeBattleInfoOrBuilder() {
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder != null) {
                return fieldBuilder.getMessageOrBuilder();
            }
            TombModeBattleInfo tombModeBattleInfo = this.tombModeBattleInfo_;
            return tombModeBattleInfo == null ? TombModeBattleInfo.getDefaultInstance() : tombModeBattleInfo;
        }

        public long getUserId() {
            return this.userId_;
        }

        /**
         * True when either holder is set, including a nested builder nobody has touched.
         */
        public boolean hasTombModeBattleInfo() {
            return (this.tombModeBattleInfoBuilder_ == null && this.tombModeBattleInfo_ == null) ? false : true;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Im.internal_static_IMMsgBodyMatchUserGenericApplyCard_fieldAccessorTable.ensureFieldAccessorsInitialized(IMMsgBodyMatchUserGenericApplyCard.class, Builder.class);
        }

        /**
         * No field is required, so build never throws for missing fields.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Copies only the fields of other that differ from their defaults, so a 0 or empty value
         * in other never overwrites a value already set here. The nested message is merged rather
         * than replaced.
         */
        public IMMsgBodyMatchUserGenericApplyCard.Builder mergeFrom(IMMsgBodyMatchUserGenericApplyCard other) {
            // Merging the default instance would change nothing, so this returns at once without
            // calling onChanged.
            if (other == IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance()) {
                return this;
            }
            if (other.getUserId() != 0) {
                setUserId(other.getUserId());
            }
            if (other.getRoleId() != 0) {
                setRoleId(other.getRoleId());
            }
            // Tested on the raw number, so undefined mode numbers are carried over too.
            if (other.modeType_ != 0) {
                setModeTypeValue(other.getModeTypeValue());
            }
            if (other.getAreaId() != 0) {
                setAreaId(other.getAreaId());
            }
            // The raw String or ByteString is shared as it is. The isEmpty test may decode other's
            // bytes and cache the String in other.
            if (!other.getServerName().isEmpty()) {
                this.serverName_ = other.serverName_;
                onChanged();
            }
            if (!other.getAreaName().isEmpty()) {
                this.areaName_ = other.areaName_;
                onChanged();
            }
            if (!other.getMatchCardId().isEmpty()) {
                this.matchCardId_ = other.matchCardId_;
                onChanged();
            }
            if (!other.getPurpose().isEmpty()) {
                this.purpose_ = other.purpose_;
                onChanged();
            }
            if (!other.getMicInfo().isEmpty()) {
                this.micInfo_ = other.micInfo_;
                onChanged();
            }
            if (other.getMatchGender() != 0) {
                setMatchGender(other.getMatchGender());
            }
            if (!other.getAgeInfo().isEmpty()) {
                this.ageInfo_ = other.ageInfo_;
                onChanged();
            }
            if (!other.getModePrefer().isEmpty()) {
                this.modePrefer_ = other.modePrefer_;
                onChanged();
            }
            if (!other.getModePreferDisplay().isEmpty()) {
                this.modePreferDisplay_ = other.modePreferDisplay_;
                onChanged();
            }
            if (other.hasTombModeBattleInfo()) {
                mergeTombModeBattleInfo(other.getTombModeBattleInfo());
            }
            // Unknown fields are merged into those already held, not swapped in.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }
        /**
         * With an existing value, the two are merged field by field into a new message. With no
         * existing value, value is stored as it is.
         */
        public Builder mergeTombModeBattleInfo(TombModeBattleInfo value) {
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder == null) {
                TombModeBattleInfo tombModeBattleInfo = this.tombModeBattleInfo_;
                if (tombModeBattleInfo != null) {
                    this.tombModeBattleInfo_ = TombModeBattleInfo.newBuilder(tombModeBattleInfo).mergeFrom(value).buildPartial();
                } else {
                    this.tombModeBattleInfo_ = value;
                }
                onChanged();
            } else {
                // When a nested builder owns the field, the merge happens inside it.
                fieldBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Null throws NullPointerException and leaves the field unchanged; clearAgeInfo is the way
         * to reset it.
         */
        public Builder setAgeInfo(String value) {
            if (value != null) {
                this.ageInfo_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Checks that the bytes are valid UTF-8 before storing them, as parsing does. Invalid
         * bytes throw and leave the field unchanged.
         */
        public Builder setAgeInfoBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.ageInfo_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Any int is stored, including 0; a 0 is then left out when the message is written.
         */
        public Builder setAreaId(int value) {
            this.areaId_ = value;
            onChanged();
            return this;
        }

        public Builder setAreaName(String value) {
            if (value != null) {
                this.areaName_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setAreaNameBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.areaName_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setMatchCardId(String value) {
            if (value != null) {
                this.matchCardId_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setMatchCardIdBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.matchCardId_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setMatchGender(int value) {
            this.matchGender_ = value;
            onChanged();
            return this;
        }

        public Builder setMicInfo(String value) {
            if (value != null) {
                this.micInfo_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setMicInfoBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.micInfo_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setModePrefer(String value) {
            if (value != null) {
                this.modePrefer_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setModePreferBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.modePrefer_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setModePreferDisplay(String value) {
            if (value != null) {
                this.modePreferDisplay_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setModePreferDisplayBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.modePreferDisplay_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Stores the constant's number. Null throws NullPointerException.
         */
        public Builder setModeType(GAME_MODE_TYPE value) {
            if (value != null) {
                this.modeType_ = value.getNumber();
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Accepts numbers GAME_MODE_TYPE does not define. They are written out unchanged and read
         * back as UNRECOGNIZED.
         */
        public Builder setModeTypeValue(int value) {
            this.modeType_ = value;
            onChanged();
            return this;
        }

        public Builder setPurpose(String value) {
            if (value != null) {
                this.purpose_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setPurposeBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.purpose_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setRoleId(long value) {
            this.roleId_ = value;
            onChanged();
            return this;
        }

        public Builder setServerName(String value) {
            if (value != null) {
                this.serverName_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        public Builder setServerNameBytes(ByteString value) {
            if (value != null) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.serverName_ = value;
                onChanged();
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Replaces the nested value outright, unlike mergeTombModeBattleInfo. Null throws
         * NullPointerException when no nested builder exists.
         */
        public Builder setTombModeBattleInfo(TombModeBattleInfo value) {
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder == null) {
                if (value != null) {
                    this.tombModeBattleInfo_ = value;
                    onChanged();
                } else {
                    throw new NullPointerException();
                }
            } else {
                fieldBuilder.setMessage(value);
            }
            return this;
        }

        /**
         * Builds builderForValue at once, so later edits to that builder do not reach this one.
         */
        public Builder setTombModeBattleInfo(TombModeBattleInfo.Builder builderForValue) {
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder == null) {
                this.tombModeBattleInfo_ = builderForValue.build();
                onChanged();
            } else {
                fieldBuilder.setMessage(builderForValue.build());
            }
            return this;
        }

        public Builder setUserId(long value) {
            this.userId_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts with empty text fields so the getters' String or ByteString cast never meets
         * null.
         */
        private Builder() {
            this.serverName_ = "";
            this.areaName_ = "";
            this.matchCardId_ = "";
            this.purpose_ = "";
            this.micInfo_ = "";
            this.ageInfo_ = "";
            this.modePrefer_ = "";
            this.modePreferDisplay_ = "";
            maybeForceBuilderInitialization();
        }

        /**
         * Parent-linked variant used by newBuilderForType(parent); onChanged here also notifies
         * the parent.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.serverName_ = "";
            this.areaName_ = "";
            this.matchCardId_ = "";
            this.purpose_ = "";
            this.micInfo_ = "";
            this.ageInfo_ = "";
            this.modePrefer_ = "";
            this.modePreferDisplay_ = "";
            maybeForceBuilderInitialization();
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * The isInitialized check passes for every result, since no field is required, so in
         * effect this returns what buildPartial does.
         */
        public IMMsgBodyMatchUserGenericApplyCard build() {
            IMMsgBodyMatchUserGenericApplyCard result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Copies field references, so the String or ByteString objects are shared with this
         * builder. If a nested builder exists, it is built here.
         */
        public IMMsgBodyMatchUserGenericApplyCard buildPartial() {
            IMMsgBodyMatchUserGenericApplyCard result = new IMMsgBodyMatchUserGenericApplyCard(this);
            result.userId_ = this.userId_;
            result.roleId_ = this.roleId_;
            result.modeType_ = this.modeType_;
            result.areaId_ = this.areaId_;
            result.serverName_ = this.serverName_;
            result.areaName_ = this.areaName_;
            result.matchCardId_ = this.matchCardId_;
            result.purpose_ = this.purpose_;
            result.micInfo_ = this.micInfo_;
            result.matchGender_ = this.matchGender_;
            result.ageInfo_ = this.ageInfo_;
            result.modePrefer_ = this.modePrefer_;
            result.modePreferDisplay_ = this.modePreferDisplay_;
            SingleFieldBuilderV3<TombModeBattleInfo, TombModeBattleInfo.Builder, TombModeBattleInfoOrBuilder> fieldBuilder = this.tombModeBattleInfoBuilder_;
            if (fieldBuilder == null) {
                result.tombModeBattleInfo_ = this.tombModeBattleInfo_;
            } else {
                result.tombModeBattleInfo_ = fieldBuilder.build();
            }
            // Tells the base builder a message was produced, so the next change is reported to a
            // parent builder again.
            onBuilt();
            return result;
        }

        /**
         * Resets every field to the defaults the private message constructor uses and drops any
         * nested builder; super.clear also empties the unknown fields.
         */
        public Builder clear() {
            super.clear();
            this.userId_ = 0;
            this.roleId_ = 0;
            this.modeType_ = 0;
            this.areaId_ = 0;
            this.serverName_ = "";
            this.areaName_ = "";
            this.matchCardId_ = "";
            this.purpose_ = "";
            this.micInfo_ = "";
            this.matchGender_ = 0;
            this.ageInfo_ = "";
            this.modePrefer_ = "";
            this.modePreferDisplay_ = "";
            if (this.tombModeBattleInfoBuilder_ == null) {
                this.tombModeBattleInfo_ = null;
            } else {
                this.tombModeBattleInfo_ = null;
                this.tombModeBattleInfoBuilder_ = null;
            }
            return this;
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder clone() {
            return super.clone();
        }

        public IMMsgBodyMatchUserGenericApplyCard getDefaultInstanceForType() {
            return IMMsgBodyMatchUserGenericApplyCard.getDefaultInstance();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * A message of this type takes the typed merge; any other Message goes through the base
         * class's reflective merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof IMMsgBodyMatchUserGenericApplyCard) {
                return mergeFrom((IMMsgBodyMatchUserGenericApplyCard) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Merges from a stream and keeps whatever parsed before an error: the partial message
         * carried by the exception is merged in before the error is rethrown.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            IMMsgBodyMatchUserGenericApplyCard parsedMessage = null;
            try {
                try {
                    parsedMessage = IMMsgBodyMatchUserGenericApplyCard.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMMsgBodyMatchUserGenericApplyCard) e.getUnfinishedMessage();
                    // unwrapIOException rethrows an underlying IOException as itself, so stream
                    // errors keep their original type.
                    throw e.unwrapIOException();
                }
            } catch (Throwable e) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw e;
            }
            // Reached only after a clean parse; the parsed fields merge in under the same
            // non-default rule as mergeFrom(other).
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
            return this;
        }
    }
}
