/*
 * Return code and message plus the admin permissions as lines of text.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMFetchAdminPermissionsRsp {
    public int retCode;
    public String retMsg;
    public List<String> adminPermissionTextList;
}
