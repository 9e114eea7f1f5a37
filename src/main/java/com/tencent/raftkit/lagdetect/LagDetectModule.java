/*
 * Watches for message lag through RMonitor and saves each report as a text file. configure()
 * initialises RMonitor, registers configListener and looperListener, starts monitor 4 and
 * subscribes saveLagInfo to the module stream on the RxJava IO scheduler. start() removes both
 * listeners, stops monitor 4 and clears that subscription. For each report, looperListener turns
 * the stack JSON into readable text, may show a toast on the main thread, and posts a LagInfo that
 * the subscription writes under lagrecord. Settings live in SharedSettings, seeded once in
 * onAttach() from private SharedPreferences, and every setter writes to both stores; onAttach()
 * must run before anything else.
 */
package com.tencent.raftkit.lagdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.RMonitorHelper;
import com.tencent.rmonitor.RMonitor;
import com.tencent.rmonitor.base.config.d;
import com.tencent.rmonitor.base.config.data.e;
import com.tencent.rmonitor.base.config.data.f;
import com.tencent.rmonitor.base.meta.LooperMeta;
import com.tencent.rmonitor.base.plugin.listener.ILooperListener;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AutoService(AbsModule.class)
public class LagDetectModule extends AbsModule<LagInfo, LagDetectConfig> {

    /**
     * 接口方法-是否在监控中，或者等待中
     */
    private boolean running;

    /**
     * Captured in onAttach(). The package name, record directory, SharedPreferences, string
     * resources and toasts all read it, so each of those paths needs onAttach() to have run.
     */
    private Context context2;
    /**
     * Holds the stream subscription made in configure(). It is created in onAttach(), and start()
     * clears it rather than disposing it, so a later configure() can add a new subscription to the
     * same container.
     */
    private CompositeDisposable disposables;

    /**
     * 解析LooperMeta中的内容，主要是将call_stack中字符串改成数组
     */
    @SuppressLint("LogNotTimber")
    @VisibleForTesting
    static String formatStack(LooperMeta looperMeta) {
        // The literal text "null" is returned when looperMeta or its params are null.
        String lagInfo = "null";

        if (looperMeta != null) {
            JSONObject lagInfoJsonObject = looperMeta.getLooperParams();
            if (lagInfoJsonObject != null) {
                try {
                    // The object is rebuilt from its string form, so the call_stack rewrite below
                    // works on a copy and leaves the object held by looperMeta unchanged.
                    JSONObject result = new JSONObject(lagInfoJsonObject.toString());
                    // This expects Body.stacks to exist. If the key is missing, getJSONObject
                    // throws JSONException and the catch below takes over.
                    JSONArray stacks = result.getJSONObject("Body").getJSONArray("stacks");
                    for (int i = 0; i < stacks.length(); i++) {
                        JSONObject stackObject = stacks.getJSONObject(i);
                        String call_stack = stackObject.optString("call_stack");
                        // For example, "a\nb\nc" becomes ["a","b","c"]. A missing call_stack gives
                        // "" from optString, which becomes the one-element array [""].
                        String[] stackLines = call_stack.split("\\n");
                        JSONArray stackArray = new JSONArray(stackLines);

                        stackObject.put("call_stack", stackArray);
                    }

                    // The output is pretty-printed with two-space indentation.
                    lagInfo = result.toString(2);

                } catch (JSONException | NullPointerException jsonException) {
                    Logger2.errorWithThrowable(LagDetectModule.class.getSimpleName(), "parse looperMeta error", jsonException);
                    // When the JSON has an unexpected shape, the raw toString() of the meta is
                    // used instead, so the report is still saved in some form.
                    lagInfo = looperMeta.toString();
                }
            }
        }

        return lagInfo;
    }

    /**
     * 关闭
     */
    @Override
    public void start() {
        // This tears monitoring down. It removes the same configListener and looperListener
        // objects and stops the same monitor number that configure() registered.
        Logger2.info(getModuleName(), "shutdown");
        RMonitorHelper.removeConfigUpdater(configListener);
        RMonitor.removeProperty(205, looperListener);
        RMonitor.stopMonitors(4);
        disposables.clear();
        running = false;
    }

    /**
     * 接口方法-是否在监控中，或者等待中
     */
    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * 接口方法-添加到框架中
     */
    @Override
    protected void onAttach(Context context) {
        // onAttach() must come before configure(), start() and the setters, because they all use
        // this context or the disposables below.
        context2 = context;
        // SharedSettings is seeded from the preferences file only while lag_threshold is absent,
        // so values already in SharedSettings win. The defaults are 200, false and false.
        if (!SharedSettings.getInstance().hasKey("lag_threshold")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("raftkit_lag_detect", Context.MODE_PRIVATE);
            int lag_threshold = sharedPreferences.getInt("lag_threshold", 200);
            SharedSettings.getInstance().putInt("lag_threshold", lag_threshold);
            boolean lag_toast_switch = sharedPreferences.getBoolean("lag_toast_switch", false);
            SharedSettings.getInstance().putBoolean("lag_toast_switch", lag_toast_switch);
            boolean lag_main_only = sharedPreferences.getBoolean("lag_main_only", false);
            SharedSettings.getInstance().putBoolean("lag_main_only", lag_main_only);
        }
        disposables = new CompositeDisposable();
    }

    public String getRecordDir(Context context) {
        // The path is <external files dir>/lagrecord, and the directory is created the first time
        // it is asked for.
        String lagrecord = context.getExternalFilesDir(null).getPath() + "/lagrecord";
        if (!new File(lagrecord).exists()) {
            new File(lagrecord).mkdir();
        }
        return lagrecord;
    }

    public int getLagThreshold() {
        // Falls back to 200 if the value was never seeded or set.
        return SharedSettings.getInstance().getInt("lag_threshold", 200);
    }

    public boolean isToastEnabled() {
        return SharedSettings.getInstance().getBoolean("lag_toast_switch", false);
    }

    /**
     * 是否仅监控主进程 默认 false
     */
    public boolean isMainOnly() {
        return SharedSettings.getInstance().getBoolean("lag_main_only", false);
    }

    /**
     * 保存卡顿信息
     */
    protected void saveLagInfo(LagInfo logInfo) {
        String saveProcessName = "";
        String processName = AppUtil.getProcessName();
        // This builds the file-name prefix. The main process (name equals the package name) gets
        // an empty prefix, a sub-process gets the part after ':' plus "_", and any other name gets
        // the whole name plus "_". For example, "pkg:remote" gives "remote_".
        if (processName.equals(context2.getPackageName())) {
            saveProcessName = "";
        } else {
            int colonIndex = processName.indexOf(':');
            if (colonIndex == -1) {
                saveProcessName = processName + "_";
            } else {
                saveProcessName = processName.substring(colonIndex + 1) + "_";
            }
        }
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        String dateString = dateFormat.format(date);
        // The resulting name is record_<prefix><yyyyMMdd-HH_mm_ss.SSS>.txt, so the millisecond
        // stamp separates reports from the same process.
        String fileName = getRecordDir(context2) + "/record_" + saveProcessName + dateString + ".txt";
        File file = new File(fileName);
        Logger2.debug(getModuleName(), "saveLagInfo Thread = " + Thread.currentThread() + ",fileName = " + fileName);
        FileUtil2.writeTextFile(file, logInfo.lagInfo, false);
    }

    /**
     * 开始
     */
    @Override
    public void configure(@Nullable LagDetectConfig config) {
        Logger2.info(getModuleName(), "startWork");
        // RMonitor has to be initialised before any listener or monitor call below.
        RMonitorHelper.initRMonitorIfNeeded(context2);
        RMonitorHelper.addConfigUpdater(configListener);
        RMonitor.addProperty(205, looperListener);
        RMonitor.setProperty(108, "force_refresh_config");
        RMonitor.startMonitors(4);

        // Each posted LagInfo is written on the IO scheduler, which keeps file writes off the
        // thread that called onBeforeReport.
        io.reactivex.disposables.Disposable disposable = getStream().observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                this::saveLagInfo);
        disposables.add(disposable);
        running = true;
    }

    public void setLagThreshold(int lagThreshold) {
        // SharedSettings is updated first so readers see the new value at once. The preferences
        // file is then written asynchronously by apply(). configListener reads the threshold again
        // only when it is invoked.
        SharedSettings.getInstance().putInt("lag_threshold", lagThreshold);
        SharedPreferences sharedPreferences = context2.getSharedPreferences("raftkit_lag_detect", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("lag_threshold", lagThreshold).apply();
    }

    public void setToastSwitch(boolean enable) {
        SharedSettings.getInstance().putBoolean("lag_toast_switch", enable);
        SharedPreferences sharedPreferences = context2.getSharedPreferences("raftkit_lag_detect", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("lag_toast_switch", enable).apply();
    }

    public void setMainOnly(boolean enable) {
        SharedSettings.getInstance().putBoolean("lag_main_only", enable);
        SharedPreferences sharedPreferences = context2.getSharedPreferences("raftkit_lag_detect", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("lag_main_only", enable).apply();
    }

    @Override
    public String getModuleName() {
        return "LagDetectModule";
    }

    /**
     * Formats the time stamp in record file names and is used from saveLagInfo on the IO
     * scheduler.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH_mm_ss.SSS");

    @SuppressLint("HandlerLeak")
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 配置策略生效动态更新的方式
     */
    d configListener = new d() {
        @Override
        public void c(f pluginSetting) {
            // Only the setting whose d equals "looper_stack" is changed; every other setting
            // passes through untouched. Fields are written in place on the object passed in.
            if ("looper_stack".equals(pluginSetting.d)) {
                // KeyPoint:设定卡顿阈值
                pluginSetting.j = getLagThreshold();
                Logger2.debug(getModuleName(), "updatePluginConfig lagThresholdValue = " + pluginSetting.j);

                pluginSetting.e = true;

                // KeyPoint:设定事件采样率
                pluginSetting.h = 1.0f;

                pluginSetting.f = 1000;
            }
        }

        @Override
        public void a(e pluginStatus) {
            // do nothing
        }

        @Override
        public boolean b() {
            return false;
        }
    };

    /**
     * Registered with RMonitor under 205 in configure() and removed under the same key in start().
     */
    ILooperListener looperListener = new ILooperListener() {

        @Override
        public void onBeforeReport(LooperMeta looperMeta) {
            // The text is formatted once. The full text is logged and posted, and only a shortened
            // copy goes into the toast.
            String lagInfo = formatStack(looperMeta);
            Log.d(getModuleName(), "onBeforeReport " + lagInfo);
            // Text longer than 200 characters is cut to its first 199 characters plus an ellipsis.
            // For example, 500 characters become 199 + "…", which is 200 characters.
            String shortInfo = lagInfo.length() > 200 ? lagInfo.substring(0, 199).concat("…") : lagInfo;
            Log.d(getModuleName(), "onBeforeReport lagInfo = " + lagInfo);
            // A trigger event is reported for every lag, while a notify event is reported only
            // when a toast is shown.
            ReportUtils.reportDetectTrigger("RFKT_STUCK_MONITOR");
            if (isToastEnabled()) {
                String msg = context2.getString(R.string.raftkit_lagdetect_happen_toast, shortInfo);
                mainHandler.post(() -> Toast.makeText(context2, msg, Toast.LENGTH_LONG).show());
                ReportUtils.reportDetectNotify("RFKT_STUCK_MONITOR");
            }
            // post() feeds the module stream that configure() subscribed to saveLagInfo, so the
            // file is written there.
            post(new LagInfo(lagInfo));
        }

    };

}
