/*
 * Defines an immutable Wire protobuf message for one recommended entry: six byte-string fields and
 * six unsigned 32-bit fields, tagged 1 to 12. An instance comes either from the public constructor
 * or from filling the nested Builder and calling build(), which goes through the private
 * constructor into the same assignments. equals compares all twelve fields, and hashCode folds
 * them together and caches the result in the hashCode field inherited from Message.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RecommendItem extends Message {

    /**
     * The DEFAULT_ constants name the value a reader should assume for an absent field. Nothing in
     * this class applies them, so an unset field stays null rather than becoming ByteString.EMPTY
     * or 0.
     */
    public static final ByteString DEFAULT_ID = ByteString.EMPTY;
    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
    public static final ByteString DEFAULT_AUTHOR = ByteString.EMPTY;
    public static final ByteString DEFAULT_LABEL = ByteString.EMPTY;
    public static final ByteString DEFAULT_PICTURE = ByteString.EMPTY;
    /**
     * UINT32 fields are held in a signed Java Integer, so a wire value above 2147483647 shows up
     * negative; 4294967295, for example, reads as -1.
     */
    public static final Integer DEFAULT_JUMP_TYPE = 0;
    public static final ByteString DEFAULT_JUMP_MARK = ByteString.EMPTY;
    public static final Integer DEFAULT_ON_TIME = 0;
    public static final Integer DEFAULT_OFF_TIME = 0;
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_VIDEO_PV = 0;
    public static final Integer DEFAULT_ONLINE_NUM = 0;

    /**
     * 唯一id
     */
    @ProtoField(tag = 1, type = Datatype.BYTES)
    public final ByteString id;

    /**
     * 标题
     */
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString title;

    /**
     * 作者
     */
    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString author;

    /**
     * 标签
     */
    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString label;

    /**
     * 图片
     */
    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString picture;

    /**
     * 跳转类型
     */
    @ProtoField(tag = 6, type = Datatype.UINT32)
    public final Integer jump_type;

    /**
     * 跳转的数据标识
     */
    @ProtoField(tag = 7, type = Datatype.BYTES)
    public final ByteString jump_mark;

    /**
     * 上线时间
     */
    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer on_time;

    /**
     * 下线时间
     */
    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer off_time;

    /**
     * 时长
     */
    @ProtoField(tag = 10, type = Datatype.UINT32)
    public final Integer duration;

    /**
     * 播放量
     */
    @ProtoField(tag = 11, type = Datatype.UINT32)
    public final Integer video_pv;

    /**
     * 在线人数
     */
    @ProtoField(tag = 12, type = Datatype.UINT32)
    public final Integer online_num;

    /**
     * Stores each argument as given, with no null check or default substitution. Six parameters
     * share ByteString and six share Integer, so swapping two of the same type still compiles;
     * arguments must follow tag order 1 to 12.
     */
    public RecommendItem(ByteString id, ByteString title, ByteString author,
                         ByteString label, ByteString picture, Integer jump_type,
                         ByteString jump_mark, Integer on_time, Integer off_time,
                         Integer duration, Integer video_pv, Integer online_num) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.label = label;
        this.picture = picture;
        this.jump_type = jump_type;
        this.jump_mark = jump_mark;
        this.on_time = on_time;
        this.off_time = off_time;
        this.duration = duration;
        this.video_pv = video_pv;
        this.online_num = online_num;
    }

    /**
     * Reached only from Builder.build(). It reads the builder's fields at that moment, so later
     * builder changes do not reach the built message.
     */
    private RecommendItem(Builder builder) {
        this(builder.id, builder.title, builder.author, builder.label,
                builder.picture, builder.jump_type, builder.jump_mark,
                builder.on_time, builder.off_time, builder.duration,
                builder.video_pv, builder.online_num);
        // Hands the builder to the Message base class so state kept there, such as unknown fields,
        // carries over to the new message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof also rejects null, and because the class is final no subclass can make the
        // comparison asymmetric.
        if (!(obj instanceof RecommendItem)) {
            return false;
        }
        RecommendItem o = (RecommendItem) obj;
        // The null-safe equals helper from Message treats two nulls as equal, but a null field and
        // one holding ByteString.EMPTY or 0 as different.
        return equals(id, o.id)
                && equals(title, o.title)
                && equals(author, o.author)
                && equals(label, o.label)
                && equals(picture, o.picture)
                && equals(jump_type, o.jump_type)
                && equals(jump_mark, o.jump_mark)
                && equals(on_time, o.on_time)
                && equals(off_time, o.off_time)
                && equals(duration, o.duration)
                && equals(video_pv, o.video_pv)
                && equals(online_num, o.online_num);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field serves as a cache where 0 means not yet computed. The
        // fields are final, so a cached value stays valid for the object's life.
        int result = hashCode;
        // If the combined hash itself is 0, as when every field is null, it is never cached and
        // this block reruns on each call.
        if (result == 0) {
            // Folds fields in tag order with multiplier 37. If only id is set and its hash is 5,
            // the result is 5 here and 5·37^11 after the last step, wrapping in int arithmetic.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (author != null ? author.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 0);
            result = result * 37 + (picture != null ? picture.hashCode() : 0);
            result = result * 37 + (jump_type != null ? jump_type.hashCode() : 0);
            result = result * 37 + (jump_mark != null ? jump_mark.hashCode() : 0);
            result = result * 37 + (on_time != null ? on_time.hashCode() : 0);
            result = result * 37 + (off_time != null ? off_time.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (video_pv != null ? video_pv.hashCode() : 0);
            result = result * 37 + (online_num != null ? online_num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each setter assigns one field and returns this for chaining. build() can be called
     * repeatedly to get separate messages from the same values.
     */
    public static final class Builder extends Message.Builder<RecommendItem> {

        public ByteString id;

        public ByteString title;

        public ByteString author;

        public ByteString label;

        public ByteString picture;

        public Integer jump_type;

        public ByteString jump_mark;

        public Integer on_time;

        public Integer off_time;

        public Integer duration;

        public Integer video_pv;

        public Integer online_num;

        public Builder() {
        }

        /**
         * Copies every field of an existing message so it can be altered and rebuilt;
         * super(message) lets the base builder copy its own state first.
         */
        public Builder(RecommendItem message) {
            super(message);
            // With a null message the fields here are left null, as with the no-argument
            // constructor.
            if (message == null) {
                return;
            }
            this.id = message.id;
            this.title = message.title;
            this.author = message.author;
            this.label = message.label;
            this.picture = message.picture;
            this.jump_type = message.jump_type;
            this.jump_mark = message.jump_mark;
            this.on_time = message.on_time;
            this.off_time = message.off_time;
            this.duration = message.duration;
            this.video_pv = message.video_pv;
            this.online_num = message.online_num;
        }

        public RecommendItem.Builder id(ByteString id) {
            this.id = id;
            return this;
        }

        public RecommendItem.Builder title(ByteString title) {
            this.title = title;
            return this;
        }

        public RecommendItem.Builder author(ByteString author) {
            this.author = author;
            return this;
        }

        public RecommendItem.Builder label(ByteString label) {
            this.label = label;
            return this;
        }

        public RecommendItem.Builder picture(ByteString picture) {
            this.picture = picture;
            return this;
        }

        public RecommendItem.Builder jump_type(Integer jump_type) {
            this.jump_type = jump_type;
            return this;
        }

        public RecommendItem.Builder jump_mark(ByteString jump_mark) {
            this.jump_mark = jump_mark;
            return this;
        }

        public RecommendItem.Builder on_time(Integer on_time) {
            this.on_time = on_time;
            return this;
        }

        public RecommendItem.Builder off_time(Integer off_time) {
            this.off_time = off_time;
            return this;
        }

        public RecommendItem.Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public RecommendItem.Builder video_pv(Integer video_pv) {
            this.video_pv = video_pv;
            return this;
        }

        public RecommendItem.Builder online_num(Integer online_num) {
            this.online_num = online_num;
            return this;
        }

        @Override
        public RecommendItem build() {
            // No field is required, so build() runs no checks and succeeds even when nothing was
            // set.
            return new RecommendItem(this);
        }
    }

}
