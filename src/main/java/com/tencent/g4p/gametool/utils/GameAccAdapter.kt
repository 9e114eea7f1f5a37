/*
 * Adapts the accelerator listener so subclasses implement only onEvent, which runs on network
 * loss, success, failure or stop; the other callbacks do nothing.
 */
package com.tencent.g4p.gametool.utils

import com.tencent.g4p.gametool.gameacc.GameAccManager

abstract class GameAccAdapter : GameAccManager.GameAccListener {
    abstract fun onEvent()
    override fun onAccDataUpdate() {}
    override fun onAccProgress(count: Int) {}
    override fun onNetUnavailable() = onEvent()
    override fun onAccSuccess() = onEvent()
    override fun onAccVisibilityChanged(show: Boolean) {}
    override fun onAccFailed(err_code: Int) = onEvent()
    override fun onAccStopped() = onEvent()
}
