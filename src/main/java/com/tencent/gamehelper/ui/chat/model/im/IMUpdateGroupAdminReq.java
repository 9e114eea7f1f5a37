/*
 * Request that adds administrators, given by numeric user ids, to a group session.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMUpdateGroupAdminReq {
    public String sessionId;
    public String userId;
    public ArrayList<Long> adminUserIDs;  // 新增管理员id数组
}
