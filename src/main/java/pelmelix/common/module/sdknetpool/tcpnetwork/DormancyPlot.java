/*
 * Drives a periodic cycle with system alarms and keeps a daily sleep window. A
 * DormancyPlotReceiver turns alarm broadcasts into messages on a worker handler thread. On each
 * cycle the IDormancyer is asked whether to start, and the next alarm is set, so the cycle chain
 * keeps itself going. onBeStoped sets a separate alarm for the end of the sleep window, which
 * leads to handleWake. init must run, through start or startWithDelay, before any message can be
 * handled.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public final class DormancyPlot {
    /**
     * The broadcast actions that DormancyPlotReceiver maps to the cycle message and the wake
     * message.
     */
    public static final String ACTION_DORMANCY_PLOT_ALARM_CYCLE = "com.tencent.tpf.qxin.qxinnetwork.DormancyPlot.ACTION_DORMANCY_PLOT_ALARM_CYCLE";
    public static final String ACTION_DORMANCY_PLOT_ALARM_SLEEP_END = "com.tencent.tpf.qxin.qxinnetwork.DormancyPlot.ACTION_DORMANCY_PLOT_ALARM_SLEEP_END";
    public static boolean DormancyPlot_Test = false;
    private static final int HANDLER_MSG_CYCLE = 0;
    private static final int HANDLER_MSG_WAKE = 1;
    public static final String TAG = "DormancyPlot";
    private Handler.Callback mCallback;
    private Context mContext;
    private IDormancyer mIDormancyer;
    private boolean isStart;
    /**
     * Cycle interval in milliseconds, 60000 by default; it is also used to throttle handleCycle.
     */
    private long mIntervalTimeMillis;
    /**
     * Time of the last handled cycle. It is reset to 0 by init and stop, so the next cycle always
     * passes the throttle.
     */
    private long mLastTimeMillis;
    private DormancyPlotReceiver mDormancyPlotReceiver;
    private MMHandlerThread mMMHandlerThread;
    /**
     * Left package-visible so DormancyPlotReceiver can post to it; it stays null until init.
     */
    Handler mWorkHandler;
    /**
     * The window bounds are seconds since local midnight; the defaults 0 to 86400 cover the whole
     * day.
     */
    private volatile long mSleepTimeStart;
    private volatile long mSleepTimeEnd;

    public DormancyPlot(Context context, IDormancyer iDormancyer) {
        this.mIntervalTimeMillis = 60 * DateUtils.SECOND_IN_MILLIS;
        this.mSleepTimeStart = 0;
        this.mSleepTimeEnd = 86400;
        this.mWorkHandler = null;
        this.isStart = false;
        this.mContext = context;
        this.mIDormancyer = iDormancyer;
    }

    /**
     * The end may go past 86400 for a window that crosses midnight: for example, 82800 to 111600
     * covers 23:00 to 07:00.
     */
    public void setSleepTime(long j, long j2) {
        this.mSleepTimeStart = j;
        this.mSleepTimeEnd = j2;
    }

    /**
     * A zero interval is ignored, but any other value, including a negative one, is taken.
     */
    public void setIntervalTimeMillis(long j) {
        if (0 == j) {
            return;
        }
        this.mIntervalTimeMillis = j;
    }

    public long getIntervalTimeMillis() {
        return this.mIntervalTimeMillis;
    }

    public long getSleepTimeStart() {
        return this.mSleepTimeStart;
    }

    public long getSleepTimeEnd() {
        return this.mSleepTimeEnd;
    }

    /**
     * The isStart guard stops a second receiver registration and a second thread; the first cycle
     * is handled at once.
     */
    public synchronized void start() {
        if (!this.isStart) {
            init();
            this.mWorkHandler.sendEmptyMessage(0);
            this.isStart = true;
        }
    }

    /**
     * Unlike start, the first cycle waits one interval, set by an alarm, with the interval cast to
     * int.
     */
    public synchronized void startWithDelay() {
        if (!this.isStart) {
            init();
            this.isStart = true;
            AlarmerUtil.addAlarm(this.mContext, ACTION_DORMANCY_PLOT_ALARM_CYCLE, 14, (int) getIntervalTimeMillis());
        }
    }

    /**
     * Each call registers a new receiver and starts a new handler thread, so callers guard it with
     * isStart.
     */
    private void init() {
        this.isStart = false;
        this.mLastTimeMillis = 0;
        this.mDormancyPlotReceiver = new DormancyPlotReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DORMANCY_PLOT_ALARM_CYCLE);
        intentFilter.addAction(ACTION_DORMANCY_PLOT_ALARM_SLEEP_END);
        this.mContext.registerReceiver(this.mDormancyPlotReceiver, intentFilter);
        this.mMMHandlerThread = new MMHandlerThread(TAG);
        this.mMMHandlerThread.start();
        this.mCallback = new Handler.Callback() {
            public boolean handleMessage(Message message) {
                if (message == null) {
                    return true;
                }
                switch (message.what) {
                    case DormancyPlot.HANDLER_MSG_CYCLE /*0*/:
                        DormancyPlot.this.handleCycle();
                        break;
                    case DormancyPlot.HANDLER_MSG_WAKE /*1*/:
                        DormancyPlot.this.handleWake();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Cycles and wakes run on the handler thread's looper, not on the caller's thread.
        this.mWorkHandler = new Handler(this.mMMHandlerThread.getLooper(), this.mCallback);
    }

    public void stop() {
        stop(true, true);
    }

    /**
     * z decides whether the receiver is unregistered. z2 forces the cycle alarm to be removed even
     * inside the sleep window. Nothing happens unless the handler thread is alive.
     */
    private synchronized void stop(boolean z, boolean z2) {
        if (!(this.mMMHandlerThread == null || !this.mMMHandlerThread.isAlive())) {
            try {
                this.mMMHandlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The thread is cleared even if quit throws, so a later stop call does nothing.
                this.mMMHandlerThread = null;
            }
            this.mLastTimeMillis = 0;
            this.isStart = false;
            if (!isSleepTime(null) || z2) {
                AlarmerUtil.delAlarm(this.mContext, ACTION_DORMANCY_PLOT_ALARM_CYCLE);
                if (z && this.mDormancyPlotReceiver != null) {
                    this.mContext.unregisterReceiver(this.mDormancyPlotReceiver);
                }
            }
        }
    }

    /**
     * Inside the sleep window, any pending sleep-end alarm is replaced by one that fires when the
     * window ends. For example, at 02:00 with the window 82800 to 111600, 111600 minus 93600
     * leaves 18000 s, which is 18,000,000 ms.
     */
    public void onBeStoped() {
        AtomicLong atomicLong = new AtomicLong();
        if (isSleepTime(atomicLong)) {
            AlarmerUtil.delAlarm(this.mContext, ACTION_DORMANCY_PLOT_ALARM_SLEEP_END);
            AlarmerUtil.addAlarm(this.mContext, ACTION_DORMANCY_PLOT_ALARM_SLEEP_END, 14, (int) (atomicLong.get() * DateUtils.SECOND_IN_MILLIS));
        }
    }

    /**
     * atomicLong may be null; otherwise it receives the seconds left until the window end.
     */
    public boolean isSleepTime(AtomicLong atomicLong) {
        return isNowSleepingTime(this.mSleepTimeStart, this.mSleepTimeEnd, atomicLong);
    }

    final void handleCycle() {
        // A cycle that arrives less than half an interval after the last one is dropped without
        // setting a new alarm. With 60000 ms, a cycle 20 s after the last is skipped.
        if (System.currentTimeMillis() - this.mLastTimeMillis < getIntervalTimeMillis() / 2) {
            return;
        }
        this.mLastTimeMillis = System.currentTimeMillis();
        // The start callback gets false here, while handleWake passes true.
        boolean z = this.mIDormancyer.onDormancyerShouldNotifyStart();
        if (z) {
            this.mIDormancyer.onDormancyerShouldStart(false);
        }
        String str = "handleCycle()|alarmMsg|" + getIntervalTimeMillis();
        // The next cycle alarm is set on every handled cycle, whatever the dormancyer answered.
        AlarmerUtil.addAlarm(this.mContext, ACTION_DORMANCY_PLOT_ALARM_CYCLE, 14, (int) getIntervalTimeMillis());
    }

    final void handleWake() {
        try {
            // Exceptions are caught so a failing callback does not escape the worker handler.
            this.mIDormancyer.onDormancyerShouldStart(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Seconds since midnight are checked against the window, also shifted by one day for windows past midnight.
    private static boolean isNowSleepingTime(long j, long j2, AtomicLong atomicLong) {
        Date date = new Date(System.currentTimeMillis());
        // Local time in seconds since midnight; for example, 13:30:15 gives 48615.
        long hours = (long) ((((date.getHours() * 3600) + (date.getMinutes() * 60)) + date.getSeconds()) + 0);
        boolean z = true;
        if (hours < j || hours > j2) {
            hours += 86400;
            if (hours < j || hours > j2) {
                z = false;
            }
        }
        // The remaining time uses the value tested last, the shifted one after a failed first
        // test, so it is only meaningful when the result is true.
        if (atomicLong != null) {
            atomicLong.set(j2 - hours);
        }
        return z;
    }
}
