/*
 * Hosts a LiveFragment in content_frame with the action bar hidden, and the fragment runs the
 * player.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class LiveActivity extends BaseActivity
{
    private LiveFragment mFragment;

    @Override
    public void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_live);
        // On recreation the fragment manager restores the earlier fragment, so returning here
        // avoids adding a second one, and mFragment then stays null.
        if(savedInstanceState != null) return;

        if (getSupportActionBar() != null) getSupportActionBar().hide();
        mFragment = new LiveFragment();
        // Commits even after state has been saved, accepting that this transaction may be lost.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mFragment).commitAllowingStateLoss();
    }
}
