package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.j.j_2
import com.bumptech.glide.request.k.d
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendVideoFrameTarget(
    private val outer: OasisAdapterRecommend
) : j_2<Bitmap>() {

    /**
     * Writes into the same image view as RecommendFrameTarget, so whichever finishes last wins.
     */
    override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
        outer.binding?.contextvideo1?.setImageBitmap(resource)
    }
}
