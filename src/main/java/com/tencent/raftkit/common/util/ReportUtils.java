/*
 * Sends analytics events as HTTP GET requests: each public static report method logs, builds a
 * small string map and passes it with a numeric event code to the shared instance's report method.
 * report computes a bit flag on the calling thread, then queues work on a single-thread executor.
 * That work reads the host package name and the cached Android ID, builds the query string and
 * calls sendRequest, so requests go out one at a time in the order they were submitted. Startup
 * and plugin-click reports also record metrics through RAFTMeasure when an Application can be
 * found. markPluginOpenPending sets a flag that the next plugin-entry click report reads and
 * clears.
 */
package com.tencent.raftkit.common.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.evrerex.systemcall.PrivacyUtils;
import com.evrerex.systemcall.Settings;
import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.raft.measure.config.RAFTComConfig;
import com.tencent.raftkit.common.log.Logger2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportUtils {
    /**
     * Static and shared by all callers: only the first reportPluginEntryClicked after
     * markPluginOpenPending sends "1", and every later click sends "0" until the flag is marked
     * again.
     */
    private static boolean pluginOpenPending = false;
    // 只用1个线程，保证上报执行顺序
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    @VisibleForTesting
    static ReportUtils instance = new ReportUtils();
    /**
     * The same config goes to every RAFTMeasure call in this class.
     */
    private static final RAFTComConfig config = new RAFTComConfig("RaftKit-Android", "1.8.0");

    private ReportUtils() {

    }

    @Nullable
    private Application currentApplication() {
        Application application = null;
        try {
            application = AppUtil.getApplication();
        } catch (IllegalStateException ex) {
            try {
                Class atClass = Class.forName("android.app.ActivityThread");
                Method method = atClass.getMethod("currentApplication");
                application = (Application)method.invoke(null);
            } catch (Exception ignore) {

            }
        }
        return application;
    }

    /**
     * Has no reflection fallback: the package name is "unknown" whenever AppUtil throws
     * IllegalStateException.
     */
    private String getPackageName2() {
        try {
            Application application = AppUtil.getApplication();
            return application.getPackageName();
        } catch (IllegalStateException e) {
            return "unknown";
        }
    }

    /**
     * Volatile so that a value loaded on the executor thread is visible to other threads; an empty
     * result is not kept, because the isEmpty check reloads it on the next call.
     */
    private static volatile String androidId;
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = instance.loadAndroidId();
        }

        return androidId;
    }

    private String loadAndroidId() {
        Application application = currentApplication();

        if (application == null) {
            return "";
        }

        ContentResolver cr = application.getContentResolver();
        // Read through the imported Settings wrapper rather than android.provider.Settings; a null
        // result becomes "", so callers never see null.
        @SuppressLint("HardwareIds") String andoridId = Settings.getString(cr, "android_id");
        if (andoridId == null) {
            andoridId = "";
        }

        return andoridId;
    }

    /**
     * The four detect methods differ only in the event code, and each one sends plugin_id as its
     * only parameter.
     */
    public static void reportDetectDetail(String pluginID) {
        Logger2.debug("ReportUtils", "reportDetectDetail pluginID=" + pluginID);
        instance.report(771, Collections.singletonMap("plugin_id", pluginID));
    }

    public static void reportDetectNotify(String pluginID) {
        Logger2.debug("ReportUtils", "reportDetectNotify pluginID=" + pluginID);
        instance.report(770, Collections.singletonMap("plugin_id", pluginID));
    }

    public static void reportDetectShare(String pluginID) {
        Logger2.debug("ReportUtils", "reportDetectShare pluginID=" + pluginID);
        instance.report(772, Collections.singletonMap("plugin_id", pluginID));
    }

    public static void reportDetectTrigger(String pluginID) {
        Logger2.debug("ReportUtils", "reportDetectTrigger pluginID=" + pluginID);
        instance.report(769, Collections.singletonMap("plugin_id", pluginID));
    }

    public static void reportMainEntryClick() {
        Logger2.debug("ReportUtils", "reportMainEntryClick");
        // Null params adds nothing to the base query string.
        instance.report(257, null);
    }

    public static void reportMainEntryExpose(long cost, int sourceType, int type) {
        Logger2.debug("ReportUtils", "reportMainEntryExpose sourceType=" + sourceType);
        Map<String, String> map = new ArrayMap<>(3);
        map.put("cost", String.valueOf(cost));
        map.put("extra1", String.valueOf(type));
        map.put("extra3", String.valueOf(sourceType));
        instance.report(512, map);
    }

    public static void reportPluginEntryClicked(String pluginID, String feature) {
        Logger2.debug("ReportUtils", "reportPluginEntryClicked pluginID=" + pluginID);
        Map<String, String> map = new ArrayMap<>(2);
        map.put("plugin_id", pluginID);
        map.put("extra1", feature);
        // The flag is read into the map before it is reset below, so this report still carries the
        // pending state.
        map.put("extra2", pluginOpenPending ? "1" : "0");

        // reset flag
        pluginOpenPending = false;
        instance.report(513, map);

        // The HTTP report above is queued whether or not an Application is found; only the
        // RAFTMeasure metric is skipped when it is null.
        Application app = instance.currentApplication();
        if (app != null) {
            RAFTMeasure.reportDistribution(app, config, "plugin_open_times", pluginID);
        }
    }

    public static void reportPluginKeyEvent(String pluginID) {
        Logger2.debug("ReportUtils", "reportPluginKeyEvent pluginID=" + pluginID);
        instance.report(516, Collections.singletonMap("plugin_id", pluginID));
    }

    public static void reportPluginRunningTime(String pluginID, long cost) {
        Logger2.debug("ReportUtils", "reportPluginRunningTime pluginID=" + pluginID + ", cost=" + cost);
        Map<String, String> map = new ArrayMap<>(2);
        map.put("plugin_id", pluginID);
        map.put("cost", String.valueOf(cost));
        instance.report(514, map);
    }

    public static void reportPluginStatus(List<String> ids) {
        Logger2.debug("ReportUtils", "reportPluginStatus ids=" + ids);
        Map<String, String> map = new ArrayMap<>(2);
        // Ids are joined with '$', so ["a", "b"] becomes "a$b", and an empty list gives an empty
        // value.
        map.put("plugin_id", TextUtils.join("$", ids));
        map.put("status", "1");
        instance.report(515, map);
    }

    public static void markPluginOpenPending() {
        pluginOpenPending = true;
    }

    public static void reportStartUp(long cost, boolean result) {
        Logger2.debug("ReportUtils", "reportStartUp cost=" + cost + " result=" + result);
        Map<String, String> map = new ArrayMap<>(2);
        map.put("cost", String.valueOf(cost));
        map.put("status", result ? "1" : "0");
        instance.report(256, map);

        Application app = instance.currentApplication();
        if (app != null) {
            // Runs on every reportStartUp call that finds an Application, before the success and
            // cost metrics are recorded.
            RAFTMeasure.enableCrashMonitor(app, config);
            RAFTMeasure.reportSuccess(app, config, "init_success", result);
            RAFTMeasure.reportAvg(app, config, "init_cost", cost);
        }
    }

    /**
     * 发送上报请求
     *
     * @param urlString 拼接好各项参数的上报地址
     */
    @WorkerThread
    private void sendRequest(String urlString) {
        // getResponseCode is what sends the request; the body is never read, an IOException is
        // only logged, and the finally block disconnects in every case.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();//获取请求响应码
            Logger2.debug("ReportUtils", "sendRequest responseCode = " + responseCode+",url = " + urlString);  //响应状态码200表示成功
        } catch (IOException e) {
            Logger2.debugWithThrowable("ReportUtils", "sendRequest error", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @VisibleForTesting
    void report(long code, @Nullable Map<String, String> params) {
        // 默认为不可疑
        int suspicious = 0;

        // Bit 0 marks a call from off the main thread, bit 1 an attached debugger, and bit 2 an
        // automation test; for example, a worker thread with a debugger gives 3. The flag is
        // computed here because the thread check must run on the caller's thread, not on the
        // executor.
        suspicious |= Looper.getMainLooper().getThread() != Thread.currentThread() ? 1 : 0;
        suspicious |= Debug.isDebuggerConnected() ? 1 << 1 : 0;
        suspicious |= AppUtil.isAutomationTest() ? 1 << 2 : 0;
        final int aFlag = suspicious;

        executor.execute(() -> {
            // The package name and Android ID are read on the executor thread when the task runs,
            // so an Android ID lookup that returned empty earlier is retried for each report.
            String pkgName = getPackageName2();
            String androidId = getAndroidId();
            StringBuilder sb = new StringBuilder();
            sb.append("https://stats.example/kv?attaid=").append("YOUR_ATTA_ID").append("&token=")
                .append("YOUR_ATTA_TOKEN").append("&platform=Android").append("&hostapp=").append(pkgName)
                .append("&sdk_version=1.8.0").append("&device_type=")
                .append(PrivacyUtils.getModel()).append("&system_version=").append(Build.VERSION.SDK_INT).append("&rfkt_userid=").append(androidId)
                .append("&code=").append(code).append("&a_flag=").append(aFlag);

            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Only the values are percent-encoded, so "a b" is sent as "a%20b"; keys and
                    // the base fields are appended as they are.
                    sb.append('&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
                }
            }
            sendRequest(sb.toString());
        });
    }
}
