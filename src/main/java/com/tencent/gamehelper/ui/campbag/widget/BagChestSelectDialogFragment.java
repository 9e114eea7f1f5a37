/*
 * Dialog in which the user picks exactly chestBean.count rewards from a chest and then confirms
 * the use. setData must be called before show, because show reports exposure with the item, and
 * initView reads the chest's count and reward options. Confirming sends the chosen reward IDs
 * through the activity-scoped BagItemViewModel and dismisses right away. The reward dialog is
 * opened later by an observer tied to the activity.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.ChestBean;
import com.tencent.gamehelper.ui.campbag.model.Reward;
import com.tencent.gamehelper.ui.campbag.util.BagReportUtil;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.ui.campbag.viewmodel.BagItemViewModel;

import java.util.List;

/**
 * 宝箱物品选择框
 */
public class BagChestSelectDialogFragment extends DialogFragment {

    private static final int SPAN_COUNT = 3;

    private BagItemBean bagItemBean;
    private ChestBean chestBean;
    private BagItemViewModel viewModel;
    private TextView rightButton;

    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    private void initView(@NonNull View view) {
        ((TextView) view.findViewById(R.id.dialog_title)).setText(String.format(getString(R.string.bag_select_items), chestBean.count));
        RecyclerView recyclerView = view.findViewById(R.id.content_layout);
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        int decorationSpacing = getResources().getDimensionPixelSize(R.dimen.d3);
        CenteredItemDecoration decoration = new CenteredItemDecoration(SPAN_COUNT, decorationSpacing);
        recyclerView.addItemDecoration(decoration);
        BagChestAdapter adapter = new BagChestAdapter(getContext());
        // The adapter's limit and the confirm button's threshold both come from chestBean.count,
        // so a full selection is exactly that many rewards.
        adapter.setMaxSelectCount(chestBean.count);
        recyclerView.setAdapter(adapter);
        // Each change in the selection re-evaluates whether confirming is allowed.
        adapter.setOnSelectChangedListener(selectRewards -> updateRightButton(selectRewards));
        adapter.setNewData(chestBean.rewardOptions);
        TextView leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(v -> {
            BagReportUtil.reportUseCancelClick(bagItemBean);
            dismiss();
        });
        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(v -> {
            // The use request is sent before dismiss, and its result is handled by the observer
            // registered in initViewModel, not by this dialog.
            viewModel.selectChestItems(bagItemBean, adapter.getSelectRewardIDs());
            BagReportUtil.reportUseConfirmClick(bagItemBean);
            dismiss();
        });
        // Starts disabled. rightButton must already be assigned here, because updateRightButton
        // dereferences it.
        updateRightButton(null);
    }

    private void initViewModel() {
        FragmentActivity activity = requireActivity();
        viewModel = new ViewModelProvider(activity).get(BagItemViewModel.class);
        // The view model and its observer belong to the activity, so they outlive this dialog. The
        // hasObservers check stops each new dialog instance from adding another observer, which
        // would open one reward dialog per observer.
        if (!viewModel.rewardGotLiveData.hasObservers()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Uses the activity's fragment manager, so the reward dialog can still be shown after
            // this dialog has been dismissed.
            viewModel.rewardGotLiveData.observe(activity, rewardGotBean -> {
                BagUtil.showGotRewardDialog(fragmentManager, rewardGotBean.rewardList, rewardGotBean.tips);
            });
        }
    }

    private void updateRightButton(List<Reward> selectRewards) {
        // Example: with a count of 2, one chosen reward leaves the button disabled and two enable
        // it. A null list, as sent at setup, counts as nothing chosen.
        if (selectRewards == null || selectRewards.size() < chestBean.count) {
            rightButton.setEnabled(false);
            rightButton.setTextColor(getResources().getColor(R.color.Black_A25));
        } else {
            rightButton.setEnabled(true);
            rightButton.setTextColor(getResources().getColor(R.color.CgLink_600));
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers cancelling by back press or an outside tap. The left button reports the same
        // click itself, because dismiss does not go through onCancel.
        BagReportUtil.reportUseCancelClick(bagItemBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TranslucentNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bag_item_select_layout, container, false);
        initView(view);
        initViewModel();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置弹窗宽度
        Window window = getDialogWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Applied on every resume, when the dialog window exists, so the dialog keeps the
            // fixed bag dialog width.
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.bag_dialog_window_width);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * chestBean is taken from the item here, so the item must be a chest with non-null chest data
     * before the view is built.
     */
    public void setData(BagItemBean bagItemBean) {
        this.bagItemBean = bagItemBean;
        chestBean = bagItemBean.chest;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // Exposure is reported after show has been called, and it relies on setData having run
        // first.
        BagReportUtil.reportUseDialogExpose(bagItemBean);
    }
}
