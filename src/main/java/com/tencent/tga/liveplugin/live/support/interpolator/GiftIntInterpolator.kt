/*
 * Maps progress to a fifth-power ease-in, ease-out curve that is symmetric about (0.5, 0.5).
 */
package com.tencent.tga.liveplugin.live.support.interpolator

import android.annotation.TargetApi
import android.view.animation.BaseInterpolator

/**
 * 礼物动画入场
 * 五次方加速，五次方减速。
 */
@TargetApi(22)
class GiftIntInterpolator : BaseInterpolator() {

    override fun getInterpolation(x: Float): Float {
        var x = x
        x *= 2f
        // Example: an input of 0.25 gives 0.015625, and 0.75 gives 0.984375.
        return if (x < 1) 0.5f * x * x * x * x * x else 0.5f * ((x - 2) * (x - 2) * (x - 2) * (x - 2) * (x - 2) + 2)
    }
}
