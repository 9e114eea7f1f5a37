/*
 * Owns the lifecycle of one CpuEngine. configure starts it with the given config or the defaults,
 * and shutDown stops it and reports how long it ran. The module passes itself to the engine as the
 * sink for samples and also turns each CpuInfo into a CSV row for the recorder. Both lifecycle
 * calls must run on the main thread, and a non-null engine is what marks the module as running.
 */
package com.tencent.raftkit.cpu;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.monitor.PerfRecorder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@AutoService(AbsModule.class)
public class CpuModule extends AbsModule<CpuInfo, CpuConfig> implements PerfRecorder.CsvRecordSource<CpuInfo> {

    private static final String PLUGIN_TYPE = "RFKT_CPU_MONITOR";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);

    private CpuConfig config;
    private CpuEngine engine;
    private long startTime;

    @Override
    public void shutDown() {
        ThreadUtils2.assertMainThread("CpuModule shutDown");
        // Calling shutDown when the module is not running only logs, so repeated calls do nothing.
        if (!isRunning()) {
            Logger2.debug("CpuModule", "not running");
            return;
        }
        engine.shutDown();
        config = null;
        engine = null;
        // Reports the milliseconds of elapsedRealtime since configure set startTime.
        ReportUtils.reportPluginRunningTime(PLUGIN_TYPE, SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public List<String> getHeaders() {
        // Column order must match the values returned by toRow.
        return Arrays.asList("date", "cpu%", "thread_count", "timestamp");
    }

    @Override
    public boolean isRunning() {
        return engine != null;
    }

    @Override
    public String getModuleName() {
        return "CpuModule";
    }

    @Override
    public List<String> toRow(CpuInfo item) {
        // The first column formats the time as MM-dd HH:mm:ss in the default time zone; the raw
        // millis follow as the last column.
        return Arrays.asList(
                dateFormat.format(new Date(item.timeMillis)),
                String.valueOf(item.cpuUsagePercent),
                String.valueOf(item.threadCount),
                String.valueOf(item.timeMillis)
        );
    }

    @Override
    public void configure(@Nullable CpuConfig config) {
        ThreadUtils2.assertMainThread("CpuModule startWork");
        // A second configure while the module is running is ignored, and so is any new config it
        // carries.
        if (isRunning()) {
            Logger2.debug("CpuModule", "already running");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // A null config falls back to the defaults of 1000 ms and 60.
        this.config = config != null ? config : new CpuConfig();
        engine = new CpuEngine(this, this.config);
        engine.startWork();
    }
}
