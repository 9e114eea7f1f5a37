/*
 * Wire message with a required UINT32 result at tag 1 and an optional STRING errMsg at tag 2, the
 * same layout as the logout response. It is built by the public constructor, which checks nothing,
 * or by Builder.build(), which throws if result is null. Equality and hashing cover both fields,
 * and the hash is cached once it is nonzero.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Room_LeaveRsp
  extends Message
{
  public static final String DEFAULT_ERRMSG = "";
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String errMsg;
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer result;
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Room_LeaveRsp)) {
      return false;
    }
    Room_LeaveRsp rsp = (Room_LeaveRsp)other;
    return equals(this.result, rsp.result) && equals(this.errMsg, rsp.errMsg);
  }
  
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      // Result 3 with a null errMsg hashes to 3*37+0 = 111, which is stored so later calls return
      // the cached value.
      hash = this.result != null ? this.result.hashCode() : 0;
      hash = hash * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  private Room_LeaveRsp(Builder builder)
  {
    this(builder.result, builder.errMsg);
    setBuilder(builder);
  }
  
  public Room_LeaveRsp(Integer result, String errMsg)
  {
    this.result = result;
    this.errMsg = errMsg;
  }
  
  public static final class Builder
    extends Message.Builder<Room_LeaveRsp>
  {
    public String errMsg;
    public Integer result;
    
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
    
    /**
     * Starts from an existing response; the early return on null leaves a blank builder.
     */
    public Builder(Room_LeaveRsp rsp)
    {
      super(rsp);
      if (rsp == null) {
        return;
      }
      this.result = rsp.result;
      this.errMsg = rsp.errMsg;
    }
    
    public Room_LeaveRsp build()
    {
      checkRequiredFields();
      return new Room_LeaveRsp(this);
    }
  }
}
