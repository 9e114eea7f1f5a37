/*
 * Makes a role the main role for a game through /game/setmainrole. The constructor sends the
 * account user id and token with the game and role ids. It also keeps the game id, role id and
 * game uin in fields because onNetEnd needs them after the reply. On success it updates
 * RoleManager, then reads back that game's main role and sets it as the current role in
 * AccountMgr.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMainRoleScene extends BaseNetScene {
    private Map<String, Object> params;
    private int mGameId;
    private long mRoleId;
    /**
     * Kept only for the local update on success; it is not part of the request.
     */
    private String mUin;

    public SetMainRoleScene(int gameId, long roleId, String gameUin) {
        params = new HashMap<>();
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        mGameId = gameId;
        mRoleId = roleId;
        mUin = gameUin;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (errType == 0 && errCode == 0) {
            // The update has to come before getMainRoleByGameId so that the role read back and set
            // as current is the one just chosen.
            RoleManager.getInstance().updateMainRole(mGameId, mUin, mRoleId);
            Role role = RoleManager.getInstance().getMainRoleByGameId(mGameId);
            AccountMgr.getInstance().setCurrentRole(role);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setmainrole";
    }
}
