/*
 * Group creation result: return code, message, new session id and data, plus a recommend-members
 * flag.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMCreateGroupRsp {
    public int retCode;
    public String retMsg;
    public String sessionId;
    public IMSession session;
    // 需要推荐群成员
    public int needRecommendGroupUsers;
}
