/*
 * Bridges feed items to the vote helpers and formats their like counts. The air-bubble methods
 * unwrap a feed's vote and delegate to VoteUtil with source 1, returning false or doing nothing
 * when the feed or its vote is missing. The two comment-vote entry points check the same
 * permission key: one decides whether the input component offers a vote, the other handles a tap
 * by showing a toast or reporting and opening vote creation.
 */
package com.tencent.gamehelper.ui.moment2.util;

import android.app.Activity;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.view.TGTToast;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;

public class FeedUtil {
    /**
     * Today's date at 05:00:00 in the device's default time zone, set once by the static block
     * when the class loads.
     */
    private static long cur5Time;
    private static long after5time;
    static {
        update5Time();
    }
    public static boolean isAirBubbleVisible(FeedItem feedItem) {
        if (feedItem == null) {
            return false;
        }
        VoteInfo voteInfo = feedItem.dyVoteInfo;
        if (voteInfo == null) {
            return false;
        }
        return VoteUtil.isAirBubbleVisible(voteInfo, 1);
    }

    public static void addAirBubble(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        VoteInfo voteInfo = feedItem.dyVoteInfo;
        if (voteInfo == null) {
            return;
        }
        VoteUtil.addAirBubble(voteInfo, 1);
    }

    public static boolean isFeedInputComponentVoteAvailable(FeedItem feedItem) {

        // 权限校验
        if (!LevelAuthorityManager.getInstance().checkAuth("CREAT_MOMENT_VOTE", false)) {
            return false;
        }

        if (feedItem == null) {
            return false;
        }

        return feedItem.dyVoteInfo == null;
    }

    /**
     * feedItem must not be null, because dyVoteInfo and f_feedId are read without a check; the
     * permission check here passes true where the availability check passes false.
     */
    public static void onFeedInputComponentVoteClick(Activity activity, FeedItem feedItem, int requestCode, int pageId) {
        // 权限校验
        if (!LevelAuthorityManager.getInstance().checkAuth("CREAT_MOMENT_VOTE", true)) {
            return;
        }

        if (feedItem.dyVoteInfo != null) {
            TGTToast.showToast("每条动态的评论区仅可发起一次投票");
        } else {
            DataReportManager.reportModuleLogData(pageId, 200480, 2, 3, 33, feedItem.getReportExt(""));
            VoteCreateActivity.Companion.showCommentVote(activity, requestCode, String.valueOf(feedItem.f_feedId),
                    VoteCreateActivity.Companion.getCOMMENT_VOTE_PAGE_TYPE());
        }
    }

    /**
     * 更新时间
     */
    private static void update5Time() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 5);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        cur5Time = c.getTimeInMillis();

        // Keeps the 05:00:00 time but moves the date to the first day of the current month, which
        // is the instant stored in after5time.
        c.set(Calendar.DAY_OF_MONTH, 1);
        after5time = c.getTimeInMillis();
    }

    /**
     * Numbers above 9999 are shown in units of ten thousand with one decimal, rounded half up:
     * 12345 becomes 1.2345 and prints as 1.2 with the unit suffix, and 99960 rounds to 10.0; 9999
     * and below print as plain digits.
     */
    private static String returnMomentCommonNumString(long num){
        String ret = "";
        //过大的数字用多少W来表示，不然会显示不够
        if (num > 9999) {
            DecimalFormat df = new DecimalFormat("0.0万");
            df.setRoundingMode(RoundingMode.HALF_UP);
            ret = df.format(num / 10000.0);
        } else {
            ret = "" + num;
        }
        return ret;
    }

    /**
     * 赞序列化
     */
    public static String getLikeNumText(FeedItem feedItem){
        String defalt = "点赞";

        if(feedItem == null){
            return "";
        }

        long likeTotal = 0;
        // A like total that is not a whole number is treated as zero, so it falls through to the
        // default label in the same way as zero or a negative count.
        if (DataUtil.isWholeNumber(feedItem.f_likeTotal)) {
            likeTotal = DataUtil.optLong(feedItem.f_likeTotal);
        }else {
            likeTotal = 0;
        }

        if(likeTotal>0){
            //过大的数字用多少W来表示，不然会显示不够
            return returnMomentCommonNumString(likeTotal);
        }else {
            return defalt;
        }
    }

}
