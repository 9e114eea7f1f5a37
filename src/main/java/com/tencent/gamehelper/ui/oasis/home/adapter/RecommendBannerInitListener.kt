/*
 * Starts the recommend banner's auto-scroll once the banner reports that its setup is finished.
 * Nothing happens if the binding or the banner is null.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import com.tencent.common.ui.AutoScrollBanner
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

internal class RecommendBannerInitListener(
    private val outer: OasisAdapterRecommend
) : AutoScrollBanner.InitFinishListener {

    override fun onInitFinish() {
        outer.binding?.recommendBanner?.startBanner()
    }
}
