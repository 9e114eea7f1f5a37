/*
 * Drives a paged feed list: scrolling to the last item calls updatePageData, which asks the
 * adapter for a net scene and runs it through SceneCenter with the shared mCallback. The callback
 * parses the reply into FeedElem items and posts all adapter changes to the UI thread, clearing
 * old items first when the adapter's updateId is 0 (first page). mPageLoading stops overlapping
 * page requests and is cleared only in that callback. Refresh starts from pull-to-refresh, from
 * refresh() or from setAdapter. refresh() and the callbacks use mActivity and mRefreshLayout, so
 * setActivity and setRefreshLayout must be called first.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.ui.moment2.util.UpdateVideoViewsManager;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedSingleRecyclerView extends RecyclerView {

    private static final String TAG = "FeedSingleRecyclerView";

    private FeedSingleRecyclerAdapter mAdapter;
    /** 列表是否加载中 */
    private boolean mPageLoading = false;
    /** 是否是手动刷新 */
    private boolean mUserRefresh = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the idle scroll state skips
     * centering while a finger is still down.
     */
    private boolean mFingerPress = false;
    /**
     * Time of the last handled onScrolled call, used to drop calls that come less than 2 ms later.
     */
    private long lastScrollTime = 0;
    /**
     * Set on the first drag and never cleared in this class, so onScrolled does no paging until
     * the user has dragged once.
     */
    private boolean userRefresh = false;
    /** 下拉刷新组件 */
    private SmartRefreshLayout mRefreshLayout;
    /** 刷新监听 */
    private OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    /** 上下文 */
    protected Activity mActivity;

    public FeedSingleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //同一个VH removeView和addView时不会在走动画
        setItemAnimator(null);
    }

    /**
     * An empty list counts as at the top; otherwise position 0 must be the first visible item and
     * its top edge must sit exactly at 0. This assumes a LinearLayoutManager.
     */
    private boolean listIsAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        boolean onTop = ((LinearLayoutManager)this.getLayoutManager()).findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() == 0;
        return onTop;
    }

    /**
     * If the response has no "data" object, the error is logged and the adapter parses an empty
     * JSONObject instead of null. The parsed items are also passed to OnlineStatusManager.
     */
    private List<FeedElem> resolveDataList(JSONObject response) {
        JSONObject data = new JSONObject();
        try {
            data = response.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            b.k(TAG, "", e);
        }
        List<FeedElem> dataList = mAdapter.resolveDataList(data);
        OnlineStatusManager.getInstance().update(dataList);
        return dataList;
    }

    /**
     * Dragging and settling mark the adapter as scrolling. On idle, with no finger down and on
     * Wi-Fi, the adapter is given the visible range to locate its center view, and the scrolling
     * flag is then cleared.
     */
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                this.userRefresh = true;
                this.mAdapter.setListScrollState(true);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                this.mAdapter.setListScrollState(true);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                if (!this.mFingerPress && NetTools.getInstance().isWifi()) {
                    LinearLayoutManager llm = (LinearLayoutManager) this.getLayoutManager();
                    int first = llm.findFirstVisibleItemPosition();
                    int last = llm.findLastVisibleItemPosition();
                    mAdapter.locateCenterView(first, last);
                }
                this.mAdapter.setListScrollState(false);
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Any scroll clears the adapter's nav switch flag before the throttle check.
        if (mAdapter.mNavSwitch) {
            mAdapter.mNavSwitch = false;
        }
        if (System.currentTimeMillis() - lastScrollTime < 2) {
            return;
        }

        lastScrollTime = System.currentTimeMillis();

        if (!this.userRefresh) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) this.getLayoutManager();
        int itemCount = llm.getItemCount();
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        // Once the adapter reports scroll-over, the load footer is removed. Otherwise a footer is
        // added and the next page is requested when the last item is visible. Example: itemCount
        // 20 and lastVisibleItem 19 with no load running sets mPageLoading and calls
        // updatePageData.
        if (lastVisibleItem - firstVisibleItem + 1 > itemCount || this.mAdapter.getScrollOver()) {
            if (this.mAdapter.getScrollOver()) {
                this.mAdapter.removeLoadItem();
            }
        } else {
            if (itemCount > 0) {
                this.mAdapter.addLoadItem();
            }

            if (lastVisibleItem == itemCount - 1 && !mPageLoading) {
                mPageLoading = true;
                updatePageData();
            }
        }

        //滑动到列表顶部时，需要更新列表
        if (listIsAtTop() && mUserRefresh) {
            mUserRefresh = false;
            refreshPageData();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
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

    /**
     * Refreshes at once when already at the top. Otherwise it smooth-scrolls to 0 and leaves
     * mUserRefresh set so onScrolled refreshes on arrival. The refresh layout's animation is shown
     * in both cases.
     */
    public void refresh() {
        if (((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition() == 0 && listIsAtTop()) {
            refreshPageData();
        } else {
            smoothScrollToPosition(0);
            mUserRefresh = true;
        }
        mActivity.runOnUiThread(() -> mRefreshLayout.autoRefreshAnimationOnly());
    }

    /**
     * The adapter resets its nav state first, then a page request is sent.
     */
    public void refreshNavPageData() {
        mAdapter.refreshNavPageData();
        updatePageData();
    }

    /**
     * The adapter resets its paging state before it is asked for a scene. Nothing happens when no
     * adapter is set.
     */
    public void refreshPageData() {
        if (mAdapter != null) {
            mAdapter.refreshPageData();
            updatePageData();
        }
    }

    /**
     * The adapter saves its state against this view, then played videos are uploaded. Both are
     * skipped when no adapter is set.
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

    /**
     * The adapter restores saved state, then initData receives updateId. A nonzero updateId with
     * no items triggers a full refresh.
     */
    public void setAdapter(long updateId, FeedSingleRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        mAdapter.restoreState();
        mAdapter.initData(updateId);

        if (mAdapter.getUpdateId() != 0 && mAdapter.getItemCount() == 0) {
            refreshPageData();
        }

        //updateId为0，也就是尚未进行分页加载或展示过数据列表时，本地状态恢复之后需要再拉取一次最新数据
        if (mAdapter.getUpdateId() == 0) {
            updatePageData();
        }
    }

    /**
     * 绑定刷新布局
     * @param refreshLayout
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout, Runnable onRefresh) {
        if (refreshLayout == null) {
            return;
        }

        mRefreshLayout = refreshLayout;
        // Pull-to-refresh notifies the listener, reloads from the first page, then runs the
        // caller's onRefresh.
        mRefreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mRefreshListener.onStart();
            refreshPageData();
            onRefresh.run();
        });
    }

    /**
     * 设置刷新事件监听器
     * @param listener
     */
    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Does nothing when the adapter returns no scene; otherwise the scene reports back through
     * mCallback.
     */
    public void updatePageData() {
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            scene.setCallback(mCallback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * userData carries the page type the request was made for. A reply for a type other than the
     * adapter's current one only updates page params, or shows the error and an empty item. It
     * returns before the refresh layout and listener are finished.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, final JSONObject responseData, Object userData) {
            // Replies without an Integer userData are dropped with no UI update at all.
            if (userData == null || !(userData instanceof Integer)) {
                return;
            }
            if (((Integer) userData) != mAdapter.getCurrentType()) {
                MainLooper.runOnUiThread(() -> {
                    if (errType == 0 && errCode == 0) {
                        List<FeedElem> dataList = resolveDataList(responseData);
                        if (dataList.size() >= 0) {
                            mAdapter.updatePageParams();
                        }
                    } else {
                        TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
                        mAdapter.addEmptyItem();
                    }
                });
                return;
            }

            boolean success = errType == 0 && errCode == 0;

            if (success) {
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<FeedElem> dataList = resolveDataList(responseData);
                            mAdapter.removeLoadItem();
                            mAdapter.removeEmptyItem();
                            // updateId 0 means this is the first page, so old items are cleared
                            // before appending. The listener learns whether the first page came
                            // back empty.
                            if (mAdapter.getUpdateId().longValue() == 0) {
                                mAdapter.clearData();

                                //先后要针对投票帖子做特殊处理，将评论中的投票贴恢复
                                final VoteInfo voteInfo = mAdapter.getCommentVoteInfo();
                                FeedElem feedElem = mAdapter.getCommentVoteElem();
                                // For type 10, the vote info held by the adapter is put back onto
                                // its comment vote element after the clear.
                                if (voteInfo != null && mAdapter.getCurrentType() == 10 && feedElem != null) {
                                    feedElem.data = voteInfo;
                                }

                                boolean onEmpty = dataList.size() == 0;
                                if (mRefreshListener != null) {
                                    mRefreshListener.onEmpty(onEmpty);
                                }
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
            } else {
                // This code pair also clears and resets the adapter. Because it is posted before
                // the generic block below, the empty item is added after the clear.
                if (errType == 1 && errCode == -31009) {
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
                }

                // Every failure removes the load footer, frees mPageLoading, shows an empty item
                // and toasts the error message.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.removeLoadItem();
                            mPageLoading = false;
                            mAdapter.addEmptyItem();
                            TGTToast.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }

                if (mRefreshListener != null) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside because the listener can be replaced or set to
                            // null before the posted task runs.
                            if (mRefreshListener != null) {
                                mRefreshListener.onEmpty(true);
                            }
                        }
                    });
                }
            }

            // Finishes the refresh animation with the success flag and hides progress. mActivity
            // must be a BaseActivity for the cast.
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh(success);
                    }
                    if (mRefreshListener != null) {
                        mRefreshListener.onComplete();
                    }
                    ((BaseActivity)mActivity).hideProgress();
                });
            }
        }
    };

}
