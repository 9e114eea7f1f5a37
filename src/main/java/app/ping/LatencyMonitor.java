/*
 * Measures round-trip latency to up to five hosts at a fixed interval and reports each round as a
 * list. start4 validates input through parseParams, then starts a coordinator thread that creates
 * a LatencySample for each address-list entry and one ProbeWorker thread per entry. Each worker
 * times a UDP send and receive when the entry has a port, or a native ping otherwise, and writes
 * the result into the shared samples map. The coordinator wakes once per interval, reads every
 * sample, and passes the array as text to the callback. stop clears the volatile running flag,
 * which ends every loop after its current round.
 */
package app.ping;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;

import app.config.SignalCommand;
import app.localtask.ResultListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LatencyMonitor {

    /**
     * Holder-class singleton: the instance is created once, when InstanceHolder is first
     * initialised by this call.
     */
    public static LatencyMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //ping任务回调
    private ResultListener callback;
    //ping包内容
    private byte[] content;
    //ping任务执行线程
    private Thread worker;
    //ping的间隔
    private int intervalMs = 1000;

    //ping的目标host
    private List<String> hosts = new ArrayList<>();
    //ping任务运行状态
    private volatile boolean running = false;
    //ping超时
    private int timeoutMs = 600;
    //ping每个host的结果
    private HashMap<String, LatencySample> samples = new HashMap<>();

    private class LatencySample {
        private long latency;
        private long timestamp;

        public LatencySample(String host) {

        }

        /**
         * A value older than one interval counts as missing, e.g. with interval 1000, recorded at
         * t=5000 and read at t=6200, this returns -1; a sample never recorded has timestamp 0 and
         * also returns -1.
         */
        public long getLatency() {
            if (timestamp + intervalMs < System.currentTimeMillis()) {
                return -1;
            }
            return latency;
        }

        public void record(long l) {
            timestamp = System.currentTimeMillis();
            latency = l;
        }
    }

    private class ProbeWorker implements Runnable {
        private String host = "";
        private String port = "";
        private String key = "";
        private String ipAddr = "";


        /**
         * A port of one character or less is treated as no port. The key must match the
         * address-list entry used as the samples key in start4.
         */
        ProbeWorker(String addr, String p) {
            host = addr;
            port = p;
            if (null != port && port.length() > 1) {
                key = String.format("%s:%s", host, port);
            } else {
                key = host;
            }
        }

        @Override
        public void run() {

            DatagramSocket pingSocket = null;

            try {
                // The name is resolved once before the loop; a lookup failure goes to the outer
                // catch and ends this worker with nothing recorded, so its sample keeps reading
                // -1.
                InetAddress addr = InetAddress.getByName(host);
                ipAddr = addr.getHostAddress();

                if (null != port && port.length() > 1) {
                    //udp ping
                    InetSocketAddress dstAddress = new InetSocketAddress(ipAddr,
                            Integer.parseInt(port));
                    byte[] data;
                    byte[] buf = new byte[1024];

                    // Every worker sends the same shared content array; the reply only has to
                    // arrive within timeoutMs, and its bytes are not checked.
                    data = content;
                    if (0 == data.length) {
                        Logger2.error("ENQSDK", "contentBytes generate error");
                    }

                    DatagramPacket pListener = new DatagramPacket(data, data.length);
                    DatagramPacket pReceiver = new DatagramPacket(buf, buf.length);
                    //Socket连接到指定服务器
                    pingSocket = new DatagramSocket();

                    pingSocket.setSoTimeout(timeoutMs);

                    while (running) {
                        long startTime = System.currentTimeMillis();
                        long endTime;
                        try {
                            // Connecting here, not once before the loop, lets a socket recreated
                            // in the catch below be connected again on the next round.
                            if (!pingSocket.isConnected()) {
                                pingSocket.connect(dstAddress);
                            }

                            pingSocket.send(pListener);
                            //receiver the data
                            pingSocket.receive(pReceiver);

                            endTime = System.currentTimeMillis();
                            samples.get(key).record(endTime - startTime);
                        } catch (Exception e) {
                            Logger2.error("ENQSDK", "Exception:" + e.toString());

                            endTime = System.currentTimeMillis();

                            if (!pingSocket.isClosed()) {
                                pingSocket.close();
                            }

                            pingSocket = new DatagramSocket();

                            pingSocket.setSoTimeout(timeoutMs);
                        }

                        // Sleeps the rest of the interval so rounds start about intervalMs apart,
                        // e.g. interval 1000 and a round of 250 ms gives a 750 ms sleep; a round
                        // of 999 ms or more does not sleep.
                        long usedTime = endTime - startTime;
                        usedTime = intervalMs - usedTime;
                        if (usedTime > 1) {
                            Thread.sleep(usedTime);
                        }
                    }

                    if (!pingSocket.isClosed()) {
                        pingSocket.close();
                    }
                } else {
                    long startTime;
                    long endTime;
                    while (running) {
                        startTime = System.currentTimeMillis();
                        String latency = NativeManager.getInstance().ping(ipAddr, content, 1, 50, timeoutMs);
                        // A null, empty or "-1.000" reply from the native ping is recorded as a
                        // failed probe.
                        if (null == latency || 0 >= latency.length() || 0 == latency.compareToIgnoreCase("-1.000")) {
                            samples.get(key).record(-1);
                        } else {
                            try {
                                // Semicolons are removed and the part before the first dot is
                                // kept, so "23.456;" is recorded as 23; the fraction is truncated,
                                // not rounded.
                                latency = latency.replaceAll(";", "");
                                String floatStr = latency.split("\\.")[0];
                                samples.get(key).record(Long.parseLong(floatStr));

                            } catch (Exception e) {
                                samples.get(key).record(-1);
                            }
                        }

                        endTime = System.currentTimeMillis();
                        long usedTime = endTime - startTime;

                        usedTime = intervalMs - usedTime;
                        if (usedTime > 1) {
                            Thread.sleep(usedTime);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger2.error("ENQSDK", "Exception:" + ex.toString());
            }
            if (null != pingSocket) {
                try {
                    pingSocket.close();
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns 0 on success, 1 while a monitor is running or on bad parameters, 2 for more than
     * five usable entries, -1 for a null callback. intervalMs, content and hosts may already be
     * changed when a later check fails.
     */
    private int parseParams(SignalCommand input, ResultListener cb) {
        if (running) {
            Logger2.error("ENQSDK", "please stop monitor");
            return 1;
        }
        try {
            // A missing freq or size makes parseInt throw, which returns 1.
            int freq = Integer.parseInt(input.param.get("freq"));
            int size = Integer.parseInt(input.param.get("size"));
            intervalMs = freq;
            // An interval under 100 ms falls back to 1000, e.g. freq 50 gives 1000 while 250 is
            // kept.
            if (intervalMs < 100) {
                intervalMs = 1000;
            }

            // A size outside 16 to 1400 becomes 32; the payload is a zero-filled array of that
            // length.
            if (size < 16 || size > 1400) {
                size = 32;
            }

            content = new byte[size];
        } catch (Exception ex) {
            Logger2.error("ENQSDK", "invalid param");
            return 1;
        }

        if (!input.param.containsKey("ipList")) {
            Logger2.error("ENQSDK", "invalid param");
            return 1;
        }

        // A supplied content replaces the zero-filled payload and its size. With the
        // seven-character marker prefix the rest is converted by NetUtil.toByteArray; otherwise
        // the text is encoded with the platform default charset.
        if (input.param.containsKey("content")) {
            if (input.param.get("content").startsWith("*#9527#") && input.param.get("content").length() > 7) {
                content = NetUtil.toByteArray(input.param.get("content").substring(7));
            } else {
                content = input.param.get("content").getBytes();
            }
        }

        //提取数据
        String list = input.param.get("ipList");
        String[] ipList = list.split(";");
        hosts.clear();
        for (String ip : ipList) {
            // Entries of six characters or fewer are skipped without an error.
            if (ip.length() > 6) {
                //地址或域名与端口以"host:port"的形式放在地址列表里面
                hosts.add(ip);
            }
        }

        // The limit counts only entries kept by the length filter above.
        if (hosts.size() > 5) {
            //数量超了，不执行
            return 2;
        }

        if (null == cb) {
            Logger2.error("ENQSDK", "callback is null ");
            return -1;
        }

        callback = cb;
        return 0;
    }

    public int start4(SignalCommand input, ResultListener cb) {
        // A stopped worker still in its sleep is woken and waited for, so a new one starts below.
        if (null != worker && worker.isAlive() && !running) {
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
                return 1;
            }
        }
        int result = parseParams(input, cb);
        if (0 != result) {
            return result;
        }
        // A new worker starts only when none is alive.
        if (null == worker || !worker.isAlive()) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    //初始化ping结果结构体
                    for (int i = 0; i < hosts.size(); i++) {

                        // Entries are split at colons: the first part is the host and the second,
                        // if any, the port; an entry with no colon gets an empty port and uses the
                        // native ping path.
                        String host = hosts.get(i).split(":")[0];
                        String port = "";
                        if (hosts.get(i).split(":").length > 1) {
                            port = hosts.get(i).split(":")[1];
                        }

                        samples.put(hosts.get(i), new LatencySample(host));

                        Thread t = new Thread(new ProbeWorker(host, port));
                        t.start();
                    }

                    // The array follows the order of hosts, so each reported position matches the
                    // same address-list entry.
                    long[] latencys = new long[hosts.size()];
                    while (running) {
                        try {
                            // Sleeping first means the first report comes one interval after
                            // start, when workers may not have recorded yet and those slots read
                            // -1.
                            Thread.sleep(intervalMs);

                            for (int i = 0; i < hosts.size(); i++) {
                                latencys[i] = samples.get(hosts.get(i)).getLatency();
                            }

                            if (null != callback) {
                                callback.onResult(Arrays.toString(latencys));
                            }

                        } catch (Exception el) {
                            Logger2.error("ENQSDK", "Exception:" + el.toString());
                        }
                    }

                }
            });
            // running is set before start so the loops inside the new thread see true on their
            // first check.
            running = true;
            worker.start();
        }
        return 0;

    }

    /**
     * Returns at once without waiting; threads finish after their current sleep or probe.
     * ProbeWorker threads are not joined here or in start4.
     */
    public int stop() {
        running = false;
        return 0;
    }

    private LatencyMonitor() {

    }

    private static class InstanceHolder {
        private static final LatencyMonitor INSTANCE = new LatencyMonitor();
    }
}
