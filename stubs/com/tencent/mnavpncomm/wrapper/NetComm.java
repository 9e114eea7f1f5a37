// Stand-in for com.tencent.mnavpncomm.wrapper.NetComm of the MNA VPN native library (not served).
package com.tencent.mnavpncomm.wrapper;

import com.tencent.mnavpncomm.jni.entity.CloudRet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Socket helpers of the VPN engine. Sockets are Java sockets addressed by a small handle number
 * standing for the native file descriptor.
 */
public class NetComm {

    /** errno of requestCloud when the native cloud protocol is not present. */
    public static final int ERRNO_NO_NATIVE = -10001;

    private static final AtomicInteger sNextFd = new AtomicInteger(1000);
    private static final Map<Integer, Socket> sSockets = new ConcurrentHashMap<>();

    /**
     * A new unconnected TCP socket handle; fd is returned unchanged when a socket cannot be made.
     */
    public static int getTcpFd(int fd) {
        try {
            Socket socket = new Socket();
            int handle = sNextFd.incrementAndGet();
            sSockets.put(handle, socket);
            return handle;
        } catch (Throwable t) {
            return fd;
        }
    }

    /** Connects the socket of fd to ip:port; 0 on success, -1 on failure. */
    public static int doTcpConnect(String ip, int port, int fd, int timeoutMs) {
        Socket socket = sSockets.get(fd);
        if (socket == null) {
            socket = new Socket();
        }
        try {
            socket.connect(new InetSocketAddress(ip, port), timeoutMs);
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        } finally {
            if (!sSockets.containsKey(fd)) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void closeFd(int fd) {
        Socket socket = sSockets.remove(fd);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The cloud request is carried by the native library's own protocol, which is not present;
     * the answer is always ERRNO_NO_NATIVE with empty JSON.
     */
    public static CloudRet requestCloud(int flag, String ip, int port, int appId, String json, int fd) {
        return new CloudRet(ERRNO_NO_NATIVE, "");
    }
}
