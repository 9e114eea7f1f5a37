/*
 * Supplies banner pages to a pager. setData replaces the BannerBean list, and getItem builds an
 * image, video or empty fragment for a position from that item's tabId. It caches each fragment in
 * a SparseArray, so later calls return the same instance until setData clears the cache. Page
 * titles and indicator icons are read straight from the list, so positions must be below getCount.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.model.BannerBean
import com.tencent.gamehelper.ui.oasis.details.view.BanneVideoFragment
import com.tencent.gamehelper.ui.oasis.details.view.BannerImageFragment
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter

class BannerPageAdapter(fm: FragmentManager) : FragmentTabAdapter(fm), IconPagerAdapter {
    /**
     * These are the tabId values that getItem maps to BannerImageFragment and BanneVideoFragment.
     * Any other value yields an EmptyFragment.
     */
    companion object {
        //图片类型
        const val IMG_BANNER = 1

        // 视频类型
        const val VIDEO_BANNER = 2
    }

    // 数据
    private val dataList = mutableListOf<BannerBean>()

    // 需要展示的fragment
    private val fragmentList = SparseArray<BaseFragment>()

    // 外部传入的参数
    private var channelBundle: Bundle? = null

    // 角色ID
    private var roleId: Long = 0L

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].tabName
    }

    fun getData(): List<BannerBean> {
        return dataList
    }

    fun setBundle(b: Bundle) {
        channelBundle = b
    }

    fun setData(list: List<BannerBean>?) {
        // A null or empty list keeps the old items and cached fragments, yet the change
        // notification still fires.
        if (!list.isNullOrEmpty()) {
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setRoleId(roleId: Long) {
        this.roleId = roleId
    }

    override fun getIconResId(index: Int): Int {
        // Each item's show flag picks the selected or normal indicator drawable for its dot.
        return if (dataList[index].show) {
            R.drawable.info_banner_indicator_select_pg
        } else {
            R.drawable.info_banner_indicator_normal_pg
        }
    }

    override fun getItem(position: Int): BaseFragment {
        // A cached fragment wins even if the item at that position changed, which is why setData
        // clears the cache along with the list.
        if (fragmentList[position] != null) {
            return fragmentList[position]
        }
        val item = dataList[position]
        val bundle = Bundle()
        val tabId = item.tabId
        val fragment = when (tabId) {
            IMG_BANNER -> {
                BannerImageFragment().apply {
                    // Both banner kinds receive the same argument keys: duration, imgUrl,
                    // videoUrl, modId, and the tab name under "title".
                    bundle.putInt("duration", item.duration)
                    bundle.putString("imgUrl", item.imgUrl)
                    bundle.putString("videoUrl", item.videoUrl)
                    bundle.putString("modId", item.modId)
                    bundle.putString("title", item.tabName)
                    arguments = bundle
                }.also {
                    fragmentList.put(position, it)
                }
            }
            VIDEO_BANNER -> {
                BanneVideoFragment().apply {
                    bundle.putInt("duration", item.duration)
                    bundle.putString("imgUrl", item.imgUrl)
                    bundle.putString("videoUrl", item.videoUrl)
                    bundle.putString("modId", item.modId)
                    bundle.putString("title", item.tabName)
                    arguments = bundle
                }.also {
                    fragmentList.put(position, it)
                }
            }
            else -> {
                EmptyFragment().apply {
                }.also {
                    fragmentList.put(position, it)
                }
            }
        } as BaseFragment
        return fragment
    }
}
