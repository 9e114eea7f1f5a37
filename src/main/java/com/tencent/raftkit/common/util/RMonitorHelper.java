/*
 * Connects RaftKit to the RMonitor library: it initialises RMonitor when no app key is present,
 * and it adds or removes config updaters. The two static fields are shared state. addConfigUpdater
 * is the only place that sets debugInterface, and it switches to the legacy property API when the
 * debug interface is null or the library lacks getDebugInterface; that choice then holds for all
 * later calls. removeConfigUpdater follows the same choice, so it does nothing until
 * addConfigUpdater has run once.
 */
package com.tencent.raftkit.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrerex.systemcall.PrivacyUtils;
import com.tencent.raftkit.common.core.multiprocess.ActivityStateTracker;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.rmonitor.DebugInterface;
import com.tencent.rmonitor.RMonitor;
import com.tencent.rmonitor.base.meta.BaseInfo;

import java.lang.reflect.Field;

public class RMonitorHelper {
    private static DebugInterface debugInterface;
    private static boolean useLegacyMonitor;

    /**
     * 增加数据上报修改监听
     *
     * @param updater 增加修改监听
     * @see RMonitor#addProperty(int, Object)
     * @see DebugInterface#addConfigUpdaterForDebug(Activity, com.tencent.rmonitor.base.config.d)
     */
    public static void addConfigUpdater(com.tencent.rmonitor.base.config.d updater) {
        // No Activity is fetched once the legacy path is chosen, since only the debug interface
        // takes one.
        Activity activity = useLegacyMonitor ? null : getActivity();
        // The lookup runs at most until it settles: a non-null debugInterface is kept, and a
        // failure leaves useLegacyMonitor true, so later calls skip this block. NoSuchMethodError
        // is caught for a linked RMonitor library without getDebugInterface.
        if (debugInterface == null && !useLegacyMonitor) {
            try {
                debugInterface = RMonitor.getDebugInterface(activity);
                if (debugInterface != null) {
                    // 打开调试模式
                    debugInterface.setDebugMode(activity, true);
                } else {
                    useLegacyMonitor = true;
                }
            } catch (NoSuchMethodError error) {
                Logger2.errorWithThrowable("RMonitorHelper", "getDebugInterface error, use legacy", error);
                useLegacyMonitor = true;
            }
        }
        if (useLegacyMonitor) {
            RMonitor.addProperty(200, updater);
        } else {
            debugInterface.addConfigUpdaterForDebug(activity, updater);
        }
    }

    /**
     * 检查并初始化RMonitor
     *
     * @param context context
     */
    public static void initRMonitorIfNeeded(Context context) {
        String appKey = getAppKey();
        Logger2.debug("RMonitorHelper", "checkAndInitRMonitor appKey = " + appKey);
        // Initialisation runs only when the app key is null or empty, so existing RMonitor
        // settings are not overwritten; the setProperty call below runs in both cases.
        if (TextUtils.isEmpty(appKey)) {
            initRMonitor(context);
        }

        RMonitor.setProperty(214, Boolean.FALSE);
    }

    /**
     * 通过反射获取com.tencent.rmonitor.base.meta.UserMeta类中appKey的值
     *
     * @return appKey
     */
    private static String getAppKey() {
        String appKey = null;
        try {
            // Direct fast access
            appKey = BaseInfo.userMeta.appKey;
        } catch (NoSuchFieldError e) {
            Logger2.infoWithThrowable("RMonitorHelper", "access appKey failed", e);
            // use reflection instead
            try {
                Field uerMetaField = BaseInfo.class.getField("userMeta");
                Object uerMetaInstance = uerMetaField.get(null);
                Class<?> uerMetaClass = Class.forName("com.tencent.rmonitor.base.meta.UserMeta");
                Field appKeyField = uerMetaClass.getField("appKey");
                appKey = (String) appKeyField.get(uerMetaInstance);
            } catch (Exception err) {
                Logger2.infoWithThrowable("RMonitorHelper", "reflect appKey failed", err);
            }
        }
        return appKey;
    }

    /**
     * 初始化RMonitor
     *
     * @param context context
     */
    private static void initRMonitor(Context context) {
        Logger2.debug("RMonitorHelper", "initRMonitor");
        String qImei = ReportUtils.getAndroidId();
        // Joins manufacturer, brand and model with dashes; for example "Acme", "Acme" and "X1"
        // give "Acme-Acme-X1".
        String phoneInfo = Build.MANUFACTURER + "-" + Build.BRAND
                + "-" + PrivacyUtils.getModel();

        // 监控初始化的一些参数
        // 上下文
        RMonitor.setProperty(107, context);
        // 环境
        RMonitor.setProperty(104, com.tencent.rmonitor.b.b_3);
        // 业务ID
        RMonitor.setProperty(101, "YOUR_RMONITOR_APP_ID");
        // App Key
        RMonitor.setProperty(100, "YOUR_RMONITOR_APP_KEY");
        // UserMeata中的AppVersion字段
        RMonitor.setProperty(103, "1.8.0");
        // UserMeta中的DeviceId字段
        RMonitor.setProperty(102, qImei);
        // UserMeta中的Channel字段
        RMonitor.setProperty(106, phoneInfo);
        // S2S中的Meta字段
        RMonitor.setProperty(109, "1.8.0");
    }

    private static Activity getActivity() {
        // Without a tracked top activity, it falls back to an anonymous Activity whose base
        // context is the Application. That Activity is never started and is only passed to the
        // debug interface. getApplication must already be set.
        Activity activity = ActivityStateTracker.getInstance().getTopActivity();
        if (activity == null) {
            activity = new Activity() {
                {
                    attachBaseContext(AppUtil.getApplication());
                }
            };
        }
        return activity;
    }

    /**
     * 移除数据上报修改监听
     * @param updater updater
     * @see RMonitor#removeProperty(int, Object)
     * @see DebugInterface#removeConfigUpdaterForDebug(Activity, com.tencent.rmonitor.base.config.d)
     */
    public static void removeConfigUpdater(com.tencent.rmonitor.base.config.d updater) {
        // Mirrors the branch in addConfigUpdater: with neither legacy mode nor a debug interface
        // established, the call does nothing.
        if (useLegacyMonitor) {
            RMonitor.removeProperty(200, updater);
        } else if (debugInterface != null) {
            Activity activity = getActivity();
            debugInterface.removeConfigUpdaterForDebug(activity, updater);
        }
    }
}
