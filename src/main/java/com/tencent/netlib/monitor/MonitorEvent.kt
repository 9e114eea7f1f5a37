/*
 * Four monitor event kinds, passed to MonitorFilter.filter together with the request's
 * MonitorInfo.
 */
package com.tencent.netlib.monitor

enum class MonitorEvent {
    SUCC,
    FAIL,
    TIME,
    JOIN
}
