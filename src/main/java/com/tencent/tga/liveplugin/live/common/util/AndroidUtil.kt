/*
 * Process-wide holder for a Context that must be set through initApplicationContext before
 * getApplicationContext is called.
 */
package com.tencent.tga.liveplugin.live.common.util

import android.content.Context

object AndroidUtil {
    private lateinit var applicationContext: Context

    fun getApplicationContext(): Context {
        // Reading the lateinit field before initialisation throws
        // UninitializedPropertyAccessException.
        return applicationContext
    }

    fun initApplicationContext(applicationContext: Context) {
        AndroidUtil.applicationContext = applicationContext
    }
}
