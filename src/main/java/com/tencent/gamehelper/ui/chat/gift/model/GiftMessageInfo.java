package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * 赠送祝福语 / 索要文案：messageId 随送礼或索要请求上报，content 为展示文本。
 */
public class GiftMessageInfo {
    @SerializedName("messageId")
    public int messageId;
    @SerializedName("content")
    public String content;
}
