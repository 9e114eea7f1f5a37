/*
 * Pairs a Notification with its ID for passing to startAcc.
 */
package com.tencent.xriversdk.accinterface.model

import android.app.Notification

data class AccNotificationInfo(val notificationID: Int, val notification: Notification)
