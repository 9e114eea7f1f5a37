/*
 * Requests the boost tickets usable for one document id, sent as iDocId. onNetEnd returns 0
 * without examining the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUseableTicketsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private static int PAGE_SIZE = 10;
    public GetUseableTicketsScene(String iDocId) {
        params.put("iDocId", iDocId);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getusableboosttickets";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        return 0;
    }
}
