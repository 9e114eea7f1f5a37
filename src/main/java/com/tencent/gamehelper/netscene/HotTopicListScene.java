/*
 * Requests the hot topic list for the current game, with tagId 0 and an empty fromIds string fixed
 * at construction. onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotTopicListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public HotTopicListScene() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("tagId", 0);
        params.put("fromIds", "");
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/hottopiclist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        return 0;
    }
}
