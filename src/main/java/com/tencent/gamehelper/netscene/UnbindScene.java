/*
 * Unbinds an account number from the user, then makes the locally stored accounts match the list
 * the server returns. onNetEnd groups the returned entries by gameId. For each game it deletes
 * local accounts the server no longer lists and refreshes the main flag and icon on those it still
 * lists. It adds accounts known only to the server, and it requests a ChatRolesScene when the set
 * changed.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnbindScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public UnbindScene(String uin) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        // String concatenation turns a null uin into the text null instead of throwing.
        params.put("uin", "" + uin);
        params.put("apiVersion", 2);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
        if (errorType == 0 && errorCode == 0) {
            try {
                // The get calls throw when a required field is missing. The single catch then
                // abandons all games not yet processed, while changes already written stay in
                // storage.
                JSONArray data = responseData.getJSONArray("data");
                //将数据按游戏分类
                Map<Integer, List<JSONObject>> gameUsers = new HashMap<Integer, List<JSONObject>>();

                // For example, entries for games 1, 1 and 2 become game 1 mapped to two entries
                // and game 2 mapped to one. Games absent from the response are not reconciled at
                // all.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject userData = data.getJSONObject(i);
                    int gameId = userData.getInt("gameId");
                    if (!gameUsers.containsKey(gameId)) {
                        List<JSONObject> gameUser = new ArrayList<JSONObject>();
                        gameUser.add(userData);
                        gameUsers.put(gameId, gameUser);
                    } else {
                        gameUsers.get(gameId).add(userData);
                    }
                }

                for (Integer gameId : gameUsers.keySet()) {
                    List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    List<JSONObject> origaccounts = gameUsers.get(gameId);
                    //标记有变化,解绑后角色列表有变化
                    boolean needChat = false;
                    for (Role account : accounts) {
                        JSONObject matchJsonObject = null;

                        // The loop has no break, so when several entries share a uin the last one
                        // wins.
                        for (JSONObject origAccount : origaccounts) {
                            String uin = origAccount.optString("uin");
                            if (TextUtils.equals(account.f_uin, uin)) {
                                matchJsonObject = origAccount;
                            }
                        }

                        if (matchJsonObject == null) {
                            //如果没有,说明被解绑了
                            List<Role> accountsByUin = RoleManager.getInstance().getRoleByGameIdAndUin(account.f_gameId, account.f_uin);
                            if (accountsByUin != null && accountsByUin.size() > 0) {
                                RoleStorage.getInstance().delList(accountsByUin);
                            }
                            RoleStorage.getInstance().del(account);
                            needChat = true;
                        } else {
                            boolean isMainUin = matchJsonObject.getBoolean("isMainUin");
                            String roleIcon = matchJsonObject.getString("icon");
                            account.f_main = isMainUin;
                            account.f_roleIcon = roleIcon;
                            RoleStorage.getInstance().update(account);
                        }
                    }

                    // The accounts are read again after the deletions, so the add pass compares
                    // against what storage now holds.
                    accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
                    for (JSONObject userData : origaccounts) {
                        Role accountItem = null;
                        for (Role account : accounts) {
                            if (TextUtils.equals(account.f_uin, userData.optString("uin"))) {
                                accountItem = account;
                            }
                        }
                        // Server entries with an empty uin are never added. New accounts get role
                        // id -1.
                        if (accountItem == null && !TextUtils.isEmpty(userData.optString("uin"))) {
                            accountItem = new Role();
                            accountItem.f_uin = userData.optString("uin");
                            accountItem.f_roleId = -1;
                            accountItem.f_gameId = userData.getInt("gameId");
                            accountItem.f_gameName = "和平精英";
                            accountItem.f_main = userData.getBoolean("isMainUin");
                            accountItem.f_roleIcon = userData.getString("icon");
                            accountItem.f_accountType = userData.optInt("uinType");
                            accountItem.f_roleName = userData.optString("nickname");

                            RoleStorage.getInstance().add(accountItem);
                            needChat = true;
                        }
                    }

                    //刷新聊天的角色列表
                    if (needChat) {
                        // This request is issued at most once per game, after both passes.
                        ChatRolesScene scene = new ChatRolesScene(gameId, false, false);
                        SceneCenter.getInstance().doScene(scene);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/unbinduin";
    }
}
