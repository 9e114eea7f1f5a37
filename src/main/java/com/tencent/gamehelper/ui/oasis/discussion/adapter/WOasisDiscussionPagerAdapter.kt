/*
 * Turns a list of zones into tab pages, one per zone, each titled by its zone name. Each page
 * starts as a ShellFragment cached by position, and the real WDiscussionFragment is built and
 * attached only when that shell is first shown, using the zone's name, key and canTop plus fixed
 * arguments.
 */
package com.tencent.gamehelper.ui.oasis.discussion.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.ShellFragment
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistResponse
import com.tencent.gamehelper.ui.oasis.discussion.view.WDiscussionFragment

class WOasisDiscussionPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {

    companion object

    private val dataList = ArrayList<WOasisZonetablistResponse.Zone>()
    private val fragmentList = SparseArray<BaseFragment>()


    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].zoneName
    }

    /**
     * A null or empty list keeps the current zones and cached pages; a non-empty list replaces
     * both. The adapter is notified in every case.
     */
    fun setList(list: ArrayList<WOasisZonetablistResponse.Zone>?) {
        list?.let {
            if (it.isNotEmpty()) {
                fragmentList.clear()
                dataList.clear()
                dataList.addAll(it)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): BaseFragment {
        // Returns the cached shell, so repeated calls for one position reuse a single fragment.
        if (fragmentList.get(position) != null) {
            return fragmentList.get(position)
        }

        val shellFragment = ShellFragment()
        shellFragment.setOnFirstShowListener(object :
            ShellFragment.onFirstShowListener {
            override fun onFirstShow() {
                // dataList is read when the shell is first shown, not when it is created, so it
                // uses whatever zone sits at this position at that moment.
                val fragment = WDiscussionFragment()
                val bundle = Bundle()
                bundle.putInt("tagType", 10)
                bundle.putString("zoneName", dataList[position].zoneName)
                bundle.putString("zoneKey", dataList[position].zoneKey)
                bundle.putInt("canTop", dataList[position].canTop)
                bundle.putInt("sort", 2)
                bundle.putInt("pageId",115009 )
                bundle.putBoolean("isShowIp", false)
                fragment.arguments = bundle
                fragment.setRefreshEnable(true)
                shellFragment.setContentFragment(fragment, null)

            }
        })
        fragmentList.put(position, shellFragment)
        return shellFragment

    }
}
