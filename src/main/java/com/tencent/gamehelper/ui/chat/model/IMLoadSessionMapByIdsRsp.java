/*
 * Session details keyed by sessionId, so callers can match each result to a requested id; also
 * carries a result code and message.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.Map;

public class IMLoadSessionMapByIdsRsp {
    public int retCode;                             //错误码：0成功
    public String retMsg;                           //错误信息
    public Map<String, IMSession> sessionMap;       //sessionId对应的会话详情
}
