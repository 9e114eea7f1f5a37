/*
 * Holds one immutable card record of the IM message body and converts it to and from the protocol
 * buffers binary wire format. It has integer, long and boolean fields, a repeated list of strings
 * (recoReason) and many single string fields. Bytes enter through the static parseFrom and
 * parseDelimitedFrom methods or Builder.mergeFrom, and all of these end in the private parsing
 * constructor, reached through PARSER. writeTo and getSerializedSize later emit the same fields in
 * field-number order and skip default values. The nested Builder keeps its own mutable copies of
 * the fields and creates messages through buildPartial, which hands its list over as an
 * unmodifiable view. String fields hold either a String or a UTF-8 ByteString, and each getter
 * converts on first use and caches the converted form back into the field.
 */
package com.tencent.gamehelper.ui.chat.proto;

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
import java.nio.ByteBuffer;

/**
 * After construction, the only writes to an instance's fields are the String/ByteString caching
 * done by the getters and the memoized size, hash and initialization values, so a built or parsed
 * message can be shared without copying.
 */
public final class IMMsgBodyMatchUserEscapeApplyCard extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:IMMsgBodyMatchUserEscapeApplyCard)
        IMMsgBodyMatchUserEscapeApplyCardOrBuilder {
    /**
     * Fixed id for Java serialization of this class.
     */
    private static final long serialVersionUID = 0L;

    // Use
    // IMMsgBodyMatchUserEscapeApplyCard.newBuilder()
    // to construct.
    private IMMsgBodyMatchUserEscapeApplyCard(
            GeneratedMessageV3.Builder<?> builder) {
        // Called only from Builder.buildPartial, which copies every field into the new object
        // directly afterwards; super(builder) takes over the builder's unknown field set.
        super(builder);
    }

    /**
     * Gives every field its proto3 default: 0, 0L, false, the empty string and the shared empty
     * list, so any field absent from parsed input reads back as that default.
     */
    private IMMsgBodyMatchUserEscapeApplyCard() {
        userId_ = 0L;
        roleId_ = 0L;
        areaId_ = 0;
        serverName_ = "";
        areaName_ = "";
        matchCardId_ = "";
        // LazyStringArrayList.EMPTY is one shared unmodifiable list, so code that adds elements
        // must first swap in a fresh list, as the parsing constructor and
        // ensureRecoReasonIsMutable do.
        recoReason_ = LazyStringArrayList.EMPTY;
        purpose_ = "";
        micInfo_ = "";
        matchGender_ = 0;
        ageInfo_ = "";
        modePrefer_ = "";
        hideEscapeKD_ = false;
        escapeDivUrl_ = "";
        escapeDivName_ = "";
        escapeSeasonTotalMatchCount_ = "";
        escapeSeasonKD_ = "";
        escapeSeasonTotalIncome_ = "";
        escapeSeasonSingleMaxIncome_ = "";
        modePreferDisplay_ = "";
    }

    /**
     * Lets the library create a blank instance through the private no-argument constructor; the
     * parameter only marks the call as internal.
     */
    @Override
    @SuppressWarnings({ "unused", "hiding" })
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new IMMsgBodyMatchUserEscapeApplyCard();
    }

    /**
     * Returns the fields whose tags this class does not handle, kept from parsing so that writeTo
     * re-emits them and equals and hashCode take them into account.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag/value pairs until the input ends and stores each known field. Any other tag goes
     * into an unknown field set, so unrecognized data survives a parse and a later write.
     */
    private IMMsgBodyMatchUserEscapeApplyCard(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // this() installs all defaults first, so a field that never appears in the input keeps its
        // default value.
        this();
        // The registry is required even though no extension is read here; a null registry fails
        // before any byte is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records that recoReason_ has been replaced by a list owned by this parse; it
        // starts clear because the default list is the shared EMPTY list.
        int mutable_bitField0_ = 0;
        // Collects every tag/value pair not handled by a case below, in arrival order.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (fieldNumber << 3) | wireType. readTag returns 0 when the input is
                // exhausted, which is what ends the loop in the normal case.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tags not listed below go to unknownFields, including a known field number
                    // sent with a different wire type (field 1 as length-delimited arrives as tag
                    // 10). parseUnknownField returns false on an end-group tag, which also stops
                    // the loop.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0: (1 << 3) | 0 = 8. If a field appears
                    // twice in the input, the later value overwrites the earlier one.
                    case 8: {
                        userId_ = input.readInt64();
                        break;
                    }
                    // Tag 16 = (2 << 3) | 0, a varint read as a signed 64-bit value.
                    case 16: {
                        roleId_ = input.readInt64();
                        break;
                    }
                    // Tag 32 = (4 << 3) | 0. A negative int32 arrives as a sign-extended ten-byte
                    // varint and still reads back as the same negative int.
                    case 32: {
                        areaId_ = input.readInt32();
                        break;
                    }
                    // Tag 42 = (5 << 3) | 2, a length-delimited field. readStringRequireUtf8
                    // throws InvalidProtocolBufferException on malformed UTF-8, which aborts the
                    // whole parse instead of storing a bad string.
                    case 42: {
                        String s = input.readStringRequireUtf8();

                        serverName_ = s;
                        break;
                    }
                    // Tag 50 = (6 << 3) | 2; same UTF-8 checking as serverName.
                    case 50: {
                        String s = input.readStringRequireUtf8();

                        areaName_ = s;
                        break;
                    }
                    // Tag 106 = (13 << 3) | 2.
                    case 106: {
                        String s = input.readStringRequireUtf8();

                        matchCardId_ = s;
                        break;
                    }
                    // Tag 114 = (14 << 3) | 2. Each occurrence appends one element, so the list
                    // keeps wire order and duplicates. The first occurrence allocates a fresh
                    // LazyStringArrayList because the default EMPTY list cannot take additions.
                    case 114: {
                        String s = input.readStringRequireUtf8();
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            recoReason_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        recoReason_.add(s);
                        break;
                    }
                    // Tag 122 = (15 << 3) | 2, the last string tag below 128 handled here.
                    case 122: {
                        String s = input.readStringRequireUtf8();

                        purpose_ = s;
                        break;
                    }
                    // Tag 130 = (16 << 3) | 2. From field 16 on, tags exceed 127 and take two
                    // varint bytes on the wire.
                    case 130: {
                        String s = input.readStringRequireUtf8();

                        micInfo_ = s;
                        break;
                    }
                    // Tag 136 = (17 << 3) | 0, a varint.
                    case 136: {
                        matchGender_ = input.readInt32();
                        break;
                    }
                    // Tag 146 = (18 << 3) | 2.
                    case 146: {
                        String s = input.readStringRequireUtf8();

                        ageInfo_ = s;
                        break;
                    }
                    // Tag 162 = (20 << 3) | 2.
                    case 162: {
                        String s = input.readStringRequireUtf8();

                        modePrefer_ = s;
                        break;
                    }
                    case 168: {

                        // Tag 168 = (21 << 3) | 0; readBool treats any nonzero varint as true.
                        hideEscapeKD_ = input.readBool();
                        break;
                    }
                    // Tag 178 = (22 << 3) | 2.
                    case 178: {
                        String s = input.readStringRequireUtf8();

                        escapeDivUrl_ = s;
                        break;
                    }
                    // Tag 186 = (23 << 3) | 2.
                    case 186: {
                        String s = input.readStringRequireUtf8();

                        escapeDivName_ = s;
                        break;
                    }
                    // Tag 194 = (24 << 3) | 2; the value is kept as text and is not read as a
                    // number.
                    case 194: {
                        String s = input.readStringRequireUtf8();

                        escapeSeasonTotalMatchCount_ = s;
                        break;
                    }
                    // Tag 202 = (25 << 3) | 2, also kept as text.
                    case 202: {
                        String s = input.readStringRequireUtf8();

                        escapeSeasonKD_ = s;
                        break;
                    }
                    // Tag 210 = (26 << 3) | 2.
                    case 210: {
                        String s = input.readStringRequireUtf8();

                        escapeSeasonTotalIncome_ = s;
                        break;
                    }
                    // Tag 218 = (27 << 3) | 2.
                    case 218: {
                        String s = input.readStringRequireUtf8();

                        escapeSeasonSingleMaxIncome_ = s;
                        break;
                    }
                    // Tag 226 = (28 << 3) | 2, the highest field number handled here.
                    case 226: {
                        String s = input.readStringRequireUtf8();

                        modePreferDisplay_ = s;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled object is attached to the exception, so Builder.mergeFrom can
            // still merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other read failure is wrapped the same way, so callers of the parser see one
            // exception type, with the partial message attached.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(
                    this);
        } finally {
            // Runs on success and on failure. A list created by this parse is frozen as an
            // unmodifiable view, and the unknown fields are built, so even an unfinished message
            // is left read-only and consistent.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = recoReason_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            // Library hook that finishes the object after parsing; it is called last so that all
            // fields are already set.
            makeExtensionsImmutable();
        }
    }

    /**
     * Returns the descriptor for this message type, which the reflection-based library methods use
     * to find fields by name or number.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return Im.internal_static_IMMsgBodyMatchUserEscapeApplyCard_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder the first time it is called and returns the same table afterwards.
        return Im.internal_static_IMMsgBodyMatchUserEscapeApplyCard_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        IMMsgBodyMatchUserEscapeApplyCard.class,
                        Builder.class);
    }

    /**
     * The field-number constants equal the numbers encoded in the wire tags, and hashCode mixes
     * each one in before the matching field value.
     */
    public static final int USERID_FIELD_NUMBER = 1;
    private long userId_;

    /**
     * <code>int64 userId = 1;</code>
     */
    @Override
    public long getUserId() {
        // A long field has no presence bit, so 0 and an absent value read back the same.
        return userId_;
    }

    public static final int ROLEID_FIELD_NUMBER = 2;
    private long roleId_;

    /**
     * <code>int64 roleId = 2;</code>
     */
    @Override
    public long getRoleId() {
        // Same rule as userId: 0 means both "not sent" and "sent as 0".
        return roleId_;
    }

    public static final int AREAID_FIELD_NUMBER = 4;
    private int areaId_;

    /**
     * <code>int32 areaId = 4;</code>
     */
    @Override
    public int getAreaId() {
        // Returned as stored; writeTo skips the field when it is 0.
        return areaId_;
    }

    public static final int SERVERNAME_FIELD_NUMBER = 5;
    /**
     * volatile because the getters below may swap the stored object between String and ByteString;
     * another thread then sees a fully formed reference of either form.
     */
    private volatile Object serverName_;

    /**
     * <code>string serverName = 5;</code>
     */
    @Override
    public String getServerName() {
        // serverName_ holds either a String or UTF-8 bytes in a ByteString. A ByteString is
        // decoded once and the String is cached back, so later calls return it directly without
        // decoding.
        Object ref = serverName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            serverName_ = s;
            return s;
        }
    }

    /**
     * <code>string serverName = 5;</code>
     */
    @Override
    public ByteString getServerNameBytes() {
        // The reverse conversion: a String is encoded to UTF-8 once and the ByteString replaces it
        // in the field. The field can change form any number of times while its text stays the
        // same.
        Object ref = serverName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            serverName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int AREANAME_FIELD_NUMBER = 6;
    private volatile Object areaName_;

    /**
     * <code>string areaName = 6;</code>
     */
    @Override
    public String getAreaName() {
        // areaName is field 6, written with tag 50 right after serverName; its getter caches the
        // decoded String in the same way.
        Object ref = areaName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            areaName_ = s;
            return s;
        }
    }

    /**
     * <code>string areaName = 6;</code>
     */
    @Override
    public ByteString getAreaNameBytes() {
        // Encodes and caches the UTF-8 bytes on first call; an empty string gives an empty
        // ByteString.
        Object ref = areaName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            areaName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MATCHCARDID_FIELD_NUMBER = 13;
    private volatile Object matchCardId_;

    /**
     * <code>string matchCardId = 13;</code>
     */
    @Override
    public String getMatchCardId() {
        // matchCardId is field 13 (tag 106); the decoded text replaces the bytes in matchCardId_
        // on first access.
        Object ref = matchCardId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            matchCardId_ = s;
            return s;
        }
    }

    /**
     * <code>string matchCardId = 13;</code>
     */
    @Override
    public ByteString getMatchCardIdBytes() {
        // Returns the cached bytes when the field already holds a ByteString, for example straight
        // after parsing if no String getter was called.
        Object ref = matchCardId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            matchCardId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int RECOREASON_FIELD_NUMBER = 14;
    private LazyStringList recoReason_;

    /**
     * <code>repeated string recoReason = 14;</code>
     */
    @Override
    public ProtocolStringList getRecoReasonList() {
        // Returns the list itself, not a copy. After parsing or building it is either an
        // unmodifiable view or the shared EMPTY list, so callers cannot change the message through
        // it.
        return recoReason_;
    }

    /**
     * <code>repeated string recoReason = 14;</code>
     */
    @Override
    public int getRecoReasonCount() {
        // Counts every element, including empty strings, which writeTo also emits.
        return recoReason_.size();
    }

    /**
     * <code>repeated string recoReason = 14;</code>
     */
    @Override
    public String getRecoReason(int index) {
        // An index outside 0 to count - 1 fails in the list with IndexOutOfBoundsException.
        return recoReason_.get(index);
    }

    /**
     * <code>repeated string recoReason = 14;</code>
     */
    @Override
    public ByteString getRecoReasonBytes(int index) {
        // Returns the element as UTF-8 bytes; the list keeps each element in whichever form it was
        // given and converts on request.
        return recoReason_.getByteString(index);
    }

    public static final int PURPOSE_FIELD_NUMBER = 15;
    /**
     * purpose is field 15, the last string field whose tag (122) fits in one byte.
     */
    private volatile Object purpose_;

    /**
     * <code>string purpose = 15;</code>
     */
    @Override
    public String getPurpose() {
        // Decodes a ByteString value once and caches the String for later calls.
        Object ref = purpose_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            purpose_ = s;
            return s;
        }
    }

    /**
     * <code>string purpose = 15;</code>
     */
    @Override
    public ByteString getPurposeBytes() {
        // A String value is encoded to UTF-8 and cached as a ByteString.
        Object ref = purpose_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            purpose_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MICINFO_FIELD_NUMBER = 16;
    private volatile Object micInfo_;

    /**
     * <code>string micInfo = 16;</code>
     */
    @Override
    public String getMicInfo() {
        // micInfo is field 16 and the first string field whose tag takes two bytes; its caching
        // works as for serverName.
        Object ref = micInfo_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            micInfo_ = s;
            return s;
        }
    }

    /**
     * <code>string micInfo = 16;</code>
     */
    @Override
    public ByteString getMicInfoBytes() {
        // Converts to and caches the UTF-8 bytes on first call.
        Object ref = micInfo_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            micInfo_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MATCHGENDER_FIELD_NUMBER = 17;
    private int matchGender_;

    /**
     * <code>int32 matchGender = 17;</code>
     */
    @Override
    public int getMatchGender() {
        // An int32 with no presence bit; writeTo omits it when it is 0.
        return matchGender_;
    }

    public static final int AGEINFO_FIELD_NUMBER = 18;
    private volatile Object ageInfo_;

    /**
     * <code>string ageInfo = 18;</code>
     */
    @Override
    public String getAgeInfo() {
        // ageInfo is field 18 (tag 146), kept as text.
        Object ref = ageInfo_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            ageInfo_ = s;
            return s;
        }
    }

    /**
     * <code>string ageInfo = 18;</code>
     */
    @Override
    public ByteString getAgeInfoBytes() {
        // Returns the UTF-8 bytes, converting and caching them if the field holds a String.
        Object ref = ageInfo_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ageInfo_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MODEPREFER_FIELD_NUMBER = 20;
    private volatile Object modePrefer_;

    /**
     * <code>string modePrefer = 20;</code>
     */
    @Override
    public String getModePrefer() {
        // modePrefer is field 20 (tag 162), stored apart from the field modePreferDisplay.
        Object ref = modePrefer_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            modePrefer_ = s;
            return s;
        }
    }

    /**
     * <code>string modePrefer = 20;</code>
     */
    @Override
    public ByteString getModePreferBytes() {
        // Caches the encoded bytes in modePrefer_ in place of the String.
        Object ref = modePrefer_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            modePrefer_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int HIDEESCAPEKD_FIELD_NUMBER = 21;
    private boolean hideEscapeKD_;

    /**
     * <code>bool hideEscapeKD = 21;</code>
     */
    @Override
    public boolean getHideEscapeKD() {
        // false is the default, so writeTo emits this field only when it is true.
        return hideEscapeKD_;
    }

    public static final int ESCAPEDIVURL_FIELD_NUMBER = 22;
    private volatile Object escapeDivUrl_;

    /**
     * <code>string escapeDivUrl = 22;</code>
     */
    @Override
    public String getEscapeDivUrl() {
        // escapeDivUrl is field 22 (tag 178), kept as text and not parsed into any URL type.
        Object ref = escapeDivUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeDivUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeDivUrl = 22;</code>
     */
    @Override
    public ByteString getEscapeDivUrlBytes() {
        // Encodes and caches on first call; a ByteString stored during parsing is returned
        // unchanged.
        Object ref = escapeDivUrl_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeDivUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ESCAPEDIVNAME_FIELD_NUMBER = 23;
    private volatile Object escapeDivName_;

    /**
     * <code>string escapeDivName = 23;</code>
     */
    @Override
    public String getEscapeDivName() {
        // escapeDivName is field 23 (tag 186); the decoded String is cached.
        Object ref = escapeDivName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeDivName_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeDivName = 23;</code>
     */
    @Override
    public ByteString getEscapeDivNameBytes() {
        // Caches the bytes form for serialization and getter callers.
        Object ref = escapeDivName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeDivName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ESCAPESEASONTOTALMATCHCOUNT_FIELD_NUMBER = 24;
    private volatile Object escapeSeasonTotalMatchCount_;

    /**
     * <code>string escapeSeasonTotalMatchCount = 24;</code>
     */
    @Override
    public String getEscapeSeasonTotalMatchCount() {
        // Held as text even though the name suggests a count; no numeric parsing happens in this
        // class.
        Object ref = escapeSeasonTotalMatchCount_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeSeasonTotalMatchCount_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeSeasonTotalMatchCount = 24;</code>
     */
    @Override
    public ByteString getEscapeSeasonTotalMatchCountBytes() {
        // Returns or caches the UTF-8 bytes of field 24.
        Object ref = escapeSeasonTotalMatchCount_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeSeasonTotalMatchCount_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ESCAPESEASONKD_FIELD_NUMBER = 25;
    private volatile Object escapeSeasonKD_;

    /**
     * <code>string escapeSeasonKD = 25;</code>
     */
    @Override
    public String getEscapeSeasonKD() {
        // escapeSeasonKD is field 25 (tag 202), a string, not a number.
        Object ref = escapeSeasonKD_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeSeasonKD_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeSeasonKD = 25;</code>
     */
    @Override
    public ByteString getEscapeSeasonKDBytes() {
        // Encodes and caches the UTF-8 bytes on first call.
        Object ref = escapeSeasonKD_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeSeasonKD_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ESCAPESEASONTOTALINCOME_FIELD_NUMBER = 26;
    private volatile Object escapeSeasonTotalIncome_;

    /**
     * <code>string escapeSeasonTotalIncome = 26;</code>
     */
    @Override
    public String getEscapeSeasonTotalIncome() {
        // escapeSeasonTotalIncome is field 26 (tag 210), also carried as text.
        Object ref = escapeSeasonTotalIncome_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeSeasonTotalIncome_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeSeasonTotalIncome = 26;</code>
     */
    @Override
    public ByteString getEscapeSeasonTotalIncomeBytes() {
        // Converts a stored String to bytes once and keeps the bytes.
        Object ref = escapeSeasonTotalIncome_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeSeasonTotalIncome_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ESCAPESEASONSINGLEMAXINCOME_FIELD_NUMBER = 27;
    private volatile Object escapeSeasonSingleMaxIncome_;

    /**
     * <code>string escapeSeasonSingleMaxIncome = 27;</code>
     */
    @Override
    public String getEscapeSeasonSingleMaxIncome() {
        // escapeSeasonSingleMaxIncome is field 27 (tag 218), carried as text.
        Object ref = escapeSeasonSingleMaxIncome_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            escapeSeasonSingleMaxIncome_ = s;
            return s;
        }
    }

    /**
     * <code>string escapeSeasonSingleMaxIncome = 27;</code>
     */
    @Override
    public ByteString getEscapeSeasonSingleMaxIncomeBytes() {
        // Encodes and caches on first use.
        Object ref = escapeSeasonSingleMaxIncome_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            escapeSeasonSingleMaxIncome_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MODEPREFERDISPLAY_FIELD_NUMBER = 28;
    private volatile Object modePreferDisplay_;

    /**
     * <code>string modePreferDisplay = 28;</code>
     */
    @Override
    public String getModePreferDisplay() {
        // modePreferDisplay is field 28 (tag 226), the last field in wire order.
        Object ref = modePreferDisplay_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            modePreferDisplay_ = s;
            return s;
        }
    }

    /**
     * <code>string modePreferDisplay = 28;</code>
     */
    @Override
    public ByteString getModePreferDisplayBytes() {
        // Converts the stored String to bytes once; writeTo emits this field just before the
        // unknown fields.
        Object ref = modePreferDisplay_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            modePreferDisplay_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Cached result of isInitialized: -1 not computed yet, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        // No required fields or sub-messages are checked, so the first call records 1 and returns
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in increasing field-number order and only when they differ from the
        // default. A message with all defaults and no unknown fields therefore writes zero bytes,
        // and getSerializedSize must apply the same conditions.
        if (userId_ != 0L) {
            output.writeInt64(1, userId_);
        }
        if (roleId_ != 0L) {
            output.writeInt64(2, roleId_);
        }
        if (areaId_ != 0) {
            output.writeInt32(4, areaId_);
        }
        // isStringEmpty accepts either stored form, String or ByteString, so the field is not
        // converted just to test it.
        if (!GeneratedMessageV3.isStringEmpty(serverName_)) {
            GeneratedMessageV3.writeString(output, 5, serverName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(areaName_)) {
            GeneratedMessageV3.writeString(output, 6, areaName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(matchCardId_)) {
            GeneratedMessageV3.writeString(output, 13, matchCardId_);
        }
        // Each element is written with its own tag 114, empty strings included, since elements are
        // not tested for emptiness. getRaw passes the stored String or ByteString without
        // converting it.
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
            output.writeInt32(17, matchGender_);
        }
        if (!GeneratedMessageV3.isStringEmpty(ageInfo_)) {
            GeneratedMessageV3.writeString(output, 18, ageInfo_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePrefer_)) {
            GeneratedMessageV3.writeString(output, 20, modePrefer_);
        }
        // Only true is written; false is the default and is omitted.
        if (hideEscapeKD_ != false) {
            output.writeBool(21, hideEscapeKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeDivUrl_)) {
            GeneratedMessageV3.writeString(output, 22, escapeDivUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeDivName_)) {
            GeneratedMessageV3.writeString(output, 23, escapeDivName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonTotalMatchCount_)) {
            GeneratedMessageV3.writeString(output, 24,
                    escapeSeasonTotalMatchCount_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonKD_)) {
            GeneratedMessageV3.writeString(output, 25, escapeSeasonKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonTotalIncome_)) {
            GeneratedMessageV3.writeString(output, 26,
                    escapeSeasonTotalIncome_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonSingleMaxIncome_)) {
            GeneratedMessageV3.writeString(output, 27,
                    escapeSeasonSingleMaxIncome_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePreferDisplay_)) {
            GeneratedMessageV3.writeString(output, 28, modePreferDisplay_);
        }
        // Unknown fields go last, so tags kept from parsing survive re-serialization, although
        // they may move after the known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation. Because the fields do not change after
        // construction, the first result can be reused for every later call.
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        // Example: userId 300 costs one tag byte plus a two-byte varint, 3 bytes. A negative
        // areaId such as -1 costs 1 + 10 = 11 bytes because int32 varints are sign-extended.
        if (userId_ != 0L) {
            size += CodedOutputStream.computeInt64Size(1, userId_);
        }
        if (roleId_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, roleId_);
        }
        if (areaId_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, areaId_);
        }
        // A string costs its tag, a varint length and the UTF-8 bytes: serverName "abc" gives 1 +
        // 1 + 3 = 5 bytes.
        if (!GeneratedMessageV3.isStringEmpty(serverName_)) {
            size += GeneratedMessageV3.computeStringSize(5, serverName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(areaName_)) {
            size += GeneratedMessageV3.computeStringSize(6, areaName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(matchCardId_)) {
            size += GeneratedMessageV3.computeStringSize(13, matchCardId_);
        }
        {
            // dataSize adds each element's length prefix and bytes. The tag 114 is one byte, hence
            // 1 per element below. Example: ["ab", ""] gives (1 + 2) + (1 + 0) = 4, plus 2 tag
            // bytes, 6 in all.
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
        // From field 16 on, computeStringSize counts a two-byte tag, matching writeTo.
        if (!GeneratedMessageV3.isStringEmpty(micInfo_)) {
            size += GeneratedMessageV3.computeStringSize(16, micInfo_);
        }
        if (matchGender_ != 0) {
            size += CodedOutputStream.computeInt32Size(17, matchGender_);
        }
        if (!GeneratedMessageV3.isStringEmpty(ageInfo_)) {
            size += GeneratedMessageV3.computeStringSize(18, ageInfo_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePrefer_)) {
            size += GeneratedMessageV3.computeStringSize(20, modePrefer_);
        }
        if (hideEscapeKD_ != false) {
            size += CodedOutputStream.computeBoolSize(21, hideEscapeKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeDivUrl_)) {
            size += GeneratedMessageV3.computeStringSize(22, escapeDivUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeDivName_)) {
            size += GeneratedMessageV3.computeStringSize(23, escapeDivName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonTotalMatchCount_)) {
            size += GeneratedMessageV3.computeStringSize(24,
                    escapeSeasonTotalMatchCount_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonKD_)) {
            size += GeneratedMessageV3.computeStringSize(25, escapeSeasonKD_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonTotalIncome_)) {
            size += GeneratedMessageV3.computeStringSize(26,
                    escapeSeasonTotalIncome_);
        }
        if (!GeneratedMessageV3.isStringEmpty(escapeSeasonSingleMaxIncome_)) {
            size += GeneratedMessageV3.computeStringSize(27,
                    escapeSeasonSingleMaxIncome_);
        }
        if (!GeneratedMessageV3.isStringEmpty(modePreferDisplay_)) {
            size += GeneratedMessageV3.computeStringSize(28, modePreferDisplay_);
        }
        // Adds the unknown fields so the size covers exactly what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two references to the same object are equal without any field comparison.
        if (obj == this) {
            return true;
        }
        // Any other object is handed to the library's comparison, which goes through descriptors.
        if (!(obj instanceof IMMsgBodyMatchUserEscapeApplyCard)) {
            return super.equals(obj);
        }
        IMMsgBodyMatchUserEscapeApplyCard other = (IMMsgBodyMatchUserEscapeApplyCard) obj;

        // Fields are compared through the getters, so a field stored as ByteString in one message
        // and as String in the other still compares by its text.
        if (getUserId() != other.getUserId())
            return false;
        if (getRoleId() != other.getRoleId())
            return false;
        if (getAreaId() != other.getAreaId())
            return false;
        if (!getServerName().equals(other.getServerName()))
            return false;
        if (!getAreaName().equals(other.getAreaName()))
            return false;
        if (!getMatchCardId().equals(other.getMatchCardId()))
            return false;
        // List equality compares element by element in order, so the same strings in a different
        // order are not equal.
        if (!getRecoReasonList().equals(other.getRecoReasonList()))
            return false;
        if (!getPurpose().equals(other.getPurpose()))
            return false;
        if (!getMicInfo().equals(other.getMicInfo()))
            return false;
        if (getMatchGender() != other.getMatchGender())
            return false;
        if (!getAgeInfo().equals(other.getAgeInfo()))
            return false;
        if (!getModePrefer().equals(other.getModePrefer()))
            return false;
        if (getHideEscapeKD() != other.getHideEscapeKD())
            return false;
        if (!getEscapeDivUrl().equals(other.getEscapeDivUrl()))
            return false;
        if (!getEscapeDivName().equals(other.getEscapeDivName()))
            return false;
        // The comparison stops at the first field that differs.
        if (!getEscapeSeasonTotalMatchCount()
                .equals(other.getEscapeSeasonTotalMatchCount()))
            return false;
        if (!getEscapeSeasonKD().equals(other.getEscapeSeasonKD()))
            return false;
        if (!getEscapeSeasonTotalIncome()
                .equals(other.getEscapeSeasonTotalIncome()))
            return false;
        if (!getEscapeSeasonSingleMaxIncome()
                .equals(other.getEscapeSeasonSingleMaxIncome()))
            return false;
        if (!getModePreferDisplay().equals(other.getModePreferDisplay()))
            return false;
        // Two messages with the same known fields still differ if one carries extra unknown tags
        // from parsing.
        if (!unknownFields.equals(other.unknownFields))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not computed yet; the hash is computed from fields that do not change, so it is
        // reused.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from the descriptor's hash, then for each field mixes in its number and its value
        // with fixed multipliers, in field-number order. Equal messages, as defined by equals,
        // therefore produce equal hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + USERID_FIELD_NUMBER;
        // Internal.hashLong folds the two 32-bit halves of the long into one int.
        hash = (53 * hash) + Internal.hashLong(getUserId());
        hash = (37 * hash) + ROLEID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getRoleId());
        hash = (37 * hash) + AREAID_FIELD_NUMBER;
        hash = (53 * hash) + getAreaId();
        hash = (37 * hash) + SERVERNAME_FIELD_NUMBER;
        hash = (53 * hash) + getServerName().hashCode();
        hash = (37 * hash) + AREANAME_FIELD_NUMBER;
        hash = (53 * hash) + getAreaName().hashCode();
        hash = (37 * hash) + MATCHCARDID_FIELD_NUMBER;
        hash = (53 * hash) + getMatchCardId().hashCode();
        // The list is mixed in only when it is non-empty, so an empty list leaves the hash
        // unchanged.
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
        hash = (37 * hash) + MODEPREFER_FIELD_NUMBER;
        hash = (53 * hash) + getModePrefer().hashCode();
        hash = (37 * hash) + HIDEESCAPEKD_FIELD_NUMBER;
        // Internal.hashBoolean maps true and false to two fixed ints.
        hash = (53 * hash) + Internal.hashBoolean(getHideEscapeKD());
        hash = (37 * hash) + ESCAPEDIVURL_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeDivUrl().hashCode();
        hash = (37 * hash) + ESCAPEDIVNAME_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeDivName().hashCode();
        hash = (37 * hash) + ESCAPESEASONTOTALMATCHCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeSeasonTotalMatchCount().hashCode();
        hash = (37 * hash) + ESCAPESEASONKD_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeSeasonKD().hashCode();
        hash = (37 * hash) + ESCAPESEASONTOTALINCOME_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeSeasonTotalIncome().hashCode();
        hash = (37 * hash) + ESCAPESEASONSINGLEMAXINCOME_FIELD_NUMBER;
        hash = (53 * hash) + getEscapeSeasonSingleMaxIncome().hashCode();
        hash = (37 * hash) + MODEPREFERDISPLAY_FIELD_NUMBER;
        hash = (53 * hash) + getModePreferDisplay().hashCode();
        // Unknown fields are mixed in last, consistent with equals comparing them.
        hash = (29 * hash) + unknownFields.hashCode();
        // Cached in memoizedHashCode so the next call returns it at once.
        memoizedHashCode = hash;
        return hash;
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            ByteBuffer data) throws InvalidProtocolBufferException {
        // Each byte-based overload runs the parsing constructor through PARSER, then checks
        // isInitialized. Malformed data throws InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The registry must not be null; the parsing constructor throws NullPointerException
        // otherwise.
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            ByteString data) throws InvalidProtocolBufferException {
        // A ByteString input is read the same way as the byte array and buffer forms.
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        // Parses the whole array as one message; trailing bytes are read as further fields.
        return PARSER.parseFrom(data);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            InputStream input) throws IOException {
        // parseWithIOException unwraps the parser's exception, so a failing stream surfaces as its
        // own IOException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Stream form with a registry; it reads until the stream ends.
        return GeneratedMessageV3.parseWithIOException(PARSER, input,
                extensionRegistry);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseDelimitedFrom(
            InputStream input) throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // written one after another can be read from one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Same as the other parseDelimitedFrom, with an explicit registry.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input,
                extensionRegistry);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            CodedInputStream input) throws IOException {
        // Reads from an existing CodedInputStream until tag 0 or an end-group tag.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static IMMsgBodyMatchUserEscapeApplyCard parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        // Same, with an explicit registry.
        return GeneratedMessageV3.parseWithIOException(PARSER, input,
                extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Returns a fresh empty Builder, as newBuilder does.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder() takes the fast path in toBuilder and returns an empty
        // Builder without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(
            IMMsgBodyMatchUserEscapeApplyCard prototype) {
        // Copies the prototype's non-default fields into a fresh Builder through mergeFrom; the
        // prototype is not changed.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so it is skipped; any other message
        // is copied into the new Builder by mergeFrom.
        return this == DEFAULT_INSTANCE ? new Builder()
                : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a Builder attached to a parent builder, so that onChanged in this builder also
        // notifies the parent.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type
     * {@code IMMsgBodyMatchUserEscapeApplyCard}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder>
            // @@protoc_insertion_point(builder_implements:IMMsgBodyMatchUserEscapeApplyCard)
            implements
            IMMsgBodyMatchUserEscapeApplyCardOrBuilder {
        public static final Descriptors.Descriptor getDescriptor() {
            // The same descriptor as the message class, so reflective code sees one type for both.
            return Im.internal_static_IMMsgBodyMatchUserEscapeApplyCard_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            // The table is shared with the message class and is initialized once for both.
            return Im.internal_static_IMMsgBodyMatchUserEscapeApplyCard_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            IMMsgBodyMatchUserEscapeApplyCard.class,
                            Builder.class);
        }

        private Builder() {
            // Starts with field defaults taken from the initializers on the builder fields.
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            // Attaches to the parent so edits propagate through onChanged.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear() drops the unknown fields; the lines below reset every known field to
            // its default.
            super.clear();
            userId_ = 0L;

            roleId_ = 0L;

            areaId_ = 0;

            serverName_ = "";

            areaName_ = "";

            matchCardId_ = "";

            recoReason_ = LazyStringArrayList.EMPTY;
            // Clearing bit 0x1 marks the list as not owned, so a later addRecoReason copies EMPTY
            // into a new list instead of writing to the shared one.
            bitField0_ = (bitField0_ & ~0x00000001);
            purpose_ = "";

            micInfo_ = "";

            matchGender_ = 0;

            ageInfo_ = "";

            modePrefer_ = "";

            hideEscapeKD_ = false;

            escapeDivUrl_ = "";

            escapeDivName_ = "";

            escapeSeasonTotalMatchCount_ = "";

            escapeSeasonKD_ = "";

            escapeSeasonTotalIncome_ = "";

            escapeSeasonSingleMaxIncome_ = "";

            modePreferDisplay_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Im.internal_static_IMMsgBodyMatchUserEscapeApplyCard_descriptor;
        }

        @Override
        public IMMsgBodyMatchUserEscapeApplyCard getDefaultInstanceForType() {
            // The default instance is the shared DEFAULT_INSTANCE.
            return IMMsgBodyMatchUserEscapeApplyCard.getDefaultInstance();
        }

        @Override
        public IMMsgBodyMatchUserEscapeApplyCard build() {
            // build adds an isInitialized check to buildPartial and throws
            // newUninitializedMessageException if the check fails.
            IMMsgBodyMatchUserEscapeApplyCard result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public IMMsgBodyMatchUserEscapeApplyCard buildPartial() {
            // The builder's unknown fields go to the result through the constructor; the known
            // fields are copied below.
            IMMsgBodyMatchUserEscapeApplyCard result = new IMMsgBodyMatchUserEscapeApplyCard(this);
            result.userId_ = userId_;
            result.roleId_ = roleId_;
            result.areaId_ = areaId_;
            // String fields are copied by reference. They hold String or ByteString values that
            // cannot change, so later builder setters only replace the builder's reference and
            // leave the message as it was.
            result.serverName_ = serverName_;
            result.areaName_ = areaName_;
            result.matchCardId_ = matchCardId_;
            // An owned list is handed over as an unmodifiable view, and the bit is cleared. The
            // builder keeps a reference to that view, so its next list edit goes through
            // ensureRecoReasonIsMutable and copies, leaving the built message unchanged.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = recoReason_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.recoReason_ = recoReason_;
            result.purpose_ = purpose_;
            result.micInfo_ = micInfo_;
            result.matchGender_ = matchGender_;
            result.ageInfo_ = ageInfo_;
            result.modePrefer_ = modePrefer_;
            result.hideEscapeKD_ = hideEscapeKD_;
            result.escapeDivUrl_ = escapeDivUrl_;
            result.escapeDivName_ = escapeDivName_;
            result.escapeSeasonTotalMatchCount_ = escapeSeasonTotalMatchCount_;
            result.escapeSeasonKD_ = escapeSeasonKD_;
            result.escapeSeasonTotalIncome_ = escapeSeasonTotalIncome_;
            result.escapeSeasonSingleMaxIncome_ = escapeSeasonSingleMaxIncome_;
            result.modePreferDisplay_ = modePreferDisplay_;
            // Library hook called after every build, before the result is returned.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Returns a copy of this builder, including its current field values.
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field, Object value) {
            // The reflective setters below only delegate to the library, which finds the field
            // through the accessor table and calls the typed method for it.
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            // Clears one field, found by descriptor, back to its default.
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            // Delegates to the library for any oneof descriptor passed in.
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field, int index,
                Object value) {
            // Index-based reflective set for repeated fields such as recoReason.
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field, Object value) {
            // Reflective append; for recoReason it ends in the typed add path.
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed merge below; any other message is
            // merged by the library, field by field, through descriptors.
            if (other instanceof IMMsgBodyMatchUserEscapeApplyCard) {
                return mergeFrom((IMMsgBodyMatchUserEscapeApplyCard) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(IMMsgBodyMatchUserEscapeApplyCard other) {
            // Returns at once for the default instance, compared by reference; merging it would
            // change nothing.
            if (other == IMMsgBodyMatchUserEscapeApplyCard.getDefaultInstance())
                return this;
            // A scalar or string in other overrides this builder's value only when it is not the
            // default, so merging cannot reset a field. Example: builder userId 5 merged with
            // other userId 0 keeps 5; other userId 7 gives 7.
            if (other.getUserId() != 0L) {
                setUserId(other.getUserId());
            }
            if (other.getRoleId() != 0L) {
                setRoleId(other.getRoleId());
            }
            if (other.getAreaId() != 0) {
                setAreaId(other.getAreaId());
            }
            // The emptiness test goes through getServerName, which caches a decoded String in
            // other. The raw field is then copied by reference.
            if (!other.getServerName().isEmpty()) {
                serverName_ = other.serverName_;
                onChanged();
            }
            if (!other.getAreaName().isEmpty()) {
                areaName_ = other.areaName_;
                onChanged();
            }
            if (!other.getMatchCardId().isEmpty()) {
                matchCardId_ = other.matchCardId_;
                onChanged();
            }
            // Lists are appended, not replaced: builder ["a"] merged with other ["b", "c"] gives
            // ["a", "b", "c"]. When this builder's list is empty, it just shares other's list and
            // clears bit 0x1, so a later edit copies it instead of changing other.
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
            // Same non-default rule for the int32: other's 0 leaves this builder's value in place.
            if (other.getMatchGender() != 0) {
                setMatchGender(other.getMatchGender());
            }
            if (!other.getAgeInfo().isEmpty()) {
                ageInfo_ = other.ageInfo_;
                onChanged();
            }
            if (!other.getModePrefer().isEmpty()) {
                modePrefer_ = other.modePrefer_;
                onChanged();
            }
            // Only true is carried over; a false in other cannot turn off a true already set here.
            if (other.getHideEscapeKD() != false) {
                setHideEscapeKD(other.getHideEscapeKD());
            }
            if (!other.getEscapeDivUrl().isEmpty()) {
                escapeDivUrl_ = other.escapeDivUrl_;
                onChanged();
            }
            if (!other.getEscapeDivName().isEmpty()) {
                escapeDivName_ = other.escapeDivName_;
                onChanged();
            }
            if (!other.getEscapeSeasonTotalMatchCount().isEmpty()) {
                escapeSeasonTotalMatchCount_ = other.escapeSeasonTotalMatchCount_;
                onChanged();
            }
            if (!other.getEscapeSeasonKD().isEmpty()) {
                escapeSeasonKD_ = other.escapeSeasonKD_;
                onChanged();
            }
            if (!other.getEscapeSeasonTotalIncome().isEmpty()) {
                escapeSeasonTotalIncome_ = other.escapeSeasonTotalIncome_;
                onChanged();
            }
            if (!other.getEscapeSeasonSingleMaxIncome().isEmpty()) {
                escapeSeasonSingleMaxIncome_ = other.escapeSeasonSingleMaxIncome_;
                onChanged();
            }
            if (!other.getModePreferDisplay().isEmpty()) {
                modePreferDisplay_ = other.modePreferDisplay_;
                onChanged();
            }
            // Unknown fields from other are combined with this builder's own.
            this.mergeUnknownFields(other.unknownFields);
            // Called once more after all fields, so a parent builder learns of the merge even when
            // only unknown fields changed.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is complete in any state.
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            IMMsgBodyMatchUserEscapeApplyCard parsedMessage = null;
            try {
                // The parsing constructor runs through PARSER and reads a complete message. That
                // message is then merged into this builder, so fields already set here are
                // overridden only by non-default parsed values.
                parsedMessage = PARSER.parsePartialFrom(input,
                        extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, the partly parsed message is taken from the exception. The finally
                // block still merges it, so fields read before the error are kept in this builder.
                parsedMessage = (IMMsgBodyMatchUserEscapeApplyCard) e
                        .getUnfinishedMessage();
                // Rethrows the stream's own IOException if the failure came from reading,
                // otherwise the parse exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x1 means recoReason_ is a list this builder created and may change in place. When
         * clear, the list may be the shared EMPTY list or one also held by a message.
         */
        private int bitField0_;

        private long userId_;

        /**
         * <code>int64 userId = 1;</code>
         */
        @Override
        public long getUserId() {
            return userId_;
        }

        /**
         * <code>int64 userId = 1;</code>
         */
        public Builder setUserId(long value) {

            // Any long is accepted, including 0, which writeTo then omits as the default.
            userId_ = value;
            // onChanged notifies a parent builder, if there is one, that this builder was changed.
            onChanged();
            return this;
        }

        /**
         * <code>int64 userId = 1;</code>
         */
        public Builder clearUserId() {

            // Restores the default 0L.
            userId_ = 0L;
            onChanged();
            return this;
        }

        private long roleId_;

        /**
         * <code>int64 roleId = 2;</code>
         */
        @Override
        public long getRoleId() {
            return roleId_;
        }

        /**
         * <code>int64 roleId = 2;</code>
         */
        public Builder setRoleId(long value) {

            // No range check; negative values are kept and encoded as ten-byte varints.
            roleId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 roleId = 2;</code>
         */
        public Builder clearRoleId() {

            // Restores the default 0L.
            roleId_ = 0L;
            onChanged();
            return this;
        }

        private int areaId_;

        /**
         * <code>int32 areaId = 4;</code>
         */
        @Override
        public int getAreaId() {
            return areaId_;
        }

        /**
         * <code>int32 areaId = 4;</code>
         */
        public Builder setAreaId(int value) {

            // Any int is accepted; negatives cost ten bytes on the wire.
            areaId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 areaId = 4;</code>
         */
        public Builder clearAreaId() {

            // Restores the default 0.
            areaId_ = 0;
            onChanged();
            return this;
        }

        /**
         * Starts as the default empty string; like the message field, it may later hold either a
         * String or a ByteString.
         */
        private Object serverName_ = "";

        /**
         * <code>string serverName = 5;</code>
         */
        @Override
        public String getServerName() {
            // Same caching as the message getter with the branches reversed: a ByteString is
            // decoded once and the String is stored back.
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
         * <code>string serverName = 5;</code>
         */
        @Override
        public ByteString getServerNameBytes() {
            // Encodes a String once and keeps the bytes, which buildPartial then passes on as they
            // are.
            Object ref = serverName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                serverName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string serverName = 5;</code>
         */
        public Builder setServerName(
                String value) {
            // null is rejected; the empty string is the way to store "no value".
            if (value == null) {
                throw new NullPointerException();
            }

            serverName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string serverName = 5;</code>
         */
        public Builder setServerNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, so the getter can decode them
            // later without error.
            checkByteStringIsUtf8(value);

            serverName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string serverName = 5;</code>
         */
        public Builder clearServerName() {

            // Takes the value from the default instance, which is the empty string.
            serverName_ = getDefaultInstance().getServerName();
            onChanged();
            return this;
        }

        private Object areaName_ = "";

        /**
         * <code>string areaName = 6;</code>
         */
        @Override
        public String getAreaName() {
            // Decodes and caches like getServerName.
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
         * <code>string areaName = 6;</code>
         */
        @Override
        public ByteString getAreaNameBytes() {
            // Keeps the encoded form once computed.
            Object ref = areaName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                areaName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string areaName = 6;</code>
         */
        public Builder setAreaName(
                String value) {
            // null is rejected before the field is touched.
            if (value == null) {
                throw new NullPointerException();
            }

            areaName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string areaName = 6;</code>
         */
        public Builder setAreaNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before storing them.
            checkByteStringIsUtf8(value);

            areaName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string areaName = 6;</code>
         */
        public Builder clearAreaName() {

            // Resets to the default instance's value, the empty string.
            areaName_ = getDefaultInstance().getAreaName();
            onChanged();
            return this;
        }

        private Object matchCardId_ = "";

        /**
         * <code>string matchCardId = 13;</code>
         */
        @Override
        public String getMatchCardId() {
            // Decodes and caches the text of field 13.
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
         * <code>string matchCardId = 13;</code>
         */
        @Override
        public ByteString getMatchCardIdBytes() {
            // Encodes and caches the bytes of field 13.
            Object ref = matchCardId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                matchCardId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string matchCardId = 13;</code>
         */
        public Builder setMatchCardId(
                String value) {
            // null throws NullPointerException; the field is left unchanged.
            if (value == null) {
                throw new NullPointerException();
            }

            matchCardId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string matchCardId = 13;</code>
         */
        public Builder setMatchCardIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores only bytes that pass the UTF-8 check.
            checkByteStringIsUtf8(value);

            matchCardId_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string matchCardId = 13;</code>
         */
        public Builder clearMatchCardId() {

            // Resets to the empty default.
            matchCardId_ = getDefaultInstance().getMatchCardId();
            onChanged();
            return this;
        }

        /**
         * Starts as the shared EMPTY list with bit 0x1 clear; it must be copied before the first
         * change.
         */
        private LazyStringList recoReason_ = LazyStringArrayList.EMPTY;

        private void ensureRecoReasonIsMutable() {
            // On first change, the current list is copied into a new LazyStringArrayList owned by
            // this builder, and bit 0x1 is set so later edits write in place. Example: after
            // build() or clear(), the next addRecoReason copies first.
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                recoReason_ = new LazyStringArrayList(recoReason_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        @Override
        public ProtocolStringList getRecoReasonList() {
            // Returns a read-only view, so callers cannot change the builder's list except through
            // the methods below.
            return recoReason_.getUnmodifiableView();
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        @Override
        public int getRecoReasonCount() {
            // Reads the current list, whether owned or shared.
            return recoReason_.size();
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        @Override
        public String getRecoReason(int index) {
            // Fails with IndexOutOfBoundsException outside 0 to count - 1.
            return recoReason_.get(index);
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        @Override
        public ByteString getRecoReasonBytes(int index) {
            // Returns the element's UTF-8 bytes.
            return recoReason_.getByteString(index);
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder setRecoReason(
                int index, String value) {
            // null elements are rejected; an index outside 0 to count - 1 fails in the list after
            // the copy.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureRecoReasonIsMutable();
            recoReason_.set(index, value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addRecoReason(
                String value) {
            // Appends at the end, after taking ownership of the list.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureRecoReasonIsMutable();
            recoReason_.add(value);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addAllRecoReason(
                Iterable<String> values) {
            // Ownership is taken first so the library's addAll never writes into a shared list;
            // elements are appended in iteration order.
            ensureRecoReasonIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(values,
                    recoReason_);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder clearRecoReason() {
            // Dropping back to EMPTY and clearing the bit releases the old list without changing
            // it, so a message built earlier keeps its elements.
            recoReason_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * <code>repeated string recoReason = 14;</code>
         */
        public Builder addRecoReasonBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checks UTF-8 before the list is copied or changed, so a rejected value leaves the
            // builder as it was.
            checkByteStringIsUtf8(value);
            ensureRecoReasonIsMutable();
            recoReason_.add(value);
            onChanged();
            return this;
        }

        private Object purpose_ = "";

        /**
         * <code>string purpose = 15;</code>
         */
        @Override
        public String getPurpose() {
            // Decodes and caches field 15.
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
         * <code>string purpose = 15;</code>
         */
        @Override
        public ByteString getPurposeBytes() {
            // Encodes and caches field 15.
            Object ref = purpose_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                purpose_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string purpose = 15;</code>
         */
        public Builder setPurpose(
                String value) {
            // Rejects null before storing.
            if (value == null) {
                throw new NullPointerException();
            }

            purpose_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string purpose = 15;</code>
         */
        public Builder setPurposeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            purpose_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string purpose = 15;</code>
         */
        public Builder clearPurpose() {

            // Resets to the empty default.
            purpose_ = getDefaultInstance().getPurpose();
            onChanged();
            return this;
        }

        private Object micInfo_ = "";

        /**
         * <code>string micInfo = 16;</code>
         */
        @Override
        public String getMicInfo() {
            // Decodes and caches field 16.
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
         * <code>string micInfo = 16;</code>
         */
        @Override
        public ByteString getMicInfoBytes() {
            // Encodes and caches field 16.
            Object ref = micInfo_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                micInfo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string micInfo = 16;</code>
         */
        public Builder setMicInfo(
                String value) {
            // Rejects null before storing.
            if (value == null) {
                throw new NullPointerException();
            }

            micInfo_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string micInfo = 16;</code>
         */
        public Builder setMicInfoBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            micInfo_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string micInfo = 16;</code>
         */
        public Builder clearMicInfo() {

            // Resets to the empty default.
            micInfo_ = getDefaultInstance().getMicInfo();
            onChanged();
            return this;
        }

        private int matchGender_;

        /**
         * <code>int32 matchGender = 17;</code>
         */
        @Override
        public int getMatchGender() {
            return matchGender_;
        }

        /**
         * <code>int32 matchGender = 17;</code>
         */
        public Builder setMatchGender(int value) {

            // Any int is kept; 0 is the default and is left out of the wire form.
            matchGender_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 matchGender = 17;</code>
         */
        public Builder clearMatchGender() {

            // Restores the default 0.
            matchGender_ = 0;
            onChanged();
            return this;
        }

        private Object ageInfo_ = "";

        /**
         * <code>string ageInfo = 18;</code>
         */
        @Override
        public String getAgeInfo() {
            // Decodes and caches field 18.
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
         * <code>string ageInfo = 18;</code>
         */
        @Override
        public ByteString getAgeInfoBytes() {
            // Encodes and caches field 18.
            Object ref = ageInfo_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ageInfo_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string ageInfo = 18;</code>
         */
        public Builder setAgeInfo(
                String value) {
            // Rejects null before storing.
            if (value == null) {
                throw new NullPointerException();
            }

            ageInfo_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string ageInfo = 18;</code>
         */
        public Builder setAgeInfoBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            ageInfo_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string ageInfo = 18;</code>
         */
        public Builder clearAgeInfo() {

            // Resets to the empty default.
            ageInfo_ = getDefaultInstance().getAgeInfo();
            onChanged();
            return this;
        }

        private Object modePrefer_ = "";

        /**
         * <code>string modePrefer = 20;</code>
         */
        @Override
        public String getModePrefer() {
            // Decodes and caches field 20.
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
         * <code>string modePrefer = 20;</code>
         */
        @Override
        public ByteString getModePreferBytes() {
            // Encodes and caches field 20.
            Object ref = modePrefer_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                modePrefer_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string modePrefer = 20;</code>
         */
        public Builder setModePrefer(
                String value) {
            // Rejects null; this setter does not touch modePreferDisplay.
            if (value == null) {
                throw new NullPointerException();
            }

            modePrefer_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string modePrefer = 20;</code>
         */
        public Builder setModePreferBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            modePrefer_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string modePrefer = 20;</code>
         */
        public Builder clearModePrefer() {

            // Resets to the empty default.
            modePrefer_ = getDefaultInstance().getModePrefer();
            onChanged();
            return this;
        }

        private boolean hideEscapeKD_;

        /**
         * <code>bool hideEscapeKD = 21;</code>
         */
        @Override
        public boolean getHideEscapeKD() {
            return hideEscapeKD_;
        }

        /**
         * <code>bool hideEscapeKD = 21;</code>
         */
        public Builder setHideEscapeKD(boolean value) {

            // Setting false here has the same wire effect as clearing, since false is not written.
            hideEscapeKD_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>bool hideEscapeKD = 21;</code>
         */
        public Builder clearHideEscapeKD() {

            // Restores the default false.
            hideEscapeKD_ = false;
            onChanged();
            return this;
        }

        private Object escapeDivUrl_ = "";

        /**
         * <code>string escapeDivUrl = 22;</code>
         */
        @Override
        public String getEscapeDivUrl() {
            // Decodes and caches field 22.
            Object ref = escapeDivUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeDivUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeDivUrl = 22;</code>
         */
        @Override
        public ByteString getEscapeDivUrlBytes() {
            // Encodes and caches field 22.
            Object ref = escapeDivUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeDivUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeDivUrl = 22;</code>
         */
        public Builder setEscapeDivUrl(
                String value) {
            // Any non-null text is accepted; its format is not checked.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeDivUrl_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeDivUrl = 22;</code>
         */
        public Builder setEscapeDivUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeDivUrl_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeDivUrl = 22;</code>
         */
        public Builder clearEscapeDivUrl() {

            // Resets to the empty default.
            escapeDivUrl_ = getDefaultInstance().getEscapeDivUrl();
            onChanged();
            return this;
        }

        private Object escapeDivName_ = "";

        /**
         * <code>string escapeDivName = 23;</code>
         */
        @Override
        public String getEscapeDivName() {
            // Decodes and caches field 23.
            Object ref = escapeDivName_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeDivName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeDivName = 23;</code>
         */
        @Override
        public ByteString getEscapeDivNameBytes() {
            // Encodes and caches field 23.
            Object ref = escapeDivName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeDivName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeDivName = 23;</code>
         */
        public Builder setEscapeDivName(
                String value) {
            // Rejects null before storing.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeDivName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeDivName = 23;</code>
         */
        public Builder setEscapeDivNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeDivName_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeDivName = 23;</code>
         */
        public Builder clearEscapeDivName() {

            // Resets to the empty default.
            escapeDivName_ = getDefaultInstance().getEscapeDivName();
            onChanged();
            return this;
        }

        private Object escapeSeasonTotalMatchCount_ = "";

        /**
         * <code>string escapeSeasonTotalMatchCount = 24;</code>
         */
        @Override
        public String getEscapeSeasonTotalMatchCount() {
            // Decodes and caches field 24.
            Object ref = escapeSeasonTotalMatchCount_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeSeasonTotalMatchCount_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeSeasonTotalMatchCount = 24;</code>
         */
        @Override
        public ByteString getEscapeSeasonTotalMatchCountBytes() {
            // Encodes and caches field 24.
            Object ref = escapeSeasonTotalMatchCount_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeSeasonTotalMatchCount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeSeasonTotalMatchCount = 24;</code>
         */
        public Builder setEscapeSeasonTotalMatchCount(
                String value) {
            // Accepts any non-null text; no numeric check is made.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeSeasonTotalMatchCount_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonTotalMatchCount = 24;</code>
         */
        public Builder setEscapeSeasonTotalMatchCountBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeSeasonTotalMatchCount_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonTotalMatchCount = 24;</code>
         */
        public Builder clearEscapeSeasonTotalMatchCount() {

            // Resets to the empty default.
            escapeSeasonTotalMatchCount_ = getDefaultInstance()
                    .getEscapeSeasonTotalMatchCount();
            onChanged();
            return this;
        }

        private Object escapeSeasonKD_ = "";

        /**
         * <code>string escapeSeasonKD = 25;</code>
         */
        @Override
        public String getEscapeSeasonKD() {
            // Decodes and caches field 25.
            Object ref = escapeSeasonKD_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeSeasonKD_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeSeasonKD = 25;</code>
         */
        @Override
        public ByteString getEscapeSeasonKDBytes() {
            // Encodes and caches field 25.
            Object ref = escapeSeasonKD_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeSeasonKD_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeSeasonKD = 25;</code>
         */
        public Builder setEscapeSeasonKD(
                String value) {
            // Accepts any non-null text.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeSeasonKD_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonKD = 25;</code>
         */
        public Builder setEscapeSeasonKDBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeSeasonKD_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonKD = 25;</code>
         */
        public Builder clearEscapeSeasonKD() {

            // Resets to the empty default.
            escapeSeasonKD_ = getDefaultInstance().getEscapeSeasonKD();
            onChanged();
            return this;
        }

        private Object escapeSeasonTotalIncome_ = "";

        /**
         * <code>string escapeSeasonTotalIncome = 26;</code>
         */
        @Override
        public String getEscapeSeasonTotalIncome() {
            // Decodes and caches field 26.
            Object ref = escapeSeasonTotalIncome_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeSeasonTotalIncome_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeSeasonTotalIncome = 26;</code>
         */
        @Override
        public ByteString getEscapeSeasonTotalIncomeBytes() {
            // Encodes and caches field 26.
            Object ref = escapeSeasonTotalIncome_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeSeasonTotalIncome_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeSeasonTotalIncome = 26;</code>
         */
        public Builder setEscapeSeasonTotalIncome(
                String value) {
            // Accepts any non-null text.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeSeasonTotalIncome_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonTotalIncome = 26;</code>
         */
        public Builder setEscapeSeasonTotalIncomeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeSeasonTotalIncome_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonTotalIncome = 26;</code>
         */
        public Builder clearEscapeSeasonTotalIncome() {

            // Resets to the empty default.
            escapeSeasonTotalIncome_ = getDefaultInstance()
                    .getEscapeSeasonTotalIncome();
            onChanged();
            return this;
        }

        private Object escapeSeasonSingleMaxIncome_ = "";

        /**
         * <code>string escapeSeasonSingleMaxIncome = 27;</code>
         */
        @Override
        public String getEscapeSeasonSingleMaxIncome() {
            // Decodes and caches field 27.
            Object ref = escapeSeasonSingleMaxIncome_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                escapeSeasonSingleMaxIncome_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string escapeSeasonSingleMaxIncome = 27;</code>
         */
        @Override
        public ByteString getEscapeSeasonSingleMaxIncomeBytes() {
            // Encodes and caches field 27.
            Object ref = escapeSeasonSingleMaxIncome_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                escapeSeasonSingleMaxIncome_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string escapeSeasonSingleMaxIncome = 27;</code>
         */
        public Builder setEscapeSeasonSingleMaxIncome(
                String value) {
            // Accepts any non-null text.
            if (value == null) {
                throw new NullPointerException();
            }

            escapeSeasonSingleMaxIncome_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonSingleMaxIncome = 27;</code>
         */
        public Builder setEscapeSeasonSingleMaxIncomeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            escapeSeasonSingleMaxIncome_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string escapeSeasonSingleMaxIncome = 27;</code>
         */
        public Builder clearEscapeSeasonSingleMaxIncome() {

            // Resets to the empty default.
            escapeSeasonSingleMaxIncome_ = getDefaultInstance()
                    .getEscapeSeasonSingleMaxIncome();
            onChanged();
            return this;
        }

        private Object modePreferDisplay_ = "";

        /**
         * <code>string modePreferDisplay = 28;</code>
         */
        @Override
        public String getModePreferDisplay() {
            // Decodes and caches field 28.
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
         * <code>string modePreferDisplay = 28;</code>
         */
        @Override
        public ByteString getModePreferDisplayBytes() {
            // Encodes and caches field 28.
            Object ref = modePreferDisplay_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                modePreferDisplay_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string modePreferDisplay = 28;</code>
         */
        public Builder setModePreferDisplay(
                String value) {
            // Rejects null; independent of modePrefer.
            if (value == null) {
                throw new NullPointerException();
            }

            modePreferDisplay_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string modePreferDisplay = 28;</code>
         */
        public Builder setModePreferDisplayBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 bytes are stored.
            checkByteStringIsUtf8(value);

            modePreferDisplay_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string modePreferDisplay = 28;</code>
         */
        public Builder clearModePreferDisplay() {

            // Resets to the empty default.
            modePreferDisplay_ = getDefaultInstance().getModePreferDisplay();
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the whole unknown field set; mergeUnknownFields below combines it with the
            // current set instead.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields given here are added to the current set, as mergeFrom does with
            // another message's unknown fields.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:IMMsgBodyMatchUserEscapeApplyCard)
    }

    // @@protoc_insertion_point(class_scope:IMMsgBodyMatchUserEscapeApplyCard)
    private static final IMMsgBodyMatchUserEscapeApplyCard DEFAULT_INSTANCE;

    static {
        // Created once when the class loads, with all defaults. getDefaultInstance, newBuilder,
        // toBuilder and the early return in mergeFrom all use this single object, compared by
        // reference.
        DEFAULT_INSTANCE = new IMMsgBodyMatchUserEscapeApplyCard();
    }

    public static IMMsgBodyMatchUserEscapeApplyCard getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parse creates a new message through the parsing constructor. parsePartialFrom itself
     * does no isInitialized check; AbstractParser's parseFrom methods add it.
     */
    private static final Parser<IMMsgBodyMatchUserEscapeApplyCard> PARSER = new AbstractParser<IMMsgBodyMatchUserEscapeApplyCard>() {
        @Override
        public IMMsgBodyMatchUserEscapeApplyCard parsePartialFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new IMMsgBodyMatchUserEscapeApplyCard(input,
                    extensionRegistry);
        }
    };

    public static Parser<IMMsgBodyMatchUserEscapeApplyCard> parser() {
        // The same parser object serves all callers and holds no per-parse state.
        return PARSER;
    }

    @Override
    public Parser<IMMsgBodyMatchUserEscapeApplyCard> getParserForType() {
        // Lets generic library code parse this type from an instance without knowing the class.
        return PARSER;
    }

    @Override
    public IMMsgBodyMatchUserEscapeApplyCard getDefaultInstanceForType() {
        // Returns the shared all-defaults instance, the same one getDefaultInstance returns.
        return DEFAULT_INSTANCE;
    }

}
