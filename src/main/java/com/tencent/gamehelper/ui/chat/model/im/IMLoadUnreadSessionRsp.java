/*
 * Paged response with a return code and message, the page index, size and total, and IMSession
 * objects keyed by string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.Map;

public class IMLoadUnreadSessionRsp {
    public int retCode;
    public String retMsg;
    public int pageIndex;
    public int pageSize;
    public int pageTotal;
    public Map<String, IMSession> sessionMap;
}
