/*
 * Builds a full-size guide overlay on top of an activity's content or a given view. The
 * constructor makes sure there is a FrameLayout container, wrapping the view when needed, and
 * posts a task that later creates the GuideView. That task reads the highlight list, layout
 * entries, dismiss flag and listener only when it runs. Settings made right after construction
 * therefore reach the overlay, and update() does nothing until the task has stored the view.
 */
package com.tencent.g4p.utils.guideview;

import android.app.Activity;
import androidx.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    private List<HighLight> highLights = new ArrayList<>();
    private List<LayoutEntry> layoutEntries = new ArrayList<>();
    private boolean blockDismiss;
    /**
     * Always a FrameLayout: either the given view itself or a new frame that now wraps it.
     */
    private ViewGroup container;
    private View.OnClickListener dismissListener;
    private GuideView guideView;

    public static class LayoutEntry {
        @LayoutRes public int layoutId;
        public HighLight highLight;
        public GuideView.Gravity gravity;

        public LayoutEntry(int layoutId, HighLight highLight, GuideView.Gravity gravity) {
            this.highLight = highLight;
            this.layoutId = layoutId;
            this.gravity = gravity;
        }
    }

    public GuideBuilder(final Activity activity) {
        this(activity, null);
    }

    /**
     * create GuideBuilder with an activity and a view
     *
     * @param activity the activity whose content view is used when view is null
     * @param view     the view will attach to. if null the guide will attach to container of activity
     */
    public GuideBuilder(final Activity activity, View view) {
        if (view == null) view = activity.findViewById(android.R.id.content);
        if (view instanceof FrameLayout) {
            container = (FrameLayout) view;
        } else {
            // The view is swapped in its parent for a new frame that keeps the same index and
            // layout params. The view then goes inside that frame, filling it, so the overlay can
            // stack above it. This needs the view to have a ViewGroup parent.
            FrameLayout frameLayout = new FrameLayout(activity);
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            // A view can have only one parent, so it must be removed before the frame can adopt
            // it.
            parent.removeView(view);
            if (index >= 0) {
                parent.addView(frameLayout, index, view.getLayoutParams());
            } else {
                parent.addView(frameLayout, view.getLayoutParams());
            }
            frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container = frameLayout;
        }
        // Deferred to the container's message queue, so the setters called after construction have
        // run before the fields are read.
        container.post(new Runnable() {
            @Override
            public void run() {
                // The activity may have been destroyed before the posted task runs; in that case
                // no overlay is added.
                if (activity.isDestroyed()) return;
                GuideView guideView = new GuideView(activity);
                container.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                guideView.setHighLights(highLights);
                // Entries are applied once, so addLayout calls made after this task has run never
                // reach the overlay.
                for (LayoutEntry layoutEntry : layoutEntries) {
                    guideView.addLayout(layoutEntry.layoutId, layoutEntry.highLight, layoutEntry.gravity);
                }
                // With blockDismiss false, a tap anywhere closes the guide.
                guideView.setCloseEveryWhere(!blockDismiss);
                guideView.setOnCloseListener(dismissListener);
                // Stored last, so update() can redraw only a fully configured overlay.
                GuideBuilder.this.guideView = guideView;
            }
        });
    }


    public void setBlockDismiss(boolean blockDismiss) {
        this.blockDismiss = blockDismiss;
    }

    public void addHighLight(HighLight highLight) {
        highLights.add(highLight);

    }

    public void addLayout(@LayoutRes int layout, HighLight highLight, GuideView.Gravity gravity) {
        layoutEntries.add(new LayoutEntry(layout, highLight, gravity));
    }

    public void setOnDismissListener(View.OnClickListener listener) {
        dismissListener = listener;
    }

    public void update() {
        if (guideView != null) guideView.postInvalidate();
    }
}
