/*
 * Holds one user as shown in intimacy lists: account fields, role fields and the intimacy
 * relation, all filled by the view models' JSON parsers. toCommonHeaderItem copies it into a
 * CommonHeaderItem, substituting the role name and role icon where the account nickname or avatar
 * is empty.
 */
package com.tencent.intimacy.model;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.CommonHeaderItem;

public class IntimacyUserInfo {
    /**
     * 用户id
     */
    public long userId;
    /**
     * 角色id
     */
    public long roleId;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户等级
     */
    public String ladder;
    /**
     * 用户认证信息
     */
    public String vipTip;
    /**
     * 用户性别
     */
    public int sex;
    /**
     * 用户的性别是否隐藏
     */
    public int hideSex;
    /**
     * 用户角色昵称
     */
    public String roleName;
    /**
     * 用户角色头像
     */
    public String roleIcon;
    /**
     * 是否在线
     */
    public int online;
    /**
     * PC端在线状态
     */
    public int isPcOnline;
    /**
     * 亲密关系
     */
    public int relation;
    /**
     * 亲密关系描述
     */
    public String relationDesc;
    /**
     * 亲密度
     */
    public int intimacy;
    /**
     * 亲密关系状态
     */
    public int relaState;

    /**
     * IntimacyListViewModel sets listType to 2 on each entry it parses; smallIcon and textColor
     * are read from the intimacyRela object.
     */
    public int listType;
    public String smallIcon;
    public String textColor;

    /**
     * Returns null for null input; otherwise isValid is set to 1 only when roleId is positive, so
     * a roleId of 0 leaves the header's default.
     */
    public static CommonHeaderItem toCommonHeaderItem(IntimacyUserInfo intimacyUserInfo)
    {
        CommonHeaderItem item = new CommonHeaderItem();
        if(intimacyUserInfo==null)
        {
            return null;
        }
        item.userId = intimacyUserInfo.userId;
        item.roleId = intimacyUserInfo.roleId;
        if(item.roleId>0)
        {
            item.isValid = 1;
        }
        item.nickName = intimacyUserInfo.nickName;
        item.avatar = intimacyUserInfo.avatar;
        item.sex = intimacyUserInfo.sex;
        item.hideSex = intimacyUserInfo.hideSex;
        item.online = intimacyUserInfo.online;
        item.isPcOnline = intimacyUserInfo.isPcOnline;
        item.vipTip = intimacyUserInfo.vipTip;
        // Example: a user parsed with userId 0 never gets an avatar, so the header falls back to
        // roleIcon.
        if(TextUtils.isEmpty(item.avatar))
        {
            item.avatar = intimacyUserInfo.roleIcon;
        }
        if(TextUtils.isEmpty(item.nickName))
        {
            item.nickName = intimacyUserInfo.roleName;
        }
        return item;
    }
}
