/*
 * Request for the group-creation options offered to a user.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetCreateGroupConfigReq {
    public long userId;
}
