package com.tencent.g4p.minepage.component.modepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical wheel over a ScrollPickerAdapter: it is visibleCount rows high, comes to rest on
 * whole rows, and the row getOffset() rows below the top is the focused one. The adapter is told
 * which row is focused while scrolling and when the wheel stops.
 */
public class ScrollPickerView extends RecyclerView {

    private int lastFocused = NO_POSITION;

    public ScrollPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    snapToRow();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateFocus();
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        lastFocused = NO_POSITION;
        super.setAdapter(adapter);
    }

    private PickerLayoutSpec getSpec() {
        Adapter adapter = getAdapter();
        return adapter instanceof PickerLayoutSpec ? (PickerLayoutSpec) adapter : null;
    }

    private int getRowHeight() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        return first == null ? 0 : first.getHeight();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        PickerLayoutSpec spec = getSpec();
        if (spec == null || getChildCount() == 0) {
            return;
        }
        int rowHeight = getChildAt(0).getMeasuredHeight();
        if (rowHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), rowHeight * spec.getVisibleCount());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateFocus();
    }

    /**
     * The top row is the first one whose upper half is still on screen.
     */
    private int getTopRowPosition() {
        int rowHeight = getRowHeight();
        if (rowHeight <= 0) {
            return NO_POSITION;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getBottom() > rowHeight / 2) {
                return getChildAdapterPosition(child);
            }
        }
        return NO_POSITION;
    }

    private void snapToRow() {
        int top = getTopRowPosition();
        if (top == NO_POSITION) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        View topView = layoutManager == null ? null : layoutManager.findViewByPosition(top);
        if (topView != null && topView.getTop() != 0) {
            smoothScrollBy(0, topView.getTop());
        } else {
            updateFocus();
        }
    }

    private void updateFocus() {
        PickerLayoutSpec spec = getSpec();
        int top = getTopRowPosition();
        if (spec == null || top == NO_POSITION) {
            return;
        }
        int focused = top + spec.getOffset();
        // Rows bound later take their state from the adapter, so only a change is passed on.
        if (focused == lastFocused) {
            return;
        }
        lastFocused = focused;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                spec.onItemSelected(child, position == focused);
            }
        }
    }
}
