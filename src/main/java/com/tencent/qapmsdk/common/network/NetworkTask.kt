/*
 * Stateless singleton Runnable, so one shared instance can be handed to any executor.
 */
package com.tencent.qapmsdk.common.network

internal object NetworkTask : Runnable {

  override fun run() {
    val op = NetworkFlushTask
  }
}
