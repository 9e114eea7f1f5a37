/*
 * Admin info: return code, message, theme and mode lists, a needs-completion flag and an unread
 * application count.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGetGroupAdminInfoRsp {
    public int retCode;
    public String retMsg;
    public List<String> themeList;
    public List<String> gameModeList;
    public boolean needComplete;
    public int unreadGroupApplyCnt; // 该管理员下多少未读群申请
}
