/*
 * Request for a user's settings in one session, sent with a token.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionSettingReq {
    public String userId;
    public String sessionId;
    public String token;
}
