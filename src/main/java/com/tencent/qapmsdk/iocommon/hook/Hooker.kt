/*
 * Contract for a hook module: report whether its setup succeeded, then start it.
 */
package com.tencent.qapmsdk.iocommon.hook

interface Hooker {

    fun isReady(): Boolean //当前模块是否初始化成功

    fun start()
}
