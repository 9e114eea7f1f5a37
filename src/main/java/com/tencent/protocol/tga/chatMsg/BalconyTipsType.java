/*
 * Enumerates two tips types for the wire, each constant carrying its protobuf number, 1000 or
 * 1001.
 */
package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.ProtoEnum;

public enum BalconyTipsType
  implements ProtoEnum
{
  E_TIPS_TYPE_NORMAL_TIPS(1000),  E_TIPS_TYPE_INVITE_TIPS(1001);
  
  private final int value;
  
  private BalconyTipsType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
