package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.appWidget.AppWidgetProtocolImpl

/**
 * Registers AppWidgetProtocolImpl with PGProtocol when this module initialises.
 */
class AppWidgetModuleImpl : PGModuleInterface {
    override fun onInit(applicationContext: Context) {
        PGProtocol.setAppWidgetProtocol(AppWidgetProtocolImpl())
    }
}
