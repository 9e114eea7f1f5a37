/*
 * Hosts ImageScanFragment in the content frame, reusing a fragment the manager already holds there
 * so only one is ever added, and hands key presses to it before the default handling runs.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class ImageScanActivity extends BaseActivity {

    private ImageScanFragment mImageScanFragment;

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (mImageScanFragment != null) {
            mImageScanFragment.onKeyDown(i, keyEvent);
        }
        // The fragment may already have finished the activity for this key; the default handling
        // still runs afterwards.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mImageScanFragment = (ImageScanFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mImageScanFragment == null) {
            mImageScanFragment = new ImageScanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mImageScanFragment).commitAllowingStateLoss();
        }
    }
}
