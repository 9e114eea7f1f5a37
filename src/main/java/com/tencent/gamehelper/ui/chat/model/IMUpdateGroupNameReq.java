/*
 * Renames the group behind sessionId to groupName, on behalf of userId.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMUpdateGroupNameReq {
    public String userId;   //修改群名字的userId，需要是本群的创建者，不然没有权限
    public String groupName;//新的群名字
    public String sessionId;//会话id
}
