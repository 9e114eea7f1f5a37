/*
 * Runs traffic monitoring as a RaftKit module and formats its samples as CSV rows. startWork
 * creates a TrafficSampler that posts each TrafficInfo back to this module as its event sink. The
 * sampler reference also serves as the running flag. shutDown stops and drops the sampler, then
 * reports how long monitoring ran. Both calls must be made on the main thread.
 */
package com.tencent.raftkit.traffic;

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
public class TrafficModule extends AbsModule<TrafficInfo, TrafficConfig> implements PerfRecorder.CsvRecordSource<TrafficInfo> {

    /**
     * The pattern has no year; the English locale keeps digits and separators fixed whatever the
     * device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);
    TrafficConfig config;
    TrafficSampler engine;

    private long startTimeMillis;

    @Override
    public void startWork(@Nullable TrafficConfig config) {
        ThreadUtils2.assertMainThread("TrafficModule startWork");

        // A second start does nothing, so the config from the first start stays in effect.
        if (isRunning()) {
            Logger2.debug("TrafficModule", "already running");
            return;
        }

        // Monotonic clock, so the reported duration ignores wall-clock changes.
        startTimeMillis = SystemClock.elapsedRealtime();
        this.config = null == config ? new TrafficConfig() : config;
        // A new sampler on each start, because a stopped sampler's disposables cannot take new
        // subscriptions.
        engine = new TrafficSampler(getContext(), this, this.config);
        engine.start();
    }

    @Override
    public void shutDown() {
        ThreadUtils2.assertMainThread("TrafficModule shutDown");

        if (!isRunning()) {
            Logger2.debug("TrafficModule", "not running");
            return;
        }

        engine.stop();
        config = null;
        engine = null;

        //report
        long duration = SystemClock.elapsedRealtime() - startTimeMillis;
        ReportUtils.reportPluginRunningTime("RFKT_NET_MONITOR", duration);
    }

    @Override
    public List<String> getHeaders() {
        // The column order must match the values returned by toRow.
        return Arrays.asList("date", "sent bytes/s", "received bytes/s", "timestamp");
    }

    @Override
    public List<String> toRow(TrafficInfo event) {
        return Arrays.asList(dateFormat.format(new Date(event.timeMillis)),
                String.valueOf(event.sentBps),
                String.valueOf(event.receivedBps),
                String.valueOf(event.timeMillis));
    }

    @Override
    public boolean isRunning() {
        return engine != null;
    }

    @Override
    public String getModuleName() {
        return "TrafficModule";
    }
}
