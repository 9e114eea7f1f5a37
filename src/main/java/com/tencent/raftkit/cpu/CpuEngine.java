/*
 * Periodically measures the app's CPU usage and thread count and posts each CpuInfo to an
 * EventSink. startWork schedules an Rx interval. Each tick is skipped if it comes too soon after
 * the last accepted one or a debugger is attached; otherwise it samples while holding the object's
 * lock. On API 26 and above it runs top for this process until that fails once, then computes
 * usage from /proc/<pid>/stat ticks over uptime; below 26 it compares process ticks with total
 * ticks from /proc/stat. Both file readers keep their RandomAccessFile open and rewind it between
 * reads, and shutDown closes the files under the same lock.
 */
package com.tencent.raftkit.cpu;

import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.EventSink;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ThreadUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

public class CpuEngine {

    /**
     * PID of this process as text, used in the top command and in the /proc path.
     */
    private static final String pidString = String.valueOf(android.os.Process.myPid());
    // set once reading from top has failed; later samples use /proc/<pid>/stat
    private static boolean useTopFallback = false;

    /**
     * Kernel clock ticks per second from sysconf, used to turn elapsed uptime into ticks.
     */
    private final long clockTicksPerSecond;
    private final EventSink<CpuInfo> consumer;
    /**
     * Holds the interval subscription; its disposed state also tells ticks that are already
     * running not to sample.
     */
    private final CompositeDisposable disposable;
    /**
     * Scratch buffer reused by readFirstLine, so each read takes at most 512 bytes.
     */
    private final byte[] buffer = new byte[512];
    private final long intervalMS;

    private RandomAccessFile statFile;
    private RandomAccessFile pidStatFile;
    /**
     * Baselines from the previous sample; 0 means there is none yet, so the first calculation only
     * records values and returns 0.
     */
    private long lastTotalTime = 0;
    private long lastProcessTime = 0;
    private File[] cpuFreqFiles = null;
    /**
     * elapsedRealtime of the last tick that was allowed to sample.
     */
    private long lastCheckTime;
    private long lastUptimeMillis = 0;

    public CpuEngine(EventSink<CpuInfo> consumer, CpuConfig config) {
        this.consumer = consumer;
        this.intervalMS = config.getCalcIntervalMS();
        this.disposable = new CompositeDisposable();
        this.clockTicksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
    }

    /**
     * Runs top once in batch mode for this PID, printing only the %CPU column, and parses the
     * value that follows the header. Dividing by 100 and by availableProcessors turns that percent
     * into a fraction of all processors: 200 on 8 processors gives 2 / 8 = 0.25. On an IO or parse
     * failure it sets the static flag, which affects every later sample in the process, and
     * returns the /proc-based value instead.
     */
    private float readCpuUsageFromTop() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1 -p " + pidString + " -o %CPU -b");
            String cpuPercent = parseTopOutput(new InputStreamReader(process.getInputStream()));
            return (Float.parseFloat(cpuPercent) / 100) / Runtime.getRuntime().availableProcessors();
        } catch (IOException | NumberFormatException e) {
            Logger2.errorWithThrowable("CpuEngine", "get cpu data error", e);
            useTopFallback = true;
            return calcCpuUsageFromProcess();
        } finally {
            if (process != null) {
                // destroy runs in finally, so the top process is ended on both success and
                // failure.
                process.destroy();
            }
        }
    }

    /**
     * The API level picks the source: 26 and above use top until it fails, older levels use
     * /proc/stat deltas. Thread.activeCount counts threads in the calling thread's group and its
     * subgroups.
     */
    protected CpuInfo sample() {
        float cpuUsage;
        if (Build.VERSION.SDK_INT >= 26) {
            if (useTopFallback) {
                cpuUsage = calcCpuUsageFromProcess();
            } else {
                cpuUsage = readCpuUsageFromTop();
            }
        } else {
            cpuUsage = calcCpuUsageFromStat();
        }
        int threadCount = Thread.activeCount();
        return new CpuInfo(System.currentTimeMillis(), cpuUsage, threadCount);
    }

    @VisibleForTesting
    int countOnlineCpus() {
        // The path array is built once, with one scaling_cur_freq path per available processor. A
        // core counts as online when its file exists, and existence is checked again on every
        // call.
        if (cpuFreqFiles == null) {
            cpuFreqFiles = new File[Runtime.getRuntime().availableProcessors()];
            for (int i = 0; i < cpuFreqFiles.length; i++) {
                cpuFreqFiles[i] = new File("/sys/devices/system/cpu/" + ("cpu" + i + "/cpufreq/scaling_cur_freq"));
            }
        }

        int result = 0;
        for (File file : cpuFreqFiles) {
            result += file.exists() ? 1 : 0;
        }
        return result;
    }

    @VisibleForTesting
    String readProcessStat() throws IOException {
        // Opened lazily on first use and rewound with seek(0) afterwards, so each call reads the
        // current contents from the start.
        if (pidStatFile == null) {
            pidStatFile = new RandomAccessFile("/proc/" + pidString + "/stat", "r");
        } else {
            pidStatFile.seek(0);
        }
        return readFirstLine(pidStatFile);
    }

    @VisibleForTesting
    float calcCpuUsageFromStat() {
        try {
            String stats = readSystemStat();
            String pidStats = readProcessStat();
            String[] statsArr = stats.split("\\s+");
            String[] pidStatsArr = pidStats.split("\\s+");
            // Sums the seven numeric fields after the "cpu" label at index 0 of the aggregate
            // line, all in clock ticks.
            long totalTime = Long.parseLong(statsArr[1]) + Long.parseLong(statsArr[2]) + Long.parseLong(statsArr[3]) + Long.parseLong(statsArr[4]) + Long.parseLong(statsArr[5]) + Long.parseLong(statsArr[6]) + Long.parseLong(statsArr[7]);
            // Indices 13 and 14 after splitting are the process's user and system times (utime,
            // stime), in ticks.
            long processTime = Long.parseLong(pidStatsArr[13]) + Long.parseLong(pidStatsArr[14]);
            // With no baseline, or no total ticks elapsed (which would divide by zero), it only
            // stores the baseline and returns 0.
            if (lastTotalTime == 0 || lastTotalTime == totalTime) {
                this.lastTotalTime = totalTime;
                this.lastProcessTime = processTime;
                return 0;
            }
            // Share of all CPU ticks used by this process: 30 process ticks over 400 total ticks
            // gives 0.075.
            float cpuUsage = ((float) (processTime - lastProcessTime)) / (float) (totalTime - lastTotalTime);
            this.lastTotalTime = totalTime;
            this.lastProcessTime = processTime;
            return cpuUsage;
        } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Logger2.errorWithThrowable("CpuEngine", "get cpu data error", e);
        }
        return 0;
    }

    @VisibleForTesting
    float calcCpuUsageFromProcess() {
        try {
            String pidStat = readProcessStat();
            String[] pidStatArray = pidStat.split("\\s+");
            long processTime = Long.parseLong(pidStatArray[13]) + Long.parseLong(pidStatArray[14]);
            long uptimeMillis = SystemClock.uptimeMillis();
            // The first call, or a call with no elapsed uptime, stores the baseline and returns 0,
            // which avoids dividing by zero below.
            if (lastUptimeMillis == 0 || uptimeMillis == lastUptimeMillis) {
                this.lastProcessTime = processTime;
                this.lastUptimeMillis = uptimeMillis;
                return 0;
            }
            // clock ticks elapsed across all online cores
            float occupiedTicks = (uptimeMillis - lastUptimeMillis);
            occupiedTicks *= countOnlineCpus();
            occupiedTicks *= clockTicksPerSecond;
            occupiedTicks /= 1000;
            // Example: 1000 ms on 4 online cores at 100 ticks/s gives 1000 * 4 * 100 / 1000 = 400
            // available ticks, so 40 process ticks yields 0.1.
            float cpuUsage = (processTime - lastProcessTime) / occupiedTicks;
            this.lastProcessTime = processTime;
            this.lastUptimeMillis = uptimeMillis;
            return cpuUsage;
        } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Logger2.errorWithThrowable("CpuEngine", "get cpu data error", e);
        }
        return 0;
    }

    @VisibleForTesting
    String parseTopOutput(Reader readable) throws IOException {
        String line, nextLine;
        BufferedReader lineReader = new BufferedReader(readable);
        int lineCount = 0;
        while (((line = lineReader.readLine()) != null) && lineCount < 100) {
            line = line.trim();
            if (!line.startsWith("%CPU")) {
                lineCount++;
                continue;
            }
            nextLine = lineReader.readLine();
            if (nextLine != null) {
                nextLine = nextLine.trim();
                return nextLine;
            }
            break;
        }
        throw new IOException("data not found");
    }

    @VisibleForTesting
    String readSystemStat() throws IOException {
        if (statFile == null) {
            statFile = new RandomAccessFile("/proc/stat", "r");
        } else {
            statFile.seek(0);
        }
        return readFirstLine(statFile);
    }

    /**
     * Reads 512-byte chunks and appends them until one contains a line break, then keeps text only
     * up to the earlier of \n and \r. At end of file it returns whatever was read, which is empty
     * for an empty file. Each chunk is decoded separately with the default charset.
     */
    String readFirstLine(RandomAccessFile file) throws IOException {
        StringBuilder stats = new StringBuilder();
        int bytesRead = file.read(buffer);
        String chunk;
        int index;
        int indexLF;
        int indexCR;
        while (bytesRead > 0) {
            chunk = new String(buffer, 0, bytesRead);
            indexLF = chunk.indexOf('\n');
            indexCR = chunk.indexOf('\r');
            if (indexLF == -1) {
                index = indexCR;
            } else if (indexCR != -1) {
                index = Math.min(indexLF, indexCR);
            } else {
                index = indexLF;
            }
            if (index == -1) {
                stats.append(chunk);
                bytesRead = file.read(buffer);
            } else {
                stats.append(chunk, 0, index);
                break;
            }
        }
        return stats.toString();
    }

    @VisibleForTesting
    boolean isWithinInterval(long checkTime) {
        if (checkTime - lastCheckTime > intervalMS / 2) {
            this.lastCheckTime = checkTime;
            return false;
        }
        return true;
    }

    /**
     * Must run on the main thread. Disposing first stops new ticks. The files are then closed on a
     * computation thread under the same lock that sampling holds, so a tick already sampling
     * finishes before its files close. The isDisposed check keeps later ticks from reopening the
     * files.
     */
    public void shutDown() {
        ThreadUtils2.assertMainThread("CpuEngine shutDown");
        disposable.dispose();
        // close the stat files on a scheduler thread
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect(() -> {
            synchronized (this) {
                RandomAccessFile systemStat = this.statFile;
                if (systemStat != null) {
                    try {
                        systemStat.close();
                    } catch (IOException ignored) {
                    }
                    this.statFile = null;
                }
                RandomAccessFile processStat = this.pidStatFile;
                if (processStat != null) {
                    try {
                        processStat.close();
                    } catch (IOException ignored) {
                    }
                    this.pidStatFile = null;
                }
            }
        });
    }

    /**
     * Must run on the main thread. The interval starts at once (delay 0) and emits on Rx's
     * computation scheduler, which is the worker thread that assertWorkThread expects.
     */
    public void startWork() {
        ThreadUtils2.assertMainThread("CpuEngine startWork");
        disposable.add(Observable.interval(0, intervalMS, TimeUnit.MILLISECONDS)
                .subscribe(it -> {
                    ThreadUtils2.assertWorkThread("CpuEngine accept");
                    // Drops ticks that come too close to the last accepted one, and every tick
                    // while a debugger is attached.
                    if (isWithinInterval(SystemClock.elapsedRealtime()) || Debug.isDebuggerConnected()) {
                        return;
                    }
                    CpuInfo info;
                    synchronized (this) {
                        if (disposable.isDisposed()) {
                            return;
                        }
                        info = sample();
                    }
                    // Posting happens outside the lock, so the sink is never called while the
                    // engine holds it.
                    consumer.post(info);
                }));
    }

}
