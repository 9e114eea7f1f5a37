/*
 * Holds a title or divider row in a group chat list, with its group id and an arrow flag.
 */
package com.tencent.gamehelper.entity;

public class ChatRoomTitle {

    // 分割条 #管理的群
    public boolean isDivider;

    // 分割条下的标题
    public String title;

    public long groupId;

    // 是否是#相关群ListView
    public boolean isRecommendDivier;

    // 标题后显示箭头
    public boolean haveMoreChatRooms;
}
