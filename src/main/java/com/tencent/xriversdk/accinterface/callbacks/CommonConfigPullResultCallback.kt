/*
 * Single callback reporting whether a common configuration pull succeeded.
 */
package com.tencent.xriversdk.accinterface.callbacks

interface CommonConfigPullResultCallback {
    fun onPullResult(ret: Boolean)
}
