/*
 * Describes one recommended room as an immutable Wire protobuf message of thirteen fields, ten of
 * them required; room_title, priority and team_logo are optional. A Builder collects values
 * through chained setters. Its build() checks the required set before passing the builder to the
 * private constructor, which delegates to the public one. RecommendChannelInfo keeps a list of
 * these, and that list's equals and hashCode rely on the element methods defined here.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RecommendRoomInfo extends Message
{
  /**
   * Default for team_logo, the only STRING field. Every other text-like field is BYTES and so is
   * held as a ByteString with no charset applied.
   */
  public static final String DEFAULT_TEAM_LOGO = "";
  public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
  /**
   * Several defaults alias one another. DEFAULT_VID is the same ByteString.EMPTY object as
   * DEFAULT_ROOMID, and DEFAULT_ONLINE_NUM is DEFAULT_PRIORITY, which is DEFAULT_VIDEO_TYPE, the
   * Integer 0. Changing one initializer therefore changes its aliases.
   */
  public static final ByteString DEFAULT_VID = DEFAULT_ROOMID;
  public static final Integer DEFAULT_VIDEO_TYPE = Integer.valueOf(0);
  public static final ByteString DEFAULT_SOURCEID = ByteString.EMPTY;
  public static final ByteString DEFAULT_LIVE_TITLE = DEFAULT_SOURCEID;
  public static final ByteString DEFAULT_ROOM_TITLE = DEFAULT_LIVE_TITLE;
  public static final Boolean DEFAULT_IS_DEFAULT = Boolean.FALSE;
  public static final ByteString DEFAULT_TEAM_ID = ByteString.EMPTY;
  public static final Integer DEFAULT_PRIORITY = DEFAULT_VIDEO_TYPE;
  public static final Boolean DEFAULT_IS_MAIN = Boolean.FALSE;
  public static final Integer DEFAULT_ONLINE_NUM = DEFAULT_PRIORITY;
  public static final Boolean DEFAULT_IS_FREE = Boolean.FALSE;

  /**
   * Each tag number is the field's identity on the wire. Renumbering a field stops data encoded
   * with the old number from decoding into it.
   */
  @ProtoField(tag=1, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString roomid;

  @ProtoField(tag=2, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString vid;

  /**
   * video_type, priority and online_num are UINT32 stored in a signed Integer, so values above
   * 2147483647 appear negative in Java.
   */
  @ProtoField(tag=3, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer video_type;

  @ProtoField(tag=4, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString sourceid;

  @ProtoField(tag=5, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString live_title;

  /**
   * Optional field: build() accepts a builder with this left null, as it does for priority and
   * team_logo.
   */
  @ProtoField(tag=6, type=Message.Datatype.BYTES)
  public final ByteString room_title;

  @ProtoField(tag=7, type=Message.Datatype.BOOL, label=Message.Label.REQUIRED)
  public final Boolean is_default;

  @ProtoField(tag=8, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString team_id;

  @ProtoField(tag=9, type=Message.Datatype.UINT32)
  public final Integer priority;

  @ProtoField(tag=10, type=Message.Datatype.BOOL, label=Message.Label.REQUIRED)
  public final Boolean is_main;

  @ProtoField(tag=11, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer online_num;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public final String team_logo;

  @ProtoField(tag=13, type=Message.Datatype.BOOL, label=Message.Label.REQUIRED)
  public final Boolean is_free;

  /**
   * Assigns every argument as given with no null or required check. Only Builder.build() enforces
   * required fields, so a message made directly here can lack them.
   */
  public RecommendRoomInfo(ByteString roomid, ByteString vid, Integer video_type, ByteString sourceid, ByteString live_title, ByteString room_title, Boolean is_default, ByteString team_id, Integer priority, Boolean is_main, Integer online_num, String team_logo, Boolean is_free)
  {
    this.roomid = roomid;
    this.vid = vid;
    this.video_type = video_type;
    this.sourceid = sourceid;
    this.live_title = live_title;
    this.room_title = room_title;
    this.is_default = is_default;
    this.team_id = team_id;
    this.priority = priority;
    this.is_main = is_main;
    this.online_num = online_num;
    this.team_logo = team_logo;
    this.is_free = is_free;
  }

  private RecommendRoomInfo(Builder builder)
  {
    this(builder.roomid, builder.vid, builder.video_type, builder.sourceid, builder.live_title, builder.room_title, builder.is_default, builder.team_id, builder.priority, builder.is_main, builder.online_num, builder.team_logo, builder.is_free);
    // Lets the base Message take any unknown fields the builder carried.
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof RecommendRoomInfo)) return false;
    RecommendRoomInfo info = (RecommendRoomInfo)other;
    // Each comparison uses the base Message's two-argument equals, so two null fields count as
    // equal. All thirteen fields must match.
    return (equals(this.roomid, info.roomid)) && (equals(this.vid, info.vid)) && (equals(this.video_type, info.video_type)) && (equals(this.sourceid, info.sourceid)) && (equals(this.live_title, info.live_title)) && (equals(this.room_title, info.room_title)) && (equals(this.is_default, info.is_default)) && (equals(this.team_id, info.team_id)) && (equals(this.priority, info.priority)) && (equals(this.is_main, info.is_main)) && (equals(this.online_num, info.online_num)) && (equals(this.team_logo, info.team_logo)) && (equals(this.is_free, info.is_free));
  }

  public int hashCode()
  {
    // Zero means nothing is cached yet. For example, if only is_free is TRUE, every earlier step
    // stays 0 and the result is Boolean.TRUE.hashCode(), 1231. A message with all fields null
    // hashes to 0 and is recomputed on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.roomid != null ? this.roomid.hashCode() : 0;
      result = result * 37 + (this.vid != null ? this.vid.hashCode() : 0);
      result = result * 37 + (this.video_type != null ? this.video_type.hashCode() : 0);
      result = result * 37 + (this.sourceid != null ? this.sourceid.hashCode() : 0);
      result = result * 37 + (this.live_title != null ? this.live_title.hashCode() : 0);
      result = result * 37 + (this.room_title != null ? this.room_title.hashCode() : 0);
      result = result * 37 + (this.is_default != null ? this.is_default.hashCode() : 0);
      result = result * 37 + (this.team_id != null ? this.team_id.hashCode() : 0);
      result = result * 37 + (this.priority != null ? this.priority.hashCode() : 0);
      result = result * 37 + (this.is_main != null ? this.is_main.hashCode() : 0);
      result = result * 37 + (this.online_num != null ? this.online_num.hashCode() : 0);
      result = result * 37 + (this.team_logo != null ? this.team_logo.hashCode() : 0);
      result = result * 37 + (this.is_free != null ? this.is_free.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RecommendRoomInfo>
  {
    public ByteString roomid;
    public ByteString vid;
    public Integer video_type;
    public ByteString sourceid;
    public ByteString live_title;
    public ByteString room_title;
    public Boolean is_default;
    public ByteString team_id;
    public Integer priority;
    public Boolean is_main;
    public Integer online_num;
    public String team_logo;
    public Boolean is_free;

    public Builder()
    {
    }

    /**
     * Copies each field reference from info, and super(info) brings over its unknown fields. A
     * null info yields an empty builder.
     */
    public Builder(RecommendRoomInfo info)
    {
      super(info);
      if (info == null) return;
      this.roomid = info.roomid;
      this.vid = info.vid;
      this.video_type = info.video_type;
      this.sourceid = info.sourceid;
      this.live_title = info.live_title;
      this.room_title = info.room_title;
      this.is_default = info.is_default;
      this.team_id = info.team_id;
      this.priority = info.priority;
      this.is_main = info.is_main;
      this.online_num = info.online_num;
      this.team_logo = info.team_logo;
      this.is_free = info.is_free;
    }

    /**
     * Setters store the value unchecked and return this for chaining. Passing null clears the
     * field, which build() then rejects for a required field.
     */
    public Builder is_default(Boolean is_default)
    {
      this.is_default = is_default;
      return this;
    }

    public Builder is_free(Boolean is_free)
    {
      this.is_free = is_free;
      return this;
    }

    public Builder is_main(Boolean is_main)
    {
      this.is_main = is_main;
      return this;
    }

    public Builder live_title(ByteString live_title)
    {
      this.live_title = live_title;
      return this;
    }

    public Builder online_num(Integer online_num)
    {
      this.online_num = online_num;
      return this;
    }

    public Builder priority(Integer priority)
    {
      this.priority = priority;
      return this;
    }

    public Builder room_title(ByteString room_title)
    {
      this.room_title = room_title;
      return this;
    }

    public Builder roomid(ByteString roomid)
    {
      this.roomid = roomid;
      return this;
    }

    public Builder sourceid(ByteString sourceid)
    {
      this.sourceid = sourceid;
      return this;
    }

    public Builder team_id(ByteString team_id)
    {
      this.team_id = team_id;
      return this;
    }

    public Builder team_logo(String team_logo)
    {
      this.team_logo = team_logo;
      return this;
    }

    public Builder vid(ByteString vid)
    {
      this.vid = vid;
      return this;
    }

    public Builder video_type(Integer video_type)
    {
      this.video_type = video_type;
      return this;
    }

    /**
     * Throws IllegalStateException if roomid, vid, video_type, sourceid, live_title, is_default,
     * team_id, is_main, online_num or is_free is still null.
     */
    public RecommendRoomInfo build()
    {
      checkRequiredFields();
      return new RecommendRoomInfo(this);
    }
  }
}
