/*
 * A plain request holder that is serialized to JSON by the unread group-application count access.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMLoadUnreadGroupApplicationCntReq {
    public String sessionId;
    public String token;
    public String userId;
}
