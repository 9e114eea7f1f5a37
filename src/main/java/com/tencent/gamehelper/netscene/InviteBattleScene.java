package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Invites a nearby player's role to a battle; the response data holds the "countDown" before the
 * next invitation. Answered with {@link NearbyBattleAcceptScene}.
 */
public class InviteBattleScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public InviteBattleScene(long inUserId, long inRoleId) {
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        Role mainRole = RoleManager.getInstance().getMainRoleByGameId(gameId);
        params.put("roleId", mainRole != null ? mainRole.f_roleId : 0);
        params.put("gameId", gameId);
        params.put("inUserId", inUserId);
        params.put("inRoleId", inRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/near/sendinvitation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
