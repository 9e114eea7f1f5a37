/*
 * Declares the restart, back-press and key-event hooks that a chat screen exposes to its host.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.KeyEvent;

//Chat界面的公用接口
public interface BaseChatInterface{

    /**
     * 是否要重建
     */
    void setIsRecreate(boolean isRecreate);

    void onRestart();

    /**
     * 界面返回上一界面时调用
     */
    boolean onBackPressed();

    boolean dispatchKeyEvent(KeyEvent event);
}
