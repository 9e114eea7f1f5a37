/*
 * Shows the user's item showcase: a count label, a lock icon for the privacy setting, and a
 * five-column grid of items or an empty placeholder. It always starts in bottom-bar mode, with the
 * full layout hidden. updateView and updatePrivacyBtn feed it data from outside. The edit button,
 * "all" link, arrow, empty placeholder and every grid cell route through handleEditButtonClick.
 * The privacy icons open a dialog whose right button opens the display window management screen.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.minepage.DisplayWindowManagerActivity;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;

import java.util.List;

public class AssetShowWindowView extends FrameLayout implements View.OnClickListener {

    /**
     * Number of grid columns, also used to compute item spacing.
     */
    private static final int SPAN_SIZE = 5;

    private Context context;
    private View bottomBarLayout;
    private View fullLayout;
    private TextView bottomBarTitle;
    private TextView bottomBarCount;
    private TextView bottomBarEdit;
    private TextView allView;
    private ImageView bottomBarPrivacy;
    private ImageView privacyBtn;
    private ImageView arrowBtn;
    private RecyclerView recyclerView;
    private View emptyLayout;

    private AssetShowWindowAdapter showWindowAdapter;
    private IEditButtonListener editButtonListener;

    private int itemSpace;

    /**
     * privacyValue 0 shows the locked icon. windowItemCount feeds the "n/5" label.
     */
    private int privacyValue = 0;
    private int windowItemCount = 0;

    private CommonCenterDialog privacySettingDialog;

    public AssetShowWindowView(Context context) {
        this(context, null);
    }

    public AssetShowWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetShowWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The click is reported even when no listener is set.
     */
    private void handleEditButtonClick() {
        if (editButtonListener != null) {
            editButtonListener.onEditButtonClick();
        }
        AssetReportUtil.reportShowWindowClick();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.asset_show_window_layout, this);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        fullLayout = findViewById(R.id.full_layout);
        bottomBarTitle = findViewById(R.id.bottom_bar_title);
        bottomBarCount = findViewById(R.id.bottom_bar_count);
        bottomBarPrivacy = findViewById(R.id.bottom_bar_privacy);
        bottomBarEdit = findViewById(R.id.bottom_bar_edit);
        // These two views are used without a null check, so the inflated layout must contain them.
        // The views below are optional.
        bottomBarEdit.setOnClickListener(this);
        bottomBarPrivacy.setOnClickListener(this);
        privacyBtn = findViewById(R.id.window_privacy);
        if (privacyBtn != null) {
            privacyBtn.setOnClickListener(this);
        }
        arrowBtn = findViewById(R.id.window_arrow);
        if (arrowBtn != null) {
            arrowBtn.setOnClickListener(this);
        }
        allView = findViewById(R.id.window_all);
        if (allView != null) {
            allView.setOnClickListener(this);
        }
        recyclerView = findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            PGGridLayoutManager layoutManager = new PGGridLayoutManager(this.context, SPAN_SIZE);
            recyclerView.setLayoutManager(layoutManager);
            // Spacing is derived from the column count so that five cells fit per row.
            itemSpace = AssetBaseUtil.getShowWindowItemSpace(context, SPAN_SIZE);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_SIZE, 0, itemSpace));
            showWindowAdapter = new AssetShowWindowAdapter(context);
            // The tapped position is ignored, and every cell acts like the edit button.
            showWindowAdapter.setOnItemClickListener(position -> {
                handleEditButtonClick();
            });
            recyclerView.setAdapter(showWindowAdapter);
        }
        emptyLayout = findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setOnClickListener(this);
        }
        // The view starts with the bottom bar shown and the full layout hidden.
        showBottomBarMode();
    }

    private void showBottomBarMode() {
        if (bottomBarLayout != null) {
            bottomBarLayout.setVisibility(VISIBLE);
        }
        if (fullLayout != null) {
            fullLayout.setVisibility(GONE);
        }
    }

    private void showPrivacyDialog() {
        String left = context.getString(R.string.privacy_dialog_left_btn_text);
        String right = context.getString(R.string.privacy_dialog_right_btn_text);
        // The left button only closes the dialog. The right button opens the display window
        // management activity.
        DoubleButtonConfig btnConfig = new DoubleButtonConfig(left, right, v -> {
            privacySettingDialog.dismiss();
        }, v -> {
            this.context.startActivity(new Intent(this.context, DisplayWindowManagerActivity.class));
        });
        // The dialog text embeds the description of the current privacyValue, so updatePrivacyBtn
        // should run before the dialog is shown.
        String content = String.format(context.getString(R.string.mine_window_dialog_desc), AssetBaseUtil.getPrivacyDesc(context, privacyValue));
        privacySettingDialog = new CommonCenterDialog.CenterDialogBuilder(this.getContext()).setDesc(content).setBtnConfig(btnConfig)
                .setOutDismiss(true).setCancelable2(true).build();
        // The cast requires this view's context to be an Activity.
        privacySettingDialog.setOwnerActivity((Activity)this.getContext());
        privacySettingDialog.show();
    }

    private void updateBottomBarCount() {
        if (bottomBarCount != null) {
            // For 3 items the text is "3/5". "3" (0 to 1) gets the brand color, the slash stays
            // default, and "5" (2 to 3) gets Black_A85. Span bounds follow the digit count, so
            // "12/5" colors "12".
            String countStr = windowItemCount + "/5";
            SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CgBrand_600)), 0, String.valueOf(windowItemCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Black_A85)), String.valueOf(windowItemCount).length() + 1, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomBarCount.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_bar_edit) {
            handleEditButtonClick();
        } else if (id == R.id.bottom_bar_privacy) {
            showPrivacyDialog();
        } else if (id == R.id.window_privacy) {
            showPrivacyDialog();
        } else if (id == R.id.window_all) {
            handleEditButtonClick();
        } else if (id == R.id.window_arrow || id == R.id.empty_layout) {
            handleEditButtonClick();
        }
    }

    public void setEditButtonListener(IEditButtonListener listener) {
        editButtonListener = listener;
    }

    public void updatePrivacyBtn(int privacy) {
        privacyValue = privacy;
        // Only 0 counts as locked, and any other value shows the unlocked icon.
        boolean disableShow = privacyValue == 0;
        int showResId = disableShow ? R.drawable.cg_icon_locked : R.drawable.cg_icon_unlock;
        if (bottomBarPrivacy != null) {
            bottomBarPrivacy.setImageResource(showResId);
        }
        if (privacyBtn != null) {
            privacyBtn.setImageResource(showResId);
        }
    }

    public void updateView(List<WindowItemBean> data) {
        // The count label is updated before the null checks, so it changes even when the grid or
        // placeholder views are missing.
        windowItemCount = data == null ? 0 : data.size();
        updateBottomBarCount();
        if (recyclerView == null || emptyLayout == null) {
            return;
        }
        // Empty or null data hides the grid but does not clear the adapter, which keeps its
        // previous items while hidden.
        if (data == null || data.isEmpty()) {
            emptyLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(GONE);
            if (showWindowAdapter != null) {
                showWindowAdapter.setData(data);
            }
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public interface IEditButtonListener{
        void onEditButtonClick();
    }
}
