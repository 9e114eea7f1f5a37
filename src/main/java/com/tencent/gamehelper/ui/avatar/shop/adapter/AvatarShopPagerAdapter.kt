/*
 * Builds one TabFragment per tab bean for a FragmentTabAdapter and caches each fragment by
 * position until a non-empty setData replaces the tabs. Each fragment's Bundle carries TAB (1
 * shop, 2 mine) and tab_number. It carries tab_sub_type_id and tab_instance_id only when tab
 * starts with "0" for the shop tab or "1" for the mine tab. The setters for tab, roleId and the
 * two ids must run before getItem first builds a fragment, since cached fragments keep their old
 * arguments.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.avatar.shop.fragment.TabFragment
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopTabBean
import com.tencent.gamehelper.ui.main.BaseContentFragment

class AvatarShopPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {

    private val dataList = mutableListOf<AvatarShopTabBean>()
    /**
     * Keyed by page position and cleared together with dataList, so a cached fragment never
     * outlives the tab list it was built for.
     */
    private val fragmentList: SparseArray<BaseContentFragment> = SparseArray()
    private var tab: String? = null
    private var tabSubTypeId: String? = null
    private var tabInstanceId: String? = null
    private var roleId: Long = 0L

    companion object {
        private const val SHOP_TAB = 1
        private const val MINE_TAB = 2
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return dataList[position].tabName
    }

    fun setBag(tab: String?) {
        // Null becomes "", which fails the isEmpty checks in getItem, so no sub-type or instance
        // id is passed.
        this.tab = tab ?: ""
    }

    fun setData(list: List<AvatarShopTabBean>?) {
        // A null or empty list keeps the old tabs and cached fragments, but the pager is still
        // notified.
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

    fun setTabInstanceId(tabInstanceId: String?) {
        this.tabInstanceId = tabInstanceId ?: ""
    }

    fun setTabSubTypeId(tabSubTypeId: String?) {
        this.tabSubTypeId = tabSubTypeId ?: ""
    }

    override fun getItem(position: Int): BaseContentFragment {
        // SparseArray returns null for an uncached position, which falls through to building a new
        // fragment.
        if (fragmentList[position] != null) return fragmentList[position]
        val fragment = TabFragment()
        val tabBean = dataList[position]
        val bundle = Bundle()
        // A tabId other than 1 or 2 leaves the bundle empty.
        when (tabBean.tabId) {
            SHOP_TAB -> {
                bundle.putInt("TAB", SHOP_TAB)
                bundle.putString("tab_number", tab)
                // Example: tab "02" passes both ids to the shop tab, while "12" passes them only
                // to the mine tab.
                if (!TextUtils.isEmpty(tab) && tab?.startsWith("0") == true) {
                    bundle.putString("tab_sub_type_id", tabSubTypeId)
                    bundle.putString("tab_instance_id", tabInstanceId)
                }
            }
            MINE_TAB -> {
                bundle.putInt("TAB", MINE_TAB)
                bundle.putString("tab_number", tab)
                if (!TextUtils.isEmpty(tab) && tab?.startsWith("1") == true) {
                    bundle.putString("tab_sub_type_id", tabSubTypeId)
                    bundle.putString("tab_instance_id", tabInstanceId)
                }
            }
        }
        fragment.arguments = bundle
        // Cached so later calls for this position return the same fragment and its arguments.
        fragmentList.put(position, fragment)
        return fragment
    }
}
