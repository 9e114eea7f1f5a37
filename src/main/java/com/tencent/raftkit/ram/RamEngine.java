/*
 * Samples this process's memory on an RxJava interval timer and posts each RamInfo to an
 * EventSink. start, which must run on the main thread, picks the data source once:
 * ActivityManager.getProcessMemoryInfo when the system throttle is no larger than the interval,
 * and Debug.getMemoryInfo otherwise. It then subscribes a timer whose ticks run on a worker
 * thread. A tick is skipped when it comes too soon after the last accepted sample or while a
 * debugger is attached. stop disposes the subscription; lastSampleTime is shared only by the tick
 * callbacks.
 */
package com.tencent.raftkit.ram;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ThreadUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Ram 内存数据采样引擎
 */
public class RamEngine {
    // 采样循环的间隔时间
    private final int intervalMs;

    // 进程ID列表
    private final int[] pids;

    //上下文
    private final Context context;

    //Jvm Java可用内存最大值
    private final long maxMemoryKb;

    // 数据提交到哪里
    private final EventSink<RamInfo> listener;

    // 资源对象,取消循环任务
    private final CompositeDisposable disposable;

    // 获取进程的内存信息
    private final ActivityManager activityManager;

    // Jvm 运行时
    private final Runtime runtime = Runtime.getRuntime();

    // 上次采样时刻的时间戳
    private long lastSampleTime;

    // true: 通过 ActivityManager 采样进程的内存数值
    // false: 通过 Debug.getMemoryInfo 采样进程的内存数值
    private boolean useProcessMemInfo;

    /**
     * Only the interval is taken from config. The maximum heap is read once here, and the pid
     * array holds just this process.
     */
    public RamEngine(Context context, EventSink<RamInfo> listener, RamConfig config) {
        this.context = context;
        this.listener = listener;
        this.intervalMs = config.getCalcIntervalMS();
        maxMemoryKb = runtime.maxMemory() / 1024;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        disposable = new CompositeDisposable();
        pids = new int[]{android.os.Process.myPid()};
    }

    /**
     * 检查系统的 memory_info_throttle_time 是否不大于采样间隔
     */
    public static boolean isThrottleAllowed(Context context, int intervalMs) {
        // On API 28 and below the setting is not read at all and the check passes.
        if (Build.VERSION.SDK_INT > 28) {
            // The setting is a comma-separated list of key=value pairs.
            String constants = Settings.Global.getString(context.getContentResolver(), "activity_manager_constants");
            Logger2.info("RamEngine", "constants=" + constants);
            if (constants == null) {
                return false;
            }
            int startIndex;
            // 以 memory_info_throttle_time=<ms> 开头
            if (constants.startsWith("memory_info_throttle_time=")) {
                // 26 is the length of "memory_info_throttle_time=", so startIndex lands on the
                // first digit.
                startIndex = 26;
            } else {
                // 找到子串在字符串中的下标  -1表示找不到
                startIndex = constants.indexOf(",memory_info_throttle_time=");
                if (startIndex == -1) {
                    return false;
                }
                // 27 also counts the leading comma. For example, in
                // "a=1,memory_info_throttle_time=500,b=2" the match is at 3, so the value starts
                // at 30.
                startIndex += 27;
            }
            // The value runs up to the next comma or to the end. In the example that gives "500",
            // and with a 1000 ms interval this returns true.
            int stopIndex = constants.indexOf(",", startIndex);
            String value;
            if (stopIndex == -1) {
                value = constants.substring(startIndex);
            } else {
                value = constants.substring(startIndex, stopIndex);
            }
            try {
                int throttleTime = Integer.parseInt(value);
                return throttleTime <= intervalMs;
            } catch (NumberFormatException e) {
                // A value that does not parse is treated like a missing key.
                return false;
            }
        }
        return true;
    }

    /**
     * 采样当前进程的内存数据
     */
    protected RamInfo sample() {
        Debug.MemoryInfo memInfo;

        if (useProcessMemInfo) {
            // One pid was passed, so element 0 is this process's result.
            memInfo = activityManager.getProcessMemoryInfo(pids)[0];
        } else {
            memInfo = new Debug.MemoryInfo();
            // 获取调用者的内存快照
            Debug.getMemoryInfo(memInfo);
        }


        // Jvm 已使用的内存值
        long jvmKb = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024;

        // 拿到图形内存
        int graphicsKB = 0;
        // getMemoryStat exists from API 23; on earlier versions graphics stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String value = memInfo.getMemoryStat("summary.graphics");
            graphicsKB = Integer.parseInt(value);
        }

        // other is whatever total PSS remains after dalvik, native and graphics, so the four parts
        // add up to the total. For example, 200000 - 50000 - 60000 - 30000 gives 60000 KB.
        return new RamInfo(
                System.currentTimeMillis(),
                maxMemoryKb,
                jvmKb,
                memInfo.dalvikPss,
                memInfo.nativePss,
                graphicsKB,
                memInfo.getTotalPss() - memInfo.dalvikPss - memInfo.nativePss - graphicsKB);
    }


    /**
     * 当采样返回时，只保留间隔INTERVAL/2以上的采样结果
     */
    @VisibleForTesting
    boolean isTooSoon(long sampleTime) {
        // Example with a 1000 ms interval, where the threshold is 500: last=1000 and now=1400
        // gives 400, which is skipped. Only accepted samples move lastSampleTime. It starts at 0,
        // so the first tick is accepted once uptime exceeds half the interval.
        final boolean tooSoon = sampleTime - lastSampleTime <= intervalMs / 2;
        if (!tooSoon) {
            lastSampleTime = sampleTime;
        }
        return tooSoon;
    }

    /**
     * 关闭内存采样引擎
     */
    public void stop() {
        ThreadUtils2.assertMainThread("RamEngine shutDown");
        // A disposed CompositeDisposable also disposes anything added later, so this engine cannot
        // be restarted; RamModule builds a new engine each time.
        disposable.dispose();
    }

    /**
     * 开启内存采样引擎
     */
    public void start() {
        ThreadUtils2.assertMainThread("RamEngine startWork");

        // The source is chosen once per start and is not re-checked on each tick.
        useProcessMemInfo = isThrottleAllowed(context, intervalMs);
        // 开启时间采样计时器, 实时对内存情况进行采样
        disposable.add(Observable.interval(0, intervalMs, TimeUnit.MILLISECONDS)
                .subscribe(tick -> {
                    ThreadUtils2.assertWorkThread("RamEngine accept");
                    // Spacing uses the monotonic elapsedRealtime, while the RamInfo timestamp uses
                    // wall-clock time.
                    long bootTimeMillis = SystemClock.elapsedRealtime();
                    // 距上次采样过近时跳过
                    // 调试器已连接时不进行采样
                    if (isTooSoon(bootTimeMillis) || Debug.isDebuggerConnected()) {
                        return;
                    }
                    // 获取到当前进程的内存情况
                    final RamInfo data = sample();
                    // 提交内存情况进行数据聚合
                    listener.post(data);
                }));
    }

}
