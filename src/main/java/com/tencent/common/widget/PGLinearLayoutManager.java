package com.tencent.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tlog.Logger;

/**
 * Behaves as LinearLayoutManager except that an index error during layout (the adapter changed
 * without being notified) is logged instead of crashing.
 */
public class PGLinearLayoutManager extends LinearLayoutManager {

    public static final String TAG = "PGLinearLayoutManager";

    public PGLinearLayoutManager(Context context) {
        super(context);
    }

    public PGLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PGLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, "meet a IOOBE in RecyclerView");
        }
    }
}
