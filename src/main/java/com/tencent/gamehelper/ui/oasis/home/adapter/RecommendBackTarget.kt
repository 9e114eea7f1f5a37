package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.j.j_2
import com.bumptech.glide.request.k.d
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendBackTarget(
    private val outer: OasisAdapterRecommend
) : j_2<Bitmap>() {

    /**
     * A null binding means the background bitmap is silently discarded.
     */
    override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
        outer.binding?.recommendBack?.setImageBitmap(resource)
    }
}
