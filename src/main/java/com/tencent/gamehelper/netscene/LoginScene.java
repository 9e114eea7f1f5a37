/*
 * Logs the user in through one of two flows: loginType 1 sends "qqconnect" with an access token
 * and open id, and loginType 2 sends "wx" with an auth code plus stored tokens. On success the
 * returned session is persisted into AppPrefsCache, the current LocalTempRole and AccountMgr.
 * reLoginWithSavedAccount rebuilds a scene from saved prefs and queues it with notification off.
 * The lastLoginTime read at construction is sent to the server and afterwards kept as the old
 * login time. Two error codes clear the stored token or hand off to other-login handling.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.account.EditUserInfoEvent;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScene extends BaseNetScene {
    /**
     * Set to 1 by the two access-token constructors and to 2 by the code constructor. It is copied
     * into PlatformAccountInfo on success.
     */
    private int loginType;
    /**
     * When false, a needCreateRoleInfo of 1 still sets the AccountMgr flag, but no
     * EditUserInfoEvent is posted. The saved-account relogin sets it to false.
     */
    public boolean needNotify = true;
    Map<String, Object> params = new HashMap();
    private int retryCount = 0;
    private boolean omitUserInfo;

    public LoginScene(String uin, String accessToken, String openId, boolean omitUserInfo, boolean autoLogin) {
        // Replaces the map from the field initializer, so each constructor starts from an empty
        // map.
        this.params = new HashMap();
        this.loginType = 1;
        this.params.put("appId", AppConfig.qqAppId);
        this.params.put("loginType", "qqconnect");
        this.params.put("autoLogin", autoLogin ? 1 : 0);
        this.params.put("appOpenid", openId);
        this.omitUserInfo = omitUserInfo;
        this.params.put("accessToken", accessToken);
        this.params.put("lastLoginTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_LOGIN_TIME"));
        this.params.put("lastGetRemarkTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_REMARK_TIME"));
        // Only this constructor sends uin. The four-argument variant otherwise sends the same
        // keys.
        this.params.put("uin", uin);
        this.params.put("payToken", AppPrefsCache.getInstance().getString2("pay_token"));
        this.loginType = 1;
    }

    public LoginScene(String accessToken, String openId, boolean omitUserInfo, boolean autoLogin) {
        this.params = new HashMap();
        this.loginType = 1;
        this.omitUserInfo = omitUserInfo;
        this.params.put("appId", AppConfig.qqAppId);
        this.params.put("loginType", "qqconnect");
        this.params.put("autoLogin", autoLogin ? 1 : 0);
        this.params.put("appOpenid", openId);
        this.params.put("accessToken", accessToken);
        this.params.put("payToken", AppPrefsCache.getInstance().getString2("pay_token"));
        this.params.put("lastLoginTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_LOGIN_TIME"));
        this.params.put("lastGetRemarkTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_REMARK_TIME"));
    }

    public LoginScene(String code, boolean omitUserInfo, boolean autoLogin) {
        this.params = new HashMap();
        this.params.put("loginType", "wx");
        this.params.put("code", code);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId is added only when an account exists and omitUserInfo is false. buildCommonParams
        // strips the common userId separately.
        if (platformAccountInfo != null && !omitUserInfo) {
            this.params.put("userId", platformAccountInfo.userId);
        }
        this.params.put("lastLoginTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_LOGIN_TIME"));
        this.params.put("lastGetRemarkTime", AppPrefsCache.getInstance().getLong2("KEY_LAST_REMARK_TIME"));
        this.omitUserInfo = omitUserInfo;
        this.loginType = 2;
        String accountName = AppPrefsCache.getInstance().getString2("account_name");
        // accessToken and payToken both carry the stored wx access token for the saved account
        // name. That name is also sent as uin.
        this.params.put("accessToken", AppPrefsCache.getInstance().getWxAccessToken(accountName));
        this.params.put("payToken", AppPrefsCache.getInstance().getWxAccessToken(accountName));
        this.params.put("appOpenid", AppPrefsCache.getInstance().getWxOpenId(accountName));
        this.params.put("uin", accountName);
        this.params.put("autoLogin", autoLogin ? 1 : 0);
    }

    public static void reLoginWithSavedAccount() {
        // 1: QQ login, 2: WeChat login
        int accountType = AppPrefsCache.getInstance().getInt2("g_last_login_account_type");
        if (accountType == 1) {
            String accessToken = AppPrefsCache.getInstance().getString2("access_token");
            String openId = AppPrefsCache.getInstance().getString2("openid");
            String userId = AppPrefsCache.getInstance().getString2("user_id");
            String accountName = AppPrefsCache.getInstance().getString2("account_name");
            String token = AppPrefsCache.getInstance().getString2("token");
            // The saved session is replayed only when all five values are non-empty; otherwise
            // nothing is queued. userId and token are checked but are not passed to the
            // constructor.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(token)) {
                LoginScene loginScene = new LoginScene(accountName, accessToken, openId, false, true);
                loginScene.needNotify = false;
                NetSceneQueue.getInstance().addScene(loginScene);
            }
        } else if (accountType == 2) {
            // Without a stored auth code, nothing is queued. The scene is created inside
            // TGTUtils.invokeCallback, so that helper decides when it is queued.
            String authCode = AppPrefsCache.getInstance().getString2("WX_AUTH_CODE");
            if (!TextUtils.isEmpty(authCode)) {
                final String code = authCode;
                TGTUtils.invokeCallback(new Callback() {
                    @Override // com.tencent.common.util.Callback
                    public void callback(Object... args) {
                        LoginScene loginScene = new LoginScene(code, false, true);
                        loginScene.needNotify = false;
                        NetSceneQueue.getInstance().addScene(loginScene);
                    }
                });
            }
        }
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/login";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> buildCommonParams() {
        Map<String, Object> buildCommonParams = super.buildCommonParams();
        // The removal runs after super builds the map, so when omitUserInfo is set the base
        // class's userId and token never reach the request.
        if (this.omitUserInfo) {
            buildCommonParams.remove("userId");
            buildCommonParams.remove("token");
        }
        return buildCommonParams;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        TLog.d("LoginScene", "UserLoginScene Net end");
        if (errType == 0 && errCode == 0 && response != null) {
            JSONObject data = response.optJSONObject("data");
            // needAllUin and needRemarks default to true and the time defaults to 0 when absent.
            // Each is written to prefs, and the next login sends this time as lastLoginTime.
            boolean needAllUin = data.optBoolean("needAllUin", true);
            long loginTime = JsonUtil.optLong(data, "time", 0L);
            AppPrefsCache.getInstance().putBoolean2("KEY_ALL_UIN", needAllUin);
            int serverIndex = data.optInt("serverIndex");
            AppPrefsCache.getInstance().putInt2("CUR_SERVERINDEX", serverIndex);
            AppPrefsCache.getInstance().putLong2("KEY_LAST_LOGIN_TIME", loginTime);
            // Keeps the lastLoginTime this request sent, read back as the Long the constructor put
            // in. For example, sending 100 and receiving time 250 leaves the old time at 100 and
            // the last time at 250.
            AppPrefsCache.getInstance().putLong2("KEY_OLD_LAST_LOGIN_TIME", ((Long) this.params.get("lastLoginTime")).longValue());
            boolean needRemarks = data.optBoolean("needRemarks", true);
            AppPrefsCache.getInstance().putBoolean2("KEY_NEED_REMAKR", needRemarks);
            if (data.has("tip")) {
                String tip = data.optString("tip");
                if (!TextUtils.isEmpty(tip)) {
                    TGTToast.showToast(tip);
                }
            }
            String userSig = data.optString("userSig");
            // userSig is saved even when empty, unlike the fields stored below.
            AppPrefsCache.getInstance().putString2("TCLOUD_USER_SIG", userSig);
            String userId = data.optString("userId");
            if (!TextUtils.isEmpty(userId)) {
                try {
                    // Any exception from the crash reporter is swallowed, so it cannot abort the
                    // rest of the login handling.
                    CrashReport.setUserId(userId);
                } catch (Exception e) {
                }
            }
            String token = data.optString("token");
            String uin = data.optString("uin");
            String userName = data.optString("userName");
            String avatar = data.optString("avatar");
            // Each of these values is written only when non-empty, so a response that lacks one
            // keeps the previously stored value.
            if (!TextUtils.isEmpty(token)) {
                AppPrefsCache.getInstance().putString2("token", token);
            }
            if (!TextUtils.isEmpty(userId)) {
                AppPrefsCache.getInstance().putString2("user_id", userId);
            }
            if (!TextUtils.isEmpty(uin)) {
                AppPrefsCache.getInstance().putString2("account_name", uin);
            }
            if (!TextUtils.isEmpty(userName)) {
                AppPrefsCache.getInstance().putString2("nickname", userName);
            }
            if (!TextUtils.isEmpty(avatar)) {
                AppPrefsCache.getInstance().putString2("avatar", avatar);
            }
            LocalTempRole currentUserRoleData = LocalRoleStorage.getInstance().getCurrentUserRoleData();
            if (currentUserRoleData != null) {
                currentUserRoleData.f_lastLoginTime = loginTime;
                // The role's token is set even when empty, unlike the prefs copy above.
                currentUserRoleData.f_token = token;
                LocalRoleStorage.getInstance().addOrUpdate(currentUserRoleData);
            }
            // A new PlatformAccountInfo replaces the current one once the new-user flags are set.
            // It takes the response values as they are, empty strings included.
            AccountMgr.PlatformAccountInfo platformAccountInfo = new AccountMgr.PlatformAccountInfo();
            platformAccountInfo.isLogin = true;
            platformAccountInfo.token = token;
            platformAccountInfo.uin = uin;
            platformAccountInfo.userId = userId;
            platformAccountInfo.loginType = this.loginType;
            platformAccountInfo.nickName = userName;
            boolean isNewUser = data.optBoolean("new", false);
            int needCreateRoleInfo = data.optInt("needCreateRoleInfo", 0);
            TLog.d("LoginScene", "isNewUser = " + isNewUser + " needCreateRoleInfo = " + needCreateRoleInfo);
            AccountMgr.getInstance().setNewUser(isNewUser);
            AccountMgr.getInstance().setNeedCreateUserInfo(needCreateRoleInfo == 1);
            if (needCreateRoleInfo == 1 && this.needNotify) {
                EventBus.getDefault().postSticky(new EditUserInfoEvent());
            }
            AccountMgr.getInstance().setPlatformAccountInfo(platformAccountInfo);
            // The old switch config is cleared first, so a response without buttons leaves none
            // stored.
            AppPrefsCache.getInstance().remove2("SERVER_SWITCH");
            if (data.has("buttons")) {
                AppPrefsCache.getInstance().putString2("SERVER_SWITCH", data.optString("buttons"));
                JSONObject loginRemind = data.optJSONObject("buttons").optJSONObject("loginRemind");
                // The per-user flag, keyed with the userId suffix, is true only when
                // buttons.loginRemind exists and its disable field is 1.
                AppPrefsCache.getInstance().putBoolean2("KEY_OTHER_LOGIN_SWITCH" + userId, loginRemind != null && loginRemind.optInt("disable") == 1);
            }
        } else if (errCode == -30003) {
            // With the token removed, a later saved-account relogin for account type 1 finds it
            // empty and queues nothing.
            AppPrefsCache.getInstance().remove2("token");
        } else if (errCode == -30490) {
            try {
                // The data object carries the other session's loginTime and platId, which go to
                // handleOtherLogin. A missing data object is only logged.
                JSONObject errorData = response.getJSONObject("data");
                TGTUtils.handleOtherLogin(errorData.optInt("loginTime"), errorData.optInt("platId"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // Returns 0 on every path, including failures.
        return 0;
    }
}
