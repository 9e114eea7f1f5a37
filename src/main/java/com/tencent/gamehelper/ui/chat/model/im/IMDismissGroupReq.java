/*
 * Request from a user to dismiss the group of a session.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMDismissGroupReq {
    public String userId;
    public String sessionId;
}
