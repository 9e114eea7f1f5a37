/*
 * Watches traffic seen by the socket hook and sorts each remote IP by a free status. Socket byte
 * counts, URL hits, server replies and timers all arrive as messages on one HandlerThread, and
 * handleMessage dispatches every step, so sockInfoCache is only written on that thread. A rule
 * query takes the IPs still stored as unknown, answers what it can from cached segments, sends the
 * rest to the server in batches of 50, stores the statuses and then runs printSummary. The hooks
 * run only while summaries or foreground are on, the network is up and the order check passed;
 * scheduleUpdate re-checks this after each change.
 */
package netmonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pelmelix.common.gourd.GourdEnv;
import pelmelix.common.gourd.vine.IMessageCenter;
import pelmelix.common.gourd.vine.ISharkQueue;
import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.lib.KcNetHook;
import pelmelix.common.model.SockInfo;

public class NetMonitor
        implements Handler.Callback, dualsim.common.NetTrafficMonitor {

    private static final int MSG_SOCKET_INFO = 3;
    private static final int MSG_SAVE_SOCKET = 4;
    private static final int MSG_RULE_QUERY = 5;
    static final int MSG_RULE_INFO = 6;
    private static final int MSG_RULE_QUERY_RESULT = 7;
    private static final int MSG_PRINT_SUMMARY = 8;
    private static final int MSG_UPDATE_HOOK = 9;
    private static final int MSG_HANDLE_REPORT = 10;
    /**
     * Also used by IpQueryCallback to post MSG_RULE_INFO; it is assigned in the constructor, so
     * getInstance must have run before anything posts to it.
     */
    static Handler handler;
    private static volatile NetMonitor instance = null;
    /**
     * Maps an IP string to the IpInfo totals built from socket updates; it is filled from the
     * database on first sight, flushed by MSG_SAVE_SOCKET and trimmed by cleanExpired.
     */
    private static Map sockInfoCache = new ConcurrentHashMap();
    private static HandlerThread handlerThread;
    /**
     * True between startHook and stopHook; both check it, so the hooks are never installed or
     * removed twice.
     */
    private boolean started = false;
    private boolean summaryEnabled = false;
    private boolean foreground = false;
    /**
     * True when the latest order-check status is 1; set in the constructor and later by
     * OrderCheckListener.
     */
    boolean enabled;
    private int reportCount = 0;

    private NetMonitor() {
        try {
            // The thread must start first because the handler needs its looper; message 1 then
            // starts the daily cleanup cycle.
            handlerThread = new HandlerThread("socket_info_handle");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(2);
            scheduleSummary();
        } catch (Throwable e) {
            Logger2.printError(e);
        }

        enabled = KcSdkManager2.getInstance().getTrafficRecorder()
                .getLatestResult().status == 1;
        KcSdkManager2.getInstance().getTrafficRecorder().addOrderCheckListener(
                new OrderCheckListener(this));

        IMessageCenter messageCenter = (IMessageCenter) GourdEnv
                .getInstance().getService(IMessageCenter.class);
        messageCenter.regMsg("android.net.wifi.STATE_CHANGE",
                new WifiStateReceiver(this));
    }

    public static NetMonitor getInstance() {
        // The second check inside the lock stops two racing callers from each building an
        // instance, which would start two handler threads.
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor();
                }
            }
        }

        return instance;
    }

    /**
     * 处理上报的消息
     */
    private void handleReportMessage(Message msg) {
        // Runs on the handler thread for MSG_HANDLE_REPORT and writes the hit through NetStatDao;
        // a missing payload is ignored and a failed write is only logged.
        if ((msg == null) || (msg.obj == null)) {
            return;
        }

        try {
            UrlInfo info = (UrlInfo) msg.obj;
            NetStatDao.getInstance().recordUrlHit(info);
        } catch (Throwable e) {
            Logger2.printError(e);
        }
    }

    private void queryInBatches(ArrayList ips, Map resultMap) {
        // Runs on the handler thread and blocks it for up to one minute, so MSG_RULE_INFO posts
        // made by the callbacks are handled only after the wait ends.
        List<List<String>> ipsArray = new ArrayList<>();       // 查询的ips

        // 分批处理
        int _bloc = 50;
        int _index = 0;
        // Slices are sublist views of at most 50 IPs; 120 IPs give 0-50, 50-100 and 100-120, so
        // the latch starts at 3.
        for (; _index < ips.size(); _index += _bloc) {
            List<String> _s = ips.subList(_index, (_index + _bloc) < ips.size() ? (_index + _bloc) : ips.size());
            if (_s.size() != 0) {
                ipsArray.add(_s);
            }
        }

        int ipsSize = ipsArray.size();
        CountDownLatch latch = new CountDownLatch(ipsSize);
        for (List<String> ips_part : ipsArray) {
            sendBatch(ips_part, resultMap, latch);
        }

        try {
            // Each IpQueryCallback counts down once, so the wait ends as soon as every batch has
            // answered.
            latch.await(1L, TimeUnit.MINUTES);
        } catch (Throwable e) {
            Logger2.printError(e);
        }

        // Posted even after a timeout, in which case resultMap holds only the batches that
        // answered.
        handler.obtainMessage(MSG_RULE_QUERY_RESULT, resultMap).sendToTarget();
    }

    private void sendBatch(final List<String> ips, final Map resultMap, final CountDownLatch latch) {
        // Copying detaches the batch from the caller's list view, and this same copy is what the
        // callback compares returned IPs against.
        ArrayList<String> ips2 = new ArrayList<>(ips);

        // ip段查询请求
        StringListStruct stringListStruct = new StringListStruct(ips2);

        // ip段查询回调
        ISharkCallBack callBack = new IpQueryCallback(this, ips2, resultMap, latch);

        // 发送ip段查询请求
        ISharkQueue sharkQueue = (ISharkQueue) GourdEnv.getInstance().getService(ISharkQueue.class);
        // An empty ScipInfo is passed as the reply template; the callback casts the reply to that
        // type.
        sharkQueue.sendShark(1025, stringListStruct, new ScipInfo(), 0, callBack);
    }

    /**
     * 本地缓存的IP段与ip进行查询
     */
    private boolean matchRule(String ip, List segments, Map resultMap) {

        // Fills resultMap for ip from the first segment that matches, so segment order decides;
        // returns false on empty input or no match, leaving the IP for the server. An exact ipAddr
        // match counts whatever its ret (ret 1 stores 1, otherwise freeStatus), while a CIDR range
        // counts only for ret 0 segments.
        if (TextUtils.isEmpty(ip) ||
                (segments == null) ||
                (segments.size() == 0) ||
                (resultMap == null)) {
            return false;
        }

        try {
            for (Object fg : segments) {
                IpSegment ifg = (IpSegment) fg;
                if (ip.equals(ifg.ipAddr)) {
                    if (ifg.ret == 1) {
                        resultMap.put(ip, 1);
                    } else {
                        resultMap.put(ip, ifg.freeStatus);
                    }

                    return true;
                } else {
                    if ((ifg.ret == 0) && (!TextUtils.isEmpty(ifg.segment))) {
                        try {
                            // A range that fails to parse is logged by the catch below and only
                            // that segment is skipped; later segments are still tried.
                            CidrMatcher matcher = new CidrMatcher(ifg.segment);
                            if (matcher.matches(ip)) {
                                resultMap.put(ip, ifg.freeStatus);
                                return true;
                            }
                        } catch (Throwable e) {
                            Logger2.printError(e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.printError(e);
        }

        return false;
    }

    public static long getDayStartMillis() {
        // Returns the latest 02:30 local time strictly before now: at 10:00 it gives today's
        // 02:30, at 01:00 or exactly 02:30 it gives yesterday's. 3600000 * 24 is 86,400,000, which
        // fits in an int.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.HOUR_OF_DAY, 2);
        localCalendar.set(Calendar.MINUTE, 30);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        long l = localCalendar.getTimeInMillis();
        if (System.currentTimeMillis() <= l) {
            l -= 3600000 * 24;
        }
        return l;
    }

    /**
     * 处理IP段消息
     */
    private void handleRuleMessage(Message msg) {
        if ((msg == null) || (msg.obj == null)) {
            return;
        }

        try {
            List ipSegments = (List) msg.obj;
            // Saves segments from a server reply so later matchRule calls can answer those IPs
            // locally.
            NetStatDao.getInstance().saveIpSegments(ipSegments);
        } catch (Throwable e) {
            Logger2.printError(e);
        }
    }

    private void resolveAndRecord(String urlStr, String host) {
        // Runs on the caller's thread, so the host lookup blocks it and its duration is logged; a
        // host that resolves to nothing records no hit.
        if (!TextUtils.isEmpty(host)) {
            try {
                long delta = System.currentTimeMillis();

                //获取对应的ip地址
                String ipAddress = URLHandlerInstaller.getInstance().resolveHostAddress(host);
                Logger2.print("KcNetMonitor", "getIp time: " + (System.currentTimeMillis() - delta));
                if (!TextUtils.isEmpty(ipAddress)) {
                    recordRequest(urlStr, ipAddress);
                }
            } catch (Throwable e) {
                Logger2.printError(e);
            }
        }
    }

    private void handleQueryResult(Message msg) {
        // A null map only re-arms the periodic query; otherwise the statuses are stored and code 8
        // (MSG_PRINT_SUMMARY) follows.
        if ((msg == null) || (msg.obj == null)) {
            scheduleSummary();
            return;
        }

        try {
            Map resultMap = (Map) msg.obj;
            NetStatDao.getInstance().updateFreeStatus(resultMap);
        } catch (Throwable e) {
            Logger2.printError(e);
        }

        // send打印消息
        handler.sendEmptyMessage(8);
    }

    /**
     * 处理socket消息
     */
    private void handleSockInfos(Message msg) {
        // Merges a socket snapshot into sockInfoCache; an IP not yet cached is loaded from the
        // database, or started from the snapshot entry when absent there too.
        if (msg.obj != null) {
            try {
                SockInfo[] infoArr = (SockInfo[]) msg.obj;
                for (SockInfo info : infoArr) {
                    // IPv4-mapped IPv6 text has its prefix cut, so both forms of the same address
                    // share one entry.
                    if (info.ipAddr.startsWith("::ffff:")) {
                        info.ipAddr = info.ipAddr.substring("::ffff:".length());
                    }
                    // An entry with no bytes either way ends the loop; entries after it in the
                    // array are not merged.
                    if (((info.txDataLen == 0L)) && ((info.rxDataLen == 0L))) {
                        break;
                    }

                    IpInfo ipInfo;
                    if (sockInfoCache.containsKey(info.ipAddr)) {
                        ipInfo = (IpInfo) sockInfoCache.get(info.ipAddr);
                    } else {
                        ipInfo = NetStatDao.getInstance().getIpInfo(info.ipAddr);
                        if (ipInfo == null) {
                            ipInfo = new IpInfo(info);
                        }
                    }

                    ipInfo.accumulate(info);
                    sockInfoCache.put(info.ipAddr, ipInfo);
                }
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            // send save消息
            handler.removeMessages(MSG_SAVE_SOCKET);
            handler.sendEmptyMessageDelayed(MSG_SAVE_SOCKET, 3 * 1000);
        }
    }

    /**
     * 打印总结
     */
    private void printSummary() {
        Logger2.print("KcNetMonitor", "msgPrintSummary: " + summaryEnabled + " " + foreground);
        // Does nothing while the hooks are stopped, not even re-arming the query. Otherwise it
        // notifies NetworkMonitorImpl and, when summaries are enabled and external storage is
        // available, writes the JSON report; every path below re-arms the query.
        if (started) {
            NetworkMonitorImpl.getInstance().notifyOutSummary();
            if (!summaryEnabled) {
                scheduleSummary();
                return;
            }

            if (!StorageUtils.isExternalAvailable()) {
                scheduleSummary();
                return;
            }

            try {
                File file = new File("/sdcard/kcnet.txt");
                // Opened without append, so the file holds only the latest report.
                FileOutputStream fileoutputstream = new FileOutputStream(
                        file, false);
                try {
                    String str = null;
                    if (str == null)
                        str = buildSummary().toJson();
                    fileoutputstream.write(str.getBytes());
                    fileoutputstream.flush();
                } finally {
                    fileoutputstream.close();
                }
            } catch (Throwable e) {
                Logger2.printError(e);
            }
            scheduleSummary();
        }
    }

    private StatReport buildSummary() {
        // Sums bytes per status over every stored IpInfo: free 0 is free, 1 is nofree and any
        // other value is unknown. Nofree and unknown IPs also get the set of URLs recorded for
        // them; free IPs are only counted.
        StatReport statreport = new StatReport();
        List ipInfos = NetStatDao.getInstance().getAllIpInfos();
        if ((ipInfos != null) && (ipInfos.size() != 0)) {
            Iterator it = ipInfos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return statreport;
                }
                IpInfo ipInfo = (IpInfo) it.next();
                Set set = null;
                if (ipInfo.free != 0) {
                    if (ipInfo.free == 1) {
                        statreport.nofreeRxBytes += ipInfo.rxDataLen;
                        statreport.nofreeTxBytes += ipInfo.txDataLen;
                        set = (Set) statreport.nofreeIps.get(ipInfo.ipAddr);
                        if (set == null) {
                            set = new HashSet();
                            statreport.nofreeIps.put(ipInfo.ipAddr, set);
                        }
                    } else {
                        statreport.unknownRxBytes += ipInfo.rxDataLen;
                        statreport.unknownTxBytes += ipInfo.txDataLen;
                        set = (Set) statreport.unknownIps.get(ipInfo.ipAddr);
                        if (set == null) {
                            set = new HashSet();
                            statreport.unknownIps.put(ipInfo.ipAddr, set);
                        }
                    }
                } else {
                    statreport.freeRxBytes += ipInfo.rxDataLen;
                    statreport.freeTxBytes += ipInfo.txDataLen;
                }
                if (set != null) {
                    List list = NetStatDao.getInstance().getUrlsByIp(ipInfo.ipAddr);
                    if ((list != null) && (list.size() > 0)) {
                        set.addAll(list);
                    }
                }
            }
        }
        return statreport;
    }

    private void scheduleSummary() {
        // Arms MSG_RULE_QUERY three minutes ahead, only in debug configuration; removing first
        // keeps at most one query pending.
        if (ConfigManager.isDebug()) {
            handler.removeMessages(MSG_RULE_QUERY);
            handler.sendEmptyMessageDelayed(MSG_RULE_QUERY, 3 * 60 * 1000);
        }
    }

    private void checkAndQuery() {
        // Start of each rule query. With no unknown IPs it skips straight to the summary;
        // otherwise IPs matched by cached segments are filled in locally and only the rest go to
        // the server. If all matched, the result is posted at once with no request.
        Map resultMap = new HashMap();

        // 获取未知的ip
        ArrayList ips = NetStatDao.getInstance().getUnknownIpAddresses();
        if ((ips == null) || (ips.size() == 0)) {
            handler.obtainMessage(MSG_PRINT_SUMMARY).sendToTarget();
            return;
        }

        {
            List segments = NetStatDao.getInstance().getAllIpSegments();

            ArrayList newIps = new ArrayList();
            if ((segments == null) || (segments.size() == 0)) {
                newIps = ips;
            } else {
                for (String ip : (ArrayList<String>) ips) {
                    if (!matchRule(ip, segments, resultMap)) {
                        newIps.add(ip);
                    }
                }
            }

            ips = newIps;
            if (ips.size() == 0) {
                handler.obtainMessage(MSG_RULE_QUERY_RESULT, resultMap).sendToTarget();
                return;
            }
        }

        if ((ips == null) || (ips.size() == 0)) {
            handler.obtainMessage(MSG_RULE_QUERY_RESULT, resultMap).sendToTarget();
        } else {
            queryInBatches(ips, resultMap);
        }
    }

    /**
     * 清理数据
     */
    private void cleanExpired() {
        // Deletes expired database rows, then drops cache entries recorded at or before the last
        // 02:30 boundary; keys are collected during the walk and removed after it.
        NetStatDao.getInstance().deleteExpired();
        long delta = getDayStartMillis();
        Iterator it = sockInfoCache.entrySet().iterator();
        List remove = new ArrayList();
        while (it.hasNext()) {
            Map.Entry<String, IpInfo> entry = (Map.Entry<String, IpInfo>) it.next();
            if (entry.getValue().recordTime <= delta) {
                remove.add(entry.getKey());
            }
        }
        for (String k : (List<String>) remove) {
            sockInfoCache.remove(k);
        }
        // Re-posts itself 86,400,000 ms (24 hours) later, keeping the daily cycle started by the
        // constructor going.
        handler.sendEmptyMessageDelayed(1, 24 * 60 * 60 * 1000);
    }

    final synchronized void scheduleUpdate() {
        // Coalesces bursts of Wi-Fi, foreground and order-check changes into one updateHook run
        // 500 ms after the last of them.
        handler.removeMessages(MSG_UPDATE_HOOK);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_HOOK, 500L);
    }

    private synchronized void updateHook() {
        // The hooks should run when (summaryEnabled or foreground) and the network is available
        // and enabled is set; they stop when that fails and start when it newly holds. Starting
        // with summaries on also arms the first query.
        try {
            if (started) {
                if ((!summaryEnabled && !foreground) || (!canRun()) || (!enabled)) {
                    stopHook();
                }
            } else if ((summaryEnabled || foreground) && canRun() && enabled) {
                startHook();
                if (summaryEnabled) {
                    scheduleSummary();
                }
            }
        } catch (Throwable e) {
            Logger2.printError(e);
        }
    }

    private boolean canRun() {
        return NetworkUtils.isNetworkAvailable();
    }

    private synchronized void startHook() {
        // Installs the URL handler before starting the socket hook; stopHook undoes them in
        // reverse order.
        if (!started) {
            URLHandlerInstaller.getInstance().install();
            KcNetHook.getInstance().start();
            started = true;
        }
    }

    private synchronized void stopHook() {
        if (started) {
            KcNetHook.getInstance().stop();
            URLHandlerInstaller.getInstance().uninstall();
            started = false;
        }
    }

    // 统计进数据库
    public void recordUrlString(String urlStr) {
        // Parses the text, resolves the host and queues a hit; a malformed URL is logged and
        // dropped.
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                URL url = new URL(urlStr);
                recordUrl(url);
            } catch (Throwable e) {
                Logger2.printError(e);
            }
        }
    }

    // 统计进数据库
    public void recordRequest(String urlStr, String ip) {
        // Stamps the hit with the current process name and time; the database write happens later
        // on the handler thread.
        if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(ip)) {
            try {
                UrlInfo info = new UrlInfo();
                info.ipAddr = ip;
                info.url = urlStr;
                info.process = DebugInfo.getProcessName();
                info.recordTime = System.currentTimeMillis();
                enqueueReport(info);
            } catch (Throwable e) {
                Logger2.printError(e);
            }
        }
    }

    // 统计进数据库
    public void recordUrl(URL url) {
        if (url != null) {
            try {
                resolveAndRecord(url.toString(), url.getHost());
            } catch (Throwable e) {
                Logger2.printError(e);
            }
        }
    }

    public void enqueueReport(UrlInfo req) {
        // Hits without a URL or IP are dropped here, so handleReportMessage only sees complete
        // records.
        if ((req == null) || (TextUtils.isEmpty(req.url)) || (TextUtils.isEmpty(req.ipAddr))) {
            return;
        }

        handler.obtainMessage(MSG_HANDLE_REPORT, req).sendToTarget();
    }

    public void updateSockInfo(SockInfo[] infos) {
        // The array is passed by reference; handleSockInfos rewrites the entries' ipAddr on the
        // handler thread.
        Message msg = Message.obtain();
        msg.what = MSG_SOCKET_INFO;
        msg.obj = infos;
        handler.sendMessage(msg);
    }

    public void onForeground() {
        foreground = true;
        scheduleUpdate();
    }

    public void onBackground() {
        foreground = false;
        scheduleUpdate();
    }

    public boolean handleMessage(Message message) {
        // Returns true for every code, so Handler never falls back to its own handleMessage;
        // unlisted codes are ignored.
        switch (message.what) {
            case MSG_SOCKET_INFO:
                handleSockInfos(message);
                break;
            case MSG_SAVE_SOCKET:
                NetStatDao.getInstance().saveIpInfos(sockInfoCache.values());
                break;
            case MSG_RULE_QUERY:
                checkAndQuery();
                break;
            case MSG_RULE_QUERY_RESULT:
                handleQueryResult(message);
                break;
            case MSG_RULE_INFO:
                handleRuleMessage(message);
                break;
            case MSG_PRINT_SUMMARY:
                printSummary();
                break;
            case 1:
                cleanExpired();
                break;
            case MSG_UPDATE_HOOK:
                updateHook();
                break;
            case MSG_HANDLE_REPORT:
                handleReportMessage(message);
                break;
            default:
                break;
        }

        return true;
    }

}
