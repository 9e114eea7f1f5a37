package com.tencent.protocol.tga.conn;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reply to HelloReq; hello_timespan is the interval, in seconds, before the next hello.
 */
public final class HelloRsp
  extends Message
{
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  public static final Integer DEFAULT_HELLO_TIMESPAN = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer result;
  @ProtoField(tag=2, type=Message.Datatype.UINT32)
  public final Integer hello_timespan;

  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof HelloRsp)) {
      return false;
    }
    HelloRsp o = (HelloRsp)other;
    return equals(this.result, o.result) && equals(this.hello_timespan, o.hello_timespan);
  }

  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      hash = this.result != null ? this.result.hashCode() : 0;
      hash = hash * 37 + (this.hello_timespan != null ? this.hello_timespan.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }

  private HelloRsp(Builder builder)
  {
    this(builder.result, builder.hello_timespan);
    setBuilder(builder);
  }

  public HelloRsp(Integer result, Integer hello_timespan)
  {
    this.result = result;
    this.hello_timespan = hello_timespan;
  }

  public static final class Builder
    extends Message.Builder<HelloRsp>
  {
    public Integer result;
    public Integer hello_timespan;

    public Builder() {}

    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }

    public Builder hello_timespan(Integer hello_timespan)
    {
      this.hello_timespan = hello_timespan;
      return this;
    }

    public Builder(HelloRsp rsp)
    {
      super(rsp);
      if (rsp == null) {
        return;
      }
      this.result = rsp.result;
      this.hello_timespan = rsp.hello_timespan;
    }

    public HelloRsp build()
    {
      checkRequiredFields();
      return new HelloRsp(this);
    }
  }
}
