/*
 * Fetches the uins the user has bound for one game and syncs them into local Role storage. Each
 * entry with a non-empty uin updates the existing Role for that game and uin, or a new Role, and
 * the batch is saved. Stored Roles of the game whose uin is not in the response are then deleted.
 * The data array is parsed twice, once for the upsert and once for the deletion pass. onNetEnd
 * returns errType rather than 0.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUinScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();
    private int gameId;

    public GameUinScene(int gameId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.params.put("userId", platformAccountInfo.userId);
        this.params.put("token", platformAccountInfo.token);
        this.params.put("gameId", gameId + "");
        this.gameId = gameId;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/gameuin";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {
            ArrayList roles = new ArrayList();
            try {
                // getJSONArray and getJSONObject throw on a missing or malformed entry. The catch
                // then ends parsing, but Roles gathered before the failure are still saved below.
                JSONArray dataArray = response.getJSONArray("data");
                int length = dataArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject item = dataArray.getJSONObject(index);
                    if (!TextUtils.isEmpty(item.optString("uin"))) {
                        Role accountByGameIdAndUin = RoleManager.getInstance().getAccountByGameIdAndUin(this.gameId, item.optString("uin"));
                        if (accountByGameIdAndUin == null) {
                            accountByGameIdAndUin = new Role();
                        }
                        accountByGameIdAndUin.f_uin = item.optString("uin");
                        // Entries here carry no role id, so f_roleId is reset to -1 even when an
                        // existing Role is reused. The game name is looked up from the game id.
                        accountByGameIdAndUin.f_roleId = -1L;
                        accountByGameIdAndUin.f_gameId = this.gameId;
                        accountByGameIdAndUin.f_gameName = GameManager.getInstance().getGameNameById(accountByGameIdAndUin.f_gameId);
                        accountByGameIdAndUin.f_main = item.optBoolean("isMainUin");
                        accountByGameIdAndUin.f_roleIcon = item.optString("icon");
                        accountByGameIdAndUin.f_accountType = item.optInt("uinType");
                        accountByGameIdAndUin.f_roleName = item.optString("nickname");
                        roles.add(accountByGameIdAndUin);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (roles.size() > 0) {
                RoleStorage.getInstance().addOrUpdateList(roles);
            }
            // local accounts whose uin is no longer returned by the server get deleted
            List<Role> accountsByGameId = RoleManager.getInstance().getAccountsByGameId(this.gameId);
            // Starts with every stored Role of the game, keyed by uin. Each uin found in the
            // response is removed, so only Roles missing from the server remain. If two stored
            // Roles share a uin, only the last one put stays in the map.
            Map<String, Role> staleRoles = new HashMap<>();
            for (Role role : accountsByGameId) {
                staleRoles.put(role.f_uin, role);
            }
            try {
                JSONArray uinArray = response.getJSONArray("data");
                for (int index = 0; index < uinArray.length(); index++) {
                    // A missing uin reads as an empty string, so such entries only spare a stored
                    // Role whose uin is also empty.
                    String uin = uinArray.getJSONObject(index).optString("uin");
                    if (staleRoles.containsKey(uin)) {
                        staleRoles.remove(uin);
                    }
                }
                if (!staleRoles.isEmpty()) {
                    for (Map.Entry<String, Role> entry : staleRoles.entrySet()) {
                        Role staleRole = entry.getValue();
                        if (staleRole != null) {
                            RoleStorage.getInstance().del(staleRole);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return errType;
    }
}
