/*
 * Returns the sessions of one type, naming that type, together with a result code and message.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMLoadSessionListByTypeRsp {
    public int sessionType; //会话类型
    public List<IMSession> sessionList;                //这一个会话类型，可能有多个会话
    public int retCode;
    public String retMsg;
}
