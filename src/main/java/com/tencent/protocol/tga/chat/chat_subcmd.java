/*
 * Wire protobuf enum of chat subcommand codes numbered 1 through 8, covering room chat variants
 * and a popup word list request; getValue gives each constant's number.
 */
package com.tencent.protocol.tga.chat;

import com.squareup.wire.ProtoEnum;

public enum chat_subcmd
  implements ProtoEnum
{
  SUBCMD_ROOM_CHAT(1),  SUBCMD_GET_POPUP_WORD_LIST(2),  SUBCMD_ZHUSHOU_ROOM_CHAT(3),  SUBCMD_MSPEED_ROOM_CHAT(4),  SUBCMD_HLDDZ_ROOM_CHAT(5),  SUBCMD_PPKDC_ROOM_CHAT(6),  SUBCMD_HPJY_ROOM_CHAT(7),  SUBCMD_HPJYHELPER_ROOM_CHAT(8);
  
  private final int value;
  
  private chat_subcmd(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
