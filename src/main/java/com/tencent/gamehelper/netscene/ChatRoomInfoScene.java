package com.tencent.gamehelper.netscene;

/**
 * Chat rooms (chat groups) of a role for the chat-room contact tab; same request and storage as
 * {@link ChatGroupsScene}.
 */
public class ChatRoomInfoScene extends ChatGroupsScene {

    public ChatRoomInfoScene(long roleId) {
        super(roleId);
    }
}
