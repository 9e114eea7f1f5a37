/*
 * Builds a paged request for the moment list of one tag. The tag id and page size are always sent,
 * while sort type, time cursor, id cursor, id list and page are each added only when set. Zero,
 * negative or empty values are therefore left out of the request entirely, not sent as zeros.
 */
package com.tencent.gamehelper.ui.contest.scene;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContestCircleMomentScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestCircleMomentScene(int tagId, int pageSize, int sortType, long fromTime, String fromIds, long fromId, int page){
        params.put("tagId", tagId);
        params.put("pageSize", pageSize);

        if (sortType > 0) {
            params.put("sortType", sortType);
        }

        if (fromTime > 0) {
            params.put("fromTime", fromTime);
        }

        if (!TextUtils.isEmpty(fromIds)) {
            params.put("fromIds", fromIds);
        }

        // The id is sent as a decimal string rather than a number, e.g. 42 goes out as "42"; a
        // value of 0 or below is omitted.
        if (fromId > 0) {
            params.put("fromId", Long.toString(fromId));
        }

        if (page > 0) {
            params.put("page", page);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqId, int errCode, String errMsg, JSONObject responseObj) {
        return super.onNetEnd(reqId, errCode, errMsg, responseObj);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/momentlist";
    }


}
