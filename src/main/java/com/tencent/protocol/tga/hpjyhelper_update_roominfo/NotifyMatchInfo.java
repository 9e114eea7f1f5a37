/*
 * Defines the immutable Wire protobuf notice describing a match. It holds the id, state, time,
 * main and sub titles and a cheer flag, all required, plus an optional room id and cheer source
 * id. Builder gathers the values, build() verifies the six required ones, and the private
 * constructor copies them across. All eight fields are compared in equals and folded into a cached
 * hash with a factor of 37. match_state is stored as a plain Integer, while the state numbers
 * themselves are defined in MatchState.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class NotifyMatchInfo extends Message {

    public static final ByteString DEFAULT_MATCH_ID = ByteString.EMPTY;
    /**
     * The default state 0 is not one of MatchState's numbers 1 to 4. match_time defaults to empty
     * bytes because it is declared BYTES, not a numeric type.
     */
    public static final Integer DEFAULT_MATCH_STATE = 0;
    public static final ByteString DEFAULT_MATCH_TIME = ByteString.EMPTY;
    public static final ByteString DEFAULT_MATCH_MAIN_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_MATCH_SUB_TITLE = ByteString.EMPTY;
    /**
     * Boolean.valueOf(false) supplies the shared Boolean.FALSE instance as the default cheer flag.
     */
    public static final Boolean DEFAULT_HAS_CHEER = Boolean.valueOf(false);
    public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
    public static final ByteString DEFAULT_SOURCEID = ByteString.EMPTY;

    /**
     * 赛事id
     */
    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString match_id;

    /**
     * 赛事状态
     */
    @ProtoField(tag = 2, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer match_state;

    /**
     * 赛事时间
     */
    @ProtoField(tag = 3, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString match_time;

    /**
     * 主标题
     */
    @ProtoField(tag = 4, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString match_main_title;

    /**
     * 副标题
     */
    @ProtoField(tag = 5, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString match_sub_title;

    /**
     * 是否有加油助威
     */
    @ProtoField(tag = 6, type = Datatype.BOOL, label = Label.REQUIRED)
    public final Boolean has_cheer;

    /**
     * 房间ID
     */
    @ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString roomid;

    /**
     * 助威来源ID
     */
    @ProtoField(tag = 8, type = Datatype.BYTES)
    public final ByteString sourceid;

    public NotifyMatchInfo(ByteString match_id, Integer match_state, ByteString match_time, ByteString match_main_title, ByteString match_sub_title, Boolean has_cheer, ByteString roomid, ByteString sourceid) {
        this.match_id = match_id;
        this.match_state = match_state;
        this.match_time = match_time;
        this.match_main_title = match_main_title;
        this.match_sub_title = match_sub_title;
        // Every value is stored exactly as passed; there are no list fields here, so nothing goes
        // through immutableCopyOf.
        this.has_cheer = has_cheer;
        this.roomid = roomid;
        this.sourceid = sourceid;
    }

    private NotifyMatchInfo(Builder builder) {
        this(builder.match_id, builder.match_state, builder.match_time, builder.match_main_title, builder.match_sub_title, builder.has_cheer, builder.roomid, builder.sourceid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NotifyMatchInfo)) return false;
        NotifyMatchInfo o = (NotifyMatchInfo) other;
        return equals(match_id, o.match_id)
                && equals(match_state, o.match_state)
                && equals(match_time, o.match_time)
                && equals(match_main_title, o.match_main_title)
                && equals(match_sub_title, o.match_sub_title)
                && equals(has_cheer, o.has_cheer)
                && equals(roomid, o.roomid)
                && equals(sourceid, o.sourceid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Worked example: with match_state 3 and all other fields null, the result is 0*37+3 =
            // 3 after tag 2. Six more multiplications by 37 give 7,697,179,227, which wraps in int
            // arithmetic to -892,755,365.
            result = match_id != null ? match_id.hashCode() : 0;
            result = result * 37 + (match_state != null ? match_state.hashCode() : 0);
            result = result * 37 + (match_time != null ? match_time.hashCode() : 0);
            result = result * 37 + (match_main_title != null ? match_main_title.hashCode() : 0);
            result = result * 37 + (match_sub_title != null ? match_sub_title.hashCode() : 0);
            // A set has_cheer adds Boolean's hash of 1231 for true or 1237 for false, while null
            // adds 0.
            result = result * 37 + (has_cheer != null ? has_cheer.hashCode() : 0);
            result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
            result = result * 37 + (sourceid != null ? sourceid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NotifyMatchInfo> {

        public ByteString match_id;
        public Integer match_state;
        public ByteString match_time;
        public ByteString match_main_title;
        public ByteString match_sub_title;
        public Boolean has_cheer;
        public ByteString roomid;
        public ByteString sourceid;

        public Builder() {
        }

        public Builder(NotifyMatchInfo message) {
            super(message);
            // A null message leaves all eight fields null. Otherwise every reference is shared
            // with the source.
            if (message == null) return;
            this.match_id = message.match_id;
            this.match_state = message.match_state;
            this.match_time = message.match_time;
            this.match_main_title = message.match_main_title;
            this.match_sub_title = message.match_sub_title;
            this.has_cheer = message.has_cheer;
            this.roomid = message.roomid;
            this.sourceid = message.sourceid;
        }

        /**
         * 赛事id
         */
        public Builder match_id(ByteString match_id) {
            this.match_id = match_id;
            return this;
        }

        /**
         * 赛事状态
         */
        public Builder match_state(Integer match_state) {
            // Any Integer is accepted; nothing here limits the state to MatchState's numbers.
            this.match_state = match_state;
            return this;
        }

        /**
         * 赛事时间
         */
        public Builder match_time(ByteString match_time) {
            this.match_time = match_time;
            return this;
        }

        /**
         * 主标题
         */
        public Builder match_main_title(ByteString match_main_title) {
            this.match_main_title = match_main_title;
            return this;
        }

        /**
         * 副标题
         */
        public Builder match_sub_title(ByteString match_sub_title) {
            this.match_sub_title = match_sub_title;
            return this;
        }

        /**
         * 是否有加油助威
         */
        public Builder has_cheer(Boolean has_cheer) {
            // Because has_cheer is labeled REQUIRED, checkRequiredFields in build() looks for it
            // even though DEFAULT_HAS_CHEER exists. The builder never fills in that default
            // itself.
            this.has_cheer = has_cheer;
            return this;
        }

        /**
         * 房间ID
         */
        public Builder roomid(ByteString roomid) {
            // roomid and sourceid are the two optional fields, so they may stay null through
            // build().
            this.roomid = roomid;
            return this;
        }

        /**
         * 助威来源ID
         */
        public Builder sourceid(ByteString sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        @Override
        public NotifyMatchInfo build() {
            // This runs before construction so that tags 1 to 6, the fields labeled REQUIRED, are
            // checked; roomid and sourceid are not.
            checkRequiredFields();
            return new NotifyMatchInfo(this);
        }
    }
}
