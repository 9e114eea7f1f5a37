/*
 * Runs a paged feed list that loads pages through a FlatRecyclerAdapter's net scene and merges
 * each response into that adapter. setAdapter restores the adapter and starts the first load.
 * Pull-to-refresh from a SmartRefreshLayout, refresh(), and scrolling near the bottom all end in
 * updatePageData, which queues the adapter's scene with mCallback. The callback turns the response
 * into rows, chooses between appending them and inserting them at the top, and after
 * mRefreshDelayTime hides the spinner and clears isRefreshing. The isRefreshing and mPageLoading
 * flags are shared by these paths, so touches are swallowed during a refresh and page loads do not
 * overlap; setActivity must be called first, because refresh() dereferences mActivity and the
 * response handling skips its UI work when it is null.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.listener.ListViewListener;
import com.tencent.gamehelper.ui.moment2.PauseOnScrollListener;
import com.tencent.gamehelper.utils.TimeCountLogUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.OnNewRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlatRecyclerView extends RecyclerView implements ListViewListener {
    private static final String TAG = "FlatRecyclerView";

    protected Activity mActivity;
    private FlatRecyclerAdapter mAdapter;
    private PauseOnScrollListener mPauseScrollListener;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts as OnRefreshListener.instance rather than null, so the callbacks can call onStart,
     * onEmpty and onComplete without a null check.
     */
    private OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    private boolean mRefreshEnable = true;
    private boolean mSlidingConflict = true;
    private int mRefreshDelayTime = 1000;
    private float mDownX;
    private float mDownY;

    private long lastScrollTime = 0;
    /**
     * Set by the first drag or by setUserRefresh; until then onScrolled does no paging work, and
     * the touch listener does not scroll back to the top.
     */
    private boolean userRefresh = false;
    /**
     * Guards against overlapping page loads. onScrolled sets it, and it is cleared when a response
     * is handled or when there is no scene to send.
     */
    private boolean mPageLoading = false;
    /**
     * Marks a refresh deferred by refresh() until the list reaches the top; onScrolled consumes
     * it.
     */
    private boolean mUserRefresh = false;
    private boolean mFingerPress = false;
    /**
     * Set by refresh() and justRefresh(). While it is true, the touch listener consumes every
     * touch and onScrolled starts no page load; the delayed runnable in mCallback clears it.
     */
    private boolean isRefreshing = false;

    public FlatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onScrollStateChanged, onScrolled and listIsAtTop all cast the layout manager to
        // LinearLayoutManager, so any replacement must still be one.
        setLayoutManager(new CatchExceptionLinearLayoutManager(context));

        //刷新中拦截触摸，用户滑动过时滚回顶部
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning isRefreshing consumes the whole touch stream while a refresh is in
                // flight, so the list cannot be scrolled until the callback clears the flag.
                if (userRefresh && isRefreshing) {
                    smoothScrollToPosition(0);
                }
                TLog.d("touchdebug", "isRefreshing:  " + isRefreshing);
                return isRefreshing;
            }
        });
        // 默认网络环境状态
        if (NetTools.getInstance().updateNetworkType() == 10) {
            mNetType = NetTools.NetworkType.WIFI;
        }
        NetTools.getInstance().addListener(mNetListener);

    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setAdapter(FlatRecyclerAdapter adapter) {
        // The base adapter is attached before mAdapter is assigned, and the adapter's state is
        // restored before initData runs, so restored state is in place when the rows are built.
        super.setAdapter(adapter);
        setOnScrollListener();
        mAdapter = adapter;
        mAdapter.restoreState();
        mAdapter.initData();
        mAdapter.notifyDataSetChanged();
        // A non-zero update id with no rows runs a full refresh. An update id of zero requests the
        // first page directly. A non-zero id with restored rows sends no request.
        if (mAdapter.getUpdateId().longValue() != 0 && mAdapter.getItemCount() == 0) {
            refreshPageData();
        } else if (mAdapter.getUpdateId().longValue() == 0) {
            updatePageData();
        }
    }

    protected void setOnScrollListener() {
    }


    public void setRefreshLayout(SmartRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        // Also reapplies the stored mRefreshEnable, so a setRefreshEnable call made before this
        // method still takes effect.
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
        mSwipeRefreshLayout.setEnableRefresh(mRefreshEnable);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public OnRefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    /**
     * Turns pull-to-refresh on or off; kept for a refresh layout set later.
     */
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnableRefresh(enable);
        }
    }

    /**
     * Marks the list as touched by the user, so paging on scroll starts without a first drag.
     */
    public void setUserRefresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
    }

    /**
     * With the lock on (default), a mostly vertical drag that the list can follow keeps the
     * parents from taking the touch stream, so an enclosing horizontal pager does not steal it.
     */
    public void setSlidingConflict(boolean slidingConflict) {
        mSlidingConflict = slidingConflict;
    }

    /** Delay in ms before the spinner is hidden after a response. */
    public void setRefreshDelayTime(int delayTime) {
        mRefreshDelayTime = delayTime;
    }

    public void clearData() {
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlidingConflict) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only while the list itself can scroll that way, so a pull at the top still
                    // reaches the refresh layout.
                    float dy = ev.getY() - mDownY;
                    // dy > 0 means the finger moved down, so the list must be able to scroll
                    // toward its start (-1). For example, with dy = -40 and dx = 10 the drag is
                    // vertical and upward, so the lock holds only if canScrollVertically(1) is
                    // true.
                    if (Math.abs(dy) > Math.abs(ev.getX() - mDownX) && canScrollVertically(dy > 0 ? -1 : 1)
                            && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void updatePageData() {
        // The adapter decides whether there is another page to fetch; a null scene means there is
        // nothing to send.
        BaseNetScene scene = mAdapter.getScene();
        TimeCountLogUtil.log( "FlatRecyclerView start req scene");
        if (scene != null) {
            scene.setCallback(mCallback);
            NetSceneQueue.getInstance().add(scene);
        } else {
            // With no scene there is no callback to clear the flags, so they are cleared here to
            // unblock touches and later page loads.
            isRefreshing = false;
            mPageLoading = false;
        }
    }

    public void refresh() {
        refresh(true);
    }

    public void justRefresh() {
        // Skips the top-of-list check and the spinner animation that refresh(boolean) performs.
        isRefreshing = true;
        refreshPageData();
    }

    public void refresh(final boolean normalRefresh) {
        isRefreshing = true;
        // Off the top, the list jumps to position 0 and the refresh is deferred. onScrolled runs
        // it once listIsAtTop holds.
        if (listIsAtTop()) {
            refreshPageData();
        } else {
            scrollToPosition(0);
            mUserRefresh = true;
        }

        // When normalRefresh is true, only the header animation is played, since the data request
        // is already handled above; when it is false, any visible spinner is finished. This call
        // requires mActivity to be non-null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    if (normalRefresh) {
                        mSwipeRefreshLayout.autoRefreshAnimationOnly();
                    } else {
                        mSwipeRefreshLayout.finishRefresh();
                    }
                }
            }
        });
    }


    public void refreshPageData() {
        // The adapter's own refresh step runs before its scene is fetched and queued.
        mAdapter.refreshPageData();
        updatePageData();
    }

    public void saveState() {
        if (mAdapter != null) {
            mAdapter.saveState(this);
        }
    }

    private NetTools.NetworkType mNetType;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mFingerPress is read when scrolling goes idle, so that centre-view location runs
                // only after a fling ends without a finger on the screen.
                mFingerPress = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFingerPress = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int newState) {

        // A drag is the only scroll state that turns on userRefresh, and nothing in this view
        // turns it off again.
        if (newState == SCROLL_STATE_DRAGGING) {
            userRefresh = true;
        }
        if (mAdapter != null) {
            switch (newState) {
                case SCROLL_STATE_SETTLING:
                    mAdapter.setListScrollState(true);
                    break;
                case SCROLL_STATE_DRAGGING:
                    mAdapter.setListScrollState(true);
                    break;
                case SCROLL_STATE_IDLE:
                    // On idle with no finger down and a Wi-Fi connection, the adapter is handed
                    // the visible position range, for example 3..7. The scroll state is reset on
                    // every idle either way.
                    if (!mFingerPress && mNetType == NetTools.NetworkType.WIFI) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    mAdapter.locateCenterView(firstPos, lastPos);
                    }
                    mAdapter.setListScrollState(false);
                    break;

            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Runs the refresh that refresh() deferred, once scrolling has reached the top; the flag
        // is cleared first, so this happens only once.
        if (listIsAtTop() && mUserRefresh) {
            mUserRefresh = false;
            refreshPageData();
        }
        // Throttles the work to calls at least 2 ms apart, measured on the wall clock.
        if (System.currentTimeMillis() - lastScrollTime >= 2) {
            lastScrollTime = System.currentTimeMillis();
            if (userRefresh) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int count = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                int bottomItemPos = count - 1;
                int visibleCnt = (lastVisibleItem - firstVisibleItem + 1);
                // visibleCnt is at most count in normal layouts, so this mainly checks that the
                // adapter has not yet reached the end of the feed.
                if (visibleCnt <= count && !mAdapter.getScrollOver()) {
                    // header
                    if (mAdapter.getHeaderView() != null && count > 1 || mAdapter.getHeaderView() == null && count > 0) {
                        mAdapter.addLoadItem();
                    }

                    // With count = 20 and preloadCount() = 3, bottomItemPos is 19, so loading
                    // starts once the last visible position reaches 16, unless a page load or a
                    // refresh is already running.
                    if (lastVisibleItem >= bottomItemPos - mAdapter.preloadCount() && !mPageLoading && !isRefreshing) {
                        mPageLoading = true;
                        updatePageData();
                    }
                } else if (mAdapter.getScrollOver()) {
                    // Once the adapter reports the end of the feed, the trailing load item is
                    // removed on each throttled scroll.
                    mAdapter.removeLoadItem();
                }
            }
        }
    }

    public boolean listIsAtTop() {
        if (getChildCount() == 0) {
            return true;
        }

        // The list counts as at the top only when position 0 is visible with its top edge exactly
        // at 0; a row scrolled down by 1 px still fails the check. An empty list always counts as
        // at the top.
        return ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() == 0;
    }

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mSwipeRefreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A pull gesture goes straight to refreshPageData, without setting isRefreshing, so
            // touches are not blocked during a pull-driven refresh.
            refreshPageData();
            mRefreshListener.onStart();
        }
    };

    private NetEndListener mCallback = new NetEndListener() {
        @Override
        public void onNetEnd(int errCode, int errorType, final String errMsg, JSONObject data, Object a) {
            TimeCountLogUtil.log( "FlatRecyclerView req scene callback");
            // Only a response where both codes are 0 counts as success; every other combination
            // takes the error branch.
            if (errCode == 0 && errorType == 0) {
                JSONObject dataContent = new JSONObject();
                try {
                    // If "data" cannot be read, the empty object made above is passed on, so the
                    // adapter resolves and judges an empty payload.
                    dataContent = data.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLog.i(TAG, "", e);
                }

                final List<Object> refreshData = mAdapter.resolveDataList(dataContent);
                // The end-of-feed flag is set before the UI update, so later onScrolled calls see
                // it.
                boolean scrollOver = mAdapter.isScrollOver(refreshData, dataContent);
                mAdapter.setScrollOver(scrollOver);

                if (mActivity != null) {
                    // Posted at the front of the main queue, so the rows are merged before any
                    // other pending UI work; nothing here runs when mActivity is null.
                    MainThreadHandler.getInstance().postAtFrontOfQueue(new Runnable() {
                        public void run() {
                            TimeCountLogUtil.log( "start FlatRecyclerView refresh ui");
                            mAdapter.removeLoadItem();
                            // An update id of zero means a first-page load: the old rows are
                            // cleared, and emptiness is judged without the header slot. For
                            // example, a header alone gives count 0, so an empty response reports
                            // onEmpty(true).
                            if (mAdapter.getUpdateId().longValue() == 0) {
                                mAdapter.clearData();
                                int count = mAdapter.getItemCount();
                                if (mAdapter.getHeaderView() != null) {
                                    count = count - 1;
                                }
                                boolean isEmpty = (refreshData.size() == 0 && count == 0);
                                mRefreshListener.onEmpty(isEmpty);
                            }
                            // A scroll flag of 1 always appends. Otherwise a refresh puts rows at
                            // the top if any rows exist, and later pages go to the top only for an
                            // OnNewRefreshListener.
                            if (mAdapter.getScrollFlag() == 1) {
                                mAdapter.addData(refreshData);
                            } else {
                                if (mAdapter.getUpdateId().longValue() == 0) {
                                    if (mAdapter.getItemCount() > 0) {
                                        mAdapter.addDataFromBegin(refreshData);
                                    } else {
                                        mAdapter.addData(refreshData);
                                    }

                                    if (mRefreshListener instanceof OnNewRefreshListener && !refreshData.isEmpty()) {
                                        String refreshCopyWriting = String.format("更新了" + "%s" + "条动态", refreshData.size());
                                        ((OnNewRefreshListener)mRefreshListener).onShowResultTips(refreshCopyWriting);
                                    }
                                } else {
                                    if (mRefreshListener instanceof OnNewRefreshListener) {
                                        String refreshCopyWriting = null;
                                        if (refreshData.size() == 0) {
                                            refreshCopyWriting = "暂时没有更多内容了";
                                        } else {
                                            // Rows already in the list are removed before
                                            // counting, so the tip shows only the number of new
                                            // rows, or "no more content" if none are left.
                                            mAdapter.removeDuplicateData(refreshData);
                                            if (refreshData.size() == 0) {
                                                refreshCopyWriting = "暂时没有更多内容了";
                                            } else {
                                                refreshCopyWriting = String.format("更新了" + "%s" + "条动态", refreshData.size());
                                            }
                                        }
                                        ((OnNewRefreshListener)mRefreshListener).onShowResultTips(refreshCopyWriting);
                                        mAdapter.addDataFromBegin(refreshData);
                                    } else {
                                        mAdapter.addData(refreshData);
                                    }
                                }
                            }
                            // The list is notified once after all branches, and mPageLoading is
                            // cleared here for every successful response.
                            mAdapter.notifyDataSetChanged();
                            mPageLoading = false;
                            if (refreshData.size() >= 0) {
                                mAdapter.updatePageParams();
                            }
                            TimeCountLogUtil.log( "end FlatRecyclerView refresh ui");
                        }
                    });
                }
            } else {
                // This exact code pair empties the list and runs only the adapter's refresh step.
                // No scene is queued, so no new request is sent from here.
                if (errCode == 1 && errorType == -31009) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.clearData();
                                mAdapter.notifyDataSetChanged();
                                mAdapter.refreshPageData();
                            }
                        });
                    }
                } else if (errorType == -1 && mAdapter.getUpdateId().longValue() != 0) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.removeLoadItem();
                                mPageLoading = false;
                                TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);

                            }
                        });
                    }
                    return;
                }

                // Any other failure removes the load item and shows the error message, then the
                // next block also clears the list and reports it as empty.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.removeLoadItem();
                            mPageLoading = false;
                            TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }


                if (mRefreshListener != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clearData();
                            mAdapter.notifyDataSetChanged();
                            mRefreshListener.onEmpty(true);
                        }
                    });
                }
            }
            // Runs after both success and failure, except the early return above. After
            // mRefreshDelayTime ms it finishes the spinner, notifies onComplete and clears
            // isRefreshing, which unblocks touches.
            if (mActivity != null) {
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        mRefreshListener.onComplete();
                        isRefreshing = false;
                    }
                }, mRefreshDelayTime);
            }
        }
    };

    @Override
    public void refreshListView() {
        // ListViewListener callers get a normal refresh, with the header animation.
        refresh();
    }

    private NetTools.NetChangeListener mNetListener = new NetTools.NetChangeListener() {
        @Override
        public void onNetChange(NetTools.NetworkType type) {
            // mNetType is updated on every network change so that the idle handler sees the
            // current type.
            mNetType = type;
        }
    };
}
