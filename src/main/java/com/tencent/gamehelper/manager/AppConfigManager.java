/*
 * Fetches the remote app config for the current user and keeps one switch from it locally.
 * getGetAppConfig builds a GetAppConfigScene with the user id from AccountMgr, attaches a callback
 * and hands the scene to SceneCenter. The callback reads data.kingCardSwitch from the reply and
 * writes it into ConfigManager. The single instance is created when the class loads.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAppConfigScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

/**
 * App远程配置管理器
 */
public class AppConfigManager {
    public static final String KINGCARD_SWITCH_KEY = "kingCardSwitch";

    private static final String TAG = AppConfigManager.class.getSimpleName();

    private static final AppConfigManager ourInstance = new AppConfigManager();
    public static AppConfigManager getInstance() {
        return ourInstance;
    }

    private AppConfigManager() {}

    public void getGetAppConfig() {
        long roleId = AccountMgr.getInstance().getMyselfUserId();
        BaseNetScene scene = new GetAppConfigScene(roleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object responseObject) {
                TLog.a(TAG, "result = " + flag + " returnCode = " + errCode);
                // Only flag 0 together with errCode 0 counts as success; any other result, or a
                // reply without a data object, leaves the stored value as it was.
                if (flag == 0 && errCode == 0) {
                    if (jsonObject != null) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            // A data object without the key stores true, so the switch defaults to
                            // on.
                            boolean isEnable = dataJson.optBoolean(KINGCARD_SWITCH_KEY, true);
                            ConfigManager.getInstance().putBooleanConfig(KINGCARD_SWITCH_KEY, isEnable);
                        }
                    }
                }
            }
        });
        // The callback is set before doScene so it is in place when the request is dispatched.
        SceneCenter.getInstance().doScene(scene);
    }
}
