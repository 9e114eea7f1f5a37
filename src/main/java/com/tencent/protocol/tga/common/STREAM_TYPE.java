/*
 * Enumerates two stream types numbered from 0; getValue gives each constant's protobuf number.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.ProtoEnum;

public enum STREAM_TYPE
  implements ProtoEnum
{
  E_STREAM_TYPE_EZ(0),  E_STREAM_TYPE_QQVIDEO(1);
  
  private final int value;
  
  private STREAM_TYPE(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
