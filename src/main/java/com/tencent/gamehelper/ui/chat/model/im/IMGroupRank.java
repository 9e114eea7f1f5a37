/*
 * Holds the request and response shapes for a group ranking as static nested classes. Req picks a
 * rank type for a group and role. Resp returns rankList, a separate self entry, and RankListInfo
 * items that pair a type with its title, description and unit. LikeReq and LikeResp carry a like
 * on one ranked user, and LikeResp holds only a code and a message.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGroupRank {

    public static class Req {
        public int type;
        public long groupId;
        public long roleId;
    }

    public static class Resp {
        public int type;
        public List<RankItem> rankList;
        public RankItem self;
        public List<RankListInfo> rankListInfos;
        public String timeStr;
    }

    public static class RankItem {
        public UserInfo user;
        public RoleInfo role;
        public int rank;
        public int rankPoint;
        public String pointDesc;
        public int likes;
        public int isLike;
    }

    public static class RankListInfo {
        public String title;
        public String desc;
        public String unit;
        public int type;
    }

    public static class LikeReq {
        public int type;
        public long groupId;
        public long beLikeUserId;
        public int rank;
        public int isLike;
    }

    public static class LikeResp {
        public int retCode;
        public String retMsg;
    }
}
