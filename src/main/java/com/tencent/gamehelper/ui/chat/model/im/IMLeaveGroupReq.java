/*
 * Request carrying only a user id string and a session id string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMLeaveGroupReq {
    public String userId;
    public String sessionId;
}
