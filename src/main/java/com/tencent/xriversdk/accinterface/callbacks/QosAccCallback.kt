/*
 * Three boolean callbacks for QoS status query, acceleration result and ending.
 */
package com.tencent.xriversdk.accinterface.callbacks

interface QosAccCallback {
    fun onQueryQosStatus(ret: Boolean)
    fun onQosAccResult(ret: Boolean)
    fun onEndQosResult(ret: Boolean)
}
