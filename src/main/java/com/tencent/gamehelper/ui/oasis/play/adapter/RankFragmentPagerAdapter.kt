/*
 * Builds one ranking page per entry of modesList for a tabbed pager, creating each page from that
 * position's bean list and labelling it from titles.
 */
package com.tencent.gamehelper.ui.oasis.play.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.play.view.RankListFragment

/**
 * @className: RankFragmentPagerAdapter
 */
class RankFragmentPagerAdapter(
    fm: FragmentManager, private val modesList: List<List<OasisHomeTogeListItemBean>>, private val titles: List<String>
) : FragmentTabAdapter(fm) {

    /**
     * Page count follows modesList only, so titles may hold more or fewer entries.
     */
    override fun getCount() = modesList.size

    override fun getItem(position: Int): Fragment {
        return RankListFragment.newInstance(modesList[position])
    }

    /**
     * getOrNull gives a null title instead of throwing when titles is shorter than modesList.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
