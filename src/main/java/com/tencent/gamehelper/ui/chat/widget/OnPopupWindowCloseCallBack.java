/*
 * Callback interface signalling that a popup window has been closed.
 */
package com.tencent.gamehelper.ui.chat.widget;

public interface OnPopupWindowCloseCallBack {
    void onPopupWindowClose();
}
