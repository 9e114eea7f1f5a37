/*
 * Holds one recommendation result: either a skip count with its list, or only an error code.
 */
package com.tencent.g4p.friend.recommend.model;

import java.util.List;

public class RecommendFriendInfo {
    public int errorCode;
    public int skipCount;
    public List<RecommendFriend> recommendList;

    public RecommendFriendInfo(int skipCount, List<RecommendFriend> recommendList) {
        this.skipCount = skipCount;
        this.recommendList = recommendList;
    }

    /**
     * Leaves recommendList null, which RecommendFriendView.bindInfo treats as nothing to show.
     */
    public RecommendFriendInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
