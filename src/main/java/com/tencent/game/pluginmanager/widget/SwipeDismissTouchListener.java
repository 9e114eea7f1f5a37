package com.tencent.game.pluginmanager.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the user swipe a ListView row sideways to dismiss it: a row dragged past half the list's
 * width is slid out and its position handed to the callback. Swipes are ignored while the list
 * scrolls.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallback callback;
    private final int touchSlop;
    private final long animationTime;
    private boolean paused;
    private float downX;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;

    public SwipeDismissTouchListener(ListView listView, DismissCallback callback) {
        this.listView = listView;
        this.callback = callback;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paused) {
                    return false;
                }
                downX = event.getRawX();
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                downView = downPosition == ListView.INVALID_POSITION ? null
                        : listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null || paused) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                if (Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    downView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / listView.getWidth()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downView == null || !swiping) {
                    downView = null;
                    return false;
                }
                final View row = downView;
                final int position = downPosition;
                float dx = event.getRawX() - downX;
                downView = null;
                swiping = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > listView.getWidth() / 2f) {
                    row.animate().translationX(dx > 0 ? listView.getWidth() : -listView.getWidth()).alpha(0)
                            .setDuration(animationTime).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    row.setTranslationX(0);
                                    row.setAlpha(1);
                                    callback.onDismiss(listView, new int[]{position});
                                }
                            });
                } else {
                    row.animate().translationX(0).alpha(1).setDuration(animationTime);
                }
                return true;
        }
        return false;
    }
}
