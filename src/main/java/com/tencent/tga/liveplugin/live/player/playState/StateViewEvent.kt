/*
 * Carries lock-switch changes to PlayerStateView through TGARouter. The router delivers them once
 * StateViewPresenter has registered this event at attach.
 */
package com.tencent.tga.liveplugin.live.player.playState

import android.view.View
import com.tencent.tga.liveplugin.base.routerCenter.BaseEvent
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class StateViewEvent(v: View) : BaseEvent(v) {
    companion object {
        private const val CHANGE_LOAK_SWITCH_TYPE = 6
        fun changeLockSwitch(lockSwitch: Boolean, controllerIsShow: Boolean) {
            // The provider key is the presenter's class name. If the router instance is null,
            // nothing is sent.
            TGARouter.Companion.getInstance()?.execute(StateViewPresenter::class.java.name, StateViewEvent::class.java.name, 
                CHANGE_LOAK_SWITCH_TYPE, lockSwitch, controllerIsShow)
        }
    }

    override fun execute(type: Int?, vararg params: Any?): Any? {
        AppLogUtil.d("StateViewEvent", "execute  type==${type}")
        type?.let {
            when(it) {
                CHANGE_LOAK_SWITCH_TYPE -> {
                    // Type 6 expects two Booleans in params[0] and params[1]. Any other or null
                    // type returns null.
                    return (mView as PlayerStateView).changeLockSwitch(params[0] as Boolean, params[1] as Boolean)
                }
                else -> {}
            }
        }
        return null
    }
}
