/*
 * Matches the gift request payload field for field, but keys on a send record id.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 赠送礼物
 */
public class IMMsgBodyGiftSend {
    public long giftId;
    public long sendRecordId;
    public int quantity;
    public String giftName;
    public String giftIconUrl;
}
