package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物索要详情卡片。sender is the player who asked, receiver the one asked; status 1 means the
 * request has been answered with a gift.
 */
public class GiftRequestPopupCard {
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
    /**
     * 0 未完成，1 已赠送
     */
    @SerializedName("status")
    public int status;
}
