/*
 * Immutable Wire protobuf message sent back for a room chat request, holding a required result
 * code, an optional byte-string error message and an optional unforbid timestamp. Instances are
 * made either through the public constructor or through Builder, whose build checks the required
 * field before the private constructor copies the builder's values. Equality compares all three
 * fields, and the hash is computed lazily and cached.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class RoomChatRsp
  extends Message
{
  public static final ByteString DEFAULT_ERRMSG = ByteString.EMPTY;
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  public static final Integer DEFAULT_UNFORBID_TIMESTAMP = Integer.valueOf(0);
  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public final ByteString errmsg;
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.UINT32)
  public final Integer result;
  @ProtoField(tag=3, type=Message.Datatype.UINT32)
  public final Integer unforbid_timestamp;
  
  public RoomChatRsp(Integer result, ByteString errmsg, Integer unforbid_timestamp)
  {
    this.result = result;
    this.errmsg = errmsg;
    this.unforbid_timestamp = unforbid_timestamp;
  }
  
  private RoomChatRsp(Builder builder)
  {
    // Field assignment goes through the public constructor; setBuilder then passes the builder's
    // unknown fields on to the message.
    this(builder.result, builder.errmsg, builder.unforbid_timestamp);
    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RoomChatRsp)) {
      return false;
    }
    RoomChatRsp rsp = (RoomChatRsp)other;
    return (equals(this.result, rsp.result)) && (equals(this.errmsg, rsp.errmsg)) && (equals(this.unforbid_timestamp, rsp.unforbid_timestamp));
  }
  
  public int hashCode()
  {
    // Uses the cached hash inherited from Message, where zero means not yet computed, so a hash
    // that really works out to zero, as with all three fields null, is recomputed on each call.
    int hash = this.hashCode;
    if (hash == 0)
    {
      hash = this.result != null ? this.result.hashCode() : 0;
      hash = hash * 37 + (this.errmsg != null ? this.errmsg.hashCode() : 0);
      hash = hash * 37 + (this.unforbid_timestamp != null ? this.unforbid_timestamp.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  public static final class Builder
    extends Message.Builder<RoomChatRsp>
  {
    public ByteString errmsg;
    public Integer result;
    public Integer unforbid_timestamp;
    
    public Builder() {}
    
    public Builder(RoomChatRsp rsp)
    {
      super(rsp);
      // A null source leaves every field null, giving an empty builder.
      if (rsp != null)
      {
        this.result = rsp.result;
        this.errmsg = rsp.errmsg;
        this.unforbid_timestamp = rsp.unforbid_timestamp;
      }
    }
    
    public RoomChatRsp build()
    {
      // Throws if the required result field was never set.
      checkRequiredFields();
      return new RoomChatRsp(this);
    }
    
    public Builder errmsg(ByteString errmsg)
    {
      this.errmsg = errmsg;
      return this;
    }
    
    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }
    
    public Builder unforbid_timestamp(Integer unforbid_timestamp)
    {
      this.unforbid_timestamp = unforbid_timestamp;
      return this;
    }
  }
}
