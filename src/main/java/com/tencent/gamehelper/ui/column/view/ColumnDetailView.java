package com.tencent.gamehelper.ui.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The column page body: a list of the column's sections under a toolbar, and a bottom sheet
 * (holding the comment area) that covers the list from the bottom. The sheet starts collapsed to
 * its peek height; a tap on it toggles between collapsed and extended. While the list is
 * scrolled, the toolbar background fades in.
 */
public class ColumnDetailView extends FrameLayout {

    private static final float PEEK_FRACTION = 0.4f;

    private final RecyclerView topRecyclerView;
    private final ToolbarView toolBar;
    private final BottomSheetLayout bottomSheetLayout;
    private final FrameLayout bottomLayout;
    private Runnable onClickChangedListener;
    private Runnable onProcessChangedListener;
    private float topScrolledY = 0f;

    public ColumnDetailView(Context context) {
        this(context, null);
    }

    public ColumnDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topRecyclerView = new RecyclerView(context);
        topRecyclerView.setClipToPadding(false);
        addView(topRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomSheetLayout = new BottomSheetLayout(context);
        bottomLayout = new FrameLayout(context);
        bottomSheetLayout.addView(bottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bottomSheetLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolBar = new ToolbarView(context);
        addView(toolBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomSheetLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean extended = bottomSheetLayout.getState() == BottomSheetLayoutKt.BOTTOM_SHEET_STATE_EXTENDED;
                bottomSheetLayout.setState(extended ? BottomSheetLayoutKt.BOTTOM_SHEET_STATE_COLLAPSED
                        : BottomSheetLayoutKt.BOTTOM_SHEET_STATE_EXTENDED);
            }
        });
        bottomSheetLayout.setOnStateChangedListener(new BottomSheetLayout.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (onClickChangedListener != null) onClickChangedListener.run();
            }
        });
        bottomSheetLayout.setOnProcessChangedListener(new BottomSheetLayout.OnProcessChangedListener() {
            @Override
            public void onProcessChanged(float process) {
                layoutBottomSheet();
                if (onProcessChangedListener != null) onProcessChangedListener.run();
            }
        });
        topRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                topScrolledY = Math.max(0f, topScrolledY + dy);
                updateToolbar();
            }
        });
    }

    /** The list starts below the toolbar and scrolls up under it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(toolBar, widthMeasureSpec, heightMeasureSpec);
        topRecyclerView.setPadding(0, toolBar.getMeasuredHeight(), 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutBottomSheet();
    }

    /** Moves the sheet down so that it covers PEEK_FRACTION of the view when collapsed, all of it below the toolbar when extended. */
    private void layoutBottomSheet() {
        int height = getHeight();
        if (height == 0) return;
        float process = bottomSheetLayout.getProcess();
        float collapsedTop = height * (1 - PEEK_FRACTION);
        float extendedTop = getToolbarHeight();
        bottomSheetLayout.setTranslationY(collapsedTop + (extendedTop - collapsedTop) * process);
    }

    private void updateToolbar() {
        int h = Math.max(1, getToolbarHeight());
        toolBar.setProcess(Math.min(1f, topScrolledY / h));
    }

    public RecyclerView getTopRecyclerView() {
        return topRecyclerView;
    }

    public ToolbarView getToolBar() {
        return toolBar;
    }

    public BottomSheetLayout getBottomSheetLayout() {
        return bottomSheetLayout;
    }

    /** The container the comment area is inflated into. */
    public ViewGroup getBottomLayout() {
        return bottomLayout;
    }

    public int getToolbarHeight() {
        int h = toolBar.getHeight();
        return h > 0 ? h : toolBar.getMeasuredHeight();
    }

    /** Scrolls the list back so that it is scrolled by y pixels from its top (0 means the top). */
    public void setTopScrolledY(float y) {
        if (y <= 0f) {
            topRecyclerView.scrollToPosition(0);
            topScrolledY = 0f;
        } else {
            topRecyclerView.scrollBy(0, (int) (y - topScrolledY));
        }
        updateToolbar();
    }

    /** True while the sheet is not fully extended. */
    public boolean isBottomViewFloating() {
        return bottomSheetLayout.getState() != BottomSheetLayoutKt.BOTTOM_SHEET_STATE_EXTENDED;
    }

    /** Run after each change of the sheet's state. */
    public void setOnClickChangedListener(Runnable listener) {
        onClickChangedListener = listener;
    }

    /** Run after each change of how far the sheet is pulled up. */
    public void setOnProcessChangedListener(Runnable listener) {
        onProcessChangedListener = listener;
    }
}
