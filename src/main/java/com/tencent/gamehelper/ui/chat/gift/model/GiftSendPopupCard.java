package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物赠送详情卡片：送出的礼物、数量、双方和祝福语。
 */
public class GiftSendPopupCard {
    @SerializedName("recordId")
    public long recordId;
    @SerializedName("item")
    public GiftItem item;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("sender")
    public GiftPlayerView sender;
    @SerializedName("receiver")
    public GiftPlayerView receiver;
    @SerializedName("messageText")
    public String messageText;
}
