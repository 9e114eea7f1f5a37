/*
 * Protobuf enum with one constant, CMD_CONN, whose wire number getValue() reports to Wire.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.ProtoEnum;

public enum conn_cmd_types
  implements ProtoEnum
{
  CMD_CONN(4096);
  
  private final int value;
  
  private conn_cmd_types(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
