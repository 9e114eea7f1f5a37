package com.tencent.tga.liveplugin.live.prediction.bean

/**
 * One bet: question id, chosen option index, amount and odds.
 */
data class DoPredictBean(
    // 预测问题ID
    var id: String,
    //选项index
    var option: Int,
    //下注数量
    var amount: Int,
    //赔率
    var odds: Float
)
