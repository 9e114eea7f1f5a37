/*
 * Defines the request and response shapes for friend and group rankings: fetching rank info,
 * switching a rank on or off, listing a rank by type and date key, and liking a friend. createItem
 * turns a ranking entry into a CommonHeaderItem for display. Flag fields such as enabled and
 * isLike carry 0 or 1 as ints.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.tencent.gamehelper.entity.CommonHeaderItem;

import java.util.List;

public class FriendRank {
    public static class RankInfo {
        // 排行榜类型id
        public int    type;
        // 排行榜标题
        public String title;
        // 描述文字
        public String desc;
        // 单位
        public String unit;
        // 开关状态文字
        public String switchText;
        // 开关状态 0 1
        public int    enabled;
    }

    /************************************* request **********************************************/
    public static class InfoReq {
        public long   roleId;
    }

    /**
     * enabled uses the same 0/1 values that SwitchResp returns.
     */
    public static class SwitchReq {
        public long   roleId;
        public int    rankType;
        public int    enabled;
    }

    public static class ListReq {
        public long   roleId;
        public int    rankType;
        public String dateKey;
    }

    /**
     * isLike is sent as 0 or 1, matching RankItem.isLike.
     */
    public static class LikeReq {
        public long   roleId;
        public int    rankType;
        public long   friendId;
        public int    isLike;
    }

    /************************************* response **********************************************/
    public static class InfoResp {
        // 群rank初始状态 type
        public int defaultRankType;
        // 功能文案信息
        public List<RankInfo> rankInfoList;
    }

    public static class SwitchResp {
        // 返回码
        public int    retCode;
        public String retMsg;
        // 开关状态 0 1
        public int    enabled;
    }

    /**
     * The group-rank fields and the friend-rank field rankInfo sit side by side, so a reader has
     * to know which kind of rank was requested.
     */
    public static class ListResp {
        public int rankType;
        // 群排行榜信息
        public List<RankInfo> rankInfoList;
        // 群排行榜列表
        public List<RankItem> rankList;
        // 当前群用户的排行数据
        public RankItem myRankData;
        // 好友榜排行榜信息
        public RankInfo rankInfo;
    }

    /**
     * rankNo is the position in the list and score is the raw value, while scoreText is the
     * display form.
     */
    public static class RankItem {
        public long   userId;
        public String avatar;
        public String avatarFrame;
        public String nickname;
        public int    sex;
        public int    rankNo;
        public String scoreText;
        public long   score;
        public long   roleId;
        public String roleName;
        public int    likes;
        // 友方是否被点赞 0 1
        public int    isLike;
        public int    hideSex;
        public String roleIcon;
        public String divName;
        public String nameColor;
    }

    public static class LikeResp {
        // 返回码
        public int    retCode;
        public String retMsg;
    }

    /**
     * rank must be non-null. Only userId, avatar, avatarFrame, sex and hideSex are copied;
     * nickname, role and score fields keep CommonHeaderItem's defaults.
     */
    public static CommonHeaderItem createItem(RankItem rank) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.userId = rank.userId;
        headerItem.avatar = rank.avatar;
        headerItem.avatarFrame = rank.avatarFrame;
        headerItem.sex = rank.sex;
        headerItem.hideSex = rank.hideSex;
        return headerItem;
    }
}
