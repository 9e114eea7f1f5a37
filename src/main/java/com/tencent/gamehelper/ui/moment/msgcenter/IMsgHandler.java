/*
 * Callback through which MsgCenter delivers a message id and the payload posted with it.
 */
package com.tencent.gamehelper.ui.moment.msgcenter;

public interface IMsgHandler {

    public void msgProc(MsgId msgId, Object args);
}
