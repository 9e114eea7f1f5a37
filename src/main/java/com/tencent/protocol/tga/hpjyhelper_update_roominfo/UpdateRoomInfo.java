/*
 * Holds one immutable room-info update as a Wire protobuf message of thirteen tagged fields: raw
 * byte strings, unsigned integers, booleans and one text field. Instances are normally made
 * through the nested Builder. Callers set fields through chained setters, then build() checks that
 * every REQUIRED field is non-null before the private constructor copies the builder's values.
 * equals compares all thirteen fields, and hashCode folds the same fields in the same order,
 * caching the result in the inherited hashCode field.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class UpdateRoomInfo extends Message {

    /**
     * These are the default values for each field. The constructors never apply them, so a field
     * that was never set stays null on the instance.
     */
    public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
    public static final ByteString DEFAULT_SOURCEID = ByteString.EMPTY;
    public static final ByteString DEFAULT_LIVE_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_LIVE_TYPE = ByteString.EMPTY;
    public static final ByteString DEFAULT_VID = ByteString.EMPTY;
    public static final Integer DEFAULT_VIDEO_TYPE = 0;
    public static final ByteString DEFAULT_ROOM_TITLE = ByteString.EMPTY;
    public static final Boolean DEFAULT_IS_MAIN = false;
    public static final ByteString DEFAULT_TEAMID = ByteString.EMPTY;
    public static final Integer DEFAULT_PRIORITY = 0;
    public static final String DEFAULT_TEAM_LOGO = "";
    public static final Boolean DEFAULT_IS_FREE = false;
    public static final Integer DEFAULT_SUPPORT_SWITCH = 0;

    /**
     * Tags 1 to 5, 8, 10, 12 and 13 are REQUIRED, so build() refuses a builder where any of them
     * is null. video_type, room_title, teamid and team_logo may be absent.
     */
    @ProtoField(tag = 1, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString roomid;

    @ProtoField(tag = 2, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString sourceid;

    @ProtoField(tag = 3, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString live_title;

    @ProtoField(tag = 4, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString live_type;

    @ProtoField(tag = 5, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString vid;

    /**
     * Unsigned 32-bit proto values are held in a signed Integer, so a wire value above 2147483647
     * shows as negative; for example, 4294967295 reads as -1. The same holds for priority and
     * support_switch.
     */
    @ProtoField(tag = 6, type = Datatype.UINT32)
    public final Integer video_type;

    @ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString room_title;

    @ProtoField(tag = 8, type = Datatype.BOOL, label = Label.REQUIRED)
    public final Boolean is_main;

    @ProtoField(tag = 9, type = Datatype.BYTES)
    public final ByteString teamid;

    @ProtoField(tag = 10, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer priority;

    /**
     * team_logo is the only field typed STRING, so it arrives decoded as a Java String. Every
     * other non-numeric, non-boolean field stays as a raw ByteString.
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String team_logo;

    @ProtoField(tag = 12, type = Datatype.BOOL, label = Label.REQUIRED)
    public final Boolean is_free;

    @ProtoField(tag = 13, type = Datatype.UINT32, label = Label.REQUIRED)
    public final Integer support_switch;

    /**
     * The public constructor assigns its arguments as given, with no required-field check and no
     * defaults. Only Builder.build() enforces the REQUIRED labels.
     */
    public UpdateRoomInfo(ByteString roomid, ByteString sourceid, ByteString live_title, ByteString live_type, ByteString vid, Integer video_type, ByteString room_title, Boolean is_main, ByteString teamid, Integer priority, String team_logo, Boolean is_free, Integer support_switch) {
        this.roomid = roomid;
        this.sourceid = sourceid;
        this.live_title = live_title;
        this.live_type = live_type;
        this.vid = vid;
        this.video_type = video_type;
        this.room_title = room_title;
        this.is_main = is_main;
        this.teamid = teamid;
        this.priority = priority;
        this.team_logo = team_logo;
        this.is_free = is_free;
        this.support_switch = support_switch;
    }

    /**
     * Only build() calls this, after checkRequiredFields has passed. setBuilder then copies the
     * builder's unknown fields onto this message.
     */
    private UpdateRoomInfo(Builder builder) {
        this(builder.roomid, builder.sourceid, builder.live_title, builder.live_type, builder.vid, builder.video_type, builder.room_title, builder.is_main, builder.teamid, builder.priority, builder.team_logo, builder.is_free, builder.support_switch);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateRoomInfo)) return false;
        UpdateRoomInfo o = (UpdateRoomInfo) other;
        // Each field is compared through the base class's null-tolerant equals, so instances with
        // the same fields null are equal. It covers exactly the fields hashCode folds, so equal
        // instances hash alike.
        return equals(roomid, o.roomid)
                && equals(sourceid, o.sourceid)
                && equals(live_title, o.live_title)
                && equals(live_type, o.live_type)
                && equals(vid, o.vid)
                && equals(video_type, o.video_type)
                && equals(room_title, o.room_title)
                && equals(is_main, o.is_main)
                && equals(teamid, o.teamid)
                && equals(priority, o.priority)
                && equals(team_logo, o.team_logo)
                && equals(is_free, o.is_free)
                && equals(support_switch, o.support_switch);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode field means the hash has not been computed yet. Since
        // every field is final, the first result is cached and reused. A message whose folded
        // value is itself 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0. With three fields hashing to a, b and c the result would be
            // a*1369 + b*37 + c, and int overflow wraps silently.
            result = roomid != null ? roomid.hashCode() : 0;
            result = result * 37 + (sourceid != null ? sourceid.hashCode() : 0);
            result = result * 37 + (live_title != null ? live_title.hashCode() : 0);
            result = result * 37 + (live_type != null ? live_type.hashCode() : 0);
            result = result * 37 + (vid != null ? vid.hashCode() : 0);
            result = result * 37 + (video_type != null ? video_type.hashCode() : 0);
            result = result * 37 + (room_title != null ? room_title.hashCode() : 0);
            result = result * 37 + (is_main != null ? is_main.hashCode() : 0);
            result = result * 37 + (teamid != null ? teamid.hashCode() : 0);
            result = result * 37 + (priority != null ? priority.hashCode() : 0);
            result = result * 37 + (team_logo != null ? team_logo.hashCode() : 0);
            result = result * 37 + (is_free != null ? is_free.hashCode() : 0);
            result = result * 37 + (support_switch != null ? support_switch.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * This is a mutable staging area. Its public fields can be set directly or through the chained
     * setters, each of which returns this, so calls can be strung together before build().
     */
    public static final class Builder extends Message.Builder<UpdateRoomInfo> {

        public ByteString roomid;
        public ByteString sourceid;
        public ByteString live_title;
        public ByteString live_type;
        public ByteString vid;
        public Integer video_type;
        public ByteString room_title;
        public Boolean is_main;
        public ByteString teamid;
        public Integer priority;
        public String team_logo;
        public Boolean is_free;
        public Integer support_switch;

        public Builder() {
        }

        /**
         * Copies every field of an existing message, so a caller can change a few values and build
         * a new instance. With a null message, all fields stay null.
         */
        public Builder(UpdateRoomInfo message) {
            super(message);
            if (message == null) return;
            this.roomid = message.roomid;
            this.sourceid = message.sourceid;
            this.live_title = message.live_title;
            this.live_type = message.live_type;
            this.vid = message.vid;
            this.video_type = message.video_type;
            this.room_title = message.room_title;
            this.is_main = message.is_main;
            this.teamid = message.teamid;
            this.priority = message.priority;
            this.team_logo = message.team_logo;
            this.is_free = message.is_free;
            this.support_switch = message.support_switch;
        }

        public Builder roomid(ByteString roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder sourceid(ByteString sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        public Builder live_title(ByteString live_title) {
            this.live_title = live_title;
            return this;
        }

        public Builder live_type(ByteString live_type) {
            this.live_type = live_type;
            return this;
        }

        public Builder vid(ByteString vid) {
            this.vid = vid;
            return this;
        }

        public Builder video_type(Integer video_type) {
            this.video_type = video_type;
            return this;
        }

        public Builder room_title(ByteString room_title) {
            this.room_title = room_title;
            return this;
        }

        public Builder is_main(Boolean is_main) {
            this.is_main = is_main;
            return this;
        }

        public Builder teamid(ByteString teamid) {
            this.teamid = teamid;
            return this;
        }

        public Builder priority(Integer priority) {
            this.priority = priority;
            return this;
        }

        public Builder team_logo(String team_logo) {
            this.team_logo = team_logo;
            return this;
        }

        public Builder is_free(Boolean is_free) {
            this.is_free = is_free;
            return this;
        }

        public Builder support_switch(Integer support_switch) {
            this.support_switch = support_switch;
            return this;
        }

        @Override
        public UpdateRoomInfo build() {
            // checkRequiredFields throws when any REQUIRED field is still null. For example, a
            // builder missing priority fails here instead of producing a partial message.
            checkRequiredFields();
            return new UpdateRoomInfo(this);
        }
    }
}
