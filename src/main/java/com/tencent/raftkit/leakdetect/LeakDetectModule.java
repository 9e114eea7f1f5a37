/*
 * Monitors leaked objects through RMonitor, copies each resulting zip into a time-stamped record
 * directory and runs LeakCanary's HeapAnalyzer on the heap dump inside it. configure() initialises
 * RMonitor, registers configListener and leakListener, starts monitor 64 and subscribes
 * saveLeakInfo on the RxJava IO scheduler. start() removes both listeners, stops monitor 64 and
 * clears that subscription. When a dump finishes, leakListener may show a toast and then posts a
 * LeakInfo. saveLeakInfo copies the zip, unzips it, finds the .hprof and writes leakTrace.txt.
 * onAttach() must run first because it sets the context and the subscription container.
 */
package com.tencent.raftkit.leakdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.AndroidExcludedRefs;
import com.squareup.leakcanary.HeapAnalyzer;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.RMonitorHelper;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.rmonitor.RMonitor;
import com.tencent.rmonitor.base.config.d;
import com.tencent.rmonitor.base.config.data.e;
import com.tencent.rmonitor.base.config.data.f;
import com.tencent.rmonitor.base.meta.InspectUUID;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@AutoService(AbsModule.class)
public class LeakDetectModule extends AbsModule<LeakInfo, LeakDetectConfig> {

    /**
     * 接口方法-是否在监控中，或者等待中
     */
    private boolean running;

    /**
     * Captured in onAttach() and used for the package name, record directory, preferences, strings
     * and toasts.
     */
    private Context context3;

    /**
     * Created in onAttach() and holds the subscription from configure(). start() clears it,
     * leaving it reusable for the next configure().
     */
    private CompositeDisposable disposables;

    /**
     * 写文件分析内存泄漏链
     */
    private void analyzeLeakTrace(LeakInfo aLeakInfo, File aRecordDir, String aZipFileName) {
        // 解压ZIP文件
        long aAnalyzeStart = SystemClock.elapsedRealtime();
        // Extracts into the same record directory that already holds the copied zip, so
        // findHprofFile scans the zip together with its contents.
        FileUtil2.unzip(aZipFileName, aRecordDir);

        // 分析HPROF
        File heapDumpFile = findHprofFile(aRecordDir);
        // If no .hprof file is present after unzipping, analysis ends and no leakTrace.txt is
        // written.
        if (heapDumpFile == null) {
            Logger2.debug(getModuleName(), "analyzeLeakTrace return for null heapDumpFile");
            return;
        }

        // Uses the app-default excluded references, and SilentProgressListener so that analysis
        // reports no progress.
        HeapAnalyzer heapAnalyzer = new HeapAnalyzer(
                AndroidExcludedRefs.createAppDefaults().build(),
                SilentProgressListener.INSTANCE, Collections.emptyList());
        // The reference key is the text before the first '@' in objInfo. For example, "abc@1f2e"
        // gives "abc"; with no '@', the whole string is used.
        String aReferenceKey = aLeakInfo.objInfo.split("@")[0];
        AnalysisResult result = heapAnalyzer.checkForLeak(heapDumpFile, aReferenceKey, false);

        Logger2.debug(getModuleName(), "analyzeLeakTrace result = " + result);
        Logger2.debug(getModuleName(), "analyzeLeakTrace, leakTrace = " + result.leakTrace);
        // leakTrace.txt holds the trace, a newline, then objInfo. A null trace is appended as the
        // text "null".
        File file = new File(aRecordDir.getAbsolutePath() + "/leakTrace.txt");
        StringBuilder aStringBuilder = new StringBuilder();
        aStringBuilder.append(result.leakTrace).append("\n").append(aLeakInfo.objInfo);
        Logger2.debug(getModuleName(), "analyzeLeakTrace Thread = " + Thread.currentThread() + ",fileName = " + file);
        FileUtil2.writeTextFile(file, aStringBuilder.toString(), false);
        // Logs the elapsed milliseconds covering unzip, search and analysis.
        Logger2.debug(getModuleName(), "analyzeLeakTrace cost = " + (SystemClock.elapsedRealtime() - aAnalyzeStart));
    }

    /**
     * 关闭
     */
    @Override
    public void start() {
        // Tears monitoring down by removing the same listener objects and stopping the same
        // monitor number that configure() registered.
        RMonitorHelper.removeConfigUpdater(configListener);
        RMonitor.removeProperty(201, leakListener);
        RMonitor.stopMonitors(64);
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
    protected void onAttach(Context aContext) {
        context3 = aContext;
        // SharedSettings is seeded once, while leak_toast_switch is absent, from the
        // leak_detect_sp preferences. Both defaults are false.
        if (!SharedSettings.getInstance().hasKey("leak_toast_switch")) {
            SharedPreferences aPreferences = aContext.getSharedPreferences("leak_detect_sp", Context.MODE_PRIVATE);
            boolean leakToastSwitch = aPreferences.getBoolean("leak_toast_switch", false);
            SharedSettings.getInstance().putBoolean("leak_toast_switch", leakToastSwitch);
            boolean leakMainOnly = aPreferences.getBoolean("leak_main_only", false);
            SharedSettings.getInstance().putBoolean("leak_main_only", leakMainOnly);
        }
        disposables = new CompositeDisposable();
    }

    /**
     * Searches only the top level of the directory and returns the last .hprof entry in
     * listFiles() order. It returns null when there is none or when the directory cannot be
     * listed.
     */
    protected File findHprofFile(File directory) {
        File heapDumpFile = null;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                Logger2.debug(getModuleName(), "doTranslate file = " + filePath);
                if (filePath.endsWith(".hprof")) {
                    heapDumpFile = file;
                }
            }
        }
        return heapDumpFile;
    }

    public String getRecordDir(Context aContext) {
        // The path is <external files dir>/leakrecord, and the directory is created on first use.
        String aLeakRecord = aContext.getExternalFilesDir(null).getPath() + "/leakrecord";
        if (!new File(aLeakRecord).exists()) {
            new File(aLeakRecord).mkdir();
        }
        return aLeakRecord;
    }

    public boolean isToastEnabled() {
        return SharedSettings.getInstance().getBoolean("leak_toast_switch", false);
    }

    /**
     * 是否仅监控主进程 默认 false
     */
    public boolean isMainOnly() {
        return SharedSettings.getInstance().getBoolean("leak_main_only", false);
    }

    /**
     * 保存内存泄露信息
     */
    protected void saveLeakInfo(LeakInfo logInfo) {
        // 保存leak info到文件
        String saveProcessName = "";
        String processName = AppUtil.getProcessName();
        // Builds the same process prefix as the lag module: empty for the main process, the part
        // after ':' plus "_" for a sub-process, and otherwise the whole name plus "_".
        if (processName.equals(context3.getPackageName())) {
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
        // Unlike the lag module, each record here is a directory, named
        // record_<prefix><yyyyMMdd-HH_mm_ss.SSS>.
        String fileName = getRecordDir(context3) + "/record_" + saveProcessName + dateString;
        File aRecordDir = new File(fileName);
        aRecordDir.mkdir();
        // 复制ZIP文件到record目录
        File aZipFile = new File(logInfo.zipPath);
        String aZipName = aZipFile.getName();
        // The zip keeps its own file name inside the record directory, and that copy is what gets
        // unzipped.
        String aDstFileName = fileName + "/" + aZipName;
        File aDstFile = new File(aDstFileName);
        Logger2.debug(getModuleName(), "saveLagInfo Thread = " + Thread.currentThread() + ",zipFileName = " + aZipName + ",dstFilePath = " + aDstFileName);
        // A failed copy is only logged; analysis still runs afterwards.
        try {
            FileUtil2.copyFile(aZipFile, aDstFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debugWithThrowable(getModuleName(), "saveLagInfo IOException", e);
        }
        // Runs on the IO scheduler through the subscription, so the heap analysis happens off the
        // listener's thread.
        analyzeLeakTrace(logInfo, aRecordDir, aDstFileName);
    }

    /**
     * 开始
     */
    @Override
    public void configure(@Nullable LeakDetectConfig config) {
        RMonitorHelper.initRMonitorIfNeeded(context3);
        RMonitorHelper.addConfigUpdater(configListener);
        RMonitor.addProperty(201, leakListener);
        RMonitor.setProperty(108, "force_refresh_config");
        RMonitor.startMonitors(64);

        // Every exception from saving or analysis is caught and logged inside onNext, so one bad
        // dump does not end the subscription. The second handler logs errors from the stream
        // itself.
        io.reactivex.disposables.Disposable disposable = getStream().observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                aLeakInfo -> {
                    try {
                        saveLeakInfo(aLeakInfo);
                    } catch (Exception e) {
                        Logger2.debugWithThrowable(getModuleName(), "saveLeakInfo Exception", e);
                    }
                },
                throwable -> Logger2.debugWithThrowable(getModuleName(), "leak stream error", throwable));
        disposables.add(disposable);
        running = true;
    }

    public void setToastSwitch(boolean enable) {
        // SharedSettings is written first for immediate reads, then leak_detect_sp is persisted
        // asynchronously with apply().
        SharedSettings.getInstance().putBoolean("leak_toast_switch", enable);
        SharedPreferences sharedPreferences = context3.getSharedPreferences("leak_detect_sp", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("leak_toast_switch", enable).apply();
    }

    public void setMainOnly(boolean enable) {
        SharedSettings.getInstance().putBoolean("leak_main_only", enable);
        SharedPreferences sharedPreferences = context3.getSharedPreferences("leak_detect_sp", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("leak_main_only", enable).apply();
    }

    @Override
    public String getModuleName() {
        return "LeakDetectModule";
    }

    /**
     * Formats the time stamp in record directory names and is used from saveLeakInfo on the IO
     * scheduler.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH_mm_ss.SSS");

    @SuppressLint("HandlerLeak")
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 配置策略生效动态更新的方式
    d configListener = new d() {
        @Override
        public void c(f pluginSetting) {
            // Only the setting whose d equals "activity_leak" is changed. The incoming h value is
            // logged before it is overwritten.
            if ("activity_leak".equals(pluginSetting.d)) {
                Logger2.debug(getModuleName(), "updatePluginConfig  default MEMORY_LEAK eventSampleRatio = " + pluginSetting.h);
                pluginSetting.e = true;
                pluginSetting.h = 1.0f;
                pluginSetting.f = 1000;
                // The cast assumes that this setting object is that subclass; n is then called on
                // it with 6.
                com.tencent.rmonitor.base.config.data.d aLeakPluginSettings = (com.tencent.rmonitor.base.config.data.d) pluginSetting;
                aLeakPluginSettings.n(6);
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

    @SuppressLint("LogNotTimber")
    IMemoryLeakListener leakListener = new IMemoryLeakListener() {

        @Override
        public void onCheckingLeaked(int count, String leakedObjectDescription) {
        }

        @Override
        public boolean onFilter(Object leakedObject) {
            // Returns true only for objects whose toString() starts with "ReportFragment", and
            // false for all others.
            Log.d(getModuleName(), "onFilter obj = " + leakedObject.toString());
            if (leakedObject.toString().startsWith("ReportFragment")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onFinishDump(boolean isSuccess, String objectDescription, String filePath) {
            // isSuccess is only logged: the trigger report, the optional toast and the post below
            // run whatever its value.
            Log.d(getModuleName(), "onFinishDump isSuccess = " + isSuccess + "，objInfo = " + objectDescription + "，zipPath = " + filePath);
            ReportUtils.reportDetectTrigger("RFKT_MEMORY_LEAK_MONITOR");
            if (isToastEnabled()) {
                String msg = context3.getString(R.string.raftkit_leakdetect_happen_toast, objectDescription);
                mainHandler.post(() -> Toast.makeText(context3, msg, Toast.LENGTH_LONG).show());
                ReportUtils.reportDetectNotify("RFKT_MEMORY_LEAK_MONITOR");
            }
            // Posts the description and the zip path; the subscription in configure() copies and
            // analyses them.
            post(new LeakInfo(objectDescription.toString(), filePath));
        }

        @Override
        public void onHprofDumped(final String filePath) {
            Log.d(getModuleName(), "onHprofDumped objInfo = " + filePath);
        }

        @Override
        public boolean onLeaked(InspectUUID inspectUUID) {
            Log.d(getModuleName(), "onLeaked inspectUUID = " + inspectUUID);
            // Returns true for every leak reported here.
            return true;
        }

        @Override
        public List<String> onPrepareDump(final String objectDescription) {
            Log.d(getModuleName(), "onPrepareDump objInfo = " + objectDescription);
            return null;
        }
    };

}
