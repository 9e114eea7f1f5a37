/*
 * Shows a list of child views built by a nested adapter inside a LinearLayout, spacing them by a
 * divider size read from XML. setAdapter binds the adapter to this view and passes it the divider
 * size; each adapter setData then compares the new items with a copy of the last applied list. It
 * replaces changed positions, appends extra items and trims surplus children. Every child the
 * adapter adds gets a leading margin (none on the first) and a click listener that reports the
 * child's index through itemClick. setAdapter must run before setData, or setData throws
 * IllegalArgumentException.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class ViewList extends LinearLayout
{
    private Context mContext;
    /**
     * Divider in pixels from the dividerSize attribute, 0 when absent; copied into the adapter on
     * setAdapter and reapplied to existing children by updateDividerSize on an orientation change.
     */
    private int mDividerSize;

    private ViewListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public ViewList(Context context)
    {
        this(context, null);
    }

    public ViewList(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ViewList(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The TypedArray is recycled right after the single read, as the platform requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewList, defStyleAttr, 0);
        mDividerSize = typedArray.getDimensionPixelOffset(R.styleable.ViewList_dividerSize, 0);
        typedArray.recycle();
        init();
    }

    private void init() {

    }

    /**
     * Finds the clicked view's position by identity search over the current children; a view that
     * is no longer a child reports nothing.
     */
    private void itemClick(View view)
    {
        if (mOnItemClickListener == null) return;
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            View child = getChildAt(i);
            if (child == view) {
                mOnItemClickListener.onItemClick(view, i);
                break;
            }
        }
    }

    /**
     * Orientation 0 is HORIZONTAL; every child, the first included, gets the divider as its
     * leading margin and the cross-axis margin is zeroed; the cast expects
     * LinearLayout.LayoutParams.
     */
    private void updateDividerSize()
    {
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)child.getLayoutParams();
            if (layoutParams == null) continue;
            if (getOrientation() == 0) {
                layoutParams.leftMargin = mDividerSize;
                layoutParams.topMargin = 0;
            }
            else {
                layoutParams.topMargin = mDividerSize;
                layoutParams.leftMargin = 0;
            }
            child.setLayoutParams(layoutParams);
        }
    }

    public void setAdapter(ViewListAdapter adapter)
    {
        // A null adapter clears the children. A different non-null one also clears them and is
        // bound here; no child appears until its setData runs.
        if (adapter == null) {
            removeAllViews();
        }
        else {
            if (adapter != mAdapter) {
                removeAllViews();
                // Emptying the snapshot makes the next setData see oldCount 0, so every item is
                // appended instead of compared with views just removed.
                adapter.mOldData.clear();
            }
            // Re-setting the same adapter keeps its children and snapshot; only the binding and
            // the margin for views added later are refreshed.
            adapter.setViewList(this);
            adapter.setViewMargin(this.mDividerSize);
        }
        this.mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener l)
    {
        this.mOnItemClickListener = l;
    }

    @Override
    public void setOrientation(int orientation)
    {
        // Compared before the super call, since afterwards getOrientation already returns the new
        // value.
        boolean isUpdateMargin = orientation != getOrientation();
        super.setOrientation(orientation);
        if (isUpdateMargin) {
            updateDividerSize();
        }
    }

    /**
     * Items compare themselves with the item at the same position in the previous list; true keeps
     * that position's existing child view.
     */
    public interface Equal {
        boolean equal(Object obj);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static abstract class ViewListAdapter<T extends Equal> {

        private ViewList mViewList;
        private List<T> mListData;
        /**
         * Copy of the last applied list, filled with addAll, so a caller that mutates and
         * resubmits the same list is still compared with what was shown.
         */
        private List<T> mOldData = new ArrayList<>();
        private int mViewMargin;

        /**
         * Example: old 3 items, new 5 gives positions 0 to 2 compared, with changed ones replaced,
         * then 3 and 4 appended. Old 5, new 2 gives positions 0 and 1 compared, then index 2
         * removed three times.
         */
        private void notifyChange(List<T> listData) {
            if (mViewList == null) {
                throw new IllegalArgumentException("ViewList should be init first");
            }

            mListData = listData;

            // A null or empty list clears both the snapshot and every child.
            int count = mListData == null ? 0 : mListData.size();
            if (count == 0) {
                mOldData.clear();
                mViewList.removeAllViews();
                return;
            }
            int oldCount = mOldData.size();
            count = this.mListData.size();

            mListData = listData;

            if (count <= oldCount) {
                for (int i = 0; i < count; ++i) {
                    // equal is called on the new item with the old item as its argument.
                    if (!mListData.get(i).equal(mOldData.get(i))) {
                        validateAndAddView(i, true);
                    }
                }
                // 移除多余的子View，每次移除后后面的View会前移
                for (int i = count; i < oldCount; ++i) {
                    mViewList.removeViewAt(count);
                }
            }
            else {
                for (int i = 0; i < oldCount; ++i) {
                    if (!mListData.get(i).equal(mOldData.get(i))) {
                        validateAndAddView(i, true);
                    }
                }
                for (int i = oldCount; i < count; ++i) {
                    validateAndAddView(i, false);
                }
            }

            mOldData.clear();
            mOldData.addAll(mListData);
        }

        private void setViewList(ViewList viewList) {
            this.mViewList = viewList;
        }

        private void setViewMargin(int margin) {
            this.mViewMargin = margin;
        }

        /**
         * Builds the view for one position, sets margins and the click hook, then inserts it.
         * Example with margin 8, horizontal: a new view without params gets leftMargin 8 at
         * position 1 but 0 at position 0. A nonzero leftMargin the view already had is kept except
         * at position 0.
         */
        private void validateAndAddView(int position, boolean isReplace) {
            View view = getView(position);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // LayoutParams here resolves to ViewList.LayoutParams, so plain
            // LinearLayout.LayoutParams are rejected.
            if (lp != null && !(lp instanceof LayoutParams)) {
                throw new IllegalArgumentException("LayoutParams must be an instance of ViewList.LayoutParams");
            }
            if (lp == null) {
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            MarginLayoutParams mlp = (MarginLayoutParams)lp;
            if (mViewList.getOrientation() == HORIZONTAL) {
                // 保留之前的设置
                if (mlp.leftMargin == 0) {
                    mlp.leftMargin = mViewMargin;
                    mlp.topMargin = 0;
                }
                if (position == 0) {
                    mlp.leftMargin = 0;
                }
            }
            else {
                if (mlp.topMargin == 0) {
                    mlp.leftMargin = 0;
                    mlp.topMargin = mViewMargin;
                }
                if (position == 0) {
                    mlp.topMargin = 0;
                }
            }
            view.setLayoutParams(lp);

            // Replaces any click listener the adapter's view already had.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewList.itemClick(v);
                }
            });
            // Removing first keeps the child count unchanged when a position is replaced.
            if (isReplace) {
                mViewList.removeViewAt(position);
            }
            mViewList.addView(view, position);
        }

        public abstract View getView(int position);

        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        public T getItem(int position) {
            // Positions at or past the end give null; a negative position still reaches List.get.
            return mListData == null || mListData.size() <= position ? null : mListData.get(position);
        }

        public void setData(List<T> listData) {
            notifyChange(listData);
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
    {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
