/*
 * Fetches every game account (uin) bound to the logged-in platform user from /user/alluin and
 * caches the accounts locally. The constructor fills userId, token and apiVersion 2 from the
 * account manager. The base scene sends getRequestParams to getSceneCmd and passes the reply to
 * onNetEnd. onNetEnd turns each entry into a Role, saves the first role's uin as the current
 * selection, and stores roles that LocalRoleStorage does not yet know.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllUinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * The account info is read without a null check, so a platform account must exist when the
     * scene is built.
     */
    public AllUinScene() {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("apiVersion", 2);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/alluin";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        // A reply is parsed only when both codes are zero and a body is present; otherwise nothing
        // is stored, and respCode is still returned.
        if (respCode == 0 && statusCode == 0 && response != null) {
            JSONArray uinList = response.optJSONArray("data");
            List<Role> roleList = new ArrayList<>();
            List<LocalTempRole> localTempRoleList = new ArrayList<>();
            if (uinList != null && uinList.length() > 0) {
                for (int i = 0; i < uinList.length(); ++i) {
                    try {
                        JSONObject uinDetail = uinList.getJSONObject(i);
                        int gameId = uinDetail.optInt("gameId");
                        String uin = uinDetail.optString("uin");
                        boolean isMainUin = uinDetail.optBoolean("isMainUin");
                        String icon = uinDetail.optString("icon");
                        String nickName = uinDetail.optString("nickname");

                        // Entries with an empty uin are dropped; kept entries get roleId -1 and a
                        // fixed game name.
                        if (!TextUtils.isEmpty(uin)) {
                            Role role = new Role();
                            role.f_uin = uin;
                            role.f_roleId = -1;
                            role.f_gameId = gameId;
                            role.f_gameName = "和平精英";
                            role.f_main = isMainUin;
                            role.f_roleIcon = icon;
                            role.f_accountType = uinDetail.optInt("uinType");
                            role.f_roleName = nickName;
                            roleList.add(role);
                            // Only uins absent from LocalRoleStorage are queued, so existing local
                            // records are not overwritten here.
                            LocalTempRole localRole = LocalRoleStorage.getInstance().getLocalRoleByUin(uin);
                            if (localRole == null) {
                                LocalTempRole localTempRole = LocalTempRole.roleDataToLocalTempRole(role);
                                localTempRoleList.add(localTempRole);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed entry is logged and skipped, so the rest of the list still
                        // loads.
                        TLog.d("AllUinScene", e.getMessage());
                    }
                }
                if (roleList.size() > 0) {
                    // The first parsed role is used whatever its isMainUin flag; for example,
                    // gameId 7 gives the key key_current_selected_uin7.
                    UserConfigManager.getInstance().putString("key_current_selected_uin" + roleList.get(0).f_gameId, roleList.get(0).f_uin);
                }
                if (localTempRoleList.size() > 0) {
                    LocalRoleStorage.getInstance().addOrUpdateList(localTempRoleList);
                }
            }
        }
        // The transport code is returned unchanged, so callers see 0 only when both the transport
        // and parsing paths allow it.
        return respCode;
    }

}
