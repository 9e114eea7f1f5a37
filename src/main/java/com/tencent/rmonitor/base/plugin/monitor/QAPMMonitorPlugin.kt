/*
 * Base class for monitor plugins: subclasses implement start and stop and can carry a
 * PluginConfig.
 */
package com.tencent.rmonitor.base.plugin.monitor

import com.tencent.rmonitor.base.config.PluginConfig

abstract class QAPMMonitorPlugin {

    var pluginConfig: PluginConfig? = null

    abstract fun start()

    abstract fun stop()
}
