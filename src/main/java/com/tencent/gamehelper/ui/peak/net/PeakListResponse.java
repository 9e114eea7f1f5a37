/*
 * Holds one page of a peak ranking, with score, count and paging fields, a more-data flag, a
 * reminder text, the ranked rows and the caller's own row.
 */
package com.tencent.gamehelper.ui.peak.net;

import java.util.ArrayList;
import java.util.Map;

public class PeakListResponse {

    public int floorScore = 0;
    public int totalCount = 0;
    public int currPage = 0;
    public int totalPages = 0;
    // 是否还有数据：1: true 0: false
    public int hasMore = 0;
    //心悦鼓励文案
    public String remindText = "";
    /**
     * Starts empty and myRankData starts as a fresh row, so neither is null until a field is
     * assigned.
     */
    public ArrayList<RankItem> rankList = new ArrayList<>();
    public RankItem myRankData = new RankItem();

    public static class RankItem {
        public int rankNo;
        public String roleName;
        /**
         * Stored as a string, while userId is a long.
         */
        public String roleId;
        public String roleIcon;
        // 用户id
        public long userId = 0;
        //上周得分
        public int score;
        public String divName;
        public String divUrl;
        // 是否是用户自己
        public boolean isMy = false;
        // 1:已上榜 2:未上榜
        public int isRanked = 1;
        /**
         * 用户个人认证等级。
         * -1:待审核，返回ICON cms配置icon（支持透出认证等级待审核icon）
         * 0:无认证无等级，不返回icon
         * 1-X:展示普通用户认证图标，并能点击查看详情，后台支持等级判定是否要删除
         * -2:機構認證審核中 后台支持等级判定是否要删除
         * 200:机构认证，并能点击查看详情，后台支持等级判定是否要删除
         */
        public int personalAuth;
    }

    /**
     * A jump action described by type and param.
     */
    public static class Button {
        /**
         * type - 1 跳转球场，2 跳邀请好友，3 跳转参赛-仅阶段一展示，4 跳转球场排行榜
         * type = 1/4 这个时候param会有cityid，跳转球场
         */
        public int type;

        /**
         * Has no initializer, so it is null until set, unlike the collections above.
         */
        public Map<String, String> param;
    }

}
