/*
 * Plain group record sharing most fields with GroupSquareCard, adding member count and a
 * membership flag but lacking messages, gender counts, city flag and background picture. Strings
 * default to empty, numbers and flags to zero or false, and creator and ownerInfo start allocated.
 */
package com.tencent.g4p.square.bean;

public class SearchGroupItem {
    public int showType = 0;                                // 展示类型
    public String sessionId = "";                           // 会话id
    public String groupId = "";                             // 群id
    public String groupName = "";                           // 群名称
    public CreatorBean creator = new CreatorBean();         // 群创建者
    public String groupDesc = "";                           // 群简介
    public String groupPhotoUrl = "";                       // 群头像
    public int recoFlag = 0;
    public int reviewFlag = 0;
    public int groupSizeLimit = 0;                          // 群最大限制
    /**
     * Current member count, separate from the groupSizeLimit cap.
     */
    public int groupMemberCnt = 0;                          // 群成员数量
    public String thumbGroupPhotoUrl = "";                  // 群头像缩略图
    public int forbiddenFlag = 0;                           // 禁用标志
    public OwnerInfoBean ownerInfo = new OwnerInfoBean();   // 群主信息
    public String gameMode = "";                            // 游戏模式
    public String theme = "";                               // 主题
    public boolean isMember = false;                        // 是否是成员
    public boolean isSameSchool = false;                    // 是否同校区
    public String certifiedSchool = "";                     // 大学名
}
