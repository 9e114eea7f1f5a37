/*
 * A floating window that shows the details of running monitors. It holds a pager of module pages
 * with a dot indicator, a process label, a recording marker, and buttons that stop everything,
 * fold to the summary or open the menu. createView builds the views and the adapter, onStart
 * starts the adapter and onStop stops it, and refresh reapplies state only while the window is
 * started. After every adapter data change, syncPage moves the pager back to the previously
 * selected module and tells the adapter which page is selected.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.FloatManager;
import com.tencent.raftkit.common.ui.FloatingWindow;

import me.relex.circleindicator.CircleIndicator;

public class DetailWindow extends FloatingWindow {

    TextView processView;
    ViewPager pager;
    DetailPagerAdapter adapter;
    /**
     * Key of the page last shown, used to find that module again after the key list is rebuilt.
     */
    String selectedKey;
    /**
     * Set in createView and cleared in onDestroyView.
     */
    Context context;

    View recordingView;

    public void refresh() {
        if (!isStarted()) {
            return;
        }
        updateRecordingVisibility();
        updateProcessName();
        // refreshIfStarted also checks the adapter's own started flag, so the keys reload only
        // when both the window and the adapter are started.
        adapter.refreshIfStarted();
    }

    void onPageChanged(int position) {
        // Keeps the window's selectedKey and the adapter's selection in step.
        selectedKey = adapter.keyAt(position);
        adapter.selectPage(position);
    }

    void syncPage() {
        // After the keys change, the same index may hold a different module. If selectedKey still
        // exists, its page is restored without animation; if it is gone, the current index stays
        // and its key becomes the new selection. A null selectedKey, as before any choice, gives
        // -1. For example, with c selected at index 1 of [a,c], when the keys become [a,b,c] the
        // pager jumps to 2.
        int page = adapter.positionOf(selectedKey);
        if (page != -1 && page != pager.getCurrentItem()) {
            pager.setCurrentItem(page, false);
        }
        onPageChanged(pager.getCurrentItem());
    }

    void updateProcessName() {
        String name = PerfMonitorManager2.getInstance().getProcessLabel(context);
        processView.setText(context.getString(R.string.raftkit_monitor_process, name));
    }

    void updateRecordingVisibility() {
        boolean enabled = PerfMonitorManager2.getInstance().isRecording();
        recordingView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams wlp = super.createLayoutParams(context);
        // The width and height come from dimension resources, and the window is centered.
        wlp.width = context.getResources().getDimensionPixelSize(R.dimen.raftkit_monitor_detail_width);
        wlp.height = context.getResources().getDimensionPixelSize(R.dimen.raftkit_monitor_detail_height);
        wlp.gravity = Gravity.CENTER;
        return wlp;
    }

    @Override
    protected boolean isFocusable() {
        // Focusable only while the show-in-background option is off; MenuWindow applies the same
        // rule.
        return !PerfMonitorManager2.getInstance().isShowInBackground();
    }

    @NonNull
    @Override
    protected View createView(Context ctx) {
        context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.raftkit_monitor_detail, null);

        view.findViewById(R.id.close).setOnClickListener(v ->
                PerfMonitorManager2.getInstance().stopAll(ctx));

        view.findViewById(R.id.fold).setOnClickListener(v ->
                PerfMonitorManager2.getInstance().showSummary());

        view.findViewById(R.id.more).setOnClickListener(v -> {
            // Each tap adds a new MenuWindow to FloatManager, registered under the MenuWindow
            // class.
            FloatManager.getInstance().addComponent(MenuWindow.class, new MenuWindow());
        });

        recordingView = view.findViewById(R.id.recording);

        processView = view.findViewById(R.id.process);
        processView.setOnClickListener(v ->
                PerfMonitorManager2.getInstance().showProcessPicker(ctx));

        adapter = new DetailPagerAdapter();
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        CircleIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Keeps the indicator's dots matched to the number of keys.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Runs on every notifyDataSetChanged, which reloadSubscriptions issues on start
                // and on refresh.
                syncPage();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reached from user swipes and from setCurrentItem in syncPage; a repeat for the
                // same page changes nothing, because resumeHolder skips a holder that is already
                // resumed.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    protected void onDestroyView() {
        adapter = null;
        // Removing the adapter makes ViewPager destroy its pages through destroyItem, which pauses
        // any subscribed holder.
        pager.setAdapter(null);
        pager = null;
        processView = null;
        recordingView = null;
        context = null;
    }

    @Override
    protected void onStart() {
        updateRecordingVisibility();
        updateProcessName();
        // start reloads the keys and notifies observers, which triggers syncPage and resumes the
        // selected page.
        adapter.start();
    }

    @Override
    protected void onStop() {
        // Pauses the active holder so no page stays subscribed while the window is stopped.
        adapter.stop();
    }
}
