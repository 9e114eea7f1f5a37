/*
 * Receives a message reload's final code: 0, -1 or the server errCode.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

public interface PGLoadMsgListCallback {
    void onResult(int code, String msg);
}
