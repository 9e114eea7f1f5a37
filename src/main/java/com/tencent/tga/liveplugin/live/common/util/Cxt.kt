/*
 * Holds the application context derived from any Context passed to init.
 */
package com.tencent.tga.liveplugin.live.common.util

import android.content.Context

object Cxt {
    private var appContext: Context? = null
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Returns null until init has run.
     */
    fun getAppContext() = appContext
}
