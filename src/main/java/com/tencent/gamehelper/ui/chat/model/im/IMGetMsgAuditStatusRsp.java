/*
 * Return code, message and one status item per audit task.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMGetMsgAuditStatusRsp {
    public int retCode;
    public String retMsg;
    public ArrayList<IMMsgAuditStatusItem> items;
}
