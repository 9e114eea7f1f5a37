/*
 * Holds a back-reference to the controller presenter, set through regPresenter, and returns it
 * from getPresenter so the base model type can reach the presenter that built it.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller.modle;

import com.tencent.tga.liveplugin.base.mvp.BaseModelInter;
import com.tencent.tga.liveplugin.live.player.playcontroller.presenter.PlayerControllerPresenter;

public class PlayerControllerModle extends BaseModelInter<PlayerControllerPresenter> {

    public PlayerControllerPresenter playerViewPresenter;

    public void regPresenter(PlayerControllerPresenter presenter) {
        playerViewPresenter = presenter;
    }

    @Override
    protected PlayerControllerPresenter getPresenter() {
        return playerViewPresenter;
    }

}
