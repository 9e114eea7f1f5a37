// Stand-ins for the XRiver acceleration SDK's EventBus events posted from its native callbacks
// (Cpp2JavaHandler), which are not served: each holds the fields it is posted with.
package com.tencent.xriversdk.events

data class DnsDataEvent(
    val domain: String,
    val ip: String,
    val filterType: Int,
    val categoryId: Int,
    val priority: Int,
    val regex: String,
    val extraType: Int,
    val cnt: Int
)

data class DnsDataListEvent(val dnsDataList: List<DnsDataEvent>)

data class TrafficDataEvent(
    val isRx: Boolean,
    val protocol: Int,
    val ip: String,
    val port: Int,
    val isAcc: Int,
    val isDownload: Int,
    val categoryId: Int,
    val priority: Int,
    val size: Long,
    val cnt: Int
)

data class TrafficDataListEvent(val trafficDataList: List<TrafficDataEvent>)

data class DownloadDetectionEvent(
    val downloadDetectAvgSpeedkbps: Int,
    val downloadDetectTimeMs: Int,
    val downloadDetectTriggerSpeedkbps: Int,
    val triggerIP: String,
    val triggerPort: Int,
    val triggerProtocol: Int,
    val isAcc: Int,
    val reportCnt: Int,
    val startSpeedLimitingStr: String,
    val isDownload: Int,
    val dnsServer: String
)

data class SpeedLimitTriggeredEvent(
    val curSpeed: Int,
    val triggerIP: String,
    val triggerPort: Int,
    val triggerProtocol: Int,
    val startSpeedLimitingStr: String,
    val scheduleId: Int,
    val isDownload: Int
)
