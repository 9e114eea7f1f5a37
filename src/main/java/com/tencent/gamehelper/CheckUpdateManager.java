/*
 * Runs app-update checks through CheckUpdateScene requests and handles the response according to
 * the entry point. A manual check shows a dialog or an up-to-date toast. The main-screen check
 * tells an OnUpdateListener whether to show a dialog. The scheme check shows the dialog once the
 * app is in the foreground, and the background check hands the data to UpdateManager's Wi-Fi
 * download. checkUpdateFromMain also arms a one-day alarm whose broadcast, caught by the receiver
 * registered in init, starts that background check.
 */
package com.tencent.gamehelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.evrerex.systemcall.Utils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.CheckUpdateScene;
import com.tencent.gamehelper.update.UpdateManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class CheckUpdateManager {

    public static final String KEY_UPDATE_DELAY = "KEY_UPDATE_DELAY";

    /**
     * 常驻的定时器，只关于静默下载
     */
    private static final String ACTION_CHECK_UPDATE = "com.tencent.gamehelper.checkupdate";

    /**
     * Not assigned in this class; while true, checkUpdateFromMain reports no dialog even when an
     * update is available.
     */
    public static boolean needUpdateFromScheme = false;

    public static void checkUpdate(final String scene) {
        BaseNetScene netScene = new CheckUpdateScene(scene);
        netScene.setCallback((errType, errCode, reason, obj, netSceneObj) -> {

            // Only a successful response is handled, so an error shows nothing. A missing data
            // object counts as no update, so the toast appears.
            if (errType == 0 && errCode == 0) {
                JSONObject data = obj.optJSONObject("data");
                boolean needUpdate = false;
                if (data != null) {
                    needUpdate = data.optBoolean("update");
                }
                if (needUpdate) {// 需要更新
                    UpdateManager.showUpdate(data, 2, false, null);
                }
                // 不需要更新，如果是手动更新，则提示当前为最新版本
                else {
                    TGTToast.showToast("当前版本已是最新版本");
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    public static void checkUpdateFromMain(OnUpdateListener onUpdateListener) {
        // KEY_NEEDUPDATE defaults to true, so checks run unless the config was set false. Each
        // branch below calls the listener once and returns.
        if (ConfigManager.getInstance().getBooleanConfig("KEY_NEEDUPDATE", true)) {
            BaseNetScene netScene = new CheckUpdateScene("MainActivity");
            netScene.setCallback((errType, errCode, reason, obj, netSceneObj) -> {

                if (errType == 0 && errCode == 0) {
                    JSONObject data = obj.optJSONObject("data");
                    boolean canUpdate = false;
                    if (data != null) {
                        canUpdate = data.optBoolean("update");
                    }
                    // Stored before the dialog decision, so it reflects the server answer even
                    // when a later check suppresses the dialog.
                    ConfigManager.getInstance().putBooleanConfig("NEED_UPDATE", canUpdate);
                    if (!canUpdate) {// 不需要更新
                        onUpdateListener.onUpdateFinish(false, null);
                        return;
                    }

                    // data is non-null here because canUpdate was true. The checks run in the
                    // order silent, delayed, scheme, and only when none applies does the listener
                    // get true with the data.
                    if (data.optBoolean("silent")) {
                        onUpdateListener.onUpdateFinish(false, null);
                        return;
                    }

                    // Short-circuiting means doWifiAutoDownload runs only for a non-forced update
                    // inside the delay window, and the dialog is skipped only if that call returns
                    // true.
                    if (!data.optBoolean("force") && shouldDelayUpdate() && UpdateManager.doWifiAutoDownload(data)) {
                        TLog.i("CheckUpdateManager", "!canInstall && shouldDelayUpdate()");
                        onUpdateListener.onUpdateFinish(false, null);
                        return;
                    }

                    if (needUpdateFromScheme) {
                        onUpdateListener.onUpdateFinish(false, null);
                        TLog.i("CheckUpdateManager", "needUpdateFromScheme");
                        return;
                    }
                    onUpdateListener.onUpdateFinish(true, data);
                } else {
                    onUpdateListener.onUpdateFinish(false, null);
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        } else {
            onUpdateListener.onUpdateFinish(false, null);
        }
        // Runs on every call, whether or not checking is enabled and whatever the response.
        startAlarm();
    }

    /**
     * 从scheme进来
     */
    public static void checkUpdateFromScheme() {
        TLog.i("CheckUpdateManager", "checkUpdateFromScheme");
        BaseNetScene netScene = new CheckUpdateScene("browser");
        netScene.setCallback((errType, errCode, reason, obj, netSceneObj) -> {

            if (errType == 0 && errCode == 0) {
                JSONObject data = obj.optJSONObject("data");
                boolean needUpdate = false;
                if (data != null) {
                    needUpdate = data.optBoolean("update");
                }
                if (!needUpdate) {// 不需要更新
                    return;
                }
                // 需要更新
                if (Utils.isAppOnForeground) {
                    UpdateManager.showUpdate(data, 3, true, null);
                } else {
                    // 等应用回到前台再弹出更新
                    EventCenter.getInstance().regEventProc(EventId.APP_TURN_INTO_FOREGROUND, new IEventHandler() {
                        @Override
                        public void eventProc(EventId id, Object obj) {
                            EventCenter.getInstance().unregEventProc(EventId.APP_TURN_INTO_FOREGROUND, this);
                            UpdateManager.showUpdate(data, 3, true, null);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 检查更新，如果wifi状态下，则直接下载更新
     */
    public static void checkUpdateWifiDownload() {
        // Shows nothing itself: the data goes to UpdateManager.doWifiAutoDownload and its result
        // is ignored.
        BaseNetScene netScene = new CheckUpdateScene("message");

        netScene.setCallback((errType, errCode, reason, obj, netSceneObj) -> {

            if (errType == 0 && errCode == 0) {
                JSONObject data = obj.optJSONObject("data");
                UpdateManager.doWifiAutoDownload(data);
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    public interface OnUpdateListener {
        void onUpdateFinish(boolean showUpDialog, JSONObject data);
    }

    public static void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHECK_UPDATE);
        // Registered on the application context, so the alarm broadcast is handled only after init
        // has run.
        ContextHolder.getApplicationContext().registerReceiver(broadcastReceiver, filter);
    }

    private static final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Each alarm broadcast triggers one background check; the alarm is not re-armed
                // here, only by checkUpdateFromMain.
                if (TextUtils.equals(action, ACTION_CHECK_UPDATE)) {
                    CheckUpdateManager.checkUpdateWifiDownload();
                }
            }
        }
    };

    /**
     * KEY_UPDATE_DELAY holds a start time in milliseconds. The elapsed time is converted to
     * seconds, and element 0 of DateUtil.getPassedTime is taken as whole days. Under 3 keeps the
     * delay; at 3 or more the key is removed, so later calls return false until it is set again.
     * For example, a stored time 172,800,000 ms ago gives 172,800 s, and a count of 2 days keeps
     * the delay.
     */
    private static boolean shouldDelayUpdate() {
        if (ConfigManager.getInstance().containsKey(KEY_UPDATE_DELAY)) {
            long delayTime = ConfigManager.getInstance().getLongConfig(KEY_UPDATE_DELAY);

            //计算已经过去了多少天
            long diffValue = (System.currentTimeMillis() - delayTime) / 1000;
            long passedTimeDays = DateUtil.getPassedTime(diffValue)[0];
            if (passedTimeDays < 3) return true;
            else ConfigManager.getInstance().removeConfig(KEY_UPDATE_DELAY);
        }
        return false;
    }

    private static void startAlarm() {
        AlarmManager alarmManager = (AlarmManager) ContextHolder.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_CHECK_UPDATE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // cancel clears any earlier alarm and repeated calls leave a single pending one.
        PendingIntent sender = PendingIntent.getBroadcast(ContextHolder.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
        // 1000*60*60*24 = 86,400,000 ms, one day, which fits in an int. set schedules a single
        // RTC_WAKEUP alarm, not a repeating one.
        long firstTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;//24小时
        alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
    }
}
