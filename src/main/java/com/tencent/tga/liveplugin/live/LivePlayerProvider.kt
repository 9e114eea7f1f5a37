/*
 * Connects player events to a LivePlayerActivity and turns back, sensor and screen-mode requests
 * into window and orientation changes. On construction it registers itself for LivePlayerEvent.
 * Finishing, fullscreen flags, orientation and system UI flags act on LiveConfig.mLiveContext,
 * while the sensor switch and translucency flags go to the activity passed to the constructor.
 * clickBack, switchScreen and updateNav do nothing when mLiveContext is null.
 */
package com.tencent.tga.liveplugin.live

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager

import com.tencent.tga.liveplugin.base.routerCenter.BaseEventProvider
import com.tencent.tga.liveplugin.live.player.playview.PlayView

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class LivePlayerProvider(activity: LivePlayerActivity) : BaseEventProvider() {
    private val TAG = "LivePlayerProvider"

    private var mActivity: LivePlayerActivity = activity

    init {
        // Registration runs in init, so the provider is registered as soon as the object exists.
        registeEvent(LivePlayerEvent::class.java, this)
    }

    fun clickBack() {
        LiveConfig.mLiveContext?.finish()
    }

    fun getActivity(): Activity {
        return mActivity
    }

    fun isAllowSensor(isAllowSensor: Boolean) {
        mActivity.isAllowSensor(isAllowSensor)
    }

    /**
     * isFullScreen true clears FLAG_FULLSCREEN and, when isCallListener is set, locks portrait;
     * false adds the flag and locks landscape. For example, switchScreen(true, false) shows the
     * status bar but leaves orientation unchanged.
     */
    fun switchScreen(isFullScreen: Boolean, isCallListener: Boolean) {
        AppLogUtil.log(TAG, "switchScreen   isFullScreen==" + isFullScreen + "    isCallListener==" + isCallListener)
        // Without a live context there is no window to change, so the call returns quietly.
        val context = LiveConfig.mLiveContext ?: return
        if (isFullScreen) {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (isCallListener) {
                LiveConfig.mLiveContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (isCallListener) {
                LiveConfig.mLiveContext.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Acts only while the decor root view is visible. Outside fullscreen it resets system UI to
     * LAYOUT_STABLE and clears the fullscreen flags, plus the translucent status and navigation
     * flags on KitKat and above. In fullscreen both values of isVisible apply the same
     * immersive-sticky flags that hide the status and navigation bars.
     */
    fun updateNav(isVisible: Boolean) {
        AppLogUtil.log(TAG, "updateNav  PlayView.isFullscreen()==" + PlayView.isFullscreen() + "    isVisible== " + isVisible)
        if (LiveConfig.mLiveContext != null) {
            if (LiveConfig.mLiveContext.window.decorView.rootView.visibility == View.VISIBLE) {
                if (!PlayView.isFullscreen()) {
                    LiveConfig.mLiveContext.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    LiveConfig.mLiveContext.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    }
                } else {
                    if (isVisible) {
                        LiveConfig.mLiveContext.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    } else {
                        LiveConfig.mLiveContext.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    }
                }
            }
        }
    }
}
