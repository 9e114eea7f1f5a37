/*
 * Requests a page of recommended square moments from "/moment/squarerecomoments", passing paging
 * cursors and an ad index. onNetEnd does nothing, so the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SquareReComMomentsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SquareReComMomentsScene(int gameId, long tagId, long momentId, long time, String fromIds, String page, String lastflag, int adIndex) {
        params.put("gameId", gameId);
        // The tagId argument is sent under the key "flag". momentId and time become the fromId and
        // fromTime cursors.
        params.put("flag", tagId);
        params.put("fromId", momentId);
        params.put("fromIds", fromIds);
        params.put("fromTime", time);
        // page and lastflag are left out entirely when they are null or empty, rather than sent as
        // empty strings.
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(lastflag)) {
            params.put("lastflag", lastflag);
        }
        params.put("apiVersion", 1);
        params.put("adIndex", adIndex);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/squarerecomoments";
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        return 0;
    }
}
