/*
 * Callback contract taking a result code, message text and boolean flag.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

public interface PGSettingCallback {
    void onRecvMsg(int i, String str, boolean z);
}
