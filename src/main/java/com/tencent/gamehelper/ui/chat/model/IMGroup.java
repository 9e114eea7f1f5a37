/*
 * Group description embedded in IMSession.group: identity, display text, the creator chatter,
 * type-specific extra data and a map from member ids to avatar URLs.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.Map;

/**
 * 群
 */

public class IMGroup {
    public long groupId;                            //群id
    public int groupType;                           //群类型：参考IMGroupType
    public String groupName;                        //群名字
    public String groupBulletin;                    //群公告
    public IMChatter creator;                       //群创建者（群主）
    /**
     * Its only kind of extra data is plainGroup, for plain groups.
     */
    public IMGroupData groupData;                   //群数据：多态的群数据
    public Map<String, String> memberIcons;         //key：用户的roleID或者userID，value：用户的icon 头像地址
}
