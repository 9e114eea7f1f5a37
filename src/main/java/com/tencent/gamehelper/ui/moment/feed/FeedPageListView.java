/*
 * Loads feed pages from the network into a FeedPageListAdapter, appends each page to the list, and
 * reports the first time each feed item shows on screen. setActivity must come before setAdapter,
 * because setAdapter builds the scroll listener with the activity and the network callback posts
 * its UI work through it. Every page load goes through updatePageData, which sends the adapter's
 * scene and hands the reply to mCallback. That callback replaces old items when mUpdateId is 0 or
 * appends them otherwise, then stops either refresh layout. The internal scroll listener forwards
 * events to registered listeners, requests the next page when the last row shows, and runs a
 * deferred refresh once a scroll to the top finishes.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.common.NestedListView;
import com.tencent.gamehelper.ui.moment2.util.UpdateVideoViewsManager;
import com.tencent.gamehelper.utils.FeedListItemExposeHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.PauseOnScrollListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedPageListView extends NestedListView {

    // 基本模块
    private static final String TAG = "FeedPageListView";
    /**
     * Used to post network results and refresh animations to the UI thread; refresh() uses it
     * without a null check, so it must be set before refresh is called.
     */
    protected Activity mActivity;
    // 页面数据
    private FeedPageListAdapter mAdapter;
    // 下拉刷新
    private OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    /**
     * Either or both refresh layouts may be set; every refresh path checks each for null and
     * drives whichever exists.
     */
    private SmartRefreshLayout mRefreshLayout;
    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set by refresh() when the list was not at the top; the scroll listener clears it and reloads
     * once the list reaches the top.
     */
    private boolean mUserRefresh = false;
    /**
     * True between finger down and up or cancel; an idle scroll state only locates a center view
     * while this is false.
     */
    private boolean mFingerPress = false;
    /**
     * Controls whether pull-to-refresh is enabled, and also whether refresh() shows the refresh
     * animation.
     */
    private boolean mIsRefreshEnable = true;
    // PauseOnScrollListener
    private PauseOnScrollListener scrollListener;

    public FeedPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Extra listeners that get every scroll event before the list's own handling, since the view's
     * single OnScrollListener slot holds the PauseOnScrollListener. A listener added twice is
     * called twice; null is ignored.
     */
    private ArrayList<OnScrollListener> mOnScrollListeners = new ArrayList<>();

    public void addFeedListOnScrollListener(OnScrollListener l) {
        if (l == null) {
            return;
        }
        mOnScrollListeners.add(l);
    }

    public void removeFeedListOnScrollListener(OnScrollListener l) {
        if (l == null) {
            return;
        }
        mOnScrollListeners.remove(l);
    }

    /**
     * Page id sent with exposure reports; 0 turns exposure reporting off.
     */
    private int mPageId;
    private FeedListItemExposeHelper feedListItemExposeHelper;

    /**
     * Exposure reports are sent only after this is called. The location is 1-based, so a row at
     * position 4 reports "5".
     */
    public void initFeedReport(int pageId) {
        mPageId = pageId;
        feedListItemExposeHelper = new FeedListItemExposeHelper(this);
        feedListItemExposeHelper.setExposeListener(new FeedListItemExposeHelper.OnItemExposeListener() {
            @Override
            public void onItemExpose(int position, View view) {
                if (mPageId == 0) {
                    return;
                }

                if (mAdapter == null || mAdapter.mData == null) {
                    return;
                }

                // Skips positions that have no entry in the adapter's data.
                if (position >= mAdapter.mData.size()) {
                    return;
                }

                Object obj = mAdapter.mData.get(position);

                if (obj instanceof FeedItem) {
                    FeedItem feedItem = (FeedItem) obj;
                    // Marking the item before reporting means each FeedItem object is reported
                    // once, however often it scrolls back into view.
                    if (!feedItem.isExposed) {
                        feedItem.isExposed = true;
                        Map<String, String> extMap = new HashMap<>();
                        extMap.put("location", String.valueOf(position + 1));
                        extMap.put("ext2", "2");
                        extMap.put("ext3", feedItem.reportFeedType());
                        extMap.put("ext5", String.valueOf(feedItem.f_feedId));
                        extMap.put("ext6", String.valueOf(feedItem.f_userId));
                        DataReportManager.reportModuleLogData(mPageId, 300003, 3, 3, 25, extMap);
                    }
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The helper exists only if initFeedReport was called.
        if (feedListItemExposeHelper != null) {
            feedListItemExposeHelper.release();
        }
    }

    /**
     * True for an empty list or when the first child's top sits at the list's top edge; it does
     * not check which position that child holds, so callers pair it with getFirstVisiblePosition()
     * == 0.
     */
    public boolean listIsAtTop() {
        if (getChildCount() == 0)
            return true;

        return getChildAt(0).getTop() == 0;
    }

    /**
     * These three overrides turn off the typed nested-scroll calls: no parent is reported,
     * starting a nested scroll returns false, and stopping does nothing.
     */
    @Override
    public boolean hasNestedScrollingParent(int type) {
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return false;
    }

    @Override
    public void stopNestedScroll(int type) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only records finger state; the event still goes to the superclass unchanged.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mFingerPress = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mFingerPress = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * When already at the top it reloads at once; otherwise it scrolls to position 0 and leaves
     * the reload to the scroll listener through mUserRefresh.
     */
    public void refresh() {
        if (getFirstVisiblePosition() == 0 && listIsAtTop()) {
            refreshPageData();
        } else {
            smoothScrollToPosition(0);
            mUserRefresh = true;
        }
        if (mIsRefreshEnable) {
            mActivity.runOnUiThread(() -> {
                // autoRefreshAnimationOnly only shows the header animation without firing the
                // layout's refresh listener, so the page is not reloaded a second time.
                if (mRefreshLayout != null) mRefreshLayout.autoRefreshAnimationOnly();
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(true);
            });
        }
    }

    /**
     * Setting mUpdateId back to 0 makes the callback treat the reply as the first page and clear
     * old items. Does nothing without an adapter.
     */
    public void refreshPageData() {
        if (mAdapter == null)
            return;

        mAdapter.mPosition = 0;
        mAdapter.mUpdateId = 0;
        mAdapter.mDistance = 0;
        // Restores the page size to its initial value, so the first page is requested with the
        // starting count.
        mAdapter.mItemCount = mAdapter.mInitItemCount;
        updatePageData();
    }

    /**
     * Hands this view to the adapter so it can store the scroll position, then uploads
     * played-video records; nothing happens without an adapter.
     */
    public void saveState() {
        if (mAdapter != null) {
            mAdapter.saveState(this);
            UpdateVideoViewsManager.getInstance().uploadVideoPlayed();
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setAdapter(FeedPageListAdapter adapter) {
        super.setAdapter(adapter);
        // The PauseOnScrollListener wraps mScrollListener and receives mActivity, so the activity
        // must already be set.
        scrollListener = new PauseOnScrollListener(mActivity, false, false, mScrollListener);
        this.setOnScrollListener(scrollListener);

        mAdapter = adapter;
        // Saved state is restored before initData and the first notify, so the checks below see
        // the restored paging values.
        mAdapter.restoreState();
        mAdapter.initData();
        mAdapter.notifyDataSetChanged();

        // A saved page marker with no items left gives nothing to return to, so paging resets to
        // the first page.
        if (mAdapter.mUpdateId != 0 && mAdapter.getCount() == 0) {
            refreshPageData();
        }

        // With mUpdateId 0 the first page is requested; otherwise the list jumps back to the saved
        // position and pixel offset.
        if (mAdapter.mUpdateId == 0) {
            updatePageData();
        } else {
            setSelectionFromTop(mAdapter.mPosition, mAdapter.mDistance);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    /**
     * Applies to whichever refresh layouts are present and to later calls of refresh().
     */
    public void setRefreshEnable(boolean refreshEnable) {
        mIsRefreshEnable = refreshEnable;
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(refreshEnable);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(refreshEnable);
        }
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        // A pull gesture reloads from the first page, then tells the refresh listener it started.
        mRefreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshPageData();
            mRefreshListener.onStart();
        });
        mRefreshLayout.setEnabled(mIsRefreshEnable);
    }

    /** Same as the SmartRefreshLayout form, for layouts that hold a SwipeRefreshLayout. */
    public void setRefreshLayout(androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout) {
        mSwipeRefreshLayout = refreshLayout;
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshPageData();
            mRefreshListener.onStart();
        });
        mSwipeRefreshLayout.setEnabled(mIsRefreshEnable);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Needs a non-null adapter. The scene is built by the adapter from its current paging values,
     * and its reply goes to mCallback.
     */
    public void updatePageData() {
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            scene.setCallback(mCallback);
            SceneCenter.getInstance().doScene(scene);
        } else {
            // No callback will clear the page-load flag, so it is cleared here.
            mAdapter.mLoadingPage = false;
        }
    }

    /**
     * Handles each page reply; success requires both flag 0 and errCode 0.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object requestJson) {
            if (flag == 0 && errCode == 0) {
                // If "data" is missing, an empty object is passed on so resolveDataList still gets
                // a non-null argument.
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj = responseJson.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    b.k(TAG, "", e);
                }
                List dataList = mAdapter.resolveDataList(dataObj);
                // Set before posting to the UI thread; the scroll listener reads it to decide
                // whether more pages exist.
                mAdapter.mScrollOver = mAdapter.isScrollOver(dataList, dataObj);
                if (mActivity != null) mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeLoadItem();
                        // 加载第一页数据后清空旧数据
                        if (mAdapter.mUpdateId == 0) {
                            mAdapter.clearData();
                            boolean empty = dataList.size() == 0;
                            mRefreshListener.onEmpty(empty);
                        }
                        mAdapter.addData(dataList);
                        mAdapter.notifyDataSetChanged();
                        // Clearing the flag lets the scroll listener request the next page.
                        mAdapter.mLoadingPage = false;
                        if (dataList.size() >= 0) {
                            mAdapter.updatePageParams();
                        }
                    }
                });
            } else {
                // Empties the list and resets paging without an early return, so the generic error
                // steps below also run for this code.
                if (flag == 1 && errCode == -31009) {
                    if (mActivity != null) mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clearData();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mUpdateId = 0;
                        }
                    });
                } else if (errCode == -1 && mAdapter.mUpdateId != 0) {
                    if (mActivity != null) mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.removeLoadItem();
                            mAdapter.mLoadingPage = false;
                            TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }

                // Generic error: removes the loading row, allows new loads, and shows the server
                // message.
                if (mActivity != null) mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeLoadItem();
                        mAdapter.mLoadingPage = false;
                        TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
                    }
                });

                // Then every item is cleared and the page is reported empty.
                if (mRefreshListener != null) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clearData();
                            mAdapter.notifyDataSetChanged();
                            mRefreshListener.onEmpty(true);
                        }
                    });
                }
            }

            // Runs after success and after every error except the early return; finishRefresh is
            // told whether the request succeeded.
            if (mActivity != null) MainLooper.runOnUiThread(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(flag == 0 && errCode == 0);
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mRefreshListener.onComplete();
            });
        }
    };

    private OnScrollListener mScrollListener = new OnScrollListener() {
        // Stays false until the first touch scroll and never resets, so onScroll calls before any
        // touch scroll never load more pages.
        private boolean userScrolled = false;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            for (OnScrollListener l : mOnScrollListeners) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // refresh() sets mUserRefresh when it had to scroll up first; the reload happens here
            // once the smooth scroll reaches the top, whether or not the user has scrolled.
            if (firstVisibleItem == 0 && listIsAtTop() && mUserRefresh == true) {
                mUserRefresh = false;
                refreshPageData();
            }

            // Calls less than 2 ms after the previous one skip the load-more checks.
            if (System.currentTimeMillis() - lastOnScrollTime < 2L) {
                return;
            }
            lastOnScrollTime = System.currentTimeMillis();

            if (!userScrolled) {
                return;
            }

            // Example: firstVisibleItem 10, visibleItemCount 5, totalItemCount 15 gives
            // lastVisibleItem 14 equal to lastItem 14, so the next page is requested if no load is
            // running. lastVisibleItem > 0 stops a one-row list from loading.
            int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            int lastItem = totalItemCount - 1;
            if ((visibleItemCount <= totalItemCount) && !mAdapter.mScrollOver) {
                // The loading row is added only when the list already has items.
                if (mAdapter.getCount() > 0) {
                    mAdapter.addLoadItem();
                }

                if (lastVisibleItem == lastItem &&
                        !mAdapter.mLoadingPage &&
                        lastVisibleItem > 0) {
                    mAdapter.mLoadingPage = true;
                    updatePageData();
                }
            } else if (mAdapter.mScrollOver) {
                mAdapter.removeLoadItem();
            }
        }

        // Timestamp shared by all onScroll calls for the throttle.
        private long lastOnScrollTime = 0L;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (OnScrollListener l : mOnScrollListeners) {
                l.onScrollStateChanged(view, scrollState);
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }

            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // When scrolling stops with no finger down and on Wi-Fi, the visible range is
                    // passed to the adapter so it can locate a center view.
                    if (!mFingerPress && NetTools.getInstance().isWifi()) {
                        int start = getFirstVisiblePosition();
                        int end = getLastVisiblePosition();
                        mAdapter.locateCenterView(start, end);
                    }
                    // The adapter is told the list is scrolling during touch scroll and fling, and
                    // not scrolling for idle or any other state.
                    mAdapter.setListScrollState(false);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING: {
                    mAdapter.setListScrollState(true);
                }
                break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                    mAdapter.setListScrollState(true);
                }
                break;
                default: {
                    mAdapter.setListScrollState(false);
                }
                break;
            }
        }
    };
}
