/*
 * Puts a bitmap loaded by Glide into the recommend holder's contextvideo1 image view. It does
 * nothing if the binding or that view is null.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendFrameTarget(
    private val outer: OasisAdapterRecommend
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.binding?.contextvideo1?.setImageBitmap(resource)
    }
}
