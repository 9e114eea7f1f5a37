package com.tencent.qapmsdk.base.listener

import com.tencent.qapmsdk.base.meta.DropFrameResultMeta

/**
 * Frame drop monitoring data listener
 */

interface IDropFrameListener : IBaseListener {
  /**
   * Listener data: intelligent frame drop
   * @param meta frame drop data structure
   */
  fun onRecordData(meta: DropFrameResultMeta)
}
