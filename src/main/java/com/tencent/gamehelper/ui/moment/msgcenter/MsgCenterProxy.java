package com.tencent.gamehelper.ui.moment.msgcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers MsgListeners with a MsgCenter and keeps them reachable: MsgCenter holds its handlers
 * only weakly, so the proxy holds the wrapping handlers strongly for as long as it lives.
 * unregisterAll undoes every registration made through this proxy.
 */
public class MsgCenterProxy {

    private final MsgCenter mMsgCenter;
    private final List<Registration> mRegistrations = new ArrayList<>();

    private static class Registration implements IMsgHandler {
        final MsgId msgId;
        final MsgListener listener;

        Registration(MsgId msgId, MsgListener listener) {
            this.msgId = msgId;
            this.listener = listener;
        }

        @Override
        public void msgProc(MsgId msgId, Object args) {
            listener.onMsg(msgId, args);
        }
    }

    public MsgCenterProxy(MsgCenter msgCenter) {
        mMsgCenter = msgCenter;
    }

    /** Returns false when there is no center or no listener, or the center refuses. */
    public boolean register(MsgId id, MsgListener listener) {
        if (mMsgCenter == null || listener == null) {
            return false;
        }
        Registration reg = new Registration(id, listener);
        if (!mMsgCenter.regMsg(id, reg)) {
            return false;
        }
        mRegistrations.add(reg);
        return true;
    }

    public void unregisterAll() {
        if (mMsgCenter != null) {
            for (Registration reg : mRegistrations) {
                mMsgCenter.unRegMsg(reg.msgId, reg);
            }
        }
        mRegistrations.clear();
    }
}
