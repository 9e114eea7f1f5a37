/*
 * A full-screen floating menu with three entries: show in background, enable recording, and
 * export. Export opens the performance record directory in a file browser service. createView
 * builds the entries from the manager's current state, runs the tapped item's action with the
 * list's context, and then calls unregisterDragListener, as does a touch released on the root and
 * onStop.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.moduleservice.FileBrowserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuWindow extends FloatingWindow {

    @VisibleForTesting
    void toggleRecord(Context ctx) {
        PerfMonitorManager2 pmm = PerfMonitorManager2.getInstance();
        // Flips the current recording state through the manager, which is passed the context.
        pmm.setRecording(ctx, !pmm.isRecording());
    }

    @VisibleForTesting
    void exportLogs(Context ctx) {
        // Shows the summary first, and only then looks up a browser service.
        PerfMonitorManager2.getInstance().showSummary();
        Iterable<FileBrowserService> services = RaftServiceLoader.getServiceLoader(ctx, FileBrowserService.class);
        Iterator<FileBrowserService> pit = services.iterator();
        // Only the first service found is used; when there is none, nothing opens and no error is
        // raised.
        if (pit.hasNext()) {
            FileBrowserService service = pit.next();
            Bundle bundle = new Bundle();
            // The browser is rooted at PerfRecorder's performance directory; the remaining keys
            // are passed to the service as they are.
            bundle.putString("param_root_path", PerfRecorder.getPerfDir(ctx).getAbsolutePath());
            bundle.putBoolean("param_show_dir_nav", false);
            bundle.putBoolean("param_enable_file_edit", false);
            bundle.putString("param_from_plugin_id", "RFKT_PERF_MONITOR");
            bundle.putBoolean("param_sort_root_by_time", true);
            bundle.putString("param_title_content", ctx.getString(R.string.raftkit_monitor_export));
            service.openBrowser(ctx, bundle);
        }
    }

    @VisibleForTesting
    void toggleBackground(Context ctx) {
        PerfMonitorManager2 pmm = PerfMonitorManager2.getInstance();
        pmm.setShowInBackground(ctx, !pmm.isShowInBackground());
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams wlp = super.createLayoutParams(context);
        // -1 is MATCH_PARENT, so the menu window fills the screen in both directions.
        wlp.width = -1;
        wlp.height = -1;
        return wlp;
    }

    @Override
    protected boolean isDragEnabled() {
        // Drag is off, so the full-screen menu stays in place.
        return false;
    }

    @Override
    protected boolean isFocusable() {
        return !PerfMonitorManager2.getInstance().isShowInBackground();
    }

    @Override
    protected void onStop() {
        // Calls the same cleanup as an item tap or a touch release.
        unregisterDragListener();
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.raftkit_common_menu, null);
        root.setOnTouchListener(this::onTouchDismiss);
        root.findViewById(R.id.header).setVisibility(View.GONE);
        PerfMonitorManager2 pmm = PerfMonitorManager2.getInstance();

        List<MenuItem2> menuItems = new ArrayList<>();
        // The checked values are taken from the manager now; they do not update while this menu is
        // open.
        menuItems.add(new MenuItem2(context.getString(R.string.raftkit_monitor_show_in_background), true, pmm.isShowInBackground(), this::toggleBackground));
        menuItems.add(new MenuItem2(context.getString(R.string.raftkit_monitor_enable_record), true, pmm.isRecording(), this::toggleRecord));
        menuItems.add(new MenuItem2(context.getString(R.string.raftkit_monitor_export), false, false, this::exportLogs));

        MenuAdapter adapter = new MenuAdapter(menuItems);
        ListView listView = root.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // Any exception from an action is caught, so unregisterDragListener below still
                // runs.
                menuItems.get(position).action.accept(parent.getContext());
            } catch (Exception e) {
                // ignore
            }
            unregisterDragListener();
        });

        return root;
    }

    boolean onTouchDismiss(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            unregisterDragListener();
        }
        // Returning true consumes ACTION_DOWN as well, which is what lets the ACTION_UP of the
        // same gesture reach this listener.
        return true;
    }
}
