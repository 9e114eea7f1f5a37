package com.tencent.gamehelper.ui.information.comment;

import android.view.KeyEvent;

/**
 * Lets a hosting activity forward its back press and key events to a fragment.
 */
public interface IBackPressCallback {

    void onBackPressed();

    void onKeyDown(int keyCode, KeyEvent event);
}
