/*
 * Response holder with a return code, a message and IMSession objects keyed by string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.Map;

public class IMLoadSessionMapByIdsRsp {
    public int retCode;
    public String retMsg;
    public Map<String, IMSession> sessionMap;
}
