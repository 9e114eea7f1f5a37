/*
 * Builds the string maps for the recommendation reporting event and submits them through
 * DataReportManager, either immediately or through the normal path. Dislike reports map a feed's
 * type to a coarse report category. The newest, micro-video and video-flow maps share the same
 * user, document and counter fields, and the video variants add a watch count read from
 * VideoTimeManager. Dislike codes and stored dislike tags are flattened into pipe-separated
 * strings, and isNullTag decides whether a tag string holds a non-empty JSON array.
 */
package com.tencent.gamehelper.ui.moment2.util;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.bean.MomentDislikeBean;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RecommendUtil {

    public static void RecommendReportImmidiately(HashMap<String, String> map) {
        DataReportManager.reportDataImmidiately("CommunityRecoLog", map);
    }

    public static void RecommentReport(HashMap<String, String> map) {
        DataReportManager.reportData("CommunityRecoLog", map);
    }

    /**
     * Joins the codes with '|' and adds no trailing separator: [3, 7] gives "3|7", a single code
     * gives just that code, and an empty list gives an empty string; codes must not be null.
     */
    public static String getDislikeReason(ArrayList<Integer> codes) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            result.append(codes.get(i));
            if (i != codes.size() - 1) {
                result.append("|");
            }
        }
        return result.toString();
    }

    public static Map<String, String> getDislikeReportMap(FeedItem feedItem, int source) {
        Map<String, String> map = new HashMap<>();

        int reportInfoType = feedItem.f_type;
        int reportType = 0 ;
        String idExtra = feedItem.reportFeedType();

        map.put("irecommendedId", feedItem.recommandId);
        map.put("iRecommendedAlgId", feedItem.sRecommendAlgID);
        map.put("recType", feedItem.sRecoType);
        map.put("recReasonID", feedItem.sRecoReasonID);
        map.put("ext5", String.valueOf(feedItem.f_feedId));
        map.put("ext6", String.valueOf(feedItem.f_userId));
        // Types not listed in this switch leave reportType at 0, and several types share one
        // category: for example, 9, 13 and 18 all report 4.
        switch (feedItem.f_type) {
            case 9:
            case 18:
            case 13:
                reportType = 4;
                break;
            case 21:
                reportType = 8;
                break;
            case 23:
            case 24:
                reportType = 3;
                break;
            case 35:
            case 16:
                reportType = 2;
                break;
            case 0:
            case 1:
            case 14:
            case 33:
                reportType = 1;
                break;
            case 15:
                reportType = 6;
                break;
            case 17:
                reportType = 5;
                break;
        }

        map.put("type", "" + source);
        map.put("ext2", String.valueOf(reportType));
        map.put("ext3", idExtra);
        // These puts use + "", so a null field is stored as the text "null". recType and
        // recReasonID replace the values put above under the same keys, while iRecommendedID and
        // iRecommendedAlgID differ in case from the earlier keys and are added alongside them.
        map.put("iRecommendedID", feedItem.recommandId + "");
        map.put("iRecommendedAlgID", feedItem.recommandAlg + "");
        map.put("recType", feedItem.sRecoType + "");
        map.put("recReasonID", feedItem.sRecoReasonID + "");
        return map;
    }

    /**
     * Joins the ids of the stored dislike list with '|', or returns an empty string when the feed
     * is null or the list is null or empty.
     */
    private static String getLabel(FeedItem feedItem) {
        if (feedItem == null || isNullDislikeTag(feedItem.oldDisklikeList)) {
            return "";
        }

        StringBuilder label = new StringBuilder();
        for (int i = 0; i < feedItem.oldDisklikeList.size(); i++) {
            label.append(feedItem.oldDisklikeList.get(i).id);
            if (i < feedItem.oldDisklikeList.size() - 1) {
                label.append("|");
            }
        }

        return label.toString();
    }

    /**
     * feedItem must not be null. The four counter fields are copied as stored, and actionTime is
     * taken at call time rather than from the feed.
     */
    public static HashMap<String, String> getNewestReportMap(String eventId, FeedItem feedItem) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        reportMap.put("docId", String.valueOf(feedItem.f_feedId));
        reportMap.put("docUserId", String.valueOf(feedItem.f_userId));
        reportMap.put("channelId", "1");
        reportMap.put("recType", String.valueOf(feedItem.f_fromCommunityReco));
        reportMap.put("infoType", String.valueOf(feedItem.f_type));
        reportMap.put("likeTotal", feedItem.f_likeTotal);
        reportMap.put("commentTotal", feedItem.f_commentTotal);
        reportMap.put("forwardTotal", feedItem.f_forwardTotal);
        reportMap.put("shareTotal", feedItem.f_shareTotal);
        reportMap.put("label", getLabel(feedItem));
        reportMap.put("eventId", eventId);
        reportMap.put("createTime", String.valueOf(feedItem.f_time));
        reportMap.put("actionTime", TimeUtils.getDefaultTimeString());
        return reportMap;
    }

    public static HashMap<String, String> getMicroVideoReportMap(String eventId, FeedItem feedItem, boolean needTotal, HashMap<String, String> extra) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("userId", String.valueOf(AccountMgr.getInstance().getMyselfUserId()));
        reportMap.put("docId", String.valueOf(feedItem.f_feedId));
        reportMap.put("docUserId", String.valueOf(feedItem.f_userId));
        reportMap.put("channelId", "1");
        reportMap.put("recType", String.valueOf(feedItem.f_fromCommunityReco));
        reportMap.put("infoType", String.valueOf(feedItem.f_type));
        if (needTotal) {
            reportMap.put("likeTotal", feedItem.f_likeTotal);
            reportMap.put("commentTotal", feedItem.f_commentTotal);
            reportMap.put("forwardTotal", feedItem.f_forwardTotal);
            reportMap.put("shareTotal", feedItem.f_shareTotal);
        }
        // extra is merged after the counters but before label, eventId, createTime, actionTime and
        // watchTime, so it can override the user, document and counter keys but never those last
        // five.
        if (extra != null) {
            reportMap.putAll(extra);
        }
        reportMap.put("label", getLabel(feedItem));
        reportMap.put("eventId", eventId);
        reportMap.put("createTime", String.valueOf(feedItem.f_time));
        reportMap.put("actionTime", TimeUtils.getDefaultTimeString());
        reportMap.put("watchTime", String.valueOf(VideoTimeManager.getInstance().getVideoWatchTime(VideoTimeManager.Scene.MicroVideo, String.valueOf(feedItem.f_feedId))));
        return reportMap;
    }

    public static HashMap<String, String> getVideoFlowReportMap(String eventId, FeedItem feedItem, HashMap<String, String> extra) {
        // Reuses the micro-video map with counters included, then overwrites channelId and
        // watchTime with the video-flow channel and that scene's count; an extra entry for either
        // key is overwritten too.
        HashMap<String, String> reportMap = getMicroVideoReportMap(eventId, feedItem, true, extra);
        reportMap.put("channelId", "2");
        reportMap.put("watchTime", String.valueOf(VideoTimeManager.getInstance().getVideoWatchTime(VideoTimeManager.Scene.VideoFlow, String.valueOf(feedItem.f_feedId))));
        return reportMap;
    }

    public static boolean isNullDislikeTag(ArrayList<MomentDislikeBean> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Returns false only for a string that parses as a JSON array with at least one element: "[1]"
     * gives false, while null, empty, "[]" and unparsable text all give true.
     */
    public static boolean isNullTag(String tags) {
        if (tags != null && !TextUtils.isEmpty(tags)) {
            try {
                JSONArray jsonArray = new JSONArray(tags);
                return jsonArray.length() <= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
