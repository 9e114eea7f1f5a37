/*
 * One-method callback that receives a MotionEvent and answers with a boolean.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.view.MotionEvent;

public interface OnInterceptEventCallback {
    boolean onInterceptTouch(MotionEvent e);
}
