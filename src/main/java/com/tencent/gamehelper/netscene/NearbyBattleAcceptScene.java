/*
 * Builds the /near/acceptinvitation request for the current game. The constructor looks up the
 * current game id and that game's main role. It puts both into one map, together with the platform
 * user id and the invitation fields, and getRequestParams returns that map. onNetEnd always
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NearbyBattleAcceptScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<>();

    public String getSceneCmd() {
        return "/near/acceptinvitation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public NearbyBattleAcceptScene(long inUserId, long invitationId) {
        int currentGameId = AccountMgr.getInstance().getCurrentGameId();
        Role mainRoleByGameId = RoleManager.getInstance().getMainRoleByGameId(currentGameId);
        String userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        // With no main role for the current game the request is still built, carrying roleId 0.
        this.params.put("roleId", Long.valueOf(mainRoleByGameId != null ? mainRoleByGameId.f_roleId : 0));
        this.params.put("userId", userId);
        this.params.put("invitationId", Long.valueOf(invitationId));
        this.params.put("inUserId", Long.valueOf(inUserId));
        this.params.put("gameId", Integer.valueOf(currentGameId));
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        if (result == 0 && returnCode == 0) {
            data.optJSONObject("data");
        }
        return 0;
    }
}
