/*
 * Tab pager adapter that builds one fragment per HandbookTabBean and caches it by position in a
 * SparseArray. Tab titles come from tabName. The fragment class comes from tabId, matched against
 * the HANDBOOK and WEEKLY_TASK constants, and any other id gets an EmptyFragment. setData with a
 * non-empty list discards both the old tabs and the cached fragments before notifying.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.handbook.home.model.HandbookTabBean
import com.tencent.gamehelper.ui.handbook.home.view.SeasonHandbookFragment
import com.tencent.gamehelper.ui.handbook.home.view.WeeklyTaskFragment
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

class HandbookPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {

    private val dataList = arrayListOf<HandbookTabBean>()
    /**
     * Keyed by position, not by tabId, so it must be cleared whenever the tab list changes, or a
     * position would return the fragment of a different tab.
     */
    private val fragmentList = SparseArray<BaseFragment>()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dataList[position].tabName
    }

    fun setData(list: List<HandbookTabBean>?) {
        // Null or empty input keeps the old tabs and the cache, and notifyDataSetChanged runs
        // either way.
        if (!list.isNullOrEmpty()) {
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): BaseFragment {
        // index holds the cached fragment for this position, or null on the first request.
        val index =  fragmentList.get(position)
        if(index == null) {
            // For example, tabId 2 gives a WeeklyTaskFragment and tabId 7 gives an EmptyFragment;
            // each result is cached so later calls for the same position return the same instance.
            val fragment: BaseContentFragment = when(dataList[position].tabId){
                HANDBOOK -> {SeasonHandbookFragment()}
                WEEKLY_TASK -> {WeeklyTaskFragment()}
                else-> {EmptyFragment()}
            }
            fragmentList.put(position, fragment)
            return fragment
        }else{
            return index
        }
    }

    companion object {
        const val HANDBOOK = 1
        const val WEEKLY_TASK = 2
    }
}
