/*
 * Each instance owns one MsgCenter, created in an instance initializer. Registration,
 * unregistration and posting are forwarded to it unchanged, so components holding the same
 * RegionContext share one message channel. The field is public, so callers may also use it
 * directly.
 */
package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;

/**
 * 消息中心等相关上下文信息
 */

public class RegionContext {
    public MsgCenter msgCenter;
    {
        msgCenter = new MsgCenter();
    }

    public boolean regMsg(MsgId id, IMsgHandler msgHandler) {
        return msgCenter.regMsg(id, msgHandler);
    }

    public boolean unRegMsg(MsgId msgId, IMsgHandler msgHandler) {
        return msgCenter.unRegMsg(msgId, msgHandler);
    }

    public void postMsg(MsgId msgId, Object extra) {
        msgCenter.postMsg(msgId, extra);
    }
}
