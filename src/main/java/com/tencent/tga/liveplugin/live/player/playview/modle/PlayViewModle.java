/*
 * Data model for the play view; it returns null from getPresenter and instead keeps the presenter
 * handed to regPresenter in its inherited presenter field.
 */
package com.tencent.tga.liveplugin.live.player.playview.modle;

import com.tencent.tga.liveplugin.base.mvp.BaseModelInter;
import com.tencent.tga.liveplugin.base.mvp.BasePresenter;
import com.tencent.tga.liveplugin.live.player.playview.presenter.PlayViewPresenter;

public class PlayViewModle extends BaseModelInter {

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public void regPresenter(PlayViewPresenter presenter) {
        this.presenter = presenter;
    }

}
