/*
 * Watches TIME monitor events for slow network requests and raises alerts through
 * MonitorCenter.onException in two ways. A single request slower than the configured maximum is
 * reported, at most once per cooldown, with a snapshot of the OkHttp dispatcher queues. Each URL's
 * durations are also summed to check its average, and an over-limit average is reported and then
 * its samples are dropped. Both ways draw on one shared counter of reports sent with the flag set.
 * TIME_SWITCH can turn that flag off for all of them.
 */
package com.tencent.netlib.monitor;

import androidx.annotation.NonNull;

import com.tencent.netlib.core.DataApiService;
import com.tencent.tlog.TLog;

import java.util.concurrent.ConcurrentHashMap;

public class TimeFilter extends MonitorFilter{

    /**
     * Running duration sum and sample count per request URL; an entry is removed once its average
     * crosses the limit.
     */
    private ConcurrentHashMap<String, TimeInfo> mRequestTimeMap = new ConcurrentHashMap<>();
    /**
     * Number of average-time reports sent with the flag set, per URL; capped at 2.
     */
    private ConcurrentHashMap<String, Integer> mReportBuglyMap = new ConcurrentHashMap<>();
    /**
     * Flag-set reports allowed by both checks together; incremented only when a report is allowed.
     */
    private volatile int mTimeoutReportTimes = 0;
    /**
     * Time of the last slow-single-request alert, used as that check's cooldown start.
     */
    private volatile long mTimeoutTimeStamp;
    /**
     * Cooldown start for average-time alerts; it is moved forward every time an average crosses
     * the limit.
     */
    private volatile long mSigleTimeoutTimeStamp;

    @Override
    public synchronized void filter(MonitorEvent event, MonitorInfo info) {
        // Events without a time model are ignored.
        if (event == MonitorEvent.TIME && info != null) {
            if (info.timeModel == null) {
                return;
            }
            TLog.log("network", "TimeFilter filter " + info.requestUrl + " time info " +
                    NetEventModel.Companion.getTimeInfo(info.timeModel));
            // Compared against seconds × 1000, so the duration is treated as milliseconds.
            long timeMillis = info.timeModel.getFetch_duration();
            /**
             * 请求耗时判断
             */

            boolean needTieReport = timeMillis > MonitorConfig.INSTANCE.getTIME_MAX_REQUEST_OUTTIME() * 1000
                    && System.currentTimeMillis() - mTimeoutTimeStamp > MonitorConfig.INSTANCE.getTIME_REPORT_COLDTIME() * 1000;
            if (needTieReport) {
                boolean needReport = true;
                // The check is strict, so with TIME_REPORT_MAX_TIMES = 3 the counter values 0–3
                // pass, giving four flag-set reports before the rest pass false.
                if (mTimeoutReportTimes > MonitorConfig.INSTANCE.getTIME_REPORT_MAX_TIMES()) {
                    needReport = false;
                } else {
                    mTimeoutReportTimes++;
                }

                // Snapshot of the OkHttp dispatcher's running and queued call counts, to show load
                // at the moment of the slow request.
                String timeoutInfo = "正在运行的有 " + DataApiService.INSTANCE.getOkhttpClient().dispatcher().runningCallsCount() + "个 " +
                        "等待请求数为 " + DataApiService.INSTANCE.getOkhttpClient().dispatcher().queuedCallsCount() + "个 " +
                        "运行的请求为 " + MonitorUtil.INSTANCE.getRunningRequest() + " " +
                        "等待的请求为 " + MonitorUtil.INSTANCE.getWaitingRequest();
                needReport = needReport && MonitorConfig.INSTANCE.getTIME_SWITCH();
                MonitorCenter.getInstance().onException(filterName(), monitorName(),
                        info.requestUrl + " time info " + NetEventModel.Companion.getTimeInfo(info.timeModel) + timeoutInfo, needReport);
                // Set after every slow-request alert, so no further one fires until
                // TIME_REPORT_COLDTIME seconds pass.
                mTimeoutTimeStamp = System.currentTimeMillis();
            }

            /**
             * 平均请求耗时
             * [requestUrl,      sumTime , number]
             */
            if (!mRequestTimeMap.containsKey(info.requestUrl)) {
                TimeInfo timeInfo = new TimeInfo();
                // A URL's first sample is only stored; its average is checked from the second
                // sample on.
                timeInfo.times = 1;
                timeInfo.sumTime = info.timeModel.getFetch_duration();
                mRequestTimeMap.put(info.requestUrl, timeInfo);
            } else {
                TimeInfo timeInfo = mRequestTimeMap.get(info.requestUrl);
                timeInfo.times++;
                timeInfo.sumTime += info.timeModel.getFetch_duration();
                mRequestTimeMap.put(info.requestUrl, timeInfo);

                // Integer average: limit 5 s, samples 3000 and 8000 → 11000 / 2 = 5500 > 5000, so
                // the alert path runs.
                int time = (int)timeInfo.sumTime / timeInfo.times;
                if (time > MonitorConfig.INSTANCE.getTIME_MAX_REQUEST_OUTTIME() * 1000) {
                     if (System.currentTimeMillis() - mSigleTimeoutTimeStamp > MonitorConfig.INSTANCE.getTIME_REPORT_COLDTIME() * 1000) {
                         boolean needReport = true;
                         // The first two over-limit averages of a URL may set the flag (counts 1
                         // and 2); the third finds 2 and passes false.
                         if (!mReportBuglyMap.containsKey(info.requestUrl)) {
                             mReportBuglyMap.put(info.requestUrl, 1);
                         } else {
                             int count = mReportBuglyMap.get(info.requestUrl);
                             if (count >= 2) {
                                 needReport = false;
                             } else {
                                 mReportBuglyMap.put(info.requestUrl, count + 1);
                             }
                         }

                         // An average report also uses the shared budget and is refused once the
                         // counter exceeds TIME_REPORT_MAX_TIMES.
                         if (needReport && mTimeoutReportTimes <= MonitorConfig.INSTANCE.getTIME_REPORT_MAX_TIMES()) {
                             needReport = true;
                             mTimeoutReportTimes++;
                         } else {
                             needReport = false;
                         }
                         needReport = needReport && MonitorConfig.INSTANCE.getTIME_SWITCH();
                         MonitorCenter.getInstance().onException(filterName(), monitorName(),
                                 info.requestUrl + " 平均耗时 " + time + " timeInfo" + NetEventModel.Companion.getTimeInfo(info.timeModel), needReport );
                     }
                     // Runs even when the cooldown held back the alert, so the samples restart and
                     // the cooldown is pushed forward on every crossing.
                     mRequestTimeMap.remove(info.requestUrl);
                     mSigleTimeoutTimeStamp = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public @NonNull String filterName() {
        return TimeFilter.class.getSimpleName();
    }

    @Override
    public void init() {
        // mTimeoutTimeStamp is not reset, so the single-request cooldown carries over a re-init.
        mTimeoutReportTimes = 0;
        mSigleTimeoutTimeStamp = 0;
        mRequestTimeMap.clear();
        mReportBuglyMap.clear();
    }

    @Override
    public String monitorName() {
        return "协议耗时监控 ";
    }

    /**
     * Accumulator for one URL's average: total milliseconds and sample count.
     */
    class TimeInfo {
        long sumTime;
        int times;
    }
}
