/*
 * Builds a circle admin-setting request for one user, using the account's current game id read at
 * construction; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleSetAdminScene extends BaseNetScene{

    private Map<String, Object> param = new HashMap<>();

    public CircleSetAdminScene(long cleId, String friendUserId, int flag) {
        param.put("cleId", cleId);
        param.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        // A single user id string goes under the plural friendUserIds key as given; flag is
        // forwarded without any check.
        param.put("friendUserIds", friendUserId);
        param.put("flag", flag);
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
        return "/circle/setadmin";
    }
}
