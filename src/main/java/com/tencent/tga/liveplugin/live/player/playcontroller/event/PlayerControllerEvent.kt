/*
 * Routes calls to the player controller through TGARouter. Each companion helper sends the
 * presenter and event class names, an integer type code and positional arguments. execute runs on
 * an instance built around a PlayerController view: it switches on that code, casts its view and
 * arguments, and forwards the call to the controller. Only the two getters return a value. The
 * helpers and execute must agree on both the code and the order of arguments.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller.event

import android.view.View

import com.tencent.tga.liveplugin.base.util.AppLogUtil
import com.tencent.superplayer.a.k_2
import com.tencent.tga.liveplugin.base.routerCenter.BaseEvent
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.live.player.playcontroller.LiveDefineView
import com.tencent.tga.liveplugin.live.player.playcontroller.PlayerController
import com.tencent.tga.liveplugin.live.player.playcontroller.presenter.PlayerControllerPresenter

import java.util.ArrayList

class PlayerControllerEvent : BaseEvent {
    constructor(view: View) : super(view)

    /**
     * Unknown or null type codes return null, and the setter branches yield Unit. If the view is
     * not a PlayerController or an argument has the wrong type, the cast throws
     * ClassCastException.
     */
    override fun execute(type: Int?, vararg params: Any?): Any? {
        AppLogUtil.log("PlayerControllerEvent", "execute = $type")
        return when (type) {
            IS_LOCK_SWITCH_TYPE -> (mView as PlayerController).mLockSwitch
            GET_VISIBILITY_TYPE -> (mView as PlayerController).visibility
            SET_ANI_VISIBILITY_TYPE -> {
                (mView as PlayerController).setAniVisibility()
            }
            SET_VISIBILITY_TYPE -> {
                (mView as PlayerController).visibility = params[0] as Int
            }
            SET_ON_PAUSE_VIEW_TYPE -> {
                // true selects the paused view and false the started one; the argument must be a
                // non-null Boolean.
                if (params[0] as Boolean) {
                    (mView as PlayerController).setOnpauseView()
                } else {
                    (mView as PlayerController).setOnStartView()
                }
            }
            SET_CUR_DEFINE_TYPE -> {
                (mView as PlayerController).setCurDefine(params[0] as k_2.a?, false)
            }
            // Arguments are read in the order setDefine sends them: current item, then list, then
            // listener; each cast allows null.
            SET_DEFINE_TYPE -> {
                (mView as PlayerController).setDefine(params[0] as k_2.a?, params[1] as ArrayList<k_2.a>?, params[2] as LiveDefineView.VideoDefinChangeListener?)
            }
            else -> null
        }
    }

    companion object {

        /**
         * If two codes shared a value, the first matching branch in execute would take every call
         * for both.
         */
        private const val IS_LOCK_SWITCH_TYPE = 1
        private const val GET_VISIBILITY_TYPE = 2
        private const val SET_VISIBILITY_TYPE = 3
        private const val SET_ANI_VISIBILITY_TYPE = 4
        private const val SET_ON_PAUSE_VIEW_TYPE = 5
        private const val SET_CUR_DEFINE_TYPE = 6
        private const val SET_DEFINE_TYPE = 7

        /**
         * Returns false when the router instance is missing or the result is not a Boolean.
         */
        fun isLockSwitch(): Boolean {
            return TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, IS_LOCK_SWITCH_TYPE) as? Boolean ?: false
        }

        /**
         * Falls back to 0 in the same way; 0 is the value of View.VISIBLE.
         */
        fun getVisibility(): Int {
            return TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, GET_VISIBILITY_TYPE) as? Int ?: 0
        }

        /**
         * Setters discard the router's result, and do nothing when TGARouter.getInstance() returns
         * null.
         */
        fun setVisibility(visibility: Int) {
            TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, SET_VISIBILITY_TYPE, visibility)
        }

        fun setAniVisibility() {
            TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, SET_ANI_VISIBILITY_TYPE)
        }

        fun setPauseView(isPause: Boolean) {
            TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, SET_ON_PAUSE_VIEW_TYPE, isPause)
        }

        fun setCurDefine(curDefine: k_2.a) {
            TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, SET_CUR_DEFINE_TYPE, curDefine)
        }

        /**
         * The arguments are passed in the order execute reads them as params[0], params[1] and
         * params[2].
         */
        fun setDefine(curDefine: k_2.a, defnInfos: ArrayList<k_2.a>, listener: LiveDefineView.VideoDefinChangeListener) {
            TGARouter.getInstance()?.execute(PlayerControllerPresenter::class.java.name, PlayerControllerEvent::class.java.name, SET_DEFINE_TYPE, curDefine, defnInfos, listener)
        }

    }

}
