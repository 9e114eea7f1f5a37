/*
 * Reuses UserLoginScene's request building and reply handling to log in again as a stored
 * LocalTempRole. Each constructor lets the parent fill params, then adds the role's token and
 * userId and drops payToken; the code-based constructor also replaces accessToken, appOpenid and
 * uin with values looked up for the role's f_uin. buildCommonParams does not call the parent, so
 * the request carries only the listed common fields plus switchLogin 1. On success onNetEnd runs
 * the inherited initData, clears the bind hint and refreshes the stored role and the openid,
 * access_token and pf configs.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描    述：切换登录和现在的登录有两点区别
 * 1、请求参数会带上 switchLogin == 1，
 * 2、请求参数里没有 payToken
 */
public class UserSwitchLoginScene extends UserLoginScene {
    public UserSwitchLoginScene(LocalTempRole role, boolean autoLogin) {
        super(role.f_uin, role.f_accessToken, role.f_openId, false, autoLogin);
        params.put("token", role.f_token);
        params.put("userId", role.f_userID);
        params.remove("payToken");
    }

    public UserSwitchLoginScene(LocalTempRole role, String code, boolean autoLogin) {
        // ignore is true, so initWXParams leaves out the stored account's userId; the role's
        // userId is put in below instead.
        super(code, true, autoLogin);
        params.remove("payToken");
        String account_name = role.f_uin;
        params.put("token", role.f_token);
        params.put("userId", role.f_userID);
        // These overwrite what initWXParams read for the stored account_name, pointing the request
        // at the role's account.
        params.put("accessToken", ConfigManager.getInstance().getWXAccountAccessToken(account_name));
        params.put("appOpenid", ConfigManager.getInstance().getWXAccountAppOpenid(account_name));
        params.put("uin", account_name);
    }

    @Override
    protected Map<String, Object> buildCommonParams() {
        // A new map is built instead of extending super.buildCommonParams, so the parent's ignore
        // handling and one-time widgetId step do not apply here.
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("switchLogin", 1);
        commonParams.put("cClientVersionCode", TGTServer.getInstance().getVersionCode());
        commonParams.put("cGameId", 20004);
        commonParams.put("cChannelId", GameTools.getInstance().getOriginalChannel());
        commonParams.put("cSystem", TGTServer.getInstance().getSystemName());
        commonParams.put("cRand", System.currentTimeMillis());
        return commonParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        if (errType == 0 && errCode == 0 && responseData != null) {
            JSONObject jsonObject = responseData.optJSONObject("data");
            initData(jsonObject);
            // The bind hint is cleared after every successful switch.
            PGProtocol.getLoginProtocol().updateBoundMsg(false, "");
            LocalTempRole localTempRole = LocalRoleStorage.getInstance().getCurrentUserRoleData();
            if (localTempRole != null) {
                // Time and token are read from the reply again; they are the same values initData
                // already wrote into the current role.
                long lastLoginTime = DataUtil.accurateOptLong(jsonObject, "time", 0);
                String token = jsonObject.optString("token");
                localTempRole.f_lastLoginTime = lastLoginTime;
                localTempRole.f_token = token;
                LocalRoleStorage.getInstance().addOrUpdate(localTempRole);
                ConfigManager.getInstance().putStringConfig("openid", localTempRole.f_openId);
                ConfigManager.getInstance().putStringConfig("access_token", localTempRole.f_accessToken);
                ConfigManager.getInstance().putStringConfig("pf", localTempRole.f_pf);
            }
        } else if (errCode != -31076) {
            TGTToast.showToast(errMsg);
        }
        return 0;
    }
}
