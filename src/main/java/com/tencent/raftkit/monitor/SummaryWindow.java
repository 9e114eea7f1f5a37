/*
 * Floating overlay that shows the current process, a recording marker and one text line per active
 * monitor module. onStart and refresh read the recording flag, the process label and the active
 * module set from PerfMonitorManager2. updateSummaryItems keeps one subscription and one TextView
 * per active module, each showing the newest record formatted by that module's PerfUiProvider.
 * onStop disposes every subscription and removes all lines, so the next start rebuilds them.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ScreenUtils;
import com.tencent.raftkit.common.ui.FloatingWindow;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class SummaryWindow extends FloatingWindow {

    Context context;

    TextView processView;

    View recordingIndicator;

    LinearLayout itemContainer;

    /**
     * The TreeMap keeps views sorted by module name, which fixes their on-screen order; its keys
     * match the keys of subscriptions.
     */
    final Map<String, TextView> itemViews = new TreeMap<>();
    final HashMap<String, Disposable> subscriptions = new HashMap<>();

    public void refresh() {
        // Ignored unless the window has been started.
        if (isStarted()) {
            updateRecordingState();
            updateProcessName();
            updateSummaryItems();
        }
    }

    void updateProcessName() {
        final String process = PerfMonitorManager2.getInstance().getProcessLabel(context);
        processView.setText(context.getString(R.string.raftkit_monitor_process, process));
    }

    void updateRecordingState() {
        final boolean isRecording = PerfMonitorManager2.getInstance().isRecording();
        recordingIndicator.setVisibility(isRecording ? View.VISIBLE : View.GONE);
    }

    void updateSummaryItems() {
        final PerfMonitorManager2 manager = PerfMonitorManager2.getInstance();
        final Set<String> activeModules = manager.getActiveModules();
        boolean needRelayout = false;
        // 检查已订阅的模块，如果已经不再活动，则取消订阅
        for (Iterator<Map.Entry<String, Disposable>> iter = subscriptions.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, Disposable> entry = iter.next();
            final String name = entry.getKey();
            if (!activeModules.contains(name)) {
                Logger2.info("raftkit.perfSummary", "unsubscribe " + name);
                entry.getValue().dispose();
                iter.remove();
                // requireNonNull relies on each subscribed name also having a view.
                final TextView view = Objects.requireNonNull(itemViews.remove(name));
                itemContainer.removeView(view);
            }
        }
        // 检查未订阅的模块，进行订阅
        for (String name : activeModules) {
            if (!subscriptions.containsKey(name)) {
                final TextView view = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.raftkit_monitor_summary_item, itemContainer, false);
                itemViews.put(name, view);
                final PerfUiProvider provider = PerfUiProvider.get(context, name);
                Disposable subscription = manager.getModuleView(context, name)
                        .getObservable().observeOn(AndroidSchedulers.mainThread()).subscribe((records) -> {
                            // An empty list, as emitted when records are cleared, leaves the last
                            // shown text in place.
                            if (records.size() > 0) {
                                view.setText(provider.format(context, records.get(records.size() - 1)));
                            }
                        });
                subscriptions.put(name, subscription);
                needRelayout = true;
            }
        }
        // 需要重排
        if (needRelayout) {
            // Only views without a parent are inserted, but index counts every view, so each new
            // line lands at its sorted position; e.g. with cpu and mem shown and fps new, the
            // order cpu, fps, mem puts fps at index 1.
            int index = 0;
            for (TextView view : itemViews.values()) {
                if (view.getParent() == null) {
                    itemContainer.addView(view, index);
                }
                index++;
            }
        }
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams params = super.createLayoutParams(context);
        // Initial position is 50 dp and 100 dp from the origin; the width comes from a dimension
        // resource.
        params.x = ScreenUtils.dpToPx(50.0F);
        params.y = ScreenUtils.dpToPx(100.0F);
        params.width = context.getResources().getDimensionPixelSize(R.dimen.raftkit_monitor_summary_width);
        return params;
    }

    @Override
    protected boolean isFocusable() {
        // The window takes focus only when the monitor is not set to show in background.
        return !PerfMonitorManager2.getInstance().isShowInBackground();
    }

    @Override
    @NonNull
    protected View createView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_monitor_summary, null);
        recordingIndicator = view.findViewById(R.id.recording);
        processView = view.findViewById(R.id.process);
        // Tapping the process line opens the process picker; tapping elsewhere on the panel opens
        // the detail view.
        processView.setOnClickListener(v -> PerfMonitorManager2.getInstance().showProcessPicker(context));
        itemContainer = view.findViewById(R.id.panel);
        view.setOnClickListener(v -> PerfMonitorManager2.getInstance().showDetail());
        return view;
    }

    @Override
    protected void onDestroyView() {
        // Drops the view and context references so the destroyed view hierarchy is not held.
        itemContainer = null;
        processView = null;
        recordingIndicator = null;
        context = null;
    }

    @Override
    protected void onStart() {
        updateRecordingState();
        updateProcessName();
        updateSummaryItems();
    }

    @Override
    protected void onStop() {
        // Disposing first stops updates to the lines before they are removed, and clearing the
        // maps makes onStart treat every module as new.
        for (Disposable subscription : subscriptions.values()) {
            subscription.dispose();
        }
        subscriptions.clear();
        itemContainer.removeAllViews();
        itemViews.clear();
    }
}
