/*
 * Singleton Runnable that asks TaskRunner to flush each time it runs, so one instance can be
 * posted again and again.
 */
package com.tencent.qapmsdk.base.reporter

import com.tencent.qapmsdk.base.task.TaskRunner

internal object FlushRunnable : Runnable {

  override fun run() {
    TaskRunner.flush()
  }

}
