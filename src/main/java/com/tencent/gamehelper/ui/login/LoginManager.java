/*
 * Performs logout as one fixed sequence. With no platform account it shows a failure toast and
 * stops. Otherwise it asks the server for the user's alarm clocks so they can be cancelled, and
 * sends a logout scene. It then clears account data and stored roles, posts a team-clear event and
 * closes the long connection. Next it removes the last-login account type, shows a success toast,
 * returns to the welcome flow and records the app end. Both network scenes are only dispatched and
 * never awaited, so local clearing runs before either response arrives.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAlarmClockScene;
import com.tencent.gamehelper.netscene.UserLogoutScene;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.AppDurationUtil;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager {

    public static void logout() {
        Context context = GameTools.getInstance().getContext();
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        if (accountInfo == null) {
            TGTToast.showToast(context, "登出失败", 0);
            return;
        }
        //取消所有闹钟
        long userId = Long.valueOf(accountInfo.userId);
        // The id is taken now as a local value, so the account data cleared below cannot affect
        // the alarm query that runs later.
        cancelAlarmClock(userId);

        ConfigManager.getInstance().putBooleanConfig("firstLogin", true);
        //通知后台用户登出
        UserLogoutScene userLogoutScene = new UserLogoutScene();
        // Fire and forget: no callback is attached, so a failed logout request does not stop the
        // local clearing that follows.
        SceneCenter.getInstance().doScene(userLogoutScene);
        TGTUtils.logoutClearData();
        //清除游戏角色
        LocalRoleStorage.getInstance().delAll();
        // Posted after the stored roles are deleted, so listeners see the cleared state.
        EventCenter.getInstance().postEvent(EventId.ON_GANGUP_GAME_TEAM_CLEAR, null);
        //断开长链接
        PGLongConnectionHelper.getInstance().close();
        //最后登录的帐号类型
        ConfigManager.getInstance().removeConfig("g_last_login_account_type");
        TGTToast.showToast(context, context.getString(R.string.setting_unregister_success), 0);
        //重新导入向导界面
        WelcomeActivity.launchWelcomeActivity(context, null);
        AppDurationUtil.appEnd("logout");
    }

    /**
     * 取消所有闹钟
     */
    private static void cancelAlarmClock(long userId) {
        BaseNetScene netScene = new GetAlarmClockScene(userId);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData,
                                 Object userData) {
                if (errType == 0 && errCode == 0) {
                    JSONArray jsonArray = responseData.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                long clockId = DataUtil.accurateOptLong(jsonObject, "clockId");
                                long time = DataUtil.accurateOptLong(jsonObject, "time");
                                long deadline = DataUtil.accurateOptLong(jsonObject, "deadline");
                                int type = jsonObject.optInt("type");
                                DateUtil.cancelAlarmClock(MainApplication.getMainApplication(), clockId, time, deadline, type, false);
                            }
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }
}
