package com.tencent.gamehelper.netscene;

/**
 * Chat-role sync raised by chat messages or a removed uin of a chat game; same request as
 * {@link GameChatEvent}.
 */
public class ChatRoleEvent extends GameChatEvent {

    public ChatRoleEvent(int gameId, boolean selectRole, boolean notify) {
        super(gameId, selectRole, notify);
    }
}
