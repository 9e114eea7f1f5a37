/*
 * Glide target that puts a loaded cover bitmap into the recommend section's contextvideo2 image
 * view; if the binding is gone when loading ends, the bitmap is not shown.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class RecommendCoverTarget(private val recommend: OasisHomeAdapter.OasisAdapterRecommend) :
    SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        recommend.binding?.contextvideo2?.setImageBitmap(resource)
    }

}
