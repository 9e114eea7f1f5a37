/*
 * Wire protobuf enum of chat operation kinds, each constant carrying the integer wire value that
 * getValue returns.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.ProtoEnum;

public enum ChatOperationType
  implements ProtoEnum
{
  ChatOperationType_Common(0),  ChatOperationType_Lottery(1);
  
  private final int value;
  
  private ChatOperationType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
