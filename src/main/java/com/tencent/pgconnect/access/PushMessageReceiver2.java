/*
 * Turns a ChannelDispatcher's listener callback into an abstract push hook: attach adds a private
 * listener that unpacks each AccessMessage into main command, sub command and payload for
 * onReceivePushMessage, and detach removes that same listener.
 */
package com.tencent.pgconnect.access;

import com.tencent.pgconnect.timeout.message.AccessMessage;

/**
 * 推送消息接收器，继承本类即可实现接收推送消息。
 *
 */
public abstract class PushMessageReceiver2 {

    /**
     * Each receiver holds one listener instance, so detach removes exactly the object that attach
     * added.
     */
    private MessageListener innerReceiver = new MessageListener() {
        @Override
        public void onMessage(AccessMessage msg) {
            onReceivePushMessage(msg.getMainCmd(), msg.getSubCmd(), msg.getPayload());
        }
    };

    void attach(ChannelDispatcher kernel){
        kernel.addMessageListener(innerReceiver);
    }

    void detach(ChannelDispatcher kernel){
        kernel.removeMessageListener(innerReceiver);
    }

    /**
     * @param mainCmd 接收消息的一级命令码
     * @param subCmd  接收消息的二级命令码
     * @param msgData 接收消息的消息内容，为二进制数组类型。
     */
    public abstract void onReceivePushMessage(int mainCmd, int subCmd, byte[] msgData);

    public interface MessageListener {
        void onMessage(AccessMessage msg);
    }
}
