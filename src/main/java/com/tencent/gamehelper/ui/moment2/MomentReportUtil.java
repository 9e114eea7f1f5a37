/*
 * Sends behaviour reports about a feed item through BehaviorReportManager, using a lazily created
 * process-wide singleton. Both reportAction overloads build a Behavior from the zone id, the feed
 * id, the mapped feed type and the action type. They differ only in where the recommendation
 * fields come from. Nothing is sent when the feed item is null.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.app.AppActionType;
import com.tencent.gamehelper.statistics.app.Behavior;
import com.tencent.gamehelper.statistics.app.BehaviorReportManager;
import com.tencent.gamehelper.statistics.app.FeedsType;

public class MomentReportUtil {

    private volatile static MomentReportUtil momentReportUtil;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * once the outer null check passes.
     */
    public static MomentReportUtil getInstance() {
        if (momentReportUtil == null) {
            synchronized (MomentReportUtil.class) {
                if (momentReportUtil == null) {
                    momentReportUtil = new MomentReportUtil();
                }
            }
        }
        return momentReportUtil;
    }

    /**
     * Copies the recommendation algorithm id and recommendation id from the feed item, with its
     * model in ext1 and its parameters in ext2.
     */
    public void reportAction(int gameZoneId, FeedItem feedItem, AppActionType appActionType) {
        if (feedItem != null) {
            Behavior behavior = new Behavior();
            behavior.setAppid(gameZoneId);
            behavior.setFeedId(String.valueOf(feedItem.f_feedId));
            behavior.setFeedType(FeedsType.FeedTypeToReportType(feedItem.f_type));
            behavior.setAppActionType(appActionType);
            behavior.setRecommendedAlgorithmID(feedItem.recommandAlg);
            behavior.setExt1(feedItem.recommandModel);
            behavior.setExt2(feedItem.recommandParm);
            behavior.setRecommendedID(feedItem.recommandId);
            BehaviorReportManager.getInstance().sendReport(behavior);
        }
    }

    /**
     * Builds the same report, but the caller supplies the recommendation values and the ones
     * stored on the feed item are ignored.
     */
    public void reportAction(int gameZoneId, FeedItem feedItem, AppActionType appActionType, String recommendedAlgorithmID, String ext1, String recommendedID, String ext2) {
        if (feedItem != null) {
            Behavior behavior = new Behavior();
            behavior.setAppid(gameZoneId);
            behavior.setFeedId(String.valueOf(feedItem.f_feedId));
            behavior.setFeedType(FeedsType.FeedTypeToReportType(feedItem.f_type));
            behavior.setAppActionType(appActionType);
            behavior.setRecommendedAlgorithmID(recommendedAlgorithmID);
            behavior.setExt1(ext1);
            behavior.setExt2(ext2);
            behavior.setRecommendedID(recommendedID);
            BehaviorReportManager.getInstance().sendReport(behavior);
        }
    }
}
