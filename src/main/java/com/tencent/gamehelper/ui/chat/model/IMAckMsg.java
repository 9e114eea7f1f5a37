package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

/**
 * Read acknowledgement of messages of one session, by their session message ids.
 */
public class IMAckMsg {
    public String sessionId;
    public List<Integer> sessionMsgIds;
    public int forceUpdateAck;
}
