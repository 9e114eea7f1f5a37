/*
 * Shows a horizontal strip of tag labels in which at most one entry is selected. The selected
 * index lives only in IndicatorAdapter, which redraws all rows on each change so the chosen label
 * is bold and darker. Taps, selectTag and updateView all go through setSelect, which ignores -1
 * and the current index, scrolls the chosen item into view and then reports it to the listener.
 * When a tag is not found, selection falls back to the entry whose comTag is empty.
 */
package com.tencent.gamehelper.ui.information.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.information.RecommendInfoTag;

import java.util.List;

public class RecommendInfoTagIndicator extends FrameLayout {

    private RecyclerView recyclerView;
    private IndicatorAdapter indicatorAdapter;

    private OnSelectedListener selectedListener;

    public RecommendInfoTagIndicator(@NonNull Context context) {
        this(context, null);
    }

    public RecommendInfoTagIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendInfoTagIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout and
        // recycler_view is found on it.
        LayoutInflater.from(context).inflate(R.layout.recommend_info_tag_indicator_layout, this, true);

        setClipChildren(false);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        int space = DeviceUtils.dp2px(getContext(), 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        indicatorAdapter = new IndicatorAdapter();
        // A tap selects through the same path as programmatic selection, so the listener fires for
        // taps too.
        indicatorAdapter.setOnItemClickListener((adapter, view, position) -> setSelect(position));
        recyclerView.setAdapter(indicatorAdapter);

    }

    /**
     * -1 means no match; selecting the current index again is skipped, so the listener is not
     * called again for the same item.
     */
    private void setSelect(int position) {
        if (position == -1) {
            return;
        }
        if (position == indicatorAdapter.getSelectPosition()) {
            return;
        }
        indicatorAdapter.setSelectPosition(position);
        recyclerView.smoothScrollToPosition(position);
        if (selectedListener != null) {
            selectedListener.onSelected(position, indicatorAdapter.getItem(position));
        }
    }

    /**
     * Returns the index of the first entry whose comTag equals tag, or -1 for an empty list, a
     * null tag or no match.
     */
    public int getPosition(List<RecommendInfoTag> data, String tag) {
        if (data.isEmpty()) {
            return -1;
        }
        if (tag == null) {
            return -1;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (tag.equals(data.get(i).comTag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing before data exists; an unknown tag falls back to the empty-tag entry, and if
     * that is missing too, setSelect gets -1 and ignores it.
     */
    public void selectTag(String tag) {
        List<RecommendInfoTag> data = indicatorAdapter.getData();
        if (data.isEmpty()) {
            return;
        }
        int position = getPosition(data, tag);
        if (position == -1) {
            position = getPosition(data, "");
        }
        setSelect(position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * setNewData resets the adapter's selection to -1 first, so whenever a position is found it
     * counts as a change and the listener is called, even if the index equals the old one.
     */
    public void updateView(List<RecommendInfoTag> list, String selectTag) {
        indicatorAdapter.setNewData(list);
        int selectPosition = getPosition(list, selectTag);
        if (selectPosition == -1) {
            selectPosition = getPosition(list, "");
        }
        setSelect(selectPosition);
    }

    public interface OnSelectedListener {
        void onSelected(int position, RecommendInfoTag tag);
    }

    public static class IndicatorAdapter extends BaseQuickAdapter<RecommendInfoTag, BaseViewHolder> {

        /**
         * -1 means nothing is selected; convert compares this value with each row's layout
         * position.
         */
        private int selectPosition = -1;

        public IndicatorAdapter() {
            super(R.layout.item_recommend_info_tag_layout);
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public void setNewData(@Nullable List<RecommendInfoTag> data) {
            selectPosition = -1;
            super.setNewData(data);
        }

        /**
         * notifyDataSetChanged rebinds every row, so both the old and the new selected labels are
         * restyled.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setSelectPosition(int selectPosition) {
            if (this.selectPosition == selectPosition) {
                return;
            }
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendInfoTag item) {
            if (selectPosition == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.Black_A85));
                helper.setTypeface(R.id.name, Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.Black_A45));
                helper.setTypeface(R.id.name, Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            helper.setText(R.id.name, item.name);
        }
    }
}
