package com.tencent.mna.tmgasdk.core.ping;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures loss and delay to a server by repeated TCP connects (a connect that fails or takes
 * longer than the per-probe timeout counts as lost).
 */
public class PingTester {

    /** Total time budget of one measurement in milliseconds. */
    public static final int TIMEOUT = 5000;

    /** A probe slower than this counts as high delay. */
    public static final int HIGH_DELAY_MS = 100;

    private static volatile LossResult sLastResult;

    public static class LossResult {
        public final int sent;
        public final int lost;
        public final List<Integer> delays;
        public final double lossRate;

        public LossResult(int sent, int lost, List<Integer> delays) {
            this.sent = sent;
            this.lost = lost;
            this.delays = delays;
            this.lossRate = sent == 0 ? 0.0 : (double) lost / sent;
        }

        public double getLossRate() {
            return lossRate;
        }

        /** Average delay of the answered probes, 0 when none answered. */
        public int getAverageDelay() {
            if (delays.isEmpty()) {
                return 0;
            }
            long sum = 0;
            for (int d : delays) {
                sum += d;
            }
            return (int) (sum / delays.size());
        }

        /** Share of answered probes slower than HIGH_DELAY_MS. */
        public double getHighDelayRate() {
            if (delays.isEmpty()) {
                return 0.0;
            }
            int high = 0;
            for (int d : delays) {
                if (d > HIGH_DELAY_MS) {
                    high++;
                }
            }
            return (double) high / delays.size();
        }

        @Override
        public String toString() {
            return "LossResult{sent=" + sent + ", lost=" + lost + ", lossRate=" + lossRate
                    + ", avgDelay=" + getAverageDelay() + "}";
        }
    }

    /**
     * Runs up to count probes, intervalMs apart, within totalMs; blocks until done. Each probe may
     * take timeoutUnits x 100 ms. The result is read with getLossResult().
     */
    public static synchronized void startPing(String ip, int port, int count, int intervalMs, int timeoutUnits, int totalMs) {
        long deadline = System.currentTimeMillis() + Math.max(0, totalMs);
        int probeTimeout = Math.max(timeoutUnits, 1) * 100;
        List<Integer> delays = new ArrayList<>();
        int sent = 0;
        int lost = 0;
        for (int i = 0; i < count && System.currentTimeMillis() < deadline; i++) {
            sent++;
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                int left = (int) Math.max(1, Math.min(probeTimeout, deadline - start));
                socket.connect(new InetSocketAddress(ip, port), left);
                delays.add((int) (System.currentTimeMillis() - start));
            } catch (IOException | IllegalArgumentException e) {
                lost++;
            }
            try {
                Thread.sleep(Math.max(0, intervalMs));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        sLastResult = new LossResult(sent, lost, delays);
    }

    public static LossResult getLossResult() {
        return sLastResult;
    }
}
