/*
 * Gets 0 or -1 from message handling, otherwise the server's code.
 */
package com.tencent.gamehelper.ui.chat.repository;

public interface PGLoadMsgListCallback {

    void onResult(int ret, String msg);
}
