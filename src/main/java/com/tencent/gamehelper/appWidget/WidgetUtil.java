/*
 * Shared helpers for the desktop widgets. It stores the last-active timestamp and derives sleep
 * state from it, and turns login, auth and role config into a status code. It also builds the JSON
 * start-page payloads that carry widget type and status, caches the home tool data in
 * WidgetSharedPreference, and maps numeric rating levels to labels and colours. Status is computed
 * on each call from ConfigManager, so it follows account changes without caching.
 */
package com.tencent.gamehelper.appWidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.appWidget.hometool.HomeToolInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetUtil {
    public static final String FRESH_ACTION = "com.tencent.gamehelper.widget.FRESH_ACTION";
    public static final String FRESH_BUTTON_ACTION = "com.tencent.gamehelper.widget.FRESH_BUTTON_ACTION";

    private static final String HOME_TOOL_DATA = "appwidget_home_tool_data";

    // MIUI桌面小部件更新专用广播
    public static final String MIUI_WIDGET_ACTION = "miui.appwidget.action.APPWIDGET_UPDATE";

    /**
     * Stores the current epoch milliseconds under "last_active_time", the value isSleeping
     * compares against.
     */
    public static void updateLastActiveTime() {
        long currentTime = System.currentTimeMillis();
        Log.i("WidgetUtil", "========== updateLastActiveTime ==========");
        Log.i("WidgetUtil", "更新活跃时间为: " + currentTime);
        WidgetSharedPreference.getInstance().putLong("last_active_time", currentTime);
    }

    // 唤醒时也需要刷新时间
    public static void wakeUpFromSleep() {
        updateLastActiveTime();
    }

    /**
     * getContentStatus returns only the first four codes. STATUS_SLEEP is not produced there.
     */
    public static final int STATUS_NO_LOGIN = 1;
    public static final int STATUS_NO_AUTH = 2;
    public static final int STATUS_NO_ROLE = 3;
    public static final int STATUS_READY = 4;
    public static final int STATUS_SLEEP = 5;

    /**
     * 获取数据状态
     */
    public static int getContentStatus() {
        // The checks run in a fixed order and the first failure wins. A logged-in user with no
        // role and an auth flag of 1 gets STATUS_NO_AUTH, not STATUS_NO_ROLE.
        if (!isLogin()) {
            return STATUS_NO_LOGIN;
        }
        if (hasNoAuth()) {
            return STATUS_NO_AUTH;
        }
        if (!hasRole()) {
            return STATUS_NO_ROLE;
        }
        return STATUS_READY;
    }

    /**
     * Produces a payload such as {"widgets_type":40001,"status":4}. If a put throws, the exception
     * is only printed and whatever was already added is returned.
     */
    public static String getStartPage(int widgetsType, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("widgets_type", widgetsType);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    public static String getStartPage(int widgetsType, int clickButton, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("widgets_type", widgetsType);
            jsonObject.put("click_button", clickButton);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 授权失败
    public static boolean hasNoAuth() {
        // The auth flag is read under a per-user key, and only the value 1 counts as failed.
        return ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH")) == 1;
    }

    // 是否绑定角色
    public static boolean hasRole() {
        return ConfigManager.getInstance().getLongConfig("key_current_roleid") > 0;
    }

    // 是否登录
    public static boolean isLogin() {
        // Logged in only when there is no failure flag for the current account name, the user id
        // is non-empty and the last account type is positive.
        String keyName = "LOGIN_STATE_FAILURE_" + ConfigManager.getInstance().getStringConfig("account_name");
        Boolean isFailure = ConfigManager.getInstance().getBooleanConfig(keyName,false);
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        int lastAccountType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");
        return !isFailure && !TextUtils.isEmpty(userId) && lastAccountType > 0;
    }

    // 休眠检测
    public static boolean isSleeping() {
        // The threshold is 60 seconds. With a last active time of 1,000,000 ms and a current time
        // of 1,061,000 ms, the duration is 61,000, which is above 60,000, so the result is
        // sleeping. A gap of exactly 60,000 is not sleeping, and a clock set backwards gives a
        // negative gap, which is also not sleeping.
        long lastActiveTime = WidgetSharedPreference.getInstance().getLong("last_active_time");

        // 从未设置过活跃时间，不算休眠，等待营地APP启动
        if (lastActiveTime == 0) {
            Log.i("WidgetUtil", "========== isSleeping: 未设置过活跃时间，等待营地APP启动 ==========");
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastActiveTime;
        long interval = 60;

        Log.i("WidgetUtil", "========== isSleeping 检测 ==========");
        Log.i("WidgetUtil", "lastActiveTime = " + lastActiveTime);
        Log.i("WidgetUtil", "currentTime = " + currentTime);
        Log.i("WidgetUtil", "时间差(秒) = " + (duration / 1000));
        Log.i("WidgetUtil", "休眠阈值(秒) = " + interval);

        boolean isSleeping = duration > interval * 1000;
        Log.i("WidgetUtil", "是否休眠 = " + isSleeping);

        return isSleeping;
    }

    /**
     * Stores whatever HomeToolInfo.toString returns, and getHomeToolData parses it back as JSON,
     * so both must stay in step. A null argument leaves the cache untouched.
     */
    public static void saveHomeToolData(HomeToolInfo homeToolInfo) {
        if (homeToolInfo == null) {
            return;
        }
        WidgetSharedPreference.getInstance().putString(HOME_TOOL_DATA, homeToolInfo.toString());
    }

    /**
     * Returns null when nothing has been cached yet.
     */
    public static HomeToolInfo getHomeToolData() {
        String homeToolDataString = WidgetSharedPreference.getInstance().getString(HOME_TOOL_DATA);
        if (TextUtils.isEmpty(homeToolDataString)) {
            return null;
        }
        return JsonUtils.fromJson(homeToolDataString, HomeToolInfo.class);
    }

    /**
     * Levels 1 to 10 map to labels from "SSS" down to "C+". Any other value, including 0 and
     * negatives, becomes "C". For example, 4 gives "S+".
     */
    public static String getRatingLevelString(int level) {
        String levelStr;
        switch (level) {
            case 1:
                levelStr = "SSS";
                break;
            case 2:
                levelStr = "SS+";
                break;
            case 3:
                levelStr = "SS";
                break;
            case 4:
                levelStr = "S+";
                break;
            case 5:
                levelStr = "S";
                break;
            case 6:
                levelStr = "A+";
                break;
            case 7:
                levelStr = "A";
                break;
            case 8:
                levelStr = "B+";
                break;
            case 9:
                levelStr = "B";
                break;
            case 10:
                levelStr = "C+";
                break;
            default:
                levelStr = "C";
                break;
        }
        return levelStr;
    }

    public static int getRatingLevelColor(Context context, int level) {
        // Levels 1 to 7, "SSS" through "A", use the brand colour. Every other level uses the
        // rating_level colour.
        if (level >= 1 && level < 8) {
            return context.getResources().getColor(com.tencent.gamehelper.R.color.CgBrand_600);
        } else {
            return context.getResources().getColor(com.tencent.gamehelper.R.color.rating_level);
        }

    }
}
