/*
 * Requests one user's settings for a session, authenticated by token.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionSettingReq {
    public String token;
    public String userId;
    public String sessionId;
}
