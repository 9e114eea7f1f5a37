/*
 * A ListView that loads its PageListAdapter's data page by page through network scenes. Setting
 * the adapter sends the first request, scrolling to the last row after a user drag requests the
 * next, and refreshPageData restarts at page zero. Responses pass a sequence check so only the
 * newest request is applied; mCallback then parses it, updates the adapter on the activity's UI
 * thread and notifies the refresh listener and outside callback. The adapter's public fields hold
 * the paging state both classes share.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class PageListView extends ListView {

    /**
     * 外部设置的界面finish后网络请求的回调
     */
    protected INetSceneCallback mOutSideCallBack;

    protected Activity mActivity;

    protected OnRefreshListener mRefreshListener = OnRefreshListener.instance;

    protected PageListAdapter mAdapter;

    /**
     * Read on the response thread to drop stale responses, hence volatile.
     */
    private volatile int mRequestSeq = 0;

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int flag, final int errCode, final String msg, final JSONObject responseJson, final Object request) {
            if (flag == 0 && errCode == 0) {
                final List dataList = mAdapter.resolveDataList(responseJson);
                mAdapter.mScrollOver = mAdapter.isScrollOver(responseJson);
                // Page index zero marks a first load or a refresh: its response is saved specially
                // here and replaces the list below.
                if (mAdapter.mCurrentIndex == 0) {
                    mAdapter.saveFirstPageData(responseJson, request);
                }
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.removeLoadItem();
                            if (mAdapter.mCurrentIndex == 0) {
                                mAdapter.clearData();
                            }
                            mAdapter.addData(dataList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mLoadingPage = false;
                            // An empty page leaves the index unchanged, e.g. index 2 with 10 items
                            // becomes 3, but with 0 items stays 2.
                            if (dataList.size() > 0) {
                                mAdapter.mCurrentIndex++;
                            }
                        }
                    });
                }
            } else {
                mAdapter.mLoadingPage = false;
                TGTToast.showToast(mActivity, msg, Toast.LENGTH_SHORT);
            }
            if (mActivity != null) {
                // On success this runs after the queued data update, so listeners see the new
                // list; failures reach it too.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListener.onComplete();
                        if (mOutSideCallBack != null) {
                            mOutSideCallBack.onNetEnd(flag, errCode, msg, responseJson, request);
                        }
                    }
                });
            }
        }
    };

    /**
     * 更新分页数据
     */
    public void updatePageData() {
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            // Each request takes a new number and its response is forwarded only if no newer
            // request started, e.g. seq 4 for a page load, then seq 5 for a refresh: the seq-4
            // reply is dropped.
            final int seq = ++mRequestSeq;
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String msg, JSONObject responseJson, Object request) {
                    if (seq == mRequestSeq) {
                        mCallback.onNetEnd(flag, errCode, msg, responseJson, request);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            // No callback will clear the page-load flag, so it is cleared here.
            mAdapter.mLoadingPage = false;
        }
    }

    public void refreshPageData(OnRefreshListener listener) {
        mRefreshListener = listener;
        // Resetting to zero makes the callback clear the old rows and save first-page data when
        // the response arrives.
        mAdapter.mCurrentIndex = 0;
        updatePageData();
    }

    /**
     * Same as refreshPageData.
     */
    public void refresh(OnRefreshListener listener) {
        refreshPageData(listener);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSceneCallback(INetSceneCallback netSceneCallback) {
        mOutSideCallBack = netSceneCallback;
    }

    /**
     * Same as setSceneCallback.
     */
    public void setNetCallback(INetSceneCallback netSceneCallback) {
        setSceneCallback(netSceneCallback);
    }

    public void setAdapter(PageListAdapter adapter) {
        super.setAdapter(adapter);
        setOnScrollListener(mScrollListener);
        mAdapter = adapter;
        adapter.initData();
        updatePageData();
    }

    public void setAdapter(PageListAdapter adapter, boolean isSuperSetAdapter) {
        // With the flag set only ListView's adapter changes: no scroll listener, no mAdapter
        // update and no initial load.
        if (isSuperSetAdapter) super.setAdapter(adapter);
        else setAdapter(adapter);
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Set on the first touch scroll and never reset, so automatic page loads wait for the
        // user's first drag.
        private boolean userScrolled = false;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                    userScrolled = true;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!userScrolled)
                return;
            int beforeLastVisiblePosition = getLastVisiblePosition();
            // Index of the last row in the adapter set on the ListView; loading starts when it is
            // also the last visible position.
            int lastItemPosition = getAdapter().getCount() - 1;
            // All rows fit on screen or the last page was reached; no request is made, and the
            // load item is removed only in the latter case.
            if (visibleItemCount > totalItemCount || mAdapter.mScrollOver) {
                if (mAdapter.mScrollOver) mAdapter.removeLoadItem();
            } else {
                if (mAdapter.getCount() > 0) {
                    mAdapter.addLoadItem();
                }
                // 滑到最后一项且当前没有在加载时，加载下一页
                if (beforeLastVisiblePosition == lastItemPosition && !mAdapter.mLoadingPage) {
                    // Raised before the request so further scroll events skip loading until the
                    // response clears it.
                    mAdapter.mLoadingPage = true;
                    updatePageData();
                }
            }
        }
    };
}
