/*
 * Request for the session id of a group chat, by group id.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionIdOfGroupChatReq {
    public long groupId;

}
