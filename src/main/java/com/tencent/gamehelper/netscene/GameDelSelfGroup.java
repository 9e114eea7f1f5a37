/*
 * Sends a delete request for a self group with the account's user id, the role id and the group
 * id. The reply is never inspected, and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameDelSelfGroup extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public GameDelSelfGroup(long roleId, long groupId) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // A null account info sends an empty user id instead of failing.
        params.put("userId", accountInfo == null ? "" : accountInfo.userId);
        params.put("roleId",roleId);
        params.put("groupId",groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int retCode, int subCode, String msg, JSONObject ext) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/delselfgroup";
    }
}
