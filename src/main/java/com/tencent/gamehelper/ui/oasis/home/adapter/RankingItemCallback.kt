/*
 * Forwards a tapped ranking entry to the home view model, whose gotoDetails live data carries it
 * to its observer; nothing happens when the view model is null.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean

class RankingItemCallback(private val game: OasisHomeAdapter.OasisAdapterRankingGame) :
    OasisHomeRankingItemAdapter.ItemCallback {

    override fun selectItem(bean: OasisItemBean) {
        val homeViewModel = game.homeAdapter.homeViewModel
        homeViewModel?.gotoDetails?.postValue(bean)
    }

}
