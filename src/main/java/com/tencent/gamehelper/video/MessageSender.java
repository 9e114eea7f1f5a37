/*
 * Callback that delivers a text message; NO_OP accepts every message and does nothing with it.
 */
package com.tencent.gamehelper.video;

public interface MessageSender {
    void sendMessage(String message);

    MessageSender NO_OP = new MessageSender() {
        @Override
        public void sendMessage(String message) {
        }
    };
}
