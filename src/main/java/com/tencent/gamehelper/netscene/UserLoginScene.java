/*
 * Builds the /user/login request for two sign-in paths and applies a successful reply to local
 * state. Each constructor creates the params map and fills it through initQQParams (account type
 * 1, loginType qqconnect) or initWXParams (account type 2, loginType wx). getRequestParams hands
 * that map to the base scene, and buildCommonParams adjusts the shared parameters, dropping userId
 * and token when ignore is set. On success onNetEnd first calls initData, which gathers config
 * entries into one list, saves them in a single putListConfig call and updates the account
 * manager, the stored current role and the teenager-mode handling. onNetEnd then records the bind
 * hint, auth level, new-user and exam flags and the startup report; subclasses reuse params and
 * initData.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.common.StackManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.account.EditUserInfoEvent;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.AppStartInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.utils.AppDurationUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.report.startup.StartupReporter;
import com.tencent.tlog.Logger;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：登录接口
 */
public class UserLoginScene extends BaseNetScene {
    /***登录帐号类型，1为QQ，2为微信*/
    protected int mAccountType;
    /**
     * Public switch read only in onNetEnd: when it is false, a reply with needCreateRoleInfo 1
     * does not post the sticky EditUserInfoEvent.
     */
    public boolean isNeedEditUserInfo = true;

    /**
     * 是否忽略本地存储的userId以及token
     */
    private boolean ignore;
    /**
     * Request body, package-visible so that UserSwitchLoginScene can add token and userId and
     * remove payToken after the super constructor has filled it.
     */
    Map<String, Object> params;

    /**
     * qq登录，带uin
     */
    public UserLoginScene(String loginFlag, String accessToken, String openId,
                          boolean ignore, boolean autoLogin) {
        // The map must exist before initQQParams runs because that method writes straight into it;
        // uin is added afterwards, and that key is the only difference from the next constructor.
        params = new HashMap<>();
        initQQParams(accessToken, openId, ignore, autoLogin);
        params.put("uin", loginFlag);
    }

    /**
     * qq登录
     */
    public UserLoginScene(String accessToken, String openId, boolean ignore, boolean autoLogin) {

        params = new HashMap<>();
        initQQParams(accessToken, openId, ignore, autoLogin);
    }

    /**
     * 初始化qq平台登录参数
     */
    private void initQQParams(String accessToken, String openId,boolean ignore, boolean autoLogin) {
        mAccountType = 1;
        this.ignore = ignore;
        params.put("appId", PGProtocol.getLoginProtocol().getQShareAppId());
        params.put("loginType", "qqconnect");
        params.put("autoLogin", (autoLogin ? 1 : 0));

        params.put("appOpenid", openId);
        params.put("accessToken", accessToken);
        // The pay token is looked up under a key made of the open id AccountMgr currently holds
        // plus the suffix pay_token, not the openId argument, so it follows whichever account is
        // stored when the scene is built.
        String payToken = ConfigManager.getInstance().getStringConfig(AccountMgr.getInstance().getOpenId() + "pay_token");
        params.put("payToken", payToken);
        long lastLoginTime = ConfigManager.getInstance().getLongConfig("KEY_LAST_LOGIN_TIME");
        // lastLoginTime goes in as a boxed Long; initData casts it back with (Long) to save
        // KEY_OLD_LAST_LOGIN_TIME, so putting any other type here would throw ClassCastException
        // there.
        params.put("lastLoginTime", lastLoginTime);
        long lastGetRemarkTime = ConfigManager.getInstance().getLongConfig("KEY_LAST_REMARK_TIME");
        params.put("lastGetRemarkTime", lastGetRemarkTime);
        Logger.info("AppInitManager", getClass().getName() + " 请求参数 platform: qq openid: " + openId);
    }

    /**
     * 微信登录
     */
    public UserLoginScene(String code, boolean ignore, boolean autoLogin) {
        params = new HashMap<>();
        initWXParams(code, ignore, autoLogin);
    }

    /**
     * 初始化微信方法参数
     */
    private void initWXParams(String code, boolean ignore, boolean autoLogin) {
        mAccountType = 2;
        this.ignore = ignore;
        params.put("loginType", "wx");
        params.put("autoLogin", (autoLogin ? 1 : 0));
        params.put("code", code);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The stored account's userId is sent only when an account exists and ignore is false;
        // with ignore set the request carries no userId from this method.
        if (platformAccountInfo != null && !ignore) {
            params.put("userId",platformAccountInfo.userId);
        }
        params.put("lastLoginTime", ConfigManager.getInstance().getLongConfig("KEY_LAST_LOGIN_TIME"));
        params.put("lastGetRemarkTime", ConfigManager.getInstance().getLongConfig("KEY_LAST_REMARK_TIME"));
        String account_name = ConfigManager.getInstance().getStringConfig("account_name");
        // accessToken, payToken, appOpenid and uin all come from config for the stored
        // account_name rather than from arguments, and payToken reuses the same stored access
        // token value.
        params.put("accessToken", ConfigManager.getInstance().getWXAccountAccessToken(account_name));
        params.put("payToken", ConfigManager.getInstance().getWXAccountAccessToken(account_name));
        params.put("appOpenid", ConfigManager.getInstance().getWXAccountAppOpenid(account_name));
        params.put("uin", account_name);
        Logger.info("AppInitManager", getClass().getName() + " 请求参数 platform: wx openid: " + params.get("appOpenid"));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * 构建公共请求参数
     * @return  公共请求参数
     */
    @Override
    protected Map<String, Object> buildCommonParams() {
        // Starts from the base class's common parameters; when ignore is true, userId and token
        // are stripped so the login is not tied to the locally stored session.
        Map<String, Object> params = super.buildCommonParams();
        if (ignore) {
            params.remove("userId");
            params.remove("token");
        }

        //带上启动时的widgetId，只带一次
        if(AppStartInfo.sStartAppWidgetId != 0){
            params.put("widgetId", AppStartInfo.sStartAppWidgetId);
            // Resetting the static field to 0 is what limits the widget id to one request: any
            // later call sees 0 and skips the put.
            AppStartInfo.sStartAppWidgetId = 0;
        }

        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/login";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        Logger.info("LoginSceneLoginSceneLoginSceneLoginSceneLoginScene", "UserLoginScene Net end");
        // Success needs errType 0, errCode 0 and a non-null body; a reply without a data object
        // returns early, so none of the state below is touched.
        if (errType == 0 && errCode == 0 && responseData != null) {
            JSONObject jsonObject = responseData.optJSONObject("data");
            if (jsonObject == null) {
                return 0;
            }

            // initData saves the session (user id, token, account info) before the flags below are
            // written under keys built by getUserIdKey.
            initData(jsonObject);


            boolean bindMsg = jsonObject.optBoolean("bindRemind",false);
            String bindTips = jsonObject.optString("bindTips");
            //有需要提示的绑定信息
            if(bindMsg && !TextUtils.isEmpty(bindTips)){
                PGProtocol.getLoginProtocol().updateBoundMsg(true, bindTips);
            }else{
                PGProtocol.getLoginProtocol().updateBoundMsg(false,"");
            }
            //用户身份信息
            int cur_auth = jsonObject.optInt("auth");
            // auth defaults to 0 when the field is absent and is stored under a per-user key.
            ConfigManager.getInstance().putIntConfig(AccountMgr.getInstance().getUserIdKey(
                    "CUR_AUTH"), cur_auth);

            // 判断是否新用户
            boolean isNewUser = jsonObject.optBoolean("new", false);
            int needCreateRoleInfo = jsonObject.optInt("needCreateRoleInfo", 0);
            Logger.info("LoginScene", "isNewUser = " + isNewUser + " needCreateRoleInfo = " + needCreateRoleInfo);
            AccountMgr.getInstance().setNewUser(isNewUser);
            // Posting sticky lets a subscriber that registers later still receive the edit-profile
            // event; it fires only for needCreateRoleInfo equal to 1 with isNeedEditUserInfo true.
            if (needCreateRoleInfo == 1 && isNeedEditUserInfo) {
                EventBus.getDefault().postSticky(new EditUserInfoEvent());
            }

            // 是否已经通过礼仪考试
            int passCEE = jsonObject.optInt("passCEE");
            // Stored as true only when passCEE equals 1; a missing field yields 0 and so false.
            ConfigManager.getInstance().putBooleanConfig(AccountMgr.getInstance().getUserIdKey(
                            "KEY_ACESS_ETIQUETTE_EXAM"),
                    passCEE == 1 ? true : false);

            // While needReportAPPStartup is set the login is reported with 0 and the flag is
            // cleared, so every later successful login reports 1.
            if (ApplicationUtil.needReportAPPStartup) {
                StartupReporter.reportLogin(0);
                ApplicationUtil.needReportAPPStartup = false;
            } else {
                StartupReporter.reportLogin(1);
            }

        } else if (errCode == -30003) {
            // For errCode -30003 only the stored token config entry is removed.
            ConfigManager.getInstance().removeConfig("token");

        } else if (errCode == -30490) {
            try {
                // For -30490 the data object's loginTime and platId go to LogoutHelper;
                // getJSONObject throws when data is missing or not an object, and the catch only
                // prints the trace.
                JSONObject jsonObject = responseData.getJSONObject("data");

                int loginTime = jsonObject.optInt("loginTime");
                int platId = jsonObject.optInt("platId");

                LogoutHelper.INSTANCE.loginState30490(loginTime, platId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Returns 0 on every path, whether the login succeeded or not.
        return 0;
    }


    /**
     * Collects settings into configInfoList and writes them in one putListConfig call near the
     * end; the tip toast, crash reporter user id, AccountMgr update, AppDurationUtil.appStart and
     * removal of SERVER_SWITCH all happen before that write.
     */
    protected void initData(JSONObject jsonObject) {
        List<ConfigManager.ConfigInfo> configInfoList = new ArrayList<>();

        long currentTime = System.currentTimeMillis();
        // 上次登陆的帐号类型
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.INT,
                "g_last_login_account_type",mAccountType));

        // needAllUin and needRemarks default to true when absent, serverIndex to 0.
        boolean needAllUinFlag = jsonObject.optBoolean("needAllUin", true);
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.BOOLEAN,
                "KEY_ALL_UIN", needAllUinFlag));
        // The server's time becomes the new KEY_LAST_LOGIN_TIME, which the next login request
        // sends back as lastLoginTime: a reply with time 5000 makes the next initQQParams or
        // initWXParams put 5000.
        long lastLoginTime = DataUtil.accurateOptLong(jsonObject, "time", 0);
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.LONG,
                "KEY_LAST_LOGIN_TIME", lastLoginTime));

        int serverIndex = jsonObject.optInt("serverIndex");
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.INT,
                "CUR_SERVERINDEX", serverIndex));

        // The value sent in this request is kept as KEY_OLD_LAST_LOGIN_TIME, so after the save the
        // previous and the new login time are both available.
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.LONG,
                "KEY_OLD_LAST_LOGIN_TIME",(Long) params.get("lastLoginTime")));

        boolean needRemarks = jsonObject.optBoolean("needRemarks", true);
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.BOOLEAN,
                "KEY_NEED_REMAKR", needRemarks));
        // The toast appears immediately, before any of the collected settings are saved.
        if (jsonObject.has("tip")) {
            String loginTip = jsonObject.optString("tip");
            if (!TextUtils.isEmpty(loginTip)) {
                TGTToast.showToast(loginTip);
            }
        }

        // 本地存储userId;
        String userId = jsonObject.optString("userId");
        // 本地存储userSig;腾讯云
        String tCloudUserSig = jsonObject.optString("userSig");
        // 本地存储userSig;腾讯云
        configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                "TCLOUD_USER_SIG", tCloudUserSig));

        // 本地存储token
        String token = jsonObject.optString("token");
        // 玩家登录帐号
        String uin = jsonObject.optString("uin");
        // 玩家昵称
        String userName = jsonObject.optString("userName");
        // 头像
        String avatar = jsonObject.optString("avatar");

        Logger.info("AppInitManager", getClass().getName() + " onNetEnd userId: " + userId + " uin: " + uin);

        // Only non-empty userId, token, uin, userName and avatar overwrite stored values, so a
        // reply lacking one keeps the previous value; TCLOUD_USER_SIG above is saved even when
        // empty.
        if (!TextUtils.isEmpty(userId)) {
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "user_id", userId));
        }
        // 本地存储token
        if (!TextUtils.isEmpty(token)) {
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "token", token));
        }
        //  玩家登录帐号
        if (!TextUtils.isEmpty(uin)) {
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "account_name", uin));
        }

        if (!TextUtils.isEmpty(userName)) {
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "nickname", userName));
        }

        if (!TextUtils.isEmpty(avatar)) {
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "avatar", avatar));
        }
        // Any exception from the crash reporter is caught and ignored so it cannot stop the rest
        // of the login processing.
        try {
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        } catch (Exception e) {
        }
        // The account object takes the raw parsed strings, empty ones included, unlike the config
        // entries above that skip empty values.
        AccountMgr.PlatformAccountInfo platformAccountInfo = new AccountMgr.PlatformAccountInfo();
        platformAccountInfo.isLogin = true;
        platformAccountInfo.token = token;
        platformAccountInfo.uin = uin;
        platformAccountInfo.userId = userId;
        platformAccountInfo.loginType = mAccountType;
        platformAccountInfo.nickName = userName;
        platformAccountInfo.avatar = avatar;

        // 更新用户信息
        AccountMgr.getInstance().setPlatformAccountInfo(platformAccountInfo);
        AppDurationUtil.appStart(userId);

        // SERVER_SWITCH is removed right away while a new value only arrives with the batch write,
        // so it stays absent when the reply has no buttons field.
        ConfigManager.getInstance().removeConfig("SERVER_SWITCH");
        if (jsonObject.has("buttons")) {
            // The whole buttons value is kept as a string; loginRemind.disable equal to 1 sets a
            // per-user flag whose key is the literal joined with userId, e.g. userId 42 gives
            // KEY_OTHER_LOGIN_SWITCH42.
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                    "SERVER_SWITCH", jsonObject.optString("buttons")));
            JSONObject buttons = jsonObject.optJSONObject("buttons");
            JSONObject loginRemind = buttons != null ? buttons.optJSONObject("loginRemind") : null;
            int disable = loginRemind != null ? loginRemind.optInt("disable") : 0;
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.BOOLEAN,
                    "KEY_OTHER_LOGIN_SWITCH" + userId, disable == 1));
        }

        // Stays null unless adolescentModeInfo holds a body object; it decides after the save
        // whether loginKickUser runs.
        JSONObject jsonBody = null;
        if (jsonObject.has("adolescentModeInfo")) {
            JSONObject jsonAdolescentModeInfo = jsonObject.optJSONObject("adolescentModeInfo");
            int ret = jsonAdolescentModeInfo.optInt("ret", 0);

            // adultType and adoSwitch default to 0 and are saved whether or not a body is present.
            int teenagerAdultType = jsonAdolescentModeInfo.optInt("adultType", 0);
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.INT,
                    "TEENAGER_ADULT_TYPE", teenagerAdultType));
            int teenagerAdoSwitch = jsonAdolescentModeInfo.optInt("adoSwitch", 0);
            configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.INT,
                    "TEENAGER_ADOSWITCH", teenagerAdoSwitch));

            // Each body field is saved; optString turns a missing field into an empty string and
            // optInt a missing type into 0.
            if (jsonAdolescentModeInfo.optJSONObject("body") != null) {
                jsonBody = jsonAdolescentModeInfo.optJSONObject("body");

                int teenagerBodyType = jsonBody.optInt("type", 0);
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.INT,
                        "TEENAGER_BODY_TYPE", teenagerBodyType));

                String bodyTitle = jsonBody.optString("title");
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                        "TEENAGER_BODY_TITLE", bodyTitle));

                String bodyMsg = jsonBody.optString("msg");
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                        "TEENAGER_BODY_MSG", bodyMsg));

                String bodyUrl = jsonBody.optString("url");
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                        "TEENAGER_BODY_URL", bodyUrl));

                String bodyTraceId = jsonBody.optString("traceId");
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                        "TEENAGER_BODY_TRACEID", bodyTraceId));

                String bodyRuleName = jsonBody.optString("ruleName");
                configInfoList.add(new ConfigManager.ConfigInfo(ConfigManager.ConfigType.STRING,
                        "TEENAGER_BODY_RULENAME", bodyRuleName));

                // 已有界面启动时，把防沉迷参数写入body
                if (!StackManager.Companion.getInstance().getActivityStack().isEmpty()) {
                    try {
                        // The body object is changed in place, so the same object later handed to
                        // loginKickUser carries type, adultType and adoSwitch.
                        jsonBody.put("instructionType", teenagerBodyType);
                        jsonBody.put("adultType", teenagerAdultType);
                        jsonBody.put("adoSwitch", teenagerAdoSwitch);
                    } catch (JSONException e) {
                        Logger.error("LoginScene", e.getMessage());
                    }
                }
            }
        }
        // Single batch write of every entry gathered above.
        ConfigManager.getInstance().putListConfig(configInfoList);
        // The stored current role, if any, gets the new time and token; this token is not
        // filtered, so an empty one replaces the role's token.
        LocalTempRole localTempRole = LocalRoleStorage.getInstance().getCurrentUserRoleData();
        if (localTempRole != null) {
            localTempRole.f_lastLoginTime = lastLoginTime;
            localTempRole.f_token = token;
            LocalRoleStorage.getInstance().addOrUpdate(localTempRole);
        }

        // loginKickUser runs only after the config write, and only when a body was parsed and at
        // least one activity is on the stack.
        if (jsonObject.has("adolescentModeInfo") && jsonBody != null) {
            if (!StackManager.Companion.getInstance().getActivityStack().isEmpty()) {
                PGProtocol.getTeenagerProtocol().loginKickUser(jsonBody);
            }
        }
    }
}
