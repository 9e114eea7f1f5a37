/*
 * ListView that attaches a load-more footer and asks its listener for the next page when a
 * scroll-state change finds the last item visible. onScroll records the visible end and the total
 * count, and onScrollStateChanged compares them. isLoading blocks further requests until the
 * caller reports the outcome through showNoMoreData, showLoadFailed or finishLoadMore.
 * setInterface must be called before the first scroll-state change at the end of the list.
 */
package com.tencent.g4p.sentivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.module_externally.R;

public class SentivityCustomListView extends ListView implements AbsListView.OnScrollListener {
    private View loadMoreView;   //加载更多页面
    int totalItemCount;          //ListView总长度
    int lastVisibleEnd;          //当前屏幕可见最后一条
    boolean isLoading;           //当前是否正在加载中
    LoadMoreListener loadMoreListener;

    public interface LoadMoreListener{
        void onLoadMore();
    }

    public SentivityCustomListView(Context context){
        super(context);
        initLoadMoreView(context);
    }

    public SentivityCustomListView(Context context, AttributeSet attrs){
        super(context, attrs);
        initLoadMoreView(context);
    }

    public SentivityCustomListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initLoadMoreView(context);
    }

    /**
     * The footer is inflated once with no parent and reused; it is attached only when a load
     * starts.
     */
    private void initLoadMoreView(Context context){
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.custom_load_more_view, null);
        setOnScrollListener(this);
    }

    public void showLoading(){
        loadMoreView.findViewById(R.id.loading_layout).setVisibility(VISIBLE);
        loadMoreView.findViewById(R.id.loading_fail).setVisibility(GONE);
        loadMoreView.findViewById(R.id.loading_end).setVisibility(GONE);
    }

    public void showNoMoreData(){
        isLoading = false;
        loadMoreView.findViewById(R.id.loading_layout).setVisibility(GONE);
        loadMoreView.findViewById(R.id.loading_fail).setVisibility(GONE);
        TextView loadEnd = loadMoreView.findViewById(R.id.loading_end);
        loadEnd.setText("没有更多订阅啦~");
        loadEnd.setVisibility(VISIBLE);
    }

    public void showLoadFailed(){
        isLoading = false;
        loadMoreView.findViewById(R.id.loading_layout).setVisibility(GONE);
        loadMoreView.findViewById(R.id.loading_fail).setVisibility(VISIBLE);
        loadMoreView.findViewById(R.id.loading_end).setVisibility(GONE);
    }

    /**
     * Skips removal when the list has no footers at all; finishLoadMore removes the footer without
     * this check.
     */
    public void removeLoadMoreFooter(){
        if (getFooterViewsCount() > 0) {
            removeFooterView(loadMoreView);
        }
    }

    public void finishLoadMore(){
        isLoading = false;
        removeFooterView(loadMoreView);
    }

    /**
     * Back to the top with no load-more in progress, ready for a fresh first page.
     */
    public void refresh(){
        finishLoadMore();
        setSelection(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible item 10 with 5 visible and 15 in total gives an end of 15, which
        // counts as reaching the bottom.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every scroll-state change, not only when scrolling stops. After showNoMoreData
        // or showLoadFailed the footer stays attached, so the next change at the end shows loading
        // again and requests another page.
        if (totalItemCount == lastVisibleEnd && !isLoading){
            isLoading = true;

            if (getFooterViewsCount() < 1){
                addFooterView(loadMoreView);
            }
            showLoading();

            loadMoreListener.onLoadMore();
        }

    }

    public void setInterface(LoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

}
