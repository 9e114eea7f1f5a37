/*
 * A click listener that forwards a click to innerOnClick only when no click was accepted in the
 * last 500 ms. The timestamp lives in the companion object, so every instance shares it.
 */
package com.tencent.common.ui

import android.os.SystemClock
import android.view.View

/**
 * 节流点击：点完一次后 500ms 内忽略再次点击，不拦截长按
 * 本质：继承自 View.OnClickListener，通过维护静态成员变量（标记上一次点击的时间）并在 onClick 中进行时间比较，以此来实现防抖功能。
 */
abstract class ThrottledClickListener : View.OnClickListener {
    
    companion object {
        private const val SPACE_TIME = 500
        private var lastClickTime: Long = 0

        @Synchronized
        fun isFastClick(): Boolean {
            val current = SystemClock.elapsedRealtime()
            // Only accepted clicks move lastClickTime. If a click is accepted at 1000 ms, a tap at
            // 1400 is ignored and one at 1501 passes; a tap exactly 500 ms later is still ignored.
            val isFast = (current - lastClickTime) <= SPACE_TIME
            if (!isFast) {
                lastClickTime = current
            }
            return isFast
        }
        /** Same as isFastClick: true while the last accepted click is less than 500 ms old. */
        fun isThrottled(): Boolean = isFastClick()

        @Synchronized
        fun isFastClickWithin(spaceTime: Int): Boolean {
            val current = SystemClock.elapsedRealtime()
            val isFast = (current - lastClickTime) <= spaceTime
            if (!isFast) {
                lastClickTime = current
            }
            return isFast
        }
    }
    
    override fun onClick(v: View?) {
        // 如果是快速点击，则不响应
        if (!isFastClick()) {
            innerOnClick(v)
        }
        
    }

    abstract fun innerOnClick(v: View?)
}
