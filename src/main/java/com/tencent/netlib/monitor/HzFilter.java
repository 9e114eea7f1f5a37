/*
 * Watches how often requests are issued and raises frequency alarms through MonitorCenter. Each
 * JOIN event updates one global window that counts every request and collects its URLs, plus a
 * per-URL window kept in mRateMap; a window is only checked when a later request arrives after it
 * has run for Hz_RATE_TIME seconds. Requests to the same URL within 500 ms are flagged separately
 * by toast or log. How often an alarm may also go to crash reporting is limited by
 * isAllHzReportBugly and mReportBuglyMap, which init() clears, so those limits last until the next
 * reset from MonitorCenter.
 */
package com.tencent.netlib.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class HzFilter extends MonitorFilter {

    /**
     * Counting window: firstTime opens it, lastestTime is the most recent request, times is the
     * count; init() restarts all three at the current instant with a count of 1.
     */
    class RateInfo {
        long firstTime;
        long lastestTime;
        int times;

        void init() {
            this.firstTime = System.currentTimeMillis();
            this.lastestTime = System.currentTimeMillis();
            this.times = 1;
        }
    }

    /**
     * Per-URL windows keyed by request URL; an entry is removed after it raises an alarm, so the
     * next request to that URL starts a fresh window.
     */
    private ConcurrentHashMap<String, RateInfo> mRateMap = new ConcurrentHashMap<>();

    private RateInfo mAllRateInfo;
    private ArrayList<String> mUrlList = new ArrayList<>();

    /**
     * Time of the last repeat-request toast check, used to space toasts at least 10 s apart.
     */
    private long mRepeatSendTipTime;

    private volatile boolean isAllHzReportBugly = false;
    /**
     * How many times each URL's over-limit alarm has been let through to crash reporting; capped
     * at 2.
     */
    private ConcurrentHashMap<String, Integer> mReportBuglyMap = new ConcurrentHashMap<>();

    @Override
    public void filter(MonitorEvent event, MonitorInfo info) {
        // Only JOIN events are counted; other events and a null info leave all state untouched.
        if (event != MonitorEvent.JOIN || info == null) {
            return;
        }

        if (mAllRateInfo == null) {
            mAllRateInfo = new RateInfo();
            mAllRateInfo.init();
        }
        mAllRateInfo.times++;
        mUrlList.add(info.requestUrl);
        // Hz_RATE_TIME is in seconds, so a value of 10 means the global window closes on the first
        // request at least 10,000 ms after firstTime. Whether or not the total threshold was met,
        // the URL list and the window are reset afterwards.
        if ((System.currentTimeMillis() - mAllRateInfo.firstTime) >= MonitorConfig.INSTANCE.getHz_RATE_TIME() * 1000) {
            if (mAllRateInfo.times >= MonitorConfig.INSTANCE.getHz_RATE_TOTAL_TIMES()) {
                // The alarm text joins every URL collected in the window with "|". Only the first
                // global alarm since init() may go to crash reporting, and only while the Hz
                // switch is on.
                MonitorCenter.getInstance().onException(filterName(), monitorName(), " 累计 " + mUrlList.size() + "次 " + TextUtils.join("|", mUrlList), (!isAllHzReportBugly && MonitorConfig.INSTANCE.getHz_SWITCH()));
                isAllHzReportBugly = true;
            }
            mUrlList.clear();
            mAllRateInfo.init();
        }

        if (!mRateMap.containsKey(info.requestUrl)) {
            RateInfo rateInfo = new RateInfo();
            rateInfo.firstTime = System.currentTimeMillis();
            rateInfo.lastestTime = System.currentTimeMillis();
            rateInfo.times = 1;
            mRateMap.put(info.requestUrl, rateInfo);
        } else {
            RateInfo rateInfo = mRateMap.get(info.requestUrl);
            //重复请求
            if (System.currentTimeMillis() - rateInfo.lastestTime <= 500) {
                // The timestamp is renewed whether or not the toast is shown, so a repeat inside
                // the 10 s gap is only logged.
                if (System.currentTimeMillis() - mRepeatSendTipTime >= 10 * 1000) { //10秒弹一次toast
                    if (GlobalData.gDebug && ConfigManager.getInstance().getBooleanConfig(ConfigManager.getInstance().getUserIdKey("MONITOR_NET_TOAST"), false)) {
                        TGTToast.showToast(monitorName() + info.requestUrl + " 0.5秒内重复发送!");
                    }
                    mRepeatSendTipTime = System.currentTimeMillis();
                } else {
                    TLog.d(monitorName(), info.requestUrl + " 0.5秒内重复发送!");
                }
            }

            // Within the window the count grows and lastestTime moves forward; the 500 ms repeat
            // check above compares against that value.
            if (System.currentTimeMillis() - rateInfo.firstTime <= MonitorConfig.INSTANCE.getHz_RATE_TIME() * 1000) {
                rateInfo.times++;
                rateInfo.lastestTime = System.currentTimeMillis();
                mRateMap.put(info.requestUrl, rateInfo);
            } else {
                // Example: with Hz_RATE_TIME 10 and a single-URL limit of 5, five requests in the
                // first 10 s followed by one at 11 s raise "url 10 秒内 5 次"; the request that
                // closes the window is not added to the count.
                if (rateInfo.times >= MonitorConfig.INSTANCE.getHz_RATE_SINGLE_TIMES()) {  //单个接口在统计时间内次数超限
                    boolean isReportBugly = false;

                    //每个接口最多上报两次bugly
                    if (!mReportBuglyMap.containsKey(info.requestUrl)) {
                        mReportBuglyMap.put(info.requestUrl, 1);
                        isReportBugly = true;
                    } else {
                        int reportCount = mReportBuglyMap.get(info.requestUrl);
                        if ((reportCount < 2)) {
                            mReportBuglyMap.put(info.requestUrl, reportCount + 1);
                            isReportBugly = true;
                        }
                    }

                    MonitorCenter.getInstance().onException(filterName(), monitorName(), info.requestUrl + " " + MonitorConfig.INSTANCE.getHz_RATE_TIME() + " 秒内 " + rateInfo.times + " 次", (isReportBugly && MonitorConfig.INSTANCE.getHz_SWITCH()));
                    mRateMap.remove(info.requestUrl);
                } else {  //重新开始新的计时
                    // Below the limit, the request that closed the old window opens a new one with
                    // a count of 1.
                    rateInfo.init();
                    mRateMap.put(info.requestUrl, rateInfo);
                }
            }
        }
    }

    @Override
    public String monitorName() {
        return "频率监控 ";
    }

    @NonNull
    @Override
    public String filterName() {
        return HzFilter.class.getSimpleName();
    }

    @Override
    public void init() {
        isAllHzReportBugly = false;
        mReportBuglyMap.clear();
    }
}
