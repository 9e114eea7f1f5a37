/*
 * Integer codes for a gift item's receiving state: zero or one.
 */
package com.tencent.tga.liveplugin.live.treasure.bean;

public interface GiftItemState {
    int STATE_RECEVIEING = 0;//正在领取
    int STATE_RECEVIED = 1;//已经领取
}
