package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the gift request records: a send card plus the request status and, once the request
 * has been answered, the record id of the gift sent for it.
 */
public class GiftRequestListCard {
    @SerializedName("recordId")
    public long recordId;
    @SerializedName("sender")
    public GiftPlayerView sender;
    @SerializedName("receiver")
    public GiftPlayerView receiver;
    @SerializedName("gift")
    public GiftBrief gift;
    @SerializedName("formattedTime")
    public String formattedTime;
    @SerializedName("createAt")
    public long createAt;
    /**
     * 0 未完成，1 已赠送
     */
    @SerializedName("status")
    public int status;
    /**
     * 0 until the request has been answered with a sent gift.
     */
    @SerializedName("sendRecordId")
    public long sendRecordId;
}
