package com.tencent.qapmsdk.common.logger

/**
 * Unlike ILoger, individual text parts here may be null.
 */
interface LogPrinter {

  /**
   * @param priority Level
   * @param texts the Data
   */
  fun println(priority: LogLevel, vararg texts: String?)
}
