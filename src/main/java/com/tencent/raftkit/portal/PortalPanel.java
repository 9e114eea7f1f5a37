/*
 * Full-screen floating window that hosts the slide-in quick panel. createView inflates the layout,
 * wires the inner panel through setupPanel, and starts a PanelViewModel whose entry list feeds the
 * EntryAdapter; onDestroyView undoes that wiring. A touch outside the inner panel closes it, and
 * tapping an entry runs it and then closes. A long press can open a context menu drawn inside the
 * same panel. Closing plays a slide-out animation and only then calls unregisterDragListener.
 */
package com.tencent.raftkit.portal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.installer.RaftKitInstaller;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.settings.RaftKitSettingsActivity;

import java.util.List;

/**
 * 主面板的UI，包括条目列表的UI展示、加载所有条目列表等
 */
public class PortalPanel extends FloatingWindow {
    /**
     * 是否在左边
     */
    private boolean alignLeft;

    /**
     * The inner panel, not the full-screen root. It is what gets animated and what holds the
     * context menu, and it is null after onDestroyView.
     */
    @VisibleForTesting
    View panelView;

    @VisibleForTesting
    EntryAdapter adapter;

    /**
     * Created directly in createView rather than through a ViewModelProvider, so this window
     * drives its reload and its cleanup itself.
     */
    @VisibleForTesting
    PanelViewModel viewModel;

    /**
     * PanelViewModel中条目数据（entriesData）的监听回调，
     * 保存监听对象，以便销毁时能移除回调。
     */
    private Observer<List<RaftKitEntry>> entriesObserver;

    /**
     * Holds back unregisterDragListener until the slide-out has finished playing.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) { unregisterDragListener(); }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };

    /**
     * Set once the slide-out starts; any later dismiss call returns early instead of restarting
     * the animation.
     */
    private boolean hiding = false;

    /**
     * The inflated layout must contain an android.R.id.text1 TextView. A null listener leaves the
     * row unclickable, which is how the title row is added.
     */
    private void addMenuItem(ViewGroup parent, int layoutId, String text, View.OnClickListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(text);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        parent.addView(view);
    }

    private void setupPanel(View panel) {
        // Consuming every touch on the inner panel stops it from reaching the root's onPanelTouch,
        // which would close the panel.
        panel.setOnTouchListener(this::onSurfaceTouch);

        if (alignLeft) {
            ((LinearLayout.LayoutParams) panel.getLayoutParams()).gravity = Gravity.LEFT;
        }

        // 设置主面板入口
        panel.findViewById(R.id.main_panel_entry).setOnClickListener(this::onMainPanelClick);

        // 设置设置面板入口
        panel.findViewById(R.id.settings).setOnClickListener(this::onSettingsClick);

        // 加载条目列表
        RecyclerView listView = panel.findViewById(R.id.entry_list);
        // The adapter is created here, and createView relies on that when it later subscribes
        // adapter::setData.
        listView.setAdapter(adapter = new EntryAdapter(this));

        // 打开动画
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, alignLeft ? -1 : 1, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(panel.getResources().getInteger(android.R.integer.config_shortAnimTime));
        // The X offset starts one panel width past the aligned edge and ends at 0. For a
        // right-aligned panel it starts at +1 times its own width and slides left into place.
        panel.startAnimation(animation);
    }

    @VisibleForTesting
    void dismiss() {
        if (isStarted()) {
            if (hiding) {
                return;
            }

            hiding = true;
            animateOut(panelView);
        } else {
            // When the window is not started there is nothing to animate, so it is unregistered at
            // once.
            unregisterDragListener();
        }
    }

    @VisibleForTesting
    void animateOut(View panel) {
        // 关闭动画
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, alignLeft ? -1 : 1,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // Fill-after holds the panel at its off-screen end position, so it does not jump back into
        // view before the listener runs.
        animation.setFillAfter(true);
        animation.setDuration(panel.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation.setAnimationListener(animationListener);
        panel.startAnimation(animation);
    }

    @VisibleForTesting
    void hideContextMenu() {
        View contextMenu = panelView.findViewById(R.id.context_menu);

        LinearLayout menuContent = contextMenu.findViewById(R.id.context_menu_content);
        // Clearing the rows means the next showContextMenu starts from an empty container.
        menuContent.removeAllViews();
        contextMenu.setVisibility(View.GONE);
    }

    @VisibleForTesting
    void onMainPanelClick(View view) {
        dismiss();
        RaftKitInstaller.openMainPanel();
    }

    @VisibleForTesting
    void onSettingsClick(View view) {
        dismiss();

        Context context = view.getContext();
        Intent intent = new Intent(context, RaftKitSettingsActivity.class);
        // NEW_TASK is required when the context starting the activity is not an Activity.
        // CLEAR_TOP brings an existing settings activity in the task forward and closes the ones
        // above it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    void onEntryClick(RaftKitEntry entry, Context context) {
        // The entry's own action runs before the panel starts closing.
        entry.onClick(context);
        dismiss();

        String entryPluginID = entry.getReportPluginID();
        // An entry without a report plugin ID is reported under the package name joined to its
        // display name, for example "com.example.app_Network".
        ReportUtils.reportPluginEntryClicked(TextUtils.isEmpty(entryPluginID) ? context.getPackageName() + "_" + entry.getName(context) : entryPluginID,"2");
    }

    void onEntryLongClick(RaftKitEntry entry, Context context) {
        List<String> options = entry.onCreateMenu(context);
        // A null or empty option list shows nothing, though the row's long-press listener has
        // still consumed the gesture.
        if (options != null && !options.isEmpty()) {
            showContextMenu(entry, context, options);
        }
    }

    @VisibleForTesting
    boolean onSurfaceTouch(View v, MotionEvent event) {
        // 拦截触摸事件，避免传到外层导致面板关闭
        return true;
    }

    @VisibleForTesting
    boolean onPanelTouch(View v, MotionEvent event) {
        // The root covers the whole screen, so lifting a finger anywhere outside the inner panel
        // closes it. Returning true for every event, ACTION_DOWN included, keeps the later
        // ACTION_UP coming to this listener.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @VisibleForTesting
    void showContextMenu(RaftKitEntry entry, Context context, List<String> options) {
        View contextMenu = panelView.findViewById(R.id.context_menu);

        LinearLayout menuContent = contextMenu.findViewById(R.id.context_menu_content);
        menuContent.removeAllViews();

        addMenuItem(menuContent, R.layout.raftkit_menu_item_title, entry.getName(context), null);

        // Each option keeps its index. With options ["Clear", "Export"], the menu gets a title
        // row, two option rows and a cancel row. Tapping Export calls onMenuClick(context, 1,
        // "Export") and then closes the whole panel.
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            final int index = i;
            addMenuItem(menuContent, R.layout.raftkit_menu_item_option, option, view -> {
                entry.onMenuClick(context, index, option);
                dismiss();
            });
        }

        String text = context.getString(R.string.raftkit_common_cancel);
        // Cancel only hides the menu and leaves the panel open.
        addMenuItem(menuContent, R.layout.raftkit_menu_item_option, text, view -> hideContextMenu());

        contextMenu.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams params = super.createLayoutParams(context);
        // 覆写原定义，令面板占满全屏，高度为全屏高度
        // 拉出侧边框到全屏的动画效果由View本身的Animation来展示
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        // Must be read before setupPanel, because the alignment decides the panel's gravity and
        // the direction of both animations.
        alignLeft = getArguments().getBoolean("key_align_left", false);

        View view = LayoutInflater.from(context).inflate(R.layout.raftkit_component_portal_panel, null);
        view.setOnTouchListener(this::onPanelTouch);

        // 最后设置各个子组件
        panelView = view.findViewById(R.id.panel);
        setupPanel(panelView);

        // 创建ViewModel用于数据观察与加载
        viewModel = new PanelViewModel((Application) context.getApplicationContext());
        // Loading starts before the observer is attached. The result arrives later through
        // setValue on the main thread, and observeForever also delivers any value already present
        // at the moment it attaches.
        viewModel.reload();
        entriesObserver = adapter::setData;       // 参考 onDestroyView 中的对应释放调用
        viewModel.getEntries().observeForever(entriesObserver);
        return view;
    }

    @Override
    protected void onDestroyView() {
        // observeForever is not tied to a lifecycle, so the observer has to be removed here.
        // onCleared then disposes any load still running.
        viewModel.getEntries().removeObserver(entriesObserver);
        viewModel.onCleared();

        viewModel = null;
        entriesObserver = null;
        adapter = null;
        panelView = null;
    }
}
