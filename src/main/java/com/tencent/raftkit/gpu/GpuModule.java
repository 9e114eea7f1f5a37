/*
 * Samples a GPU busy ratio on a fixed interval, posts each reading as a SimpleInfo, and turns
 * readings into CSV rows. startWork runs on the main thread and subscribes to an RxJava interval.
 * Its callback throttles ticks, reads the gpubusy file and posts a percentage. start also runs on
 * the main thread; it disposes that subscription and reports how long sampling ran.
 * calcSubscription acts as the running flag: non-null means sampling is active, so startWork and
 * start must alternate.
 */
package com.tencent.raftkit.gpu;

import android.os.Debug;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.monitor.PerfRecorder.CsvRecordSource;
import com.tencent.raftkit.monitor.SimpleInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@AutoService(AbsModule.class)
public class GpuModule extends AbsModule<SimpleInfo, GpuConfig> implements CsvRecordSource<SimpleInfo> {
    static final String NAME = "GpuModule";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);

    @VisibleForTesting
    Disposable calcSubscription;
    private GpuConfig config;
    private long startTime;
    private long lastCalcTime;
    private final File gpuBusyFile = new File("/sys/class/kgsl/kgsl-3d0/gpubusy");

    /**
     * Reads the first line of the file as space-separated numbers and returns the first divided by
     * the last, so "250 1000" gives 0.25. Returns 0 when the last number is 0 or when reading or
     * parsing throws.
     */
    private float readGpuBusy() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(gpuBusyFile)))) {
            String[] gpuBusys = reader.readLine().trim().split(" ");
            int sum = Integer.parseInt(gpuBusys[gpuBusys.length - 1]);
            float gpu = Float.parseFloat(gpuBusys[0]);
            if (sum != 0) {
                return gpu / sum;
            }
        } catch (IOException e) {
            Logger2.errorWithThrowable(NAME, "read File error", e);
        } catch (NumberFormatException e) {
            Logger2.errorWithThrowable(NAME, "Parse Number error", e);
        }
        return 0;
    }

    @Override
    public void start() {
        // Stops sampling. Disposing and nulling calcSubscription makes isRunning false so
        // startWork can run again. The time since startWork is then reported under the GPU plugin
        // ID.
        ThreadUtils2.assertMainThread("GpuModule shutDown");
        if (!isRunning()) {
            Logger2.debug(NAME, "not running");
            return;
        }
        calcSubscription.dispose();
        calcSubscription = null;
        config = null;
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        ReportUtils.reportPluginRunningTime("RFKT_GPU_MONITOR", recordTime);
    }

    @Override
    public List<String> getHeaders() {
        return Arrays.asList("date", "gpu%", "timestamp");
    }

    @Override
    public boolean isRunning() {
        return calcSubscription != null;
    }

    @Override
    public String getModuleName() {
        return NAME;
    }

    @Override
    public List<String> toRow(SimpleInfo info) {
        // value1 holds a percentage, so dividing by 100 writes the ratio back: 25.0 becomes
        // "0.25".
        return Arrays.asList(dateFormat.format(new Date(info.timestamp)),
                String.valueOf(info.value1 / 100f),
                String.valueOf(info.timestamp));
    }

    @Override
    public void startWork(@Nullable GpuConfig config) {
        ThreadUtils2.assertMainThread("GpuModule startWork");
        if (isRunning()) {
            Logger2.debug(NAME, "already running");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        config = config != null ? config : new GpuConfig();
        this.config = config;
        int calcIntervalMS = config.getCalcIntervalMS();
        // The first tick fires at once and later ticks repeat every calcIntervalMS. The callback
        // asserts it is on a worker thread.
        calcSubscription = Observable.interval(0, calcIntervalMS, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            ThreadUtils2.assertWorkThread("GpuModule accept");
            long now = SystemClock.elapsedRealtime();
            // Drops a tick arriving less than half an interval after the last accepted one. With
            // 1000 ms, a tick 400 ms later is skipped. lastCalcTime starts at 0, so the first tick
            // passes.
            if (now - lastCalcTime < calcIntervalMS / 2) {
                return;
            }
            lastCalcTime = now;
            // lastCalcTime is already updated here, so while a debugger is attached ticks stay
            // throttled but nothing is read or posted.
            if (Debug.isDebuggerConnected()) {
                return;
            }
            float gpuBusy = readGpuBusy() * 100;
            post(new SimpleInfo(System.currentTimeMillis(), gpuBusy));
        });
    }
}
