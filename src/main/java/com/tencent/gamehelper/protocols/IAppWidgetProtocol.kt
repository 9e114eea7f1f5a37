/*
 * A single-method interface for starting widget refreshing from an Activity.
 */
package com.tencent.gamehelper.protocols

import android.app.Activity

interface IAppWidgetProtocol {
    /**
     * 启动后台刷新服务, 刷新Widget
     */
    fun startFreshService(activity: Activity)
}
