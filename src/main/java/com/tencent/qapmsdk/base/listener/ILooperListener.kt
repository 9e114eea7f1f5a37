package com.tencent.qapmsdk.base.listener

import com.tencent.qapmsdk.base.meta.LooperMeta

/**
 * Main thread stacks listener
 */
interface ILooperListener : IBaseListener {

  /**
   * Get stack data
   * @param meta LooperMeta
   */
  fun onBeforeReport(meta: LooperMeta)
}
