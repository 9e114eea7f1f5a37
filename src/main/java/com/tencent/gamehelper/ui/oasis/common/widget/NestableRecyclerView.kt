/*
 * A RecyclerView that asks its parent at the start of each gesture not to intercept touches, so an
 * enclosing scroll container can't take its scroll.
 */
package com.tencent.gamehelper.ui.oasis.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 按下时请求父容器禁用拦截
 */
class NestableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(
    context, attrs, defStyleAttr
) {
    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This is done on every down event because a ViewGroup clears the disallow flag when a new
        // gesture begins.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
