/*
 * Gives every item in the balance list, the first one included, a 4 dp left gap, converted to
 * pixels with the panel's context on each call.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.base.foundationutil.DeviceUtils

internal class SpacingDecoration(private val giftView: LiveSupportGiftView)
    : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = DeviceUtils.dp2px(giftView.context, 4F)
    }
}
