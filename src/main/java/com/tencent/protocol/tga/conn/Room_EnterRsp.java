/*
 * Wire message holding a required UINT32 result (tag 1), an optional STRING errMsg (tag 2) and an
 * optional BYTES roomid (tag 3). Instances come from the public constructor or from
 * Builder.build(), which checks result first. equals() compares the fields in tag order, and
 * hashCode() caches a 37-based fold of the three.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Room_EnterRsp
  extends Message
{
  public static final String DEFAULT_ERRMSG = "";
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  public static final ByteString DEFAULT_ROOMID = ByteString.EMPTY;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String errMsg;
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer result;
  @ProtoField(tag=3, type=Message.Datatype.BYTES)
  public final ByteString roomid;
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Room_EnterRsp)) {
      return false;
    }
    Room_EnterRsp rsp = (Room_EnterRsp)other;
    return equals(this.result, rsp.result)
        && equals(this.errMsg, rsp.errMsg)
        && equals(this.roomid, rsp.roomid);
  }
  
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      // Example: result 2, errMsg "" and roomid null give (2*37+0)*37+0 = 2738.
      hash = this.result != null ? this.result.hashCode() : 0;
      hash = hash * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
      hash = hash * 37 + (this.roomid != null ? this.roomid.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  private Room_EnterRsp(Builder builder)
  {
    this(builder.result, builder.errMsg, builder.roomid);
    setBuilder(builder);
  }
  
  public Room_EnterRsp(Integer result, String errMsg, ByteString roomid)
  {
    this.result = result;
    this.errMsg = errMsg;
    this.roomid = roomid;
  }
  
  public static final class Builder
    extends Message.Builder<Room_EnterRsp>
  {
    public String errMsg;
    public Integer result;
    public ByteString roomid;
    
    public Builder() {}
    
    public Builder errMsg(String errMsg)
    {
      this.errMsg = errMsg;
      return this;
    }
    
    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }
    
    public Builder roomid(ByteString roomid)
    {
      this.roomid = roomid;
      return this;
    }
    
    /**
     * Copying constructor that lets a caller take an existing response, change some fields and
     * build a new one. A null source leaves all fields null.
     */
    public Builder(Room_EnterRsp rsp)
    {
      super(rsp);
      if (rsp == null) {
        return;
      }
      this.result = rsp.result;
      this.errMsg = rsp.errMsg;
      this.roomid = rsp.roomid;
    }
    
    public Room_EnterRsp build()
    {
      // Only result is REQUIRED, so a missing errMsg or roomid does not stop the build.
      checkRequiredFields();
      return new Room_EnterRsp(this);
    }
  }
}
