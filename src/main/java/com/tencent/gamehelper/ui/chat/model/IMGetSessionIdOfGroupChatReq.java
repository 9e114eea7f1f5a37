/*
 * Asks for the session id of the group chat with this numeric groupId.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionIdOfGroupChatReq {
    public long groupId;        //群id
}
