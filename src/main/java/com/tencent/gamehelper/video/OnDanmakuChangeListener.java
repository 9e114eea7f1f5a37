/*
 * Callback that sends a danmaku message; instance is a no-op default usable in place of null.
 */
package com.tencent.gamehelper.video;

public interface OnDanmakuChangeListener {
    OnDanmakuChangeListener instance = new OnDanmakuChangeListener() {
        @Override
        public void sendMessage(String msg) {
        }
    };

    void sendMessage(String msg);
}
