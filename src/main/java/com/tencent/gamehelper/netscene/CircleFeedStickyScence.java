/*
 * Builds a circle sticky request for one moment, taking gameId and userId from the ContextWrapper
 * at construction; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleFeedStickyScence extends BaseNetScene{

    private Map<String, Object> mParam = new HashMap<>();

    /**
     * contextWrapper must be non-null because its fields are read at once; reassigning those
     * fields later does not change this request's map.
     */
    public CircleFeedStickyScence(ContextWrapper contextWrapper, long cleId, long momentId, boolean isSticky) {
        mParam.put("gameId", contextWrapper.gameId);
        mParam.put("cleId", cleId);
        mParam.put("momentId", momentId);
        mParam.put("isAdmin", isSticky);
        mParam.put("userId", contextWrapper.userId);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/sticky";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParam;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
