/*
 * Two acceleration channel modes, distinguished by how intelligent detection is handled.
 */
package com.tencent.xriversdk.accinterface.model

/***
 * 加速模式：
 */
enum class AccChannelMode {

    NORMAL_MODE, // 没有单独智能探测的VIP模式

    ADVANCE_MODE // 老VIP模式，有智能探测

}
