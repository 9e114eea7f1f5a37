/*
 * Receives a bitmap loaded by Glide and shows it as the recommend card's background image in the
 * outer view holder.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend

class RecommendBackTarget(
    private val outer: OasisAdapterRecommend
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Does nothing when the holder's binding or that view is null at the time the bitmap
        // arrives.
        outer.binding?.recommendBack?.setImageBitmap(resource)
    }
}
