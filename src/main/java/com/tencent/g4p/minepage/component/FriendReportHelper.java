package com.tencent.g4p.minepage.component;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FollowManager;

import java.util.HashMap;

/**
 * Report fields describing whose page or content a report is about:
 * ext1 "1" for one's own, "2" for someone else's; ext2 the user id; ext3 "1" when seen through a
 * vest (alternate) role; ext4 the tab (1-based) where there is one; ext5 "1" when the viewer
 * follows the user, else "2"; ext6 "1" when the user follows the viewer, else "2".
 */
public class FriendReportHelper {

    private static HashMap<String, String> userMap(boolean isGuest, long userId) {
        HashMap<String, String> map = new HashMap<>();
        boolean self = userId == AccountMgr.getInstance().getMyselfUserId();
        map.put("ext1", self ? "1" : "2");
        map.put("ext2", String.valueOf(userId));
        map.put("ext3", isGuest ? "1" : "0");
        return map;
    }

    private static HashMap<String, String> relationMap(boolean isGuest, long userId) {
        HashMap<String, String> map = userMap(isGuest, userId);
        FollowManager followManager = FollowManager.getInstance();
        map.put("ext5", followManager.isFollow(userId) ? "1" : "2");
        map.put("ext6", followManager.isFans(userId) ? "1" : "2");
        return map;
    }

    private static HashMap<String, String> tabMap(boolean isGuest, long userId, int tab) {
        HashMap<String, String> map = userMap(isGuest, userId);
        map.put("ext4", String.valueOf(tab));
        return map;
    }

    // ---- a user's home page ----

    public static HashMap<String, String> buildReportParams(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> buildReportParam(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> buildReportExt(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> getReportExt(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> getReportExtra(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> getReportExtParam(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> buildReportInfo(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> buildShareParam(boolean isGuest, long userId) {
        return userMap(isGuest, userId);
    }

    public static HashMap<String, String> buildUserStateMap(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> buildReportParamsWithFollow(boolean isGuest, long userId, boolean isFollow) {
        HashMap<String, String> map = userMap(isGuest, userId);
        map.put("ext5", isFollow ? "1" : "2");
        return map;
    }

    public static HashMap<String, String> buildUserParam(boolean isGuest, long userId, boolean isFans) {
        HashMap<String, String> map = relationMap(isGuest, userId);
        map.put("ext6", isFans ? "1" : "2");
        return map;
    }

    // ---- a tab of a home page ----

    public static HashMap<String, String> getReportExt(boolean isGuest, long userId, int tab) {
        return tabMap(isGuest, userId, tab);
    }

    public static HashMap<String, String> buildTabReportParams(boolean isGuest, long userId, int tab) {
        return tabMap(isGuest, userId, tab);
    }

    public static HashMap<String, String> buildTabReportExt(boolean isGuest, long userId, int tab) {
        return tabMap(isGuest, userId, tab);
    }

    // ---- content posted by a user (moments, information) ----

    public static HashMap<String, String> getFriendReportParams(long userId) {
        return relationMap(false, userId);
    }

    public static HashMap<String, String> getFriendReportParams(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> getReportParams(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> buildFriendParams(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> getFriendReportMap(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> getFriendReport(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    public static HashMap<String, String> getUserReportMap(boolean isGuest, long userId) {
        return relationMap(isGuest, userId);
    }

    // ---- follow and delete actions ----

    /**
     * ext7 "1" when the user is a special attention of the viewer; ext8 "1" when special
     * attentions are part of what is reported.
     */
    public static HashMap<String, String> createReportMap(long userId, boolean isSpecialAttention, boolean includeSpecial) {
        HashMap<String, String> map = relationMap(false, userId);
        map.put("ext7", isSpecialAttention ? "1" : "0");
        map.put("ext8", includeSpecial ? "1" : "0");
        return map;
    }

    /**
     * ext1 "1" when the delete succeeded; ext2 "1" when the friendship itself was deleted.
     */
    public static HashMap<String, String> buildDeleteResultParam(long userId, boolean succ, boolean delFriend) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ext1", succ ? "1" : "2");
        map.put("ext2", delFriend ? "1" : "2");
        map.put("ext3", String.valueOf(userId));
        return map;
    }

    /**
     * ext7 "1" when a special attention was removed; ext8 "1" when a fan was removed.
     */
    public static HashMap<String, String> buildDeleteFriendReportMap(long userId, boolean isConstantConcern, boolean isDeleteFans) {
        HashMap<String, String> map = userMap(false, userId);
        map.put("ext7", isConstantConcern ? "1" : "0");
        map.put("ext8", isDeleteFans ? "1" : "0");
        return map;
    }
}
