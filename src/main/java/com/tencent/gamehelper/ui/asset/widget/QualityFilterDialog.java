/*
 * Bottom dialog for picking any of three quality filters (red, pink and purple), with reset,
 * confirm and close actions. showDialog copies the caller's filter into currentFilter, stores the
 * listener, refreshes the toggles and confirm button, and shows the dialog; the toggles then
 * change only that copy. Confirm requires at least one selection, notifies the listener, dismisses
 * and reports the chosen qualities. Reset clears all three, notifies the listener with the empty
 * filter, dismisses and reports. isDismissing keeps close, reset and confirm from dismissing
 * twice, and showDialog clears it for the next showing.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotSharedViewModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 品质筛选底部弹窗组件
 */
public class QualityFilterDialog extends BottomDialog {

    // UI组件
    private TextView qualityRed;
    private TextView qualityPink;
    private TextView qualityPurple;
    private TextView resetButton;
    private TextView filterConfirmButton;
    private ImageView closeButton;

    // 状态管理
    private DepotSharedViewModel.QualityFilter currentFilter;

    private OnFilterConfirmListener listener;

    /**
     * Set when a dismissal starts and cleared only by showDialog, so a dialog reused across
     * showings becomes dismissable again each time.
     */
    private boolean isDismissing = false;

    public QualityFilterDialog(Context context) {
        this(context, 0);
    }

    public QualityFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_quality_filter_bottom;
    }

    @Override
    public void initView() {
        // 初始化UI组件
        qualityRed = findViewById(R.id.quality_red);
        qualityPink = findViewById(R.id.quality_pink);
        qualityPurple = findViewById(R.id.quality_purple);
        resetButton = findViewById(R.id.reset_button);
        filterConfirmButton = findViewById(R.id.filter_confirm);
        closeButton = findViewById(R.id.close_button);

        // 设置点击监听
        qualityRed.setOnClickListener(v -> toggleQuality(0));
        qualityPink.setOnClickListener(v -> toggleQuality(1));
        qualityPurple.setOnClickListener(v -> toggleQuality(2));
        resetButton.setOnClickListener(v -> resetFilter());
        filterConfirmButton.setOnClickListener(v -> onFilterConfirm());
        // The close button goes to this dialog's onClick, which applies the isDismissing guard.
        closeButton.setOnClickListener(this);

        // 初始化默认状态
        if (currentFilter == null) {
            currentFilter = new DepotSharedViewModel.QualityFilter();
        }

        // 更新按钮状态
        updateFilterButtonState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            if (isDismissing) {
                return;
            }
            isDismissing = true;
            // The button is also made unclickable, so rapid taps during the dismiss animation are
            // ignored until showDialog re-enables it.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    /**
     * 显示弹窗并设置当前筛选状态
     * @param filter 当前的品质筛选条件，如果为null则使用默认值
     * @param listener 筛选确认监听器
     */
    public void showDialog(DepotSharedViewModel.QualityFilter filter, OnFilterConfirmListener listener) {

        isDismissing = false;
        if (closeButton != null) {
            closeButton.setClickable(true);
        }

        if (filter != null) {
            // 创建副本以避免修改原始数据
            this.currentFilter = new DepotSharedViewModel.QualityFilter() {
                {
                    redSelected = filter.redSelected;
                    pinkSelected = filter.pinkSelected;
                    purpleSelected = filter.purpleSelected;
                }
            };
        } else {
            this.currentFilter = new DepotSharedViewModel.QualityFilter();
        }

        this.listener = listener;

        // 更新UI显示
        updateQualityUI();
        updateFilterButtonState();

        // 显示弹窗
        showDialog();
    }

    /**
     * 切换品质选择状态
     * @param type 品质类型 (0=红, 1=粉, 2=紫)
     */
    private void toggleQuality(int type) {
        if (currentFilter == null) {
            currentFilter = new DepotSharedViewModel.QualityFilter();
        }

        switch (type) {
            case 0: // 红色品质
                currentFilter.redSelected = !currentFilter.redSelected;
                if (currentFilter.redSelected) {
                    qualityRed.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    qualityRed.setSelected(true);
                } else {
                    qualityRed.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                    qualityRed.setSelected(false);
                }
                break;
            case 1: // 粉色品质
                currentFilter.pinkSelected = !currentFilter.pinkSelected;
                if (currentFilter.pinkSelected) {
                    qualityPink.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    qualityPink.setSelected(true);
                } else {
                    qualityPink.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                    qualityPink.setSelected(false);
                }
                break;
            case 2: // 紫色品质
                currentFilter.purpleSelected = !currentFilter.purpleSelected;
                if (currentFilter.purpleSelected) {
                    qualityPurple.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    qualityPurple.setSelected(true);
                } else {
                    qualityPurple.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                    qualityPurple.setSelected(false);
                }
                break;
            default:
                // Unknown types change nothing and skip the confirm-button refresh.
                return;
        }

        updateFilterButtonState();
    }

    /**
     * 重置筛选条件
     */
    private void resetFilter() {
        if (currentFilter == null) {
            currentFilter = new DepotSharedViewModel.QualityFilter();
        }

        currentFilter.redSelected = false;
        currentFilter.pinkSelected = false;
        currentFilter.purpleSelected = false;

        updateQualityUI();
        updateFilterButtonState();

        // 通知监听器
        if (listener != null) {
            // Reset notifies the listener even though nothing is selected, unlike confirm, which
            // requires a selection.
            listener.onConfirm(currentFilter);
        }

        // The listener is notified on every reset, but the dialog is dismissed only if no
        // dismissal is already under way; the report below is sent either way.
        if (!isDismissing) {
            isDismissing = true;
            dissmissDialog(true);
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        DataReportManager.reportModuleLogData(104002, 400014, 4, 5, 33, map);
    }

    /**
     * 确认品质筛选
     */
    private void onFilterConfirm() {
        if (currentFilter == null) {
            currentFilter = new DepotSharedViewModel.QualityFilter();
        }

        boolean hasSelection = currentFilter.redSelected || currentFilter.pinkSelected || currentFilter.purpleSelected;

        // The confirm button stays clickable with nothing selected (see updateFilterButtonState),
        // so this toast is how an empty confirm is refused.
        if (!hasSelection) {
            TGTToast.showToast("请选择筛选项");
            return;
        }

        // 通知监听器
        if (listener != null) {
            listener.onConfirm(currentFilter);
        }

        // When a dismissal is already under way, the listener has still been notified above, but
        // the second dismiss and the report are skipped.
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        dissmissDialog(true);

        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        // Each selected quality adds its own flag key, so a red plus purple selection reports ext1
        // and ext3 alongside type 1.
        if (currentFilter.redSelected) {
            map.put("ext1", "1");
        }
        if (currentFilter.pinkSelected) {
            map.put("ext2", "1");
        }
        if (currentFilter.purpleSelected) {
            map.put("ext3", "1");
        }
        DataReportManager.reportModuleLogData(104002, 400014, 4, 5, 33, map);
    }

    /**
     * 更新确认按钮状态
     */
    private void updateFilterButtonState() {
        // Returns early if called before the views are bound or before a filter exists.
        if (filterConfirmButton == null || currentFilter == null) return;

        // 检查是否有品质筛选选中
        boolean hasQualitySelection = currentFilter.redSelected ||
                                    currentFilter.pinkSelected ||
                                    currentFilter.purpleSelected;

        // 控制确认按钮状态
        if (hasQualitySelection) {
            filterConfirmButton.setBackgroundResource(R.drawable.radius2_corner_brand_600);
            filterConfirmButton.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        } else {
            filterConfirmButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            filterConfirmButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }

        // Kept clickable in both states so an empty confirm reaches the toast in onFilterConfirm.
        filterConfirmButton.setClickable(true);
        filterConfirmButton.setFocusable(true);
    }

    /**
     * 更新品质选择UI状态
     */
    private void updateQualityUI() {
        // 更新红色品质UI
        if (currentFilter.redSelected) {
            qualityRed.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            qualityRed.setSelected(true);
        } else {
            qualityRed.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            qualityRed.setSelected(false);
        }

        // 更新粉色品质UI
        if (currentFilter.pinkSelected) {
            qualityPink.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            qualityPink.setSelected(true);
        } else {
            qualityPink.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            qualityPink.setSelected(false);
        }

        // 更新紫色品质UI
        if (currentFilter.purpleSelected) {
            qualityPurple.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            qualityPurple.setSelected(true);
        } else {
            qualityPurple.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            qualityPurple.setSelected(false);
        }
    }

    /**
     * 筛选确认监听器接口
     */
    public interface OnFilterConfirmListener {
        void onConfirm(DepotSharedViewModel.QualityFilter filter);
    }
}
