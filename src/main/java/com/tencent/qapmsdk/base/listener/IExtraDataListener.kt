package com.tencent.qapmsdk.base.listener

/**
 * Data listener used to get the path of additional log files
 */
interface IExtraDataListener : IBaseListener {

  /**
   * Get paths of local additional log files related to crash, can get more than one
   *
   * @return user provided additional file list
   */
  fun onCrashExtraFileHandler(): List<String>

  /**
   * Get paths of local additional log files related to ANR, can get more than one
   *
   * @return user provided additional file list
   */
  fun onAnrExtraFileHandler(): List<String>
}
