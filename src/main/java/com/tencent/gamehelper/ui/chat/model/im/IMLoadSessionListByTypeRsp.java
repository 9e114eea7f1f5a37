/*
 * Response holder with a return code, a message, an IMSession list and an int session type.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMLoadSessionListByTypeRsp {
    public int retCode;
    public String retMsg;
    public List<IMSession> sessionList;
    public int sessionType;
}
