/*
 * Runs IO monitoring as a module. startWork runs on the main thread, prepares
 * FileIOCaptureManager, then creates and starts an IoEngine that posts IoInfo readings back to
 * this module. start shuts down and drops the engine, then reports how long it ran. The engine
 * field acts as the running flag, so each cycle gets a new engine. toRow produces CSV rows in the
 * column order of getHeaders.
 */
package com.tencent.raftkit.io;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.monitor.PerfRecorder.CsvRecordSource;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@AutoService(AbsModule.class)
public class IoModule extends AbsModule<IoInfo, IoConfig> implements CsvRecordSource<IoInfo> {
    static final String NAME = "IoModule";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);

    private IoEngine engine;
    private IoConfig config;
    private long startTime;

    @Override
    public void start() {
        // Stops monitoring. Shutting down and nulling the engine makes isRunning false so
        // startWork can run again.
        ThreadUtils2.assertMainThread("IoModule shutDown");
        if (!isRunning()) {
            Logger2.debug(NAME, "not running");
            return;
        }
        engine.shutDown();
        config = null;
        engine = null;
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        ReportUtils.reportPluginRunningTime("RFKT_IO_MONITOR", recordTime);
    }

    @Override
    public List<String> getHeaders() {
        return Arrays.asList("date", "read bytes/s", "write bytes/s",
                "read times/s", "write times/s", "timestamp");
    }

    @Override
    public boolean isRunning() {
        return engine != null;
    }

    @Override
    public String getModuleName() {
        return NAME;
    }

    @Override
    public List<String> toRow(IoInfo info) {
        // DateFormat.format accepts the long time as a Number, and the last column repeats the raw
        // millisecond value.
        return Arrays.asList(dateFormat.format(info.time), String.valueOf(info.readBytes),
                String.valueOf(info.writeBytes), String.valueOf(info.readTimes), String.valueOf(info.writeTimes),
                String.valueOf(info.time));
    }

    @Override
    public void startWork(@Nullable IoConfig config) {
        ThreadUtils2.assertMainThread("IoModule startWork");
        if (isRunning()) {
            Logger2.debug(NAME, "already running");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        FileIOCaptureManager.getInstance().init(getContext());

        config = (config != null) ? config : new IoConfig();
        this.config = config;
        // This module is passed as the engine's EventSink, so every sample arrives through its
        // post.
        engine = new IoEngine(this, config);
        engine.startWork();
    }
}
