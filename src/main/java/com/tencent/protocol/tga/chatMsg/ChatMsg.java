/*
 * Defines an immutable protobuf chat message for the Wire runtime, with 23 annotated fields whose
 * tags run 1 to 23 in declaration order. Instances come either from the public all-fields
 * constructor or from the nested Builder. The Builder gathers values through chained setters and
 * checks the required fields in build(). equals compares every field, and hashCode folds them in
 * the same order and caches the result in the hashCode field inherited from Message. Unset fields
 * stay null, and nothing in this class replaces them with the DEFAULT_ constants.
 */
package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Each field is public and final, so a message cannot change after it is built. To alter one, copy
 * it into a Builder with new Builder(msg), change the field, and call build() again.
 */
public final class ChatMsg
        extends Message {

    /**
     * Default for tag 15 (robot). It sits apart from the other DEFAULT_ constants at the end of
     * the class but has the same role.
     */
    public static final Integer DEFAULT_ROBOT = 0;

    /**
     * Tags 1 (text_msg) and 4 (uid) are the only REQUIRED fields. Builder.build() runs
     * checkRequiredFields, which fails when either is null. The public constructor does not run
     * that check.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.BYTES)
    public final ByteString text_msg;

    /**
     * A UINT32 wire value is held in a signed Integer. Values above Integer.MAX_VALUE therefore
     * read back as negative numbers, so compare or widen them as unsigned.
     */
    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer seq;

    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer date_time;

    @ProtoField(label = Label.REQUIRED, tag = 4, type = Datatype.BYTES)
    public final ByteString uid;

    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString nick;

    @ProtoField(tag = 6, type = Datatype.BYTES)
    public final ByteString game_id;

    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer area_id;

    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer msg_type;

    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer support_team_flag;

    @ProtoField(tag = 10, type = Datatype.UINT32)
    public final Integer hot_word_id;

    @ProtoField(tag = 11, type = Datatype.BYTES)
    public final ByteString face;

    @ProtoField(tag = 12, type = Datatype.BYTES)
    public final ByteString badge_id;

    @ProtoField(tag = 13, type = Datatype.BYTES)
    public final ByteString room_id;

    @ProtoField(tag = 14, type = Datatype.BYTES)
    public final ByteString game_uid;

    @ProtoField(tag = 15, type = Datatype.UINT32)
    public final Integer robot;

    @ProtoField(tag = 16, type = Datatype.BYTES)
    public final ByteString vip_level;

    @ProtoField(tag = 17, type = Datatype.BYTES)
    public final ByteString color;

    @ProtoField(tag = 18, type = Datatype.BYTES)
    public final ByteString medal_id;

    @ProtoField(tag = 19, type = Datatype.BYTES)
    public final ByteString team_medal_id;

    @ProtoField(tag = 20, type = Datatype.BYTES)
    public final ByteString team_medal_level;

    /**
     * This is the only BOOL field. It is a boxed Boolean, so null (never set) stays distinct from
     * an explicit false.
     */
    @ProtoField(tag = 21, type = Datatype.BOOL)
    public final Boolean is_member;

    @ProtoField(tag = 22, type = Datatype.BYTES)
    public final ByteString gradient;

    @ProtoField(tag = 23, type = Datatype.BYTES)
    public final ByteString vid;

    /**
     * Arguments follow tag order 1 to 23, and each one is stored exactly as passed, nulls
     * included. Unlike Builder.build(), this path does not check the required text_msg and uid. A
     * caller can therefore create a message that lacks them.
     */
    public ChatMsg(ByteString text_msg, Integer seq, Integer date_time, ByteString uid,
                   ByteString nick, ByteString game_id, Integer area_id, Integer msg_type,
                   Integer support_team_flag, Integer hot_word_id, ByteString face, ByteString badge_id,
                   ByteString room_id, ByteString game_uid, Integer robot, ByteString vip_level,
                   ByteString color, ByteString medal_id, ByteString team_medal_id,
                   ByteString team_medal_level, Boolean is_member, ByteString gradient,ByteString vid) {
        this.text_msg = text_msg;
        this.seq = seq;
        this.date_time = date_time;
        this.uid = uid;
        this.nick = nick;
        this.game_id = game_id;
        this.area_id = area_id;
        this.msg_type = msg_type;
        this.support_team_flag = support_team_flag;
        this.hot_word_id = hot_word_id;
        this.face = face;
        this.badge_id = badge_id;
        this.room_id = room_id;
        this.game_uid = game_uid;
        this.robot = robot;
        this.vip_level = vip_level;
        this.color = color;
        this.medal_id = medal_id;
        this.team_medal_id = team_medal_id;
        this.team_medal_level = team_medal_level;
        this.is_member = is_member;
        this.gradient = gradient;
        this.vid = vid;
    }

    /**
     * Builder.build() reaches this constructor only after the required-field check. Passing the
     * builder to setBuilder lets the Message base class carry over any state the builder keeps
     * beyond the declared fields.
     */
    private ChatMsg(Builder builder) {
        this(builder.text_msg, builder.seq, builder.date_time, builder.uid, builder.nick,
                builder.game_id, builder.area_id, builder.msg_type, builder.support_team_flag,
                builder.hot_word_id, builder.face, builder.badge_id, builder.room_id, builder.game_uid,
                builder.robot, builder.vip_level, builder.color, builder.medal_id, builder.team_medal_id,
                builder.team_medal_level, builder.is_member, builder.gradient, builder.vid);
        setBuilder(builder);
    }

    /**
     * Identity returns true at once, and any object that is not a ChatMsg returns false. Otherwise
     * all 23 fields must match. The comparison uses the equals(Object, Object) helper inherited
     * from Message, which copes with null values, and it stops at the first field that differs.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatMsg)) return false;
        ChatMsg o = (ChatMsg) other;
        return equals(text_msg, o.text_msg)
                && equals(seq, o.seq)
                && equals(date_time, o.date_time)
                && equals(uid, o.uid)
                && equals(nick, o.nick)
                && equals(game_id, o.game_id)
                && equals(area_id, o.area_id)
                && equals(msg_type, o.msg_type)
                && equals(support_team_flag, o.support_team_flag)
                && equals(hot_word_id, o.hot_word_id)
                && equals(face, o.face)
                && equals(badge_id, o.badge_id)
                && equals(room_id, o.room_id)
                && equals(game_uid, o.game_uid)
                && equals(robot, o.robot)
                && equals(vip_level, o.vip_level)
                && equals(color, o.color)
                && equals(medal_id, o.medal_id)
                && equals(team_medal_id, o.team_medal_id)
                && equals(team_medal_level, o.team_medal_level)
                && equals(is_member, o.is_member)
                && equals(gradient, o.gradient)
                && equals(vid, o.vid);
    }

    @Override
    public int hashCode() {
        // The value is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose fields all hash to 0, such as one with every field null, gets 0 and is
        // recomputed on every call. The result is still correct, because the fields are final.
        int result = hashCode;
        if (result == 0) {
            // Worked example: if only text_msg is set and its hash is h, the remaining 22 steps
            // each multiply by 37 and add 0. The result is h * 37^22, reduced by Java's silent int
            // wraparound. Any null field adds 0.
            result = text_msg != null ? text_msg.hashCode() : 0;
            // Each step multiplies by 37 before adding the next field. Field order therefore
            // affects the hash, so the same values in different fields rarely collide. If fields
            // are added or reordered, keep this chain and equals in step.
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            result = result * 37 + (date_time != null ? date_time.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
            result = result * 37 + (area_id != null ? area_id.hashCode() : 0);
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (support_team_flag != null ? support_team_flag.hashCode() : 0);
            result = result * 37 + (hot_word_id != null ? hot_word_id.hashCode() : 0);
            result = result * 37 + (face != null ? face.hashCode() : 0);
            result = result * 37 + (badge_id != null ? badge_id.hashCode() : 0);
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (game_uid != null ? game_uid.hashCode() : 0);
            result = result * 37 + (robot != null ? robot.hashCode() : 0);
            result = result * 37 + (vip_level != null ? vip_level.hashCode() : 0);
            result = result * 37 + (color != null ? color.hashCode() : 0);
            result = result * 37 + (medal_id != null ? medal_id.hashCode() : 0);
            result = result * 37 + (team_medal_id != null ? team_medal_id.hashCode() : 0);
            result = result * 37 + (team_medal_level != null ? team_medal_level.hashCode() : 0);
            result = result * 37 + (is_member != null ? is_member.hashCode() : 0);
            result = result * 37 + (gradient != null ? gradient.hashCode() : 0);
            result = result * 37 + (vid != null ? vid.hashCode() : 0);
            // The cache is written only after the full value is computed, so a caller never sees a
            // partial sum.
            hashCode = result;
        }
        return result;
    }

    /**
     * The mutable counterpart of ChatMsg. Its public fields mirror the message fields one for one
     * and start as null. Every setter returns this, so calls can be chained and then closed with
     * build().
     */
    public static final class Builder extends Message.Builder<ChatMsg> {

        public ByteString text_msg;
        public Integer seq;
        public Integer date_time;
        public ByteString uid;
        public ByteString nick;
        public ByteString game_id;
        public Integer area_id;
        public Integer msg_type;
        public Integer support_team_flag;
        public Integer hot_word_id;
        public ByteString face;
        public ByteString badge_id;
        public ByteString room_id;
        public ByteString game_uid;
        public Integer robot;
        public ByteString vip_level;
        public ByteString color;
        public ByteString medal_id;
        public ByteString team_medal_id;
        public ByteString team_medal_level;
        public Boolean is_member;
        public ByteString gradient;
        public ByteString vid;

        public Builder() {
        }

        /**
         * Copies each field reference from an existing message. The ByteString values are
         * immutable, so the builder and the message can safely share them. A null message gives
         * the same empty builder as the no-argument constructor, after super(message) has run.
         */
        public Builder(ChatMsg message) {
            super(message);
            if (message == null) return;
            this.text_msg = message.text_msg;
            this.seq = message.seq;
            this.date_time = message.date_time;
            this.uid = message.uid;
            this.nick = message.nick;
            this.game_id = message.game_id;
            this.area_id = message.area_id;
            this.msg_type = message.msg_type;
            this.support_team_flag = message.support_team_flag;
            this.hot_word_id = message.hot_word_id;
            this.face = message.face;
            this.badge_id = message.badge_id;
            this.room_id = message.room_id;
            this.game_uid = message.game_uid;
            this.robot = message.robot;
            this.vip_level = message.vip_level;
            this.color = message.color;
            this.medal_id = message.medal_id;
            this.team_medal_id = message.team_medal_id;
            this.team_medal_level = message.team_medal_level;
            this.is_member = message.is_member;
            this.gradient = message.gradient;
            this.vid = message.vid;
        }

        /**
         * No setter validates its argument. Passing null clears a field, and doing so for text_msg
         * or uid makes the next build() fail its required-field check.
         */
        public Builder text_msg(ByteString text_msg) {
            this.text_msg = text_msg;
            return this;
        }

        public Builder seq(Integer seq) {
            this.seq = seq;
            return this;
        }

        public Builder date_time(Integer date_time) {
            this.date_time = date_time;
            return this;
        }

        public Builder uid(ByteString uid) {
            this.uid = uid;
            return this;
        }

        public Builder nick(ByteString nick) {
            this.nick = nick;
            return this;
        }

        public Builder game_id(ByteString game_id) {
            this.game_id = game_id;
            return this;
        }

        public Builder area_id(Integer area_id) {
            this.area_id = area_id;
            return this;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder support_team_flag(Integer support_team_flag) {
            this.support_team_flag = support_team_flag;
            return this;
        }

        public Builder hot_word_id(Integer hot_word_id) {
            this.hot_word_id = hot_word_id;
            return this;
        }

        public Builder face(ByteString face) {
            this.face = face;
            return this;
        }

        public Builder badge_id(ByteString badge_id) {
            this.badge_id = badge_id;
            return this;
        }

        public Builder room_id(ByteString room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder game_uid(ByteString game_uid) {
            this.game_uid = game_uid;
            return this;
        }

        /**
         * Stores a UINT32 value. A negative Integer passed here stands for a value above 2^31 - 1
         * on the wire.
         */
        public Builder robot(Integer robot) {
            this.robot = robot;
            return this;
        }

        public Builder vip_level(ByteString vip_level) {
            this.vip_level = vip_level;
            return this;
        }

        public Builder color(ByteString color) {
            this.color = color;
            return this;
        }

        public Builder medal_id(ByteString medal_id) {
            this.medal_id = medal_id;
            return this;
        }

        public Builder team_medal_id(ByteString team_medal_id) {
            this.team_medal_id = team_medal_id;
            return this;
        }

        public Builder team_medal_level(ByteString team_medal_level) {
            this.team_medal_level = team_medal_level;
            return this;
        }

        /**
         * Pass null to leave tag 21 absent, or true or false to set it explicitly.
         */
        public Builder is_member(Boolean is_member) {
            this.is_member = is_member;
            return this;
        }

        public Builder gradient(ByteString gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder vid(ByteString vid) {
            this.vid = vid;
            return this;
        }

        /**
         * Validation happens only here, so a builder may sit with missing required fields until
         * build() is called. Each call returns a new ChatMsg, and the builder can be reused
         * afterwards.
         */
        @Override
        public ChatMsg build() {
            // Must run before the constructor. Without it, the private constructor would accept a
            // null text_msg or uid.
            checkRequiredFields();
            return new ChatMsg(this);
        }
    }

    /**
     * Defaults for tags 1 to 23 (tag 15 is defined near the top of the class): 0 for numbers,
     * ByteString.EMPTY for bytes, and false for the flag. Nothing in this class assigns them to
     * null fields. Callers must substitute them when they need a value for an absent field.
     */
    public static final ByteString DEFAULT_TEXT_MSG = ByteString.EMPTY;
    public static final Integer DEFAULT_SEQ = 0;
    public static final Integer DEFAULT_DATE_TIME = 0;
    public static final ByteString DEFAULT_UID = ByteString.EMPTY;
    public static final ByteString DEFAULT_NICK = ByteString.EMPTY;
    public static final ByteString DEFAULT_GAME_ID = ByteString.EMPTY;
    public static final Integer DEFAULT_AREA_ID = 0;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Integer DEFAULT_SUPPORT_TEAM_FLAG = 0;
    public static final Integer DEFAULT_HOT_WORD_ID = 0;
    public static final ByteString DEFAULT_FACE = ByteString.EMPTY;
    public static final ByteString DEFAULT_BADGE_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_ROOM_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_GAME_UID = ByteString.EMPTY;
    public static final ByteString DEFAULT_VIP_LEVEL = ByteString.EMPTY;
    public static final ByteString DEFAULT_COLOR = ByteString.EMPTY;
    public static final ByteString DEFAULT_MEDAL_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TEAM_MEDAL_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TEAM_MEDAL_LEVEL = ByteString.EMPTY;
    /**
     * Unlike the zero and empty defaults above it, this is the only Boolean default, and an unset
     * is_member field stays null rather than false.
     */
    public static final Boolean DEFAULT_IS_MEMBER = false;
    public static final ByteString DEFAULT_GRADIENT = ByteString.EMPTY;
    public static final ByteString DEFAULT_VID = ByteString.EMPTY;
}
