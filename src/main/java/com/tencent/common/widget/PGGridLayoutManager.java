/*
 * A GridLayoutManager whose only change is that an IndexOutOfBoundsException thrown while laying
 * out children is logged under TAG instead of propagating.
 */
package com.tencent.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tlog.Logger;

public class PGGridLayoutManager extends GridLayoutManager {

    public static final String TAG = "PGGridLayoutManager";

    public PGGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PGGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // The span count is applied again after the super constructor, with the same value.
        setSpanCount(spanCount);
    }

    public PGGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught. When it occurs, the layout pass ends early
        // without rethrowing, while any other exception type still propagates to RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            //meet a IOOBE in RecyclerView
            Logger.error(TAG, "meet a IOOBE in RecyclerView");
        }
    }
}
