/*
 * Holds the state of a running match as an immutable Wire protobuf message whose six fields are
 * all required. RecommendChannelInfo uses it as its optional running_match field, so this class's
 * equals and hashCode feed into that message's. Instances come from Builder.build(), which rejects
 * any null field, or from the public constructor, which checks nothing.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RunningMatch extends Message
{
  /**
   * DEFAULT_HAS_CHEER and DEFAULT_MATCH_TIME are the same Integer 0 object as DEFAULT_MATCH_STATE,
   * and the two title defaults share one empty ByteString. None of them is applied by the
   * constructor.
   */
  public static final Integer DEFAULT_MATCH_STATE = Integer.valueOf(0);
  public static final ByteString DEFAULT_MATCHID = ByteString.EMPTY;
  public static final Integer DEFAULT_HAS_CHEER = DEFAULT_MATCH_STATE;
  public static final Integer DEFAULT_MATCH_TIME = DEFAULT_HAS_CHEER;
  public static final ByteString DEFAULT_MATCH_SUB_TITLE = ByteString.EMPTY;
  public static final ByteString DEFAULT_MATCH_MAIN_TITLE = DEFAULT_MATCH_SUB_TITLE;

  /**
   * match_state, has_cheer and match_time are UINT32 in a signed Integer, so values above
   * 2147483647 read back as negative.
   */
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer match_state;

  @ProtoField(tag=2, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString matchid;

  @ProtoField(tag=3, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer has_cheer;

  @ProtoField(tag=4, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer match_time;

  @ProtoField(tag=5, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString match_sub_title;

  @ProtoField(tag=6, type=Message.Datatype.BYTES, label=Message.Label.REQUIRED)
  public final ByteString match_main_title;

  /**
   * Stores the arguments unchecked, so a null here bypasses the required-field rule that build()
   * enforces.
   */
  public RunningMatch(Integer match_state, ByteString matchid, Integer has_cheer, Integer match_time, ByteString match_sub_title, ByteString match_main_title)
  {
    this.match_state = match_state;
    this.matchid = matchid;
    this.has_cheer = has_cheer;
    this.match_time = match_time;
    this.match_sub_title = match_sub_title;
    this.match_main_title = match_main_title;
  }

  private RunningMatch(Builder builder)
  {
    this(builder.match_state, builder.matchid, builder.has_cheer, builder.match_time, builder.match_sub_title, builder.match_main_title);
    // Passes the builder to the base Message so its unknown fields are kept.
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof RunningMatch)) return false;
    RunningMatch match = (RunningMatch)other;
    // Uses the base Message's null-safe two-argument equals for each of the six fields.
    return (equals(this.match_state, match.match_state)) && (equals(this.matchid, match.matchid)) && (equals(this.has_cheer, match.has_cheer)) && (equals(this.match_time, match.match_time)) && (equals(this.match_sub_title, match.match_sub_title)) && (equals(this.match_main_title, match.match_main_title));
  }

  public int hashCode()
  {
    // Zero marks an empty cache. For example, match_state = 1 with the rest null steps through 1,
    // 37, 1369, 50653, 1874161 and 69343957. An all-null message hashes to 0 and so is recomputed
    // each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.match_state != null ? this.match_state.hashCode() : 0;
      result = result * 37 + (this.matchid != null ? this.matchid.hashCode() : 0);
      result = result * 37 + (this.has_cheer != null ? this.has_cheer.hashCode() : 0);
      result = result * 37 + (this.match_time != null ? this.match_time.hashCode() : 0);
      result = result * 37 + (this.match_sub_title != null ? this.match_sub_title.hashCode() : 0);
      result = result * 37 + (this.match_main_title != null ? this.match_main_title.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RunningMatch>
  {
    public Integer match_state;
    public ByteString matchid;
    public Integer has_cheer;
    public Integer match_time;
    public ByteString match_sub_title;
    public ByteString match_main_title;

    public Builder()
    {
    }

    /**
     * Copies each field from match after super(match) takes its unknown fields. A null match
     * leaves every field null.
     */
    public Builder(RunningMatch match)
    {
      super(match);
      if (match == null) return;
      this.match_state = match.match_state;
      this.matchid = match.matchid;
      this.has_cheer = match.has_cheer;
      this.match_time = match.match_time;
      this.match_sub_title = match.match_sub_title;
      this.match_main_title = match.match_main_title;
    }

    /**
     * Setters assign without validation and return this so calls can be chained before build().
     */
    public Builder has_cheer(Integer has_cheer)
    {
      this.has_cheer = has_cheer;
      return this;
    }

    public Builder match_main_title(ByteString match_main_title)
    {
      this.match_main_title = match_main_title;
      return this;
    }

    public Builder match_state(Integer match_state)
    {
      this.match_state = match_state;
      return this;
    }

    public Builder match_sub_title(ByteString match_sub_title)
    {
      this.match_sub_title = match_sub_title;
      return this;
    }

    public Builder match_time(Integer match_time)
    {
      this.match_time = match_time;
      return this;
    }

    public Builder matchid(ByteString matchid)
    {
      this.matchid = matchid;
      return this;
    }

    public RunningMatch build()
    {
      // Throws IllegalStateException if any of the six fields is still null.
      checkRequiredFields();
      return new RunningMatch(this);
    }
  }
}
