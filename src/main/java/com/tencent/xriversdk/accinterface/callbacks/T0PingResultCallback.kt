/*
 * Callback reporting a ping as an integer and loss as a double.
 */
package com.tencent.xriversdk.accinterface.callbacks

interface T0PingResultCallback {
    fun onT0PingResult(ping: Int, loss: Double)
}
