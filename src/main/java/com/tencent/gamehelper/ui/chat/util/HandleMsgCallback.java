/*
 * Single-method callback that reports completion with an isLimit flag.
 */
package com.tencent.gamehelper.ui.chat.util;

public interface HandleMsgCallback {
    public void onDone(boolean isLimit);
}
