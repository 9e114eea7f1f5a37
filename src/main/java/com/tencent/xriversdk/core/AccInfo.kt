package com.tencent.xriversdk.core

/**
 * 单次加速采样的网络数据
 */
data class AccInfo(
    var netDelay: Int = 0,//网络延时
    var lossPack: Int = 0,//丢包率
    var improveRate: Int = 0,//加速减少的延时率
    var comPing: Int = 0 //通信ping
)
