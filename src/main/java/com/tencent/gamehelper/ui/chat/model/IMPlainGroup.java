/*
 * Extra data for a plain group, reached through IMGroup.groupData.plainGroup.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 普通群数据（聊天场）
 */

public class IMPlainGroup {
    public String groupBulletinModifierUserId;   //修改群公告的userid（群成员修改）
}
