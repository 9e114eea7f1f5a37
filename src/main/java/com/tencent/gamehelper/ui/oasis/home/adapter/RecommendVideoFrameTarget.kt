/*
 * Writes a bitmap loaded by Glide into the contextvideo1 image view. It has the same body as the
 * frame target, so either one can fill that view.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendVideoFrameTarget(
    private val outer: OasisAdapterRecommend
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.binding?.contextvideo1?.setImageBitmap(resource)
    }
}
