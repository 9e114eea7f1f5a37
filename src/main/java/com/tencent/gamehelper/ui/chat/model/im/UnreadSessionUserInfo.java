/*
 * User id and nickname attached to a session's unread summary.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class UnreadSessionUserInfo {
    public int userId;
    public String nickName;
}
