/*
 * Builds an approve-or-reject request for a circle application from the constructor arguments,
 * sending friendId as applyId; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleApproveScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap();

    public CircleApproveScene(int gameId, long cleId, long friendId, boolean agree, String reason)
    {
        params.put("gameId", gameId);
        params.put("cleId", cleId);
        params.put("applyId", friendId);
        // agree true sends result 1 and false sends 2, so 0 is never sent.
        params.put("result", agree ? 1 : 2);
        // A null or empty reason is sent as an empty string, so the reason key is always present.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        } else {
            params.put("reason", "");
        }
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
        return "/circle/approve";
    }
}
