/*
 * Fetches a game's account numbers for the user and makes local storage match them. onNetEnd first
 * saves one Role for each returned entry that has a non-empty uin, reusing an existing local
 * account found by uin. It then deletes every local account of the game whose uin the response
 * does not list. It returns errorType rather than 0.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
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

public class UserGameuinScene extends BaseNetScene {
    private int mGameId;
    private Map<String, Object> params = new HashMap<String, Object>();

    public UserGameuinScene(int gameId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        // gameId is sent as a string here, while mGameId keeps the int used to match local
        // accounts.
        params.put("gameId", "" + gameId);
        mGameId = gameId;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
        if (errorType == 0 && errorCode == 0) {
            ArrayList<Role> addAccounts = new ArrayList<Role>();
            try {
                JSONArray gameUsers = responseData.getJSONArray("data");
                int length = gameUsers.length();
                for (int i = 0; i < length; i++) {
                    Role accountItem;
                    JSONObject userData = gameUsers.getJSONObject(i);
                    if (TextUtils.isEmpty(userData.optString("uin"))) {
                        continue;
                    }

                    // When an existing object is found, its other fields are kept and the ones
                    // below are overwritten, with role id always set to -1.
                    accountItem = RoleManager.getInstance().getAccountByGameIdAndUin(userData.optString("uin"));
                    if (accountItem == null) {
                        accountItem = new Role();
                    }
                    accountItem.f_uin = userData.optString("uin");
                    accountItem.f_roleId = -1;
                    accountItem.f_gameId = mGameId;
                    accountItem.f_gameName = "和平精英";
                    accountItem.f_main = userData.optBoolean("isMainUin");
                    accountItem.f_roleIcon = userData.optString("icon");
                    accountItem.f_accountType = userData.optInt("uinType");
                    accountItem.f_roleName = userData.optString("nickname");
                    addAccounts.add(accountItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (addAccounts.size() > 0) {
                RoleStorage.getInstance().addOrUpdateList(addAccounts);
            }

            List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(mGameId);
            // The map is keyed by uin. If two local accounts share a uin, only the last one stays
            // in the map and only it can be deleted.
            Map<String, Role> mergeAccounts = new HashMap<>();
            for (Role account : accounts) {
                mergeAccounts.put(account.f_uin, account);
            }
            try {
                // If data cannot be read here, the catch skips all deletions. For example, with
                // local uins A, B and C and a response of A, C and D, B is left in the map and
                // deleted, after D was added and A and C were updated.
                JSONArray gameUsers = responseData.getJSONArray("data");
                for (int i = 0; i < gameUsers.length(); i++) {
                    JSONObject userData = gameUsers.getJSONObject(i);
                    String key = userData.optString("uin");
                    if (mergeAccounts.containsKey(key)) {
                        mergeAccounts.remove(key);
                    }
                }

                //删除的账号
                if (!mergeAccounts.isEmpty()) {
                    for (Map.Entry<String, Role> entry : mergeAccounts.entrySet()) {
                        Role delAccount = entry.getValue();
                        if (delAccount != null) {
                            RoleStorage.getInstance().del(delAccount);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorType;
    }

    @Override
    public String getSceneCmd() {
        return "/user/gameuin";
    }
}
