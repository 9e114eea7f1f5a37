/*
 * Adds a visibility shortcut and click listeners that ignore taps arriving within 500 ms of the
 * last accepted tap.
 */
package com.tencent.tga.liveplugin.base.util

import android.os.SystemClock
import android.view.View

const val CLICK_DEBOUNCE_DURATION = 500
/**
 * This single top-level value is shared by every view, so a tap on one view also blocks taps on
 * any other view for 500 ms.
 */
var last_click_time = 0L //最后一次点击时间
private fun <V : View> V.clickable(): Boolean {
    val currentTime = SystemClock.elapsedRealtime()
    val lastToCurrentDuration = currentTime - last_click_time
    // Only accepted taps move the reference time. If the last accepted tap was at 1000 ms, a tap
    // at 1400 ms (400 ms later) is dropped, and a tap at 1600 ms is accepted.
    return if (lastToCurrentDuration > CLICK_DEBOUNCE_DURATION) {
        last_click_time = currentTime
        true
    } else {
        false
    }
}

val View.isVisible:Boolean get() = visibility == View.VISIBLE

fun <V : View> V.setDebounceOnClickListener(block: (V) -> Unit) {
    setOnClickListener {
        if (clickable()) {
            block(this)
        }
    }
}

fun <V : View> V.setDebounceOnClickListener(onClickListener: View.OnClickListener) {
    setOnClickListener {
        if (clickable()) {
            onClickListener.onClick(this)
        }
    }
}
