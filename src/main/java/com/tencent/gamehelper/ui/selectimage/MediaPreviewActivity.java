/*
 * Full-screen host for MediaPreviewFragment with the action bar hidden and the night mode set to
 * off. It puts the fragment in the content frame once and passes key presses on to it.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.commonui.R;

public class MediaPreviewActivity extends BaseActivity {
    private MediaPreviewFragment mMediaPreviewFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        AppCompatDelegate delegate = getDelegate();
        // Set before super.attachBaseContext so the light theme is in place when the base context
        // is attached.
        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMediaPreviewFragment != null) {
            // The fragment only gets the key code; it cannot consume the event, and the default
            // key handling always runs afterwards.
            mMediaPreviewFragment.onKeyDown(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up again instead of adding a second copy.
        if (savedInstanceState != null) {
            mMediaPreviewFragment = (MediaPreviewFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
        }
        if (mMediaPreviewFragment == null) {
            mMediaPreviewFragment = new MediaPreviewFragment();
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.content_frame, mMediaPreviewFragment)
                    .commitAllowingStateLoss();
        }

    }
}
