/*
 * Reasons a cached report is dropped, each with an integer code.
 */
package com.tencent.rmonitor.base.reporter

/**
 * 缓存丢弃的原因
 */
enum class DiscardReason(val value: Int) {
    CACHE_EXPIRE(1),
    RETRY_EXCEEDED(2)
}
