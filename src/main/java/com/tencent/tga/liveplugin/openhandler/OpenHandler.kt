/*
 * Routes in-app link strings to registered handlers. A lazily created singleton registers seven
 * built-in listeners when it is constructed. handle normalizes the URL with getUrl. It then calls
 * the first listener, in registration order, whose canHandler accepts the URL. It returns that
 * listener's result, or false when no listener matches.
 */
package com.tencent.tga.liveplugin.openhandler

import android.content.Context
import android.util.Log
import java.net.URLEncoder

class OpenHandler private constructor(){
    private val TAG= "OpenHandler"
    val WEB_SCHEME = "web"
    val APP_SCHEME = "liveplugin"

    /**
     * getInstance is synchronized, so concurrent first calls still create a single instance.
     */
    companion object {
        @JvmStatic
        @Synchronized
        fun getInstance():OpenHandler {
            if (instance == null) {
                instance = OpenHandler()
            }
            return instance!!
        }

        private var instance : OpenHandler? = null
    }

    private val openHandlers: MutableList<OpenHandlerListener> = mutableListOf()
    /**
     * Null listeners and listeners already in the list are ignored, so each listener is registered
     * once. The duplicate check uses the listener's equals.
     */
    fun addHandler(handler: OpenHandlerListener?){
        handler ?: return
        if (!openHandlers.contains(handler)) {
            openHandlers.add(handler)
        }
    }

    init {
        addHandler(WebOpenHandlerListener())
        addHandler(TabOpenHandlerListener())
        addHandler(LiveLineOpenHandlerListener())
        addHandler(PhotoOpenHandler())

        addHandler(SchdeuleOpenHandler())
        addHandler(CheerOpenHandlerListener())
        addHandler(DanmuOpenHandlerListener())
    }

    fun getUrl(context: Context, rawUrl: String): String {
        var newUrl = rawUrl
        if (rawUrl.startsWith("http://", true) || rawUrl.startsWith("https://", true)) {
            newUrl = "$APP_SCHEME://$WEB_SCHEME?url=${URLEncoder.encode(rawUrl, "UTF-8")}"
        }
        // The prefix check ignores case, and only the leading prefix is swapped for the app
        // scheme.
        if (newUrl.startsWith("live_plugin", true)){
            newUrl = APP_SCHEME + newUrl.substring("live_plugin".length)
        }
        return newUrl
    }

    fun handle(context: Context, rawUrl: String):Boolean {
        val url = getUrl(context, rawUrl)
        // The first match wins, so a handler registered earlier shadows later ones for any URL
        // both accept.
        val handleListener = openHandlers.find { it.canHandler(context, url) }
        if (handleListener != null){
            return handleListener.handler(context, url)
        }
        Log.e(TAG, "[handle] can NOT handle url=$url")
        return false
    }
}
