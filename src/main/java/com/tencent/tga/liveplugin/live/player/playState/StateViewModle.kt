/*
 * A model for the state-view presenter; getPresenter always returns null.
 */
package com.tencent.tga.liveplugin.live.player.playState

import com.tencent.tga.liveplugin.base.mvp.BaseModelInter

class StateViewModle() :BaseModelInter<StateViewPresenter>() {
    override fun getPresenter(): StateViewPresenter? {
        return null
    }

}
