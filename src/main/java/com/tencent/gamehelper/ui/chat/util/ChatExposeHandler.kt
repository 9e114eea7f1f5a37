/*
 * Watches a ListView's scrolling and reports each visible row whose on-screen part is tall enough
 * to count as exposed. The caller must attach the listener from getScrollListener to the list and
 * register a callback with setExposeListener. On every scroll or scroll-state callback,
 * handleExposeItems walks the visible positions and tryExposeItem measures each row. Nothing
 * remembers earlier reports, so one position can be reported on many scroll events.
 */
package com.tencent.gamehelper.ui.chat.util

import android.graphics.Rect
import android.view.View
import android.widget.AbsListView
import android.widget.ListView

import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.GameTools
import com.tencent.tlog.b

class ChatExposeHandler constructor(listView: ListView?) {

    private val TAG = "ChatExposeHandler"

    interface OnItemExposeListener {
        fun onItemExpose(position: Int, view: View?)
    }

    private val DEFAULT_EXPOSE_PERCENT = 1
    private val exposePercent = DEFAULT_EXPOSE_PERCENT

    private var itemExposeListener: OnItemExposeListener? = null

    private val mOnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            // listView is the constructor argument captured by this object, not the view
            // parameter.
            handleExposeItems(listView);
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            handleExposeItems(listView)
        }

    }

    init {
        b.a(TAG, "init")
    }

    private fun handleExposeItems(listView: ListView?) {
        if (listView == null) return
        val first: Int = listView.getFirstVisiblePosition()
        val last: Int = listView.getLastVisiblePosition()
        var i = first
        while (i <= last) {
            // Children are indexed from the first visible row: with first 5 and last 8, positions
            // 5 to 8 map to children 0 to 3.
            val currentView = listView.getChildAt(i - first)
            tryExposeItem(currentView, i)
            i++
        }
    }


    private fun tryExposeItem(view: View?, position: Int) {
        try {
            view ?: return
            if (!view.isShown) return
            val rect = Rect()
            if (!view.getGlobalVisibleRect(rect)) return
            val screenHeight: Int = DeviceUtils.getScreenHeight(GameTools.getInstance().getContext())
            //view的高度小于屏幕高度或者是mView本身的高度。所以是两者中的较小值
            val exposeHeight = rect.height()
            val viewHeight = view.measuredHeight
            // With exposePercent at 1, the row must be fully visible, capped at one screen. A
            // 300px row on a 1920px screen needs 300px visible; a 2500px row needs 1920px.
            if (
                exposeHeight <
                Math.min(viewHeight, screenHeight) * exposePercent
            ) return
            itemExposeListener?.onItemExpose(position, view)
        } catch (e: Exception) {
        }
    }


    fun getScrollListener(): AbsListView.OnScrollListener {
        return mOnScrollListener
    }

    fun setExposeListener(itemExposeListener: OnItemExposeListener?) {
        this.itemExposeListener = itemExposeListener
    }

}
