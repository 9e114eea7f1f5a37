/*
 * Callback that receives a nullable Android Notification through onNotifyInfo.
 */
package com.tencent.xriversdk.accinterface.callbacks

import android.app.Notification

interface AccRebindCallback {
    /**
     * NotifyInfo回调。
     */
    fun onNotifyInfo(notify: Notification?)
}
