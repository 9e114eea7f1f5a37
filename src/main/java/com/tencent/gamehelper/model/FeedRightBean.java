/*
 * Holds the current user's list of feed permission codes, parsed from a server "whiteList" JSON
 * array and stored as a database row keyed by user id. parse builds an instance from JSON, filling
 * feedRightList and keeping the raw array text in f_whitelist; parseRightArray rebuilds
 * feedRightList from that stored text. Each has* query scans feedRightList for one or two fixed
 * codes and returns false when the list is null or empty.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedRightBean extends DBItem {

    /**
     * dbInfo must stay declared above CREATE_TABLE, because static fields initialize in text order
     * and CREATE_TABLE is derived from it.
     */
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(FeedRightBean.class);

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    /**
     * 发布视频
     */
    public static final int TYPE_PUB_MOMENT_VIDEO = 1;
    /**
     * 帖子置底
     */
    public static final int TYPE_PUB_DOWN_MOMENT = 16;
    /**
     * 长文章发布权限
     */
    public static final int TYPE_PUB_MOMENT_LONG_ARTICLE = 2;
    /**
     * 举报处理（超级管理）
     */
    public static final int TYPE_PUB_REPORT_SUPPER_ADMIN = 3;
    /**
     * 举报处理（圈主管理）
     */
    public static final int TYPE_PUB_REPORT_ADMIN = 4;
    /**
     * 帖子标签
     */
    public static final int TYPE_PUB_MOMENT_LABEL = 6;
    /**
     * 抽奖设置
     */
    public static final int TYPE_PUB_LOTTERY_SETTING = 7;
    /**
     * 话题抽奖设置
     */
    public static final int TYPE_PUB_LOTTERY_SETTING_TOPIC = 8;
    /**
     * 帖子精选
     */
    public static final int TYPE_PUB_MOMENT_ADD_REMOVE_ESSENCE = 20;
    /**
     * 帖子推荐功能
     */
    public static final int TYPE_PUB_MOMENT_INTRODUCE = 14;

    public static final int TYPE_PUB_MOMENT_HOT = 15;

    public static final int TYPE_PUB_MOMENT_ADMIN = 19;

    public static final int TYPE_PUB_OASIS_HOT = 25;

    /**
     * 敏感词管理
     */
    public static final int TYPE_PUB_KEY_SENSITIVITY = 31;

    /**
     * topic推荐话题的隐式推荐
     */
    public static final int TYPE_PUB_KEY_TOPIC_MOMENT_IMPLICIT_RECO = 32;

    /**
     * 帖子为投票帖
     */
    public static final int TYPE_PUB_VOTE_OPTION = 33;

    /**
     * 是否有权限搜索保护信息
     */
    public static final int TYPE_PUB_SEARCH_PROTECT_RIGHT = 37;

    /**
     * 跨队获取openId
     */
    public static final int TYPE_PUB_CROSS_TEAM_OPENID = 38;

    /**
     * 找搭档时是否可以查看用户UserId
     */
    public static final int TYPE_PUB_FIND_PARTNER_VIEW_USER_ID = 39;
    /**
     * 官方发帖特权
     */
    public static final int TYPE_PUB_OFFICIAL_FEED_PRIVILEGED = 36;

    public static final int TYPE_PUB_OASIS = 41;

    /**
     * Row id; -1 until setRowId assigns one.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;

    /**
     * Filled by parse from the current platform account's userId, and named by getWhereArgs as the
     * match column.
     */
    public long f_userid;


    /**
     * Raw JSON text of the whiteList array, kept so parseRightArray can rebuild feedRightList from
     * it.
     */
    public String f_whitelist;

    /**
     * Starts empty, so every has* check returns false until parse or parseRightArray adds codes.
     */
    public ArrayList<Integer> feedRightList = new ArrayList<>(0);

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public void setRowId(long rowId) {
        f_Id = rowId;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns the column name f_userid, not its value, as the match key.
        return new String[]{"f_userid"};
    }

    public static FeedRightBean parse(JSONObject jsonObject) {
        FeedRightBean feedRightBean = new FeedRightBean();
        // With no account info, f_userid stays 0.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            feedRightBean.f_userid = DataUtil.optLong(info.userId);
        }
        if (jsonObject != null) {
            try {
                // getJSONArray throws when the key is missing or not an array; the catch then
                // leaves f_whitelist null and the list empty.
                JSONArray rightArray = jsonObject.getJSONArray("whiteList");
                if (rightArray != null) {
                    feedRightBean.f_whitelist = rightArray.toString();
                    for (int i = 0; i < rightArray.length(); i++) {
                        // optString turns both "3" and the number 3 into "3", and gives an empty
                        // string for null entries, which are skipped. Example: ["3", 36] yields
                        // [3, 36].
                        String type = rightArray.optString(i);
                        if (!TextUtils.isEmpty(type)) {
                            int realType = DataUtil.optInt(type);
                            feedRightBean.feedRightList.add(realType);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        return feedRightBean;
    }

    /**
     * Appends to feedRightList without clearing it first, so a second call adds each code again. A
     * null or empty f_whitelist changes nothing, and text that is not a JSON array throws in the
     * constructor before anything is added.
     */
    public void parseRightArray() {
        if (!TextUtils.isEmpty(f_whitelist)) {
            try {
                JSONArray rightArray = new JSONArray(f_whitelist);
                for (int i = 0; i < rightArray.length(); i++) {
                    String type = rightArray.optString(i);
                    if (!TextUtils.isEmpty(type)) {
                        int realType = DataUtil.optInt(type);
                        feedRightList.add(realType);

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 是否有某种权限
     */
    private boolean hasTargetRight(int target) {
        // Null entries are skipped, and each Integer is unboxed for the == comparison.
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == target) return true;
        }
        return false;
    }

    /**
     * True only when the list contains 36 and feedItem is non-null with f_userId equal to the
     * signed-in user's id. A null feedItem always gives false.
     */
    public boolean hasMomentEditRight(FeedItem feedItem) {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            boolean isMyFeed = false;
            if (feedItem != null && feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
                isMyFeed = true;
            }
            if (right == TYPE_PUB_OFFICIAL_FEED_PRIVILEGED && isMyFeed) return true;
        }
        return false;
    }

    /**
     * Tests for code 6.
     */
    public boolean hasLabRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_MOMENT_LABEL) return true;
        }
        return false;
    }

    public boolean hasSensitiveOffShelveRight() {
        return hasTargetRight(TYPE_PUB_KEY_SENSITIVITY);
    }

    /**
     * Tests for code 14.
     */
    public boolean hasRecommRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_MOMENT_INTRODUCE) return true;
        }
        return false;
    }

    /**
     * 是否有推荐权限
     */
    public boolean hasRecommendRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_REPORT_SUPPER_ADMIN) return true;
        }
        return false;
    }

    /**
     * 是否有话题推荐大权限
     */
    public boolean hasRecommendTopicRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_MOMENT_ADMIN) return true;
        }
        return false;
    }

    /**
     * 是否有举报处理权限
     */
    public boolean hasReportAdminRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_REPORT_ADMIN || right == TYPE_PUB_REPORT_SUPPER_ADMIN)
                return true;
        }
        return false;
    }

    /**
     * 是否有某个权限
     */
    public boolean hasRightBytype(int actionId) {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == actionId)
                return true;
        }
        return false;

    }

    /**
     * 添加到精选集权限
     */
    public boolean hasAddToSelectedCollectionRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_MOMENT_ADD_REMOVE_ESSENCE) return true;
        }
        return false;
    }

    /**
     * 是否可以帖子置底
     */
    public boolean hasSetBottomRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        for (Integer right : feedRightList) {
            if (right == null) continue;
            if (right == TYPE_PUB_DOWN_MOMENT) return true;
        }
        return false;
    }

    /**
     * 是否有超级运营权限
     */
    public boolean hasSupperAdminRight() {
        if (feedRightList == null || feedRightList.isEmpty()) return false;
        // contains boxes 3 and compares it with equals, which gives the same answer as the unboxed
        // == scans.
        return feedRightList.contains(TYPE_PUB_REPORT_SUPPER_ADMIN);
    }

    /**
     * 发帖提交帖子时是否可无等级限制
     */
    public boolean hasSubmitNoLevelLimit() {
        // This method and the next two all test code 36, so granting 36 enables all three and also
        // the own-post check in hasMomentEditRight.
        return hasTargetRight(TYPE_PUB_OFFICIAL_FEED_PRIVILEGED);
    }

    /**
     * 是否可无字数限制
     */
    public boolean hasFeedContentNoLimit() {
        return hasTargetRight(TYPE_PUB_OFFICIAL_FEED_PRIVILEGED);
    }

    /**
     * 是否可定时连发帖子
     */
    public boolean hasFeedTimedSendingRight() {
        return hasTargetRight(TYPE_PUB_OFFICIAL_FEED_PRIVILEGED);
    }

    /**
     * 是否可以编辑话题推荐板块
     */
    public boolean hasTopicMomentImplicitRecoRight() {
        // Tests for code 32.
        return hasTargetRight(TYPE_PUB_KEY_TOPIC_MOMENT_IMPLICIT_RECO);
    }

    /**
     * 是否可以添加VOTE 帖子
     */
    public boolean hasVoteOptionRight() {
        // Tests for code 33.
        return hasTargetRight(TYPE_PUB_VOTE_OPTION);
    }

    /**
     * 找搭档时是否可以查看用户UserId
     */
    public boolean hasPartnerViewUserIDRight() {
        // Tests for code 39.
        return hasTargetRight(TYPE_PUB_FIND_PARTNER_VIEW_USER_ID);
    }

    /**
     * 是否有Oasis推荐权限
     */
    public boolean hasOasisRecommendRight() {
        // Tests for code 41.
        return hasTargetRight(TYPE_PUB_OASIS);
    }
}
