package com.tencent.qapmsdk.base.state

/**
 * Upload state
 *
 * @property value numeric code of the state
 */
enum class SendState private constructor(private val value: Int) {

  /** To be send */
  TO_SEND(1),

  /** Sent */
  SENT(2);

  /**
   * Returns the numeric code of the state, 1 for TO_SEND and 2 for SENT.
   */
  fun getValue(): Int {
    return value
  }

}
