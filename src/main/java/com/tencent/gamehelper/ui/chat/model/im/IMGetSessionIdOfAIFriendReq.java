/*
 * Request for the session id of a role's chat with an AI friend.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionIdOfAIFriendReq {
    public String userId;
    public String token;
    public String appRoleId;
    public String aiFriendId;
}
