package com.tencent.gamehelper.ui.selectimage.interfaces;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * A class which implement {@link androidx.recyclerview.widget.RecyclerView.OnScrollListener} to
 * pause and resume Glide image requests depending on the RecyclerView's scrolling state.
 */
public class PauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final boolean pauseDragging;
    private final boolean pauseSettling;
    /**
     * Every scroll state change calls GlideUtil.with on this context.
     */
    private Context context;

    /**
     * @param pauseDragging true - if requests should be paused while the list is dragged by touch,
     *                      false - otherwise
     * @param pauseSettling true - if requests should be paused during fling scrolls, false -
     *                      otherwise
     */
    public PauseOnScrollListener(Context context, boolean pauseDragging, boolean pauseSettling) {
        this.context = context;
        this.pauseDragging = pauseDragging;
        this.pauseSettling = pauseSettling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle resumes whatever the flags are, so requests paused during a drag or fling
                // always resume once scrolling stops.
                GlideUtil.with(context).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseDragging) {
                    // With pauseDragging false, touch scrolling leaves requests running, but a
                    // following fling still pauses them if pauseSettling is true.
                    GlideUtil.with(context).pauseRequests();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseSettling) {
                    GlideUtil.with(context).pauseRequests();
                }
                break;
            default:
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
    }
}
