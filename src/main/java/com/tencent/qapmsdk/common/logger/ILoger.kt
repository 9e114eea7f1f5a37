/*
 * Logging contract with one method per level, each taking any number of strings.
 */
package com.tencent.qapmsdk.common.logger

interface ILoger {

  fun v(vararg args: String)

  fun d(vararg args: String)

  fun i(vararg args: String)

  fun w(vararg args: String)

  fun e(vararg args: String)
}
