/*
 * Base class for push consumers. Each instance owns one MessageListener that splits a Packet into
 * type, identifier and body and calls the abstract onReceivePushMessage. attach and detach add and
 * remove that same listener object in a ChannelDispatcher, so detach undoes an earlier attach.
 */
package com.tencent.pgconnect.access;

import com.tencent.pgconnect.packet.Packet;

public abstract class PushMessageReceiver {

    /**
     * 内部推送接收者
     */
    private MessageListener innerReceiver = new MessageListener() {
        @Override
        public void onMessage(Packet packet) {
            // The short message type is widened to int; the body is passed exactly as
            // packet.body() returns it.
            onReceivePushMessage(packet.getMsgType(), packet.getIdentifier(), packet.body());
        }
    };

    /**
     * 将内部推送接收者, 绑定至通道调度者
     */
    void attach(ChannelDispatcher dispatcher) {
        dispatcher.addMessageListener(innerReceiver);
    }

    /**
     * 将内部推送接收者, 从通道调度者移除
     */
    void detach(ChannelDispatcher dispatcher) {
        dispatcher.removeMessageListener(innerReceiver);
    }

    /**
     * Called on the dispatcher's worker thread, once for each time this receiver is attached.
     */
    public abstract void onReceivePushMessage(int msgType, int identifier, byte[] body);

    /**
     * 推送消息监听
     */
    public interface MessageListener {
        /**
         * 推送消息监听
         *
         * @param packet 推送的消息包
         */
        void onMessage(Packet packet);
    }
}
