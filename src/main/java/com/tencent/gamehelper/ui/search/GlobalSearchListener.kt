/*
 * Reports exposure for rank search items held in a hot container and an energy container. As a
 * scroll listener, every scroll checks both containers, and reportView can also be called with a
 * single type. An item is reported only when it has a rankBean, is not yet marked exposed and
 * passes the on-screen check.
 */
package com.tencent.gamehelper.ui.search

import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.inforank.component.RankSearchItemView
import com.tencent.gamehelper.utils.ContextHolder

class GlobalSearchListener(val hotRankContainer: ViewGroup?,
                           val energyRankContainer: ViewGroup?
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        reportView(BOTH)
    }

    private fun report(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is RankSearchItemView) {
                val itemView = view as RankSearchItemView
                if (itemView.rankBean != null && !itemView.getRankBean().isExpose
                        && isViewVisible(itemView)) {
                    itemView.reportExpose()
                }
            }
        }
    }

    /**
     * Compares only the item's top edge with the screen height. With a 2000 px screen, an item
     * whose top is at 1990 counts as visible, and so does an item scrolled above the top.
     */
    private fun isViewVisible(itemView: RankSearchItemView): Boolean {
        val screenHeight = DeviceUtils.getScreenHeight(ContextHolder.getApplicationContext())
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        return screenHeight > location[1]
    }

    fun reportView(type: Int) {
        // If either container is null nothing is reported, even when only one type was requested.
        if (hotRankContainer == null || energyRankContainer == null) {
            return
        }
        if (type == HOT_TYPE) {
            report(hotRankContainer)
        } else if (type == ENERGY_TYPE) {
            report(energyRankContainer)
        } else {
            report(hotRankContainer)
            report(energyRankContainer)
        }
    }

    companion object {
        val BOTH = 0
        var HOT_TYPE = 1
            private set
        var ENERGY_TYPE = 2
            private set
    }
}
