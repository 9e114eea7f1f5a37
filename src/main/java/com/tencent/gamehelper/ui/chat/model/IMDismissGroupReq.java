/*
 * Request from the group's creator to dismiss the group behind sessionId.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMDismissGroupReq {
    public String userId;       //解散群的人，必须是本群的创建者
    public String sessionId;    //会话id
}
