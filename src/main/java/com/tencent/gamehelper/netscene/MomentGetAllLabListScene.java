/*
 * Builds the /moment/getalltopiclabellist request for one game and user, adding the platform
 * token; the reply is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentGetAllLabListScene extends BaseNetScene {
    /**
     * Protected, so subclasses can add entries to this map or replace them.
     */
    protected Map<String, Object> params;

    public String getSceneCmd() {
        return "/moment/getalltopiclabellist";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public MomentGetAllLabListScene(int gameId, long userId) {
        this.params = new HashMap();
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("userId", Long.valueOf(userId));
        // The token is read once at construction, and getPlatformAccountInfo must return non-null
        // or this line throws.
        this.params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
    }
}
