/*
 * Registers this singleton with the long-connection helper as the listener for commands 3005 and
 * 3009, and destory removes both registrations.
 */
package com.tencent.gamehelper.ui.chat.manager

import com.tencent.connect.PGLongConnectionHelper

object GroupApplyListPresenter : PGLongConnectionHelper.PGAccessInterface {
    /**
     * A Kotlin object runs init only once, on first access, so calling destory and then using the
     * object again does not register it a second time.
     */
    init {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(
            3005, this)
        PGLongConnectionHelper.getInstance().registerPGAccessListener(
            3009, this)
    }

    override fun onReceivePGAccessMessage(cmd: Int, identifier: Int, data: ByteArray?) {

    }

    /**
     * Both 3005 and 3009 are unregistered here.
     */
    fun destory() {
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3005,
            this)
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3009,
            this)
    }
}
