/*
 * Full-width, non-draggable floating window that shows the top activity name tracked by
 * GlobalStateTracker and copies it to the clipboard on a long press. createView inflates the
 * layout and fills the text once. It then subscribes an observer, so later tracker changes refresh
 * the text. onDestroyView unsubscribes the observer and drops the view references. onStart and
 * onStop bracket a running-time report.
 */
package com.tencent.raftkit.visual.topactivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.multiprocess.GlobalStateTracker;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.ReportUtils;

import java.util.Observable;
import java.util.Observer;

public class TopActivityPanel extends FloatingWindow
{
    /**
     * Last name written to contentView. onTextChanged compares against it to skip redundant
     * setText calls, and the long-press copy uses it as both the clip label and the clip text.
     */
    String lastText;
    TextView contentView;

    /**
     * Kept in a field so that addObserver and deleteObserver receive the same Observer instance. A
     * new method reference evaluated at removal time is not guaranteed to equal the one that was
     * added.
     */
    private final Observer observer = this::onTextChanged;

    private long startTime;

    void onCloseClick(View v)
    {
        unregisterDragListener();

        AppUtil.notifyMainPanelStateChanged();
    }

    boolean onContentLongClick(View v)
    {
        Context ctx = v.getContext().getApplicationContext();
        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        String label = lastText;

        ClipData clip = ClipData.newPlainText(label, lastText);

        clipboardManager.setPrimaryClip(clip);

        Toast.makeText(ctx, R.string.raftkit_visual_copied, Toast.LENGTH_SHORT).show();

        return true;
    }

    void onTextChanged(Observable o, Object arg)
    {
        // Drops notifications that arrive before createView has bound the view or after
        // onDestroyView has cleared it.
        if (contentView == null)
        {
            return;
        }

        String topActivityName = GlobalStateTracker.getInstance().getTopActivityName();

        if (!topActivityName.equals(lastText))
        {
            contentView.setText(topActivityName);

            lastText = topActivityName;
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context)
    {
        WindowManager.LayoutParams layoutParams = super.createLayoutParams(context);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    @NonNull
    @Override
    protected View createView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_visual_top_activity_component, null);

        view.findViewById(R.id.close).setOnClickListener(this::onCloseClick);

        contentView = view.findViewById(R.id.content);
        contentView.setOnLongClickListener(this::onContentLongClick);

        // Called directly with null arguments to fill in the text before the first tracker
        // notification. The method ignores its parameters.
        onTextChanged(null, null);

        GlobalStateTracker.getInstance().addObserver(observer);

        return view;
    }

    @Override
    protected void onDestroyView()
    {
        GlobalStateTracker.getInstance().deleteObserver(observer);

        lastText = null;
        contentView = null;
    }

    @Override
    protected boolean isDragEnabled()
    {
        return false;
    }

    @Override
    protected void onStart()
    {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStop()
    {
        // Duration since onStart, measured on the monotonic elapsedRealtime clock so that
        // wall-clock changes do not skew it. For example, a start at 10000 ms and a stop at 25000
        // ms report 15000.
        ReportUtils.reportPluginRunningTime("RFKT_CUR_ACTIVITY", SystemClock.elapsedRealtime() - startTime);
    }
}
