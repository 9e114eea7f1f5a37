/*
 * Shows and removes full-screen guide overlays in a container ViewGroup, using the container's
 * visibility and child count as the record of whether a guide is showing.
 */
package com.tencent.gamehelper.ui.main

import android.view.View
import android.view.ViewGroup

import com.tencent.tlog.b

object MainGuideHelper {

    private var TAG = "MainGuideHelper"

    /**
     * 添加引导蒙层View
     */
    fun addGuideView(container: ViewGroup?, guideView: View) {
        if(container == null) {
            b.a(TAG, "container is null")
            return
        }
        // Only one guide is shown at a time, so a non-empty container rejects the new view.
        if(container.childCount != 0) {
            b.a(TAG, "container already have a showing guide view")
            return
        }
        container.visibility = View.VISIBLE
        // -1 for both sizes is MATCH_PARENT, so the guide fills the container.
        container.addView(guideView, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * 移除所有引导蒙层View
     */
    fun removeGuideView(container: ViewGroup?): Boolean {
        // Returns false when there is nothing to remove, so callers can tell whether a guide was
        // dismissed.
        if (container == null || (container.visibility != View.VISIBLE && container.childCount == 0)) {
            return false
        }
        container.removeAllViews()
        container.visibility = View.GONE
        return true
    }

    /**
     * 移除部分引导蒙层View，除tag匹配的
     */
    fun removeHomeGuideView(container: ViewGroup?, exceptTag: Int): Boolean {
        if (container == null || (container.visibility != View.VISIBLE && container.childCount == 0)) {
            return false
        }
        // Iterate backwards so removals don't shift the indices still to be visited
        for(index in container.childCount - 1 downTo 0) {
            val tag = container.getChildAt(index).tag
            // Children without an Int tag are never removed, and neither is the child tagged
            // exceptTag.
            if(tag is Int) {
                if(tag != exceptTag) {
                    container.removeView(container.getChildAt(index))
                }
            }
        }
        // Returns true only when every child is gone; if a kept child remains, the container stays
        // visible and false is returned.
        if(container.childCount == 0) {
            container.visibility = View.GONE
            return true
        }
        return false
    }
}
