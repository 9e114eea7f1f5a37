/*
 * Plays one video, given by a URL or a video id, on its own screen. launch puts the source string,
 * a flag saying which kind it is and a rotation into the Intent. onPgCreate first builds and
 * creates the PlayerView in initView, then initData reads the extras back, sets the source and
 * calls start; this order is needed because initData uses playerView. onPause pauses playback, and
 * onDestroy stores position 0 for the current source before stopping and destroying the player.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;

public class SingleVideoActivity extends BaseActivity {
    private static final String KEY_VIDEO_URL = "VIDEO_URL";
    private static final String KEY_IS_VID = "IS_VID";
    private static final String KEY_ROTATION = "ROTATION";
    private PlayerView playerView;
    private String url;
    private boolean isVid;
    private int rotation;

    /**
     * isVid true makes url a video id and false makes it a direct play URL; rotation reaches the
     * player unchanged.
     */
    public static void launch(Context context, String url, boolean isVid, int rotation) {
        Intent intent = new Intent(context, SingleVideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        intent.putExtra(KEY_IS_VID, isVid);
        intent.putExtra(KEY_ROTATION, rotation);
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The source is read here, before stop and destroy are called on the player.
        PlayerPositionStoreHelper.getInstance().savePosition(playerView.getPlayerSource(), 0L);
        playerView.stop();
        playerView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    private void initView() {
        hideInternalActionBar();
        intPlayerView();
    }

    private void intPlayerView() {
        playerView = findViewById(R.id.player_view);

        playerView.needCenterAutoPlay(false);
        playerView.setAutoResizeStatusBarMargin(true);
        playerView.hideTopViewWhileSmallLayout(false);
        playerView.setHideSmallLayoutFullScreen(true);
        playerView.setAllowLayoutResize(false);
        playerView.setActivity(SingleVideoActivity.this);
        playerView.setSupportKingcard(true);

        // 王卡用户在移动网络下直接强制播放
        boolean isKingCardNow = KingCardCordSdk.getInstance().isKingCard();
        // videoForcePlay is called only when both checks pass; otherwise the player keeps its own
        // default.
        if(isKingCardNow && NetTools.getInstance().isMobile()){
            playerView.videoForcePlay(true);
        }

        // Fixed playback settings, all applied before createPlayer: quality "shd", type 0, sound
        // on, start at 0.
        playerView.videoQuality("shd");
        playerView.videoType(0);
        playerView.videoMute(false);
        playerView.videoSeekTo(0L);

        playerView.createPlayer(true, true);

    }

    private void initData() {
        Intent intent = getIntent();
        // With no Intent the fields keep their defaults (null url, isVid false, rotation 0), so
        // the else branch runs; missing extras give the same defaults.
        if(intent != null){
            url = intent.getStringExtra(KEY_VIDEO_URL);
            isVid = intent.getBooleanExtra(KEY_IS_VID,false);
            rotation = intent.getIntExtra(KEY_ROTATION,0);
        }
        // Source 0 goes with a video id and source 1 with a play URL; rotation is applied the same
        // way in both.
        if(isVid) {
            playerView.videoId(url).videoSource(0).videoRotation(rotation);
        }else {
            playerView.videoPlayUrl(url).videoSource(1).videoRotation(rotation);
        }
        playerView.start();
    }

}
