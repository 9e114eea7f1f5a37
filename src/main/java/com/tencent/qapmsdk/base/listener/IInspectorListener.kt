package com.tencent.qapmsdk.base.listener

import com.tencent.qapmsdk.common.util.InspectUUID

/**
 * Memory Leak Detection listener
 */
interface IInspectorListener : IMemoryDumpListener {

  /**
   * The listener checks the user processing items
   * @param willCheckedObj selected weak referred object
   * @return weak referred object whether the inspection is needed, if true, the
   * [onCheckingLeaked](#onCheckingLeaked(int, java.lang.String))'s callback will be called
   */
  fun onFilter(willCheckedObj: Any): Boolean

  /**
   * The leak data is reported; the user can upload it without using the default upload path
   * @return The object check mark. If you use your own method to report, you must return true
   */
  fun onLeaked(uuid: InspectUUID): Boolean

  /**
   * Inspector invokes the callback every second
   *
   * @param currentWaitSecond current work time
   * @param objInfo checked object information
   */
  fun onCheckingLeaked(currentWaitSecond: Int, objInfo: String)

}
