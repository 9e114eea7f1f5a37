// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.cpp;

import java.net.InetAddress;

/**
 * The native probe library is not present: ping uses InetAddress.isReachable and returns
 * ';'-separated round-trip milliseconds ("-1.000" for a lost probe); traceRoute returns "".
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public String ping(String host, byte[] content, int count, int intervalMs, int timeoutMs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            boolean ok;
            try {
                ok = InetAddress.getByName(host).isReachable(timeoutMs);
            } catch (Exception e) {
                ok = false;
            }
            sb.append(ok ? String.format("%.3f", (System.nanoTime() - start) / 1e6) : "-1.000").append(';');
            if (i + 1 < count && intervalMs > 0) {
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return sb.toString();
    }

    public String icmpPing(String host, byte[] content, int count, int packetSize, int timeoutMs) {
        return ping(host, content, count, 0, timeoutMs);
    }

    public String traceRoute(String host, byte[] content, int count, int intervalMs, int timeoutMs, int maxTtl) {
        return "";
    }
}
