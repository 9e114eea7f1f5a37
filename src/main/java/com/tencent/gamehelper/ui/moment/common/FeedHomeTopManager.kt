/*
 * Keeps one pinned home-page id in memory and mirrors it to a long config whose key is built per
 * user from "HOME_MOMENT_TOP"; feed and info checks both read that same value. The field starts at
 * 0, meaning nothing is pinned, until refreshHomeTopFeedId loads the stored value.
 */
package com.tencent.gamehelper.ui.moment.common

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr

object FeedHomeTopManager {
    /**
     * 置顶feed id
     */
    private var homeTopFeedId: Long = 0

    /**
     * 置顶info Id. An info pin is saved as the one pinned id too (saveHomeTopFeedId).
     */
    private val homeTopInfoId: Long get() = homeTopFeedId


    /**
     * Ids of 0 or less never count as pinned, even when the stored id is also 0.
     */
    fun isHomeTopFeed(feedId: Long): Boolean {
        return feedId > 0 && feedId == homeTopFeedId
    }

    fun isHomeTopInfo(infoId: Long): Boolean {
        return infoId > 0 && infoId == homeTopInfoId
    }

    fun hasTopFeed(): Boolean {
        return homeTopFeedId != 0L
    }

    fun hasTopInfo(): Boolean {
        return homeTopInfoId != 0L
    }


    /**
     * Loads the current user's stored pin, or 0 when none is stored, replacing whatever is held in
     * memory.
     */
    fun refreshHomeTopFeedId() {
        val userIdKey = AccountMgr.getInstance().getUserIdKey("HOME_MOMENT_TOP")
        homeTopFeedId = ConfigManager.getInstance().getLongConfig(userIdKey, 0)
    }


    /**
     * The label depends only on equality with the held id, so passing 0 while nothing is pinned
     * gives the cancel label.
     */
    fun getFeedOperDesc(feedId: Long): String {
        return if (homeTopFeedId == feedId) "取消置顶" else "主页置顶"
    }

    fun getInfoOperDesc(infoId: Long): String {
        return if (homeTopInfoId == infoId) "取消置顶" else "主页置顶"
    }

    /**
     * Clears the saved pin only when the deleted feed is the pinned one.
     */
    fun onDelFeed(feedId: Long) {
        if (feedId > 0 && feedId == homeTopFeedId) {
            saveHomeTopFeedId(0)
        }
    }

    /**
     * Updates memory first and then the per-user config, so reads in this process see the new id
     * at once.
     */
    fun saveHomeTopFeedId(feedId: Long) {
        homeTopFeedId = feedId
        val userIdKey = AccountMgr.getInstance().getUserIdKey("HOME_MOMENT_TOP")
        ConfigManager.getInstance().putLongConfig(userIdKey, feedId)
    }
}
