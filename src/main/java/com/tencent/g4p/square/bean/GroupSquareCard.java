/*
 * Plain holder for one group card, delivered in GroupSquareResponse.groupList and passed to
 * MsgBannerAdapter.setData. Strings start empty and creator, msgs and ownerInfo start allocated,
 * so readers can dereference them unless a parser stores null.
 */
package com.tencent.g4p.square.bean;

import java.util.ArrayList;

/**
 * 一个卡片
 */
public class GroupSquareCard {
    public int showType = 0;                                // 展示类型
    public String sessionId = "";
    public String groupId = "";
    public String groupName = "";
    public String groupDesc = "";
    public String groupPhotoUrl = "";
    public String thumbGroupPhotoUrl = "";
    public String gameMode = ""; // 游戏模式
    public String theme = ""; // 主题
    public boolean isSameCity = false; // 是否同城
    public boolean isSameSchool = false; // 是否同校区
    public String certifiedSchool = ""; // 大学名
    public String backgroundPic = ""; // 背景图片
    /**
     * MsgBannerAdapter draws only when this is 10002, then uses reviewFlag to pick owner intro or
     * messages.
     */
    public int recoFlag = 0;
    public int reviewFlag = 0;
    public int groupSizeLimit = 0; // 群人数上限
    public int forbiddenFlag = 0; // 禁用标志
    public int maleCount = 0; // 男生人数
    public int femaleCount = 0; // 女生人数
    public int onlineCount = 0; // 在线人数
    public CreatorBean creator = new CreatorBean(); // 群创建者
    public ArrayList<MsgsBean> msgs = new ArrayList<>(); // 留言
    public OwnerInfoBean ownerInfo = new OwnerInfoBean();
}
