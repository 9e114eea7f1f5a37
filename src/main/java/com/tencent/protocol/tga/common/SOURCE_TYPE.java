/*
 * Enumerates ten source pages numbered 1 to 10; getValue returns the explicit number passed to the
 * constructor, and that number, not the ordinal, identifies each constant when encoded.
 */
package com.tencent.protocol.tga.common;

import com.squareup.wire.ProtoEnum;

public enum SOURCE_TYPE
  implements ProtoEnum
{
  SOURCE_TYPE_VIEDO_DETAIL_PAGE(1),  SOURCE_TYPE_GAME_DETAIL_PAGE(2),  SOURCE_TYPE_HOME_PAGE_GAMERECOMMEND(3),  SOURCE_TYPE_LIVE_DETAILS(4),  SOURCE_TYPE_GAME_LIVE_LIST(5),  SOURCE_TYPE_FRONT_PAGE_LIVE_LIST(6),  SOURCE_TYPE_LIVE_ROOM_RECOMM_LIST(7),  SOURCE_TYPE_HOMEPAGE_CAROUSEL(8),  SOURCE_TYPE_H5_LIVE(9),  SOURCE_TYPE_H5_LIVE_TTXD(10);
  
  private final int value;
  
  private SOURCE_TYPE(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
