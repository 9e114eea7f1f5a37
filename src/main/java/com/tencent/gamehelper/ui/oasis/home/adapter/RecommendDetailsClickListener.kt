/*
 * A click opens the recommend module's details through the outer holder.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean

internal class RecommendDetailsClickListener(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val modId = bean?.recommend?.modInfo?.modId
        // A null bean, recommend or modInfo, or an empty modId, makes the click do nothing.
        if (!modId.isNullOrEmpty()) {
            outer.gotoDetails(bean)
        }
    }
}
