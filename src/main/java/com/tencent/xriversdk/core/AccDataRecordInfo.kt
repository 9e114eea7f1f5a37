package com.tencent.xriversdk.core

/**
 * 单次加速的数据记录统计
 */
data class AccDataRecordInfo(
    var gameId : String = "",// 游戏id
    var startAccTime: Long = 0L,// 本次加速的开始时间
    var accTime: Long = 0L, //本次加速时长
    var accInfoList: MutableList<AccInfo> = ArrayList(),//本次加速的延时, 丢包等信息
    var reduceLossPackCount: Long = 0L, //减丢包
    var reduceNetDelayCount: Long = 0L, //减延时
    var highLossPackCount: Long = 0L, //高丢包次数
    var qosAccCount: Long = 0L, //qos修复次数
    var dualPingReduceCount: Long = 0L, //双ping降低次数
    var lossPackCount: Long = 0L, //丢包数
    var comLossPackCount: Long = 0L, //通信丢包数
    var comHighLossPackCount: Long = 0L, //通信高丢包数
    var comNetDelayCount: Long = 0L, //通信高延时数
)
