package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.j.j_2
import com.bumptech.glide.request.k.d
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendFrameTarget(
    private val outer: OasisAdapterRecommend
) : j_2<Bitmap>() {

    /**
     * If binding is already null, the loaded bitmap is dropped without error.
     */
    override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
        outer.binding?.contextvideo1?.setImageBitmap(resource)
    }
}
