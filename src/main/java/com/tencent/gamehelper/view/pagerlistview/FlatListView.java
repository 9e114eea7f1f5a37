/*
 * Drives paging for a FlatListAdapter. setAdapter either requests the first page or reapplies a
 * restored scroll position, reaching the last row requests the next page, and a swipe or refresh()
 * resets paging and requests again. Each request is the adapter's scene sent through SceneCenter
 * with mCallback, which parses on the callback's thread and posts row changes, toasts and the end
 * of the spinner to the UI thread through mActivity. setActivity belongs before setAdapter,
 * because the scroll listener is built with mActivity there and no UI update happens while it is
 * null.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI层的ListView，支持下拉刷新，上拉加载更多，统一需要更新的参数，是一些切面逻辑的封装
 */
public class FlatListView extends ListView {
    protected Activity mActivity;
    private FlatListAdapter mAdapter;
    /**
     * Defaults to OnRefreshListener.instance, so the callbacks have a listener to call before
     * setRefreshListener is used.
     */
    private OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by refresh() when the list is not at the top; the next onScroll that finds it at the top
     * clears it and starts the reload.
     */
    private boolean mUserRefresh = false;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; an idle scroll state reached with a
     * finger down skips locateCenterView.
     */
    private boolean mFingerPress = false;
    private static final String TAG = "FlatListView";
    private PauseOnScrollListener scrollListener;
    /**
     * Null until the constructor sees WiFi or the network listener reports a type;
     * locateCenterView is called only while it equals WIFI.
     */
    private NetTools.NetworkType mNetType;

    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Paging is reset and the request handed to SceneCenter before onStart is called.
            refreshPageData();
            mRefreshListener.onStart();
        }
    };

    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject ret, Object scene){
            // A zero flag together with a zero errCode is the only success case; every other
            // combination goes to the error branch.
            if (flag == 0 && errCode == 0) {
                JSONObject data = new JSONObject();;

                try {
                    // If the response has no data object, the exception is logged and the empty
                    // object is passed on, so resolveDataList has to cope with an object without
                    // fields.
                    data = ret.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    TLog.error(FlatListView.TAG, "", e);
                }
                // Parsing and the end-of-paging check run on the callback's thread; only the
                // adapter's row changes are posted to the UI thread.
                final List dataList = mAdapter.resolveDataList(data);
                mAdapter.mScrollOver = mAdapter.isScrollOver(dataList, data);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //删除load item
                            mAdapter.removeLoadItem();
                            // mUpdateId 0 means this is the first page, so old rows are dropped
                            // and the listener learns whether the new list is empty.
                            if (mAdapter.mUpdateId == 0) {
                                mAdapter.clearData();
                                boolean isEmpty = dataList.size() == 0;
                                mRefreshListener.onEmpty(isEmpty);
                            }
                            mAdapter.addData(dataList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mLoadingPage = false;
                            if (dataList.size() > 0) {
                                //非空才计算下页所用参数
                                mAdapter.updatePageParams();
                            }
                        }
                    });
                }
            } else {
                // For this code with flag 1, rows are cleared and mUpdateId is set to 0 so the
                // next request counts as a first page; the load-row removal and toast below still
                // run.
                if (flag == 1 && errCode == -31009 && mActivity != null) {
                    //说明缓存过期了，需要重新刷新页面
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clearData();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mUpdateId = 0;
                        }
                    });
                }
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //删除load item
                            mAdapter.removeLoadItem();
                            mAdapter.mLoadingPage = false;
                            TGTToast.showToast(mActivity, errMsg, 0);
                        }
                    });
                }
            }
            // Runs after both branches and is queued after their runnables, so the spinner stops
            // and onComplete fires once rows or errors are applied, on success and failure alike.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mRefreshListener.onComplete();
                    }
                });
            }

        }
    };

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Stays false until the first touch scroll, so onScroll calls made during layout cannot
        // start paging; once set it is never cleared.
        private boolean userScrolled = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // Centering happens only when the list settles with no finger down and the
                    // network is WiFi.
                    if (!mFingerPress) {
                        if (mNetType == NetTools.NetworkType.WIFI) {
                            int firstVisibleItem = getFirstVisiblePosition();
                            int lastVisibleItem = getLastVisiblePosition();
                            mAdapter.locateCenterView(firstVisibleItem, lastVisibleItem);
                        }
                    }
                    mAdapter.setListScrollState(false);
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mAdapter.setListScrollState(true);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    mAdapter.setListScrollState(true);
                    break;
                default:
                    mAdapter.setListScrollState(false);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //下拉刷新
            if (firstVisibleItem == 0 && listIsAtTop() && mUserRefresh) {
                // Completes a refresh() that first had to scroll up: once the first row sits flush
                // with the top, the flag is cleared and the reload begins.
                mUserRefresh = false;
                refreshPageData();
            }
            if (!userScrolled) {
                return;
            }
            int lastItem = getLastVisiblePosition();
            // Index of the list's last row; reaching it counts as the bottom. Example: with 20
            // rows itemSize is 19, so a last visible position of 19 starts the next page.
            int itemSize = ((ListView) FlatListView.this).getAdapter().getCount() - 1;
            if (visibleItemCount > totalItemCount || mAdapter.mScrollOver) {
                //数据源全部加载完成的情况处理逻辑
                if (mAdapter.mScrollOver) {
                    mAdapter.removeLoadItem();
                }
            } else {
                //数据源未完成加入loading item
                if (mAdapter.getCount() > 0) {
                    // Called on every qualifying scroll event, so subclasses need addLoadItem to
                    // tolerate repeated calls.
                    mAdapter.addLoadItem();
                }
                //判断是否已经滚动到底，已经滚动到底开始请求更多数据
                if (lastItem == itemSize) {
                    if (!mAdapter.mLoadingPage) {
                        // Set before the request so later scroll events in the same gesture do not
                        // resend it; mCallback clears it.
                        mAdapter.mLoadingPage = true;
                        //加载更多数据
                        updatePageData();
                    }
                }
            }
        }
    };

    private void refreshPageData () {
        // Returns paging to the first page: mUpdateId 0 makes the response replace current rows,
        // position and offset go to 0, and mItemCount goes back to 10.
        mAdapter.mPosition = 0;
        mAdapter.mUpdateId = 0;
        mAdapter.mDistance = 0;
        mAdapter.mItemCount = 10;
        updatePageData();
    }

    public FlatListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 10 为 WiFi 网络类型
        if (NetTools.getInstance().getCurrentNetWorkType() == 10) {
            mNetType = NetTools.NetworkType.WIFI;
        }
        // Keeps mNetType current as the network changes.
        NetTools.getInstance().registerNetworkChangeListener(mNetListener);
    }

    public void saveState(){
        if (mAdapter != null) {
            // Hands this list to the adapter's saveState hook; with the base adapter this does
            // nothing.
            mAdapter.saveState(this);
        }
    }

    /**
     * 初始化更新adapter数据源
     */
    public void setAdapter(FlatListAdapter adapter) {
        super.setAdapter(adapter);
        // The scroll listener receives mActivity here, so setActivity should already have run.
        scrollListener = new PauseOnScrollListener(mActivity, true, true, mScrollListener);
        setOnScrollListener(scrollListener);
        mAdapter = adapter;
        // restoreState runs before initData, and both before the checks below, so the restored
        // mUpdateId and row count decide what happens next.
        mAdapter.restoreState();
        mAdapter.initData();
        mAdapter.notifyDataSetChanged();

        if (mAdapter.mUpdateId != 0 && mAdapter.getCount() == 0) {
            //说明是恢复列表数据，然后没有缓存数据
            refreshPageData ();
            return;
        }
        // mUpdateId 0 means nothing was restored, so the first page is fetched; otherwise restored
        // rows exist and the saved position and top offset are reapplied.
        if (mAdapter.mUpdateId == 0) {
            updatePageData();
        } else {
            setSelectionFromTop(mAdapter.mPosition, mAdapter.mDistance);
        }
    }

    public void setRefreshListener(OnRefreshListener l)
    {
        this.mRefreshListener = l;
    }

    public void setActivity(Activity a)
    {
        mActivity = a;
    }

    public void setRefreshLayout(SwipeRefreshLayout layout)
    {
        this.mSwipeRefreshLayout = layout;
        // A swipe gesture then runs refreshPageData through mSwipeRefreshListener.
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masked actions ignore the pointer index, so only the first finger down and the last
        // finger up or a cancel change mFingerPress.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                mFingerPress = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFingerPress = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    public void updatePageData() {
        // A null scene means no request is sent for this page.
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            scene.setCallback(mCallback);
            SceneCenter.getInstance().doScene(scene);
        } else {
            // No callback will clear the page-load flag, so it is cleared here.
            mAdapter.mLoadingPage = false;
        }
    }

    private boolean listIsAtTop() {
        // An empty list counts as being at the top.
        if (getChildCount() == 0) {
            return true;
        }
        return getChildAt(0).getTop() == 0;
    }

    public void refresh() {
        // At the top the reload starts now; otherwise the list scrolls up and onScroll starts it
        // through mUserRefresh.
        if (getFirstVisiblePosition() == 0 && listIsAtTop()) {
            refreshPageData();
        } else {
            smoothScrollToPosition(0);
            mUserRefresh = true;
        }
        // The spinner is shown in both cases; mCallback turns it off when the response arrives.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private NetTools.OnNetworkChangedListener mNetListener = new NetTools.OnNetworkChangedListener() {
        @Override
        public void onNetChange(NetTools.NetworkType type) {
            // Updates the network type that gates locateCenterView.
            mNetType = type;
        }
    };
}
