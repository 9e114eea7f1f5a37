/*
 * Request for a user's admin info in a session's group.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetGroupAdminInfoReq {
    public String userId;
    public String sessionId;

}
