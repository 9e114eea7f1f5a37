/*
 * Sends one widget log event to the server: reportWidgetLogData fills the event-specific fields,
 * adds the app-online flag and a common block of user, channel, version, area and device fields,
 * then submits a WidgetsLogReportScene through SceneCenter. The constants are the values callers
 * pass in for widget type, event, action and module. getAppOnline and getCommonParam are read
 * fresh on every report, so each event carries the state at the moment it is sent.
 */
package com.tencent.gamehelper.appWidget;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qimei.sdk.QimeiSdk;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtil {
    /**
     * app 是否在线，0：否，1：是
     */
    public static final int APP_OFFLINE = 0;
    public static final int APP_ONLINE = 1;

    /**
     * 日志编号
     */
    public static final int EVENT_ID_CLICK = 20001;
    public static final int EVENT_ID_EXPOSE = 30001;
    public static final int EVENT_ID_ADD = 40001;
    public static final int EVENT_ID_DELETE = 40002;

    /**
     * 上报行为类型
     */
    public static final int ACTION_TYPE_CLICK = 2;
    public static final int ACTION_TYPE_EXPOSE = 3;
    public static final int ACTION_TYPE_RESULT = 4;

    /**
     * 模块编号
     */
    public static final int MODULE_ID_BATTLE_RECORD = 4;
    public static final int MODULE_ID_ACCELERATE = 14;
    public static final int MODULE_ID_CONTACT = 6;
    public static final int MODULE_ID_HOME_TOOL = 14;
    public static final int MODULE_ID_NOTE = 40;

    /**
     * 桌面类型
     */
    public static final int WIDGET_TYPE_BATTLE_RECORD = 40001;
    public static final int WIDGET_TYPE_ACCELERATE = 14002;
    public static final int WIDGET_TYPE_CONTACT = 60001;
    public static final int WIDGET_TYPE_HOME_TOOL = 14001;
    public static final int WIDGET_TYPE_NOTE = 14003;

    /**
     * Reports online only when a running process has exactly this package's name. A process named
     * with a suffix, such as "package:other", does not count. A null or empty process list returns
     * APP_OFFLINE straight away.
     */
    private static int getAppOnline(Context context) {
        int appOnline = APP_OFFLINE;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.isEmpty()) {
            return appOnline;
        }
        String packName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            if (packName.equals(runningAppProcessInfo.processName)) {
                appOnline = APP_ONLINE;
                break;
            }
        }
        return appOnline;
    }

    /**
     * Builds the fields shared by every report from ConfigManager, GameTools, TGTServer and the
     * Qimei SDK. A new map is built on each call, so values changed since the last report are
     * picked up.
     */
    private static Map<String, Object> getCommonParam() {
        Map<String, Object> reqParams = new HashMap<>();
        // 用户id
        reqParams.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));

        // 角色openid
        reqParams.put("openId", ConfigManager.getInstance().getStringConfig("key_current_role_open_id"));

        // 渠道id
        reqParams.put("cChannelId", GameTools.getInstance().getOriginalChannel());

        // 当前widgets版本id
        reqParams.put("widgetsVersion", TGTServer.getInstance().getVersionCode());

        // 系统版本
        reqParams.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());

        // Maps the last login account type to an area id: 1 becomes "2", 2 or 3 become "1", and
        // any other value, including an unset 0, becomes "0".
        int userType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");
        if (userType == 1) {
            reqParams.put("areaId", "2");
        } else if (userType == 2 || userType == 3) {
            reqParams.put("areaId", "1");
        }else {
            reqParams.put("areaId", "0");
        }

        // 平台
        reqParams.put("platId", "1");

        // 上报时间
        reqParams.put("actionTime", TimeUtils.getDefaultTimeString());

        // qimei
        reqParams.put("new_qimei", QimeiSdk.getQimei());

        return reqParams;
    }

    /**
     * Event-specific keys go in first and the common map is merged last. A common key with the
     * same name as one of these would overwrite it. A battle-record widget click, for example,
     * passes WIDGET_TYPE_BATTLE_RECORD, EVENT_ID_CLICK, ACTION_TYPE_CLICK and
     * MODULE_ID_BATTLE_RECORD.
     */
    public static void reportWidgetLogData(Context context, int widgetsType, int eventId, int actionType, int moduleId) {
        Map<String, Object> reqParams = new HashMap<>();
        // 桌面类型
        reqParams.put("widgets_type", widgetsType);
        // 日志编号
        reqParams.put("eventId", eventId);
        // 上报行为类型
        reqParams.put("actionType", actionType);
        // 模块编号
        reqParams.put("moduleId", moduleId);

        // app是否在线
        reqParams.put("app_online", getAppOnline(context));

        // sq_id and seq are always sent as 0 from here.
        reqParams.put("sq_id", 0);

        reqParams.put("seq", 0);

        // 公共参数
        reqParams.putAll(getCommonParam());

        // The map is handed to the scene as is. The scene returns it as its request parameters and
        // only logs the response.
        WidgetsLogReportScene scene = new WidgetsLogReportScene(reqParams);
        SceneCenter.getInstance().doScene(scene);
    }
}
