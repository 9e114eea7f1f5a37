/*
 * Wire message with a required UINT32 result at tag 1 and an optional STRING errMsg at tag 2,
 * built directly or through the Builder. build() refuses a Builder whose result is unset, while
 * the public constructor accepts null for either field. Equality and the cached hash consider both
 * fields.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LogoutRsp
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
    if (!(other instanceof LogoutRsp)) {
      return false;
    }
    LogoutRsp rsp = (LogoutRsp)other;
    return equals(this.result, rsp.result) && equals(this.errMsg, rsp.errMsg);
  }
  
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      // The cached hash is result's hash times 37 plus errMsg's. For result 1 and errMsg "" that
      // is 1*37+0 = 37, while result 0 with a null errMsg gives 0, which is recomputed on each
      // call.
      hash = this.result != null ? this.result.hashCode() : 0;
      hash = hash * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  private LogoutRsp(Builder builder)
  {
    this(builder.result, builder.errMsg);
    setBuilder(builder);
  }
  
  public LogoutRsp(Integer result, String errMsg)
  {
    this.result = result;
    this.errMsg = errMsg;
  }
  
  public static final class Builder
    extends Message.Builder<LogoutRsp>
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
    
    public Builder(LogoutRsp rsp)
    {
      super(rsp);
      if (rsp == null) {
        return;
      }
      this.result = rsp.result;
      this.errMsg = rsp.errMsg;
    }
    
    public LogoutRsp build()
    {
      checkRequiredFields();
      return new LogoutRsp(this);
    }
  }
}
