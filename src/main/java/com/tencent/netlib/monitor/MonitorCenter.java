/*
 * Funnels network monitoring events through a fixed chain of filters and turns the alarms they
 * raise into debug toasts, logs and rate-limited crash reports. monitor() queues each event on a
 * two-thread pool, where it passes through the success-rate, time and frequency filters in that
 * order; a filter that detects a problem calls back into onException. Report limits are persisted
 * through ConfigManager, and a daily reset in init(), run when the singleton is built, zeroes the
 * report count and re-initialises every filter.
 */
package com.tencent.netlib.monitor;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.monitor.exception.HzException;
import com.tencent.netlib.monitor.exception.SuccessException;
import com.tencent.netlib.monitor.exception.TimeException;
import com.tencent.tlog.TLog;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitorCenter {
    private static volatile MonitorCenter sInstance;
    /**
     * Static and filled once in the static block, so all events see the same three filter objects
     * and their accumulated state.
     */
    private static ArrayList<MonitorFilter> filters = new ArrayList<>();

    /**
     * Two worker threads, so filters may run for different events at the same time.
     */
    ExecutorService handleExecutor = Executors.newFixedThreadPool(2);

    static {
        filters.add(new SuccessRateFilter());
        filters.add(new TimeFilter());
        filters.add(new HzFilter());
    }

    public MonitorCenter() {
        init();
    }

    /**
     * Double-checked locking on the volatile field creates the instance at most once; the
     * constructor's daily reset therefore runs only on first use in a process.
     */
    public static MonitorCenter getInstance() {
        if (sInstance == null) {
            synchronized (MonitorCenter.class) {
                if (sInstance == null) {
                    sInstance = new MonitorCenter();
                }
            }
        }
        return sInstance;
    }

    public void monitor(final MonitorEvent event, final MonitorInfo info) {
        handleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                for (MonitorFilter filter : filters) {
                    filter.filter(event, info);
                }
            }
        });
    }

    /**
     * isOnline decides only whether the alarm may be sent to crash reporting; the debug toast
     * check and the log line run either way.
     */
    public void onException(String filterName, String monitorName, String msg, boolean isOnline) {
        if (GlobalData.gDebug && ConfigManager.getInstance().getBooleanConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TOAST"), false)) {
            TGTToast.showToast(monitorName + " 异常 ： " + msg);
        }
        long lastestTime = ConfigManager.getInstance().getLongConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS_LASTEST"));
        int times = ConfigManager.getInstance().getIntConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS_TIMES"));

        TLog.d("network", monitorName + " 异常 ： " + MonitorUtil.INSTANCE.getRequestShortUrl(msg) + " times = " + times);

        if (!isOnline) {
            return;
        }

        // A report passes while the stored count is at most BUGLY_REPORT_TIMES, or once
        // BUGLY_COLD_TIME seconds have passed since the last one; with a limit of 5, counts 0
        // through 5 pass, so six reports go out before only the cold-time rule can let one
        // through. The timestamp and count are updated even when SWITCH is off.
        if ((times <= MonitorConfig.INSTANCE.getBUGLY_REPORT_TIMES()) || (System.currentTimeMillis() - lastestTime > MonitorConfig.INSTANCE.getBUGLY_COLD_TIME() * 1000)) {
            TLog.d(" 异常 ：", "上报");
            ConfigManager.getInstance().putLongConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS_LASTEST"), System.currentTimeMillis());
            ConfigManager.getInstance().putIntConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS_TIMES"), times + 1);

            if (MonitorConfig.INSTANCE.getSWITCH()) {
                CrashReport.postCatchedException(getThrowable(filterName, monitorName + " " + MonitorUtil.INSTANCE.getRequestShortUrl(msg)));
            }
        }
    }

    /**
     * Matches on filterName(), which each filter returns as its simple class name, so reports are
     * grouped by exception type; unknown names fall back to IllegalArgumentException.
     */
    private Throwable getThrowable(String filterName, String msg) {
        if (filterName.equals(HzFilter.class.getSimpleName())) {
            return new HzException(msg);
        } else if (filterName.equals(SuccessRateFilter.class.getSimpleName())) {
            return new SuccessException(msg);
        } else if (filterName.equals(TimeFilter.class.getSimpleName())) {
            return new TimeException(msg);
        } else {
            return new IllegalArgumentException(msg);
        }
    }

    private void init() {
        long lastNetMonitorTs = ConfigManager.getInstance().getLongConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS"));

        // 24 * 3600 * 1000 is 86,400,000 ms, one day. The last-report timestamp is not cleared
        // here, but resetting the count to 0 lets the count rule in onException pass again.
        if (System.currentTimeMillis() - lastNetMonitorTs > 24 * 3600 * 1000) {
            ConfigManager.getInstance().putLongConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS"), System.currentTimeMillis());
            ConfigManager.getInstance().putIntConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TS_TIMES"), 0);

            for (MonitorFilter filter : filters) {
                filter.init();
            }
        }
    }
}
