package com.tencent.qapmsdk.base.meta

/**
 * Memory dump result
 */
class DumpResult() {

  // Size of the hprof file
  @JvmField
  var hprofFileSize: Long = 0

  // hprof zip file path
  @JvmField
  var zipFilePath: String = ""

  // Whether the dump succeeded
  @JvmField
  var success: Boolean = false
}
