/*
 * Immutable protobuf message that carries a single required unsigned 32-bit source_id. Its
 * Builder's build checks that field and then calls the private constructor. equals and hashCode
 * both depend on source_id alone.
 */
package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SDKNotifyLiveOffline
  extends Message
{
  
  public SDKNotifyLiveOffline(Integer source_id) {
    this.source_id = source_id;
  }

  private SDKNotifyLiveOffline(Builder builder)
  {
    this(builder.source_id);

    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof SDKNotifyLiveOffline)) {
      return false;
    }
    SDKNotifyLiveOffline o = (SDKNotifyLiveOffline)other;
    return equals(this.source_id, o.source_id);
  }
  
  public int hashCode()
  {
    int result = this.hashCode;
    // The hash is just source_id's Integer hash, cached; a null or zero source_id yields 0 and is
    // recomputed each time.
    if (result == 0) {
      result = this.source_id != null ? this.source_id.hashCode() : 0;
      this.hashCode = result;
    }
    return result;
  }
  
  public static final Integer DEFAULT_SOURCE_ID = Integer.valueOf(0);
  /**
   * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE appear negative here.
   */
  @ProtoField(tag=1, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
  public final Integer source_id;
  
  public static final class Builder extends Message.Builder<SDKNotifyLiveOffline>
  {
    public Integer source_id;
    
    public Builder() {}
    
    public Builder(SDKNotifyLiveOffline message)
    {
      super(message);
      if (message == null)
        return;
      this.source_id = message.source_id;
    }
    
    public Builder source_id(Integer source_id) {
      this.source_id = source_id;
      return this;
    }
    
    public SDKNotifyLiveOffline build()
    {
      checkRequiredFields();
      return new SDKNotifyLiveOffline(this);
    }
  }
}
