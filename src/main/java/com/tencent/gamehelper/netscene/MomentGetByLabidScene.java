/*
 * Requests a page of moments for a label and tag from /moment/getmomentsbylabel. userId, token and
 * the current game id come from the account manager, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentGetByLabidScene extends BaseNetScene {

    protected Map<String,Object> params;

    /**
     * Account info is fetched twice and dereferenced each time, so a platform account must exist;
     * lastFlag is passed through unchanged.
     */
    public MomentGetByLabidScene(int labId, int tagId, int gameId, String lastFlag) {
        params = new HashMap<>();
        params.put("labelId",labId);
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
        params.put("tagId",tagId);
        params.put("page",gameId);
        params.put("lastFlag",lastFlag);
        params.put("gameId",AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getmomentsbylabel";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
