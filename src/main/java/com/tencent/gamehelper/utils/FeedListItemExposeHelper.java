/*
 * Reports feed list items that are at least half visible to an OnItemExposeListener. The
 * constructor attaches a scroll listener and registers for ON_FRAGMENT_SHOW, so visible items are
 * rechecked on every scroll callback and one second after the fragment shows. release detaches
 * both. No record of reported items is kept, so an item is reported again on each check while it
 * stays visible.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.tlog.Logger;

public class FeedListItemExposeHelper implements IEventHandler {

    private static final String TAG = "FeedListItemExposeHelper";
    private static final double DEFAULT_EXPOSE_PERCENT = 0.5;

    private FeedPageListView mListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private double exposePercent = DEFAULT_EXPOSE_PERCENT;

    private OnItemExposeListener itemExposeListener;
    private EventRegProxy eventRegProxy;

    public FeedListItemExposeHelper(FeedPageListView listView) {
        Logger.log(TAG, "init");

        this.mListView = listView;
        initExposeObserve(listView);
    }

    private void handleExposeItems(ListView listView) {

        if (listView == null) {
            return;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Child views are indexed from the first visible position, while the listener receives
            // the list position i.
            int childIndex = i - firstVisiblePosition;
            tryExposeItem(listView.getChildAt(childIndex), i);
        }
    }

    private void initExposeObserve(final ListView listView) {
        mOnScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                handleExposeItems(listView);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                handleExposeItems(listView);
            }
        };
        mListView.addFeedListOnScrollListener(mOnScrollListener);

        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_FRAGMENT_SHOW, this);
    }

    private void tryExposeItem(View itemView, int index) {
        // An item counts as exposed when its on-screen height reaches exposePercent of its
        // measured height, capped at the screen height. An 800 px item needs 400 px visible, and a
        // 3000 px item on a 2000 px screen needs 1000 px. Exceptions, including any thrown by the
        // listener, are swallowed.
        try {
            if (itemView == null || !itemView.isShown()) {
                return;
            }

            Rect rootRect = new Rect();
            if (!itemView.getGlobalVisibleRect(rootRect)) {
                return;
            }

            int screenHeight = DeviceUtils.getScreenHeight(GameTools.getInstance().getContext());
            boolean isShow = (rootRect.height() >= (Math.min(itemView.getMeasuredHeight(), screenHeight) * exposePercent));
            if (!isShow) {
                return;
            }

            if (itemExposeListener != null) {
                itemExposeListener.onItemExpose(index, itemView);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_FRAGMENT_SHOW:
                // mListView is read when the delayed task runs, so after release it is null and
                // handleExposeItems returns without reporting.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleExposeItems(mListView);
                    }
                }, 1000);
                break;
        }
    }

    public void release() {
        // Only the first call does any work, because mListView is cleared afterward.
        if (null != mListView) {
            mListView.removeFeedListOnScrollListener(mOnScrollListener);
            eventRegProxy.unRegAll();
        }
        mListView = null;
    }

    public void setExposeListener(OnItemExposeListener itemExposeListener) {
        this.itemExposeListener = itemExposeListener;
    }

    public interface OnItemExposeListener {
        void onItemExpose(int index, View item);
    }
}
