/*
 * Models a recommended channel as an immutable Wire protobuf message with three required scalar
 * fields, an optional nested RunningMatch and a repeated list of RecommendRoomInfo entries.
 * Instances come from the public constructor or from Builder.build(). Only build() runs Wire's
 * required-field check before delegating to the private constructor, which in turn calls the
 * public one. equals compares all five fields, and hashCode caches its result in the base
 * Message's hashCode field.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class RecommendChannelInfo extends Message
{
  /**
   * Defaults for fields left unset. The constructor never applies them, so an unset field stays
   * null. DEFAULT_IMG is the same empty ByteString object as DEFAULT_TITLE.
   */
  public static final Integer DEFAULT_PLAY_TYPE = Integer.valueOf(0);
  public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;
  public static final ByteString DEFAULT_IMG = DEFAULT_TITLE;
  public static final List<RecommendRoomInfo> DEFAULT_RECOMMEND_ROOM_LIST = Collections.emptyList();

  /**
   * UINT32 is held in a signed Integer, so wire values above 2147483647 read back as negative
   * numbers.
   */
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer play_type;

  @ProtoField(tag=2, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString title;

  @ProtoField(tag=3, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString img;

  /**
   * With no type or label given, Wire treats this as an optional nested message field.
   */
  @ProtoField(tag=4)
  public final RunningMatch running_match;

  @ProtoField(tag=5, messageType=RecommendRoomInfo.class, label=Message.Label.REPEATED)
  public final List<RecommendRoomInfo> recommend_room_list;

  public RecommendChannelInfo(Integer play_type, ByteString title, ByteString img, RunningMatch running_match, List<RecommendRoomInfo> list)
  {
    this.play_type = play_type;
    this.title = title;
    this.img = img;
    this.running_match = running_match;
    // The repeated field goes through immutableCopyOf instead of keeping the caller's list
    // reference.
    this.recommend_room_list = immutableCopyOf(list);
  }

  private RecommendChannelInfo(Builder builder)
  {
    this(builder.play_type, builder.title, builder.img, builder.running_match, builder.recommend_room_list);
    // Hands the builder to the base Message so any unknown fields it gathered stay with the built
    // message.
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof RecommendChannelInfo)) return false;
    RecommendChannelInfo info = (RecommendChannelInfo)other;
    return (equals(this.play_type, info.play_type)) && (equals(this.title, info.title)) && (equals(this.img, info.img)) && (equals(this.running_match, info.running_match)) && (equals(this.recommend_room_list, info.recommend_room_list));
  }

  public int hashCode()
  {
    // Zero means the hash is not cached yet. For example, with every field null the steps give 0,
    // 0, 0, 0, then 0*37+1 = 1, which is stored.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.play_type != null ? this.play_type.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.img != null ? this.img.hashCode() : 0);
      result = result * 37 + (this.running_match != null ? this.running_match.hashCode() : 0);
      // a missing repeated field hashes as 1
      result = result * 37 + (this.recommend_room_list != null ? this.recommend_room_list.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RecommendChannelInfo>
  {
    public Integer play_type;
    public ByteString title;
    public ByteString img;
    public RunningMatch running_match;
    public List<RecommendRoomInfo> recommend_room_list;

    public Builder()
    {
    }

    public Builder(RecommendChannelInfo info)
    {
      super(info);
      if (info == null) return;
      this.play_type = info.play_type;
      this.title = info.title;
      this.img = info.img;
      this.running_match = info.running_match;
      this.recommend_room_list = copyOf(info.recommend_room_list);
    }

    public Builder img(ByteString img)
    {
      this.img = img;
      return this;
    }

    public Builder play_type(Integer play_type)
    {
      this.play_type = play_type;
      return this;
    }

    public Builder recommend_room_list(List<RecommendRoomInfo> list)
    {
      // checkForNulls throws NullPointerException if the list holds a null element, so such a list
      // never reaches build().
      this.recommend_room_list = checkForNulls(list);
      return this;
    }

    public Builder running_match(RunningMatch running_match)
    {
      this.running_match = running_match;
      return this;
    }

    public Builder title(ByteString title)
    {
      this.title = title;
      return this;
    }

    public RecommendChannelInfo build()
    {
      // Throws IllegalStateException if play_type, title or img is still null. running_match and
      // recommend_room_list may stay unset.
      checkRequiredFields();
      return new RecommendChannelInfo(this);
    }
  }
}
