/*
 * Holds the play details of one UGC work, such as its author, counts, display strings and tags,
 * and derives the creator names shown on screen. Both helpers take the first usable name, using
 * TextUtils.isEmpty, which treats null and empty alike.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.net;

import android.text.TextUtils;

import java.util.ArrayList;

public class WOasisPlayDetailsResponse {
    public String ugcmId = "";
    public String ugcmName = "";         //名称
    public String picture = "";
    public double score = 0;             //评分
    public String authorId = "";         //作者id
    public String authorName = "";
    public String createTime = "";
    public String modifyTime = "";
    public String playCount = "";
    public String likeCount = "";
    public String desc = "";
    /**
     * Unlike the string fields, tags has no initial value and stays null until assigned.
     */
    public ArrayList<TagBean> tags;     //新UGC内容打标
    public int momentTotal = 0;         //动态总数
    public String roleName = "";         //围观号名称
    public String roleIcon = "";         //围观号图标
    public String nickname = "";         //用户名
    public String avatar = "";         //头像
    public String avatarFrame = "";         //头像框
    public String playCountShow = "";           //游戏总覆盖人数 展示用
    public String playCountShowUnit = "";           //游戏总覆盖人数 展示用
    public String likeCountShow = "";        //点赞数 展示用
    public String likeCountShowUnit = "";        //点赞数 展示用
    public String tag1 = "";
    public String tag2 = "";
    public String tag3 = "";
    public int tag1Id = 0;
    public int tag2Id = 0;
    public int tag3Id = 0;
    public long userId;         //用户id
    public long roleId;         //角色id
    public int templateId;
    public String createTimeShow = "";
    public String updateTimeShow = "";
    public int quality;

    /**
     * Falls back from nickname to roleName to authorName, then adds the creator prefix. With
     * nickname empty and roleName "R1", the result is "创作者：R1". If all three are empty, only the
     * prefix is returned.
     */
    public String getShowName() {
        String name = "";
        if (!TextUtils.isEmpty(nickname)) {
            name = nickname;
        } else if (!TextUtils.isEmpty(roleName)) {
            name = roleName;
        } else {
            name = authorName;
        }
        return "创作者：" + name;
    }

    /**
     * Unlike getShowName, this ignores nickname and adds no prefix; when roleName is empty it
     * returns authorName, which may itself be empty.
     */
    public String getShowRoleName() {
        if (!TextUtils.isEmpty(roleName)) {
            return roleName;
        } else {
            return authorName;
        }
    }

    public static class TagBean {
        public int tagId;
        public String tagName = "";
    }

}
