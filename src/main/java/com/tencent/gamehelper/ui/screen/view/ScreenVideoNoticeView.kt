/*
 * Lets the default notice view handle touches but always reports them consumed, so parent views
 * never handle them.
 */
package com.tencent.gamehelper.ui.screen.view

import android.content.Context
import android.view.MotionEvent

import com.tencent.gamehelper.video.DefaultPlayerNoticeView

class ScreenVideoNoticeView(context: Context) : DefaultPlayerNoticeView(context) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }
}
