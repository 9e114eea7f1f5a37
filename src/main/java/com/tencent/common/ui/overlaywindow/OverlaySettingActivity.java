/*
 * Settings screen with three switches: in-app and out-of-app small-window playback, shown only
 * when the "Eventwindow" config switch reads 0, and muted playback at launch. Each switch loads
 * its stored preference, commits any change straight back and reports it. A change to either
 * playback switch marks the screen dirty and is pushed to OverlayWindowManager, either at once or,
 * when it is switched on without overlay permission, at the next onResume.
 */
package com.tencent.common.ui.overlaywindow;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.SettingItemSwitchView;

public class OverlaySettingActivity extends BaseActivity {

    private SettingItemSwitchView mSwitchInapp = null;
    private SettingItemSwitchView mSwitchOutapp = null;
    private SettingItemSwitchView mSwitchPlayerSound = null;
    /**
     * Set when a playback switch changes; it is cleared only once OverlayWindowManager has been
     * told.
     */
    private boolean mPrefsDirty = false;

    /**
     * toggleType is 1, 2 or 3 for the in-app, out-of-app and sound switches, and the state is "1"
     * for on and "2" for off.
     */
    private void reportSwitchChange(int toggleType, boolean on) {
        DataReportManager.reportModuleLogData(105060, 400044, 4, 6, 38,
                DataReportManager.getCommonParam(Integer.toString(toggleType), on ? "1" : "2", null, null, null));
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay_setting);
        setTitle("播放设置");
        mSwitchInapp = findViewById(R.id.inapp_setting);
        mSwitchOutapp = findViewById(R.id.outapp_setting);
        mSwitchPlayerSound = findViewById(R.id.player_mute_setting);

        // Any other state hides the title and both playback switches, but they are still set up
        // below.
        boolean overlayOn = ConfigManager.getInstance().getSwitchState("Eventwindow") == 0;
        if (!overlayOn) {
            findViewById(R.id.overlay_title).setVisibility(View.GONE);
            mSwitchInapp.setVisibility(View.GONE);
            mSwitchOutapp.setVisibility(View.GONE);
        }

        boolean inappPlayEnable = SharedPrefsUtil.getPreferences(getApplicationContext()).getBoolean("KEY_INAPP_PLAY_ENABLE", false);
        boolean outappPlayEnable = SharedPrefsUtil.getPreferences(getApplicationContext()).getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false);
        // The checked state is set before the listeners are attached, so loading it does not
        // write, report or notify.
        mSwitchInapp.setCheck(inappPlayEnable);
        mSwitchInapp.setContent("应用内小窗播放");
        mSwitchOutapp.setContent("应用外小窗播放");
        mSwitchOutapp.setSubTip("悬浮小窗权限关闭时，点击开启将自动跳转至系统权限设置页面");
        mSwitchOutapp.setCheck(outappPlayEnable);

        boolean playerSoundMute = SharedPrefsUtil.getPreferences(getApplicationContext()).getBoolean("KEY_OUTAPP_PLAY_ENABLE", false);
        mSwitchPlayerSound.setCheck(playerSoundMute);
        mSwitchPlayerSound.setContent("启动营地默认静音播放");
        mSwitchPlayerSound.setSubTip("启动和平营地APP时，进入视频流播放视频将默认静音播放");

        mSwitchInapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPrefsDirty = true;
                SharedPrefsUtil.getPreferences(getApplicationContext()).edit().putBoolean("KEY_INAPP_PLAY_ENABLE", b).commit();
                reportSwitchChange(1, b);

                // If the switch is on and permission is missing, the flag stays set, so onResume
                // notifies after the permission page returns.
                if (!OverlayPermissionUtil.hasPermission(OverlaySettingActivity.this) && b) {
                    OverlayPermissionUtil.requestPermission(OverlaySettingActivity.this);
                } else {
                    applyPrefsIfDirty();
                }
            }
        });
        mSwitchOutapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPrefsDirty = true;
                SharedPrefsUtil.getPreferences(getApplicationContext()).edit().putBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", b).commit();
                reportSwitchChange(2, b);

                if (!OverlayPermissionUtil.hasPermission(OverlaySettingActivity.this) && b) {
                    OverlayPermissionUtil.requestPermission(OverlaySettingActivity.this);
                } else {
                    applyPrefsIfDirty();
                }
            }
        });
        // This listener does not set the dirty flag, so the manager is never notified of this
        // switch.
        mSwitchPlayerSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefsUtil.getPreferences(getApplicationContext()).edit().putBoolean("KEY_OUTAPP_PLAY_ENABLE", b).commit();
                reportSwitchChange(3, b);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyPrefsIfDirty();
    }

    /**
     * It reads both values back from prefs, so the manager gets what was committed, whichever
     * switch changed.
     */
    private void applyPrefsIfDirty() {
        if (mPrefsDirty) {
            boolean inappPlayEnable = SharedPrefsUtil.getPreferences(getApplicationContext()).getBoolean("KEY_INAPP_PLAY_ENABLE", false);
            boolean outappPlayEnable = SharedPrefsUtil.getPreferences(getApplicationContext()).getBoolean("KEY_OUTAPP_MINIPLAY_ENABLE", false);
            OverlayWindowManager.getInstance().notifyEnableSettingChange(inappPlayEnable, outappPlayEnable);
            mPrefsDirty = false;
        }
    }
}
