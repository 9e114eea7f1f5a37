/*
 * Shows a PlayerView directly in the activity and hides live_chat while the player is full screen,
 * showing it again on exit. The player is set up and started in onPgCreate, stopped in onStop and
 * destroyed in onDestroy. Of the listener's callbacks, only the two full-screen ones act.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class LiveActivity3 extends BaseActivity
{
    private PlayerView mPlayerView;

    private void initPlayerListener()
    {
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener()
        {
            @Override
            public void onVideoPrepared()
            {

            }

            @Override
            public void onVideoRestart()
            {

            }

            @Override
            public void onVideoStop()
            {

            }

            @Override
            public void onVideoComplete()
            {

            }

            @Override
            public void onEnterFullScreen()
            {
                findViewById(R.id.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onExitFullScreen()
            {
                findViewById(R.id.live_chat).setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mPlayerView.destroy();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        mPlayerView = (PlayerView) findViewById(R.id.live_video);

        // On recreation the player is looked up but not configured, started or given listeners, so
        // onStop and onDestroy still see a non-null mPlayerView.
        if(savedInstanceState != null) return;

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Configuration and the listener are in place before start() is called.
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.setActivity(this);
        initPlayerListener();
        mPlayerView.start();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // stop() runs on each onStop, and nothing in this activity starts playback again on
        // return, unlike LiveFragment.onStart.
        mPlayerView.stop();
    }

}
