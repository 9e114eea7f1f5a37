/*
 * Supplies one fragment per SubTypeInfo tab. It maps ids 1001, 1002 and 1004 to the preset avatar,
 * name color and chat frame fragments, and any other id to a new EmptyFragment. Each fragment is
 * cached by position and gets tab_instance_id as an argument when first created. The preset fields
 * and setTabInstanceId must be set before getItem reaches a position, because cached fragments
 * keep what they got.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

class MineBagPagerAdapter(fm: FragmentManager): FragmentTabAdapter(fm) {

    private val dataList: MutableList<SubTypeInfo> = mutableListOf()

    private val fragmentList = SparseArray<BaseContentFragment>()

    var avatarTabFragment = EmptyFragment() as BaseContentFragment

    var nameColorTabFragment = EmptyFragment() as BaseContentFragment

    var chatFrameTabFragment = EmptyFragment() as BaseContentFragment

    private var tabInstanceId: String? = null

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): BaseContentFragment {
        // The cache returns the same fragment for a position until setData clears it.
        fragmentList[position]?.let {
            return it
        }
        // For example, a tab with id 1004 at position 2 gets chatFrameTabFragment, which is cached
        // under key 2.
        val fragment: BaseContentFragment = when (dataList[position].id) {
            1001 -> {
                avatarTabFragment
            }
            1002 -> {
                nameColorTabFragment
            }
            1004 -> {
                chatFrameTabFragment
            }
            else -> {
                EmptyFragment()
            }
        }
        fragment.arguments = Bundle().apply {
            putString("tab_instance_id", tabInstanceId)
        }
        fragmentList.put(position, fragment)
        return fragment
    }

    fun getData() : MutableList<SubTypeInfo> {
        return dataList
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].name
    }

    fun setData(list: List<SubTypeInfo>?) {
        // A null or empty list keeps the old tabs and cache but still triggers a refresh.
        if (!list.isNullOrEmpty()) {
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setTabInstanceId(tabInstanceId: String?) {
        // A null id is stored as "", so fragments created afterwards never get a null
        // tab_instance_id.
        this.tabInstanceId = tabInstanceId ?: ""
    }
}
