/*
 * Settings screen with two switches, follow-system and dark mode, that edit the saved theme mode.
 * The saved mode sets both switches when the screen opens. A tap on either switch opens a
 * confirmation dialog: confirming saves the new mode and calls Util.rebirth, and cancelling puts
 * both switches back to their earlier states.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class DarkModeSettingActivity extends BaseActivity {


    // Saved modes: 0 = follow system, 1 = dark, 2 = light
    @Override
    protected void onPgCreate(final Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_dark_mode_setting);
        setTitle(R.string.dark_mode_setting_title);
        final SettingItemSwitchView followSystemItem = findViewById(R.id.item_follow_system);
        followSystemItem.setContent(getString(R.string.dark_mode_follow_system_content));
        followSystemItem.setSubTip(getString(R.string.dark_mode_follow_system_sub_tip));
        final SettingItemSwitchView darkModeItem = findViewById(R.id.item_dark_mode);
        darkModeItem.setContent(getString(R.string.dark_mode_item_content));

        int mode = DarkModeUtils.getSavedMode();
        boolean isSystemDark = DarkModeUtils.isSystemDarkMode();
        // Follow-system is only offered from Android 10 (Q) up; below that it is hidden and a
        // saved mode of 0 is shown as light, without changing what is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            followSystemItem.setVisibility(View.VISIBLE);
        } else {
            followSystemItem.setVisibility(View.GONE);
            if (mode == 0) {
                mode = 2;
            }
        }
        if (mode == 0) {
            followSystemItem.setCheck(true);
            // When following the system, the dark switch mirrors the current system setting
            // instead of a saved choice.
            darkModeItem.setCheck(isSystemDark);
        } else if (mode == 1) {
            followSystemItem.setCheck(false);
            darkModeItem.setCheck(true);
        } else {
            followSystemItem.setCheck(false);
            darkModeItem.setCheck(false);
        }

        followSystemItem.setCheckClickListener(v -> {
            // The clicked switch has already flipped when this runs, so its previous state is the
            // inverse of its current one; the dark switch has not changed and is read as is.
            final boolean preFollowSystemStatus = !followSystemItem.isChecked();
            final boolean preDarkModeStatus = darkModeItem.isChecked();
            showRestartDialog(() -> {
                int targetMode;
                // If follow-system is now on, mode 0 is saved and the dark switch is synced to the
                // system; if it is now off, the dark switch keeps its value and picks 1 or 2.
                if (followSystemItem.isChecked()) {
                    targetMode = 0;
                    darkModeItem.setCheck(DarkModeUtils.isSystemDarkMode());
                } else {
                    if (darkModeItem.isChecked()) {
                        targetMode = 1;
                    } else {
                        targetMode = 2;
                    }
                }
                DarkModeUtils.saveMode(targetMode);
                Util.rebirth(this);
            }, () -> {
                followSystemItem.setCheck(preFollowSystemStatus);
                darkModeItem.setCheck(preDarkModeStatus);
            });
        });

        darkModeItem.setCheckClickListener(v -> {
            final boolean preFollowSystemStatus = followSystemItem.isChecked();
            final boolean preDarkModeStatus = !darkModeItem.isChecked();
            // A manual dark choice turns following off at once; the cancel path restores it from
            // preFollowSystemStatus.
            followSystemItem.setCheck(false);
            showRestartDialog(() -> {
                int targetMode;
                if (darkModeItem.isChecked()) {
                    targetMode = 1;
                } else {
                    targetMode = 2;
                }
                DarkModeUtils.saveMode(targetMode);
                Util.rebirth(this);
            }, () -> {
                followSystemItem.setCheck(preFollowSystemStatus);
                darkModeItem.setCheck(preDarkModeStatus);
            });
        });

    }

    /**
     * The right button confirms and the left one cancels; each dismisses the dialog first, then
     * runs its Runnable.
     */
    private void showRestartDialog(Runnable doIt, Runnable cancel) {
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setTitleVisibility(View.GONE);
        customDialogFragment.setContent(getString(R.string.dark_mode_restart_dialog_content));
        customDialogFragment.setRightOnClickListener(v -> {
            customDialogFragment.dismiss();
            doIt.run();
        });
        customDialogFragment.setLeftBtnOnClickListener(v -> {
            customDialogFragment.dismiss();
            cancel.run();
        });
        customDialogFragment.show(getSupportFragmentManager(), "restart_dialog");
    }
}
