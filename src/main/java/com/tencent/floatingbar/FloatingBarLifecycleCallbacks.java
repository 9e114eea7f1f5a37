/*
 * Keeps an application-wide list of floating bars and follows activity lifecycle callbacks to show
 * them on the resumed activity and hide them on pause or stop. On resume it remembers the
 * activity, registers a configuration callback on it and shows every bar; on pause it unregisters
 * that callback, forgets the activity and hides the bars whose hideOnPause is true; on stop of
 * that same activity it hides all of them. Orientation changes from the callback hide or show only
 * the bars marked hideInLandscape. The debug bars join the list only when GlobalData.gDebug is
 * set.
 */
package com.tencent.floatingbar;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.common.ui.topnotification.SlidingTopNotification;
import com.tencent.gamehelper.utils2.GmFloatingButton;
import com.tencent.gamehelper.utils2.ReportMonitorView;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.ui.chatteam.widget.ChatTeamFloatingView;
import com.tencent.gamehelper.update.UpdateFloatingView;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理实现FloatingBar功能的class
 * <p>
 * 使用方法,在Application中register这个类的实例，如下:
 * registerActivityLifecycleCallbacks(FloatingBarLifecycleCallbacks.getInstance())
 * <p>
 * 扩展点是”FloatingBarBaseView“ ，你可以根据自己的需求来定制你想要的悬浮球布局和需要通过点击打开的界面等
 * <p>
 * 示例可以查看ReportMonitorView
 */

public class FloatingBarLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FloatingBarLifecycleCallbacks instance;

    /**
     * Shows and hides follow insertion order. ArrayList allows duplicates, and removeBar drops
     * only the first match.
     */
    private final List<FloatingBarBaseView> barList = new ArrayList<>();

    private Activity activity;
    /**
     * Hash of the activity paused last, or -1 once any activity resumes.
     */
    private int pausedActivityHash = -1;

    /**
     * Starts at 0, Configuration.ORIENTATION_UNDEFINED, so the first reported defined orientation
     * always passes the equality check.
     */
    private int orientation;

    /**
     * Calling each bar's getInstance here creates those singletons when this one is first built.
     */
    private FloatingBarLifecycleCallbacks() {
        //调试工具
        if (GlobalData.gDebug) {
            addBar(ReportMonitorView.getInstance());
            addBar(GmFloatingButton.getInstance());
        }

        addBar(ChatTeamFloatingView.getInstance());
        addBar(SlidingTopNotification.getInstance());
    }

    public static FloatingBarLifecycleCallbacks getInstance() {
        if (null == instance) {
            synchronized (FloatingBarLifecycleCallbacks.class) {
                if (null == instance) {
                    instance = new FloatingBarLifecycleCallbacks();
                }
            }
        }
        return instance;
    }

    public void addBar(FloatingBarBaseView bar){
        barList.add(bar);
    }

    public void removeBar(FloatingBarBaseView bar){
        barList.remove(bar);
    }

    public Activity getActivity(){
        return activity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        b.j("FloatingBarLifecycleCallbacks", "onActivityResumed activity = " + activity.getClass().getName());
        // Android pauses A, resumes B and only then stops A. Clearing the hash here keeps A's
        // onStop from hiding bars that B has just shown.
        pausedActivityHash = -1;
        this.activity = activity;
        this.activity.registerComponentCallbacks(configCallbacks);

        if(UpdateFloatingView.isShowing()){
            // The update view is re-shown on each resumed activity before the regular bars.
            UpdateFloatingView.getInstance().show(this.activity);
        }
        showBars(this.activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        b.j("FloatingBarLifecycleCallbacks", "onActivityPaused " + activity.getClass().getName());
        activity.unregisterComponentCallbacks(configCallbacks);
        this.activity = null;
        pausedActivityHash = activity.hashCode();
        // true hides only the bars whose isHideOnPause is true.
        hideBars(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        b.j("FloatingBarLifecycleCallbacks", "onActivityStopped " + activity.getClass().getName());
        // false hides every bar, regardless of its pause flag, and happens only if no other
        // activity resumed after this one paused.
        if (pausedActivityHash > 0 && activity.hashCode() == pausedActivityHash)
            hideBars(false);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    public void showBars(Activity activity){
        for (FloatingBarBaseView bar : barList) {
            bar.show(activity, false);
        }
    }

    public void hideBars(boolean onPaused){
        for (FloatingBarBaseView bar : barList) {
            if(onPaused && !bar.isHideOnPause())
                continue;
            bar.hide();
        }
    }

    /**
     * Bars without hideInLandscape are left untouched. Showing passes resetPosition false, so
     * returning from landscape keeps the previous position.
     */
    public void updateForOrientation(Activity activity, int newOrientation) {
        for (FloatingBarBaseView bar : barList) {
            if(bar.isHideInLandscape()){
                if(newOrientation == Configuration.ORIENTATION_LANDSCAPE){
                    bar.hide();
                }else{
                    bar.show(activity, false);
                }
            }

        }
    }

    private ComponentCallbacks configCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            b.j("FloatingBarLifecycleCallbacks", "onConfigurationChanged");

            // Ignores repeated reports of the same orientation. The field is still updated when no
            // activity is resumed, so the next change compares against it.
            if (orientation == newConfig.orientation) {
                return;
            }
            orientation = newConfig.orientation;
            if (null == activity) {
                return;
            }
            updateForOrientation(activity, orientation);
        }

        @Override
        public void onLowMemory() {

        }
    };

    public void register(@NonNull Application application){
        application.registerActivityLifecycleCallbacks(this);
    }
}
