/*
 * Full-screen player screen started through show(). onPgCreate reads the start position, size and
 * play info from the intent, enters full screen at that size and gives the play info to a
 * PlayGroupManager. Finished videos move on to the next one, and share taps and the final position
 * go out through SimplePlayerBus. The pause, resume and destroy lifecycle methods are forwarded to
 * the player.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.gamehelper.BaseActivity;

public class SimplePlayerActivity extends BaseActivity {

    protected PlayerView mPlayerView;

    private PlayGroupManager mPlayGroupManager;

    /**
     * The extra keys must match those read in onPgCreate. Missing int extras default to 0 there,
     * and playInfo may arrive as null.
     */
    public static void show(Context context, int start, int width, int height, String playInfo) {
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("start",start);
        intent.putExtra("width",width);
        intent.putExtra("height",height);
        intent.putExtra("playInfo",playInfo);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = new Bundle();
        // The position is read before stop and destroy tear the player down. The bus drops the
        // event if its listener has already been collected.
        bundle.putLong("position", mPlayerView.getDisplayPosition());
        SimplePlayerBus.getInstance().onStateHandle(SimplePlayerBus.RESULT_CODE_FULLSCREEN_PLAY_FINISHED, 0, bundle);

        mPlayerView.stop();
        mPlayerView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        mPlayerView = findViewById(R.id.player_view);
        mPlayerView.setActivity(this);
        mPlayerView.videoType(3).videoBackSmall(false);

        // Listeners are attached before createPlayer and before mPlayGroupManager is assigned.
        initPlayerListener();

        mPlayerView.createPlayer(true, true);
        mPlayGroupManager = new PlayGroupManager(mPlayerView);
        Intent intent = this.getIntent();
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        mPlayerView.enterFullScreenBySize(width, height);

        int playPosition = intent.getIntExtra("start",0);
        String playInfo = intent.getStringExtra("playInfo");
        mPlayGroupManager.initialize(playInfo,playPosition);
    }

    protected void initPlayerListener() {
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onVideoComplete() {
                // Guards against a completion that arrives before mPlayGroupManager has been
                // assigned later in onPgCreate.
                if(mPlayGroupManager != null){
                    mPlayGroupManager.playNext();
                }
            }

            @Override
            public void onEnterFullScreen() {
            }

            @Override
            public void onExitFullScreen() {
            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoRestart() {
            }

            @Override
            public void onVideoPrepared() {
            }
        });

        mPlayerView.setOnShareListener(new SimpleClickListener() {
            @Override
            public void onShare() {
                SimplePlayerBus.getInstance().onStateHandle(SimplePlayerBus.RESULT_CODE_FULLSCREEN_SHARE, 0, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerView.resume();
    }
}
