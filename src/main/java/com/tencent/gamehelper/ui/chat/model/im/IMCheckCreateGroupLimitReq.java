/*
 * Request checking the group-creation limit for a user and group type.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMCheckCreateGroupLimitReq {
    public String userId;
    public int groupType;
}
