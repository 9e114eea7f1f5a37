/*
 * Request that sets one user's flags for a session; any flag left unset is sent as zero.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSetSessionSettingReq {
    public String token;
    public String sessionId;
    public String userId;
    public int onlineReminderFlag;
    public int noConversationDisturbFlag;
    public int topConversationFlag;
    public int publicToHomePage;
}
