/*
 * Horizontal tag strip with an expand button. Tapping a tag, or calling setSelect with a tag or a
 * position, marks that tag selected, collapses the panel, scrolls to the tag and notifies the
 * listener. setExpandView hands the same IndicatorAdapter to a separate LiveIndicatorExpandView,
 * so the strip and the panel show one data set and one selection. setStatus toggles expansion, and
 * updateStatus positions and shows or hides the panel; until setExpandView is called, updateStatus
 * returns early and only the flag changes.
 */
package com.tencent.gamehelper.live;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

import java.util.List;

/**
 * 直播tag选择器
 */
public class LiveIndicator extends FrameLayout {

    /**
     * Starts false and is changed only by setStatus, which ignores calls that would not change it.
     */
    private boolean isExpand;
    /**
     * Null until setExpandView is called; while it is null the expand button flips isExpand with
     * no visible effect.
     */
    private LiveIndicatorExpandView expandView;
    private RecyclerView recyclerView;
    private IndicatorAdapter indicatorAdapter;
    private OnSelectedListener selectedListener;

    public LiveIndicator(@NonNull Context context) {
        this(context, null);
    }

    public LiveIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_indicator, this, true);
        ImageView expandBtn = findViewById(R.id.expand_btn);
        expandBtn.setOnClickListener(v -> setStatus(!isExpand));
        recyclerView = findViewById(R.id.recycler_view);
        int horizontal = DeviceUtils.dp2px(getContext(), 12.0F);
        int vertical = DeviceUtils.dp2px(getContext(), 8.0F);
        // LiveItemDecoration takes (rowMargin, columnMargin), so in this horizontal list each item
        // gets 12dp top and bottom and 8dp on its right, and the first item also gets 8dp on its
        // left.
        recyclerView.addItemDecoration(new LiveItemDecoration(horizontal, vertical));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        indicatorAdapter = new IndicatorAdapter();
        indicatorAdapter.setOnItemClickListener((adapter, view, position) -> setSelect(position));
        recyclerView.setAdapter(indicatorAdapter);
        // No panel is attached during construction, so this call returns at once.
        updateStatus(isExpand);
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setExpandView(LiveIndicatorExpandView expandView) {
        this.expandView = expandView;
        // Both RecyclerViews observe this one adapter, so setNewData and setSelectPosition redraw
        // the strip and the panel together.
        expandView.setData(indicatorAdapter);
        // Tapping the panel outside a tag collapses it. A tag tap goes through the adapter's item
        // listener to setSelect, which also collapses the panel.
        this.expandView.setOnClickListener(v -> setStatus(false));
        // Applies the current expand state to the newly attached panel.
        updateStatus(isExpand);
    }

    private void updateStatus(boolean isExpand) {
        if (expandView == null) {
            return;
        }
        if (isExpand) {
            // The panel's list is pushed down by the screen distance from the panel's top to this
            // view's top. For example, with this view at y 300 and the panel at y 100, the margin
            // is 200.
            int topMargin = getScreenY(this) - getScreenY(expandView);
            expandView.updateIndicatorMarginTop(topMargin);
            expandView.setVisibility(View.VISIBLE);
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

    public void updateView(List<LiveTagBean> tags) {
        indicatorAdapter.setNewData(tags);
    }

    public void setSelect(String tag) {
        // getPosition returns -1 for an unknown or empty tag, and setSelect(int) ignores -1.
        int position = indicatorAdapter.getPosition(tag);
        setSelect(position);
    }

    public void setSelect(int position) {
        // Reselecting the current position does nothing and the listener is not called. Because
        // selectPosition starts at 0, selecting position 0 before any other selection also returns
        // here.
        if (position == -1 || position == indicatorAdapter.getSelectPosition()) {
            return;
        }
        // The panel is collapsed before the selection changes, so a tap on the panel's list closes
        // it.
        setStatus(false);
        indicatorAdapter.setSelectPosition(position);
        //滚动到选中位置
        recyclerView.smoothScrollToPosition(position);
        if (selectedListener != null) {
            selectedListener.onSelected(position, indicatorAdapter.getItem(position));
        }
    }

    public void setStatus(boolean isExpand) {
        // Returning early when the state is unchanged avoids re-measuring the screen offset and
        // resetting visibility.
        if (this.isExpand == isExpand) {
            return;
        }
        this.isExpand = isExpand;
        updateStatus(isExpand);
    }

    private int getScreenY(View view) {
        // getLocationOnScreen fills [x, y], and index 1 is the y coordinate.
        int[] parentPosition = new int[2];
        view.getLocationOnScreen(parentPosition);
        return parentPosition[1];
    }

    public static class IndicatorAdapter extends BaseQuickAdapter<LiveTagBean, BaseViewHolder> {

        /**
         * Defaults to 0, so the first tag is drawn as selected until another position is set.
         */
        private int selectPosition;

        public IndicatorAdapter() {
            super(R.layout.item_live_tag_layout);
        }

        public int getPosition(String tag) {
            List<LiveTagBean> data = getData();
            // Returns -1 for an empty list or an empty tag. Otherwise the first matching tag wins
            // when tags repeat.
            if (data.isEmpty() || TextUtils.isEmpty(tag)) {
                return -1;
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                LiveTagBean tagBean = data.get(i);
                if (tag.equals(tagBean.getTag())) {
                    return i;
                }
            }
            return -1;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            if (this.selectPosition == selectPosition) {
                return;
            }
            this.selectPosition = selectPosition;
            // Rebinds the whole list so convert can restyle both the old and the new selected
            // item.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveTagBean item) {
            // The selected item is bold with the A85 color and a highlighted background. Every
            // other item is normal weight with A65 and a plain background.
            if (selectPosition == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.Black_A85));
                helper.setTypeface(R.id.name, Typeface.defaultFromStyle(Typeface.BOLD));
                helper.setBackgroundRes(R.id.name, R.drawable.radius2_g_bran_bg);
            } else {
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.Black_A65));
                helper.setTypeface(R.id.name, Typeface.defaultFromStyle(Typeface.NORMAL));
                helper.setBackgroundRes(R.id.name, R.drawable.radius2_black_a4_bg);
            }
            helper.setText(R.id.name, item.getTagDisplayName());
        }
    }


    public interface OnSelectedListener {
        void onSelected(int position, LiveTagBean tag);
    }
}
