package com.tencent.common.ui

import android.os.SystemClock

/**
 * Guards against double taps: isFastClick() is true when called again within 500 ms of the last
 * accepted click.
 */
class FastClickChecker {
    companion object {
        private const val MIN_INTERVAL_MS = 500L
        private var lastClickTime = 0L

        @Synchronized
        fun isFastClick(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < MIN_INTERVAL_MS) {
                return true
            }
            lastClickTime = now
            return false
        }
    }
}
