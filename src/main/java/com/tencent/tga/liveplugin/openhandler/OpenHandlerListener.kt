/*
 * Contract for link handlers: canHandler tests whether a URL applies, and handler opens it and
 * reports success.
 */
package com.tencent.tga.liveplugin.openhandler

import android.content.Context

interface OpenHandlerListener {
    fun canHandler(context: Context, url: String):Boolean
    fun handler(context: Context, url: String): Boolean
}
