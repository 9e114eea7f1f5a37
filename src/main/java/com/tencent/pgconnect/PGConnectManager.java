package com.tencent.pgconnect;

import com.tencent.pgconnect.packet.Packet;

/**
 * Sends packets over the app's long connection; the connection itself is PGAccessInstance's,
 * which queues packets until its service is bound.
 */
public class PGConnectManager {
    private static volatile PGConnectManager sInstance;

    public static PGConnectManager getInstance() {
        if (sInstance == null) {
            synchronized (PGConnectManager.class) {
                if (sInstance == null) {
                    sInstance = new PGConnectManager();
                }
            }
        }
        return sInstance;
    }

    private PGConnectManager() {
    }

    public void sendPacket(Packet packet) {
        if (packet != null) {
            PGAccessInstance.getInstance().sendMessage(packet);
        }
    }

    public void send(Packet packet) {
        sendPacket(packet);
    }

    public boolean isConnected() {
        return PGAccessInstance.getInstance().isConnected();
    }
}
