/*
 * Serves the view pager from a list of tab beans: the page count is the list size, the title is
 * the bean's tabName, and each page is the fragment the bean holds.
 */
package com.tencent.gamehelper.ui.moment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.moment.net.OasisMapDialogTabBean

import java.util.ArrayList

class OasisMapViewPagerAdapter(supportFragmentManager: FragmentManager,tabList: ArrayList<OasisMapDialogTabBean>) :
    FragmentTabAdapter(supportFragmentManager) {
    private val tabList: ArrayList<OasisMapDialogTabBean> = tabList



    override fun getCount(): Int {
        return tabList.size

    }
    override fun getPageTitle(position: Int): CharSequence {
        return tabList[position].tabName

    }

    /**
     * The fragment is not created here; it is the one the bean holds, and its arguments are
     * replaced with the bean's bundle before it is returned.
     */
    override fun getItem(position: Int): Fragment {
        val fragment =tabList[position].tabFragment
        fragment.arguments = tabList[position].bundle
        return fragment
    }


}
