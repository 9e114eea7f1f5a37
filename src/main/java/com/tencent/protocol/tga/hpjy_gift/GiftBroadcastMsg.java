/*
 * Wire protobuf message that carries a list of GiftInfo entries under tag 1. Builder collects the
 * list and build() passes the builder to the private constructor, which stores the list and
 * attaches the builder. equals and hashCode depend only on that list.
 */
package com.tencent.protocol.tga.hpjy_gift;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GiftBroadcastMsg
  extends Message
{
  /**
   * Nothing in this class applies this default, so a caller reading an absent gift_info_list
   * substitutes it.
   */
  public static final List<GiftInfo> DEFAULT_GIFT_INFO_LIST = Collections.emptyList();
  @ProtoField(label=Message.Label.REPEATED, messageType=GiftInfo.class, tag=1)
  public final List<GiftInfo> gift_info_list;
  
  private GiftBroadcastMsg(GiftBroadcastMsg.Builder builder)
  {
    this(builder.gift_info_list);
    setBuilder(builder);
  }
  
  public GiftBroadcastMsg(List<GiftInfo> list)
  {
    this.gift_info_list = immutableCopyOf(list);
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GiftBroadcastMsg)) {
      return false;
    }
    return equals(this.gift_info_list, ((GiftBroadcastMsg)o).gift_info_list);
  }
  
  public int hashCode()
  {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // list whose own hash is 0 is recomputed on every call.
    int i = this.hashCode;
    if (i == 0)
    {
      // a missing list hashes to 1
      i = this.gift_info_list != null ? this.gift_info_list.hashCode() : 1;
      this.hashCode = i;
    }
    return i;
  }
  
  public static final class Builder
    extends Message.Builder<GiftBroadcastMsg>
  {
    public List<GiftInfo> gift_info_list;
    
    public Builder() {}
    
    public Builder(GiftBroadcastMsg msg)
    {
      super(msg);
      if (msg == null) {
        return;
      }
      this.gift_info_list = copyOf(msg.gift_info_list);
    }
    
    public GiftBroadcastMsg build()
    {
      return new GiftBroadcastMsg(this);
    }
    
    /**
     * The list goes through checkForNulls before it is stored, and the builder is returned so
     * calls can be chained.
     */
    public Builder gift_info_list(List<GiftInfo> list)
    {
      this.gift_info_list = checkForNulls(list);
      return this;
    }
  }
}
