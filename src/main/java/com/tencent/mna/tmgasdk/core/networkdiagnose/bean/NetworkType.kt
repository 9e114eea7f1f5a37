package com.tencent.mna.tmgasdk.core.networkdiagnose.bean

/**
 * Network kind reported in a NetworkDiagnoseInfo.
 */
enum class NetworkType {
    NETWORK_TYPE_NONET,
    NETWORK_TYPE_WIFI,
    NETWORK_TYPE_MOBILE
}
