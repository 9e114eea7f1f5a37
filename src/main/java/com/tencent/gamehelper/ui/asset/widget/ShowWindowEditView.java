/*
 * Panel that shows up to five selected window items under a title with a selected/total count, and
 * switches between a compact normal mode and an edit mode that reveals the reorderable grid. The
 * edit button enters edit mode, or in edit mode commits the adapter's current list and leaves it;
 * the close button leaves without committing. User actions go out through IActionListener, while
 * an attached ShowWindowManager pushes edit mode and data in through managerListener until
 * onDestroy detaches it.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.ShowWindowManager;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.ui.asset.util.AssetReportUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class ShowWindowEditView extends FrameLayout implements View.OnClickListener {

    private static final int SPAN_SIZE = 5;
    /**
     * Denominator shown in the title count, the same five as the adapter's slots.
     */
    private static final int TOTAL_SIZE = 5;
    /**
     * Minimum selected size for a commit; at 0 any list, even an empty one, passes
     * isReachCommitSize (3 items gives 3 >= 0).
     */
    private static final int ENABLE_COMMIT_SIZE = 0;

    private Context context;
    private ConstraintLayout containerLayout;
    private RecyclerView recyclerView;

    private ImageView closeButton;
    private TextView editButton;
    private TextView titleView;
    private TextView reorderTips;
    private ShowWindowEditAdapter editAdapter;
    private IActionListener actionListener;
    private boolean isEdit = false;
    /**
     * Right margin applied to the title only in edit mode.
     */
    private int titleMargin;

    public ShowWindowEditView(@NonNull Context context) {
        this(context, null);
    }

    public ShowWindowEditView(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowWindowEditView(@NonNull Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        titleMargin = context.getResources().getDimensionPixelSize(R.dimen.show_window_title_margin);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.game_depot_bottom_edit_view, this);
        containerLayout = findViewById(R.id.container_layout);
        titleView = findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        editButton = findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);

        PGGridLayoutManager gridLayoutManager = new PGGridLayoutManager(this.context, SPAN_SIZE);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = AssetBaseUtil.getShowWindowItemSpace(context, 5);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(SPAN_SIZE, 0, space));
        editAdapter = new ShowWindowEditAdapter(context);
        // Drags attached here reorder the same list that onCommit later receives.
        editAdapter.setTouchHelper(recyclerView);
        recyclerView.setAdapter(editAdapter);
        reorderTips = findViewById(R.id.reorder_tips);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close) {
            handleEditStatusChange(false);
        } else if (viewId == R.id.edit_btn) {
            handleEditBtnClick();
        }
    }

    /**
     * The adapter gets the same listener, so item deletes and commits reach one receiver.
     */
    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
        editAdapter.setActionListener(listener);
    }

    /**
     * Only updates the layout; unlike handleEditStatusChange it does not notify actionListener.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        updateLayoutStatus(edit);
    }

    public void updateData(List<WindowItemBean> list) {
        editAdapter.setData(list);
        // The button's selected state follows whether the new size meets ENABLE_COMMIT_SIZE, and
        // the title count is read back from the adapter's copy.
        editButton.setSelected(isReachCommitSize());
        updateTitle(getSelectedSize());
    }

    private void updateLayoutStatus(boolean edit) {
        if (edit) {
            editButton.setText(R.string.asset_depot_selected_edit);
            editButton.setSelected(isReachCommitSize());
            closeButton.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            reorderTips.setVisibility(VISIBLE);
            // Cloning the current constraints and changing only the title's right edge keeps every
            // other constraint from the layout file.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(containerLayout);
            constraintSet.connect(R.id.title, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, titleMargin);
            constraintSet.applyTo(containerLayout);
        } else {
            editButton.setText(R.string.asset_depot_selected_normal);
            // Outside edit mode the button is shown selected whatever the list size.
            editButton.setSelected(true);
            closeButton.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            reorderTips.setVisibility(GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(containerLayout);
            // Removes the title's right connection so it is no longer held titleMargin from the
            // parent's right edge.
            constraintSet.clear(R.id.title, ConstraintSet.RIGHT);
            constraintSet.applyTo(containerLayout);
        }
    }

    private void handleEditBtnClick() {
        // In edit mode a click always leaves edit mode, whether or not the commit ran, and the
        // report records both the outcome and the size.
        if (isEdit) {
            boolean reachCommitSize = isReachCommitSize();
            if (reachCommitSize) {
                commitSelectedItem();
            } else {
                String toast = context.getString(R.string.asset_depot_selected_size_limit);
                TGTToast.showToast(context, toast, Toast.LENGTH_SHORT);
            }
            handleEditStatusChange(false);
            AssetReportUtil.reportShowWindowCommitClick(reachCommitSize, getSelectedSize());
        } else {
            handleEditStatusChange(true);
            AssetReportUtil.reportShowWindowEditClick();
        }
    }

    private void commitSelectedItem() {
        if (actionListener != null) {
            actionListener.onCommit(editAdapter.getData());
        }
    }

    private void updateTitle(int selectedSize) {
        String result = String.format(getResources().getString(R.string.asset_depot_selected_title),
                selectedSize, TOTAL_SIZE);
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        // Colors the single character just before the first '/'; if the title reads "3/5", '/' is
        // at index 1 and the span covers index 0, the '3'.
        int end = result.indexOf('/');
        int color = getResources().getColor(R.color.CgBrand_600);
        builder.setSpan(new ForegroundColorSpan(color),
                end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
    }

    /**
     * Used for user actions: updates the layout, then reports the new mode to actionListener.
     */
    private void handleEditStatusChange(boolean edit) {
        setEdit(edit);
        if (actionListener != null) {
            actionListener.onEditStatusChange(edit);
        }
    }

    private boolean isReachCommitSize() {
        return getSelectedSize() >= ENABLE_COMMIT_SIZE;
    }

    private int getSelectedSize() {
        // Counts the adapter's list, which holds what was last passed to updateData.
        return editAdapter.getData().size();
    }

    private ShowWindowManager showWindowManager;

    /** Keeps this view in step with the manager's edit mode and selection. */
    private final ShowWindowManager.IActionListener managerListener = new ShowWindowManager.IActionListener() {
        @Override
        public void onEditModeChange(boolean edit) {
            setEdit(edit);
        }

        @Override
        public void onSelectItem(WindowItemBean windowItemBean) {
            // Both select and unselect reload the manager's whole list rather than applying the
            // single item.
            updateData(showWindowManager.getData());
        }

        @Override
        public void onUnSelectItem(WindowItemBean windowItemBean) {
            updateData(showWindowManager.getData());
        }
    };

    /**
     * Shows the selection of manager and follows its changes until onDestroy().
     */
    public void setShowWidowManager(ShowWindowManager manager) {
        // Detaching from the previous manager first means only the newest manager drives this
        // view.
        if (showWindowManager != null) {
            showWindowManager.removeActionListener(managerListener);
        }
        showWindowManager = manager;
        if (manager != null) {
            manager.addActionListener(managerListener);
            // Pulls the manager's current mode and list at once instead of waiting for its next
            // change event.
            setEdit(manager.isEditMode());
            updateData(manager.getData());
        }
    }

    /**
     * Detaches managerListener from the manager and drops the reference, so later manager events
     * no longer update this view.
     */
    public void onDestroy() {
        if (showWindowManager != null) {
            showWindowManager.removeActionListener(managerListener);
            showWindowManager = null;
        }
    }

    public interface IActionListener {
        void onCommit(List<WindowItemBean> list);

        void onWindowItemDelete(WindowItemBean bean);

        void onEditStatusChange(boolean edit);
    }
}
