/*
 * Fetches the account's roles for one game and makes that game's main role the current role. The
 * constructor combines platform account credentials with the game id and validationToken. On
 * success, onNetEnd hands the data array to RoleManager, then reads back the main role and sets it
 * on AccountMgr.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadrolesScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    private int mGameId;

    private String mGameName;

    public LoadrolesScene(int gameId, String gameName, String validationToken) {
        // The platform account info must be non-null, because its fields are read directly.
        AccountMgr.PlatformAccountInfo accountResult = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountResult.userId);
        params.put("token", accountResult.token);
        params.put("gameId", gameId);
        params.put("uin", validationToken);
        mGameId = gameId;
        mGameName = gameName;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }


    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {

        if (errType == 0 && errCode == 0) {
            // optJSONArray yields null when data is absent or is not an array, and that null is
            // passed to updateRoleList unchanged.
            JSONArray data = response.optJSONArray("data");
            RoleManager.getInstance().updateRoleList(data, mGameId, mGameName);
            Role role = RoleManager.getInstance().getMainRoleByGameId(mGameId);
            AccountMgr.getInstance().setCurrentRole(role);
        }
        // Returns errType rather than a fixed 0.
        return errType;
    }

    @Override
    public String getSceneCmd() {
        return "/game/loadroles";
    }

}
