/*
 * Holds one immutable protobuf message of sixteen tagged fields, mostly byte strings plus 32- and
 * 64-bit integers. Of these, only userid (tag 1) is required. Values enter through the
 * sixteen-argument constructor or through the Builder, whose fluent setters fill public fields and
 * whose build() checks userid before calling the private constructor. equals and hashCode walk the
 * same fields in tag order, and the hash is cached in the base class after first use. Adding a
 * field means updating the constructor arguments, both Builder constructors, equals and hashCode
 * together.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RoomChatReq extends Message {

    /**
     * The DEFAULT_ constants are not applied by the constructors here, so an absent field stays
     * null rather than taking its default.
     */
    public static final ByteString DEFAULT_USERID = ByteString.EMPTY;
    public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
    public static final ByteString DEFAULT_NICK_NAME = ByteString.EMPTY;
    public static final ByteString DEFAULT_CHAT_MSG = ByteString.EMPTY;
    public static final ByteString DEFAULT_OPENID = ByteString.EMPTY;
    public static final ByteString DEFAULT_MCODE = ByteString.EMPTY;
    public static final Integer DEFAULT_GAMELEVEL = 0;
    public static final Integer DEFAULT_OP_TYPE = 0;
    public static final Integer DEFAULT_SOURCEID = 0;
    public static final ByteString DEFAULT_IMEI = ByteString.EMPTY;
    public static final ByteString DEFAULT_LBS = ByteString.EMPTY;
    public static final Long DEFAULT_ENTRYTIME = 0L;
    public static final Long DEFAULT_ENTRYSCENE = 0L;
    public static final ByteString DEFAULT_MATCHID = ByteString.EMPTY;
    public static final ByteString DEFAULT_VID = ByteString.EMPTY;
    public static final Long DEFAULT_VIDEO_TYPE = 0L;
    /**
     * Tag 1 is the only field marked REQUIRED, so build() fails when userid is null, while every
     * other field may be left unset.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString userid;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString roomid;
    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public final ByteString nick_name;
    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString chat_msg;
    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString openid;
    @ProtoField(tag = 6, type = Message.Datatype.BYTES)
    public final ByteString mcode;
    /**
     * Declared UINT32 but held in a signed Integer, so a value of 2^31 or more appears as a
     * negative number; for example, 4294967295 reads as -1.
     */
    @ProtoField(tag = 7, type = Message.Datatype.UINT32)
    public final Integer gamelevel;
    /**
     * INT32 fields use plain varint encoding under the protobuf rules, so a negative op_type or
     * sourceid takes ten bytes on the wire.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer op_type;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer sourceid;
    @ProtoField(tag = 10, type = Message.Datatype.BYTES)
    public final ByteString imei;
    /**
     * 地理位置
     */
    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public final ByteString lbs;
    /**
     * UINT64 values share Long's signed range, so anything at or above 2^63 reads back negative.
     * The same holds for entryScene and video_type.
     */
    @ProtoField(tag = 12, type = Message.Datatype.UINT64)
    public final Long entrytime;
    /**
     * entryScene keeps camel case, unlike its neighbours. Any rename has to reach the Builder
     * field, its setter, the copy constructor, equals and hashCode as well.
     */
    @ProtoField(tag = 13, type = Message.Datatype.UINT64)
    public final Long entryScene;
    @ProtoField(tag = 14, type = Message.Datatype.BYTES)
    public final ByteString matchid;
    @ProtoField(tag = 15, type = Message.Datatype.BYTES)
    public final ByteString vid;
    @ProtoField(tag = 16, type = Message.Datatype.UINT64)
    public final Long video_type;

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomChatReq)) return false;
        RoomChatReq o = (RoomChatReq) other;
        // Stops at the first differing field in tag order. A field that is null on both sides
        // counts as equal through the base helper.
        return equals(userid, o.userid)
                && equals(roomid, o.roomid)
                && equals(nick_name, o.nick_name)
                && equals(chat_msg, o.chat_msg)
                && equals(openid, o.openid)
                && equals(mcode, o.mcode)
                && equals(gamelevel, o.gamelevel)
                && equals(op_type, o.op_type)
                && equals(sourceid, o.sourceid)
                && equals(imei, o.imei)
                && equals(lbs, o.lbs)
                && equals(entrytime, o.entrytime)
                && equals(entryScene, o.entryScene)
                && equals(matchid, o.matchid)
                && equals(vid, o.vid)
                && equals(video_type, o.video_type);
    }

    @Override
    public int hashCode() {
        // 0 marks the cache as empty, so a message hashing to exactly 0, for instance one with
        // every field null, is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running total by 37 before adding the next field's hash, so
            // field order changes the result and a null field adds 0. For example, a userid hash
            // of 2 and a roomid hash of 5 give 2*37+5 = 79 before nick_name is folded in. Overflow
            // wraps silently as int arithmetic.
            result = userid != null ? userid.hashCode() : 0;
            result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
            result = result * 37 + (nick_name != null ? nick_name.hashCode() : 0);
            result = result * 37 + (chat_msg != null ? chat_msg.hashCode() : 0);
            result = result * 37 + (openid != null ? openid.hashCode() : 0);
            result = result * 37 + (mcode != null ? mcode.hashCode() : 0);
            result = result * 37 + (gamelevel != null ? gamelevel.hashCode() : 0);
            result = result * 37 + (op_type != null ? op_type.hashCode() : 0);
            result = result * 37 + (sourceid != null ? sourceid.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (lbs != null ? lbs.hashCode() : 0);
            result = result * 37 + (entrytime != null ? entrytime.hashCode() : 0);
            result = result * 37 + (entryScene != null ? entryScene.hashCode() : 0);
            result = result * 37 + (matchid != null ? matchid.hashCode() : 0);
            result = result * 37 + (vid != null ? vid.hashCode() : 0);
            result = result * 37 + (video_type != null ? video_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Assigns every argument as given, with no null checks or defaults, so this public path skips
     * the required-field check that build() performs.
     */
    public RoomChatReq(ByteString userid, ByteString roomid, ByteString nick_name, ByteString chat_msg, ByteString openid, ByteString mcode, Integer gamelevel, Integer op_type, Integer sourceid, ByteString imei, ByteString lbs, Long entrytime, Long entryScene, ByteString matchid, ByteString vid, Long video_type) {
        this.userid = userid;
        this.roomid = roomid;
        this.nick_name = nick_name;
        this.chat_msg = chat_msg;
        this.openid = openid;
        this.mcode = mcode;
        this.gamelevel = gamelevel;
        this.op_type = op_type;
        this.sourceid = sourceid;
        this.imei = imei;
        this.lbs = lbs;
        this.entrytime = entrytime;
        this.entryScene = entryScene;
        this.matchid = matchid;
        this.vid = vid;
        this.video_type = video_type;
    }

    /**
     * setBuilder lets the base class pick up data the builder holds besides the sixteen declared
     * fields.
     */
    private RoomChatReq(Builder builder) {
        this(builder.userid, builder.roomid, builder.nick_name, builder.chat_msg, builder.openid, builder.mcode, builder.gamelevel, builder.op_type, builder.sourceid, builder.imei, builder.lbs, builder.entrytime, builder.entryScene, builder.matchid, builder.vid, builder.video_type);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RoomChatReq> {

        public ByteString userid;
        public ByteString roomid;
        public ByteString nick_name;
        public ByteString chat_msg;
        public ByteString openid;
        public ByteString mcode;
        public Integer gamelevel;
        public Integer op_type;
        public Integer sourceid;
        public ByteString imei;
        public ByteString lbs;
        public Long entrytime;
        public Long entryScene;
        public ByteString matchid;
        public ByteString vid;
        public Long video_type;

        public Builder() {
        }

        /**
         * Seeds every field from an existing message, which makes the builder a starting point for
         * an edited copy. A null message yields an empty builder.
         */
        public Builder(RoomChatReq message) {
            super(message);
            if (message == null) return;
            this.userid = message.userid;
            this.roomid = message.roomid;
            this.nick_name = message.nick_name;
            this.chat_msg = message.chat_msg;
            this.openid = message.openid;
            this.mcode = message.mcode;
            this.gamelevel = message.gamelevel;
            this.op_type = message.op_type;
            this.sourceid = message.sourceid;
            this.imei = message.imei;
            this.lbs = message.lbs;
            this.entrytime = message.entrytime;
            this.entryScene = message.entryScene;
            this.matchid = message.matchid;
            this.vid = message.vid;
            this.video_type = message.video_type;
        }

        /**
         * Each setter stores its argument, null included, and returns the same builder, so calls
         * chain in any order; validation happens only in build().
         */
        public Builder chat_msg(ByteString chat_msg) {
            this.chat_msg = chat_msg;
            return this;
        }

        public Builder entryScene(Long entryScene) {
            this.entryScene = entryScene;
            return this;
        }

        public Builder entrytime(Long entrytime) {
            this.entrytime = entrytime;
            return this;
        }

        public Builder gamelevel(Integer gamelevel) {
            this.gamelevel = gamelevel;
            return this;
        }

        public Builder imei(ByteString imei) {
            this.imei = imei;
            return this;
        }

        /**
         * 地理位置
         */
        public Builder lbs(ByteString lbs) {
            this.lbs = lbs;
            return this;
        }

        public Builder matchid(ByteString matchid) {
            this.matchid = matchid;
            return this;
        }

        public Builder mcode(ByteString mcode) {
            this.mcode = mcode;
            return this;
        }

        public Builder nick_name(ByteString nick_name) {
            this.nick_name = nick_name;
            return this;
        }

        public Builder op_type(Integer op_type) {
            this.op_type = op_type;
            return this;
        }

        public Builder openid(ByteString openid) {
            this.openid = openid;
            return this;
        }

        public Builder roomid(ByteString roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder sourceid(Integer sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        public Builder userid(ByteString userid) {
            this.userid = userid;
            return this;
        }

        public Builder vid(ByteString vid) {
            this.vid = vid;
            return this;
        }

        public Builder video_type(Long video_type) {
            this.video_type = video_type;
            return this;
        }

        @Override
        public RoomChatReq build() {
            // Fails while userid is null, and all fifteen other fields pass unchecked.
            checkRequiredFields();
            return new RoomChatReq(this);
        }
    }
}
