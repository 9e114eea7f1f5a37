/*
 * Holds one immutable protobuf message with nineteen fields: two int64 ids, two int32 values, one
 * boolean, thirteen single strings and one repeated string list. It converts that message to and
 * from the protobuf wire format. Parsing goes through PARSER, which calls the stream constructor;
 * that constructor reads tags until the input ends and keeps any tag it does not know in
 * unknownFields. writeTo and getSerializedSize walk the same fields in ascending number order and
 * skip every value still at its zero, empty or false default. The nested Builder holds a mutable
 * copy of the fields; buildPartial copies them into a new message and freezes the reason list,
 * while mergeFrom folds in another message or a parsed stream. Each string field stores either a
 * String or a UTF-8 ByteString, and each getter swaps in and caches the form it was asked for.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code IMMsgBodyMatchUserApplyCard}
 */
public  final class IMMsgBodyMatchUserApplyCard extends
        GeneratedMessageV3 implements
        IMMsgBodyMatchUserApplyCardOrBuilder {
private static final long serialVersionUID = 0L;
    // Use IMMsgBodyMatchUserApplyCard.newBuilder() to construct.
    private IMMsgBodyMatchUserApplyCard(GeneratedMessageV3.Builder<?> builder) {
        // Only buildPartial calls this constructor. The base constructor takes the builder's
        // unknown fields, and buildPartial then assigns every field value on the new object.
        super(builder);
    }
    /**
     * Sets each string field to "" and the reason list to the shared empty list; numeric and
     * boolean fields keep Java's 0 and false. A fresh instance therefore equals the protobuf
     * defaults, and both DEFAULT_INSTANCE and the stream constructor start from this state.
     */
    private IMMsgBodyMatchUserApplyCard() {
        serverName_ = "";
        areaName_ = "";
        divUrl_ = "";
        divName_ = "";
        seasonTotalMatchCount_ = "";
        seasonKD_ = "";
        seasonWinRate_ = "";
        matchCardId_ = "";
        recoReason_ = LazyStringArrayList.EMPTY;
        purpose_ = "";
        micInfo_ = "";
        ageInfo_ = "";
        modePrefer_ = "";
        modePreferDisplay_ = "";
    }

    /**
     * The base class calls this when it needs a blank object. It returns a new default-valued
     * instance, not DEFAULT_INSTANCE itself.
     */
    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new IMMsgBodyMatchUserApplyCard();
    }

    /**
     * Returns the fields the parser did not recognise, for example anything numbered 3 or 7.
     * writeTo emits them again, so they survive a parse-and-reserialize round trip.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Fills a new message straight from the stream, one tag at a time. The loop stops on a zero
     * tag, which means end of input, or when parseUnknownField reports an end-group tag. Any
     * failure still leaves a consistent partial message attached to the thrown exception.
     */
    private IMMsgBodyMatchUserApplyCard(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected here, before any bytes are read, instead of failing later
        // inside parseUnknownField.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records whether this parse has replaced recoReason_ with a list of its own.
        // Until then recoReason_ points at the shared empty constant, which must never be added
        // to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs a field number and a wire type as number * 8 + type. So 8 is
                // field 1 as a varint, 42 is field 5 as length-delimited (5*8+2), and 136 is field
                // 17 as a varint (17*8+0).
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 once the input is exhausted, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Any tag not listed goes here and is saved in unknownFields. That covers
                    // field numbers 3 and 7, and a known number with an unexpected wire type, such
                    // as tag 10 for field 1. A false return means an end-group tag closed this
                    // message. Placing the default label first does not change which case matches.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {

                        // If a singular field appears more than once on the wire, each read
                        // overwrites the previous one, so the last occurrence wins.
                        userId_ = input.readInt64();
                        break;
                    }
                    case 16: {

                        roleId_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        areaId_ = input.readInt32();
                        break;
                    }
                    case 42: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                        // UTF-8. After a successful parse, every string field therefore holds a
                        // decoded String.
                        String s = input.readStringRequireUtf8();

                        serverName_ = s;
                        break;
                    }
                    case 50: {
                        String s = input.readStringRequireUtf8();

                        areaName_ = s;
                        break;
                    }
                    case 66: {
                        String s = input.readStringRequireUtf8();

                        divUrl_ = s;
                        break;
                    }
                    case 74: {
                        String s = input.readStringRequireUtf8();

                        divName_ = s;
                        break;
                    }
                    case 82: {
                        String s = input.readStringRequireUtf8();

                        seasonTotalMatchCount_ = s;
                        break;
                    }
                    case 90: {
                        String s = input.readStringRequireUtf8();

                        seasonKD_ = s;
                        break;
                    }
                    case 98: {
                        String s = input.readStringRequireUtf8();

                        seasonWinRate_ = s;
                        break;
                    }
                    case 106: {
                        String s = input.readStringRequireUtf8();

                        matchCardId_ = s;
                        break;
                    }
                    case 114: {
                        String s = input.readStringRequireUtf8();
                        // The first element of field 14 replaces the shared empty list with a
                        // fresh one, and later elements only append. Example: occurrences "a" then
                        // "b" create the list once and leave it as [a, b], in wire order.
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            recoReason_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        recoReason_.add(s);
                        break;
                    }
                    case 122: {
                        String s = input.readStringRequireUtf8();

                        purpose_ = s;
                        break;
                    }
                    case 130: {
                        String s = input.readStringRequireUtf8();

                        micInfo_ = s;
                        break;
                    }
                    case 136: {

                        matchGender_ = input.readInt32();
                        break;
                    }
                    case 146: {
                        String s = input.readStringRequireUtf8();

                        ageInfo_ = s;
                        break;
                    }
                    case 152: {

                        // readBool treats any non-zero varint as true.
                        hideKD_ = input.readBool();
                        break;
                    }
                    case 162: {
                        String s = input.readStringRequireUtf8();

                        modePrefer_ = s;
                        break;
                    }
                    case 170: {
                        String s = input.readStringRequireUtf8();

                        modePreferDisplay_ = s;
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message travels on the exception, so Builder.mergeFrom can still
            // merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is wrapped, so callers of this constructor only ever see
            // InvalidProtocolBufferException.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // This runs on success and on failure. The reason list is frozen only if this parse
            // created it; otherwise it is still the immutable shared empty list.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = recoReason_.getUnmodifiableView();
            }
            // The unknown fields collected so far are attached even when parsing stopped early,
            // which keeps the unfinished message complete enough to merge.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // This static descriptor backs reflection and the field accessor table. hashCode also
        // mixes its hash in first.
        return Im.internal_static_IMMsgBodyMatchUserApplyCard_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The reflective accessor table is bound to this class and its Builder on first use.
        // Generic operations such as setField and getField go through it.
        return Im.internal_static_IMMsgBodyMatchUserApplyCard_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        IMMsgBodyMatchUserApplyCard.class, IMMsgBodyMatchUserApplyCard.Builder.class);
    }

    /**
     * These field-number constants match the numbers packed into the parse tags; for example,
     * field 1 appears in tag 8. hashCode mixes them in before each value.
     */
    public static final int USERID_FIELD_NUMBER = 1;
    /**
     * This field is not final because buildPartial assigns it after construction. No member
     * changes it once the message is built.
     */
    private long userId_;
    /**
     * <pre>
     *用户id
     * </pre>
     *
     * <code>int64 userId = 1;</code>
     */
    public long getUserId() {
        return userId_;
    }

    public static final int ROLEID_FIELD_NUMBER = 2;
    private long roleId_;
    /**
     * <pre>
     *角色id
     * </pre>
     *
     * <code>int64 roleId = 2;</code>
     */
    public long getRoleId() {
        return roleId_;
    }

    public static final int AREAID_FIELD_NUMBER = 4;
    private int areaId_;
    /**
     * <pre>
     *大区id
     * </pre>
     *
     * <code>int32 areaId = 4;</code>
     */
    public int getAreaId() {
        return areaId_;
    }

    public static final int SERVERNAME_FIELD_NUMBER = 5;
    /**
     * Holds a String or a UTF-8 ByteString, and both stand for the same text. It is volatile so
     * that a form cached by one thread's getter is seen whole by others. equals and hashCode read
     * it through getServerName, so the stored form never affects them.
     */
    private volatile Object serverName_;
    /**
     * <pre>
     *区服名字
     * </pre>
     *
     * <code>string serverName = 5;</code>
     */
    public String getServerName() {
        // Decodes a ByteString once and writes the String back into the field, so later calls take
        // the first branch.
        Object ref = serverName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            serverName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *区服名字
     * </pre>
     *
     * <code>string serverName = 5;</code>
     */
    public ByteString
    getServerNameBytes() {
        // Encodes the String to UTF-8 and caches the ByteString in its place. A later
        // getServerName call decodes it again, so alternating between the two getters keeps
        // converting.
        Object ref = serverName_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            serverName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int AREANAME_FIELD_NUMBER = 6;
    /**
     * Uses the same String-or-ByteString scheme as serverName_. A parsed message always starts
     * with a String here, because case 50 uses readStringRequireUtf8.
     */
    private volatile Object areaName_;
    /**
     * <pre>
     *大区名字
     * </pre>
     *
     * <code>string areaName = 6;</code>
     */
    public String getAreaName() {
        // No null check is needed: every path that sets areaName_ stores a non-null String or
        // ByteString, and Builder setters reject null.
        Object ref = areaName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            areaName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *大区名字
     * </pre>
     *
     * <code>string areaName = 6;</code>
     */
    public ByteString
    getAreaNameBytes() {
        // The returned ByteString is what writeTo would emit for field 6 after its tag and length
        // prefix.
        Object ref = areaName_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            areaName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DIVURL_FIELD_NUMBER = 8;
    /**
     * An empty divUrl is never written, so a message with "" here and one with no field 8 on the
     * wire parse to equal messages.
     */
    private volatile Object divUrl_;
    /**
     * <pre>
     *段位logo
     * </pre>
     *
     * <code>string divUrl = 8;</code>
     */
    public String getDivUrl() {
        // The cast in the else branch holds because the field only ever holds a String or a
        // ByteString.
        Object ref = divUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            divUrl_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *段位logo
     * </pre>
     *
     * <code>string divUrl = 8;</code>
     */
    public ByteString
    getDivUrlBytes() {
        // Callers that forward the bytes can use this form and skip a String decode.
        Object ref = divUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            divUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DIVNAME_FIELD_NUMBER = 9;
    /**
     * Field 9 follows the lazy conversion scheme; its value only matters to equals and hashCode
     * after it is turned into a String.
     */
    private volatile Object divName_;
    /**
     * <pre>
     *段位名字
     * </pre>
     *
     * <code>string divName = 9;</code>
     */
    public String getDivName() {
        // Returns "" for a message built or parsed without field 9.
        Object ref = divName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            divName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *段位名字
     * </pre>
     *
     * <code>string divName = 9;</code>
     */
    public ByteString
    getDivNameBytes() {
        // The cached ByteString stays in the field until getDivName swaps a String back in.
        Object ref = divName_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            divName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SEASONTOTALMATCHCOUNT_FIELD_NUMBER = 10;
    /**
     * Despite the count-like name, this is a string field on the wire (tag 82, wire type 2). Any
     * numeric meaning is left to the caller.
     */
    private volatile Object seasonTotalMatchCount_;
    /**
     * <pre>
     *总对局（赛季）
     * </pre>
     *
     * <code>string seasonTotalMatchCount = 10;</code>
     */
    public String getSeasonTotalMatchCount() {
        // Returns the text exactly as received; no number parsing happens here.
        Object ref = seasonTotalMatchCount_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            seasonTotalMatchCount_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *总对局（赛季）
     * </pre>
     *
     * <code>string seasonTotalMatchCount = 10;</code>
     */
    public ByteString
    getSeasonTotalMatchCountBytes() {
        // Caches the UTF-8 bytes; the text itself stays the same.
        Object ref = seasonTotalMatchCount_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            seasonTotalMatchCount_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SEASONKD_FIELD_NUMBER = 11;
    /**
     * Field 11 is carried as a string, not a number, so its formatting is whatever the sender
     * wrote.
     */
    private volatile Object seasonKD_;
    /**
     * <pre>
     *KD（赛季）
     * </pre>
     *
     * <code>string seasonKD = 11;</code>
     */
    public String getSeasonKD() {
        // The value returned is not affected by hideKD_. The boolean is stored separately, and
        // this class never consults it when reading this field.
        Object ref = seasonKD_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            seasonKD_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *KD（赛季）
     * </pre>
     *
     * <code>string seasonKD = 11;</code>
     */
    public ByteString
    getSeasonKDBytes() {
        // Encodes on first use and caches the result until a String is requested again.
        Object ref = seasonKD_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            seasonKD_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SEASONWINRATE_FIELD_NUMBER = 12;
    /**
     * Field 12 is stored as text, so a value like "55%" passes through unchanged.
     */
    private volatile Object seasonWinRate_;
    /**
     * <pre>
     *胜率
     * </pre>
     *
     * <code>string seasonWinRate = 12;</code>
     */
    public String getSeasonWinRate() {
        // After one conversion, repeated calls return the same cached String object.
        Object ref = seasonWinRate_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            seasonWinRate_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *胜率
     * </pre>
     *
     * <code>string seasonWinRate = 12;</code>
     */
    public ByteString
    getSeasonWinRateBytes() {
        // Conversion here only changes the stored form; serialized size and equality stay the
        // same.
        Object ref = seasonWinRate_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            seasonWinRate_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MATCHCARDID_FIELD_NUMBER = 13;
    /**
     * Field 13 is a plain string; an empty value is left out of the output and of any merge.
     */
    private volatile Object matchCardId_;
    /**
     * <pre>
     *来源卡片Id
     * </pre>
     *
     * <code>string matchCardId = 13;</code>
     */
    public String getMatchCardId() {
        // Follows the same decode-and-cache steps as the other string getters.
        Object ref = matchCardId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            matchCardId_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *来源卡片Id
     * </pre>
     *
     * <code>string matchCardId = 13;</code>
     */
    public ByteString
    getMatchCardIdBytes() {
        // Returns the byte form, caching it when the stored value was a String.
        Object ref = matchCardId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            matchCardId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int RECOREASON_FIELD_NUMBER = 14;
    /**
     * After construction this is either the shared empty constant or an unmodifiable view. Every
     * list handed out by getRecoReasonList therefore rejects changes.
     */
    private LazyStringList recoReason_;
    /**
     * <pre>
     *推荐理由
     * </pre>
     *
     * <code>repeated string recoReason = 14;</code>
     */
    public ProtocolStringList
    getRecoReasonList() {
        // No copy is made; the stored list is already unmodifiable.
        return recoReason_;
    }
    /**
     * <pre>
     *推荐理由
     * </pre>
     *
     * <code>repeated string recoReason = 14;</code>
     */
    public int getRecoReasonCount() {
        // This is 0 for a message that had no field-14 elements.
        return recoReason_.size();
    }
    /**
     * <pre>
     *推荐理由
     * </pre>
     *
     * <code>repeated string recoReason = 14;</code>
     */
    public String getRecoReason(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count-1, as List.get does.
        return recoReason_.get(index);
    }
    /**
     * <pre>
     *推荐理由
     * </pre>
     *
     * <code>repeated string recoReason = 14;</code>
     */
    public ByteString
    getRecoReasonBytes(int index) {
        // Returns the element at index as UTF-8 bytes, with the same index rule as getRecoReason.
        return recoReason_.getByteString(index);
    }

    public static final int PURPOSE_FIELD_NUMBER = 15;
    /**
     * Field 15 uses the lazy String-or-ByteString storage; its default "" is neither written nor
     * merged.
     */
    private volatile Object purpose_;
    /**
     * <pre>
     *找搭子目的
     * </pre>
     *
     * <code>string purpose = 15;</code>
     */
    public String getPurpose() {
        // Returns the decoded String and leaves it in the field for later calls.
        Object ref = purpose_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            purpose_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *找搭子目的
     * </pre>
     *
     * <code>string purpose = 15;</code>
     */
    public ByteString
    getPurposeBytes() {
        // A getPurpose call afterwards decodes these bytes again.
        Object ref = purpose_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            purpose_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MICINFO_FIELD_NUMBER = 16;
    /**
     * Field 16 holds text only; this message carries no audio data of its own.
     */
    private volatile Object micInfo_;
    /**
     * <pre>
     *用户语音自介
     * </pre>
     *
     * <code>string micInfo = 16;</code>
     */
    public String getMicInfo() {
        // Returns "" when field 16 was absent or empty.
        Object ref = micInfo_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            micInfo_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *用户语音自介
     * </pre>
     *
     * <code>string micInfo = 16;</code>
     */
    public ByteString
    getMicInfoBytes() {
        // Encodes once per String-to-bytes switch and caches the result.
        Object ref = micInfo_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            micInfo_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MATCHGENDER_FIELD_NUMBER = 17;
    /**
     * A plain int32 with default 0; 0 is neither written nor merged, so it cannot be told apart
     * from a missing field.
     */
    private int matchGender_;
    /**
     * <pre>
     *找搭子性别
     * </pre>
     *
     * <code>int32 matchGender = 17;</code>
     */
    public int getMatchGender() {
        return matchGender_;
    }

    public static final int AGEINFO_FIELD_NUMBER = 18;
    /**
     * Field 18 is free text on the wire, not an enum or a number.
     */
    private volatile Object ageInfo_;
    /**
     * <pre>
     *用户年龄段
     * </pre>
     *
     * <code>string ageInfo = 18;</code>
     */
    public String getAgeInfo() {
        // The same conversion steps as the other string getters, applied to field 18.
        Object ref = ageInfo_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            ageInfo_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *用户年龄段
     * </pre>
     *
     * <code>string ageInfo = 18;</code>
     */
    public ByteString
    getAgeInfoBytes() {
        // The ByteString returned is the exact payload writeTo emits for field 18.
        Object ref = ageInfo_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            ageInfo_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int HIDEKD_FIELD_NUMBER = 19;
    /**
     * Defaults to false. Only true is written (tag 152 followed by a 1) and only true is merged.
     */
    private boolean hideKD_;
    /**
     * <pre>
     *是否隐藏KD
     * </pre>
     *
     * <code>bool hideKD = 19;</code>
     */
    public boolean getHideKD() {
        return hideKD_;
    }

    public static final int MODEPREFER_FIELD_NUMBER = 20;
    /**
     * Field 20 is stored as text. This class has no code linking it to field 21; each is read,
     * written and merged on its own.
     */
    private volatile Object modePrefer_;
    /**
     * <pre>
     *打法风格
     * </pre>
     *
     * <code>string modePrefer = 20;</code>
     */
    public String getModePrefer() {
        // Returns the stored text, converting from bytes if necessary.
        Object ref = modePrefer_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            modePrefer_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *打法风格
     * </pre>
     *
     * <code>string modePrefer = 20;</code>
     */
    public ByteString
    getModePreferBytes() {
        // Caches the byte form for callers that forward raw bytes.
        Object ref = modePrefer_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            modePrefer_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MODEPREFERDISPLAY_FIELD_NUMBER = 21;
    /**
     * Field 21, the highest number in use; writeTo emits it last, just before the unknown fields.
     */
    private volatile Object modePreferDisplay_;
    /**
     * <pre>
     *用于展示的打法名
     * </pre>
     *
     * <code>string modePreferDisplay = 21;</code>
     */
    public String getModePreferDisplay() {
        // Returns "" when no field 21 was received.
        Object ref = modePreferDisplay_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            modePreferDisplay_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *用于展示的打法名
     * </pre>
     *
     * <code>string modePreferDisplay = 21;</code>
     */
    public ByteString
    getModePreferDisplayBytes() {
        // Same caching as the other Bytes getters.
        Object ref = modePreferDisplay_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            modePreferDisplay_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not. With no required fields, the
     * first check always stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending number order, each only when it differs from its default, and
     * then the unknown fields kept from parsing. Example: a message holding only userId 5 writes
     * tag 8 and then the varint 5, two bytes in all.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
        if (userId_ != 0L) {
            output.writeInt64(1, userId_);
        }
        if (roleId_ != 0L) {
            output.writeInt64(2, roleId_);
        }
        if (areaId_ != 0) {
            output.writeInt32(4, areaId_);
        }
        // isStringEmpty accepts either stored form, so a field does not have to be converted just
        // to check that it is empty.
        if (!GeneratedMessageV3.isStringEmpty(serverName_)) {
            GeneratedMessageV3.writeString(output, 5, serverName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(areaName_)) {
            GeneratedMessageV3.writeString(output, 6, areaName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(divUrl_)) {
            GeneratedMessageV3.writeString(output, 8, divUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(divName_)) {
            GeneratedMessageV3.writeString(output, 9, divName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonTotalMatchCount_)) {
            GeneratedMessageV3.writeString(output, 10, seasonTotalMatchCount_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonKD_)) {
            GeneratedMessageV3.writeString(output, 11, seasonKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonWinRate_)) {
            GeneratedMessageV3.writeString(output, 12, seasonWinRate_);
        }
        if (!GeneratedMessageV3.isStringEmpty(matchCardId_)) {
            GeneratedMessageV3.writeString(output, 13, matchCardId_);
        }
        // Every element is written, including an empty string, and each gets its own tag 114.
        // getRaw passes whatever form the element holds, so no conversion is forced.
        for (int i = 0; i < recoReason_.size(); i++) {
            GeneratedMessageV3.writeString(output, 14, recoReason_.getRaw(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(purpose_)) {
            GeneratedMessageV3.writeString(output, 15, purpose_);
        }
        if (!GeneratedMessageV3.isStringEmpty(micInfo_)) {
            GeneratedMessageV3.writeString(output, 16, micInfo_);
        }
        if (matchGender_ != 0) {
            // writeInt32 sign-extends a negative value, so it takes ten varint bytes on the wire.
            output.writeInt32(17, matchGender_);
        }
        if (!GeneratedMessageV3.isStringEmpty(ageInfo_)) {
            GeneratedMessageV3.writeString(output, 18, ageInfo_);
        }
        // Only true reaches the wire, as tag 152 followed by a single byte 1.
        if (hideKD_ != false) {
            output.writeBool(19, hideKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePrefer_)) {
            GeneratedMessageV3.writeString(output, 20, modePrefer_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePreferDisplay_)) {
            GeneratedMessageV3.writeString(output, 21, modePreferDisplay_);
        }
        // Unknown fields always come last, after all the known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. The cached total stays valid because no field value changes
        // after construction; getters only change the stored form, not the bytes.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each field's size is tag bytes plus payload bytes. Example: userId 300 takes a one-byte
        // tag plus a two-byte varint, 3 bytes.
        if (userId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(1, userId_);
        }
        if (roleId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, roleId_);
        }
        if (areaId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, areaId_);
        }
        // These conditions mirror writeTo exactly. If a field is added to one method and not the
        // other, the reported size will not match the bytes written.
        if (!GeneratedMessageV3.isStringEmpty(serverName_)) {
            size += GeneratedMessageV3.computeStringSize(5, serverName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(areaName_)) {
            size += GeneratedMessageV3.computeStringSize(6, areaName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(divUrl_)) {
            size += GeneratedMessageV3.computeStringSize(8, divUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(divName_)) {
            size += GeneratedMessageV3.computeStringSize(9, divName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonTotalMatchCount_)) {
            size += GeneratedMessageV3.computeStringSize(10, seasonTotalMatchCount_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonKD_)) {
            size += GeneratedMessageV3.computeStringSize(11, seasonKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(seasonWinRate_)) {
            size += GeneratedMessageV3.computeStringSize(12, seasonWinRate_);
        }
        if (!GeneratedMessageV3.isStringEmpty(matchCardId_)) {
            size += GeneratedMessageV3.computeStringSize(13, matchCardId_);
        }
        {
            // Field 14 has no default check. dataSize sums each element's length prefix plus its
            // bytes, and one byte per element is added for tag 114, which fits in a single varint
            // byte. Example: ["ab", "c"] gives (1+2)+(1+1)=5 data bytes plus 2 tag bytes, 7 in
            // total; an empty list adds 0.
            int dataSize = 0;
            for (int i = 0; i < recoReason_.size(); i++) {
                dataSize += computeStringSizeNoTag(recoReason_.getRaw(i));
            }
            size += dataSize;
            size += 1 * getRecoReasonList().size();
        }
        if (!GeneratedMessageV3.isStringEmpty(purpose_)) {
            size += GeneratedMessageV3.computeStringSize(15, purpose_);
        }
        if (!GeneratedMessageV3.isStringEmpty(micInfo_)) {
            size += GeneratedMessageV3.computeStringSize(16, micInfo_);
        }
        if (matchGender_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(17, matchGender_);
        }
        if (!GeneratedMessageV3.isStringEmpty(ageInfo_)) {
            size += GeneratedMessageV3.computeStringSize(18, ageInfo_);
        }
        if (hideKD_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(19, hideKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePrefer_)) {
            size += GeneratedMessageV3.computeStringSize(20, modePrefer_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePreferDisplay_)) {
            size += GeneratedMessageV3.computeStringSize(21, modePreferDisplay_);
        }
        // The unknown fields count too, because writeTo writes them.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Comparing an object with itself returns true at once, without checking any fields.
        if (obj == this) {
            return true;
        }
        // An object of any other type is passed to the base class comparison instead of being
        // rejected here.
        if (!(obj instanceof IMMsgBodyMatchUserApplyCard)) {
            return super.equals(obj);
        }
        IMMsgBodyMatchUserApplyCard other = (IMMsgBodyMatchUserApplyCard) obj;

        // Fields are compared through their getters. A String in one message and the same text
        // held as a ByteString in the other therefore still match.
        if (getUserId()
                != other.getUserId()) return false;
        if (getRoleId()
                != other.getRoleId()) return false;
        if (getAreaId()
                != other.getAreaId()) return false;
        if (!getServerName()
                .equals(other.getServerName())) return false;
        if (!getAreaName()
                .equals(other.getAreaName())) return false;
        if (!getDivUrl()
                .equals(other.getDivUrl())) return false;
        if (!getDivName()
                .equals(other.getDivName())) return false;
        if (!getSeasonTotalMatchCount()
                .equals(other.getSeasonTotalMatchCount())) return false;
        if (!getSeasonKD()
                .equals(other.getSeasonKD())) return false;
        if (!getSeasonWinRate()
                .equals(other.getSeasonWinRate())) return false;
        if (!getMatchCardId()
                .equals(other.getMatchCardId())) return false;
        // List equality checks element by element and in order, so [a, b] and [b, a] differ.
        if (!getRecoReasonList()
                .equals(other.getRecoReasonList())) return false;
        if (!getPurpose()
                .equals(other.getPurpose())) return false;
        if (!getMicInfo()
                .equals(other.getMicInfo())) return false;
        if (getMatchGender()
                != other.getMatchGender()) return false;
        if (!getAgeInfo()
                .equals(other.getAgeInfo())) return false;
        if (getHideKD()
                != other.getHideKD()) return false;
        if (!getModePrefer()
                .equals(other.getModePrefer())) return false;
        if (!getModePreferDisplay()
                .equals(other.getModePreferDisplay())) return false;
        // Messages that agree on every known field are still unequal if they kept different
        // unknown fields.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed. A hash that really works out to 0 is recomputed on
        // every call, but the result is the same each time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Starting from the descriptor's hash gives messages of other types with equal values a
        // different starting point.
        hash = (19 * hash) + getDescriptor().hashCode();
        // Each field mixes in its number and then its value, so the same value in two different
        // fields contributes differently.
        hash = (37 * hash) + USERID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getUserId());
        hash = (37 * hash) + ROLEID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRoleId());
        hash = (37 * hash) + AREAID_FIELD_NUMBER;
        hash = (53 * hash) + getAreaId();
        hash = (37 * hash) + SERVERNAME_FIELD_NUMBER;
        hash = (53 * hash) + getServerName().hashCode();
        hash = (37 * hash) + AREANAME_FIELD_NUMBER;
        hash = (53 * hash) + getAreaName().hashCode();
        hash = (37 * hash) + DIVURL_FIELD_NUMBER;
        hash = (53 * hash) + getDivUrl().hashCode();
        hash = (37 * hash) + DIVNAME_FIELD_NUMBER;
        hash = (53 * hash) + getDivName().hashCode();
        hash = (37 * hash) + SEASONTOTALMATCHCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + getSeasonTotalMatchCount().hashCode();
        hash = (37 * hash) + SEASONKD_FIELD_NUMBER;
        hash = (53 * hash) + getSeasonKD().hashCode();
        hash = (37 * hash) + SEASONWINRATE_FIELD_NUMBER;
        hash = (53 * hash) + getSeasonWinRate().hashCode();
        hash = (37 * hash) + MATCHCARDID_FIELD_NUMBER;
        hash = (53 * hash) + getMatchCardId().hashCode();
        // The reason list is mixed in only when it is non-empty. Every empty list then adds
        // nothing, which agrees with equals treating all empty lists as equal.
        if (getRecoReasonCount() > 0) {
            hash = (37 * hash) + RECOREASON_FIELD_NUMBER;
            hash = (53 * hash) + getRecoReasonList().hashCode();
        }
        hash = (37 * hash) + PURPOSE_FIELD_NUMBER;
        hash = (53 * hash) + getPurpose().hashCode();
        hash = (37 * hash) + MICINFO_FIELD_NUMBER;
        hash = (53 * hash) + getMicInfo().hashCode();
        hash = (37 * hash) + MATCHGENDER_FIELD_NUMBER;
        hash = (53 * hash) + getMatchGender();
        hash = (37 * hash) + AGEINFO_FIELD_NUMBER;
        hash = (53 * hash) + getAgeInfo().hashCode();
        hash = (37 * hash) + HIDEKD_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getHideKD());
        hash = (37 * hash) + MODEPREFER_FIELD_NUMBER;
        hash = (53 * hash) + getModePrefer().hashCode();
        hash = (37 * hash) + MODEPREFERDISPLAY_FIELD_NUMBER;
        hash = (53 * hash) + getModePreferDisplay().hashCode();
        // Unknown fields are mixed in last, in step with equals, which compares them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static IMMsgBodyMatchUserApplyCard parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom and parseDelimitedFrom overload hands off to PARSER. The byte-based
        // overloads throw InvalidProtocolBufferException for malformed input.
        return PARSER.parseFrom(data);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The registry is passed on to parseUnknownField. Because a null registry makes the stream
        // constructor throw NullPointerException, callers need a real instance.
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Parses a ByteString whose contents must form exactly one message of this type.
        return PARSER.parseFrom(data);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        // Parses a byte array with the same rules as the ByteString overload.
        return PARSER.parseFrom(data);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException rethrows an IOException from the stream as itself, instead of
        // leaving it wrapped in InvalidProtocolBufferException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static IMMsgBodyMatchUserApplyCard parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // share one stream. It returns null if the stream ends before any prefix.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static IMMsgBodyMatchUserApplyCard parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            CodedInputStream input)
            throws IOException {
        // Reads from a CodedInputStream the caller already has, for example one shared with other
        // reads.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static IMMsgBodyMatchUserApplyCard parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Goes through DEFAULT_INSTANCE.toBuilder, which takes its shortcut and returns a new,
        // empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IMMsgBodyMatchUserApplyCard prototype) {
        // Copies the prototype by merging it into an empty builder. Only its non-default fields
        // and its unknown fields are carried over, which still gives the same values.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Merging is skipped for the default instance because it has nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is stored so that this builder's onChanged calls can notify it.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code IMMsgBodyMatchUserApplyCard}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            IMMsgBodyMatchUserApplyCardOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the same descriptor as the message class, so reflection sees the builder and
            // the message as one type.
            return Im.internal_static_IMMsgBodyMatchUserApplyCard_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the same accessor table as the message class, this time paired with the
            // builder class.
            return Im.internal_static_IMMsgBodyMatchUserApplyCard_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            IMMsgBodyMatchUserApplyCard.class, Builder.class);
        }

        /**
         * Every field starts at its default through its initializer, so a new builder builds a
         * message equal to DEFAULT_INSTANCE.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent reference is set before any field changes, so every later onChanged can
            // notify it.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // super.clear drops any unknown fields carried over from an earlier merge.
            super.clear();
            userId_ = 0L;

            roleId_ = 0L;

            areaId_ = 0;

            serverName_ = "";

            areaName_ = "";

            divUrl_ = "";

            divName_ = "";

            seasonTotalMatchCount_ = "";

            seasonKD_ = "";

            seasonWinRate_ = "";

            matchCardId_ = "";

            // Clearing bit 0x1 marks the list as shared again. The next add then copies the empty
            // constant into a new list instead of writing into the constant.
            recoReason_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            purpose_ = "";

            micInfo_ = "";

            matchGender_ = 0;

            ageInfo_ = "";

            hideKD_ = false;

            modePrefer_ = "";

            modePreferDisplay_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            // Gives the type's descriptor to the reflective base methods used by setField and
            // clearField.
            return Im.internal_static_IMMsgBodyMatchUserApplyCard_descriptor;
        }

        @Override
        public IMMsgBodyMatchUserApplyCard getDefaultInstanceForType() {
            // This shared instance is what clearServerName and the other string clear methods read
            // their defaults from.
            return IMMsgBodyMatchUserApplyCard.getDefaultInstance();
        }

        @Override
        public IMMsgBodyMatchUserApplyCard build() {
            // With no required fields isInitialized always returns true, so build never throws and
            // returns the same as buildPartial.
            IMMsgBodyMatchUserApplyCard result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public IMMsgBodyMatchUserApplyCard buildPartial() {
            // Copies every field into the new message. Strings and ByteStrings are shared by
            // reference, which holds up because both are immutable.
            IMMsgBodyMatchUserApplyCard result = new IMMsgBodyMatchUserApplyCard(this);
            result.userId_ = userId_;
            result.roleId_ = roleId_;
            result.areaId_ = areaId_;
            result.serverName_ = serverName_;
            result.areaName_ = areaName_;
            result.divUrl_ = divUrl_;
            result.divName_ = divName_;
            result.seasonTotalMatchCount_ = seasonTotalMatchCount_;
            result.seasonKD_ = seasonKD_;
            result.seasonWinRate_ = seasonWinRate_;
            result.matchCardId_ = matchCardId_;
            // A list this builder owns is frozen into an unmodifiable view and the ownership bit
            // is cleared before the message gets it. A later add on this builder then copies the
            // list instead of changing the built one. Example: add "a", buildPartial, add "b"
            // leaves the message with [a] and the builder with [a, b].
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = recoReason_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.recoReason_ = recoReason_;
            result.purpose_ = purpose_;
            result.micInfo_ = micInfo_;
            result.matchGender_ = matchGender_;
            result.ageInfo_ = ageInfo_;
            result.hideKD_ = hideKD_;
            result.modePrefer_ = modePrefer_;
            result.modePreferDisplay_ = modePreferDisplay_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // clone only narrows the return type; the copy itself is made by the base class.
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // These reflective overrides only narrow the return type to Builder. The work stays in
            // the base implementation, which uses the accessor table.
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
            // A message of this exact type takes the typed merge below. Any other Message goes to
            // the base class, which merges field by field by descriptor and throws
            // IllegalArgumentException if the descriptors differ.
            if (other instanceof IMMsgBodyMatchUserApplyCard) {
                return mergeFrom((IMMsgBodyMatchUserApplyCard)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(IMMsgBodyMatchUserApplyCard other) {
            // Merging the default instance does nothing; in particular it does not call onChanged.
            if (other == IMMsgBodyMatchUserApplyCard.getDefaultInstance()) return this;
            // A singular field is copied only when other holds a non-default value. Merging can
            // set a field but never clear it: merging userId 0 into a builder holding 7 leaves 7.
            if (other.getUserId() != 0L) {
                setUserId(other.getUserId());
            }
            if (other.getRoleId() != 0L) {
                setRoleId(other.getRoleId());
            }
            if (other.getAreaId() != 0) {
                setAreaId(other.getAreaId());
            }
            if (!other.getServerName().isEmpty()) {
                // Copies other's stored object directly, String or ByteString, without converting
                // it again.
                serverName_ = other.serverName_;
                onChanged();
            }
            if (!other.getAreaName().isEmpty()) {
                areaName_ = other.areaName_;
                onChanged();
            }
            if (!other.getDivUrl().isEmpty()) {
                divUrl_ = other.divUrl_;
                onChanged();
            }
            if (!other.getDivName().isEmpty()) {
                divName_ = other.divName_;
                onChanged();
            }
            if (!other.getSeasonTotalMatchCount().isEmpty()) {
                seasonTotalMatchCount_ = other.seasonTotalMatchCount_;
                onChanged();
            }
            if (!other.getSeasonKD().isEmpty()) {
                seasonKD_ = other.seasonKD_;
                onChanged();
            }
            if (!other.getSeasonWinRate().isEmpty()) {
                seasonWinRate_ = other.seasonWinRate_;
                onChanged();
            }
            if (!other.getMatchCardId().isEmpty()) {
                matchCardId_ = other.matchCardId_;
                onChanged();
            }
            // Reasons are appended, not replaced. An empty builder list just shares other's list
            // and clears the ownership bit, so the first later change copies it. Otherwise the
            // builder makes its own list mutable and appends. Example: [a] merged with [b, c]
            // gives [a, b, c].
            if (!other.recoReason_.isEmpty()) {
                if (recoReason_.isEmpty()) {
                    recoReason_ = other.recoReason_;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureRecoReasonIsMutable();
                    recoReason_.addAll(other.recoReason_);
                }
                onChanged();
            }
            if (!other.getPurpose().isEmpty()) {
                purpose_ = other.purpose_;
                onChanged();
            }
            if (!other.getMicInfo().isEmpty()) {
                micInfo_ = other.micInfo_;
                onChanged();
            }
            if (other.getMatchGender() != 0) {
                setMatchGender(other.getMatchGender());
            }
            if (!other.getAgeInfo().isEmpty()) {
                ageInfo_ = other.ageInfo_;
                onChanged();
            }
            if (other.getHideKD() != false) {
                setHideKD(other.getHideKD());
            }
            if (!other.getModePrefer().isEmpty()) {
                modePrefer_ = other.modePrefer_;
                onChanged();
            }
            if (!other.getModePreferDisplay().isEmpty()) {
                modePreferDisplay_ = other.modePreferDisplay_;
                onChanged();
            }
            // Unknown fields are merged in too. onChanged is called once more, even when nothing
            // above was copied.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // The builder has no required fields to check, so this is always true.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses a whole message before merging, so a complete read ends in a single mergeFrom
            // call.
            IMMsgBodyMatchUserApplyCard parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the partly read message carried by the exception is merged in
                // the finally block before the error is rethrown. The builder keeps the fields
                // read up to the failure. unwrapIOException rethrows an underlying IOException as
                // its own type.
                parsedMessage = (IMMsgBodyMatchUserApplyCard) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Only bit 0x1 is used. It is set while recoReason_ is a list this builder created and may
         * change, and clear while the list is shared: the empty constant, a frozen view after
         * buildPartial, or another message's list taken over by mergeFrom.
         */
        private int bitField0_;

        private long userId_ ;
        /**
         * <pre>
         *用户id
         * </pre>
         *
         * <code>int64 userId = 1;</code>
         */
        public long getUserId() {
            return userId_;
        }
        /**
         * <pre>
         *用户id
         * </pre>
         *
         * <code>int64 userId = 1;</code>
         */
        public Builder setUserId(long value) {

            // Any long is accepted, including 0, which makes the field default again and leaves it
            // out of the output.
            userId_ = value;
            // onChanged notifies the parent builder, if any, that this builder's contents changed.
            onChanged();
            return this;
        }

        public Builder clearUserId() {

            // Resets to 0, the value writeTo leaves out.
            userId_ = 0L;
            onChanged();
            return this;
        }

        private long roleId_ ;
        /**
         * <pre>
         *角色id
         * </pre>
         *
         * <code>int64 roleId = 2;</code>
         */
        public long getRoleId() {
            return roleId_;
        }
        /**
         * <pre>
         *角色id
         * </pre>
         *
         * <code>int64 roleId = 2;</code>
         */
        public Builder setRoleId(long value) {

            // No range check is made; the full int64 range is stored as given.
            roleId_ = value;
            onChanged();
            return this;
        }

        public Builder clearRoleId() {

            // After a clear, mergeFrom can set this again only from a non-zero value.
            roleId_ = 0L;
            onChanged();
            return this;
        }

        private int areaId_ ;
        /**
         * <pre>
         *大区id
         * </pre>
         *
         * <code>int32 areaId = 4;</code>
         */
        public int getAreaId() {
            return areaId_;
        }
        /**
         * <pre>
         *大区id
         * </pre>
         *
         * <code>int32 areaId = 4;</code>
         */
        public Builder setAreaId(int value) {

            // Negative values are stored as given and later cost ten varint bytes each on the
            // wire.
            areaId_ = value;
            onChanged();
            return this;
        }

        public Builder clearAreaId() {

            // Returns the field to 0 so it is left out of the output.
            areaId_ = 0;
            onChanged();
            return this;
        }

        /**
         * Starts as "" and holds either a String or a ByteString, like the message field, but this
         * builder field is not volatile.
         */
        private Object serverName_ = "";
        /**
         * <pre>
         *区服名字
         * </pre>
         *
         * <code>string serverName = 5;</code>
         */
        public String getServerName() {
            // Decodes and caches a ByteString the same way as the message getter, with the two
            // branches in the opposite order.
            Object ref = serverName_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                serverName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *区服名字
         * </pre>
         *
         * <code>string serverName = 5;</code>
         */
        public ByteString
        getServerNameBytes() {
            // Encodes and caches bytes in place of the String.
            Object ref = serverName_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                serverName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *区服名字
         * </pre>
         *
         * <code>string serverName = 5;</code>
         */
        public Builder setServerName(
                String value) {
            // null throws NullPointerException. "" is accepted and equals the default, so it is
            // not serialized.
            if (value == null) { throw new NullPointerException(); }
            
            serverName_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *区服名字
         * </pre>
         *
         * <code>string serverName = 5;</code>
         */
        public Builder clearServerName() {
            
            // The default instance holds "" here, so this has the same effect as setting an empty
            // string.
            serverName_ = getDefaultInstance().getServerName();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *区服名字
         * </pre>
         *
         * <code>string serverName = 5;</code>
         */
        public Builder setServerNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8. The field
            // therefore never holds bytes that readStringRequireUtf8 would reject when read back.
            checkByteStringIsUtf8(value);
            
            serverName_ = value;
            onChanged();
            return this;
        }

        private Object areaName_ = "";
        /**
         * <pre>
         *大区名字
         * </pre>
         *
         * <code>string areaName = 6;</code>
         */
        public String getAreaName() {
            // Returns the current value as a String and keeps it in that form.
            Object ref = areaName_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                areaName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *大区名字
         * </pre>
         *
         * <code>string areaName = 6;</code>
         */
        public ByteString
        getAreaNameBytes() {
            // The bytes produced here are what buildPartial passes on if no String getter runs
            // afterwards.
            Object ref = areaName_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                areaName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *大区名字
         * </pre>
         *
         * <code>string areaName = 6;</code>
         */
        public Builder setAreaName(
                String value) {
            // The String is stored as given, so buildPartial hands this same object to the
            // message.
            if (value == null) { throw new NullPointerException(); }
            
            areaName_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *大区名字
         * </pre>
         *
         * <code>string areaName = 6;</code>
         */
        public Builder clearAreaName() {
            
            // Puts back the default "", which writeTo and mergeFrom both treat as absent.
            areaName_ = getDefaultInstance().getAreaName();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *大区名字
         * </pre>
         *
         * <code>string areaName = 6;</code>
         */
        public Builder setAreaNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // The ByteString is checked but not decoded; decoding waits until a String getter
            // runs.
            checkByteStringIsUtf8(value);
            
            areaName_ = value;
            onChanged();
            return this;
        }

        private Object divUrl_ = "";
        /**
         * <pre>
         *段位logo
         * </pre>
         *
         * <code>string divUrl = 8;</code>
         */
        public String getDivUrl() {
            // Same caching as the other builder string getters, applied to field 8.
            Object ref = divUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                divUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *段位logo
         * </pre>
         *
         * <code>string divUrl = 8;</code>
         */
        public ByteString
        getDivUrlBytes() {
            // Bytes are cached in place of the String until a String is requested again.
            Object ref = divUrl_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                divUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *段位logo
         * </pre>
         *
         * <code>string divUrl = 8;</code>
         */
        public Builder setDivUrl(
                String value) {
            // Rejects null before touching the field, so a failed call leaves the old value.
            if (value == null) { throw new NullPointerException(); }
            
            divUrl_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *段位logo
         * </pre>
         *
         * <code>string divUrl = 8;</code>
         */
        public Builder clearDivUrl() {
            
            // Returns field 8 to "", which writeTo leaves out.
            divUrl_ = getDefaultInstance().getDivUrl();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *段位logo
         * </pre>
         *
         * <code>string divUrl = 8;</code>
         */
        public Builder setDivUrlBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Invalid UTF-8 is refused here, not later at parse time on the receiving side.
            checkByteStringIsUtf8(value);
            
            divUrl_ = value;
            onChanged();
            return this;
        }

        private Object divName_ = "";
        /**
         * <pre>
         *段位名字
         * </pre>
         *
         * <code>string divName = 9;</code>
         */
        public String getDivName() {
            // Decodes stored bytes on first use and caches the String.
            Object ref = divName_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                divName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *段位名字
         * </pre>
         *
         * <code>string divName = 9;</code>
         */
        public ByteString
        getDivNameBytes() {
            // Returns the UTF-8 form and caches it.
            Object ref = divName_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                divName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *段位名字
         * </pre>
         *
         * <code>string divName = 9;</code>
         */
        public Builder setDivName(
                String value) {
            // Any non-null String is accepted; an empty one is the same as clearing.
            if (value == null) { throw new NullPointerException(); }
            
            divName_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *段位名字
         * </pre>
         *
         * <code>string divName = 9;</code>
         */
        public Builder clearDivName() {
            
            // After this call, a merge can restore field 9 only from a non-empty value.
            divName_ = getDefaultInstance().getDivName();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *段位名字
         * </pre>
         *
         * <code>string divName = 9;</code>
         */
        public Builder setDivNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // The UTF-8 check comes before the assignment, so rejected input leaves the old value.
            checkByteStringIsUtf8(value);
            
            divName_ = value;
            onChanged();
            return this;
        }

        private Object seasonTotalMatchCount_ = "";
        /**
         * <pre>
         *总对局（赛季）
         * </pre>
         *
         * <code>string seasonTotalMatchCount = 10;</code>
         */
        public String getSeasonTotalMatchCount() {
            // Returns the text for field 10 and caches the String form.
            Object ref = seasonTotalMatchCount_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                seasonTotalMatchCount_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *总对局（赛季）
         * </pre>
         *
         * <code>string seasonTotalMatchCount = 10;</code>
         */
        public ByteString
        getSeasonTotalMatchCountBytes() {
            // Returns the byte form of field 10 and caches it.
            Object ref = seasonTotalMatchCount_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                seasonTotalMatchCount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *总对局（赛季）
         * </pre>
         *
         * <code>string seasonTotalMatchCount = 10;</code>
         */
        public Builder setSeasonTotalMatchCount(
                String value) {
            // The text is stored unparsed; this setter does not check that it looks numeric.
            if (value == null) { throw new NullPointerException(); }
            
            seasonTotalMatchCount_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *总对局（赛季）
         * </pre>
         *
         * <code>string seasonTotalMatchCount = 10;</code>
         */
        public Builder clearSeasonTotalMatchCount() {
            
            // Resets field 10 to "".
            seasonTotalMatchCount_ = getDefaultInstance().getSeasonTotalMatchCount();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *总对局（赛季）
         * </pre>
         *
         * <code>string seasonTotalMatchCount = 10;</code>
         */
        public Builder setSeasonTotalMatchCountBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Validates the bytes as UTF-8 before storing them.
            checkByteStringIsUtf8(value);
            
            seasonTotalMatchCount_ = value;
            onChanged();
            return this;
        }

        private Object seasonKD_ = "";
        /**
         * <pre>
         *KD（赛季）
         * </pre>
         *
         * <code>string seasonKD = 11;</code>
         */
        public String getSeasonKD() {
            // Returns field 11's text, converting from bytes if needed.
            Object ref = seasonKD_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                seasonKD_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *KD（赛季）
         * </pre>
         *
         * <code>string seasonKD = 11;</code>
         */
        public ByteString
        getSeasonKDBytes() {
            // Encodes field 11 once per String-to-bytes switch.
            Object ref = seasonKD_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                seasonKD_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *KD（赛季）
         * </pre>
         *
         * <code>string seasonKD = 11;</code>
         */
        public Builder setSeasonKD(
                String value) {
            // Stores the text as given; setting hideKD_ does not change this field.
            if (value == null) { throw new NullPointerException(); }
            
            seasonKD_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *KD（赛季）
         * </pre>
         *
         * <code>string seasonKD = 11;</code>
         */
        public Builder clearSeasonKD() {
            
            // Resets field 11 to "" so it is left out of the output.
            seasonKD_ = getDefaultInstance().getSeasonKD();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *KD（赛季）
         * </pre>
         *
         * <code>string seasonKD = 11;</code>
         */
        public Builder setSeasonKDBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // The same UTF-8 guard as the other Bytes setters.
            checkByteStringIsUtf8(value);
            
            seasonKD_ = value;
            onChanged();
            return this;
        }

        private Object seasonWinRate_ = "";
        /**
         * <pre>
         *胜率
         * </pre>
         *
         * <code>string seasonWinRate = 12;</code>
         */
        public String getSeasonWinRate() {
            // Returns field 12's text.
            Object ref = seasonWinRate_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                seasonWinRate_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *胜率
         * </pre>
         *
         * <code>string seasonWinRate = 12;</code>
         */
        public ByteString
        getSeasonWinRateBytes() {
            // Returns field 12 as UTF-8 bytes.
            Object ref = seasonWinRate_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                seasonWinRate_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *胜率
         * </pre>
         *
         * <code>string seasonWinRate = 12;</code>
         */
        public Builder setSeasonWinRate(
                String value) {
            // Stores any non-null text without checking its format.
            if (value == null) { throw new NullPointerException(); }
            
            seasonWinRate_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *胜率
         * </pre>
         *
         * <code>string seasonWinRate = 12;</code>
         */
        public Builder clearSeasonWinRate() {
            
            // Resets field 12 to "".
            seasonWinRate_ = getDefaultInstance().getSeasonWinRate();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *胜率
         * </pre>
         *
         * <code>string seasonWinRate = 12;</code>
         */
        public Builder setSeasonWinRateBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Invalid UTF-8 throws before the field is touched.
            checkByteStringIsUtf8(value);
            
            seasonWinRate_ = value;
            onChanged();
            return this;
        }

        private Object matchCardId_ = "";
        /**
         * <pre>
         *来源卡片Id
         * </pre>
         *
         * <code>string matchCardId = 13;</code>
         */
        public String getMatchCardId() {
            // Returns field 13's text, decoding and caching if needed.
            Object ref = matchCardId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                matchCardId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *来源卡片Id
         * </pre>
         *
         * <code>string matchCardId = 13;</code>
         */
        public ByteString
        getMatchCardIdBytes() {
            // Returns field 13's bytes, encoding and caching if needed.
            Object ref = matchCardId_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                matchCardId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *来源卡片Id
         * </pre>
         *
         * <code>string matchCardId = 13;</code>
         */
        public Builder setMatchCardId(
                String value) {
            // null throws; an empty string makes the field count as absent.
            if (value == null) { throw new NullPointerException(); }
            
            matchCardId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *来源卡片Id
         * </pre>
         *
         * <code>string matchCardId = 13;</code>
         */
        public Builder clearMatchCardId() {
            
            // Restores the empty default for field 13.
            matchCardId_ = getDefaultInstance().getMatchCardId();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *来源卡片Id
         * </pre>
         *
         * <code>string matchCardId = 13;</code>
         */
        public Builder setMatchCardIdBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Checked bytes are stored without being decoded.
            checkByteStringIsUtf8(value);
            
            matchCardId_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared immutable empty list. ensureRecoReasonIsMutable replaces it before
         * any change is made.
         */
        private LazyStringList recoReason_ = LazyStringArrayList.EMPTY;
        /**
         * On the first change after construction, clear, buildPartial or a sharing merge, copies
         * the current list into a new one and sets bit 0x1. While the bit stays set, later changes
         * go straight into the owned list.
         */
        private void ensureRecoReasonIsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = new LazyStringArrayList(recoReason_);
                bitField0_ |= 0x00000001;
            }
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public ProtocolStringList
        getRecoReasonList() {
            // Wraps the current list in a view that callers cannot change.
            return recoReason_.getUnmodifiableView();
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public int getRecoReasonCount() {
            // Counts the elements currently in the builder's list.
            return recoReason_.size();
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public String getRecoReason(int index) {
            // Throws IndexOutOfBoundsException for an index outside the current list.
            return recoReason_.get(index);
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public ByteString
        getRecoReasonBytes(int index) {
            // Returns the element in byte form, with the same index rule as getRecoReason.
            return recoReason_.getByteString(index);
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder setRecoReason(
                int index, String value) {
            // null is rejected before the copy-on-write step. An index outside the list throws
            // IndexOutOfBoundsException from the list's set.
            if (value == null) { throw new NullPointerException(); }
            ensureRecoReasonIsMutable();
            recoReason_.set(index, value);
            onChanged();
            return this;
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addRecoReason(
                String value) {
            // Appends after making sure the list is owned, so a list shared with a built or merged
            // message is never changed.
            if (value == null) { throw new NullPointerException(); }
            ensureRecoReasonIsMutable();
            recoReason_.add(value);
            onChanged();
            return this;
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addAllRecoReason(
                Iterable<String> values) {
            // The list is made mutable first, then AbstractMessageLite.Builder.addAll appends each
            // value in iteration order; a null element raises NullPointerException.
            ensureRecoReasonIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, recoReason_);
            onChanged();
            return this;
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder clearRecoReason() {
            // Switches back to the shared empty constant and clears bit 0x1, so any list already
            // handed to a built message is left untouched.
            recoReason_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }
        /**
         * <pre>
         *推荐理由
         * </pre>
         *
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addRecoReasonBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Validates UTF-8 before adding; the element stays as bytes until a String getter asks
            // for it.
            checkByteStringIsUtf8(value);
            ensureRecoReasonIsMutable();
            recoReason_.add(value);
            onChanged();
            return this;
        }

        private Object purpose_ = "";
        /**
         * <pre>
         *找搭子目的
         * </pre>
         *
         * <code>string purpose = 15;</code>
         */
        public String getPurpose() {
            // Returns field 15's text and caches it.
            Object ref = purpose_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                purpose_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *找搭子目的
         * </pre>
         *
         * <code>string purpose = 15;</code>
         */
        public ByteString
        getPurposeBytes() {
            // Returns field 15's bytes and caches them.
            Object ref = purpose_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                purpose_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *找搭子目的
         * </pre>
         *
         * <code>string purpose = 15;</code>
         */
        public Builder setPurpose(
                String value) {
            // Rejects null and stores the String unchanged.
            if (value == null) { throw new NullPointerException(); }
            
            purpose_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *找搭子目的
         * </pre>
         *
         * <code>string purpose = 15;</code>
         */
        public Builder clearPurpose() {
            
            // Resets field 15 to "".
            purpose_ = getDefaultInstance().getPurpose();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *找搭子目的
         * </pre>
         *
         * <code>string purpose = 15;</code>
         */
        public Builder setPurposeBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // The UTF-8 check matches what readStringRequireUtf8 demands when parsing.
            checkByteStringIsUtf8(value);
            
            purpose_ = value;
            onChanged();
            return this;
        }

        private Object micInfo_ = "";
        /**
         * <pre>
         *用户语音自介
         * </pre>
         *
         * <code>string micInfo = 16;</code>
         */
        public String getMicInfo() {
            // Returns field 16's text.
            Object ref = micInfo_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                micInfo_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *用户语音自介
         * </pre>
         *
         * <code>string micInfo = 16;</code>
         */
        public ByteString
        getMicInfoBytes() {
            // Returns field 16's bytes.
            Object ref = micInfo_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                micInfo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *用户语音自介
         * </pre>
         *
         * <code>string micInfo = 16;</code>
         */
        public Builder setMicInfo(
                String value) {
            // Stores text only; an empty value is the same as absent.
            if (value == null) { throw new NullPointerException(); }
            
            micInfo_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用户语音自介
         * </pre>
         *
         * <code>string micInfo = 16;</code>
         */
        public Builder clearMicInfo() {
            
            // Resets field 16 to "".
            micInfo_ = getDefaultInstance().getMicInfo();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用户语音自介
         * </pre>
         *
         * <code>string micInfo = 16;</code>
         */
        public Builder setMicInfoBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Bytes that are not valid UTF-8 are refused with IllegalArgumentException.
            checkByteStringIsUtf8(value);
            
            micInfo_ = value;
            onChanged();
            return this;
        }

        private int matchGender_ ;
        /**
         * <pre>
         *找搭子性别
         * </pre>
         *
         * <code>int32 matchGender = 17;</code>
         */
        public int getMatchGender() {
            return matchGender_;
        }
        /**
         * <pre>
         *找搭子性别
         * </pre>
         *
         * <code>int32 matchGender = 17;</code>
         */
        public Builder setMatchGender(int value) {

            // No range is enforced. Any int32 is kept, and only 0 is treated as absent.
            matchGender_ = value;
            onChanged();
            return this;
        }

        public Builder clearMatchGender() {

            // Back to 0, which mergeFrom and writeTo both skip.
            matchGender_ = 0;
            onChanged();
            return this;
        }

        private Object ageInfo_ = "";
        /**
         * <pre>
         *用户年龄段
         * </pre>
         *
         * <code>string ageInfo = 18;</code>
         */
        public String getAgeInfo() {
            // Returns field 18's text, decoding if necessary.
            Object ref = ageInfo_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                ageInfo_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *用户年龄段
         * </pre>
         *
         * <code>string ageInfo = 18;</code>
         */
        public ByteString
        getAgeInfoBytes() {
            // Returns field 18's UTF-8 bytes.
            Object ref = ageInfo_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                ageInfo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *用户年龄段
         * </pre>
         *
         * <code>string ageInfo = 18;</code>
         */
        public Builder setAgeInfo(
                String value) {
            // null throws NullPointerException; any other String is stored as given.
            if (value == null) { throw new NullPointerException(); }
            
            ageInfo_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用户年龄段
         * </pre>
         *
         * <code>string ageInfo = 18;</code>
         */
        public Builder clearAgeInfo() {
            
            // Resets field 18 to "".
            ageInfo_ = getDefaultInstance().getAgeInfo();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用户年龄段
         * </pre>
         *
         * <code>string ageInfo = 18;</code>
         */
        public Builder setAgeInfoBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Validates before assigning.
            checkByteStringIsUtf8(value);
            
            ageInfo_ = value;
            onChanged();
            return this;
        }

        private boolean hideKD_ ;
        /**
         * <pre>
         *是否隐藏KD
         * </pre>
         *
         * <code>bool hideKD = 19;</code>
         */
        public boolean getHideKD() {
            // Reads the boolean without touching seasonKD_ or any other field.
            return hideKD_;
        }
        /**
         * <pre>
         *是否隐藏KD
         * </pre>
         *
         * <code>bool hideKD = 19;</code>
         */
        public Builder setHideKD(boolean value) {

            // Setting false is the same as clearHideKD, since false is the default and is left out
            // of the output.
            hideKD_ = value;
            onChanged();
            return this;
        }

        public Builder clearHideKD() {

            // Back to false, which mergeFrom will not overwrite a true with.
            hideKD_ = false;
            onChanged();
            return this;
        }

        private Object modePrefer_ = "";
        /**
         * <pre>
         *打法风格
         * </pre>
         *
         * <code>string modePrefer = 20;</code>
         */
        public String getModePrefer() {
            // Returns field 20's text.
            Object ref = modePrefer_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                modePrefer_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *打法风格
         * </pre>
         *
         * <code>string modePrefer = 20;</code>
         */
        public ByteString
        getModePreferBytes() {
            // Returns field 20's bytes.
            Object ref = modePrefer_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                modePrefer_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *打法风格
         * </pre>
         *
         * <code>string modePrefer = 20;</code>
         */
        public Builder setModePrefer(
                String value) {
            // Sets field 20 only; modePreferDisplay_ is left as it is.
            if (value == null) { throw new NullPointerException(); }
            
            modePrefer_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *打法风格
         * </pre>
         *
         * <code>string modePrefer = 20;</code>
         */
        public Builder clearModePrefer() {
            
            // Resets field 20 to "".
            modePrefer_ = getDefaultInstance().getModePrefer();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *打法风格
         * </pre>
         *
         * <code>string modePrefer = 20;</code>
         */
        public Builder setModePreferBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Same UTF-8 guard as the other Bytes setters.
            checkByteStringIsUtf8(value);
            
            modePrefer_ = value;
            onChanged();
            return this;
        }

        private Object modePreferDisplay_ = "";
        /**
         * <pre>
         *用于展示的打法名
         * </pre>
         *
         * <code>string modePreferDisplay = 21;</code>
         */
        public String getModePreferDisplay() {
            // Returns field 21's text.
            Object ref = modePreferDisplay_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                modePreferDisplay_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *用于展示的打法名
         * </pre>
         *
         * <code>string modePreferDisplay = 21;</code>
         */
        public ByteString
        getModePreferDisplayBytes() {
            // Returns field 21's bytes.
            Object ref = modePreferDisplay_;
            if (ref instanceof String) {
                ByteString b = 
                        ByteString.copyFromUtf8((String) ref);
                modePreferDisplay_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *用于展示的打法名
         * </pre>
         *
         * <code>string modePreferDisplay = 21;</code>
         */
        public Builder setModePreferDisplay(
                String value) {
            // Stores field 21 without reference to modePrefer_.
            if (value == null) { throw new NullPointerException(); }
            
            modePreferDisplay_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用于展示的打法名
         * </pre>
         *
         * <code>string modePreferDisplay = 21;</code>
         */
        public Builder clearModePreferDisplay() {
            
            // Resets field 21 to "".
            modePreferDisplay_ = getDefaultInstance().getModePreferDisplay();
            onChanged();
            return this;
        }
        /**
         * <pre>
         *用于展示的打法名
         * </pre>
         *
         * <code>string modePreferDisplay = 21;</code>
         */
        public Builder setModePreferDisplayBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects invalid UTF-8 before storing.
            checkByteStringIsUtf8(value);
            
            modePreferDisplay_ = value;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown fields outright; the override only makes the method
            // final.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields rather than replacing them; mergeFrom uses
            // this for other's unknown fields.
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * The one shared all-default message. newBuilder and toBuilder start from it, mergeFrom's
     * shortcut compares against it, and the builder's string clear methods read their defaults
     * from it.
     */
    private static final IMMsgBodyMatchUserApplyCard DEFAULT_INSTANCE;
    static {
        // Created through the no-argument constructor, so every field holds its default.
        DEFAULT_INSTANCE = new IMMsgBodyMatchUserApplyCard();
    }

    public static IMMsgBodyMatchUserApplyCard getDefaultInstance() {
        // Every call returns the same object, so identity checks such as the one in mergeFrom
        // work.
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parseFrom overload ends here. parsePartialFrom builds the message through the stream
     * constructor, and AbstractParser's parseFrom then runs the initialization check, which always
     * passes for this type.
     */
    private static final Parser<IMMsgBodyMatchUserApplyCard>
            PARSER = new AbstractParser<IMMsgBodyMatchUserApplyCard>() {
        @Override
        public IMMsgBodyMatchUserApplyCard parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new IMMsgBodyMatchUserApplyCard(input, extensionRegistry);
        }
    };

    public static Parser<IMMsgBodyMatchUserApplyCard> parser() {
        // Exposes the same parser that the static parseFrom methods use.
        return PARSER;
    }

    @Override
    public Parser<IMMsgBodyMatchUserApplyCard> getParserForType() {
        // Returns the shared PARSER for code that works through the Message interface.
        return PARSER;
    }

    @Override
    public IMMsgBodyMatchUserApplyCard getDefaultInstanceForType() {
        // Returns the shared all-default instance rather than a new object.
        return DEFAULT_INSTANCE;
    }

}
