package com.tencent.gamehelper.video;

/**
 * Receives the chat text typed in the player (for example in full screen) to send it to the
 * room's chat.
 */
public interface PlayerChatListener {
    void sendMessage(String content);
}
