/*
 * Plays a muted, looping video in a lobby card, with a cover image over the player until playback
 * is ready. initVideo stores the activity and play info, shows the cover with the item's icon,
 * then startPlayer configures the PlayerView and starts it. When the video is prepared the cover
 * is hidden 200 ms later and sound is muted; on completion the player restarts, so playback loops.
 * Detaching from the window shows the cover again and stops and destroys the player.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.ui.moment2.model.LobbyItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;

public class LobbySuggestVideo extends FrameLayout {

    private Activity mActivity;
    private PlayerView mPlayerView;
    private PlayInfo mPlayInfo;
    private ImageView mImage;

    public LobbySuggestVideo(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.lobby_suggest_video_view, this, true);
        mPlayerView = (PlayerView) findViewById(R.id.player);
        // The cover is built in code and added inside the PlayerView so it fills the player area;
        // hidePlayer and showPlayer only toggle its visibility.
        mImage = new ImageView(context);
        mImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setImageResource(R.drawable.moment_background);
        mPlayerView.addView(mImage);
    }

    /**
     * Installs a creator that gives the player a UIMomentSmallVideoLayout as its small-screen bar;
     * startPlayer attaches it before createPlayer runs.
     */
    private void createSmallLayout() {
        PlayerView.ICustomBarLayoutCreater creater = new PlayerView.ICustomBarLayoutCreater() {
            @Override
            public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo configVideo) {
                UIMomentSmallVideoLayout layout =  new UIMomentSmallVideoLayout(context, configVideo);
                layout.setOpenFullScreenCallback(new Callback() {
                    @Override
                    public void callback(Object... args) {
                    }
                });
                return layout;
            }
        };
        mPlayerView.attachCustomBarLayoutCreater(creater);
    }

    /**
     * "Hiding" the player means showing the cover image over it; showPlayer does the reverse by
     * making the cover GONE.
     */
    private void hidePlayer(){
        mImage.setVisibility(VISIBLE);
    }

    private void initPlayerListener() {
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onEnterFullScreen() {
            }

            @Override
            public void onExitFullScreen() {
            }

            @Override
            public void onVideoPrepared() {
                // 延迟200ms再显示播放画面
                LobbySuggestVideo.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPlayer();
                    }
                }, 200);
                // Muting happens at once, while the cover is still visible, so the video is silent
                // from its first shown frame.
                mPlayerView.setOutputMute(true);
            }

            @Override
            public void onVideoComplete() {
                if (mPlayerView == null) {
                    return;
                }
                // Restarting on completion makes the video loop until the view is detached.
                mPlayerView.restart();
            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoRestart() {
            }
        });
    }

    /**
     * Copies each PlayInfo field into the player's chained setters; info must be non-null, which
     * initVideo checks before calling startPlayer.
     */
    private void setPlayerParams(PlayInfo info) {
        mPlayerView.videoSource(info.source)
                .videoUpdateUrl(info.updateUrl)
                .videoPlayUrl(info.playUrl)
                .videoId(info.vId)
                .videoRotation(info.rotation);
    }

    private void showPlayer(){
        mImage.setVisibility(GONE);
    }

    /**
     * Order matters: the activity, listener, type and small-layout creator are set before
     * createPlayer, and the source is set after it but before start.
     */
    private void startPlayer() {
        mPlayerView.setActivity(mActivity);
        initPlayerListener();
        mPlayerView.videoType(3);
        createSmallLayout();
        mPlayerView.createPlayer(true, true);
        setPlayerParams(mPlayInfo);

        mPlayerView.start();
    }

    public void initVideo(Activity activity, LobbyItem item) {
        mActivity = activity;
        // The play info is stored and tested in one step; with no play info the activity is still
        // kept, but no icon is loaded and the player is never started.
        if ((mPlayInfo = item.playInfo) == null) {
            return;
        }
        hidePlayer();
        // The item's icon replaces the default background drawable on the cover, so the card shows
        // a still until the video is prepared.
        GlideUtil.with(mActivity).load(item.icon).apply(OptionsUtil.sMomentImageOptions).into(mImage);

        startPlayer();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayerView != null){
            // The cover is shown again before teardown, so the video surface is covered while the
            // player is stopped and destroyed.
            hidePlayer();
            mPlayerView.stop();
            mPlayerView.destroy();
        }
    }
}
