/*
 * Fetches the game roles bound to the current account and makes local storage match the server
 * list. The constructor sends user id, token, game id and uin, and keeps the game id and name for
 * onNetEnd. onNetEnd stores every parsed role. Only when the whole array parsed does it delete
 * local roles of that game that the server no longer lists.
 */
package com.tencent.gamehelper.netscene;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadRoles extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int gameId;
    private String gameName;
    public LoadRoles(int gameId, String gameName, String uin) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
        params.put("uin", uin);
        this.gameId = gameId;
        this.gameName = gameName;
    }

    @Override
    public String getSceneCmd() {
        return "/game/loadroles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        if (respCode == 0 && errCode == 0) {
            // The flag is set as soon as the reply succeeds, even if the data array then fails to
            // parse.
            AppPrefsCache.getInstance().putBoolean2("GAME_HAS_GET_ROLE_" + gameId, true);
            ArrayList<Role> roleList = new ArrayList<>();
            Set<String> datingjueRoles = new HashSet<>();
            boolean parsedAll = true;
            try {
                // A missing or malformed data array throws here. That leaves parsedAll false, so
                // no local role is deleted.
                JSONArray list = responseJson.getJSONArray("data");
                int cnt = list.length();
                for (int i = 0; i < cnt; i++) {
                    Role role = Role.parseRole(list.getJSONObject(i));
                    if (role != null) {
                        // f_order is the index in the server array, so skipped entries leave gaps.
                        role.f_order = i;
                        role.f_gameId = gameId;
                        role.f_gameName = gameName;
                        roleList.add(role);
                        // Roles are matched by gameId||uin||roleId; game 20004, uin 123 and role 5
                        // give 20004||123||5. An entry that parseRole rejects adds no key, so a
                        // local copy of it is deleted below.
                        datingjueRoles.add(role.f_gameId + "||" + role.f_uin + "||" + role.f_roleId);
                    }
                }
            } catch (JSONException e) {
                parsedAll = false;
                ThrowableExtension.printStackTrace(e);
            }
            // This runs even after a partial parse, saving the roles read before the failure.
            RoleStorage.getInstance().addOrUpdateList(roleList);
            List<Role> localRoles = RoleManager.getInstance().getRolesByGameId(gameId);
            if (localRoles != null && parsedAll) {
                List<Role> delList = new ArrayList<>();
                for (Role role : localRoles) {
                    if(!datingjueRoles.contains((role.f_gameId + "||" + role.f_uin + "||" + role.f_roleId))){
                        delList.add(role);
                    }
                }
                if(delList.size() > 0){
                    RoleStorage.getInstance().delList(delList);
                }
            }
        }
        // The raw respCode is returned, not errCode.
        return respCode;
    }
}
