/*
 * Enumerates four account kinds; getValue returns each constant's protobuf number, 1 through 4.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.ProtoEnum;

public enum AccountType
  implements ProtoEnum
{
  AccountType_QQ(1),  AccountType_WeChat(2),  AccountType_Tourist(3),  AccountType_LiveToken(4);
  
  private final int value;
  
  private AccountType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
