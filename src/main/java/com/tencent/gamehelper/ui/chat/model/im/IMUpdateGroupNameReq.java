/*
 * Request that renames a group session on behalf of the given user.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMUpdateGroupNameReq {
    public String sessionId;
    public String userId;
    public String groupName;
}
