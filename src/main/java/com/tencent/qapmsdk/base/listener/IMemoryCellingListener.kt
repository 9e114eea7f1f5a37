package com.tencent.qapmsdk.base.listener

/**
 * Memory crisis listener
 */
interface IMemoryCellingListener : IMemoryDumpListener {

  /**
   * Determines if the file can be dumped
   * @param memory memory size
   * @return false, it won't dump the hprof file, which will not be uploaded
   */
  fun onCanDump(memory: Long): Boolean

  /**
   * Memory crisis data is callbacked before uploading
   */
  fun onBeforeUpload()

  /**
   * Memory crisis occured
   *
   * @param memory remaining memory
   */
  fun onLowMemory(memory: Long)

}
