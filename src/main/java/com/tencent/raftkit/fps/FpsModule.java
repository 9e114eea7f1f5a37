/*
 * Owns one FpsEngine per run and acts as its event sink, so each sample the engine posts reaches
 * this module. isRunning is simply whether an engine exists. startWork and shutDown must be called
 * on the main thread, and repeat calls are logged and ignored. shutDown reports elapsed time since
 * startWork. The CSV side supplies headers and a per-sample row in matching column order.
 */
package com.tencent.raftkit.fps;

import android.os.SystemClock;

import androidx.annotation.NonNull;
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
public class FpsModule extends AbsModule<FpsInfo, FpsConfig> implements PerfRecorder.CsvRecordSource<FpsInfo> {
    /**
     * Formats sample times for the "date" column; the raw millisecond value goes in a separate
     * column.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);
    private FpsConfig config;
    private FpsEngine engine;
    /**
     * Elapsed-realtime start of the current run, used by reportPluginRunningTime.
     */
    private long startTimeMs;

    @Override
    public void shutDown() {
        ThreadUtils2.assertMainThread("FPSModule shutDown");

        if (!isRunning()) {
            Logger2.debug("FpsModule", "not running");
            return;
        }

        // Stopping before nulling the engine means isRunning turns false only once the sampling
        // timer and frame callback are gone.
        engine.stop();
        config = null;
        engine = null;

        reportPluginRunningTime();
    }

    /**
     * Uses elapsed realtime for both ends, so the duration is not affected by wall-clock changes
     * during the run.
     */
    private void reportPluginRunningTime() {
        long duration = SystemClock.elapsedRealtime() - startTimeMs;
        ReportUtils.reportPluginRunningTime("RFKT_FPS_MONITOR", duration);
    }

    @Override
    @NonNull
    public List<String> getHeaders() {
        return Arrays.asList("date", "fps", "refresh_rate", "timestamp");
    }

    @Override
    public boolean isRunning() {
        return engine != null;
    }

    @NonNull
    @Override
    public List<String> toRow(@NonNull FpsInfo item) {
        return Arrays.asList(
                dateFormat.format(new Date(item.timeMillis)),
                String.valueOf(item.curFps),
                String.valueOf(item.sysFps),
                String.valueOf(item.timeMillis)
        );
    }

    @Override
    public void startWork(@Nullable FpsConfig cfg) {
        ThreadUtils2.assertMainThread("FPSModule startWork");

        if (isRunning()) {
            Logger2.debug("FpsModule", "already running");
            return;
        }

        startTimeMs = SystemClock.elapsedRealtime();
        // A null config falls back to the defaults of 1000 ms and 60.
        this.config = cfg != null ? cfg : new FpsConfig();
        // Passes this module as the event sink, so the engine's posts come back into this module.
        engine = new FpsEngine(getContext(), this, new FrameCounter(), this.config);
        engine.start();
    }

    @Override
    public String getModuleName() {
        return "FpsModule";
    }
}
