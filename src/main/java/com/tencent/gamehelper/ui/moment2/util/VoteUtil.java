/*
 * Vote helpers that map a vote's type to a report code, build report extras, test whether a vote
 * has ended or the user has voted, and decide on and record the vote's air bubble.
 * isAirBubbleVisible queries the same FeedCommentVoteAirStorage that addAirBubble writes to, by
 * vote id and by source.
 */
package com.tencent.gamehelper.ui.moment2.util;

import com.tencent.gamehelper.model.FeedCommentVoteAirBean;
import com.tencent.gamehelper.storage.FeedCommentVoteAirStorage;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class VoteUtil {
    private static final String TAG = "VoteUtil";
    /**
     * voteInfo must not be null. Type 3 or 4 yields "1" whatever the option type; otherwise option
     * type 1 yields "2", option type 2 yields "3", and anything else yields "".
     */
    public static String getVoteType(VoteInfo voteInfo) {
        String infoType = "";
        if (voteInfo.type == 3 || voteInfo.type == 4) {
            // 约战
            infoType = "1";
        } else if (voteInfo.optionType == 1) {
            // 单选
            infoType = "2";
        } else if (voteInfo.optionType == 2) {
            // 多选
            infoType = "3";
        }
        return infoType;
    }
    public static String getVoteType(int type, int optionType) {
        String infoType = "";
        if (type == 3 || type == 4) {
            // 约战
            infoType = "1";
        } else if (optionType == 1) {
            // 单选
            infoType = "2";
        } else if (optionType == 2) {
            // 多选
            infoType = "3";
        }
        return infoType;
    }
    public static Map<String, String> getReportExtMap(long f_feedId, long f_userId, VoteInfo voteInfo) {
        Map<String, String> ext = new HashMap<>();
        if (voteInfo == null) {
            return ext;
        }
        ext.put("type", getVoteType(voteInfo));
        ext.put("ext2", "2");
        ext.put("ext4", voteInfo.voteId+"");
        ext.put("ext5", f_feedId +"");
        ext.put("ext6", f_userId +"");
        return ext;
    }

    public static boolean isVoteExpire (VoteInfo voteInfo) {
        if (voteInfo == null) {
            return true;
        } else {
            // endTime is multiplied by 1000 before comparing with milliseconds, so it is in
            // seconds; endTime 100 counts as expired once the clock reaches 100000 ms. A null vote
            // also counts as expired.
            return voteInfo.endTime * 1000L > System.currentTimeMillis() ? false : true;
        }
    }

    public static boolean isUserVote(VoteInfo voteInfo) {
        if (voteInfo == null) {
            return false;
        } else {
            return voteInfo.userVoteOption != null && voteInfo.userVoteOption.size() > 0;
        }
    }

    public static boolean isAirBubbleVisible(VoteInfo voteInfo, int source) {
        if (voteInfo == null) {
            return false;
        }
        // 投票已结束
        if (isVoteExpire(voteInfo)) {
            return false;
        }

        // 已经投过票
        if (isUserVote(voteInfo)) {
            return false;
        }

        // 已记录过该投票的气泡
        if (FeedCommentVoteAirStorage.getInstance().isContainInfo(voteInfo.voteId+"")) {
            return false;
        }

        // 是否超过气泡每日上限
        if (FeedCommentVoteAirStorage.getInstance().todayIsMoreThanTwo(source)) {
            return false;
        }

        return true;
    }

    /**
     * voteInfo must not be null, because voteId is read without a check; the record stores the
     * vote id, the current time in milliseconds and the caller's source.
     */
    public static void addAirBubble(VoteInfo voteInfo, int source) {
        FeedCommentVoteAirBean bean = FeedCommentVoteAirStorage.getInstance().getNewItem();
        bean.f_voteId = voteInfo.voteId;
        bean.f_saveTime = System.currentTimeMillis();
        bean.f_type = source;
        FeedCommentVoteAirStorage.getInstance().addItem(bean);
    }

    /**
     * Holds a feed id with its vote; source stays 0 unless the caller sets it.
     */
    public static class FeedVoteInto {
        public long feedId;
        public VoteInfo voteInfo;
        public int source = 0;

        public FeedVoteInto(long feedId, VoteInfo voteInfo) {
            this.feedId = feedId;
            this.voteInfo = voteInfo;
        }
    }

    public static class InfoVoteData {
        public long infoId;
        public VoteInfo voteInfo;
        public int source = 0;
        public InfoVoteData(long infoId, VoteInfo voteInfo) {
            this.infoId = infoId;
            this.voteInfo = voteInfo;
        }
    }

    /**
     * Empty string for a null or empty set, otherwise a JSON array in the set's iteration order; a
     * set holding only 2 gives "[2]".
     */
    public static String getUserOptionStr(Set<Integer> userVoteOption) {
        if (userVoteOption == null || userVoteOption.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (Integer option : userVoteOption) {
            array.put(option);
        }
        return array.toString();
    }

}
