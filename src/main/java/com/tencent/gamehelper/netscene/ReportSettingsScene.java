/*
 * Collects the user's local settings and permission states into a map of 0/1 flags and sends them
 * to /user/reportsettings. report() builds the map with getSettingsInfoMap, wraps it in a new
 * scene and hands it to SceneCenter. The constructor copies that map into params, and
 * getRequestParams returns params unchanged. The server reply is not read, since onNetEnd returns
 * 0 and looks at nothing.
 */
package com.tencent.gamehelper.netscene;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportSettingsScene extends BaseNetScene {

    /**
     * Final and filled once in the constructor; putAll copies the entries, so later changes to the
     * caller's map do not reach the request.
     */
    private final Map<String, Object> params = new HashMap<>();

    public ReportSettingsScene(Map<String, Object> infoMap) {
        params.putAll(infoMap);
    }

    @Override
    public String getSceneCmd() {
        return "/user/reportsettings";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Encodes a flag as 1 for on and 0 for off, the form every entry in the report uses.
     */
    private static int getSettingValue(boolean isOn) {
        return isOn ? 1 : 0;
    }

    private static Map<String, Object> getSettingsInfoMap() {
        Map<String, Object> infoMap = new HashMap<>();
        //消息提醒
        String key = "KEY_CHAT_MSG_REMIND" + AccountMgr.getInstance().getMyselfUserId();
        boolean isOn = ConfigManager.getInstance().getBooleanConfig(key, true);
        infoMap.put("msgSetting5", getSettingValue(isOn));
        //视频设置
        Context context = GameTools.getInstance().getContext();
        SharedPreferences prefs = SharedPrefsUtil.getPreferences(context);
        // Video flags count as off (0) when the preference was never written.
        infoMap.put("videoSetting1", getSettingValue(prefs.getBoolean("KEY_INAPP_PLAY_ENABLE", false)));
        infoMap.put("videoSetting2", getSettingValue(prefs.getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false)));
        infoMap.put("videoSetting3", getSettingValue(prefs.getBoolean("KEY_OUTAPP_PLAY_ENABLE", false)));
        //隐私设置
        infoMap.put("privacySetting16", getSettingValue(!prefs.getBoolean("KEY_DIALOG_NO_NEED_TO_SHOW", false)));
        //手机权限
        infoMap.put("appSetting1", getSettingValue(isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        infoMap.put("appSetting2", getSettingValue(isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)));
        infoMap.put("appSetting3", getSettingValue(isPermissionGranted(context, Manifest.permission.CAMERA)));
        infoMap.put("appSetting4", getSettingValue(isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)));
        infoMap.put("appSetting5", getSettingValue(isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)));
        infoMap.put("appSetting6", getSettingValue(NotificationUtil.isNotificationEnabled(context)));
        return infoMap;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // Starts false so that a RuntimeException from the permission check is reported as not
        // granted (0) instead of propagating.
        boolean isGranted = false;
        try {
            isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
        }
        return isGranted;
    }

    public static void report() {
        // The values are read at call time, so each call to report builds a fresh map.
        ReportSettingsScene scene = new ReportSettingsScene(getSettingsInfoMap());
        SceneCenter.getInstance().doScene(scene);
    }
}
