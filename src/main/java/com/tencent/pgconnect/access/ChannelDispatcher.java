/*
 * Links the shared ImsClient to the access layer. It is passed to ImsClient.connect as both
 * listener and options, so it supplies the login and heartbeat packets and fixed timeouts. In
 * return it turns the client's callbacks into notifications for registered state receivers and
 * message listeners. Each notification is posted to PGAccessService's worker thread, so receivers
 * run there and not on the thread that raised the callback. Both lists are copy-on-write, so
 * registration can happen from any thread while a fan-out is iterating. Construction resets the
 * client and passes a heartbeat interval of 0 to it.
 */
package com.tencent.pgconnect.access;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.pgconnect.PGAccessService;
import com.tencent.pgconnect.core.channel.ChannelListener;
import com.tencent.pgconnect.core.channel.ChannelOptions;
import com.tencent.pgconnect.core.client.ImsClient;
import com.tencent.pgconnect.packet.Packet;
import com.tencent.pgconnect.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ChannelDispatcher implements ChannelListener, ChannelOptions {
    private List<PushMessageReceiver.MessageListener> messageListeners;
    private List<ChannelStateReceiver> stateReceivers;
    /**
     * The ImsClient singleton, so reset and connect here act on the same client other code gets
     * from getInstance.
     */
    private ImsClient client;

    ChannelDispatcher() {
        this.messageListeners = new CopyOnWriteArrayList<>();
        this.stateReceivers = new CopyOnWriteArrayList<>();
        this.client = ImsClient.getInstance();
        // Runs in the constructor, so the client is reset before the first connect through this
        // dispatcher.
        reset();

        // 心跳间隔置 0
        setHeartbeatInterval(0);
    }

    /**
     * 认证成功
     */
    @Override
    public void onAuthorizeSuccess() {
        Logger.info("PGConnect", "status: onAuthorizeSuccess, ims登录认证成功");
        // The fan-out is posted to the worker thread. The lists are copy-on-write, so a
        // receiver that adds or removes receivers inside its callback does not disturb the
        // for-each in progress.
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                // An early exit when no receiver is registered; the same check appears in each
                // state fan-out below.
                if (stateReceivers.size() == 0) return;
                for (ChannelStateReceiver receiver : stateReceivers) {
                    receiver.onStateMessage(ChannelStateReceiver.State.AuthorizeSuccess);
                }
            }
        });
    }

    /**
     * 消息接收
     *
     * @param packet packet
     */
    @Override
    public void onReceiveMessage(final Packet packet) {
        // Null packets are dropped before posting, so listeners never receive null.
        if (packet == null) {
            Logger.error("PGConnect", "dispatchMsg fail msg is null");
            return;
        }

        // The packet is final so the runnable can capture it; every listener gets the same Packet
        // instance.
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (messageListeners == null || messageListeners.size() == 0) return;
                for (PushMessageReceiver.MessageListener listener : messageListeners) {
                    listener.onMessage(packet);
                }
            }
        });
    }

    /**
     * 获取登录包
     */
    @Override
    public Packet getLoginPacket() {
        // Returns null while the user id or token is empty, for example after AccessManager.clear.
        return PacketFactory.buildLoginPacket();
    }

    /**
     * 'AuthorizeFailed' 鉴权失败
     */
    @Override
    public void onAuthorizeFailed() {
        Logger.info("PGConnect", "status: onAuthorizeFailed, ims登录认证失败");
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (stateReceivers.size() == 0) return;
                for (ChannelStateReceiver receiver : stateReceivers) {
                    receiver.onStateMessage(ChannelStateReceiver.State.AuthorizeFailed);
                }
            }
        });
    }

    /**
     * 已关闭则重新连接, 否则在非重连状态下断开
     */
    @Override
    public void checkConnection() {
        // Checked once here and again on the worker, because the state can change before the
        // posted task runs. Traced: closed leads to connect; open and not reconnecting leads to
        // disconnect; reconnecting by then leads to nothing.
        if (client.isReconnecting()) return;

        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (isClosed()) {
                    connect();
                } else if (!client.isReconnecting()) {
                    disconnect();
                }
            }
        });
    }

    /**
     * 获取心跳包
     */
    @Override
    public Packet getHeartbeatPacket() {
        // The heartbeat is a type 6 packet whose body is the empty JSON object "{}".
        return PacketFactory.buildEmptyPacket();
    }

    /**
     * status: Connecting.
     */
    @Override
    public void onConnecting() {
        Logger.info("PGConnect", "status: onConnecting");
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (stateReceivers.size() == 0) return;
                for (ChannelStateReceiver receiver : stateReceivers) {
                    receiver.onStateMessage(ChannelStateReceiver.State.Connecting);
                }
            }
        });
    }

    /**
     * 是否在前台
     */
    @Override
    public boolean isForeground() {
        // Reads the static flag directly, so the value is the one at the time the client asks.
        return PGAccessService.isForeground;
    }

    /**
     * 连接超时时间
     */
    @Override
    public int getConnectTimeout() {
        return 10000;
    }

    /**
     * 接收超时时间
     */
    @Override
    public int getReceiveTimeout() {
        return 8000;
    }

    /**
     * 休眠时间
     */
    @Override
    public int getSleepInterval() {
        return 0;
    }

    /**
     * 心跳时间
     */
    @Override
    public int getHeartbeatInterval() {
        return 2000;
    }

    public void reset() {
        client.reset();
    }

    /**
     * status: ConnectFailed. 连接失败
     */
    @Override
    public void onConnectFailed() {
        Logger.info("PGConnect", "status: onConnectFailed");
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (stateReceivers.size() == 0) return;
                for (ChannelStateReceiver receiver : stateReceivers) {
                    receiver.onStateMessage(ChannelStateReceiver.State.ConnectFailed);
                }
            }
        });
    }

    /**
     * status: Connected.
     */
    @Override
    public void onConnected() {
        PGAccessService.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (stateReceivers.size() == 0) return;
                for (ChannelStateReceiver receiver : stateReceivers) {
                    receiver.onStateMessage(ChannelStateReceiver.State.Connected);
                }
            }
        });
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public boolean isClosed() {
        return client.isClosed();
    }

    /**
     * With an empty host it only logs: no ConnectFailed state is sent to receivers.
     */
    void connect() {
        if (TextUtils.isEmpty(PGAccessService.getServerHost())) {
            Logger.info("PGConnect", "connect ip is empty");
            return;
        }
        // The same object is passed as both options and listener, so its timeouts and packet
        // builders apply to this connection.
        client.connect(PGAccessService.getServerHost(), PGAccessService.getServerPort(), this, this);
    }

    void disconnect() {
        client.disconnect();
    }

    void addMessageListener(@NonNull PushMessageReceiver.MessageListener listener) {
        messageListeners.add(listener);
    }

    void addStateReceiver(@NonNull ChannelStateReceiver receiver) {
        stateReceivers.add(receiver);
    }

    void sendMessage(Packet packet) {
        client.sendPacket(packet, true);
    }

    void removeStateReceiver(@NonNull ChannelStateReceiver receiver) {
        stateReceivers.remove(receiver);
    }

    void removeMessageListener(@NonNull PushMessageReceiver.MessageListener listener) {
        messageListeners.remove(listener);
    }

    void setHeartbeatInterval(int sec) {
        // A guard for the case where no client has been assigned.
        if (client == null) return;

        client.setHeartbeatInterval(sec);
    }
}
