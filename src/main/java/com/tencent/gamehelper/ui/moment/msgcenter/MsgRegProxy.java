/*
 * Records each registration it makes on a MsgCenter so that unRegAll can undo all of them at once.
 * Registrations that regMsg rejects, because the handler is null or already registered, are not
 * recorded, so unRegAll leaves those untouched.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

import java.util.ArrayList;
import java.util.List;

public class MsgRegProxy {

    private MsgCenter mMsgCenter;
    List<RegInfo> mRegList;

    public static class RegInfo {

        MsgId msgId;
        IMsgHandler handler;

        public RegInfo(MsgId id, IMsgHandler callback) {
            this.msgId = id;
            this.handler = callback;
        }

    }

    public MsgRegProxy(MsgCenter msgCenter) {
        mMsgCenter = msgCenter;
        mRegList = new ArrayList<RegInfo>();
    }

    public void reg(MsgId id, IMsgHandler callback) {
        boolean succeed = mMsgCenter.regMsg(id, callback);
        if (!succeed) {
            return;
        }

        RegInfo info = new RegInfo(id, callback);
        mRegList.add(info);
    }

    public void unRegAll() {
        for (RegInfo regInfo : mRegList) {
            mMsgCenter.unRegMsg(regInfo.msgId, regInfo.handler);
        }
    }
}
