/*
 * Looks up circle details by bar id, paired with the account's current game id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleGetDetailByBarid extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();
    public CircleGetDetailByBarid(long barId) {
        param.put("barId", barId);
        // The game id is captured when the scene is built, so switching games afterwards does not
        // change a request that already exists.
        param.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/getdetailbybarid";
    }
}
