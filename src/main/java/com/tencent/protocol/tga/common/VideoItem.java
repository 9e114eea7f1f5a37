/*
 * Defines an immutable Wire protobuf message describing one video, with eleven optional fields
 * tagged 1 to 11: eight byte-string values and three unsigned 32-bit values. The public
 * constructor and the nested Builder both end in the same field assignments. build() passes the
 * builder through the private constructor. equals compares every field, and hashCode combines them
 * in tag order and caches the result in the field inherited from Message.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class VideoItem extends Message {

    /**
     * None of the DEFAULT_ constants is used by the constructor or builder, so an unset field
     * remains null; they only name the fallback a reader can apply.
     */
    public static final ByteString DEFAULT_VID = ByteString.EMPTY;

    public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;

    public static final ByteString DEFAULT_AUTHOR = ByteString.EMPTY;

    public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;

    public static final ByteString DEFAULT_COVER_IMAGE_228_128 = ByteString.EMPTY;

    /**
     * create_time, duration and video_pv are UINT32 on the wire but signed Integer here, so values
     * of 2^31 or more appear negative.
     */
    public static final Integer DEFAULT_CREATE_TIME = 0;

    public static final Integer DEFAULT_DURATION = 0;

    public static final Integer DEFAULT_VIDEO_PV = 0;

    public static final ByteString DEFAULT_GAME_ID = ByteString.EMPTY;

    /**
     * 视频vid
     */
    @ProtoField(tag = 1, type = Datatype.BYTES)
    public final ByteString vid;

    /**
     * 视频标题
     */
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString title;

    /**
     * 视频作者
     */
    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString author;

    /**
     * 视频描述
     */
    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString description;

    /**
     * 视频封面图片,228x128
     */
    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString cover_image_228_128;

    /**
     * 视频创建时间
     */
    @ProtoField(tag = 6, type = Datatype.UINT32)
    public final Integer create_time;

    /**
     * 视频时长
     */
    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer duration;

    /**
     * 视频播放量
     */
    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer video_pv;

    /**
     * 游戏id
     */
    @ProtoField(tag = 9, type = Datatype.BYTES)
    public final ByteString game_id;

    /**
     * Tags 10 and 11 are declared here, after tag 9, together with their defaults. The
     * constructor, equals, hashCode and Builder still list them last, in tag order.
     */
    public static final ByteString DEFAULT_COVER_IMAGE_496_280 = ByteString.EMPTY;

    /**
     * 视频封面图片,496x280
     */
    @ProtoField(tag = 10, type = Datatype.BYTES)
    public final ByteString cover_image_496_280;

    public static final ByteString DEFAULT_GAME_NAME = ByteString.EMPTY;

    /**
     * 游戏名称
     */
    @ProtoField(tag = 11, type = Datatype.BYTES)
    public final ByteString game_name;

    /**
     * Assigns arguments unchanged, nulls included. Eight parameters are ByteString, so passing two
     * of them in the wrong order compiles silently; positions must match tags 1 to 11.
     */
    public VideoItem(ByteString vid, ByteString title, ByteString author,
                     ByteString description, ByteString cover_image_228_128,
                     Integer create_time, Integer duration, Integer video_pv,
                     ByteString game_id, ByteString cover_image_496_280,
                     ByteString game_name) {
        this.vid = vid;
        this.title = title;
        this.author = author;
        this.description = description;
        this.cover_image_228_128 = cover_image_228_128;
        this.create_time = create_time;
        this.duration = duration;
        this.video_pv = video_pv;
        this.game_id = game_id;
        this.cover_image_496_280 = cover_image_496_280;
        this.game_name = game_name;
    }

    /**
     * Used only by Builder.build(), taking a snapshot of the builder's public fields so later
     * setter calls leave this message unchanged.
     */
    private VideoItem(Builder builder) {
        this(builder.vid, builder.title, builder.author, builder.description,
                builder.cover_image_228_128, builder.create_time,
                builder.duration, builder.video_pv, builder.game_id,
                builder.cover_image_496_280, builder.game_name);
        // Lets the Message base class take over builder-held state, such as unknown fields, once
        // the declared fields are assigned.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Also returns false for null. The class is final, so the check cannot admit a subclass
        // with different equality.
        if (!(obj instanceof VideoItem)) {
            return false;
        }
        VideoItem o = (VideoItem) obj;
        // Fields are compared with Message's null-safe helper: null equals null, but null never
        // equals ByteString.EMPTY or 0.
        return equals(vid, o.vid)
                && equals(title, o.title)
                && equals(author, o.author)
                && equals(description, o.description)
                && equals(cover_image_228_128, o.cover_image_228_128)
                && equals(create_time, o.create_time)
                && equals(duration, o.duration)
                && equals(video_pv, o.video_pv)
                && equals(game_id, o.game_id)
                && equals(cover_image_496_280, o.cover_image_496_280)
                && equals(game_name, o.game_name);
    }

    @Override
    public int hashCode() {
        // Reuses the value cached in the inherited hashCode field; 0 means not computed yet.
        // Caching holds because every field is final.
        int result = hashCode;
        // A true hash of 0, such as for a message with all fields null, is never stored, so that
        // case is recomputed on every call.
        if (result == 0) {
            // Each later step multiplies by 37 and adds the next field's hash or 0. If only
            // game_name is set, every earlier step stays 0 and the result is just game_name's
            // hash; if only vid is set with hash 2, it is 2·37^10, wrapped to int.
            result = vid != null ? vid.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (author != null ? author.hashCode() : 0);
            result = result * 37
                    + (description != null ? description.hashCode() : 0);
            result = result
                    * 37
                    + (cover_image_228_128 != null ? cover_image_228_128
                    .hashCode() : 0);
            result = result * 37
                    + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (video_pv != null ? video_pv.hashCode() : 0);
            result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
            result = result
                    * 37
                    + (cover_image_496_280 != null ? cover_image_496_280
                    .hashCode() : 0);
            result = result * 37 + (game_name != null ? game_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder whose public fields can be assigned directly or through chained setters that
     * each set one field and return this.
     */
    public static final class Builder extends Message.Builder<VideoItem> {

        public ByteString vid;

        public ByteString title;

        public ByteString author;

        public ByteString description;

        public ByteString cover_image_228_128;

        public Integer create_time;

        public Integer duration;

        public Integer video_pv;

        public ByteString game_id;

        public ByteString cover_image_496_280;

        public ByteString game_name;

        public Builder() {
        }

        /**
         * Copies all eleven fields from an existing message so a modified copy can be built;
         * super(message) copies the base builder's own state first.
         */
        public Builder(VideoItem message) {
            super(message);
            // A null message leaves every field null, matching the no-argument constructor.
            if (message == null) {
                return;
            }
            this.vid = message.vid;
            this.title = message.title;
            this.author = message.author;
            this.description = message.description;
            this.cover_image_228_128 = message.cover_image_228_128;
            this.create_time = message.create_time;
            this.duration = message.duration;
            this.video_pv = message.video_pv;
            this.game_id = message.game_id;
            this.cover_image_496_280 = message.cover_image_496_280;
            this.game_name = message.game_name;
        }

        public VideoItem.Builder vid(ByteString vid) {
            this.vid = vid;
            return this;
        }

        public VideoItem.Builder title(ByteString title) {
            this.title = title;
            return this;
        }

        public VideoItem.Builder author(ByteString author) {
            this.author = author;
            return this;
        }

        public VideoItem.Builder description(ByteString description) {
            this.description = description;
            return this;
        }

        public VideoItem.Builder cover_image_228_128(
                ByteString cover_image_228_128) {
            this.cover_image_228_128 = cover_image_228_128;
            return this;
        }

        public VideoItem.Builder create_time(Integer create_time) {
            this.create_time = create_time;
            return this;
        }

        public VideoItem.Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public VideoItem.Builder video_pv(Integer video_pv) {
            this.video_pv = video_pv;
            return this;
        }

        public VideoItem.Builder game_id(ByteString game_id) {
            this.game_id = game_id;
            return this;
        }

        public VideoItem.Builder cover_image_496_280(
                ByteString cover_image_496_280) {
            this.cover_image_496_280 = cover_image_496_280;
            return this;
        }

        public VideoItem.Builder game_name(ByteString game_name) {
            this.game_name = game_name;
            return this;
        }

        @Override
        public VideoItem build() {
            // Performs no validation, since no field is required; each call yields a new VideoItem
            // from the builder's current values.
            return new VideoItem(this);
        }
    }

}
