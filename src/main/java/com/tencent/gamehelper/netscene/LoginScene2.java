/*
 * Logs the user in with either QQ Connect or WeChat and, on success, spreads the server's reply
 * across app preferences, the locally stored current role and AccountMgr. The QQ constructor sends
 * the role's own openid and access token with the QQ app id. The WeChat constructor sends an auth
 * code plus the WeChat token and openid cached for the role's uin, and sets loginType to 2.
 * onNetEnd stores session values such as token, userId and server index, then builds the platform
 * account info; on failure it only shows the message.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**用户登录，支持QQ与微信两种方式*/
public class LoginScene2 extends BaseNetScene {

	Map<String, Object> params = new HashMap<>();
	/**
	 * 1 for QQ Connect, 2 for WeChat; after login it is stored as g_last_login_account_type and in
	 * the platform account info.
	 */
	private int loginType = 1;
	
	public LoginScene2(LocalTempRole role, boolean openSwitchLogin) {
		params.put("appId", AppConfig.qqAppId);
		params.put("loginType", "qqconnect");
	    params.put("autoLogin", openSwitchLogin ? 1 : 0);
		params.put("appOpenid", role.f_openId);
		params.put("accessToken", role.f_accessToken);
	    params.put("lastLoginTime", role.f_lastLoginTime);
		params.put("lastGetRemarkTime", role.f_lastRemarkTime);
		params.put("uin", role.f_uin);
		params.put("switchLogin", 1);
	    params.put("cClientVersionCode", DeviceInfo.getInstance().getVersionCode());
	    params.put("cGameId", PushRegistrar.getInstance().getGameId());
	    params.put("cChannelId", PushRegistrar.getInstance().getChannelId());
	    params.put("cSystem", DeviceInfo.getInstance().getSystem());
	}

	public LoginScene2(LocalTempRole role, String authCode, boolean openSwitchLogin){
		params.put("loginType", "wx");
		params.put("code", authCode);
		params.put("userId", role.f_userID);
		params.put("token", role.f_token);
		params.put("lastLoginTime", role.f_lastLoginTime);
		params.put("lastGetRemarkTime", role.f_lastRemarkTime);

		loginType = 2;//微信登录
		String uin = role.f_uin;

		// The WeChat token and openid come from the preference cache keyed by uin, not from the
		// role object.
		params.put("accessToken", AppPrefsCache.getInstance().getWxAccessToken(uin));
		params.put("appOpenid", AppPrefsCache.getInstance().getWxOpenId(uin));
		params.put("uin", uin);
		params.put("autoLogin", openSwitchLogin ? 1 : 0);
		params.put("switchLogin", 1);
		params.put("cClientVersionCode", DeviceInfo.getInstance().getVersionCode());
		params.put("cGameId", PushRegistrar.getInstance().getGameId());
		params.put("cChannelId", PushRegistrar.getInstance().getChannelId());
		params.put("cSystem", DeviceInfo.getInstance().getSystem());
	}

	@Override
	public String getSceneCmd() {
		return "/user/login";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected Map<String, Object> buildCommonParams(){
		// Returns null; the client fields this request needs (version code, game id, channel id,
		// system) are put into params by each constructor instead.
		return null;
	}

	@Override
	protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {

		if (error == 0 && errorCode == 0 && response != null) {
			JSONObject jsonObject = response.optJSONObject("data");
			// needAllUin and needRemarks default to true, and time defaults to 0, when the reply
			// lacks them.
			boolean hasMoreLogin = jsonObject.optBoolean("needAllUin", true);
			long time = JsonUtil.optLong(jsonObject, "time", 0L);
			AppPrefsCache.getInstance().putBoolean2("KEY_ALL_UIN", hasMoreLogin);
			String userId = jsonObject.optString("userId");
			AppPrefsCache.getInstance().putString2("user_id", userId);
			
			LocalTempRole localRole = LocalRoleStorage.getInstance().getCurrentUserRoleData();
            int curServerIndex = jsonObject.optInt("serverIndex");
            AppPrefsCache.getInstance().putInt2("CUR_SERVERINDEX", curServerIndex);
            AppPrefsCache.getInstance().putLong2("KEY_LAST_LOGIN_TIME", time);
            // The lastLoginTime sent in the request is kept as the old value, while
            // KEY_LAST_LOGIN_TIME above holds the server's new time, so both stay readable.
            AppPrefsCache.getInstance().putLong2("KEY_OLD_LAST_LOGIN_TIME", (long) params.get("lastLoginTime"));
            boolean needRemark = jsonObject.optBoolean("needRemarks", true);
    		AppPrefsCache.getInstance().putBoolean2("KEY_NEED_REMAKR", needRemark);
    		
    		if(jsonObject.has("tip")){
    			String string = jsonObject.optString("tip");
    			if(!TextUtils.isEmpty(string)){
    				TGTToast.showToast(string);
    			}
    		}

            String tCloudUserSig = jsonObject.optString("userSig");

            AppPrefsCache.getInstance().putString2("TCLOUD_USER_SIG", tCloudUserSig);
			String token = jsonObject.optString("token");
			String uin = jsonObject.optString("uin");
			String nickName = jsonObject.optString("userName");
			// CrashReport.setUserId is skipped for an empty userId, and any exception it throws is
			// swallowed so login handling goes on.
			if(!TextUtils.isEmpty(userId)){
				try{
					CrashReport.setUserId(userId);
				}catch (Exception e){

				}
			}
			AppPrefsCache.getInstance().putString2("token", token);//更新登陆的token
            AppPrefsCache.getInstance().putInt2("g_last_login_account_type", loginType);
            AppPrefsCache.getInstance().putString2("account_name", uin);
            AppPrefsCache.getInstance().putString2("nickname", nickName);


            // The current local role, read before these writes, gets the new login time and token
            // and is saved again; its openid, access token and pf are then copied into
            // preferences.
            if (localRole != null) {
				localRole.f_lastLoginTime = time;
				localRole.f_token = token;
				LocalRoleStorage.getInstance().addOrUpdate(localRole);

				AppPrefsCache.getInstance().putString2("openid", localRole.f_openId);
                AppPrefsCache.getInstance().putString2("access_token", localRole.f_accessToken);
                AppPrefsCache.getInstance().putString2("pf", localRole.f_pf);
	        }

			AccountMgr.PlatformAccountInfo platformInfo = new AccountMgr.PlatformAccountInfo();
			platformInfo.isLogin = true;
	        platformInfo.token = token;
	        platformInfo.uin = uin;
	        platformInfo.userId = userId;
            platformInfo.loginType = loginType;
	        platformInfo.nickName = nickName;
            AccountMgr.getInstance().setPlatformAccountInfo(platformInfo);


	        // SERVER_SWITCH is cleared first, so a reply without buttons leaves no value from an
	        // earlier login.
	        AppPrefsCache.getInstance().remove2("SERVER_SWITCH");
			if(jsonObject.has("buttons")){
				AppPrefsCache.getInstance().putString2("SERVER_SWITCH", jsonObject.optString("buttons"));
				JSONObject buttons = jsonObject.optJSONObject("buttons");
				JSONObject loginRemind = buttons != null ? buttons.optJSONObject("loginRemind") : null;
				// The per-user switch is true only when buttons.loginRemind.disable is 1. For
				// userId 42 and {"loginRemind":{"disable":1}} it stores true under
				// KEY_OTHER_LOGIN_SWITCH42; a missing buttons object or loginRemind stores false.
				int disable = loginRemind != null ? loginRemind.optInt("disable") : 0;
				AppPrefsCache.getInstance().putBoolean2("KEY_OTHER_LOGIN_SWITCH"+userId, disable == 1);
			}
		} else {
			// On failure only the message is shown, and no stored session value changes.
			TGTToast.showToast(msg);
		}
		
		return 0;
	}

}
