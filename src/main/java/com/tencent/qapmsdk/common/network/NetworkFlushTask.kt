/*
 * Singleton Runnable that refreshes NetworkWatcher's network state each time it runs.
 */
package com.tencent.qapmsdk.common.network

internal object NetworkFlushTask : Runnable {

  override fun run() {
    NetworkWatcher.refreshNetworkState()
  }

}
