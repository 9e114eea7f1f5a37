/*
 * Abstract filter: subclasses do setup in init, handle events with MonitorInfo, and supply names.
 */
package com.tencent.netlib.monitor

abstract class MonitorFilter {

    abstract fun init()

    abstract fun filter(event: MonitorEvent, info: MonitorInfo)

    abstract fun filterName(): String

    abstract fun monitorName(): String

}
