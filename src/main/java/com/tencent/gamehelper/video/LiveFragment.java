/*
 * Inflates chat_live_layout, finds its live_video PlayerView and drives it from the fragment
 * lifecycle. The player starts in onViewCreated, stops in onStop, restarts in onStart only after
 * such a stop, and is destroyed in onDestroy. mStoppedByFragment links onStop and onStart, so the
 * first onStart after view creation does not start the player a second time. The full-screen
 * callbacks hide live_chat and show it again on exit.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

public class LiveFragment extends BaseFragment
{
    private PlayerView mPlayerView;

    /**
     * True only between this fragment's onStop and the next onStart.
     */
    private boolean mStoppedByFragment = false;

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
                // live_chat is looked up inside this fragment's own view.
                getView().findViewById(R.id.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onExitFullScreen()
            {
                getView().findViewById(R.id.live_chat).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, layout params on the XML root are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.chat_live_layout,null);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Relies on onViewCreated having run and assigned mPlayerView.
        mPlayerView.destroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mPlayerView.stop();
        // Records that the lifecycle stopped the player, so onStart knows to resume it.
        mStoppedByFragment = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // mPlayerView is null if no view was created. The flag check skips the first onStart,
        // because onViewCreated has already started playback.
        if (mPlayerView != null && mStoppedByFragment)
        {
            mStoppedByFragment = false;
            mPlayerView.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The host must be a BaseActivity with a non-null action bar, because the cast and hide
        // below are unchecked.
        super.onViewCreated(view, savedInstanceState);

        ((BaseActivity)getActivity()).getSupportActionBar().hide();

        mPlayerView = (PlayerView) getView().findViewById(R.id.live_video);
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.setActivity(getActivity());
        initPlayerListener();
        // Clearing the flag before the first start keeps the next onStart from starting the player
        // again.
        mStoppedByFragment = false;
        mPlayerView.start();
    }
}
