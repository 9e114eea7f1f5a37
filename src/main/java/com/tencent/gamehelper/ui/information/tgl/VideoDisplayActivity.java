/*
 * Plays one video full screen. launch puts the URL and a source value into the intent; onPgCreate
 * hides the action bar, wires the close button and starts playback; onDestroy stops and destroys
 * the player. The source extra defaults to 1 when it is absent.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.tlog.b;

public class VideoDisplayActivity extends BaseActivity {

    private PlayerView mPlayerView;
    private static final String KEY_VIDEO_URL = "VIDEO_URL";
    private static final String KEY_VIDEO_SOURCE = "VIDEO_SOURCE";
    private ImageView closeBtn;
    private static final String TAG = VideoDisplayActivity.class.getCanonicalName();

    public static void launch(Context context, String videoUrl, int videoSource) {
        Intent intent = new Intent(context, VideoDisplayActivity.class);
        intent.putExtra(KEY_VIDEO_URL, videoUrl);
        intent.putExtra(KEY_VIDEO_SOURCE, videoSource);
        context.startActivity(intent);
    }

    /**
     * Every player setting and the builder-style video details are applied before createPlayer,
     * and only then does start begin playback; playback starts from the beginning with sound on.
     */
    private void playVideo(String url, int videoSource) {
        b.a(TAG,"url = " + url + " source = " + videoSource);
        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setHideSmallLayoutFullScreen(true);
        mPlayerView.setActivity(this);
        mPlayerView.setSupportKingcard(true);
        mPlayerView.videoId("") // 视频id
                .videoTitle("") // 视频题目
                .videoPlayUrl(url) // 视频url
                .videoSource(videoSource) // 视频来源
                .videoType(0) // 视频类型
                .videoQuality("shd")
                .videoMute(false)
                .videoSeekTo(0L);

        mPlayerView.createPlayer(true, true);
        mPlayerView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a screen destroyed before onPgCreate assigned the player view.
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.destroy();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        getInternalActionBar().hide();
        mPlayerView = findViewById(R.id.player_view);
        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playVideo(getIntent().getStringExtra(KEY_VIDEO_URL), getIntent().getIntExtra(KEY_VIDEO_SOURCE, 1));
    }
}
