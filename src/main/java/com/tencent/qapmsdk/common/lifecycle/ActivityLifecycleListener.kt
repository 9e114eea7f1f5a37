/*
 * Contract for Activity lifecycle callbacks, one per stage. Every method takes a nullable
 * Activity, so implementations must handle null.
 */
package com.tencent.qapmsdk.common.lifecycle

import android.app.Activity

interface ActivityLifecycleListener {
    fun onActivityCreated(activity: Activity?)
    fun onActivityStarted(activity: Activity?)
    fun onActivityResumed(activity: Activity?)
    fun onActivityPaused(activity: Activity?)
    fun onActivityStopped(activity: Activity?)
    fun onActivityDestroyed(activity: Activity?)
}
