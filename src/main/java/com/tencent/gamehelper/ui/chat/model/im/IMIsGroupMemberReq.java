/*
 * Request fields for a membership check: user, session and token strings.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMIsGroupMemberReq {
    public String userId;
    public String sessionId;
    public String token;
}
