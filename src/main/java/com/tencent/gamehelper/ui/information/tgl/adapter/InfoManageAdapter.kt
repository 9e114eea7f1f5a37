/*
 * Supplies the four work-management tabs, whose list is fixed in init. Each tab is backed by an
 * InfoListFragment built with a per-tab argument, created on its first request and cached in its
 * field. Repeated getItem calls for a tab therefore return the same instance.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.information.tgl.fragment.InfoListFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

class InfoManageAdapter(fm: FragmentManager, val context: Context) : FragmentTabAdapter(fm) {
    var mData = ArrayList<FragmentItem>()
    var mAllInfoFragment: InfoListFragment? = null
    var mPublishedInfoFragment: InfoListFragment? = null
    var mReviewInfoFragment: InfoListFragment? = null
    var mDissInfoFragment: InfoListFragment? = null

    init {
        mData.add(FragmentItem(0, "全部"))
        mData.add(FragmentItem(1, "已发布"))
        mData.add(FragmentItem(2, "审核中"))
        mData.add(FragmentItem(3, "不通过"))
    }

    override fun getItem(position: Int): Fragment {
        // Tab type maps to the constructor argument: 0 to 0, 1 to 30, 2 to 10 and 3 to 50. Any
        // other type yields a new EmptyFragment.
        return when (mData[position].type) {
            0 -> mAllInfoFragment ?: InfoListFragment(0).apply {
                mAllInfoFragment = this
            }
            1 -> mPublishedInfoFragment ?: InfoListFragment(30).apply {
                mPublishedInfoFragment = this
            }
            2 -> mReviewInfoFragment ?: InfoListFragment(10).apply {
                mReviewInfoFragment = this
            }
            3 -> mDissInfoFragment ?: InfoListFragment(50).apply {
                mDissInfoFragment = this
            }
            else -> EmptyFragment()
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getPageTitle(position: Int): String? {
        return mData[position].title
    }

    data class FragmentItem(val type: Int, val title: String)
}
