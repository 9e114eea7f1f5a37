/*
 * Response holder with a return code, a message and the IMMsg list for the range.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMLoadMsgListByRangeRsp {
    public int retCode;
    public String retMsg;
    public List<IMMsg> msgList;
}
