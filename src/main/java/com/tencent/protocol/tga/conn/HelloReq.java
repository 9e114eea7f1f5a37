/*
 * Wire protobuf message with one required UINT32 field, cur_time at tag 1, whose instances are
 * built either directly through the public constructor or through the nested Builder, where
 * build() rejects a missing cur_time.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HelloReq
  extends Message
{
  public static final Integer DEFAULT_CUR_TIME = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer cur_time;
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof HelloReq)) {
      return false;
    }
    return equals(this.cur_time, ((HelloReq)other).cur_time);
  }
  
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed. A
    // null or zero cur_time therefore hashes to 0 and is recomputed on each call, which is cheap
    // and still correct.
    int hash = this.hashCode;
    if (hash == 0)
    {
      hash = this.cur_time != null ? this.cur_time.hashCode() : 0;
      this.hashCode = hash;
    }
    return hash;
  }
  
  private HelloReq(Builder builder)
  {
    this(builder.cur_time);
    setBuilder(builder);
  }
  
  public HelloReq(Integer cur_time)
  {
    this.cur_time = cur_time;
  }
  
  public static final class Builder
    extends Message.Builder<HelloReq>
  {
    public Integer cur_time;
    
    public Builder() {}
    
    public Builder cur_time(Integer cur_time)
    {
      this.cur_time = cur_time;
      return this;
    }
    
    public Builder(HelloReq req)
    {
      super(req);
      if (req == null) {
        return;
      }
      this.cur_time = req.cur_time;
    }
    
    public HelloReq build()
    {
      // Throws if cur_time was never set, because tag 1 is REQUIRED. The public constructor skips
      // this check.
      checkRequiredFields();
      return new HelloReq(this);
    }
  }
}
