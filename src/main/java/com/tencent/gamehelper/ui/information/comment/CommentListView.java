/*
 * Shows a paged comment list that loads pages over the network and appends them through a
 * CommentListAdapter. setAdapter sets shouldLoadDataFromDb and sends the first request. After a
 * user touch-scroll reaches the last row, either a database fetch or the next network page is
 * loaded, guarded by the adapter's mLoadingPage and mScrollOver flags. The network callback runs
 * on the UI thread, appends the parsed list, advances mCurrentIndex and reports to the outside
 * callback with a Bundle. Pull-to-refresh on an attached SmartRefreshLayout restarts at page 1
 * through reloadData.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CommentListView extends PageListView {
    static final String TAG = CommentListView.class.getSimpleName();
    public static final String ACTION_CHECK_EMPTY = "ACTION_CHECK_EMPTY";
    public static final String ACTION_CHECK_EXCEPTION = "ACTION_CHECK_EXCEPTION";
    /**
     * True from setAdapter until the first successful network response; while true,
     * scroll-triggered loads call updateDataFromDb instead of updatePageData.
     */
    private boolean shouldLoadDataFromDb;

    private CommentListAdapter mAdapter;
    /**
     * Read only in onInterceptTouchEvent: values of 1 or less let mInterceptTouchCallback decide
     * interception.
     */
    private int isLastShow = 0;
    /**
     * Receivers of every event from mInnerScrollListener; as a HashSet, adding the same listener
     * twice keeps one entry and call order is unspecified.
     */
    private Set<AbsListView.OnScrollListener> onScrollListeners = new HashSet<>();
    private OnInterceptEventCallback mInterceptTouchCallback = null;
    private boolean isNotInterceptTouchEvent = false;

    public boolean isCacheCleared;// 用于控制清除缓存标识

    /**
     * The constructor registers this as the list's scroll listener, and it forwards each event to
     * all listeners in onScrollListeners, so several observers, mScrollListener among them, share
     * one hook.
     */
    private AbsListView.OnScrollListener mInnerScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListeners != null) {
                for (AbsListView.OnScrollListener listener : onScrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListeners != null) {
                for (AbsListView.OnScrollListener listener : onScrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        }
    };

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(mInnerScrollListener);
    }

    /**
     * Set when a touch scroll starts and cleared by reloadData, a failed network load or a
     * database load, so onScroll pages only after the user has dragged.
     */
    private boolean userScrolled = false;
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!userScrolled) {
                return;
            }
            int lastVisiblePosition = getLastVisiblePosition();
            int lastListPosition = getAdapter().getCount() - 1;
            // Paging goes on only while the adapter's mScrollOver is false; once it is true,
            // removeLoadItem is called instead.
            if (visibleItemCount <= totalItemCount && !mAdapter.mScrollOver) {
                // Loads when the last visible row is the adapter's last row and no load is
                // pending; setting mLoadingPage first stops repeated onScroll calls from starting
                // duplicate loads. Example: with 20 rows, lastListPosition is 19, so reaching row
                // 19 starts one load.
                if (lastVisiblePosition == lastListPosition && !mAdapter.mLoadingPage) {
                    // addLoadItem is called only when the adapter already has items.
                    if (mAdapter.getCount() > 0) {
                        mAdapter.addLoadItem();
                    }
                    mAdapter.mLoadingPage = true;
                    if(shouldLoadDataFromDb){
                        updateDataFromDb();
                    }else {
                        updatePageData();
                    }
                }
            } else if (mAdapter.mScrollOver) {
                mAdapter.removeLoadItem();
            }
        }
    };
    private boolean isCommonReceive;
    private SmartRefreshLayout mRefreshLayout;

    public void setNotInterceptTouchEvent(boolean notInterceptTouchEvent) {
        isNotInterceptTouchEvent = notInterceptTouchEvent;
    }

    public void setShowLine(int isLastShow) {
        this.isLastShow = isLastShow;
    }

    public void setOnInterceptTouchCallback(OnInterceptEventCallback interceptTouchCallback) {
        mInterceptTouchCallback = interceptTouchCallback;
    }

    // isLastShow 不大于 1 时由回调决定是否拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptTouchCallback != null) {
            // With a callback set and isLastShow above 1, the callback is ignored; a callback
            // returning true stops interception so children keep the gesture.
            // isNotInterceptTouchEvent is checked only when no callback is set.
            if (isLastShow <= 1) {
                if (mInterceptTouchCallback.onInterceptTouch(ev)) {
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            }
            return super.onInterceptTouchEvent(ev);
        }
        if (isNotInterceptTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hands the list's height spec size to the first InfoDetailCalScrollWebView child before
        // the list measures itself.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof InfoDetailCalScrollWebView) {
                ((InfoDetailCalScrollWebView) childAt).setListViewHeight(MeasureSpec.getSize(heightMeasureSpec));
                break;
            }
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, final Object extra) {
            // All adapter and flag changes run inside runOnUiThread, so the adapter is changed
            // only on the main thread.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks that a response arrived since the last reload; passed out as
                    // ACTION_CHECK_EMPTY.
                    isCommonReceive = true;
                    if (result == 0 && returnCode == 0) {
                        // A successful network page ends the database phase, so later scroll loads
                        // go to the network.
                        shouldLoadDataFromDb = false;
                        if (data != null) {
                            JSONObject jsonObject = data.optJSONObject("data");
                            if (jsonObject != null) {
                                mAdapter.setSortType(jsonObject.optInt("orderType", 0));
                                //设置评论总数
                                mAdapter.commentNum = jsonObject.optInt("numofComments", 0);
                            }
                        }

                        //更新数据
                        List list = mAdapter.resolveDataList(data);
                        mAdapter.mScrollOver = mAdapter.isScrollOver(data);
                        mAdapter.removeLoadItem();

                        //第一次请求时清除缓存
                        if (mAdapter.mCurrentIndex == 1 && !isCacheCleared && list.size() > 0) {
                            // Clearing waits for a non-empty first page, so an empty page-1
                            // response leaves the current data in place.
                            mAdapter.clearData();
                            isCacheCleared = true;
                        }

                        mAdapter.addCommonData(list);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.mLoadingPage = false;
                        // mCurrentIndex advances only for a non-empty page, so an empty page is
                        // asked for again at the same index. Example: page 1 with 10 items moves
                        // the index to 2; an empty page 2 leaves it at 2.
                        if (list.size() > 0) {
                            mAdapter.mCurrentIndex++;
                        }
                    } else {
                        TGTToast.showToast(returnMsg);
                        mAdapter.removeLoadItem();
                        mAdapter.notifyDataSetChanged();
                        mAdapter.mLoadingPage = false;
                        // After a failure a new touch scroll is needed before onScroll requests
                        // again.
                        userScrolled = false;
                    }
                    // Completes the listener given to refreshPageData; for pull-to-refresh that is
                    // mOnRefreshListener, which finishes the layout's refresh.
                    mRefreshListener.onComplete();
                    if (mOutSideCallBack != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ACTION_CHECK_EMPTY, isCommonReceive);
                        //请求失败并且是第一次请求的时候
                        if ((result != 0 || returnCode != 0) && mAdapter.mCurrentIndex == 1) {
                            // Only a failed first page carries mExceptionReloadCallback, so the
                            // outside callback can offer a reload that restarts at page 1.
                            bundle.putSerializable(ACTION_CHECK_EXCEPTION, mExceptionReloadCallback);
                        }
                        mOutSideCallBack.onNetEnd(result, returnCode, returnMsg, data, bundle);
                    }
                }
            });
        }
    };

    /**
     * Database path for a scroll load: it calls fetchMoreDataFromDb on the adapter, then resets
     * the same flags as a failed network load, userScrolled included.
     */
    private void updateDataFromDb(){
        mAdapter.fetchMoreDataFromDb();
        mAdapter.removeLoadItem();
        mAdapter.notifyDataSetChanged();
        mAdapter.mLoadingPage = false;
        userScrolled = false;
    }
    
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        onScrollListeners.remove(listener);
    }

    @Override
    public void updatePageData() {
        // The adapter builds the request; if it returns null, nothing is sent and mCallback does
        // not run.
        BaseNetScene scene = mAdapter.getScene();
        if (scene == null) {
            return;
        }
        scene.setCallback(mCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void refreshPageData(OnRefreshListener listener) {
        mRefreshListener = listener;
        reloadData();
    }

    /**
     * Restarts at index 1 and clears the receive and cache flags, so the next non-empty page-1
     * response replaces the shown data.
     */
    public void reloadData() {
        mAdapter.mCurrentIndex = 1;
        userScrolled = false;
        isCommonReceive = false;
        isCacheCleared = false;
        updatePageData();
    }

    /**
     * shouldLoadDataFromDb is set before the first request, so scroll loads use the database until
     * a network page succeeds.
     */
    public void setAdapter(CommentListAdapter adapter) {
        super.setAdapter(adapter, true);
        addOnScrollListener(mScrollListener);
        mAdapter = adapter;
        shouldLoadDataFromDb = true;
        mAdapter.initData();
        updatePageData();
    }

    /**
     * Pull-to-refresh resets isCacheCleared, calls refreshDataStart on the adapter, then reloads
     * with mOnRefreshListener so the layout's refresh ends when the response arrives.
     */
    public void attachRefreshLayout(final SmartRefreshLayout layout) {
        mRefreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(refreshLayout -> {
                isCacheCleared = false;
                mAdapter.refreshDataStart();
                refreshPageData(mOnRefreshListener);
            });
        }
    }

    /**
     * Uses mRefreshLayout, so it depends on attachRefreshLayout having stored a layout.
     */
    private OnSimpleRefreshListener mOnRefreshListener = new OnSimpleRefreshListener() {
        @Override
        public void onComplete() {
            mRefreshLayout.finishRefresh();
            mAdapter.refreshDataFinished();
        }
    };

    /**
     * Put in the Bundle on a failed first page; calling it with any params reloads from page 1.
     */
    private Callback mExceptionReloadCallback = new Callback() {
        @Override
        public void callback(Object... params) {
            reloadData();
        }
    };

}
