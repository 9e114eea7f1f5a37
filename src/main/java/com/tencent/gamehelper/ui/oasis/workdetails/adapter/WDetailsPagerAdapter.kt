/*
 * Supplies the tabs of a work details pager from a list of PlayTabBean, building one fragment per
 * position on demand and caching it in a SparseArray. setModId has to be called before a tab's
 * fragment is first built, because the id is copied into that fragment's arguments when it is
 * created. setData replaces the tabs and discards the cached fragments only when it receives a
 * non-empty list.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisMomentFragment

class WDetailsPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {

    companion object {
        /**
         * The tab id that gets a moment feed fragment; any other id gets an empty placeholder.
         */
        const val ONLINE_TAB = 1
    }

    private val dataList = ArrayList<PlayTabBean>()
    private val fragmentList = SparseArray<BaseFragment>()
    private var modId: String = ""

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dataList[position].tabName
    }

    fun setData(data: List<PlayTabBean>?) {
        // an empty list keeps the current tabs
        if (data != null && data.isNotEmpty()) {
            // Cached fragments are cleared together with the tabs, so each position is rebuilt
            // against the new list.
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(data ?: ArrayList())
        }
        notifyDataSetChanged()
    }

    fun setModId(id: String) {
        this.modId = id
    }

    override fun getItem(position: Int): BaseFragment {
        // fragments are created once per position and cached
        if (fragmentList[position] != null) {
            return fragmentList[position]
        }
        when (dataList[position].tabId) {
            ONLINE_TAB -> {
                val bundle = Bundle()
                bundle.putInt("tagType", 7)
                bundle.putString("oasisModId",modId)
                bundle.putInt("oasisTagType",2)
                bundle.putInt("pageId", 115012)
                bundle.putBoolean("refreshLayout", false)
                val fragment = WOasisMomentFragment()
                fragment.arguments = bundle
                // Because fragments are cached by position, a later setModId does not reach a
                // fragment that was already built until setData clears the cache.
                fragmentList.put(position, fragment)
                return fragment
            }
            else -> {
                val fragment = EmptyFragment()
                fragmentList.put(position, fragment)
                return fragment
            }
        }
    }
}
