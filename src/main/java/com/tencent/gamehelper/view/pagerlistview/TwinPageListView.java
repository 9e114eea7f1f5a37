/*
 * Binds a TwinPageListAdapter and fetches pages in two directions: reaching the last row or
 * refreshPageData requests the next later page through mCallback, and scrollUpPageData requests an
 * earlier page through mUpCallback. Later-page requests carry a sequence number, and a response is
 * passed on only if no newer such request was sent after it. Both callbacks post row changes
 * through mActivity, then call the current refresh listener and the optional outside callback with
 * the raw response. Both directions share mLoadingPage, so while one has it set the other does not
 * start.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class TwinPageListView extends ListView {
    protected Activity mActivity;
    protected INetSceneCallback mOutSideCallBack;
    protected TwinPageListAdapter mAdapter;
    /**
     * Incremented for each later-page request and compared inside network callbacks, which is why
     * it is volatile.
     */
    private volatile int mRequestSeq = 0;
    /**
     * Replaced by refreshPageData and scrollUpPageData, so onComplete goes to the listener from
     * the latest such call, even for an older response.
     */
    protected OnRefreshListener mRefreshListener = OnRefreshListener.instance;
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject ret, Object scene){
            if (flag == 0 && errCode == 0) {
                // Unlike FlatListView, the whole response is handed to the adapter, not its data
                // object.
                final List dataList = mAdapter.resolveDataList(ret);
                mAdapter.mScrollOver = mAdapter.isScrollOver(ret);
                // Checked on the callback thread before the posted runnable increments
                // mCurrentIndex, so it still reflects the page just requested.
                if (mAdapter.mCurrentIndex == 0) {
                    mAdapter.saveFirstPageData(ret, scene);
                }
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //删除load item
                            mAdapter.removeLoadItem();
                            if (mAdapter.mCurrentIndex == 0) {
                                mAdapter.clearData();
                            }
                            mAdapter.addData(dataList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mLoadingPage = false;
                            if (dataList.size() > 0) {
                                // Only a non-empty page advances the index, so after an empty
                                // response the next request asks for the same page.
                                mAdapter.mCurrentIndex++;
                            }
                        }
                    });
                }
            } else {
                mAdapter.mLoadingPage = false;
                TGTToast.showToast(mActivity, errMsg, 0);
            }
            // Posted for both success and failure; the outside callback receives the unchanged
            // arguments, failures included.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListener.onComplete();
                        if (mOutSideCallBack != null)mOutSideCallBack.onNetEnd(flag, errCode, errMsg, ret, scene);
                    }
                });
            }

        }
    };

    /**
     * 向上翻页时的回调
     */
    private INetSceneCallback mUpCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject ret, Object scene){
            if (flag == 0 && errCode == 0) {
                // Earlier rows are inserted at the front with no load-row change and no clearing.
                final List dataList = mAdapter.resolveUpDataList(ret);
                mAdapter.mUpScrollOver = mAdapter.isUpScrollOver(ret);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.addUpData(dataList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.mLoadingPage = false;
                            if (dataList.size() > 0) {
                                // The index moves down only after a non-empty earlier page.
                                mAdapter.mUpIndex--;
                            }
                        }
                    });
                }
            } else {
                mAdapter.mLoadingPage = false;
                TGTToast.showToast(mActivity, errMsg, 0);
            }
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListener.onComplete();
                        if (mOutSideCallBack != null)mOutSideCallBack.onNetEnd(flag, errCode, errMsg, ret, scene);
                    }
                });
            }

        }
    };

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Stays false until the first touch scroll, so onScroll calls made during layout cannot
        // start paging.
        private boolean userScrolled = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!userScrolled) {
                return;
            }
            int lastItem = getLastVisiblePosition();
            // Index of the list's last row; reaching it while paging is not over requests the next
            // later page.
            int itemSize = ((ListView) TwinPageListView.this).getAdapter().getCount() - 1;
            if (visibleItemCount > totalItemCount || mAdapter.mScrollOver) {
                //数据源全部加载完成的情况处理逻辑
                if (mAdapter.mScrollOver) {
                    mAdapter.removeLoadItem();
                }
            } else {
                //数据源未完成加入loading item
                if (mAdapter.getCount() > 0) {
                    mAdapter.addLoadItem();
                }
                //判断是否已经滚动到底，已经滚动到底开始请求更多数据
                if (lastItem == itemSize) {
                    if (!mAdapter.mLoadingPage) {
                        mAdapter.mLoadingPage = true;
                        //加载更多数据
                        updatePageData();
                    }
                }
            }
        }
    };

    public TwinPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化更新adapter数据源
     */
    public void setAdapter(TwinPageListAdapter adapter) {
        super.setAdapter(adapter);
        // The scroll listener is set directly and the first page is requested at once, with no
        // restore step.
        setOnScrollListener(mScrollListener);
        mAdapter = adapter;
        mAdapter.initData();
        updatePageData();
    }

    /**
     * topFetch 为 true 时只设置列表的 adapter
     */
    public void setAdapter(TwinPageListAdapter adapter, boolean topFetch) {

        // With topFetch, the adapter is only bound. There is no scroll listener, no initData and
        // no request; mAdapter is still assigned.
        if (topFetch) {
            super.setAdapter(adapter);
            mAdapter = adapter;
        } else {
            setAdapter(adapter);
        }
    }

    public void setActivity(Activity a)
    {
        mActivity = a;
    }

    public void updatePageData() {
        BaseNetScene scene = mAdapter.getScene();
        if (scene != null) {
            // Each later-page request takes a new number, and the wrapper forwards only the
            // latest. Example: requests 3 and 4 are sent; if 3 answers after 4 was sent, 3 differs
            // from mRequestSeq 4 and is ignored.
            final int seq = ++mRequestSeq;
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject ret, Object request) {
                    if (seq == mRequestSeq) {
                        mCallback.onNetEnd(flag, errCode, errMsg, ret, request);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshPageData(OnSimpleRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        // mCurrentIndex 0 makes the response replace all rows; mUpIndex and mUpScrollOver keep
        // their values.
        mAdapter.mCurrentIndex = 0;
        updatePageData();
    }

    /**
     * Same as refreshPageData.
     */
    public void refresh(OnSimpleRefreshListener refreshListener) {
        refreshPageData(refreshListener);
    }

    /**
     * 更新上页数据
     */
    private void getUpPageData() {
        // Earlier-page requests use mUpCallback directly, without a sequence check.
        BaseNetScene scene = mAdapter.getUpScene();
        if (scene != null) {
            scene.setCallback(mUpCallback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    public void setSceneCallback(INetSceneCallback cb) {
        mOutSideCallBack = cb;
    }

    /**
     * Same as setSceneCallback.
     */
    public void setNetSceneCallback(INetSceneCallback cb) {
        setSceneCallback(cb);
    }

    /**
     *
     * @param refreshListener 更新完成回调
     */
    public void scrollUpPageData(OnSimpleRefreshListener refreshListener)
    {
        // Any pending load in either direction makes this call return without calling
        // refreshListener.
        if (mAdapter.mLoadingPage) {
            return;
        }
        if (mAdapter.mUpScrollOver) {
            // No earlier pages remain, so the listener completes at once and nothing is sent.
            refreshListener.onComplete();
        } else {
            // Set before the request and cleared by mUpCallback when the response arrives.
            mAdapter.mLoadingPage = true;
            mRefreshListener = refreshListener;
            getUpPageData();
        }
    }
}
