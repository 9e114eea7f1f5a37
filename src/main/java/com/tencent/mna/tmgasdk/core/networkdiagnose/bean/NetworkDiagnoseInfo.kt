/*
 * Holds one network diagnosis snapshot as mutable fields. Delays and signal level start at -1, the
 * two rates at 0.0 and the device count at 0 until a caller assigns them.
 */
package com.tencent.mna.tmgasdk.core.networkdiagnose.bean

/**
 * 网络信息
 */
class NetworkDiagnoseInfo {
    /**
     * 网络类型
     */
    var netType: NetworkType = NetworkType.NETWORK_TYPE_NONET
    /**
     * 信号强度级别
     */
    var signalLevel = -1
    /**
     * 外网延迟
     */
    var internetDelay = -1
    /**
     * 丢包率
     */
    var lossRate: Double = 0.0
    /**
     * 高延时包占比
     */
    var highDelayRate: Double = 0.0
    /**
     * 到边缘节点的延时
     */
    var edgeDelay = -1
    /**
     * 到路由器的延时
     */
    var routerDelay = -1
    /**
     * 设备数
     */
    var terminalCount = 0

    /**
     * Prints all eight fields in declaration order, so a new field must also be added here to
     * appear in logs.
     */
    override fun toString(): String {
        return "NetworkDiagnoseInfo(netType=$netType, signalLevel=$signalLevel, internetDelay=$internetDelay, lossRate=$lossRate, highDelayRate=$highDelayRate, edgeDelay=$edgeDelay, routerDelay=$routerDelay, terminalCount=$terminalCount)"
    }


}
