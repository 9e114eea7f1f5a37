/*
 * Runs posted tasks on one background HandlerThread, each wrapped in RunnableWrapper. start must
 * be called first, since post drops tasks while the handler is null.
 */
package com.tencent.mna.tmgasdk.core.utils.looper

import android.os.Handler
import android.os.HandlerThread

object BackgroundHandler {

    private var handler: Handler? = null
    /**
     * 开启一个Handler
     */
    fun start() {
        val handlerThread = HandlerThread("mocmna-vpn").also { it.start() }
        handler = Handler(handlerThread.looper)
    }

    /**
     * 添加post请求,会包装runnable
     */
    fun post(runnable: Runnable) {
        handler?.post(runnable.wrap())
    }

    /**
     * 用RunnableWrapper包装runnable
     */
    private fun Runnable.wrap(): Runnable {
        return RunnableWrapper(this)
    }

}
