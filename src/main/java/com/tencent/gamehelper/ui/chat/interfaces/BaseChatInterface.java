/*
 * Declares the hooks a chat screen exposes: a recreate flag, key events, back presses and restart.
 */
package com.tencent.gamehelper.ui.chat.interfaces;

import android.view.KeyEvent;

public interface BaseChatInterface {

  void setIsRecreate(boolean isRecreate);

  boolean dispatchKeyEvent(KeyEvent keyEvent);

  boolean onBackPressed();

  void onRestart();
}
