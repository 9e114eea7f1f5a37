/*
 * Holds a nullable ScreenCallback reporter for subclasses, which stays null until setReporter
 * assigns it.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.reporter.ScreenCallback

abstract class BaseHook {
    @JvmField
    var reporter: ScreenCallback? = null

    fun setReporter(reporter: ScreenCallback) {
        this.reporter = reporter
    }
}
