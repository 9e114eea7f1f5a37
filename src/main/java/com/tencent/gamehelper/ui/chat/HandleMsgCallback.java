/*
 * Callback run when message handling finishes, saying whether it was a load-more pass.
 */
package com.tencent.gamehelper.ui.chat;

public interface HandleMsgCallback {
    public void onDone(boolean isLoadMore);
}
