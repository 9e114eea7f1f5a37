/*
 * Request for userId to leave the group behind sessionId.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMLeaveGroupReq {
    public String userId;       //退群的人，如果是创建者退群，则转移群主
    public String sessionId;    //会话id
}
