/*
 * Holds the numeric tab ids and builds the tab list from the JSON string stored in config under
 * "tab_list", using Gson.
 */
package com.tencent.tga.liveplugin.live

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.bean.TabBean

class TabUtils {
    companion object {
        const val TAB_CHAT = 1
        const val TAB_GUESS = 2
        const val TAB_SCORE = 3
        const val TAB_STORE = 4

        const val TAB_MATCH = 6

        @JvmStatic
        fun initTabList(): List<TabBean>? {
            try {
                // The anonymous TypeToken subclass keeps the generic List<TabBean> type that Gson
                // needs, which a plain class literal would lose to erasure.
                val type = object : TypeToken<List<TabBean>>() {}.type
                val json = ConfigHelper.getInstance().getStringConfig("tab_list")
                return Gson().fromJson<List<TabBean>>(json, type)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
