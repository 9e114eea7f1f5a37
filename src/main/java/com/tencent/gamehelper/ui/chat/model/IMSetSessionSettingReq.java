/*
 * Writes one user's three setting flags for a session, authenticated by token.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSetSessionSettingReq {
    public String token;
    public String userId;
    public String sessionId;
    public int onlineReminderFlag;
    public int noConversationDisturbFlag;
    public int topConversationFlag;
}
