package com.tencent.qapmsdk.common.output

/**
 * Source of a string value that can be fed with a list of strings
 */
interface StringSource {
  /**
   * Show value
   */
  val value: String?

  /**
   * Set the values
   *
   * @param ss string values
   */
  fun setValues(ss: Array<String>)
}
