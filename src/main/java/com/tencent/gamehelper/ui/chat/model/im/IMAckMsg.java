/*
 * Acknowledges message ids in one session, with a force-update flag.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMAckMsg {
    public String sessionId;
    public List<Integer> sessionMsgIds;
    public int forceUpdateAck;

}
