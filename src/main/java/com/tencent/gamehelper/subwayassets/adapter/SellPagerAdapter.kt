/*
 * Builds the pages of a tabbed pager from a list of album tabs, one page per tab. The caller loads
 * the tabs with setData and the user context with the setters. getItem then creates a blind-box
 * page for tabType 2 and a sell page for any other type. It copies the user context into each
 * page's argument Bundle and stores the tab's item lists in the DataHolder singleton. The setters
 * and setData only store state, so a page that already exists does not see values set after it was
 * created.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.BaseFragmentPagerAdapter
import com.tencent.gamehelper.subwayassets.activity.BlindBoxFragment
import com.tencent.gamehelper.subwayassets.activity.SubwaySellFragment
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.utils.DataHolder

class SellPagerAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {
    /**
     * tabName:子Tab的名字
     * items:子Tab的内容
     */
    private val tabList = arrayListOf<GetEscapeLootAlbumRsp.AlbumTab>()

    /**
     * User and role context copied into every page's arguments; each stays 0 until its setter is
     * called.
     */
    private var appRoleID: Long = 0L
    private var userId: Long = 0L
    private var newItemId: Long = 0L

    /**
     * 当前用户的信息
     */
    private var prizeNowUserRoleName = ""
    private var prizeNowUserServerName = ""
    private var prizeNowUserSeasonName = ""

    override fun getItem(position: Int): Fragment {
        // tabType 2 selects the blind-box page; every other value, including unknown ones, gets a
        // sell page.
        if (tabList[position].tabType != 2) {  /**不是盲盒页面，调用SubwaySellFragment()*/
            val subwaySellFragment = SubwaySellFragment()
            /**
             * parameterBundle参数包，tabTypeID:tabType
             */
            val parameterBundle = Bundle()
            /**
             * tabList.get(position)这个主Tab，可以拿到对应position的tabTyPe
             */
            val tabTypeID = tabList[position].tabType
            // The tab type goes into both the Bundle and the DataHolder key, so tabType 3 stores
            // its items under prizeSubList3. Two tabs with the same type write the same key, and
            // the later getItem call wins.
            parameterBundle.putInt("tabType", tabTypeID)

            parameterBundle.putLong("appRoleID", appRoleID)
            parameterBundle.putLong("userId", userId)
            parameterBundle.putString("prizeNowUserRoleName", prizeNowUserRoleName)
            parameterBundle.putString("prizeNowUserServerName", prizeNowUserServerName)
            parameterBundle.putString("prizeNowUserSeasonName", prizeNowUserSeasonName)
            parameterBundle.putLong("newItemId", newItemId)

            /**
             * setData(key, vlue)key =prizeSubList + tabTypeID
             */
            DataHolder.getInstance()
                .setData("prizeSubList$tabTypeID", tabList[position].items)
            subwaySellFragment.arguments = parameterBundle
            return subwaySellFragment
        } else {
            val fragment = BlindBoxFragment()
            val parameterBundle = Bundle()
            // Unlike the sell page, the blind-box entries use the fixed keys secondTabs and
            // tabList, so whichever blind-box tab is created last owns both entries.
            parameterBundle.putInt("tabType", tabList[position].tabType)
            parameterBundle.putLong("appRoleID", appRoleID)
            parameterBundle.putLong("userId", userId)
            parameterBundle.putString("prizeNowUserRoleName", prizeNowUserRoleName)
            parameterBundle.putString("prizeNowUserServerName", prizeNowUserServerName)
            parameterBundle.putString("prizeNowUserSeasonName", prizeNowUserSeasonName)
            parameterBundle.putLong("newItemId", newItemId)
            /**
             * setData(key, vlue)key =secondTabs 盲盒分类二级标签
             */
            DataHolder.getInstance().setData("secondTabs", tabList[position].secondTabs)
            /**
             * setData(key, vlue)key =tabList  盲盒数据
             */
            DataHolder.getInstance().setData("tabList", tabList[position].items)
            fragment.arguments = parameterBundle
            return fragment
        }
    }

    /**
     * 获取一级标签页面的数量
     */
    override fun getCount(): Int {
        // Zero until setData is given a non-empty list.
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Indexes tabList directly, so a position outside the list throws; getDataTitle is the
        // bounds-checked variant for positions past the end.
        return tabList[position].tabName
    }

    fun setData(list: List<GetEscapeLootAlbumRsp.AlbumTab>) {
        // Clears first so the previous tabs are replaced, not appended; an empty list leaves the
        // pager with no pages.
        tabList.clear()
        if (list.isNotEmpty()) {
            tabList.addAll(list)
        }
        // Signals the pager that the page set changed, covering both the clear and the add above.
        notifyDataSetChanged()
    }

    /**
     * 根据位置 获取子Tab的内容
     */
    fun getDataList(position: Int): ArrayList<GetEscapeLootAlbumRsp.AlbumItem> {
        // Copies the tab's items into a new list, so changing the result leaves tabList alone,
        // though the item objects are shared; a position outside tabList throws.
        val dataList = ArrayList<GetEscapeLootAlbumRsp.AlbumItem>()
        tabList[position].items.forEach {
            dataList.add(it)
        }
        return dataList
    }

    fun getDataTitle(position: Int): String {
        // Returns an empty string for positions at or past the end, e.g. position 3 with three
        // tabs; a negative position still throws.
        return if (position < tabList.size) tabList[position].tabName else ""
    }

    fun setAppRoleID(appRoleID: Long) {
        this.appRoleID = appRoleID
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    fun setNewItemID(newItemId: Long) {
        this.newItemId = newItemId
    }

    fun setPrizeNowUserName(
        prizeNowUserRoleName: String,
        prizeNowUserServerName: String,
        prizeNowUserSeasonName: String
    ) {
        // Only stores the names; they reach pages created by later getItem calls.
        this.prizeNowUserRoleName = prizeNowUserRoleName
        this.prizeNowUserServerName = prizeNowUserServerName
        this.prizeNowUserSeasonName = prizeNowUserSeasonName
    }
}
