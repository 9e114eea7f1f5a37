package com.tencent.gamehelper.ui.chat.model.im;

/**
 * rankType is the only numeric field; the rest are strings.
 */
public class IMMsgBodyFriendRankShare {
    public int rankType; // 排行榜类型 int32
    public String rankName; // 排行榜名字 string
    public String title; // 消息标题 string
    public String image; // 缩略图 string
}
