/*
 * Base for the UI tool entries in the visual group; subclasses supply the view id, icon, name and
 * report ID. A click first ensures overlay permission. It then either starts the tool through
 * UiToolSession at once, or, when the top activity is the main panel, finishes that panel and
 * waits for the tracked top activity to change before starting the tool.
 */
package com.tencent.raftkit.visual.uitool;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.core.multiprocess.ActivityStateTracker;
import com.tencent.raftkit.common.ui.OverlayPermissionHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * @brief ui 工具抽象
 */
public abstract class UIToolEntry extends RaftKitEntry
{
    @Override
    public int getPriority()
    {
        return 110;
    }

    protected abstract int getViewId();

    @Override
    public String getGroupName(Context context)
    {
        return context.getString(R.string.raftkit_common_group_name_visual);
    }

    @Override
    public void onClick(Context context)
    {
        // 检测悬浮窗权限
        if (!OverlayPermissionHelper.hasOverlayPermission(context))
        {
            // Returns right after the request, so this click does not start the tool; a later
            // click repeats the permission check.
            OverlayPermissionHelper.requestOverlayPermission(context, true, true);

            return;
        }

        Activity topActivity = ActivityStateTracker.getInstance().getTopActivity();

        // A null top activity counts as not the panel, so the tool starts directly.
        boolean isToolActivity = topActivity != null && isToolActivity(topActivity);

        // 顶层是主面板时先关闭它，待顶层 activity 变化后再启动工具
        if (isToolActivity)
        {
            // The observer is added before finish so that the top-activity change caused by
            // finishing is not missed.
            ActivityStateTracker.getInstance().addObserver(new ActivityChangeObserver(topActivity, getViewId()));
            topActivity.finish();
        }
        else
        {
            UiToolSession.getInstance().startTool(context, getViewId());
        }
    }

    @VisibleForTesting
    boolean isToolActivity(Context context)
    {
        // A prefix match, so any class whose name begins with this string also counts, for example
        // a nested class named with a "$" suffix.
        return context.getClass()
                .getName()
                .startsWith("com.tencent.raftkit.main.RaftKitMainPanelActivity");
    }

    static class ActivityChangeObserver implements Observer
    {
        final Context appContext;
        final Activity activity;
        final int toolId;

        public ActivityChangeObserver(Activity activity, int toolId)
        {
            // Keeps the application context because the activity is finished before the tool
            // starts.
            this.appContext = activity.getApplicationContext();
            this.activity = activity;
            this.toolId = toolId;
        }

        @Override
        public void update(Observable o, Object arg)
        {
            ActivityStateTracker activityStateTracker = ActivityStateTracker.getInstance();

            Activity topActivity = activityStateTracker.getTopActivity();

            // Runs on every tracker notification. It waits until the top is no longer the finished
            // panel, then removes itself and starts the tool with the saved id.
            if (topActivity != activity)
            {
                activityStateTracker.deleteObserver(this);

                UiToolSession.getInstance().startTool(appContext, toolId);
            }
        }
    }
}
