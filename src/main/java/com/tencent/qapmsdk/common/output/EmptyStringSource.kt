package com.tencent.qapmsdk.common.output

/**
 * Empty String source, ignores set values and always shows an empty string
 */
class EmptyStringSource : StringSource {
  /**
   * Never null despite the nullable type.
   */
  override val value: String?
    get() {
      return ""
    }

  /**
   * Values are discarded, so value stays the empty string.
   */
  override fun setValues(ss: Array<String>) {

  }
}
