/*
 * Paged list view that links a SwipeRefreshLayout to its own page refresh. A swipe shows the
 * spinner, then tells the listener and the adapter in that order, then starts refreshPageData. On
 * completion it hides the spinner and tells both again.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

public class BaseNewMsgListView extends PageListView {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseOnRefreshListener mBaseOnRefreshListener;

    public BaseNewMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any swipe, because both callbacks use mSwipeRefreshLayout directly;
     * the listener may be null.
     */
    public void attachRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, BaseOnRefreshListener listener) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        mSwipeRefreshLayout.setOnRefreshListener(mOnSwipeLayoutRefreshListener);
        mBaseOnRefreshListener = listener;
    }

    private SwipeRefreshLayout.OnRefreshListener mOnSwipeLayoutRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mSwipeRefreshLayout.setRefreshing(true);
            if(mBaseOnRefreshListener != null){
                mBaseOnRefreshListener.onRefreshStart();
            }
            ListAdapter adapter = getAdapter();
            // Only adapters that extend BaseNewMsgListAdapter get the start and finish hooks;
            // other adapters just refresh.
            if(adapter instanceof BaseNewMsgListAdapter) {
                ((BaseNewMsgListAdapter)adapter).refreshDataStart();
            }
            refreshPageData(mOnListRefreshListener);
        }
    };
    private OnSimpleRefreshListener mOnListRefreshListener = new OnSimpleRefreshListener() {
        @Override
        public void onComplete() {
            mSwipeRefreshLayout.setRefreshing(false);
            if(mBaseOnRefreshListener != null){
                mBaseOnRefreshListener.onRefreshFinished();
            }
            ListAdapter adapter = getAdapter();
            if(adapter instanceof BaseNewMsgListAdapter) {
                ((BaseNewMsgListAdapter)adapter).refreshDataFinished();
            }
        }
    };
}
