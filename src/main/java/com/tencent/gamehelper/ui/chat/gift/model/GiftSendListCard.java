package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the sent or received gift records. The recordId of the last card is the cursor for
 * the next page.
 */
public class GiftSendListCard {
    @SerializedName("recordId")
    public long recordId;
    @SerializedName("sender")
    public GiftPlayerView sender;
    @SerializedName("receiver")
    public GiftPlayerView receiver;
    @SerializedName("gift")
    public GiftBrief gift;
    /**
     * 服务端格式化好的时间文本
     */
    @SerializedName("formattedTime")
    public String formattedTime;
    @SerializedName("createAt")
    public long createAt;
}
