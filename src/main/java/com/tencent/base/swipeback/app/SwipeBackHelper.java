/*
 * Makes an activity swipe-back capable. setUp clears the window and decor view backgrounds,
 * inflates a SwipeBackLayout and registers a listener that calls
 * SwipeBackUtils.convertActivityToTranslucent on an edge touch. scrollToFinish and findViewById
 * both work on that inflated layout, so setUp must run before either.
 */
package com.tencent.base.swipeback.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.base.swipeback.SwipeBackLayout;
import com.tencent.base.swipeback.SwipeBackUtils;
import com.tencent.wegame.common.R;

public class SwipeBackHelper {
    private Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void setUp() {
        // Both backgrounds are cleared so that the window draws nothing opaque behind the layout.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                SwipeBackUtils.convertActivityToTranslucent(activity);
            }
        });
    }

    public void scrollToFinish() {
        // swipeBackLayout is only assigned in setUp, so calling this before setUp throws
        // NullPointerException.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before setUp, when no layout has been inflated yet.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }

        return null;
    }
}
