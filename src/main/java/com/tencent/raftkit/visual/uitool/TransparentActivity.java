/*
 * Hosts one UI tool layout, chosen by an integer id, in a transparent activity stacked over a
 * target activity. start parks the target in a static weak reference and launches this activity.
 * onCreate takes and clears that reference, registers lifecycle callbacks so that the target
 * stopping finishes this activity, shows the tool and deactivates UiToolManager. Every finish
 * notifies UiToolManager. onDestroy unregisters the callbacks and reports running time for tools
 * that have a report ID.
 */
package com.tencent.raftkit.visual.uitool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.pandora.ui.view.HierarchyLayout;
import com.tencent.raftkit.uetool.EditAttrLayout;
import com.tencent.raftkit.uetool.RelativePositionLayout;
import com.tencent.raftkit.visual.colorpicker.ColorPickerLayout;

import java.lang.ref.WeakReference;

/**
 * 叠加在 target activity 之上的透明工具 activity，target activity 进入 stop 时随之关闭。
 */
public class TransparentActivity extends AppCompatActivity
{
    private static final String TAG = "TransparentActivity";

    /**
     * Hand-off slot between start and onCreate. The reference is weak, so a target destroyed
     * before onCreate runs is not kept alive. onCreate clears it, so each start is consumed once.
     */
    private static WeakReference<Activity> targetActivityRef;

    /**
     * Non-null only between registerLifecycleCallbacks and unregisterLifecycleCallbacks.
     * unregisterLifecycleCallbacks treats null as "nothing registered" and returns early.
     */
    @VisibleForTesting
    Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Activity targetActivity;
    /**
     * Read from the "id" extra, which defaults to 0 when absent. onDestroy uses it to pick the
     * report ID.
     */
    private int toolId;
    private View targetView;

    private long startTime;

    public static void start(Activity activity, int id)
    {
        targetActivityRef = new WeakReference<>(activity);

        Intent intent = new Intent(activity, TransparentActivity.class);

        intent.putExtra("id", id);

        activity.startActivity(intent);

        // Zero animations make the overlay appear without a visible transition over the target.
        activity.overridePendingTransition(0, 0);
    }

    public Activity getTargetActivity()
    {
        return targetActivity;
    }

    public View getTargetView()
    {
        return targetView;
    }

    void registerLifecycleCallbacks()
    {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
            {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity)
            {
                // The isFinishing check avoids a second finish call when this activity is already
                // closing, for example after its own onStop.
                if (activity == targetActivity && !isFinishing())
                {
                    Logger2.info(TAG, "finish target onStop");

                    finish();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity)
            {

            }
        };

        // On Q and later, the callbacks are registered on the target activity itself and fire only
        // for it. On older versions only the application-wide registry exists, so the activity ==
        // targetActivity check filters out events from other activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            targetActivity.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        else
        {
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    void unregisterLifecycleCallbacks()
    {
        if (lifecycleCallbacks == null)
        {
            return;
        }

        // Must take the same branch as registration, because each registry can remove only
        // callbacks that were added to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            targetActivity.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        else
        {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        lifecycleCallbacks = null;
    }

    public void showTool(int id, @Nullable View targetView)
    {
        // Stored before the id check, so an unknown id still records the view before finishing.
        this.targetView = targetView;

        View view;
        // Only these four ids produce a layout. Any other id, including the default 0 when the
        // extra is missing, is logged and finishes the activity without setting content.
        if (id == R.id.view_inspect)
        {
            view = new EditAttrLayout(this);
        }
        else if (id == R.id.relative_position)
        {
            view = new RelativePositionLayout(this);
        }
        else if (id == R.id.color_picker)
        {
            view = new ColorPickerLayout(this);
        }
        else if (id == R.id.view_tree)
        {
            view = new HierarchyLayout(this);
        }
        else
        {
            Logger2.error(TAG, "unknown id: " + id);

            finish();

            return;
        }

        // Reached only for a known id, so the manager never records an id that has no layout.
        UiToolManager.getInstance().setSelectTool(id);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void finish()
    {
        super.finish();

        // Applied after super.finish so that the exit transition is suppressed as well.
        overridePendingTransition(0, 0);

        // Runs on every finish path, including the early finishes in onCreate for a null target or
        // an unknown id.
        UiToolManager.getInstance().notifyFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        startTime = SystemClock.elapsedRealtime();

        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility()

                        // content 展开到 status bar 区域
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        // 保持稳定的布局
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );

        Activity activity = null;
        // Read-and-clear. A later onCreate, such as after recreation, that has no new start call
        // sees null and finishes instead of reusing a stale target.
        WeakReference<Activity> weakReference = targetActivityRef;
        targetActivityRef = null;
        if (weakReference != null)
        {
            activity = weakReference.get();
        }
        this.targetActivity = activity;

        // Null when start was not called first, or when the target was garbage-collected before
        // this activity was created.
        if (this.targetActivity == null)
        {
            Logger2.error(TAG, "targetActivity is null");

            finish();

            return;
        }

        // Placed after the null check because on Q and later registration calls a method on
        // targetActivity.
        registerLifecycleCallbacks();

        int id = getIntent().getIntExtra("id", 0);
        toolId = id;

        showTool(toolId, null);

        UiToolManager.getInstance().deactivate();
    }

    @Override
    protected void onDestroy()
    {
        unregisterLifecycleCallbacks();

        String pluginId = null;
        // view_tree and unknown ids leave pluginId null, and TextUtils.isEmpty then skips the
        // report.
        if (toolId == R.id.view_inspect)
        {
            pluginId = "RFKT_UI_CHECKER";
        }
        else if (toolId == R.id.relative_position)
        {
            pluginId = "RFKT_UIVIEW_DISTANCE";
        }
        else if (toolId == R.id.color_picker)
        {
            pluginId = "RFKT_COLOR_PICKER";
        }

        if (!TextUtils.isEmpty(pluginId))
        {
            // Measured from onCreate. For example, creation at 5000 ms and destruction at 8000 ms
            // report 3000.
            ReportUtils.reportPluginRunningTime(pluginId, SystemClock.elapsedRealtime() - startTime);
        }

        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Finishing on its own stop means the overlay does not remain in the background once the
        // user leaves it.
        if (!isFinishing())
        {
            Logger2.info(TAG, "finish onStop");

            finish();
        }
    }
}
