/*
 * Output dips to -0.25 at progress 0.05, is 0 again at 0.1, then rises linearly to 1.
 */
package com.tencent.tga.liveplugin.live.support.interpolator

import android.annotation.TargetApi
import android.view.animation.BaseInterpolator

/**
 * 礼物动画出场：开始时先稍微回退一段距离，之后线性前进。
 */
@TargetApi(22)
class GiftOutInterpolator : BaseInterpolator() {

    override fun getInterpolation(x: Float): Float {
        // Both branches give 0 at 0.1, so the curve has no jump there.
        return if (x < 0.1) {
            // 前 10% 的进度走一段抛物线，先回退再回到起点附近
            100f * (x - 0.05f) * (x - 0.05f) - 0.25f
        } else 1.1111111f * x - 0.11111111f
    }
}
