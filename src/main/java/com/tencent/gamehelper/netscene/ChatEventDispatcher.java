package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

/**
 * Sends the chat follow-up requests (role, group and message syncs raised by incoming chat data)
 * through {@link NetSceneQueue}. dispatch, post and send are the same call.
 */
public class ChatEventDispatcher {
    private static volatile ChatEventDispatcher sInstance;

    public static ChatEventDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (ChatEventDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new ChatEventDispatcher();
                }
            }
        }
        return sInstance;
    }

    public void dispatch(ProtocolRequest event) {
        NetSceneQueue.getInstance().add(event);
    }

    public void post(ProtocolRequest event) {
        dispatch(event);
    }

    public void send(ProtocolRequest event) {
        dispatch(event);
    }
}
