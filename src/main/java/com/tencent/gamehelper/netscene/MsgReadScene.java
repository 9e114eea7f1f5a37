package com.tencent.gamehelper.netscene;

/**
 * Tells the server which stored chat messages have been read: the same request as
 * {@link ReceivedOfflineMsgScene}, with the server ids joined by "|", e.g. "11|12".
 */
public class MsgReadScene extends ReceivedOfflineMsgScene {

    public MsgReadScene(String msgIds) {
        super(msgIds);
    }
}
