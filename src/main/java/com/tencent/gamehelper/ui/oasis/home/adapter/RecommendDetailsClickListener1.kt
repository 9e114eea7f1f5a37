/*
 * Behaves the same as the other details listener: a click opens the recommend module's details
 * through the outer holder.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean

internal class RecommendDetailsClickListener1(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val modId = bean?.recommend?.modInfo?.modId
        // The click is ignored when any link to modId is null or modId is empty, so gotoDetails
        // only gets a bean that has one.
        if (!modId.isNullOrEmpty()) {
            outer.gotoDetails(bean)
        }
    }
}
