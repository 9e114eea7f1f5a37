/*
 * Gift request payload with a gift id, a request record id, a quantity, a name and an icon URL.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 礼物请求
 */
public class IMMsgBodyGiftRequest {
    public long giftId;
    public long requestRecordId;
    public int quantity;
    public String giftName;
    public String giftIconUrl;
}
