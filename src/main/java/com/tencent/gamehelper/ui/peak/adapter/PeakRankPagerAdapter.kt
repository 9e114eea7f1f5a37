/*
 * Builds one pager page per tab entry, choosing the fragment class from the entry's tabId.
 * Fragments are cached by position, so repeated requests for a page return the same instance.
 * setData replaces the tabs and empties that cache, so the pages built afterwards match the new
 * tab order.
 */
package com.tencent.gamehelper.ui.peak.adapter

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.peak.model.TabBean
import com.tencent.gamehelper.ui.peak.view.CityPeakListFragment
import com.tencent.gamehelper.ui.peak.view.DistrictPeakListFragment
import com.tencent.gamehelper.ui.peak.view.FriendPeakListFragment
import com.tencent.gamehelper.ui.peak.view.ProvincePeakListFragment
import com.tencent.gamehelper.ui.peak.view.QuanguoPeakListFragment

class PeakRankPagerAdapter (fm:FragmentManager): FragmentTabAdapter(fm) {
    companion object{
        /**
         * tabId values matched in getItem; any other id gives an EmptyFragment.
         */
        const val QUAN_GUO = 1
        const val QUAN_SHEN = 2
        const val QUAN_SHI = 3
        const val QU_XIAN = 4
        const val FRIEND = 5
    }
    private val dataList: MutableList<TabBean> = ArrayList()
    /**
     * Keyed by position, not by tabId, so the cache is only valid for the tab list it was built
     * from.
     */
    private val fragmentList = SparseArray<BaseFragment>()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].tabName
    }

    /**
     * A null or empty list leaves the tabs and the cache unchanged but still refreshes.
     */
    fun setData(list: MutableList<TabBean>?) {
        list?.let{
            if (list != null && list!!.isNotEmpty()) {
                fragmentList.clear();
                dataList.clear()
                dataList.addAll(list)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): BaseFragment {
        // For example, with tabs whose ids are 5 and 9, position 0 builds a FriendPeakListFragment
        // and position 1 builds an EmptyFragment. Each is stored on first use and returned on
        // later calls.
        if(fragmentList.get(position) != null){
           return fragmentList.get(position)
        }else{
             var fragment : BaseContentFragment
            when(dataList.get(position).tabId){
                QUAN_GUO -> {
                    fragment = QuanguoPeakListFragment()
                    fragmentList.put(position,fragment)
                }
                QUAN_SHEN -> {
                    fragment = ProvincePeakListFragment()
                    fragmentList.put(position,fragment)
                }
                QUAN_SHI -> {
                    fragment = CityPeakListFragment()
                    fragmentList.put(position,fragment)
                }
                QU_XIAN -> {
                    fragment = DistrictPeakListFragment()
                    fragmentList.put(position,fragment)
                }
                FRIEND -> {
                    fragment = FriendPeakListFragment()
                    fragmentList.put(position,fragment)
                }
                else -> {
                    fragment = EmptyFragment()
                    fragmentList.put(position,fragment)
                }
            }
            return fragment
        }
    }

}
