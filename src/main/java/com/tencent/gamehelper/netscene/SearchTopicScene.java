/*
 * Builds a topic search request for /moment/searchtopic with the current game id, the keyword and
 * a fixed first page. The reply is not processed here, since onNetEnd returns 0 without reading
 * it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchTopicScene extends BaseNetScene {

    private Map<String, Object> params;

    public SearchTopicScene(String keyword) {
        params = new HashMap<>();
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("keyword", keyword);
        // Always page 1; no constructor takes a page number.
        params.put("page", 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/searchtopic";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
