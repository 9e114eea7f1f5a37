/*
 * Base activity that gives the window an opaque black status bar and lets the device's auto-rotate
 * setting decide whether a sensor-driven OrientationEventListener may turn the screen. onCreate
 * reads ACCELEROMETER_ROTATION into isAllowSensor and registers a ContentObserver that keeps the
 * flag in sync and switches the listener on or off; onDestroy unregisters it. onResume rebuilds
 * the listener, enabling it only when isAllowSensor is true, and the listener drops readings
 * unless tgaAllowOrienPort is set. When a reading enters a new orientation band, mCurrentOrient is
 * updated, subclasses hear of it through orientationChanged, and the activity requests that
 * orientation.
 */
package com.tencent.tga.liveplugin.live;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class DLBasePluginActivity extends AppCompatActivity {

    /** Reads the launch arguments from the intent; the plugin activities override it. */
    public void initArgs() {
    }

    /** Window setup (flags, features) before the content is set; overridden by the plugin activities. */
    public void initWindows() {
    }

    /** Builds the content views; overridden by the plugin activities. */
    public void initViews() {
    }

    /** Wires the view listeners; overridden by the plugin activities. */
    public void initListener() {
    }

    /** Whether the sensor may rotate the screen; here it only records the wish. */
    public void isAllowSensor(boolean allow) {
        // Only stores the flag: the current listener is left as it is, the value takes effect at
        // the next startOrientationChangeListener call, and the settings observer overwrites it
        // whenever the auto-rotate setting changes.
        isAllowSensor = allow;
    }

    /** true stops following the sensor, false follows it again. */
    public void lockScreen(boolean lock) {
        // The listener exists only once startOrientationChangeListener has run, which onResume
        // does, so an earlier call does nothing.
        if (mOrientationListener == null) {
            return;
        }
        // Unlocking enables the listener whatever isAllowSensor holds.
        if (lock) {
            mOrientationListener.disable();
        } else {
            mOrientationListener.enable();
        }
    }
    //用于标记当前设备横竖屏状态
    private int mCurrentOrient = 0;
    /**
     * Replaced by a new instance on each startOrientationChangeListener call and null before the
     * first one.
     */
    protected OrientationEventListener mOrientationListener;

    /**
     * Checked on every sensor reading; while false, readings are dropped and mCurrentOrient keeps
     * its value.
     */
    public boolean tgaAllowOrienPort = false; //tga的时候屏幕翻转，默认关闭

    /**
     * Mirrors the system auto-rotate setting, true when it reads 1; set in onCreate and refreshed
     * by the observer.
     */
    protected boolean isAllowSensor;

    // 手机内部横竖屏监听  mContentOb在onCreate的时候注册，在onDestroy的时候解注册
    protected SettingsValueChangeContentObserver mContentOb;
    // 内容监听：主要为了监听手机的感应设置里面是否允许横竖屏旋转功能
    private class SettingsValueChangeContentObserver extends ContentObserver {
        public SettingsValueChangeContentObserver() {
            // With a null Handler, onChange is dispatched directly rather than posted to a looper.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A failed read is swallowed, leaving isAllowSensor and the listener as they were.
            try {
                isAllowSensor = android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.ACCELEROMETER_ROTATION) == 1;
                if (isAllowSensor) {
                    if (mOrientationListener != null) {
                        mOrientationListener.enable();
                    }
                } else {
                    if (mOrientationListener != null) {
                        mOrientationListener.disable();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void doOrientationChange(int rotation) {
        AppLogUtil.debug("DLBasePluginActivity", "setRequestedOrientation mCurrentOrient is" + mCurrentOrient);
        // Both calls use mCurrentOrient, already set by the caller, and the subclass hook runs
        // before the orientation is requested.
        orientationChanged(mCurrentOrient);
        setRequestedOrientation(mCurrentOrient);
    }

    /**
     * Hook that receives the ActivityInfo orientation constant just chosen, before it is applied.
     */
    public void orientationChanged(int orient) {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only SettingNotFoundException is caught: if the auto-rotate setting is missing, getInt
        // throws, the observer is never created or registered, and mContentOb stays null.
        try {
            // 全透明状态栏功能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // ARGB value with alpha 0xff, so the bar is fully opaque black.
                window.setStatusBarColor(0xff000000);
            }
            Window window = getWindow();
            // The translucent flags must be cleared for the status bar color set above to show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            isAllowSensor =
                android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.ACCELEROMETER_ROTATION) == 1;
            mContentOb = new SettingsValueChangeContentObserver();
            // Passing true also reports changes to URIs below the setting's URI.
            getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor(
                    android.provider.Settings.System.ACCELEROMETER_ROTATION), true, mContentOb);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the setting could not be read in onCreate, in which case nothing was
        // registered.
        if (mContentOb != null) {
            getContentResolver().unregisterContentObserver(mContentOb);
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            startOrientationChangeListener();
        } catch (Exception e) {
        }
    }

    public final void startOrientationChangeListener() {
        try {
            if (mOrientationListener != null) {
                // The old listener is disabled before being replaced so two listeners never both
                // rotate the screen.
                mOrientationListener.disable();
            }
            mOrientationListener = new OrientationEventListener(this){
                @Override
                public void onOrientationChanged(int rotation) {
                    if (!tgaAllowOrienPort) return;
                    // Bands in degrees: below 30 or above 330 is portrait, 160 to 200 reverse
                    // portrait, 60 to 135 reverse landscape, 200 to 290 landscape, all open at the
                    // inner ends. A reading of 90 picks reverse landscape and 270 landscape, while
                    // 45 or 300 fall in gaps and change nothing. The -1 sent when the orientation
                    // is unknown matches no band.
                    if (((rotation >= 0) && (rotation < 30)) || (rotation > 330 && rotation <= 360)) {
                        //竖屏
                        if (mCurrentOrient!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            mCurrentOrient=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            // The inequality guard means repeated readings within one band request
                            // the orientation only once.
                            doOrientationChange(mCurrentOrient);
                        }
                    } else if (((rotation > 160) && (rotation < 200))) {
                        //反向竖屏
                        if(mCurrentOrient!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            mCurrentOrient=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            doOrientationChange(mCurrentOrient);
                        }

                    } else if (((rotation > 60) && (rotation < 135))) {
                        //反向横屏
                        if(mCurrentOrient!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            mCurrentOrient=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            doOrientationChange(mCurrentOrient);
                        }
                    } else if (((rotation > 200) && (rotation < 290))) {
                        //正向横屏
                        if(mCurrentOrient!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            // mCurrentOrient starts at 0, the value of
                            // SCREEN_ORIENTATION_LANDSCAPE, so a first reading in this band makes
                            // no change.
                            mCurrentOrient=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            doOrientationChange(mCurrentOrient);
                        }

                    }
                }
            };
            // With auto-rotate off, the listener is built but stays disabled until the observer or
            // lockScreen(false) enables it.
            if(isAllowSensor) {
                mOrientationListener.enable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
