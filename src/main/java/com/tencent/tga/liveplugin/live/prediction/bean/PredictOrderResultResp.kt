/*
 * Carries the odds value returned for a placed prediction order.
 */
package com.tencent.tga.liveplugin.live.prediction.bean

data class PredictOrderResultResp(
    // 赔率
    val odds: Float
)
