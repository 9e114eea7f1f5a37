/*
 * Supplies one shared touch listener that consumes nothing, so touches on its view reach the views
 * beneath.
 */
package com.tencent.g4p.achievement

import android.view.MotionEvent
import android.view.View

/**
 *        书籍封面阴影的触摸监听，不消费事件
 */
internal class PassThroughTouchListener private constructor(): View.OnTouchListener {
    companion object {
        val INSTANCE = PassThroughTouchListener()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 返回 false 将事件传递给下层
        return false
    }
}
