package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * One side of a gift send or request as the client names it to giftsvr: the user id and the
 * in-app role id.
 */
public class GiftPlayer {
    @SerializedName("userId")
    public long userId;
    @SerializedName("appRoleId")
    public long appRoleId;
}
