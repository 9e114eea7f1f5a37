/*
 * Supplies the data-center tab pages. initAdapter fills mData with three fixed tabs, plus a fourth
 * when the user holds the sale permission, and getItem turns each entry's type into a fragment.
 * Types 0 to 3 are created on first request and kept in the four fields, so later requests return
 * the same instance. The adapter has no pages until initAdapter runs.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.ui.information.tgl.fragment.FansDataFragment
import com.tencent.gamehelper.ui.information.tgl.fragment.InfoDataFragment
import com.tencent.gamehelper.ui.information.tgl.fragment.InfoIncomeFragment
import com.tencent.gamehelper.ui.information.tgl.fragment.TotalDataFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.personhomepage.guest.GuestsAdapter

class DataCenterAdapter(fm: FragmentManager, val context: Context) : FragmentTabAdapter(fm) {
    var mData = ArrayList<GuestsAdapter.FragmentItem>()
    var mTotalDataFragment: TotalDataFragment? = null
    var mInfoDataFragment: InfoDataFragment? = null
    var mFansDataFragment: FansDataFragment? = null
    var mInfoIncomeFragment: InfoIncomeFragment? = null

    override fun getItem(position: Int): Fragment {
        // The page comes from the entry's type, not its position, and an unknown type gets a fresh
        // EmptyFragment on every call.
        return when (mData[position].type) {
            0 -> mTotalDataFragment ?: TotalDataFragment().apply {
                mTotalDataFragment = this
            }
            1 -> mInfoDataFragment ?: InfoDataFragment().apply {
                mInfoDataFragment = this
            }
            2 -> mFansDataFragment ?: FansDataFragment().apply {
                mFansDataFragment = this
            }
            3 -> mInfoIncomeFragment ?: InfoIncomeFragment().apply {
                mInfoIncomeFragment = this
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

    fun initAdapter() {
        mData.clear()

        mData.add(GuestsAdapter.FragmentItem(0, "数据概览"))
        mData.add(GuestsAdapter.FragmentItem(1, "作品数据"))
        mData.add(GuestsAdapter.FragmentItem(2, "粉丝数据"))
        // The flag is read under a key scoped to the current user and defaults to false. Without
        // it getCount is 3 and position 2 is the last page.
        if (ConfigManager.getInstance().getBooleanConfig(AccountMgr.getInstance().getUserIdKey("PERMISSION_HAS_SALE"), false)) {
            mData.add(GuestsAdapter.FragmentItem(3, "带货数据"))
        }
        // Running initAdapter again rebuilds the tab list but keeps any fragments already cached
        // in the fields.
        notifyDataSetChanged()
    }

    data class FragmentItem(val type: Int, val title: String)
}
