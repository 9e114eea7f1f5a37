package com.tencent.mna.tmgasdk.core.networkdiagnose;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the delay to a web host as the time of a TCP connect to its port 80.
 */
public class HostPingTask implements Runnable {

    private static final int PORT = 80;
    private static final int TIMEOUT_MS = 3000;

    private final String host;
    private volatile int delay = -1;

    public HostPingTask(String host) {
        this.host = host;
    }

    /** Delay in milliseconds, -1 before the run or when the host did not answer. */
    public int getDelay() {
        return delay;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PORT), TIMEOUT_MS);
            delay = (int) (System.currentTimeMillis() - start);
        } catch (IOException | IllegalArgumentException e) {
            delay = -1;
        }
    }
}
