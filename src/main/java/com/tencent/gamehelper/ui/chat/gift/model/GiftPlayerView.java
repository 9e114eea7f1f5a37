package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * One side of a gift record as giftsvr returns it: the ids plus what the cards and record rows
 * show (nickname, avatar and sex). A userId of 0 or less means the account is gone.
 */
public class GiftPlayerView {
    @SerializedName("userId")
    public long userId;
    @SerializedName("appRoleId")
    public long appRoleId;
    @SerializedName("nickname")
    public String nickname;
    /**
     * 头像地址
     */
    @SerializedName("userIcon")
    public String userIcon;
    /**
     * 性别：0 未知，1 男，2 女
     */
    @SerializedName("sex")
    public int sex;
}
