/*
 * Raises network-failure alerts from FAIL monitor events by two counters that run side by side in
 * one synchronized filter call. The first groups failures by error message and collects the
 * failing URLs inside a time window. The second groups failures by request URL and collects the
 * error messages. When a window fills, or a URL fails again very soon, the filter calls
 * MonitorCenter.onException with a text summary. The boolean it passes is true only while a small
 * per-error-message quota lasts and the FAIL switch is on. FailInfo holds the window state for
 * both counters.
 */
package com.tencent.netlib.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SuccessRateFilter extends MonitorFilter {

    /**
     * 失败接口统计 统计错误码 对应的时间 number
     *          errorCode --> [time] [url]
     * url --> [number] [error code]
     * */
    private ConcurrentHashMap<String, FailInfo>   mCodeFailedMap   = new ConcurrentHashMap<>();
    /**
     * Keyed by request URL; here FailInfo.urlList holds error messages (null becomes "null"), not
     * URLs.
     */
    private ConcurrentHashMap<String, FailInfo>   mSingleFailedMap = new ConcurrentHashMap<>();
    /**
     * Number of reports sent with the flag set for each error message; once it reaches 2, later
     * alerts for that message pass false.
     */
    private ConcurrentHashMap<String, Integer>    mCodeCountMap    = new ConcurrentHashMap<>();
    /**
     * Same quota as mCodeCountMap, but for per-URL alerts; it is still keyed by error message, so
     * different URLs failing with one message share a quota.
     */
    private ConcurrentHashMap<String, Integer>    mSingleCountMap = new ConcurrentHashMap<>();

    @Override
    public synchronized void filter(MonitorEvent event, MonitorInfo info) {
        // Only FAIL events with non-null info do anything; SUCC and every other event fall through
        // untouched.
        if (event != MonitorEvent.SUCC) {
            if (event == MonitorEvent.FAIL && info != null) {
                TLog.log("network", "SuccessRateFilter filter " + info.requestUrl
                        + " errorCode " + info.errorMsg);
                if (event == MonitorEvent.FAIL) {
                    boolean needReport = false;
                    /**
                     * 窗口时间内 重复出现错误码 达到次数上报
                     * 重复上报默认 2次
                     */
                    if (!mCodeFailedMap.containsKey(info.errorMsg)) {
                        // The first failure with this error message opens a window that holds just
                        // the current URL.
                        FailInfo failInfo = new FailInfo();
                        failInfo.init(info.requestUrl);
                        mCodeFailedMap.put(info.errorMsg, failInfo);
                    } else {
                        FailInfo failInfo = mCodeFailedMap.get(info.errorMsg);
                        // The window is measured from firstTime, not from the latest failure, so
                        // steady failures cannot keep an old window open.
                        if (System.currentTimeMillis() - failInfo.firstTime < MonitorConfig.INSTANCE.getFAIL_WINDOW_TIME() * 1000) {
                            // The current URL is not yet in the list. With FAIL_SINGLECODE_TIMES =
                            // 3, failures 2 and 3 append, and failure 4 sees size 3 and reports "4
                            // times".
                            if (failInfo.urlList.size() >= MonitorConfig.INSTANCE.getFAIL_SINGLECODE_TIMES()) {
                                if (mCodeCountMap.containsKey(info.errorMsg)) {
                                    int count = mCodeCountMap.get(info.errorMsg);
                                    if (count >= 2) {
                                        needReport = false;
                                    } else {
                                        needReport = true;
                                        mCodeCountMap.put(info.errorMsg, count + 1);
                                    }
                                } else {
                                    needReport = true;
                                    mCodeCountMap.put(info.errorMsg, 1);
                                }
                                // onException is called whether or not the quota or switch allows
                                // it; only the last argument changes.
                                needReport = needReport && MonitorConfig.INSTANCE.getFAIL_SWITCH();
                                MonitorCenter.getInstance().onException(filterName(), monitorName(), "错误 " + info.errorMsg
                                        + "在 " + (System.currentTimeMillis() - failInfo.firstTime)/1000 + "秒出现 "
                                        + (failInfo.urlList.size() + 1) + "次 " + TextUtils.join("|", failInfo.urlList)
                                        + " 第一次出现在 " + MonitorUtil.INSTANCE.getTime(failInfo.firstTime)
                                        + " 最近一次出现在 " + MonitorUtil.INSTANCE.getTime(failInfo.lastTime), needReport);
                                // After an alert the window restarts with the current URL, so the
                                // next alert needs another full run of failures.
                                failInfo.init(info.requestUrl);
                                mCodeFailedMap.put(info.errorMsg, failInfo);
                            } else {
                                failInfo.lastTime = System.currentTimeMillis();
                                failInfo.urlList.add(info.requestUrl);
                                mCodeFailedMap.put(info.errorMsg, failInfo);
                            }
                        } else {
                            // An expired window is not reported; it just restarts from this
                            // failure.
                            failInfo.init(info.requestUrl);
                            mCodeFailedMap.put(info.errorMsg, failInfo);
                        }
                    }

                    /**
                     * 窗口时间内 单个接口重复失败 达到次数上报
                     * 重复上报 2次
                     */
                    boolean needReportBugly = false;
                    if (!mSingleFailedMap.containsKey(info.requestUrl)) {
                        FailInfo failInfo = new FailInfo();
                        // Concatenation turns a null error message into the string "null", so the
                        // list never holds null.
                        failInfo.init(info.errorMsg + "");
                        // failTimes is never cleared by init, so it counts every failure of this
                        // URL since the entry was created, across windows.
                        failInfo.failTimes++;
                        mSingleFailedMap.put(info.requestUrl, failInfo);
                    } else {
                        FailInfo failInfo = mSingleFailedMap.get(info.requestUrl);
                        failInfo.urlList.add(info.errorMsg + "");
                        failInfo.failTimes++;
                        long prevTime = failInfo.lastTime;
                        failInfo.lastTime = System.currentTimeMillis();
                        /**
                         * 重复时间内 第二次请求出现 直接上报
                         */
                        if (System.currentTimeMillis() - prevTime < MonitorConfig.INSTANCE.getFAIL_SINGLE_REPEAT_TIME() * 1000) {
                            // A failure that follows the previous one for the same URL within
                            // FAIL_SINGLE_REPEAT_TIME seconds is always sent with false. It also
                            // restarts the window, which skips the count check below.
                            MonitorCenter.getInstance().onException(filterName(), monitorName(),
                                    info.requestUrl + "在 " + MonitorConfig.INSTANCE.getFAIL_SINGLE_REPEAT_TIME()
                                            + "秒内重复失败 errcode = " + TextUtils.join("|", failInfo.urlList), false);
                            failInfo.init(info.errorMsg + "");
                            mSingleFailedMap.put(info.requestUrl, failInfo);
                        } else {
                            // The window runs from firstTime and includes its end point (<=),
                            // unlike the strict check used for error messages.
                            if (System.currentTimeMillis() - failInfo.firstTime <= MonitorConfig.INSTANCE.getFAIL_SINGLE_WINDOW_TIME() * 1000) {
                                // Because failTimes is cumulative, once the threshold is passed
                                // every later failure inside a live window reaches this branch.
                                if (failInfo.failTimes >= MonitorConfig.INSTANCE.getFAIL_SINGLE_TIMES()) {
                                    if (mSingleCountMap.containsKey(info.errorMsg)) {
                                        int count = mSingleCountMap.get(info.errorMsg);
                                        if (count >= 2) {
                                            needReportBugly = false;
                                        } else {
                                            needReportBugly = true;
                                            mSingleCountMap.put(info.errorMsg, count + 1);
                                        }
                                    } else {
                                        needReportBugly = true;
                                        mSingleCountMap.put(info.errorMsg, 1);
                                    }

                                    needReportBugly = needReportBugly && MonitorConfig.INSTANCE.getFAIL_SWITCH();
                                    MonitorCenter.getInstance().onException(filterName(), monitorName(),
                                            info.requestUrl + "在 " + MonitorConfig.INSTANCE.getFAIL_SINGLE_WINDOW_TIME()
                                                    + "秒内重复失败 " + failInfo.failTimes + " 次 errcode = " + TextUtils.join("|", failInfo.urlList), needReportBugly);
                                    failInfo.init(info.errorMsg + "");
                                    mSingleFailedMap.put(info.requestUrl, failInfo);
                                } else {
                                    // Putting the same object back changes nothing; the appended
                                    // message and the updated lastTime are already on it.
                                    mSingleFailedMap.put(info.requestUrl, failInfo);
                                }
                            } else {
                                failInfo.init(info.errorMsg + "");
                                mSingleFailedMap.put(info.requestUrl, failInfo);
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public @NonNull String filterName() {
        return SuccessRateFilter.class.getSimpleName();
    }

    /**
     * Clears only the per-error-message state; per-URL windows and their quota survive a re-init.
     */
    @Override
    public void init() {
        mCodeFailedMap.clear();
        mCodeCountMap.clear();
    }

    @Override
    public String monitorName() {
        return "成功率监控";
    }

    /**
     * Window state for one key: the time of the first and latest failure, the items collected, and
     * a failure count.
     */
    class FailInfo {

        ArrayList<String> urlList = new ArrayList<>();
        long firstTime;
        long lastTime;
        long failTimes;

        /**
         * Restarts the window at the current time with the given item as its only entry; failTimes
         * is left as it is.
         */
        void init(String url) {
            firstTime = System.currentTimeMillis();
            lastTime = System.currentTimeMillis();

            if (urlList != null) {
                urlList.clear();
            } else {
                urlList = new ArrayList<>();
            }
            urlList.add(url);
        }
    }
}
