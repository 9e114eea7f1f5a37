/*
 * Request for a user's admin permissions in a session's group.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMFetchAdminPermissionsReq {
    public String userId;
    public String sessionId;
}
