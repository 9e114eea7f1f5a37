/*
 * Hosts one of two photo-setting fragments, chosen by the integer "type" extra that the two static
 * starters put in the intent: 1 for head, 2 for background. On first creation the chosen fragment
 * is added to R.id.fragment_container and kept in currentFragment; after recreation it is read
 * back from the container instead. Successful activity results are handed to that fragment
 * together with fragmentState. fragmentState is a bundle the activity saves and restores under its
 * own key, and it holds the path the fragment reports as its clip file or capture path.
 */
package com.tencent.g4p.minepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.g4p.minepage.fragment.BgSettingFragment;
import com.tencent.g4p.minepage.fragment.HeadSettingFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

public class PhotoSettingActivity extends BaseActivity
{

    public static void startBgSetting(Context ctx) {
        Intent intent = new Intent(ctx, PhotoSettingActivity.class);
        intent.putExtra("type", 2);
        ctx.startActivity(intent);
    }

    public static void startHeadSetting(Context ctx) {
        Intent intent = new Intent(ctx, PhotoSettingActivity.class);
        intent.putExtra("type", 1);
        ctx.startActivity(intent);
    }

    private BaseFragment currentFragment = null;
    private Bundle fragmentState = new Bundle();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Local night mode is forced off before the base context is attached, so this screen uses
        // the light theme whatever the system setting is.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results reach the fragment; canceled or failed results stop after super.
        // The two fragment types take the same arguments through differently named methods.
        if (resultCode == RESULT_OK) {
            if (currentFragment != null && currentFragment instanceof HeadSettingFragment) {
                HeadSettingFragment headSettingFragment = (HeadSettingFragment) currentFragment;
                headSettingFragment.handleCropResult(fragmentState, requestCode, resultCode, data);
            }
            if (currentFragment != null && currentFragment instanceof BgSettingFragment) {
                BgSettingFragment bgSettingFragment = (BgSettingFragment) currentFragment;
                bgSettingFragment.onCropResult(fragmentState, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_private_editor);

        // On recreation the fragment manager restores the fragment itself. Returning here keeps a
        // second copy from being added on top, and currentFragment is taken from the container.
        if (savedInstanceState != null) {
            // The instanceof check also leaves currentFragment null when the container is empty or
            // holds some other fragment type.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BaseFragment) {
                currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
            return;
        }

        // The action bar is hidden only on first creation, because the recreation branch above
        // returns before this point.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // A missing or unknown type gives 0, so no fragment is created and the container stays
        // empty.
        int settingType = getIntent().getIntExtra("type", 0);
        switch (settingType) {
            case 1:
                currentFragment = new HeadSettingFragment();
                break;
            case 2:
                currentFragment = new BgSettingFragment();
                break;
            default:
        }

        if (currentFragment != null) {
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container, currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the bundle that onSaveInstanceState stored under the same
            // "PhotoSettingActivity" key, so the saved path reaches the fragment's result handler
            // after recreation.
            fragmentState = savedInstanceState.getBundle("PhotoSettingActivity");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both fragment types write their path under the same key, so the saved bundle holds at
        // most one path. With no fragment, fragmentState is saved unchanged.
        if (currentFragment != null && currentFragment instanceof HeadSettingFragment) {
            HeadSettingFragment headSettingFragment = (HeadSettingFragment) currentFragment;
            fragmentState.putString("KEY_CROP_IMAGE_RESULT_PATH", headSettingFragment.getClipFileName());
        }
        if (currentFragment != null && currentFragment instanceof BgSettingFragment) {
            BgSettingFragment bgSettingFragment = (BgSettingFragment) currentFragment;
            fragmentState.putString("KEY_CROP_IMAGE_RESULT_PATH", bgSettingFragment.getCapturePath());
        }
        outState.putBundle("PhotoSettingActivity", fragmentState);
        super.onSaveInstanceState(outState);
    }
}
