/*
 * Base for chat user records; Gson reads and writes the userId field under the key userId.
 */
package com.tencent.g4p.chat.model;

import com.google.gson.annotations.SerializedName;

public abstract class BaseMsgUserInfo {
    @SerializedName("userId")
    public long userId;
}
