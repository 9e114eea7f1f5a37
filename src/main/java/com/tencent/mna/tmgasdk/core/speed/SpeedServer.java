package com.tencent.mna.tmgasdk.core.speed;

/**
 * Address of a speed test server.
 */
public class SpeedServer {

    private final String ip;
    private final int port;

    public SpeedServer(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
