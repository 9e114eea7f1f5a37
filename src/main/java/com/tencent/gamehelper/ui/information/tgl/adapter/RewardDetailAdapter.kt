/*
 * Feeds a four-page pager of reward lists: all, unused, used and expired. init fills mData, and
 * getPageTitle and getCount read from it. getItem creates each RewardListFragment lazily with the
 * page's type and stores it in a field. Later requests for that type return the same instance, so
 * each type has at most one fragment.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.BaseFragmentPagerAdapter
import com.tencent.gamehelper.ui.information.tgl.fragment.RewardListFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

import java.util.ArrayList

class RewardDetailAdapter(fm: FragmentManager, val context: Context) : BaseFragmentPagerAdapter(fm) {
    /**
     * Cached page fragments, one per type, each null until getItem first asks for that type.
     */
    var mUesdListFragment: RewardListFragment? = null
    var mUseableListFragment: RewardListFragment? = null
    var mOuttimeListFragment: RewardListFragment? = null
    var mAllListFragment: RewardListFragment? = null
    var mData: ArrayList<FragmentItem>
    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Types 0 to 3 map to the cached fields. Any other type gets a new EmptyFragment on every
     * call, and that never happens with only the entries added in init.
     */
    override fun getItem(position: Int): Fragment {
        val item = mData[position]
        when (item.type) {
            0 -> {
                if (mAllListFragment == null) {
                    mAllListFragment = RewardListFragment(0)
                }
                return mAllListFragment!!
            }

            1 -> {
                if (mUseableListFragment == null) {
                    mUseableListFragment = RewardListFragment(1)
                }
                return mUseableListFragment!!
            }

            2 -> {
                if (mUesdListFragment == null) {
                    mUesdListFragment = RewardListFragment(2)
                }
                return mUesdListFragment!!
            }

            3 -> {
                if (mOuttimeListFragment == null) {
                    mOuttimeListFragment = RewardListFragment(3)
                }
                return mOuttimeListFragment!!
            }
        }
        return EmptyFragment()
    }

    override fun getPageTitle(position: Int): String {
        val item = mData.get(position)
        return item.title
    }

    /**
     * type selects the fragment in getItem, and title is the tab text returned by getPageTitle.
     */
    data class FragmentItem(val type: Int, val title: String)

    init {
        mData = ArrayList()
        mData.add(FragmentItem(0, "全部"))
        mData.add(FragmentItem(1, "未使用"))
        mData.add(FragmentItem(2, "已使用"))
        mData.add(FragmentItem(3, "已过期"))
    }

}
