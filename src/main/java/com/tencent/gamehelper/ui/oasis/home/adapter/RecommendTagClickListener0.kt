/*
 * Forwards a click to the holder's gotoTag with the bean and the fixed index 0. The sibling
 * listeners pass 1 and 2.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean

internal class RecommendTagClickListener0(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        outer.gotoTag(bean, 0)
    }
}
