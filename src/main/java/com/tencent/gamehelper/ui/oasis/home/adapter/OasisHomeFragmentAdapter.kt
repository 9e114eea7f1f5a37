/*
 * Supplies tab pages from a list of OasisHomeFragmentBean: each position returns that bean's
 * fragment with its bundle set as arguments, and its tabName as the title.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeFragmentBean

class OasisHomeFragmentAdapter : FragmentTabAdapter {

    private var dataList = arrayListOf<OasisHomeFragmentBean>()

    /**
     * With this constructor the list stays empty, so getCount is 0.
     */
    constructor(fm: FragmentManager) : super(fm)

    constructor(fm: FragmentManager, dataList: ArrayList<OasisHomeFragmentBean>) : this(fm) {
        this.dataList = dataList
    }

    /**
     * Returns the same fragment object stored in the bean every time, after assigning its
     * arguments again.
     */
    override fun getItem(position: Int): Fragment {
        val fagment = dataList[position].tabFragment
        fagment.arguments = dataList[position].bundle
        return fagment
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dataList[position].tabName
    }

}
