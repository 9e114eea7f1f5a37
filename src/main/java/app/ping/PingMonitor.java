/*
 * Runs a repeated ICMP ping against one host on a background thread until a deadline passes or the
 * caller stops it, and reports each round. startPing checks the SDK context and host, then reads
 * timeout, count and size from the ICMP config. It then starts one worker thread plus the
 * cell-info and network-change monitors; a call made while a worker is alive returns success
 * without starting another. Each round normalises the native result, hands it to the listener and
 * sends it to the reporter with location, QoS, cell, Wi-Fi and network fields. stopPing clears the
 * shared running flag, interrupts the worker and stops both monitors.
 */
package app.ping;

import app.config.IcmpConfig;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.CellInfoManager;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.LocationHelper2;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetChangeMonitor;
import com.belmeno.tgpatask.transceivertool.util.WifiHelper;

import java.util.HashMap;

public class PingMonitor {


    /**
     * The single worker thread, kept after it ends so startPing can join it or check whether it is
     * alive.
     */
    private Thread pingWorkerThread = null;
    /**
     * Volatile so the worker loop sees a change written on the caller's thread; it stays true
     * after a worker ends on its deadline until stopPing clears it.
     */
    private volatile boolean pingRunning = false;

    /**
     * Defaults used until a control config with an ICMP section overwrites them; the overwritten
     * values then carry over to later starts.
     */
    private int pingTimeout = 500;
    private int pingCount = 1;
    private int packetSize = 50;

    /**
     * Shared across rounds: the worker clears and refills it before each report.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * A new id is made on each startPing call and is attached to every report the worker sends.
     */
    private String monitorUuid="";

    /**
     * 开启ping任务监控
     */
    public int startPing(final String host, final String extendData,  final ResultListener listener, final int durationSeconds, final int interval) {
        // Failures are returned as error-code keys rather than thrown.
        if (LocalTaskManager.getInstance().getContext()==null) {
            Logger2.error("ENQSDK", "please init sdk");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (host.length() < 1) {
            Logger2.error("ENQSDK", "param is invalid");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // Only logs the previous worker's state; no branch depends on it.
        if (pingWorkerThread != null) {
            Logger2.error("ENQSDK", "pingWorkerThread is not null; pingWorkerThread.isAlive:" + pingWorkerThread.isAlive());
        } else {
            Logger2.error("ENQSDK", "pingWorkerThread is null");
        }
        IcmpConfig config = LocalTaskManager.getInstance().getControlConfig().getIcmpConfig();
        if (config != null) {
            pingTimeout = config.getSoTimeout();
            pingCount = config.getSendCount();
            packetSize = config.getSendInterval();
        }
        // The deadline is in whole epoch seconds: a durationSeconds of 60 at second 1000 gives
        // 1060, and rounds may still start during second 1060. A value of 0 still allows rounds
        // within the current second.
        final long deadline = System.currentTimeMillis() / 1000 + durationSeconds;
        monitorUuid = EventIdUtil.createUuid();
        try {
            // A worker that was told to stop is waited for before a new one is started.
            if (pingWorkerThread != null && !pingRunning) {
                pingWorkerThread.join();
            }
            // A worker that is still alive was never stopped, so it keeps its own host, listener
            // and deadline, and this call reports success.
            if (pingWorkerThread != null && pingWorkerThread.isAlive()) {
                Logger2.error("ENQSDK", "PingMonitor任务线程正在运行");
                return ErrorCode.SUCCESS.getKey();
            } else {
                // Set before the thread starts so the loop condition holds on its first check.
                pingRunning = true;
                pingWorkerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked once per round, so a stop takes effect only after the current
                        // ping; the interrupt from stopPing only cuts the sleep short.
                        while (pingRunning && deadline >= System.currentTimeMillis() / 1000) {
                            long startTime = System.currentTimeMillis();
                            String rtt = NativeManager.getInstance().icmpPing(host, "123456".getBytes(), pingCount, packetSize, pingTimeout);
                            // A result counts as valid only if it contains both ';' and '.'.
                            // Otherwise it is replaced by one code per ping: with pingCount 3,
                            // native text containing -10 gives "-10;-10;-10;", while null or any
                            // other text gives "-1;-1;-1;".
                            if (rtt == null || !rtt.contains(";") || !rtt.contains(".")) {
                                StringBuilder pingR = new StringBuilder();
                                if (rtt != null && rtt.contains("-10")) {
                                    for (int i = 0; i < pingCount; i++) {
                                        pingR.append("-10;");
                                    }
                                } else {
                                    for (int i = 0; i < pingCount; i++) {
                                        pingR.append("-1;");
                                    }
                                }
                                rtt = pingR.toString();
                            }
                            // Called on the worker thread with the normalised string, before the
                            // report is built.
                            if (listener != null) {
                                listener.onResult(rtt);
                            }
                            eventParams.clear();
                            eventParams.put("ip", host); //ip
                            eventParams.put("rtt", rtt); //rtt值
                            eventParams.put("lbs", LocationHelper2.listLocations(LocalTaskManager.getInstance().getContext()).toString()); //位置
                            eventParams.put("hasIpQos", String.valueOf(QosManager.getInstance().isQosActive(host)));
                            eventParams.put("hasDeviceQos", String.valueOf(QosManager.getInstance().hasActiveQos()));
                            // The window starts one second before the round began, so a change
                            // just before the ping is included.
                            eventParams.put("netChange", NetChangeMonitor.getInstance().getChangesBetween(startTime - 1000, System.currentTimeMillis()));
                            eventParams.put("cid", CellInfoManager.getInstance().getCellInfo().get("cid"));
                            eventParams.put("dbm",CellInfoManager.getInstance().getCellInfo().get("dbm"));
                            eventParams.put("wifi",WifiHelper.getWifiInfo(LocalTaskManager.getInstance().getContext()).get("strength"));

                            eventParams.put("monitorUuid",monitorUuid);
                            eventParams.put("qosEventId", QosManager.getInstance().getQosUuid());
                            eventParams.put("qosTag", QosManager.getInstance().getTag());
                            eventParams.put("extendData", extendData);
                            eventParams.put("netprottype",LocalTaskManager.getInstance().localIp);
                            eventParams.put("netaccesstype",LocalTaskManager.getInstance().netType);



                            EnqReporter.getInstance().report("qosEffectMonitor", eventParams);
                            // Sleeps for whatever is left of interval in milliseconds. With
                            // interval 1000 and a 300 ms round the sleep is 700 ms; a remainder of
                            // 1 ms or less means the next round starts at once.
                            long sleepTime = interval - (System.currentTimeMillis() - startTime);
                            if (sleepTime > 1L) {
                                try {
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, "tranceiverPingMonitor");
                // The location check and both monitors are started before the worker runs its
                // first round.
                LocationHelper2.checkLocationSwitch(LocalTaskManager.getInstance().getContext());
                CellInfoManager.getInstance().start();
                NetChangeMonitor.getInstance().startMonitor();
                pingWorkerThread.start();
                Logger2.error("ENQSDK", "PingMonitor任务线程已经被开启");
            }
        } catch (Exception e) {
            // Clearing the flag makes any worker that did start leave its loop on its next check.
            pingRunning = false;
            Logger2.error("ENQSDK", String.format("PingMonitor任务线程开启出现异常%s", e.toString()));
            return ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }



    /**
     * 关闭ping任务监控
     */
    public int stopPing() {
        // If the worker has already ended on its deadline, the cell and network monitors are
        // stopped here.
        if (pingWorkerThread == null || !pingWorkerThread.isAlive()) {
            if (pingRunning) {
                pingRunning = false;
                CellInfoManager.getInstance().stop();
                NetChangeMonitor.getInstance().stopMonitor();
            }
            Logger2.info("ENQSDK", "PingMonitor线程并没有被开启或者已经退出");
            return ErrorCode.SUCCESS.getKey();
        }
        // Cleared before the interrupt so the worker, woken from its sleep, finds the flag false
        // and exits instead of pinging again.
        pingRunning = false;
        try {
            // Does not wait for the worker to finish; a later startPing joins it.
            pingWorkerThread.interrupt();
            CellInfoManager.getInstance().stop();
            NetChangeMonitor.getInstance().stopMonitor();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("ENQSDK", String.format("PingMonitor关闭出现异常"));
            return ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
        }
        Logger2.info("ENQSDK", "PingMonitor关闭成功");
        return ErrorCode.SUCCESS.getKey();
    }


}
