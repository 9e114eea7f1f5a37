/*
 * Serves one fragment per tab and sorts the item groups from setDataList into per-category lists
 * that those fragments read. setData sets the tabs and refreshes the pager. setDataList, along
 * with the id and user-name setters, must run before getItem builds a page, because getItem copies
 * their current values into the fragment arguments and a DataHolder entry when it creates the
 * fragment. Category 4 holds copies of groups restricted to collected details, and allItems holds
 * every group except those copies.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tencent.base.ui.BaseFragmentPagerAdapter
import com.tencent.gamehelper.subwayassets.activity.SubWayAssetsFragment
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemDetail
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageRsp
import com.tencent.gamehelper.utils.DataHolder

class CustomPagerAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {
    private val tabList: MutableList<GetEscapeLootMainPageRsp.TabInfo> = ArrayList()
    var dataList: List<EscapeLootItemShowData> = ArrayList()
    val allItems: MutableList<EscapeLootItemShowData> = ArrayList()
    val weaponItems: MutableList<EscapeLootItemShowData> = ArrayList()
    val armorItems: MutableList<EscapeLootItemShowData> = ArrayList()
    val sellableItems: MutableList<EscapeLootItemShowData> = ArrayList()
    val favoriteItems: MutableList<EscapeLootItemShowData> = ArrayList()
    private var appRoleID: Long = 0
    private var userId: Long = 0
    private var prizeNowUserRoleName: String = ""
    private var prizeNowUserServerName: String = ""
    private var prizeNowUserSeasonName: String = ""
    private var seasonID: Int = 0

    fun setSeasonId(seasonID: Int) {
        this.seasonID = seasonID
    }

    fun setAppRoleID(appRoleID: Long) {
        this.appRoleID = appRoleID
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * Replaces the tab list and notifies the pager, so getCount follows the new tabs.
     */
    fun setData(list: List<GetEscapeLootMainPageRsp.TabInfo>) {
        tabList.clear()
        if (!list.isEmpty()) {
            tabList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Mutates the list it is given: each item's categoryType is set from category, and the
     * generated favorite groups are appended to it before sorting. Groups with no collected
     * details get no favorite copy.
     */
    fun setDataList(dataList: ArrayList<EscapeLootItemShowData>) {
        this.dataList = dataList
        weaponItems.clear()
        armorItems.clear()
        sellableItems.clear()
        allItems.clear()
        favoriteItems.clear()
        // 已收藏的条目另外生成一份，归入收藏分类(4)
        val tempList = ArrayList<EscapeLootItemShowData>()
        for (item in dataList) {
            item.categoryType = item.category
            val collectDetailList = ArrayList<EscapeLootItemDetail>()
            for (detail in item.detailList) {
                if (detail.isCollected) {
                    collectDetailList.add(detail)
                }
            }
            val collectItem = EscapeLootItemShowData(
                item.showType, collectDetailList,
                item.category, 4, item.seasonID,
                item.showcaseKey
            )
            if (collectDetailList.size > 0) {
                tempList.add(collectItem)
            }
        }

        // Appending first means the sorting loop below also sees the favorite copies, which land
        // only in favoriteItems.
        dataList.addAll(tempList)
        for (item in dataList) {
            when (item.categoryType) {
                1 -> weaponItems.add(item)

                2 -> armorItems.add(item)

                3 -> sellableItems.add(item)

                4 -> favoriteItems.add(item)

                else -> {}
            }

            // allItems skips only the favorite copies, so a group whose category is outside 1 to 4
            // still appears there even though it is in no category list.
            if (item.categoryType != 4) {
                allItems.add(item)
            }
        }
    }

    /**
     * Returns a new copy of the list for the tab's category, mapping unknown categories to
     * allItems; a position past the last tab gives an empty list.
     */
    fun getDataList(position: Int): ArrayList<EscapeLootItemShowData> {
        val list = ArrayList<EscapeLootItemShowData>()
        if (position < tabList.size) {
            when (tabList[position].category) {
                1 -> list.addAll(weaponItems)

                2 -> list.addAll(armorItems)

                3 -> list.addAll(sellableItems)

                4 -> list.addAll(favoriteItems)

                else -> list.addAll(allItems)
            }
        }
        return list
    }

    fun getDataTitle(position: Int): String {
        return if (position < tabList.size) tabList[position].name else ""
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = SubWayAssetsFragment()
        val bundle = Bundle()
        val categoryType = tabList[position].category
        val allList = when (categoryType) {
            1 -> weaponItems

            2 -> armorItems

            3 -> sellableItems

            4 -> favoriteItems

            else -> allItems
        }
        bundle.putInt("prizeCategory", categoryType)
        bundle.putInt("seasonID", seasonID)
        bundle.putLong("appRoleID", appRoleID)
        bundle.putLong("userId", userId)
        bundle.putString("prizeNowUserRoleName", prizeNowUserRoleName)
        bundle.putString("prizeNowUserServerName", prizeNowUserServerName)
        bundle.putString("prizeNowUserSeasonName", prizeNowUserSeasonName)
        fragment.arguments = bundle
        // The list is stored under 'prizeSubList' plus the category, for example 'prizeSubList2'
        // for category 2. It is stored as a copy, so later setDataList calls that clear the
        // category lists do not empty it. Tabs sharing a category write to the same key.
        DataHolder.getInstance().setData("prizeSubList" + categoryType, ArrayList(allList))
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position].name
    }

    /**
     * These values are copied into a fragment's arguments only when getItem creates that fragment.
     */
    fun setPrizeNowUserName(
        prizeNowUserRoleName: String, prizeNowUserServerName: String,
        prizeNowUserSeasonName: String
    ) {
        this.prizeNowUserRoleName = prizeNowUserRoleName
        this.prizeNowUserServerName = prizeNowUserServerName
        this.prizeNowUserSeasonName = prizeNowUserSeasonName
    }
}
