/*
 * Response to a range load: result code, message and the fetched IMMsg list.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMLoadMsgListByRangeRsp {
    public int retCode;                 //错误码：0成功
    public String retMsg;               //错误信息
    public List<IMMsg> msgList;         //拉取到的消息列表
}
