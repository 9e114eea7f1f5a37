/*
 * User profile fields, plus a factory that copies the avatar-related subset into a
 * CommonHeaderItem for header display.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import com.tencent.gamehelper.entity.CommonHeaderItem;

public class UserInfo {
    public long userId;
    public long teamId;
    public long registerTime;
    public int vid;
    public String nickName;
    public int gender;
    public int hideGender;
    public String userIcon;
    public String avatarFrame;
    public String mainUin;
    public String nicknameUpdateTime;
    public int uinType;
    public long lastUpdate;
    public int nicknameTimes;   //昵称已修改次数,-1表示没有权限修改昵称
    public int userLevel;       //游戏助手等级
    public String nameColor;
    public int appOnline;       //是否在线

    /**
     * Copies the user id, icon, frame, gender and hide-gender flag into a new item; the nickname
     * and other fields are not carried over, and a null userInfo throws NullPointerException.
     */
    public static CommonHeaderItem createItem(UserInfo userInfo) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = userInfo.userId;
        item.avatar = userInfo.userIcon;
        item.avatarFrame = userInfo.avatarFrame;
        item.sex  =  userInfo.gender;
        item.hideSex = userInfo.hideGender;
        return item;
    }
}
