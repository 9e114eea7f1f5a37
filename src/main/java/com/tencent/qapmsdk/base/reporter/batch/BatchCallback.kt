package com.tencent.qapmsdk.base.reporter.batch

/**
 * Batch handler
 */
interface BatchCallback {
  /**
   * Batch sent back
   */
  fun deliverBatch(dataType: Int, items: ArrayList<Int>)
}
