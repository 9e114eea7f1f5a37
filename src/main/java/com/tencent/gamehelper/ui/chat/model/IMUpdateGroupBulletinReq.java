/*
 * Replaces the bulletin of the group behind sessionId with groupBulletin, on behalf of userId.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMUpdateGroupBulletinReq {
    public String userId;       //修改公告的人，需要是本群的成员，不然没有权限，如果变更普通群的公告，对应IMPlainGroup的groupBulletinModifierUserId
    public String groupBulletin;//新公告
    public String sessionId;    //会话id
}
