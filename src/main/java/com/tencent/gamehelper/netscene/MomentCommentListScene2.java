/*
 * Requests a page of comments on a moment from "/moment/commentlist". Paging uses fromId,
 * fromTime, fromIds and nextParam, and the client sort type is translated before it is sent.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment2.NavManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentCommentListScene2 extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public MomentCommentListScene2(int gameId,long userId,long momentId,long fromId,long fromTime,String fromIds,String nextParam,int  sortType) {
        params.put("gameId",gameId);
        params.put("userId",userId);
        params.put("momentId",momentId);
        params.put("fromId",fromId);
        params.put("fromTime",fromTime);
        params.put("fromIds",fromIds);
        params.put("nextParam",nextParam);
        params.put("apiVersion", 1);
        params.put("sortType", getServerSortType(sortType));
    }

    // Maps the client sort type to the server's value
    private int getServerSortType(int sortType) {
        // For example, SORT_BY_HOT gives 3, SORT_BY_TIME gives 4, and any other value falls back
        // to 0.
        int serverSortType = 0;
        if(sortType == NavManager.SORT_BY_HOT) {
            serverSortType = 3;
        } else if(sortType == NavManager.SORT_BY_TIME) {
            serverSortType = 4;
        }
        return serverSortType;
    }

    /**
     * Adds to the same map that getRequestParams returns, so it takes effect only if called before
     * that map is read.
     */
    public void setTopCommentId(long commentId) {
        params.put("topCommentId", commentId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/commentlist";
    }
}
