/*
 * Hands out increasing Int IDs from one shared atomic counter, starting at 1.
 */
package com.tencent.netlib.monitor

import java.util.concurrent.atomic.AtomicInteger

object RequestIDCreator {

    var count = AtomicInteger(0)

    fun get(): Int {
        return count.incrementAndGet()
    }


}
