/*
 * Hosts the treasure dialog, which holds a daily-task list fed by TreasureViewModel, a daily-watch
 * child fragment, and follow-up dialogs driven by the view model's UI events. onCreate fetches the
 * activity-scoped TreasureViewModel and StoreViewModel. onCreateView picks the larger layout when
 * the current task count exceeds 4. onViewCreated builds the views before subscribing, since the
 * observers call into mTaskAdapter. Tapping a task's action passes it to the view model, and a
 * received award opens TaskCongratulationDialog and refreshes the store.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.aac.BaseCompatDialogFragment;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.store.StoreViewModel;
import com.tencent.tga.liveplugin.live.treasure.TreasureViewModel;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskReceivedBean;

import java.util.List;

public class TreasureDialog extends BaseCompatDialogFragment {
    public static final String TAG = TreasureDialog.class.getSimpleName();

    private RelativeLayout mRoot;
    private TaskAdapter mTaskAdapter;
    private TreasureViewModel mViewModel;
    private StoreViewModel mStoreViewModel;

    /**
     * Counts the sub-tasks of the first activity with type 3 in the current LiveData value,
     * returning 0 when there is no value or no such activity. The value is read only once, so
     * later list changes do not revisit the layout chosen from it.
     */
    private int getTaskSize() {
        List<ActivityModal> value = mViewModel.activityLiveData.getValue();
        if (value != null) {
            for (ActivityModal modal : value) {
                if (modal.activityBean.activityType == 3) {
                    return modal.activityBean.subTaskList.size();
                }
            }
        }
        return 0;
    }

    private void initDailyWatchFragment() {
        DailyWatchFragment fragment = new DailyWatchFragment(isFullscreen());
        // Finishing the daily-watch flow closes this dialog and posts 6 on CHANGE_TAB. When the
        // player is fullscreen, it also posts true on SWITCH_MODE.
        fragment.setListener(() -> {
            dismissAllowingStateLoss();
            // 切换tab
            LiveEventBus.get("CHANGE_TAB").post(6);
            if (PlayView.isFullscreen()) {
                LiveEventBus.get("SWITCH_MODE").post(true);
            }
        });
        // Using replace keeps at most one daily-watch fragment in the container, even if the view
        // is built again.
        getChildFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(R.id.fl_daily_container, fragment).commitAllowingStateLoss();
    }

    private void initData() {
        // Observing with this fragment as owner ties each subscription to its lifecycle. The
        // adapter must already exist, because LiveData may deliver the current value right away.
        mViewModel.activityLiveData.observe(this, new Observer<List<ActivityModal>>() {
            @Override
            public void onChanged(@Nullable List<ActivityModal> activityModals) {
                mTaskAdapter.setData(activityModals);
            }
        });
        mViewModel.getUC().getShowToastEvent().observe(this, body -> {
            body.show(getContext());
        });
        mViewModel.getUC().getDismissDialogEvent().observe(this, v -> {
            dismiss();
        });
        mViewModel.getUC().getShowDialogEvent().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object body) {
                // The event body is cast to the received item. The congratulation dialog is shown
                // through the parent fragment manager rather than this dialog's child manager, and
                // the store data is then fetched again with argument 1.
                TaskCongratulationDialog.newInstance((DailyTaskReceivedBean) body)
                        .show(getParentFragmentManager(), TaskCongratulationDialog.TAG);
                mStoreViewModel.fetchStoreData(1);
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        mRoot = view.findViewById(R.id.rl_root);

        RecyclerView recyclerList = view.findViewById(R.id.task_list);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        RecycleViewDivider itemDecoration = new RecycleViewDivider(getContext(), DividerItemDecoration.VERTICAL, 0, 0);
        itemDecoration.setParam(R.color.tga_treasure_list_divider, 2, 10f, 10f);
        recyclerList.addItemDecoration(itemDecoration);

        initDailyWatchFragment();

        // The adapter is created here, before initData subscribes, so the observers never find it
        // null.
        recyclerList.setAdapter(mTaskAdapter = new TaskAdapter());
        mTaskAdapter.setOnItemChildClickListener(new b.h_2() {
            @Override
            public void onItemChildClick(b adapter, View view, int position) {
                // Rapid repeated taps are dropped before any action reaches the view model.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (view.getId() == R.id.layout_action) {
                    ActivityBean.TaskBean item = mTaskAdapter.getItem(position);
                    mViewModel.doAction(item);
                    // The status is checked after doAction. A task still in progress closes the
                    // dialog, and in fullscreen also posts SWITCH_MODE.
                    if (item.getTaskStatus() == ActivityBean.TaskStatus.PROGRESS) {
                        dismissAllowingStateLoss();
                        if (PlayView.isFullscreen()) {
                            LiveEventBus.get("SWITCH_MODE").post(true);
                        }
                    }
                }
            }
        });
    }

    private void updateView(Boolean isFullScreen) {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fullscreen makes the window 70 dp taller than the screen, shrinks the content to 80%
            // and moves it up 35 dp. Otherwise the height is MATCH_PARENT with no scale or offset.
            lp.height = isFullScreen ? DeviceUtils.getScreenHeight(getContext()) + DeviceUtils.dip2px(getContext(), 70) : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        mRoot.setScaleX(isFullScreen ? 0.8f : 1.0f);
        mRoot.setScaleY(isFullScreen ? 0.8f : 1.0f);
        mRoot.setTranslationY(isFullScreen ? -DeviceUtils.dip2pxF(getContext(), 35) : DeviceUtils.dip2pxF(getContext(), 0));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape is treated as fullscreen here, while onStart uses the stored isFullscreen()
        // flag instead.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 是否是全屏模式
        updateView(isLandscape);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent);
        mViewModel = getActivityScopeViewModel(TreasureViewModel.class);
        mStoreViewModel = getActivityScopeViewModel(StoreViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // More than 4 tasks in the already-loaded data selects the alternate layout, and the
        // choice is made once per view creation.
        if (getTaskSize() > 4) {
            return inflater.inflate(R.layout.tga_dialog_treasure_more, container, false);
        } else {
            return inflater.inflate(R.layout.tga_dialog_treasure, container, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener removes the adapter's reference to this fragment's click handler
        // once the view is gone.
        mTaskAdapter.setOnItemChildClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateView(isFullscreen());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside touches cannot close the dialog. Closing goes through the
            // close button, task actions, the daily-watch listener or the dismiss event.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        initView(view);
        initData();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first allows show to be called on an instance that may
            // already be added. commitAllowingStateLoss avoids an exception after state has been
            // saved, and any other failure is only printed.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss();
            FragmentTransaction transaction = manager.beginTransaction().setReorderingAllowed(true);
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(TreasureDialog.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(FragmentActivity act, String tag, Boolean isFullscreen) {
        // The flag is set before showing so that onStart sizes the window for the right mode.
        setFullscreen(isFullscreen);
        show(act.getSupportFragmentManager(), tag);
    }
}
