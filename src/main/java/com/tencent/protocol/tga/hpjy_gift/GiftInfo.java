/*
 * Immutable Wire protobuf message describing one gift entry, with 23 single-valued fields: 14 byte
 * strings and 9 unsigned 32-bit integers, tagged 1 to 23. An instance comes either from the public
 * positional constructor or from Builder, whose build() hands its public fields to the private
 * constructor and then attaches itself with setBuilder. equals and hashCode walk the same 23
 * fields in tag order, and hashCode caches its result in the inherited hashCode field. The
 * DEFAULT_ constants are fixed once by the static block, and neither constructor applies them.
 */
package com.tencent.protocol.tga.hpjy_gift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class GiftInfo
  extends Message
{
  /**
   * Every ByteString default ends up as ByteString.EMPTY and every Integer default as the same
   * boxed 0. No constructor reads these constants, so a field left unset stays null, and a reader
   * must substitute the matching DEFAULT_ value itself.
   */
  public static final ByteString DEFAULT_AVATAR;
  public static final ByteString DEFAULT_BASEPLATE;
  public static final ByteString DEFAULT_BASEPLATEID;
  public static final Integer DEFAULT_BEGIN_HIT_SEQ;
  public static final ByteString DEFAULT_CHEER_TRIGGER_EFFECT;
  public static final Integer DEFAULT_CHEER_TRIGGER_EFFECT_COUNT;
  public static final Integer DEFAULT_CNT;
  public static final Integer DEFAULT_END_HIT_SEQ;
  public static final ByteString DEFAULT_FOR_TEAMID;
  public static final ByteString DEFAULT_GIFTID;
  public static final ByteString DEFAULT_GIFT_EFFECT;
  public static final ByteString DEFAULT_GIFT_ICON;
  public static final ByteString DEFAULT_GIFT_NAME;
  public static final ByteString DEFAULT_HITID;
  public static final Integer DEFAULT_MONEY_TYPE;
  public static final ByteString DEFAULT_NUMBER_EFFECTID;
  public static final Integer DEFAULT_PRICE;
  public static final Integer DEFAULT_SHOW_TIME_MS;
  public static final Integer DEFAULT_SHOW_TYPE;
  public static final Integer DEFAULT_SPECIAL_TYPE;
  public static final ByteString DEFAULT_TEAMNAME;
  public static final ByteString DEFAULT_USERID;
  public static final ByteString DEFAULT_USER_NICK;
  /**
   * Fields are declared alphabetically, but the tag numbers run 1 to 23 and set the order of
   * constructor parameters, equals and hashCode. Keep a tag unchanged when editing a field, since
   * the tag, not the name, is what marks the field in encoded data.
   */
  @ProtoField(tag=6, type=Message.Datatype.BYTES)
  public final ByteString avatar;
  @ProtoField(tag=20, type=Message.Datatype.BYTES)
  public final ByteString baseplate;
  @ProtoField(tag=17, type=Message.Datatype.BYTES)
  public final ByteString baseplateid;
  /**
   * UINT32 fields are held in a signed Java Integer, so a wire value above 2147483647 reads back
   * negative. For example, 4294967295 becomes -1. Compare or print such fields as unsigned, for
   * instance with Integer.toUnsignedLong.
   */
  @ProtoField(tag=11, type=Message.Datatype.UINT32)
  public final Integer begin_hit_seq;
  @ProtoField(tag=22, type=Message.Datatype.BYTES)
  public final ByteString cheer_trigger_effect;
  @ProtoField(tag=23, type=Message.Datatype.UINT32)
  public final Integer cheer_trigger_effect_count;
  @ProtoField(tag=5, type=Message.Datatype.UINT32)
  public final Integer cnt;
  @ProtoField(tag=12, type=Message.Datatype.UINT32)
  public final Integer end_hit_seq;
  @ProtoField(tag=1, type=Message.Datatype.BYTES)
  public final ByteString for_teamid;
  @ProtoField(tag=9, type=Message.Datatype.BYTES)
  public final ByteString gift_effect;
  @ProtoField(tag=8, type=Message.Datatype.BYTES)
  public final ByteString gift_icon;
  @ProtoField(tag=10, type=Message.Datatype.BYTES)
  public final ByteString gift_name;
  @ProtoField(tag=4, type=Message.Datatype.BYTES)
  public final ByteString giftid;
  @ProtoField(tag=13, type=Message.Datatype.BYTES)
  public final ByteString hitid;
  @ProtoField(tag=19, type=Message.Datatype.UINT32)
  public final Integer money_type;
  @ProtoField(tag=18, type=Message.Datatype.BYTES)
  public final ByteString number_effectid;
  @ProtoField(tag=7, type=Message.Datatype.UINT32)
  public final Integer price;
  @ProtoField(tag=15, type=Message.Datatype.UINT32)
  public final Integer show_time_ms;
  @ProtoField(tag=14, type=Message.Datatype.UINT32)
  public final Integer show_type;
  @ProtoField(tag=21, type=Message.Datatype.UINT32)
  public final Integer special_type;
  @ProtoField(tag=16, type=Message.Datatype.BYTES)
  public final ByteString teamname;
  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public final ByteString userid;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString user_nick;
  
  /**
   * Each assignment after the first in a chain reuses a constant already assigned above it. Java
   * rejects reading a blank static final before it is definitely assigned, so moving a line above
   * its source fails to compile.
   */
  static
  {
    DEFAULT_FOR_TEAMID = ByteString.EMPTY;
    DEFAULT_USERID = DEFAULT_FOR_TEAMID;
    DEFAULT_USER_NICK = DEFAULT_USERID;
    DEFAULT_GIFTID = DEFAULT_USER_NICK;
    // Through the chain PRICE, BEGIN_HIT_SEQ, END_HIT_SEQ, SHOW_TYPE, SHOW_TIME_MS, MONEY_TYPE,
    // SPECIAL_TYPE and CHEER_TRIGGER_EFFECT_COUNT, all nine Integer defaults become this one
    // object.
    DEFAULT_CNT = Integer.valueOf(0);
    DEFAULT_AVATAR = ByteString.EMPTY;
    DEFAULT_PRICE = DEFAULT_CNT;
    DEFAULT_GIFT_ICON = ByteString.EMPTY;
    DEFAULT_GIFT_EFFECT = DEFAULT_GIFT_ICON;
    DEFAULT_GIFT_NAME = DEFAULT_GIFT_EFFECT;
    DEFAULT_BEGIN_HIT_SEQ = DEFAULT_PRICE;
    DEFAULT_END_HIT_SEQ = DEFAULT_BEGIN_HIT_SEQ;
    DEFAULT_HITID = ByteString.EMPTY;
    DEFAULT_SHOW_TYPE = DEFAULT_END_HIT_SEQ;
    DEFAULT_SHOW_TIME_MS = DEFAULT_SHOW_TYPE;
    DEFAULT_TEAMNAME = ByteString.EMPTY;
    DEFAULT_BASEPLATEID = DEFAULT_TEAMNAME;
    DEFAULT_NUMBER_EFFECTID = DEFAULT_BASEPLATEID;
    DEFAULT_MONEY_TYPE = DEFAULT_SHOW_TIME_MS;
    DEFAULT_BASEPLATE = ByteString.EMPTY;
    DEFAULT_SPECIAL_TYPE = DEFAULT_MONEY_TYPE;
    DEFAULT_CHEER_TRIGGER_EFFECT = ByteString.EMPTY;
    // The last link: CHEER_TRIGGER_EFFECT_COUNT takes SPECIAL_TYPE, which traces back to
    // DEFAULT_CNT, so it is 0 as well.
    DEFAULT_CHEER_TRIGGER_EFFECT_COUNT = DEFAULT_SPECIAL_TYPE;
  }
  
  /**
   * The parameters follow tag order, 1 for_teamid through 23 cheer_trigger_effect_count. Because
   * only two types appear, swapping two ByteString or two Integer arguments still compiles and
   * silently stores values in the wrong fields. Values are stored as given, with no null check and
   * no defaulting.
   */
  public GiftInfo(ByteString for_teamid, ByteString userid, ByteString user_nick, ByteString giftid, Integer cnt, ByteString avatar, Integer price, ByteString gift_icon, ByteString gift_effect, ByteString gift_name, Integer begin_hit_seq, Integer end_hit_seq, ByteString hitid, Integer show_type, Integer show_time_ms, ByteString teamname, ByteString baseplateid, ByteString number_effectid, Integer money_type, ByteString baseplate, Integer special_type, ByteString cheer_trigger_effect, Integer cheer_trigger_effect_count)
  {
    this.for_teamid = for_teamid;
    this.userid = userid;
    this.user_nick = user_nick;
    this.giftid = giftid;
    this.cnt = cnt;
    this.avatar = avatar;
    this.price = price;
    this.gift_icon = gift_icon;
    this.gift_effect = gift_effect;
    this.gift_name = gift_name;
    this.begin_hit_seq = begin_hit_seq;
    this.end_hit_seq = end_hit_seq;
    this.hitid = hitid;
    this.show_type = show_type;
    this.show_time_ms = show_time_ms;
    this.teamname = teamname;
    this.baseplateid = baseplateid;
    this.number_effectid = number_effectid;
    this.money_type = money_type;
    this.baseplate = baseplate;
    this.special_type = special_type;
    this.cheer_trigger_effect = cheer_trigger_effect;
    this.cheer_trigger_effect_count = cheer_trigger_effect_count;
  }
  
  /**
   * This is the path Builder.build() takes: it forwards every builder field in tag order to the
   * public constructor.
   */
  private GiftInfo(GiftInfo.Builder builder)
  {
    this(builder.for_teamid, builder.userid, builder.user_nick, builder.giftid, builder.cnt, builder.avatar, builder.price, builder.gift_icon, builder.gift_effect, builder.gift_name, builder.begin_hit_seq, builder.end_hit_seq, builder.hitid, builder.show_type, builder.show_time_ms, builder.teamname, builder.baseplateid, builder.number_effectid, builder.money_type, builder.baseplate, builder.special_type, builder.cheer_trigger_effect, builder.cheer_trigger_effect_count);
    // setBuilder runs only after all 23 fields are assigned, passing the builder to the Message
    // base.
    setBuilder(builder);
  }
  
  /**
   * Because the class is final, the instanceof test accepts only GiftInfo itself. The comparison
   * goes field by field in tag order, and the && chain stops at the first field that differs.
   */
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GiftInfo)) {
      return false;
    }
    GiftInfo info = (GiftInfo)o;
    return (equals(this.for_teamid, info.for_teamid)) && (equals(this.userid, info.userid)) && (equals(this.user_nick, info.user_nick)) && (equals(this.giftid, info.giftid)) && (equals(this.cnt, info.cnt)) && (equals(this.avatar, info.avatar)) && (equals(this.price, info.price)) && (equals(this.gift_icon, info.gift_icon)) && (equals(this.gift_effect, info.gift_effect)) && (equals(this.gift_name, info.gift_name)) && (equals(this.begin_hit_seq, info.begin_hit_seq)) && (equals(this.end_hit_seq, info.end_hit_seq)) && (equals(this.hitid, info.hitid)) && (equals(this.show_type, info.show_type)) && (equals(this.show_time_ms, info.show_time_ms)) && (equals(this.teamname, info.teamname)) && (equals(this.baseplateid, info.baseplateid)) && (equals(this.number_effectid, info.number_effectid)) && (equals(this.money_type, info.money_type)) && (equals(this.baseplate, info.baseplate)) && (equals(this.special_type, info.special_type)) && (equals(this.cheer_trigger_effect, info.cheer_trigger_effect)) && (equals(this.cheer_trigger_effect_count, info.cheer_trigger_effect_count));
  }
  
  public int hashCode()
  {
    // A cached value of 0 means the hash has not been computed yet. Fields are final, so once
    // stored the value stays valid.
    int i = this.hashCode;
    if (i == 0)
    {
      // fields combined in tag order, a missing field counts as 0
      i = this.for_teamid != null ? this.for_teamid.hashCode() : 0;
      // Each step multiplies the running total by 37 and adds the next field's hash, with int
      // overflow wrapping. Example: if only userid is set, with hash h, the total is h after this
      // line, and the 21 later steps leave h × 37^21 mod 2^32.
      i = i * 37 + (this.userid != null ? this.userid.hashCode() : 0);
      i = i * 37 + (this.user_nick != null ? this.user_nick.hashCode() : 0);
      i = i * 37 + (this.giftid != null ? this.giftid.hashCode() : 0);
      i = i * 37 + (this.cnt != null ? this.cnt.hashCode() : 0);
      i = i * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
      i = i * 37 + (this.price != null ? this.price.hashCode() : 0);
      i = i * 37 + (this.gift_icon != null ? this.gift_icon.hashCode() : 0);
      i = i * 37 + (this.gift_effect != null ? this.gift_effect.hashCode() : 0);
      i = i * 37 + (this.gift_name != null ? this.gift_name.hashCode() : 0);
      i = i * 37 + (this.begin_hit_seq != null ? this.begin_hit_seq.hashCode() : 0);
      i = i * 37 + (this.end_hit_seq != null ? this.end_hit_seq.hashCode() : 0);
      i = i * 37 + (this.hitid != null ? this.hitid.hashCode() : 0);
      i = i * 37 + (this.show_type != null ? this.show_type.hashCode() : 0);
      i = i * 37 + (this.show_time_ms != null ? this.show_time_ms.hashCode() : 0);
      i = i * 37 + (this.teamname != null ? this.teamname.hashCode() : 0);
      i = i * 37 + (this.baseplateid != null ? this.baseplateid.hashCode() : 0);
      i = i * 37 + (this.number_effectid != null ? this.number_effectid.hashCode() : 0);
      i = i * 37 + (this.money_type != null ? this.money_type.hashCode() : 0);
      i = i * 37 + (this.baseplate != null ? this.baseplate.hashCode() : 0);
      i = i * 37 + (this.special_type != null ? this.special_type.hashCode() : 0);
      i = i * 37 + (this.cheer_trigger_effect != null ? this.cheer_trigger_effect.hashCode() : 0);
      i = i * 37 + (this.cheer_trigger_effect_count != null ? this.cheer_trigger_effect_count.hashCode() : 0);
      // If the combined value is exactly 0, it is stored as 0, so the next call computes it again.
      this.hashCode = i;
    }
    return i;
  }
  
  /**
   * Builder is a mutable staging object. Its public fields can be assigned directly or through the
   * chaining setters, and build() can be called repeatedly, each call producing a new GiftInfo
   * from the fields as they stand at that moment.
   */
  public static final class Builder
    extends Message.Builder<GiftInfo>
  {
    public ByteString avatar;
    public ByteString baseplate;
    public ByteString baseplateid;
    public Integer begin_hit_seq;
    public ByteString cheer_trigger_effect;
    public Integer cheer_trigger_effect_count;
    public Integer cnt;
    public Integer end_hit_seq;
    public ByteString for_teamid;
    public ByteString gift_effect;
    public ByteString gift_icon;
    public ByteString gift_name;
    public ByteString giftid;
    public ByteString hitid;
    public Integer money_type;
    public ByteString number_effectid;
    public Integer price;
    public Integer show_time_ms;
    public Integer show_type;
    public Integer special_type;
    public ByteString teamname;
    public ByteString userid;
    public ByteString user_nick;
    
    public Builder() {}
    
    /**
     * The builder starts from an existing message by copying all 23 field references. Integer and
     * okio ByteString values are immutable, so sharing them with the message is harmless. With a
     * null message, only super(null) runs and every field stays null.
     */
    public Builder(GiftInfo info)
    {
      super(info);
      if (info == null) {
        return;
      }
      this.for_teamid = info.for_teamid;
      this.userid = info.userid;
      this.user_nick = info.user_nick;
      this.giftid = info.giftid;
      this.cnt = info.cnt;
      this.avatar = info.avatar;
      this.price = info.price;
      this.gift_icon = info.gift_icon;
      this.gift_effect = info.gift_effect;
      this.gift_name = info.gift_name;
      this.begin_hit_seq = info.begin_hit_seq;
      this.end_hit_seq = info.end_hit_seq;
      this.hitid = info.hitid;
      this.show_type = info.show_type;
      this.show_time_ms = info.show_time_ms;
      this.teamname = info.teamname;
      this.baseplateid = info.baseplateid;
      this.number_effectid = info.number_effectid;
      this.money_type = info.money_type;
      this.baseplate = info.baseplate;
      this.special_type = info.special_type;
      this.cheer_trigger_effect = info.cheer_trigger_effect;
      this.cheer_trigger_effect_count = info.cheer_trigger_effect_count;
    }
    
    /**
     * No field is marked required, so build() succeeds for any builder state, including one where
     * every field is null.
     */
    public GiftInfo build()
    {
      return new GiftInfo(this);
    }
    
    /**
     * Like each setter below, this stores the argument as given, with no validation. Passing null
     * clears the field, and it is then treated as absent.
     */
    public Builder avatar(ByteString avatar)
    {
      this.avatar = avatar;
      return this;
    }
    
    public Builder baseplate(ByteString baseplate)
    {
      this.baseplate = baseplate;
      return this;
    }
    
    public Builder baseplateid(ByteString baseplateid)
    {
      this.baseplateid = baseplateid;
      return this;
    }
    
    /**
     * begin_hit_seq and end_hit_seq are set independently; nothing here relates one to the other.
     */
    public Builder begin_hit_seq(Integer begin_hit_seq)
    {
      this.begin_hit_seq = begin_hit_seq;
      return this;
    }
    
    public Builder cheer_trigger_effect(ByteString cheer_trigger_effect)
    {
      this.cheer_trigger_effect = cheer_trigger_effect;
      return this;
    }
    
    public Builder cheer_trigger_effect_count(Integer cheer_trigger_effect_count)
    {
      this.cheer_trigger_effect_count = cheer_trigger_effect_count;
      return this;
    }
    
    /**
     * cnt is stored as given; a negative Integer is kept as the same 32-bit pattern, so it reads
     * as a large unsigned value under the UINT32 tag.
     */
    public Builder cnt(Integer cnt)
    {
      this.cnt = cnt;
      return this;
    }
    
    public Builder end_hit_seq(Integer end_hit_seq)
    {
      this.end_hit_seq = end_hit_seq;
      return this;
    }
    
    public Builder for_teamid(ByteString for_teamid)
    {
      this.for_teamid = for_teamid;
      return this;
    }
    
    public Builder gift_effect(ByteString gift_effect)
    {
      this.gift_effect = gift_effect;
      return this;
    }
    
    public Builder gift_icon(ByteString gift_icon)
    {
      this.gift_icon = gift_icon;
      return this;
    }
    
    public Builder gift_name(ByteString gift_name)
    {
      this.gift_name = gift_name;
      return this;
    }
    
    public Builder giftid(ByteString giftid)
    {
      this.giftid = giftid;
      return this;
    }
    
    public Builder hitid(ByteString hitid)
    {
      this.hitid = hitid;
      return this;
    }
    
    public Builder money_type(Integer money_type)
    {
      this.money_type = money_type;
      return this;
    }
    
    public Builder number_effectid(ByteString number_effectid)
    {
      this.number_effectid = number_effectid;
      return this;
    }
    
    /**
     * price has the same UINT32 treatment as cnt: a negative argument stands for a value above
     * 2147483647.
     */
    public Builder price(Integer price)
    {
      this.price = price;
      return this;
    }
    
    /**
     * show_time_ms is stored unchanged; nothing here converts or bounds it.
     */
    public Builder show_time_ms(Integer show_time_ms)
    {
      this.show_time_ms = show_time_ms;
      return this;
    }
    
    public Builder show_type(Integer show_type)
    {
      this.show_type = show_type;
      return this;
    }
    
    public Builder special_type(Integer special_type)
    {
      this.special_type = special_type;
      return this;
    }
    
    public Builder teamname(ByteString teamname)
    {
      this.teamname = teamname;
      return this;
    }
    
    public Builder user_nick(ByteString user_nick)
    {
      this.user_nick = user_nick;
      return this;
    }
    
    /**
     * This is the last setter; together the setters cover all 23 fields, matching the constructor
     * parameters.
     */
    public Builder userid(ByteString userid)
    {
      this.userid = userid;
      return this;
    }
  }
}
