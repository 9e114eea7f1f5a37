/*
 * Supplies the play screen's tab pages. setData fills the tab list, getCount and getPageTitle read
 * from it, and getItem turns each tab's tabId into a fragment built on demand. Built fragments are
 * cached by position, and setData drops that cache whenever it accepts new tabs. Every page except
 * the EmptyFragment fallback gets the constructor's bundle as its arguments.
 */
package com.tencent.gamehelper.ui.oasis.play.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.InformationListFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean
import com.tencent.gamehelper.ui.oasis.play.view.OasisPlayModelFragment
import com.tencent.gamehelper.ui.oasis.play.view.OasisRankingFragment

class PalyPagerAdapter(fm: FragmentManager, b: Bundle) : FragmentTabAdapter(fm) {
    private val dataList: MutableList<PlayTabBean> = mutableListOf()
    /**
     * Keyed by page position rather than tabId, so entries only match the current dataList order.
     */
    private val fragmentList = SparseArray<BaseFragment>()
    private var channelBundle: Bundle = b
    private var roleId = 0L

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].tabName
    }

    fun setData(list: List<PlayTabBean>?) {
        // A null or empty list leaves the tabs and the cached fragments unchanged, but
        // notifyDataSetChanged still runs.
        if (!list.isNullOrEmpty()) {
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun setRoleId(roleId: Long) {
        this.roleId = roleId
    }

    override fun getItem(position: Int): BaseFragment {
        val tempFragment = fragmentList.get(position)
        if (tempFragment != null) {
            return tempFragment
        }
        // For example, tabId 4 at position 0 yields an OasisRankingFragment. Any tabId outside 1
        // to 4 yields an EmptyFragment that gets no bundle.
        val tabId = dataList[position].tabId
        var fragment: BaseFragment
        when (tabId) {
            MODEL_TAB -> fragment = OasisPlayModelFragment().apply { arguments = channelBundle }
            ONLINE_TAB -> fragment = InformationListFragment.newInstance(false, true, DataReportManager.getPageIdText(115005)).apply { arguments = channelBundle }
            STRATEGY_TAB -> fragment = InformationListFragment.newInstance(false, true, DataReportManager.getPageIdText(115005)).apply { arguments = channelBundle }
            RANKING_TAB -> fragment = OasisRankingFragment().apply { arguments = channelBundle }
            else -> fragment = EmptyFragment()
        }
        // Later calls for this position return this same instance until the next non-empty
        // setData.
        fragmentList.put(position, fragment)
        return fragment
    }

    companion object {
        const val MODEL_TAB = 1
        const val ONLINE_TAB = 2
        const val STRATEGY_TAB = 3
        const val RANKING_TAB = 4
    }
}
