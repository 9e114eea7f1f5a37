/*
 * Turns a press on a comment item into a delayed "selected" state and back. On ACTION_DOWN a
 * runnable is posted to the main looper for 100 ms later. If the finger is still down then, the
 * listener is told the item is selected. Up or cancel removes the pending runnable and deselects
 * the item.
 */
package com.tencent.gamehelper.ui.moment2.comment

import android.view.MotionEvent
import android.view.View
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper

/**
 * 评论长按-弹出菜单及ui变化
 */
class CommentTouchHelper {

    // 是否按下
    private var isDown: Boolean = false
    private var mCommentListener: CommentTouchListener? = null

    /**
     * Checking isDown makes a runnable that runs after an up event do nothing. Clearing it makes
     * the selection fire at most once per press.
     */
    private val mSelectedRunnable = Runnable {
        if (isDown) {
            mCommentListener?.changeCommentItemSelected(true)
            isDown = false
        }
    }

    fun setCommentListener(listener: CommentTouchListener) {
        mCommentListener = listener
    }

    private val mTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDown = true
                MainLooper.getInstance().postDelayed(mSelectedRunnable, 100L)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                MainLooper.getInstance().removeCallbacks(mSelectedRunnable)
                isDown = false
                // Deselection is sent on every up or cancel, even if the delayed selection never
                // fired.
                mCommentListener?.changeCommentItemSelected(false)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        false
    }

    fun setTouchListener(view: View) {
        view.setOnTouchListener(mTouchListener)
    }

    /**
     * Removes a pending selection callback so it cannot reach the listener after this call.
     */
    fun release() {
        MainLooper.getInstance().removeCallbacks(mSelectedRunnable)
    }

    fun popMenu() {
        mCommentListener?.popCommentMenu()
        mCommentListener?.changeCommentItemSelected(false)
    }

    interface CommentTouchListener {
        fun changeCommentItemSelected(isSelected: Boolean)
        fun popCommentMenu()
    }

}
