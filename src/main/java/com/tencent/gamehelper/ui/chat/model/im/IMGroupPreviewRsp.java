/*
 * Response holder with a return code and message, the group info and a list of per-user preview
 * entries.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGroupPreviewRsp {
    public int retCode;
    public String retMsg;
    public QueryGroupInfo groupInfo;
    public List<GroupPreviewUserInfo> userInfoList;
}
