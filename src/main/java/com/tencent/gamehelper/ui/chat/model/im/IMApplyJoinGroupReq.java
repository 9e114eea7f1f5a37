/*
 * Request from a user to join the group of a session.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMApplyJoinGroupReq {
    public long userId;
    public String sessionId;
}
