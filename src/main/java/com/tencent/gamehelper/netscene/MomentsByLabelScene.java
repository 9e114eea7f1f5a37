/*
 * Requests one page of moments for a label and tag. The user id, token and current game id are
 * read from AccountMgr at construction instead of being passed in. lastFlag and page carry the
 * paging position. onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentsByLabelScene extends BaseNetScene { 
    protected Map<String, Object> params = new HashMap<>();

    public MomentsByLabelScene(int labelId, int tagId, int page, String lastFlag) {
        params.put("labelId", labelId);
        // Account values are captured once, so switching account or game after construction does
        // not change this request.
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
        params.put("tagId", tagId);
        params.put("page", page);
        params.put("lastFlag", lastFlag);
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getmomentsbylabel";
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
