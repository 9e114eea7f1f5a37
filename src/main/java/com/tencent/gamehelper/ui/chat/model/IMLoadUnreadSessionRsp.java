/*
 * One page of unread sessions keyed by sessionId, with the page index, page size and total page
 * count so callers can tell whether more pages remain.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.Map;

public class IMLoadUnreadSessionRsp {
    public int retCode;                         //错误码：0成功
    public String retMsg;                       //错误信息
    public Map<String, IMSessionUnreadOne> sessionMap;   //sessionId对应的未读会话
    public  int pageSize;                       //每页的大小
    public int pageIndex;                       //加载的页的索引
    public int pageTotal;                       //加载的总页数
}
