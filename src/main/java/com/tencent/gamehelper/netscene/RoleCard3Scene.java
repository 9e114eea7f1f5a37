/*
 * Fetches a role card with the third card command and caches it. The constructor assembles the
 * account credentials, the game, the target role and the caller's own role. onNetEnd stores the
 * whole data object as JSON, keyed by role and game, and then copies the card's icon onto the
 * locally known role record when one exists.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleCard3Scene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();
    private long roleId;
    private int gameId;

    public RoleCard3Scene(int gameId, long roleId, long myRoleId) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Precondition: platform account info is non-null here, since it is dereferenced directly.
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", Integer.valueOf(gameId));
        params.put("count", Integer.valueOf(5));
        params.put("debug", Integer.valueOf(0));
        // A roleId of 0 or less is left out of the request, but the field still keeps it.
        if (roleId > 0L) {
            params.put("roleId", Long.valueOf(roleId));
        }
        this.gameId = gameId;
        this.roleId = roleId;

        // When the caller passes 0 or less, myRoleId falls back to the current role's id; with no
        // current role, the key is omitted.
        if (myRoleId > 0L) {
            params.put("myRoleId", Long.valueOf(myRoleId));
        } else if (AccountMgr.getInstance().getCurrentRole() != null) {
            params.put("myRoleId", Long.valueOf(AccountMgr.getInstance().getCurrentRole().f_roleId));
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard3";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        if ((errCode == 0) && (errSubCode == 0) && (data != null)) {
            RoleCard role = new RoleCard();
            JSONObject resData = data.optJSONObject("data");
            if (resData != null) {
                JSONObject obj = resData.optJSONObject("roleCard");
                long roleId = JsonUtil.optLong(obj, "roleId");
                // A positive roleId in the reply replaces the constructor's value, so a request
                // sent without a roleId is still stored under the returned id.
                if (roleId > 0L) {
                    this.roleId = roleId;
                }
                role.f_roleId = this.roleId;
                role.f_gameId = this.gameId;
                // The whole data object is cached as text, not only the roleCard part.
                role.f_jsonData = resData.toString();
                RoleCardStorage.getInstance().addOrUpdate(role);

                Role myRole = RoleManager.getInstance().getRoleByRoleId(this.roleId);
                // The icon is updated only for a role that RoleManager already knows, and only
                // when roleCard was present.
                if (myRole != null && obj != null) {
                    myRole.f_roleIcon = obj.optString("icon");
                    RoleStorage.getInstance().addOrUpdate(myRole);
                }
            }
        }
        return 0;
    }
}
