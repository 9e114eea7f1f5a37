/*
 * RecyclerView that drives a paged feed through a FeedRecyclerAdapter: it sends the adapter's net
 * scene, parses replies, and applies them on the UI thread. Pull-to-refresh and refresh() reload
 * from the first page, and scrolling onto the last item loads the next page, with mPageLoading
 * preventing duplicate requests until the reply arrives. On WiFi, when scrolling stops with no
 * finger down, it asks the adapter to center a visible item. setActivity should come first, then
 * setRefreshLayout, because setAdapter, refresh and the reply handler use the activity and the
 * refresh layout.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.listener.ListViewListener;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecyclerView extends RecyclerView implements ListViewListener {

    private final static String TAG = "FeedRecyclerView";
    private PauseOnScrollListener mPauseScrollListener;
    protected Activity mActivity;
    private FeedRecyclerAdapter mAdapter;
    /**
     * Starts as the shared instance so listener calls do not hit null before setRefreshListener.
     */
    private OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    private long lastScrollTime = 0;
    /**
     * Stays false until the first user drag, so scroll events from layout before that never add
     * the footer or load more.
     */
    private boolean userRefresh = false;
    /**
     * Set when a next-page request starts and cleared when its reply is applied.
     */
    private boolean mPageLoading = false;
    /**
     * Set by refresh() when the list is not at the top; onScrolled runs the reload once scrolling
     * reaches the top.
     */
    private boolean mUserRefresh = false;//是否是用户手动刷新页面
    private boolean mFingerPress;//手指是否点击到了列表

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pull-to-refresh reloads the first page and tells the listener a refresh started.
     */
    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshPageData();
            mRefreshListener.onStart();
        }
    };

    /**
     * Stays null unless the net was WiFi at construction or a change event arrived; only WIFI is
     * compared.
     */
    private NetTools.NetworkType mNetType;
    private NetTools.OnNetworkChangedListener mNetListener = new NetTools.OnNetworkChangedListener()
    {
        @Override
        public void onNetChange(NetTools.NetworkType type)
        {
            mNetType = type;
        }
    };

    public FeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int netType = NetTools.getInstance().getCurrentNetWorkType();
        // 10 表示当前为WiFi网络
        if (netType == 10)
        {
            mNetType = NetTools.NetworkType.WIFI;
        }
        NetTools.getInstance().registerNetworkChangeListener(mNetListener);
    }

    /**
     * An empty list counts as at the top; otherwise the first item must be visible with its top at
     * offset 0. This needs a LinearLayoutManager.
     */
    private boolean listIsAtTop() {
        if (getChildAt(0) == null)
            return true;

        // check if the first item of the list is visible
        if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() != 0) {
            return false;
        }

        // check if the top of the first item is visible
        return getChildAt(0).getTop() == 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state)
        {
            case RecyclerView.SCROLL_STATE_IDLE:
            {
                //滚动停止且手指未按下时，仅在WiFi下定位居中的条目
                if (!mFingerPress && mNetType == NetTools.NetworkType.WIFI)
                {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    mAdapter.locateCenterView(first, last);
                }
                // Every stop clears the adapter's scrolling flag, whatever the network.
                mAdapter.setListScrollState(false);
            }
            break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // The first drag turns on load-more handling in onScrolled.
                userRefresh = true;
                mAdapter.setListScrollState(true);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                mAdapter.setListScrollState(true);
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (mAdapter.mNavSwitch) {
            mAdapter.mNavSwitch = false;
        }
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastScrollTime; // 2ms
        // Throttle: an event less than 2 ms after the last handled one is dropped, e.g. handled at
        // 1000, dropped at 1001, handled at 1002. lastScrollTime moves only on handled events.
        if (delta < 2) {
            return;
        }
        lastScrollTime = currentTime;
        if (!userRefresh) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int count = layoutManager.getItemCount();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int maxLast = count - 1;

        // With no further page, or more visible rows than items, the loading footer is removed;
        // otherwise the footer is added and a request starts when the last item is visible.
        // Example: 20 items, first 14, last 19 gives maxLast 19, so the next page loads.
        if ((last - first + 1) > count || mAdapter.getScrollOver()) {
            if (mAdapter.getScrollOver()) {
                mAdapter.removeLoadItem();//没有下一页时移除header
            }
        } else {
            if (count > 0) {
                mAdapter.addLoadItem();
            }
            if (last == maxLast && !mPageLoading) {//触底自动加载更多
                mPageLoading = true;
                updatePageData();
            }
        }

        // Finishes a refresh() that had to scroll up first.
        if (listIsAtTop() && mUserRefresh) {//用户手动刷新状态
            mUserRefresh = false;
            refreshPageData();
        }
    }

    /**
     * Tracks whether a finger is down so the idle handler can skip centering during a touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mFingerPress = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFingerPress = false;
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * If "data" is missing or not an object, the error is logged and an empty object goes to the
     * adapter's parser.
     */
    private List<FeedElem> resolveDataList(JSONObject jsonObject) {
        JSONObject data = new JSONObject();
        try {
            data = jsonObject.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            a.j(TAG, "", e);
        }
        return mAdapter.resolveDataList(data);
    }

    @Override
    public void refreshListView() {
    }

    /**
     * Reloads now when at the top; otherwise it scrolls to position 0 and leaves the reload to
     * onScrolled. The spinner is shown in both cases, which needs mActivity and
     * mSwipeRefreshLayout set.
     */
    public void refresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        boolean top = first == 0 && listIsAtTop();
        if (top) {
            refreshPageData();
        } else {
            smoothScrollToPosition(0);
            mUserRefresh = true;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The adapter resets its paging for the navigation case, then the first request is sent.
     */
    public void refreshNavPageData() {
        mAdapter.refreshNavPageData();
        updatePageData();
    }

    /**
     * The adapter resets its paging before the request, so the reply is treated as the first page.
     */
    public void refreshPageData() {
        mAdapter.refreshPageData();
        updatePageData();
    }

    /**
     * Does nothing before an adapter is set.
     */
    public void saveState() {
        if (mAdapter != null) {
            mAdapter.saveState(this);
            mAdapter.uploadVideoPlayed();
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * State is restored and data initialised before deciding what to load: with a non-zero update
     * id and no items it reloads from the first page; with update id 0 it requests directly.
     */
    public void setAdapter(FeedRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        mPauseScrollListener = new PauseOnScrollListener(mActivity, true, true);
        addOnScrollListener(mPauseScrollListener);
        mAdapter = adapter;
        mAdapter.restoreState();
        mAdapter.initData();
        if (mAdapter.getUpdateId() != 0 && mAdapter.getItemCount() == 0) {
            refreshPageData();
        }
        if (mAdapter.getUpdateId() == 0) {
            updatePageData();
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout layout) {
        mSwipeRefreshLayout = layout;
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * A null scene sends nothing; otherwise the reply goes to mCallback.
     */
    public void updatePageData() {
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            scene.setCallback(mCallback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, int subcode, final String error, final JSONObject jsonResp, Object extras)
        {
            // Only Integer extras are handled; any other reply leaves the list, spinner and
            // listener untouched.
            if(extras != null && extras instanceof Integer)
            {
                int scene = (Integer)extras;
                // 换了页面
                if(scene != mAdapter.getCurrentType())
                {
                    if(errCode == 0 && subcode == 0)
                    {
                        mAdapter.updatePageParams();
                    }
                    else
                    {
                        TGTToast.showToast(mActivity, error, Toast.LENGTH_SHORT);
                    }
                    return;
                }

                if (errCode == 0 && subcode == 0)
                {
                    // Parsing happens on the callback thread; the list changes happen on the UI
                    // thread.
                    final List<FeedElem> dataList = resolveDataList(jsonResp);
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.removeLoadItem();// 移除加载更多条目
                                // Update id 0 means this reply replaces the list, and its size
                                // decides the empty notice.
                                if (mAdapter.getUpdateId() == 0) {
                                    mAdapter.clearData();
                                    boolean empty = dataList.size() == 0;
                                    mRefreshListener.onEmpty(empty);// 通知页面为空
                                }
                                mAdapter.addData(dataList);
                                mAdapter.notifyDataSetChanged();
                                mPageLoading = false;
                                if (dataList.size() >= 0) {
                                    mAdapter.updatePageParams();
                                }
                            }
                        });
                    }
                }
                else
                {
                    // For this code pair the list is cleared and the adapter's paging reset; this
                    // step itself sends no new request.
                    if(errCode == 1 && subcode == -31009)
                    {
                        // 该错误码下清空列表并重新加载
                        if(mActivity != null)
                        {
                            mActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mAdapter.clearData();
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.refreshPageData();
                                }
                            });
                        }
                    }
                    // Any failure removes the footer, unlocks paging so a later scroll can retry,
                    // and shows the error text.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.removeLoadItem();
                                mPageLoading = false;
                                TGTToast.showToast(mActivity, error, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    if (mRefreshListener != null) {
                        // Every failure is reported as an empty page, posted through MainLooper.
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshListener.onEmpty(true);// 通知页面为空
                            }
                        });
                    }
                }

                // Success and failure both end here: the spinner stops and the listener gets
                // onComplete, but only when an activity is set.
                if (mActivity != null)
                {
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mSwipeRefreshLayout != null)
                            {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mRefreshListener.onComplete();
                        }
                    });
                }
            }
        };
    };
}
