/*
 * Keeps the logged-in user's id, token and client info in one process-wide instance and forwards
 * connection, sending and receiver calls to the single ChannelDispatcher it creates. login stores
 * the credentials before it starts the connection, so PacketFactory.buildLoginPacket can read them
 * back through getInstance. clear blanks the credentials and resets the dispatcher's client. Push
 * receivers register their own listener with the dispatcher, so this class holds no list of them.
 */
package com.tencent.pgconnect.access;

import com.tencent.pgconnect.packet.Packet;

public class AccessManager {
    private static AccessManager instance;
    /**
     * Volatile, so a read on another thread, such as buildLoginPacket's, sees the value last
     * written by login or clear.
     */
    private volatile String userId;
    private volatile String token;
    private String clientInfo;
    private ChannelDispatcher dispatcher;

    AccessManager() {
        this.dispatcher = new ChannelDispatcher();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance and one
     * dispatcher.
     */
    public synchronized static AccessManager getInstance() {
        if (instance == null) {
            instance = new AccessManager();
        }
        return instance;
    }

    /**
     * 清理会话
     */
    public void clear() {
        // Empty strings rather than null: after clear, buildLoginPacket's isEmpty check makes it
        // return null.
        this.userId = "";
        this.token = "";
        this.clientInfo = "";
        // Only the client is reset; state receivers and push listeners stay registered.
        dispatcher.reset();
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isConnected() {
        return dispatcher.isConnected();
    }

    public boolean isClosed() {
        return dispatcher.isClosed();
    }

    /**
     * 登录, 并建立连接
     *
     * @param userId     用户id
     * @param token      用户token
     * @param clientInfo 用户整体信息
     */
    public void login(String userId, String token, String clientInfo) {
        this.userId = userId;
        this.token = token;
        this.clientInfo = clientInfo;
        // Credentials are set first so that they are in place before the connection starts; if no
        // server host is set, connect only logs and returns.
        dispatcher.connect();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        dispatcher.disconnect();
    }

    /**
     * 添加一个推送接收者
     *
     * @param pushReceiver 推送接收者
     */
    public void addPushReceiver(PushMessageReceiver pushReceiver) {
        // The receiver adds its own inner listener. Attaching the same receiver twice registers
        // that listener twice, because the list accepts duplicates.
        pushReceiver.attach(dispatcher);
    }

    /**
     * 添加一个通道状态接收者
     *
     * @param receiver receiver
     */
    public void addStateReceiver(ChannelStateReceiver receiver) {
        dispatcher.addStateReceiver(receiver);
    }

    /**
     * 直接发送消息包
     *
     * @param packet packet
     */
    public void sendMessage(Packet packet) {
        dispatcher.sendMessage(packet);
    }

    /**
     * 移除一个通道状态接收者
     *
     * @param receiver receiver
     */
    public void removeStateReceiver(ChannelStateReceiver receiver) {
        dispatcher.removeStateReceiver(receiver);
    }

    /**
     * 移除一个推送接收者
     *
     * @param pushReceiver 推送接收者
     */
    public void removePushReceiver(PushMessageReceiver pushReceiver) {
        pushReceiver.detach(dispatcher);
    }

}
