/*
 * Supplies the network layer's shared hooks as static fields. accountInfo answers questions about
 * the user and server from AccountMgr and ServerConfig. commonNetErrorCallback reacts to a failed
 * response: it shows a toast chosen by error code, drives LogoutHelper's login-state handling, and
 * then shows any popup dialog or tips toast the server asked for. Three parameter callbacks stamp
 * device, client, system and account fields onto outgoing requests. Two of them write into a Map
 * and one into a JSONObject for the long connection. All of them read global state from
 * AccountMgr, ConfigManager, GameTools, SchemeHandler and ApplicationUtil on every call.
 */
package com.tencent.gamehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.INetWorkConfig;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.VersionUtils;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.device.id.DeviceIdHelper;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.window.DialogFloatActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.Logger;
import com.tencent.toast.ToastUtil2;

import java.util.Map;

import org.json.JSONObject;

public class NetworkCommonHandler {

    /**
     * Log tag used by longConnectionParamCallback.
     */
    private static String TAG = NetworkCommonHandler.class.getSimpleName();

    /**
     * Every getter queries AccountMgr or ServerConfig afresh, so the answers follow logins and
     * role switches. When there is no platform account or role, they return "" or 0.
     */
    public static final INetWorkConfig accountInfo = new INetWorkConfig() {
        @Override
        public String getUserId() {
            if (AccountMgr.getInstance().getPlatformAccountInfo() != null) {
                return AccountMgr.getInstance().getPlatformAccountInfo().userId;
            }
            return "";
        }


        @Override
        public int getLoginType() {
            if (AccountMgr.getInstance().getPlatformAccountInfo() != null) {
                return AccountMgr.getInstance().getPlatformAccountInfo().loginType;
            }
            return 0;
        }

        @Override
        public boolean isNewUser() {
            return AccountMgr.getInstance().isNewUser();
        }

        @Override
        public String getOpenId() {
            // Comes from the current game role's f_openId, not from the "openid" config string
            // that the parameter callbacks read.
            if (AccountMgr.getInstance().getCurrentRole() != null) {
                return AccountMgr.getInstance().getCurrentRole().f_openId;
            }
            return "";
        }

        @Override
        public String getBaseUrl() {
            return ServerConfig.getBaseUrl();
        }

        @Override
        public String getReportUrl() {
            return ServerConfig.getReportUrl();
        }
    };

    /**
     * Expects objects to hold exactly [BaseNetScene, Integer code, JSONObject response]. Another
     * type in any slot makes the casts throw ClassCastException.
     */
    public static final Callback commonNetErrorCallback = objects -> {
        BaseNetScene netScene = (BaseNetScene) objects[0];
        int code = (int) objects[1];
        JSONObject response = (JSONObject) objects[2];

        // A code not listed below shows no toast and triggers no logout handling, but it still
        // reaches the popup and tips steps after the switch.
        switch (code) {
            case -20006:
            case -20005:
            case -20004:
            case -20003:
            case -20002:
            case -20001:
                // Any code from -20001 to -20006 gives a "parameter error" toast that shows the
                // code.
                TGTToast.showToastWithCode("参数错误", code);
                break;

            case -10018:
            case -10017:
            case -10016:
            case -10015:
            case -10014:
            case -10013:
            case -10012:
            case -10011:
            case -10010:
            case -10009:
            case -10008:
            case -10007:
            case -10006:
            case -10005:
            case -10004:
            case -10003:
            case -10002:
            case -10001:
                // Any code from -10001 to -10018 gives a "server busy, please retry later" toast.
                TGTToast.showToastWithCode("服务器繁忙，请稍候重试", code);
                break;
            case -30002:
                // Tells the user verification failed and to log in again, then hands control to
                // LogoutHelper.
                TGTToast.showToastWithCode("A2校验失败，请重新登录", code);
                LogoutHelper.INSTANCE.loginState30002();
                break;
            // No toast is shown here. The whole response is turned into text and passed to
            // loginState30492.
            case -30493:
            case -30492:
                String errmsg = response.toString();
                LogoutHelper.INSTANCE.loginState30492(errmsg);
                break;
            // The login-state flag depends on the request. For example, "/moment/add" gives
            // loginState30003(true), "/user/login" carrying switchLogin=1 gives no call,
            // "/user/login" carrying autoLogin=1 gives false, and "/user/login" with neither key
            // gives true.
            case -30003:
                TGTToast.show30003Toast();

                String sceneCmd = netScene.getSceneCmd();
                Map<String, Object> map = netScene.getRequestParams_Public();
                if (!TextUtils.equals("/user/login", sceneCmd) &&
                        !TextUtils.equals("/user/rplogin", sceneCmd)) {
                    // Any request other than the two login commands always passes true.
                    LogoutHelper.INSTANCE.loginState30003(true);
                } else if (map != null && map.get("switchLogin") != null) {
                    // a switch login flagged with 1 is left as it is
                    if (!map.get("switchLogin").equals(1))
                        LogoutHelper.INSTANCE.loginState30003(false);
                } else if (map != null && map.get("autoLogin") != null && map.get("autoLogin").equals(1)) {
                    // Checked only when switchLogin is absent, so a request that carries both keys
                    // is decided by switchLogin alone. equals(1) matches only the boxed Integer 1,
                    // not a String "1".
                    LogoutHelper.INSTANCE.loginState30003(false);
                } else {
                    // Covers login requests with no public params or with no recognized flag.
                    LogoutHelper.INSTANCE.loginState30003(true);
                }
                break;
        }

        // The popup needs popup equal to 1 and a non-empty returnMsg. Without a message, nothing
        // is shown.
        if (response.has("popup") && response.optInt("popup") == 1) {
            String returnMsg = response.optString("returnMsg");
            if (!TextUtils.isEmpty(returnMsg)) {
                Logger.log("popup", returnMsg);

                Intent intent = new Intent(GameTools.getInstance().getContext(), DialogFloatActivity.class);
                intent.putExtra("DIALOG_TEXT", returnMsg);
                // NEW_TASK lets startActivity work when the context from GameTools is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GameTools.getInstance().getContext().startActivity(intent);
            }
        }
        // A tips object that is missing, null or empty produces no toast.
        if (response.has("tips")) {
            JSONObject tips = response.optJSONObject("tips");
            if (tips != null && tips.length() != 0) {
                String cmd = netScene.getSceneCmd();
                // no tips toast for a moment that was published successfully
                if (cmd.contains("/moment/add")) {
                    JSONObject title = tips.optJSONObject("title");
                    if (title != null && title.optString("text").equals("发布成功")) {
                        // Returning ends the callback, and only the tips toast is skipped, because
                        // it is the last step.
                        return;
                    }
                }

                ToastUtil2.showCommonToast(GameTools.getInstance().getContext(), tips);
            }
        }
    };

    /**
     * objects[0] must be a mutable Map. Each put overwrites any value the caller already placed
     * under the same key.
     */
    public static final Callback netCommonParamCallback = objects -> {
        Map<String, Object> map = (Map<String, Object>) objects[0];
        Context context = ContextHolder.getApplicationContext();

        // cDeviceImei, cDeviceId, cDeviceImsi and cDeviceKey all receive the same
        // DeviceIdHelper.getDeviceId() value.
        map.put("cDeviceImei", DeviceIdHelper.getDeviceId());
        map.put("cDeviceMac", NetTools.getInstance().getWifiMac());
        map.put("cDevicePPI", DeviceUtils.getScreenDpi(context));
        map.put("cDeviceScreenWidth", DeviceUtils.getScreenWidth(context));
        map.put("cDeviceScreenHeight", DeviceUtils.getScreenHeight(context));

        map.put("cDeviceModel", NetTools.getInstance().getBuildModel());
        map.put("cDeviceRom", RomUtils.getRomName());
        map.put("cDeviceMem", DeviceUtils.getTotalMemory());
        // Joins the two ABI names with "$". For example, "armeabi-v7a" and "armeabi" give
        // "armeabi-v7a$armeabi".
        map.put("cDeviceCPU", Build.CPU_ABI + "$" + Build.CPU_ABI2);
        map.put("cClientVersionName", VersionUtils.getVersionName(context));
        map.put("cClientVersionCode", VersionUtils.getVersionCode(context));


        map.put("cDeviceId", DeviceIdHelper.getDeviceId());
        map.put("cDeviceImsi", DeviceIdHelper.getDeviceId());
        map.put("cDeviceKey", DeviceIdHelper.getDeviceId());
        map.put("cWifiSsid", NetTools.getInstance().getWifiSsid());
        map.put("cWifiMac", NetTools.getInstance().getWifiMac());

        map.put("cDeviceNet", NetTools.getInstance().getNetworkString());
        // Always sent, and always empty.
        map.put("cDeviceSP", "");

        map.put("cChannelId", GameTools.getInstance().getOriginalChannel());

        map.put("cGameId", 20004);
        map.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
        map.put("token", ConfigManager.getInstance().getStringConfig("token"));

        map.put("cSystem", TGTServer.getInstance().getSystemName());
        map.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
        map.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());

        // The current time in milliseconds, so each request gets a fresh value.
        map.put("cRand", System.currentTimeMillis());
        map.put("cCurrentGameId", 20004);
        map.put("cGzip", 1);

        // openId and pf are added only when they are non-empty, and gameOpenId only when a role
        // exists. Otherwise the key is absent, not empty.
        String openId = ConfigManager.getInstance().getStringConfig("openid");
        if (!TextUtils.isEmpty(openId)) {
            map.put("openId", openId);
        }

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            map.put("gameOpenId", role.f_openId);
        }

        String pf = ConfigManager.getInstance().getStringConfig("pf");
        if (!TextUtils.isEmpty(pf)) {
            map.put("pf", pf);
        }
    };

    /**
     * Fills the same keys from the same sources as netCommonParamCallback. Only the order of the
     * statements differs.
     */
    public static final Callback commonRequestParamCallback = objects -> {
        Map<String, Object> map = (Map<String, Object>) objects[0];

        Context context = ContextHolder.getApplicationContext();
        map.put("cDeviceId", DeviceIdHelper.getDeviceId());
        map.put("cDeviceImei", DeviceIdHelper.getDeviceId());
        map.put("cDeviceMac", NetTools.getInstance().getWifiMac());
        map.put("cDevicePPI", DeviceUtils.getScreenDpi(context));
        map.put("cDeviceScreenWidth", DeviceUtils.getScreenWidth(context));
        map.put("cDeviceScreenHeight", DeviceUtils.getScreenHeight(context));

        map.put("cDeviceModel", NetTools.getInstance().getBuildModel());
        map.put("cDeviceRom", RomUtils.getRomName());
        map.put("cDeviceMem", DeviceUtils.getTotalMemory());

        map.put("cDeviceCPU", Build.CPU_ABI + "$" + Build.CPU_ABI2);

        map.put("cClientVersionName", VersionUtils.getVersionName(context));
        map.put("cClientVersionCode", VersionUtils.getVersionCode(context));

        map.put("cGzip", 1);

        map.put("cDeviceImsi", DeviceIdHelper.getDeviceId());
        map.put("cDeviceKey", DeviceIdHelper.getDeviceId());
        map.put("cWifiSsid", NetTools.getInstance().getWifiSsid());
        map.put("cWifiMac", NetTools.getInstance().getWifiMac());
        map.put("cChannelId", GameTools.getInstance().getOriginalChannel());

        map.put("cGameId", 20004);

        map.put("cSystem", TGTServer.getInstance().getSystemName());
        map.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
        map.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());

        map.put("cRand", System.currentTimeMillis());
        map.put("cCurrentGameId", 20004);

        map.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
        map.put("token", ConfigManager.getInstance().getStringConfig("token"));

        map.put("cDeviceNet", NetTools.getInstance().getNetworkString());
        map.put("cDeviceSP", "");

        String openId = ConfigManager.getInstance().getStringConfig("openid");
        if (!TextUtils.isEmpty(openId)) {
            map.put("openId", openId);
        }

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            map.put("gameOpenId", role.f_openId);
        }

        String pf = ConfigManager.getInstance().getStringConfig("pf");
        if (!TextUtils.isEmpty(pf)) {
            map.put("pf", pf);
        }
    };

    /**
     * Writes into the long-connection JSONObject. Unlike the Map callbacks, it takes screen,
     * memory and CPU values from TGTServer. It sends the version code and cRand as strings and the
     * channel as an integer. Its token and userId come from the platform account rather than from
     * config, and it adds start-up, plan, cold-start and account-switch fields.
     */
    public static final Callback longConnectionParamCallback = objects -> {
        JSONObject object = (JSONObject) objects[0];
        // Any exception stops the filling at the failing put. It is printed and swallowed, leaving
        // the object with only the fields put before the failure.
        try {
            object.put("cDeviceId", DeviceIdHelper.getDeviceId());
            object.put("cDeviceImei", DeviceIdHelper.getDeviceId());
            object.put("cDeviceMac", NetTools.getInstance().getWifiMac());
            object.put("cDevicePPI", TGTServer.getInstance().getDeviceDpi());
            // getDevicePixels is read as a two-element array: index 0 is the width and index 1 is
            // the height.
            object.put("cDeviceScreenWidth", TGTServer.getInstance().getDevicePixels()[0]);
            object.put("cDeviceScreenHeight", TGTServer.getInstance().getDevicePixels()[1]);

            object.put("cDeviceModel", NetTools.getInstance().getBuildModel());
            object.put("cDeviceRom", RomUtils.getRomName());
            object.put("cDeviceMem", (int) TGTServer.getInstance().getTotalInternalMemorySize());
            object.put("cDeviceCPU", TGTServer.getInstance().getCUP());

            object.put("cDeviceSP", "");

            object.put("cDeviceNet", NetTools.getInstance().getNetworkString());
            // Concatenating with "" sends the version code as a string.
            object.put("cClientVersionCode", "" + TGTServer.getInstance().getVersionCode());
            object.put("cClientVersionName", TGTServer.getInstance().getVersion());

            // An empty channel is sent as 0. Otherwise the channel must parse as an integer, and a
            // non-numeric one is left out.
            if (TextUtils.isEmpty(GameTools.getInstance().getOriginalChannel())) {
                object.put("cChannelId", 0);
            } else {
                try {
                    // For example, the channel "1005" is sent as the integer 1005.
                    object.put("cChannelId", Integer.valueOf(GameTools.getInstance().getOriginalChannel()));
                } catch (NumberFormatException e) {
                    Logger.log(TAG, "non-numeric original channel: " + GameTools.getInstance().getOriginalChannel());
                }
            }

            object.put("cGameId", 20004);

            object.put("cSystem", TGTServer.getInstance().getSystemName());
            object.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
            object.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());

            // cStartType is always sent. cStartPage is sent only when SchemeHandler holds
            // non-empty start params.
            object.put("cStartType", SchemeHandler.sStartType);
            if (!TextUtils.isEmpty(SchemeHandler.sStartParams)) {
                object.put("cStartPage", SchemeHandler.sStartParams);
            }

            Logger.log(TAG, "report start type, cStartType : " + SchemeHandler.sStartType + "; cStartPage : " +
                    SchemeHandler.sStartParams);

            // token and userId are present only when a platform account exists, and areaId and
            // gameOpenId only when a current role exists.
            AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
            if (account != null) {
                object.put("token", account.token);
            }
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                object.put("areaId", role.f_areaId);
                object.put("gameOpenId", role.f_openId);
            }

            if (account != null) {
                object.put("userId", account.userId);
            }

            object.put("gameAppId", 20004);
            object.put("cCurrentGameId", 20004);
            object.put("platId", 1);

            // Unlike the Map callbacks, openId is put even when empty, and accessToken has no
            // counterpart there.
            object.put("openId", ConfigManager.getInstance().getStringConfig("openid"));
            object.put("accessToken", ConfigManager.getInstance().getStringConfig("access_token"));

            object.put("cRand", "" + System.currentTimeMillis());

            object.put("cPlanId", ApplicationUtil.launchPlanId);

            object.put("isColdStart", ApplicationUtil.isColdStart ? 1 : 0);

            // For example, a lastLoginUserId of 0 gives 0. A lastLoginUserId of 123 gives 0 when
            // the current user is 123 and 1 when the current user is 456.
            if (ApplicationUtil.lastLoginUserId != 0 && ApplicationUtil.lastLoginUserId != AccountMgr.getInstance().getMyselfUserId()) {
                object.put("isChange", 1);
            } else {
                object.put("isChange", 0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    };

}
