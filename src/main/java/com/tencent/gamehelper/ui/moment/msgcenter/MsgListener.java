package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Receiver of MsgCenter messages registered through MsgCenterProxy. Implementers override either
 * onMsg or onMsgEvent; onMsg is the one the proxy calls, and by default it hands over to
 * onMsgEvent.
 */
public interface MsgListener {

    default void onMsg(MsgId id, Object param) {
        onMsgEvent(id, param);
    }

    default void onMsgEvent(MsgId id, Object param) {
    }
}
