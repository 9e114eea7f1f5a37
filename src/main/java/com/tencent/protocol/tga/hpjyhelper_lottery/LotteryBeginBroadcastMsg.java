/*
 * Immutable protobuf message with twenty fields, including a repeated list of GiftInfo records
 * under tag 4, which the Wire runtime encodes and decodes from the @ProtoField annotations. Values
 * come in through the nested Builder's chained setters and build(), or through the public
 * twenty-argument constructor. Both paths end in the same field assignments, where gift_list goes
 * through immutableCopyOf. Builder(message) turns a message back into editable form. equals
 * compares all twenty fields in declaration order, and hashCode folds them with multiplier 37 into
 * a value cached on the instance.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class LotteryBeginBroadcastMsg extends Message {

    /**
     * The constructors here use none of these DEFAULT_ values, so an unset scalar or ByteString
     * field stays null rather than taking its default.
     */
    public static final Integer DEFAULT_LEFT_LOTTERY_TIME = 0;
    public static final ByteString DEFAULT_FALL_CONTENT = ByteString.EMPTY;
    public static final Integer DEFAULT_LOTTERY_TIME = 0;
    /**
     * Collections.emptyList() is a shared immutable list, so code that falls back to this default
     * cannot add to it.
     */
    public static final List<GiftInfo> DEFAULT_GIFT_LIST = Collections.emptyList();
    public static final Integer DEFAULT_PUSH_TIME = 0;
    public static final ByteString DEFAULT_LOTTERY_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_BARRAGE_CONTENT = ByteString.EMPTY;
    public static final Integer DEFAULT_SHOW_TIME = 0;
    public static final Integer DEFAULT_LOTTERY_TYPE = 0;
    /**
     * teamid, title and the other ByteString fields hold raw bytes; turning them into text is left
     * to whoever reads the message.
     */
    public static final ByteString DEFAULT_TEAMID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_CLUB_LOGO = ByteString.EMPTY;
    public static final ByteString DEFAULT_CLUB_NAME = ByteString.EMPTY;
    public static final ByteString DEFAULT_PLAYER_LOGO = ByteString.EMPTY;
    public static final ByteString DEFAULT_PLAYER_NAME = ByteString.EMPTY;
    public static final Integer DEFAULT_IS_POP = 0;
    public static final Integer DEFAULT_IS_FOLLOW_CLUB = 0;
    public static final Integer DEFAULT_MEDAL_LEVEL = 0;
    public static final ByteString DEFAULT_LOTTERY_BACKGROUND = ByteString.EMPTY;
    public static final ByteString DEFAULT_BUTTON_BACKGROUND = ByteString.EMPTY;

    /**
     * Tag 1 is the only signed INT32 field, so a negative value here round-trips as negative. The
     * UINT32 fields below also map to Integer, and their values past Integer.MAX_VALUE read back
     * negative.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer left_lottery_time;

    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString fall_content;

    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer lottery_time;

    /**
     * Because it is REPEATED with messageType GiftInfo, each list element is written as its own
     * nested GiftInfo record under tag 4, in list order.
     */
    @ProtoField(label = Label.REPEATED, messageType = GiftInfo.class, tag = 4)
    public final List<GiftInfo> gift_list;

    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer push_time;

    @ProtoField(tag = 6, type = Datatype.BYTES)
    public final ByteString lottery_id;

    @ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString barrage_content;

    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer show_time;

    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer lottery_type;

    @ProtoField(tag = 10, type = Datatype.BYTES)
    public final ByteString teamid;

    @ProtoField(tag = 11, type = Datatype.BYTES)
    public final ByteString title;

    @ProtoField(tag = 12, type = Datatype.BYTES)
    public final ByteString club_logo;

    @ProtoField(tag = 13, type = Datatype.BYTES)
    public final ByteString club_name;

    @ProtoField(tag = 14, type = Datatype.BYTES)
    public final ByteString player_logo;

    @ProtoField(tag = 15, type = Datatype.BYTES)
    public final ByteString player_name;

    /**
     * is_pop, is_follow_club and medal_level are plain UINT32 numbers with no range check here, so
     * any value set on the builder is kept as given.
     */
    @ProtoField(tag = 16, type = Datatype.UINT32)
    public final Integer is_pop;

    @ProtoField(tag = 17, type = Datatype.UINT32)
    public final Integer is_follow_club;

    @ProtoField(tag = 18, type = Datatype.UINT32)
    public final Integer medal_level;

    @ProtoField(tag = 19, type = Datatype.BYTES)
    public final ByteString lottery_background;

    /**
     * Tags run from 1 to 20 with no gaps. A new field needs an unused tag, and reusing or
     * renumbering an existing tag breaks decoding of data already encoded.
     */
    @ProtoField(tag = 20, type = Datatype.BYTES)
    public final ByteString button_background;

    /**
     * Mutable staging area whose public fields may be set directly or through the chained setters,
     * in any order. build() may be called more than once, and each call makes a new message from
     * the current values.
     */
    public static final class Builder extends Message.Builder<LotteryBeginBroadcastMsg> {

        public Integer left_lottery_time;
        public ByteString fall_content;
        public Integer lottery_time;
        public List<GiftInfo> gift_list;
        public Integer push_time;
        public ByteString lottery_id;
        public ByteString barrage_content;
        /**
         * Builder fields start null, and any field not set before build() stays null in the
         * resulting message.
         */
        public Integer show_time;
        public Integer lottery_type;
        public ByteString teamid;
        public ByteString title;
        public ByteString club_logo;
        public ByteString club_name;
        public ByteString player_logo;
        public ByteString player_name;
        public Integer is_pop;
        public Integer is_follow_club;
        public Integer medal_level;
        public ByteString lottery_background;
        public ByteString button_background;

        public Builder() {
        }

        /**
         * Copies an existing message for editing; a null message yields an empty builder. Only
         * gift_list goes through copyOf, since it is the one field of a mutable type; the rest are
         * immutable Integer and ByteString references.
         */
        public Builder(LotteryBeginBroadcastMsg message) {
            super(message);
            if (message == null)
                return;
            this.left_lottery_time = message.left_lottery_time;
            this.fall_content = message.fall_content;
            this.lottery_time = message.lottery_time;
            this.gift_list = copyOf(message.gift_list);
            this.push_time = message.push_time;
            this.lottery_id = message.lottery_id;
            this.barrage_content = message.barrage_content;
            this.show_time = message.show_time;
            this.lottery_type = message.lottery_type;
            this.teamid = message.teamid;
            this.title = message.title;
            this.club_logo = message.club_logo;
            this.club_name = message.club_name;
            this.player_logo = message.player_logo;
            this.player_name = message.player_name;
            this.is_pop = message.is_pop;
            this.is_follow_club = message.is_follow_club;
            this.medal_level = message.medal_level;
            this.lottery_background = message.lottery_background;
            this.button_background = message.button_background;
        }

        /**
         * Each setter stores its argument unchanged, null included, and returns this so calls can
         * be chained.
         */
        public Builder left_lottery_time(Integer left_lottery_time) {
            this.left_lottery_time = left_lottery_time;
            return this;
        }

        public Builder fall_content(ByteString fall_content) {
            this.fall_content = fall_content;
            return this;
        }

        public Builder lottery_time(Integer lottery_time) {
            this.lottery_time = lottery_time;
            return this;
        }

        /**
         * This is the only setter that filters its argument, through checkForNulls, before storing
         * it.
         */
        public Builder gift_list(List<GiftInfo> gift_list) {
            this.gift_list = checkForNulls(gift_list);
            return this;
        }

        public Builder push_time(Integer push_time) {
            this.push_time = push_time;
            return this;
        }

        public Builder lottery_id(ByteString lottery_id) {
            this.lottery_id = lottery_id;
            return this;
        }

        public Builder barrage_content(ByteString barrage_content) {
            this.barrage_content = barrage_content;
            return this;
        }

        public Builder show_time(Integer show_time) {
            this.show_time = show_time;
            return this;
        }

        public Builder lottery_type(Integer lottery_type) {
            this.lottery_type = lottery_type;
            return this;
        }

        public Builder teamid(ByteString teamid) {
            this.teamid = teamid;
            return this;
        }

        public Builder title(ByteString title) {
            this.title = title;
            return this;
        }

        public Builder club_logo(ByteString club_logo) {
            this.club_logo = club_logo;
            return this;
        }

        public Builder club_name(ByteString club_name) {
            this.club_name = club_name;
            return this;
        }

        public Builder player_logo(ByteString player_logo) {
            this.player_logo = player_logo;
            return this;
        }

        public Builder player_name(ByteString player_name) {
            this.player_name = player_name;
            return this;
        }

        public Builder is_pop(Integer is_pop) {
            this.is_pop = is_pop;
            return this;
        }

        public Builder is_follow_club(Integer is_follow_club) {
            this.is_follow_club = is_follow_club;
            return this;
        }

        public Builder medal_level(Integer medal_level) {
            this.medal_level = medal_level;
            return this;
        }

        public Builder lottery_background(ByteString lottery_background) {
            this.lottery_background = lottery_background;
            return this;
        }

        public Builder button_background(ByteString button_background) {
            this.button_background = button_background;
            return this;
        }

        /**
         * build() adds no checks of its own; it just hands the builder to the private constructor.
         */
        @Override
        public LotteryBeginBroadcastMsg build() {
            return new LotteryBeginBroadcastMsg(this);
        }
    }

    /**
     * The argument order must match the this(...) call in the private constructor. Swapping two
     * arguments of the same type, such as two ByteStrings, still compiles but puts the values in
     * the wrong fields.
     */
    public LotteryBeginBroadcastMsg(Integer left_lottery_time, ByteString fall_content, Integer lottery_time, List<GiftInfo> gift_list, Integer push_time, ByteString lottery_id, ByteString barrage_content, Integer show_time, Integer lottery_type, ByteString teamid, ByteString title, ByteString club_logo, ByteString club_name, ByteString player_logo, ByteString player_name, Integer is_pop, Integer is_follow_club, Integer medal_level, ByteString lottery_background, ByteString button_background) {
        this.left_lottery_time = left_lottery_time;
        this.fall_content = fall_content;
        this.lottery_time = lottery_time;
        this.gift_list = immutableCopyOf(gift_list);
        this.push_time = push_time;
        this.lottery_id = lottery_id;
        this.barrage_content = barrage_content;
        this.show_time = show_time;
        this.lottery_type = lottery_type;
        this.teamid = teamid;
        this.title = title;
        this.club_logo = club_logo;
        this.club_name = club_name;
        this.player_logo = player_logo;
        this.player_name = player_name;
        this.is_pop = is_pop;
        this.is_follow_club = is_follow_club;
        this.medal_level = medal_level;
        this.lottery_background = lottery_background;
        this.button_background = button_background;
    }

    /**
     * Java requires this(...) to be the first statement, so setBuilder runs only after all twenty
     * fields are assigned. The builder's list still passes through immutableCopyOf in the public
     * constructor.
     */
    private LotteryBeginBroadcastMsg(Builder builder) {
        this(builder.left_lottery_time, builder.fall_content, builder.lottery_time, builder.gift_list, builder.push_time, builder.lottery_id, builder.barrage_content, builder.show_time, builder.lottery_type, builder.teamid, builder.title, builder.club_logo, builder.club_name, builder.player_logo, builder.player_name, builder.is_pop, builder.is_follow_club, builder.medal_level, builder.lottery_background, builder.button_background);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof LotteryBeginBroadcastMsg))
            return false;
        LotteryBeginBroadcastMsg o = (LotteryBeginBroadcastMsg) obj;
        // Fields are compared in declaration order, and the && chain stops at the first mismatch.
        // gift_list is compared as a whole List, so the same elements in a different order count
        // as different.
        return equals(left_lottery_time, o.left_lottery_time)
                && equals(fall_content, o.fall_content)
                && equals(lottery_time, o.lottery_time)
                && equals(gift_list, o.gift_list)
                && equals(push_time, o.push_time)
                && equals(lottery_id, o.lottery_id)
                && equals(barrage_content, o.barrage_content)
                && equals(show_time, o.show_time)
                && equals(lottery_type, o.lottery_type)
                && equals(teamid, o.teamid)
                && equals(title, o.title)
                && equals(club_logo, o.club_logo)
                && equals(club_name, o.club_name)
                && equals(player_logo, o.player_logo)
                && equals(player_name, o.player_name)
                && equals(is_pop, o.is_pop)
                && equals(is_follow_club, o.is_follow_club)
                && equals(medal_level, o.medal_level)
                && equals(lottery_background, o.lottery_background)
                && equals(button_background, o.button_background);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really comes out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Integer.hashCode returns the value itself, so left_lottery_time = 2 starts the
            // result at 2, and each later field multiplies the running total by 37 before adding
            // its own hash.
            result = left_lottery_time != null ? left_lottery_time.hashCode() : 0;
            result = result * 37 + (fall_content != null ? fall_content.hashCode() : 0);
            result = result * 37 + (lottery_time != null ? lottery_time.hashCode() : 0);
            // A null gift_list contributes 1 instead of 0. Example with every field null: result
            // is 0 after tag 3, becomes 0*37+1 = 1 here, and is then multiplied by 37 for each of
            // the 16 later fields. That gives 37^16, which overflows int and wraps without error.
            result = result * 37 + (gift_list != null ? gift_list.hashCode() : 1);
            result = result * 37 + (push_time != null ? push_time.hashCode() : 0);
            result = result * 37 + (lottery_id != null ? lottery_id.hashCode() : 0);
            result = result * 37 + (barrage_content != null ? barrage_content.hashCode() : 0);
            result = result * 37 + (show_time != null ? show_time.hashCode() : 0);
            result = result * 37 + (lottery_type != null ? lottery_type.hashCode() : 0);
            result = result * 37 + (teamid != null ? teamid.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (club_logo != null ? club_logo.hashCode() : 0);
            result = result * 37 + (club_name != null ? club_name.hashCode() : 0);
            result = result * 37 + (player_logo != null ? player_logo.hashCode() : 0);
            result = result * 37 + (player_name != null ? player_name.hashCode() : 0);
            result = result * 37 + (is_pop != null ? is_pop.hashCode() : 0);
            result = result * 37 + (is_follow_club != null ? is_follow_club.hashCode() : 0);
            result = result * 37 + (medal_level != null ? medal_level.hashCode() : 0);
            result = result * 37 + (lottery_background != null ? lottery_background.hashCode() : 0);
            result = result * 37 + (button_background != null ? button_background.hashCode() : 0);
            // The stored value is only a cache; every field is final, so computing it again later
            // gives the same number.
            hashCode = result;
        }
        return result;
    }
}
