/*
 * Requests one page of comments for a moment, using paging cursors (fromId, fromTime, fromIds,
 * nextParam) and a sort mode. The UI sort constant is translated into the server's numeric sort
 * code before it is stored. An optional top comment id can be added after construction. onNetEnd
 * does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment2.FeedSingleNavSortView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public CommentListScene(int gameId, long userId, long momentId, long fromId, long fromTime, String fromIds, String nextParam, int sortType) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("fromIds", fromIds);
        params.put("nextParam", nextParam);
        // apiVersion is fixed at 1 for this request.
        params.put("apiVersion", 1);
        params.put("sortType", toSortType(sortType));
    }

    /**
     * Writes into the same map that getRequestParams returns, so it only takes effect if it is
     * called before the parameters are read for sending.
     */
    public void setTopCommentId(long commentId) {
        params.put("topCommentId", commentId);
    }

    /**
     * Maps a FeedSingleNavSortView constant to the server code. For example, SORT_BY_HOT becomes
     * 3, SORT_BY_TIME becomes 4, and any other value becomes 0.
     */
    private int toSortType(int oldType) {
        int newType = 0;//0:默认
        if (oldType == FeedSingleNavSortView.SORT_BY_HOT) {//热门
            newType = 3;
        } else if (oldType == FeedSingleNavSortView.SORT_BY_TIME) {//时间
            newType = 4;
        }
        return newType;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/commentlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
