/*
 * Presenter that, once attached to a PlayView, registers itself with the router and the
 * PlayViewEvent bus, creates a full-size VideoPlayView inside the view, and forwards the user's
 * definition choices back to that player. The play, pause, stop and release calls all go to that
 * single player instance, and most check for null so they do nothing before attach or after
 * release. Release recycles the player and drops the reference, so a new attach or initPlayer call
 * is needed before playback can resume. The model is created lazily by getModel and linked back to
 * this presenter.
 */
package com.tencent.tga.liveplugin.live.player.playview.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.superplayer.a.k_2;
import com.tencent.tga.liveplugin.base.mvp.BasePresenter;
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter;
import com.tencent.tga.liveplugin.live.player.playcontroller.LiveDefineView;
import com.tencent.tga.liveplugin.live.player.playcontroller.event.PlayerControllerEvent;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;
import com.tencent.tga.liveplugin.live.player.playview.modle.PlayViewModle;
import com.tencent.tga.liveplugin.live.player.view.VideoPlayView;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class PlayViewPresenter extends BasePresenter<PlayView, PlayViewModle> implements View.OnClickListener{

    private static final String TAG = "PlayViewPresenter";

    public VideoPlayView mVideoPlayView;

    public PlayViewPresenter(){
    }


    private void initListeners() {
        // When the player reports its current definition and the available list, both are passed
        // on to PlayerControllerEvent.setDefine. Only onChange acts: it switches this same player
        // to the chosen definition, with null and 1 as the other arguments.
        mVideoPlayView.setMVideoDefnListResultListener((currentDefn, list) -> PlayerControllerEvent.Companion.setDefine(currentDefn, list, new LiveDefineView.VideoDefinChangeListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onChange(k_2.a newDefinition) {
                mVideoPlayView.changeDefn(newDefinition, null, 1);
            }

            @Override
            public void onClick() {

            }
        }));

    }

    public void initPlayer() {
        mVideoPlayView = new VideoPlayView(getView().getContext(), true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the player the first child, so it is drawn beneath any other children of
        // the play view.
        getView().addView(mVideoPlayView, 0, params);
        // Must run after mVideoPlayView is assigned, because the listener is set on that instance.
        initListeners();
    }

    public void pausePlay(boolean stop) {
        if (null != mVideoPlayView) {
            mVideoPlayView.videoPause(stop);
        }
    }

    /**
     * vid is only logged here; videoPlay takes no argument and resumes whatever the existing
     * player holds.
     */
    public void play(String vid) {
        AppLogUtil.info(TAG, "play vid"+vid);
        if (null != mVideoPlayView) {
            mVideoPlayView.videoPlay();
        }
    }

    public void release() {
        if (null != mVideoPlayView) {
            mVideoPlayView.recycle();
            // Clearing the field turns the null-checked methods into no-ops until initPlayer
            // creates a new player.
            mVideoPlayView = null;
        }
    }

    public void setUserStartFlag(boolean flag) {
        mVideoPlayView.setUserStartFlag(flag);
    }

    public void stopPlay() {
        if (null != mVideoPlayView) {
            mVideoPlayView.videoStop();
        }
    }

    @Override
    public PlayViewModle getModel() {
        // The first call creates the model and registers this presenter on it, and later calls
        // return the same instance.
        if (modle == null) {
            modle = new PlayViewModle();
            modle.regPresenter(this);
        }
        return modle;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void attach(PlayView view) {
        super.attach(view);
        // Any exception from registration or player creation is printed and swallowed, so attach
        // returns normally even without a player.
        try {
            TGARouter.Companion.getInstance().registerProvider(this);
            registeEvent(PlayViewEvent.class, view);
            initPlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
