/*
 * Pauses Glide image loading while a RecyclerView is being dragged and/or is flinging to a stop,
 * chosen by two flags, and resumes it when scrolling goes idle. With pauseOnDragging true and
 * pauseOnSettling false, a fling pauses on drag and stays paused through settling, because
 * settling does not resume; loading restarts only at idle.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.utils.GlideUtil;

public class PauseOnScrollListener extends RecyclerView.OnScrollListener {
    private final boolean pauseDragging;
    private final boolean pauseSettling;
    /**
     * Used to reach the Glide request manager for this context on each scroll state change.
     */
    private Context context;

    /**
     * @param context The context
     * @param pauseOnDragging Whether to pause the Glide requests while dragging
     * @param pauseOnSettling Whether to pause the Glide requests when settling
     */
    public PauseOnScrollListener(Context context, boolean pauseOnDragging, boolean pauseOnSettling){
        this.context = context;
        pauseDragging = pauseOnDragging;
        pauseSettling = pauseOnSettling;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState){
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if(pauseDragging) GlideUtil.with(context).pauseRequests();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if(pauseSettling) GlideUtil.with(context).pauseRequests();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resumes on every idle state, whatever the flags, so requests paused elsewhere
                // through the same context also restart here.
                GlideUtil.with(context).resumeRequests();
                break;
        }

    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

    }
}
