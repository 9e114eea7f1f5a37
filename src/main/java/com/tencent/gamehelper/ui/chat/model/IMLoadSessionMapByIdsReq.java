/*
 * Requests the details of several sessions at once, given their ids.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

public class IMLoadSessionMapByIdsReq {
    public String token;                //验证的token
    public List<String> sessionIdList;  //待拉取的sessionId列表
}
