package com.tencent.xriversdk.core.nativehelper

/**
 * All properties have defaults, so a no-arg constructor also exists. Flags are Ints, with 0
 * meaning false.
 */
data class Cpp2JavaTrafficData (
    var protocol : Int = 0,//协议
    var ip : String = "",//ip地址
    var port : Int = 0,//端口
    var isAcc : Int = 0 , //是否加速
    var isDownload: Int = 0, //下载方向
    var categoryId : Int = 0,
    var isRx : Int = 0,//方向
    var priority : Int = 0,//优先级
    var size : Long = 0, //字节数
    var cnt : Int = 0//包数量
)
