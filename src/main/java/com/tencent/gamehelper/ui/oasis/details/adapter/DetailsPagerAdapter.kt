/*
 * Supplies the detail screen's tab pages. setData sets the PlayTabBean list, and getItem builds
 * one fragment per position from its tabId: a guide, moment-feed, comment or empty page, cached by
 * position. The tag id, mod id, topic and bundle are read only when a fragment is first built.
 * Their setters must therefore run before the pager asks for that position, and later changes
 * don't reach cached fragments.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.EmptyFragment
import com.tencent.gamehelper.ui.oasis.details.view.ClickCommentListener
import com.tencent.gamehelper.ui.oasis.details.view.OasisCommentFragment
import com.tencent.gamehelper.ui.oasis.details.view.OasisGuideFragment
import com.tencent.gamehelper.ui.oasis.details.view.OasisMomentFragmentV2
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean

/**
 * 详情界面ViewPager Adapter
 */
class DetailsPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {
    // 数据
    private val dataList = mutableListOf<PlayTabBean>()

    // 需要展示的fragment
    private val fragmentList = SparseArray<BaseFragment>()

    // 给fragment的arguments
    private var channelBundle: Bundle? = null

    // 角色ID
    private var roleId: Long = 0L

    // mainTagId
    private var tagId: String = ""

    // modId
    private var modId: String = ""

    // 话题
    private var topic: String = ""

    /**
     * 点击评论按钮的监听
     */
    var callback: ClickCommentListener? = null

    companion object {
        /**
         * MODEL_TAB maps to the guide page, ONLINE_TAB to the moment feed, and TAKL_TAB to the
         * comment page.
         */
        const val MODEL_TAB = 1
        const val ONLINE_TAB = 2
        const val TAKL_TAB = 3
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].tabName
    }

    fun setBundle(b: Bundle) {
        channelBundle = b
    }

    fun setData(list: List<PlayTabBean>?) {
        // A null or empty list leaves the items and cached fragments in place but still notifies.
        if (!list.isNullOrEmpty()) {
            fragmentList.clear()
            dataList.clear()
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * 设置modId的值
     */
    fun setModId(id: String) {
        modId = id
    }

    fun setRoleId(roleId: Long) {
        this.roleId = roleId
    }

    fun setTagId(id: String) {
        tagId = id
    }

    fun setTopic(topic: String) {
        // "abc" is stored as "#abc#". An empty topic keeps the previous value.
        if (topic.isNotEmpty()) {
            this.topic = "#$topic#"
        }
    }

    override fun getItem(position: Int): BaseFragment {
        // On a cache hit the stored fragment is returned. The cache is emptied only by a non-empty
        // setData.
        if (fragmentList[position] != null) {
            return fragmentList[position]
        }
        val tabID = dataList[position].tabId
        val fragment = when (tabID) {
            MODEL_TAB -> {
                OasisGuideFragment().apply {
                    // The guide page gets the tag and mod ids through setters and channelBundle as
                    // its arguments.
                    this.setMainTagId(this@DetailsPagerAdapter.tagId)
                    this.setModId(this@DetailsPagerAdapter.modId)
                    arguments = channelBundle
                }.also {
                    fragmentList.put(position, it)
                }
            }
            ONLINE_TAB -> {
                // The moment feed gets its own bundle: fixed type and page values, plus this
                // adapter's modId and wrapped topic.
                val momentArgs = Bundle()
                momentArgs.putInt("tagType", 6)
                momentArgs.putString("oasisModId", modId)
                momentArgs.putInt("oasisTagType", 2)
                momentArgs.putString("topicName", topic)
                momentArgs.putInt("pageId", 115006)
                OasisMomentFragmentV2().apply {
                    arguments = momentArgs
                }.also {
                    fragmentList.put(position, it)
                }
            }
            TAKL_TAB -> {
                OasisCommentFragment().apply {
                    arguments = channelBundle
                    // Building the comment page replaces callback with that page, so the callback
                    // is set from here only once that tab is first built.
                    this@DetailsPagerAdapter.callback = this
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
