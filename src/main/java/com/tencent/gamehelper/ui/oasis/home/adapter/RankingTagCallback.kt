/*
 * Switching a ranking tag updates the item adapter's sub-tab id first, then replaces its list with
 * the tag's entries; both calls are skipped if the adapter is absent.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean

class RankingTagCallback(private val game: OasisHomeAdapter.OasisAdapterRankingGame) :
    OasisHomeRankingTagAdapter.TagCallback {

    override fun selectItem(bean: OasisHomeRankingTagBean) {
        game.itemAdapter?.updateSubTabId(bean.tabId)
        game.itemAdapter?.setData(bean.list)
    }

}
