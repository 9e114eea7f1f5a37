/*
 * Builds and sends analytics events for the recommended-friend module through DataReportManager.
 * Each method picks an event id and passes the page id and a module type from mapModuleType.
 * Per-item events also pass the position, user id and reason id that buildExtParams collects.
 */
package com.tencent.g4p.friend.recommend.report;

import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class FriendReport {

    /**
     * item and its appContact must be non-null. position is whatever adapter position the caller
     * passes in.
     */
    public static Map<String, String> buildExtParams(int position, RecommendFriend item) {
        Map<String, String> map = new HashMap<>();
        map.put("location", String.valueOf(position));
        map.put("ext6", String.valueOf(item.appContact.f_userId));
        map.put("ext7", String.valueOf(item.reasonId));
        return map;
    }

    public static void reportItemClick(int pageId, int position, RecommendFriend item) {
        Map<String, String> params = buildExtParams(position, item);
        // Only page 101001 adds ext1; other pages send just the three shared keys.
        if (pageId == 101001) {
            params.put("ext1", "4");
        }
        DataReportManager.reportModuleLogData(pageId, 200116, 2,
                mapModuleType(pageId), 33, params);
    }

    public static void reportRemove(int pageId, int position, RecommendFriend item) {
        DataReportManager.reportModuleLogData(pageId, 200623, 2,
                mapModuleType(pageId), 33, buildExtParams(position, item));
    }

    public static void reportFollowClick(int pageId, int position, RecommendFriend item, boolean follow) {
        // Follow and unfollow use different event ids. On page 101001, ext1 is "4" for follow and
        // "2" for unfollow.
        int event = follow ? 200070 : 200073;
        Map<String, String> params = buildExtParams(position, item);
        if (pageId == 101001) {
            params.put("ext1", follow ? "4" : "2");
        }

        DataReportManager.reportModuleLogData(pageId, event, 2,
                mapModuleType(pageId), 24, params);
    }

    public static void reportHelpClick(int pageId) {
        DataReportManager.reportModuleLogData(pageId, 200538, 2,
                mapModuleType(pageId), 33, null);
    }

    public static void reportMoreClick(int pageId) {
        DataReportManager.reportModuleLogData(pageId, 200210, 2,
                mapModuleType(pageId), 33, null);
    }

    public static void reportExposure(int pageId, int position, RecommendFriend item) {
        DataReportManager.reportModuleLogData(pageId, 300094, 3,
                mapModuleType(pageId), 37, buildExtParams(position, item));
    }

    /**
     * Page show uses a fixed module type of 6 instead of calling mapModuleType.
     */
    public static void reportPageShow(int pageId) {
        DataReportManager.reportModuleLogData(pageId, 500001, 5, 6, 27, null);
    }

    /**
     * Example: 101001 gives 1 and 103001 gives 3. Every other page id gives 6, including 0 when no
     * page id was set.
     */
    public static int mapModuleType(int pageId) {
        if (pageId == 101001) {
            return 1;
        }
        if (pageId == 103001) {
            return 3;
        }
        return 6;
    }
}
