/*
 * Holds one broadcast message as an immutable protobuf value built on Wire's Message base class,
 * with sixteen optional fields numbered by tag 1 to 16. Callers fill the nested Builder through
 * chained setters and call build(). The private constructor then hands the values to the public
 * positional constructor, which takes them in tag order. equals compares all sixteen fields, and
 * hashCode folds them in the same tag order and caches the result in the inherited hashCode field.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class HongbaoBroadcastMsg extends Message {
    /**
     * Each constant is the zero or empty value matching protobuf's default for its field's type;
     * the annotated fields themselves stay null when unset, since nothing here fills them from
     * these constants.
     */
    public static final Integer DEFAULT_COUNTDOWN_TIME_MS = Integer.valueOf(0);
    public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;
    public static final ByteString DEFAULT_BACK_COVER = ByteString.EMPTY;
    public static final Integer DEFAULT_PUSH_TIME = Integer.valueOf(0);
    public static final ByteString DEFAULT_FALL_CONTENT = ByteString.EMPTY;
    public static final ByteString DEFAULT_FRONT_COVER1 = ByteString.EMPTY;
    public static final ByteString DEFAULT_FRONT_COVER2 = ByteString.EMPTY;
    public static final Integer DEFAULT_HONGBAO_TYPE = Integer.valueOf(0);
    public static final ByteString DEFAULT_GIFT_NAME = ByteString.EMPTY;
    public static final Long DEFAULT_HONGBAO_AMOUNT = Long.valueOf(0);
    public static final Integer DEFAULT_HONGBAO_CNT = Integer.valueOf(0);
    public static final ByteString DEFAULT_HONGBAO_ACTIVITY_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_ROLL_CONTENT = ByteString.EMPTY;
    public static final ByteString DEFAULT_TEAM_NAME = ByteString.EMPTY;
    public static final ByteString DEFAULT_NICK = ByteString.EMPTY;
    public static final ByteString DEFAULT_TEAM_LOGO = ByteString.EMPTY;
    /**
     * The tag numbers, not the declaration order, fix each field's identity on the wire, so
     * changing or reusing one breaks compatibility with existing encoded data. Fields here are
     * sorted by name, while the constructor, equals and hashCode walk them by tag.
     */
    @ProtoField(tag = 13, type = Datatype.BYTES)
    public final ByteString avatar;
    @ProtoField(tag = 10, type = Datatype.BYTES)
    public final ByteString back_cover;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer countdown_time_ms;
    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString fall_content;
    @ProtoField(tag = 8, type = Datatype.BYTES)
    public final ByteString front_cover1;
    @ProtoField(tag = 9, type = Datatype.BYTES)
    public final ByteString front_cover2;
    @ProtoField(tag = 14, type = Datatype.BYTES)
    public final ByteString gift_name;
    @ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString hongbao_activity_id;
    /**
     * UINT64 lands in a signed Long, so an amount above Long.MAX_VALUE reads as negative here;
     * unsigned helpers such as Long.compareUnsigned give the intended ordering.
     */
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long hongbao_amount;
    /**
     * UINT32 lands in a signed Integer, so values above Integer.MAX_VALUE read as negative; the
     * same holds for hongbao_type.
     */
    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer hongbao_cnt;
    @ProtoField(tag = 11, type = Datatype.UINT32)
    public final Integer hongbao_type;
    @ProtoField(tag = 12, type = Datatype.BYTES)
    public final ByteString nick;
    /**
     * Unlike hongbao_cnt and hongbao_type, push_time is a signed INT32, so negative values are
     * stored as given.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer push_time;
    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString roll_content;
    @ProtoField(tag = 16, type = Datatype.BYTES)
    public final ByteString team_logo;
    @ProtoField(tag = 15, type = Datatype.BYTES)
    public final ByteString team_name;

    /**
     * Mutable holder for the sixteen values. Its fields start null and build() passes them on
     * unchanged, so one builder can be adjusted between calls to produce several messages.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<HongbaoBroadcastMsg> {
        public ByteString avatar;
        public ByteString back_cover;
        public Integer countdown_time_ms;
        public ByteString fall_content;
        public ByteString front_cover1;
        public ByteString front_cover2;
        public ByteString gift_name;
        public ByteString hongbao_activity_id;
        public Long hongbao_amount;
        public Integer hongbao_cnt;
        public Integer hongbao_type;
        public ByteString nick;
        public Integer push_time;
        public ByteString roll_content;
        public ByteString team_logo;
        public ByteString team_name;

        public Builder() {
        }

        /**
         * Starts from an existing message for copy-and-modify. A null message gives an empty
         * builder; otherwise each field is taken over by reference, and since ByteString and boxed
         * numbers are immutable the copy and the source cannot affect each other.
         */
        public Builder(HongbaoBroadcastMsg message) {
            super(message);
            if (message != null) {
                this.push_time = message.push_time;
                this.countdown_time_ms = message.countdown_time_ms;
                this.fall_content = message.fall_content;
                this.roll_content = message.roll_content;
                this.hongbao_cnt = message.hongbao_cnt;
                this.hongbao_amount = message.hongbao_amount;
                this.hongbao_activity_id = message.hongbao_activity_id;
                this.front_cover1 = message.front_cover1;
                this.front_cover2 = message.front_cover2;
                this.back_cover = message.back_cover;
                this.hongbao_type = message.hongbao_type;
                this.nick = message.nick;
                this.avatar = message.avatar;
                this.gift_name = message.gift_name;
                this.team_name = message.team_name;
                this.team_logo = message.team_logo;
            }
        }

        /**
         * Each setter stores its argument as given, null included, and returns this so calls can
         * chain, as in new Builder().push_time(1).nick(n).build().
         */
        public Builder avatar(ByteString avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder back_cover(ByteString back_cover) {
            this.back_cover = back_cover;
            return this;
        }

        public Builder countdown_time_ms(Integer countdown_time_ms) {
            this.countdown_time_ms = countdown_time_ms;
            return this;
        }

        public Builder fall_content(ByteString fall_content) {
            this.fall_content = fall_content;
            return this;
        }

        public Builder front_cover1(ByteString front_cover1) {
            this.front_cover1 = front_cover1;
            return this;
        }

        public Builder front_cover2(ByteString front_cover2) {
            this.front_cover2 = front_cover2;
            return this;
        }

        public Builder gift_name(ByteString gift_name) {
            this.gift_name = gift_name;
            return this;
        }

        public Builder hongbao_activity_id(ByteString hongbao_activity_id) {
            this.hongbao_activity_id = hongbao_activity_id;
            return this;
        }

        public Builder hongbao_amount(Long hongbao_amount) {
            this.hongbao_amount = hongbao_amount;
            return this;
        }

        public Builder hongbao_cnt(Integer hongbao_cnt) {
            this.hongbao_cnt = hongbao_cnt;
            return this;
        }

        public Builder hongbao_type(Integer hongbao_type) {
            this.hongbao_type = hongbao_type;
            return this;
        }

        public Builder nick(ByteString nick) {
            this.nick = nick;
            return this;
        }

        public Builder push_time(Integer push_time) {
            this.push_time = push_time;
            return this;
        }

        public Builder roll_content(ByteString roll_content) {
            this.roll_content = roll_content;
            return this;
        }

        public Builder team_logo(ByteString team_logo) {
            this.team_logo = team_logo;
            return this;
        }

        public Builder team_name(ByteString team_name) {
            this.team_name = team_name;
            return this;
        }

        /**
         * No field is checked here, so any of the sixteen may be null in the built message, and
         * readers must treat null as unset.
         */
        public HongbaoBroadcastMsg build() {
            return new HongbaoBroadcastMsg(this);
        }
    }

    /**
     * Forwards the builder's values in tag order to the positional constructor, and only after
     * every field is assigned passes the builder to the base class's setBuilder.
     */
    private HongbaoBroadcastMsg(Builder builder) {
        this(builder.push_time, builder.countdown_time_ms, builder.fall_content, builder.roll_content, builder.hongbao_cnt, builder.hongbao_amount, builder.hongbao_activity_id, builder.front_cover1, builder.front_cover2, builder.back_cover, builder.hongbao_type, builder.nick, builder.avatar, builder.gift_name, builder.team_name, builder.team_logo);
        setBuilder(builder);
    }

    /**
     * Arguments run in tag order 1 to 16, not in the order the fields are declared. Eleven of them
     * are ByteString, so swapping two of those still compiles and silently puts content in the
     * wrong field.
     */
    public HongbaoBroadcastMsg(Integer push_time, Integer countdown_time_ms, ByteString fall_content, ByteString roll_content, Integer hongbao_cnt, Long hongbao_amount, ByteString hongbao_activity_id, ByteString front_cover1, ByteString front_cover2, ByteString back_cover, Integer hongbao_type, ByteString nick, ByteString avatar, ByteString gift_name, ByteString team_name, ByteString team_logo) {
        this.push_time = push_time;
        this.countdown_time_ms = countdown_time_ms;
        this.fall_content = fall_content;
        this.roll_content = roll_content;
        this.hongbao_cnt = hongbao_cnt;
        this.hongbao_amount = hongbao_amount;
        this.hongbao_activity_id = hongbao_activity_id;
        this.front_cover1 = front_cover1;
        this.front_cover2 = front_cover2;
        this.back_cover = back_cover;
        this.hongbao_type = hongbao_type;
        this.nick = nick;
        this.avatar = avatar;
        this.gift_name = gift_name;
        this.team_name = team_name;
        this.team_logo = team_logo;
    }

    /**
     * The same instance returns true at once and any other type returns false. Otherwise the
     * sixteen fields are compared pairwise in tag order with the inherited two-argument equals,
     * stopping at the first mismatch.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof HongbaoBroadcastMsg) {
            HongbaoBroadcastMsg o = (HongbaoBroadcastMsg) other;
            return equals(this.push_time, o.push_time) && equals(this.countdown_time_ms, o.countdown_time_ms) && equals(this.fall_content, o.fall_content) && equals(this.roll_content, o.roll_content) && equals(this.hongbao_cnt, o.hongbao_cnt) && equals(this.hongbao_amount, o.hongbao_amount) && equals(this.hongbao_activity_id, o.hongbao_activity_id) && equals(this.front_cover1, o.front_cover1) && equals(this.front_cover2, o.front_cover2) && equals(this.back_cover, o.back_cover) && equals(this.hongbao_type, o.hongbao_type) && equals(this.nick, o.nick) && equals(this.avatar, o.avatar) && equals(this.gift_name, o.gift_name) && equals(this.team_name, o.team_name) && equals(this.team_logo, o.team_logo);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A
        // message whose hash really comes out 0, such as one with every field null, is therefore
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        int i;
        int i2;
        // i3 starts at 0 so a null team_logo, the last field, adds nothing; i and i2 are scratch
        // slots reused for each field's hash.
        int i3 = 0;
        if (this.push_time != null) {
            result2 = this.push_time.hashCode();
        } else {
            result2 = 0;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0. With push_time 1 and countdown_time_ms 2, whose Integer hashes equal
        // their values, this gives 1*37+2 = 39.
        result = (result2 * 37) + (this.countdown_time_ms != null ? this.countdown_time_ms.hashCode() : 0);
        if (this.fall_content != null) {
            i = this.fall_content.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.roll_content != null) {
            i = this.roll_content.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.hongbao_cnt != null) {
            i = this.hongbao_cnt.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.hongbao_amount != null) {
            i = this.hongbao_amount.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.hongbao_activity_id != null) {
            i = this.hongbao_activity_id.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.front_cover1 != null) {
            i = this.front_cover1.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.front_cover2 != null) {
            i = this.front_cover2.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.back_cover != null) {
            i = this.back_cover.hashCode();
        } else {
            i = 0;
        }
        // The running value passes through i and back into result here, but the step is the same
        // multiply-by-37-and-add as every other field.
        i = (result * 37) + i;
        if (this.hongbao_type != null) {
            i2 = this.hongbao_type.hashCode();
        } else {
            i2 = 0;
        }
        result = (i * 37) + i2;
        if (this.nick != null) {
            i = this.nick.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.avatar != null) {
            i = this.avatar.hashCode();
        } else {
            i = 0;
        }
        result = (result * 37) + i;
        if (this.gift_name != null) {
            i = this.gift_name.hashCode();
        } else {
            i = 0;
        }
        i = (result * 37) + i;
        if (this.team_name != null) {
            i2 = this.team_name.hashCode();
        } else {
            i2 = 0;
        }
        result = (i * 37) + i2;
        if (this.team_logo != null) {
            i3 = this.team_logo.hashCode();
        }
        // Overflow wraps in int arithmetic and gives the same value on every call. Storing the
        // total before returning lets later calls take the early exit at the top.
        result = (result * 37) + i3;
        this.hashCode = result;
        return result;
    }
}
