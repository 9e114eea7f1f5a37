/*
 * Pages feed items from the network into a ListView through a FeedAdapter, which builds each
 * request, parses the results and keeps the paging state (lastPageId, cursor, isLoading, isEnd).
 * bindAdapter needs setActivity first. It installs the scroll listener chain, restores the
 * adapter's saved state and then reloads, loads the first page or restores the scroll position.
 * loadPage queues the adapter's request with netCallback, which posts list updates and
 * SwipeRefreshLayout changes to the main thread. User scrolling to the last row loads the next
 * page. Pull-to-refresh and refreshList restart paging from the first page, and refreshList waits
 * until the list is back at the top.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.TitleAlphaScrollListener;
import com.tencent.gamehelper.ui.moment.base.ListRefreshable;
import com.tencent.gamehelper.ui.moment.feed.FeedAdapter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInfoPageListView extends ListView implements ListRefreshable {
    protected Activity activity;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts as PagerListListener.DEFAULT so the load callbacks can call it without a null check
     * until a caller replaces it.
     */
    private PagerListListener pagerListState = PagerListListener.DEFAULT;
    private FeedAdapter adapter;

    /**
     * Gets every scroll event first, forwarded unchanged by pageScrollListener before any paging
     * logic runs.
     */
    private AbsListView.OnScrollListener userScrollListener;
    /**
     * The listener actually set on the list; it wraps pageScrollListener and is queried again by
     * setTitleAlpha.
     */
    private PauseOnScrollListener scrollListener;
    private View titleBar; // 主页title bar

    // 用于处理页面滑动过程中，如果在出现下拉刷新，因滑动未停止则无法刷新的问题
    private boolean pendingTopRefresh = false;

    // 触屏状态
    private boolean touching = false;

    public DynamicInfoPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // networkType is set here only when getNetType returns 10; otherwise it stays null until
        // networkListener fires, and exposure reporting stays off until then.
        if (NetTools.getInstance().getNetType() == 10) {
            networkType = NetTools.NetworkType.WIFI;
        }

        NetTools.getInstance().addNetworkChangeListener(networkListener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs activity, because the image loader and the title bar lookup both use it.
     */
    public void bindAdapter(FeedAdapter adapter) {
        super.setAdapter(adapter);

        MyImageLoader loader = MyImageLoader.getInstance(activity, MyImageLoader.Type.FREQUENT);
        titleBar = activity.findViewById(AppResources.IdRes.moment_title_bar);
        // With a title bar present, the TitleAlphaScrollListener variant is used, which is the
        // only case where setTitleAlpha can read a scroll-derived alpha back.
        if (titleBar != null) {
            scrollListener = new TitleAlphaScrollListener(loader, true, true,
                    pageScrollListener, titleBar);
        } else {
            scrollListener = new PauseOnScrollListener(loader, true, true, pageScrollListener);
        }
        setOnScrollListener(scrollListener);

        this.adapter = adapter;
        this.adapter.registerObservers();

        this.adapter.restoreState();
        this.adapter.notifyDataSetChanged();
        // Restored paging position but no restored rows means the items behind lastPageId are
        // gone, so paging restarts from the first page instead of restoring a scroll offset.
        if (this.adapter.lastPageId != 0L && this.adapter.getCount() == 0) {
            reloadFirstPage();
            return;
        }

        // lastPageId 0 means nothing was loaded yet; otherwise the saved first position and top
        // offset put the list back where it was.
        if (this.adapter.lastPageId == 0L) {
            loadPage();
        } else {
            setSelectionFromTop(this.adapter.savedFirstPosition, this.adapter.savedTopOffset);
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setPagerListState(PagerListListener pagerListState) {
        this.pagerListState = pagerListState;
    }

    public void setUserScrollListener(AbsListView.OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    public void loadPage() {
        NetScene request = adapter.createRequest();
        if (request != null) {
            request.setCallback(netCallback);
            NetSceneQueue.getInstance().enqueue(request);
        } else {
            adapter.hideFooter();
            adapter.isLoading = false;
        }
    }

    /**
     * At the top the reload runs at once. Otherwise the list scrolls up and pendingTopRefresh lets
     * onScroll start the reload when row 0 reaches the top. That happens only once a touch scroll
     * has set userScrolling.
     */
    public void refreshList() {
        if (getFirstVisiblePosition() == 0 && isAtTop()) {
            reloadFirstPage();
        } else {
            // 滑动到顶部再触发刷新
            smoothScrollToPosition(0);
            pendingTopRefresh = true;
        }

        // The spinner is shown in both branches and is cleared by netCallback's final step.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Setting lastPageId to 0 is what makes netCallback clear the old rows and report the empty
     * state when the first page arrives; the cursor returns to the adapter's initialCursor.
     */
    public void reloadFirstPage() {
        adapter.savedFirstPosition = 0;
        adapter.lastPageId = 0;
        adapter.savedTopOffset = 0;
        adapter.cursor = adapter.initialCursor;
        loadPage();
    }

    public void attachAdapter() {
        // Does nothing before bindAdapter has stored an adapter.
        if (adapter != null) {
            adapter.attachList(this);
            adapter.onAttached();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadFirstPage();
            pagerListState.onRefreshStart();
        }
    };

    /**
     * The callback does parsing where it is called and posts every adapter and view change through
     * runOnUiThread or MainThreadHandler. Success requires both netId and errCode to be 0.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int netId, int errCode, final String errMsg, JSONObject object, Object userData) {
            if (netId == 0 && errCode == 0) {
                // If "data" is missing or not an object, the empty object is kept and parsing
                // still runs on it.
                JSONObject data = new JSONObject();
                try {
                    data = object.getJSONObject("data");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    TLog.i("DynamicInfoPageListView", "", e);
                }

                final List<Object> items = adapter.parseItems(data);

                // Set before the UI update is posted; onScroll reads isEnd to stop paging and hide
                // the footer.
                adapter.isEnd = adapter.checkEnd(items, data);

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.hideFooter();

                            // A first-page response replaces the list, and pagerListState learns
                            // whether that page was empty.
                            if (adapter.lastPageId == 0) {
                                adapter.clearItems();

                                boolean isEmpty = items.size() == 0;
                                pagerListState.onLoadResult(isEmpty);
                            }

                            adapter.addItems(items);
                            adapter.notifyDataSetChanged();
                            // Clearing isLoading lets the next scroll to the last row request
                            // another page.
                            adapter.isLoading = false;
                            if (items.size() >= 0) {
                                adapter.showFooter();
                            }
                        }
                    });
                }
            } else {
                // This branch clears the list and resets lastPageId, but it does not return, so
                // the generic error handling below also runs.
                if (netId == 1 && errCode == -31009) {
                    //重置
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.clearItems();
                                adapter.notifyDataSetChanged();
                                adapter.lastPageId = 0;
                            }
                        });
                    }
                } else if (errCode == -1 && adapter.lastPageId != 0) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.hideFooter();
                                adapter.isLoading = false;
                                TGTToast.showToast(activity, errMsg, 0);
                            }
                        });
                    }
                    return;
                }
                // For other failures the message is shown and the footer hidden, then the list is
                // emptied and reported as empty.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            adapter.hideFooter();
                            adapter.isLoading = false;
                            TGTToast.showToast(activity, errMsg, 0);
                        }
                    });
                }
                if (pagerListState != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.clearItems();
                            adapter.notifyDataSetChanged();
                            pagerListState.onLoadResult(true);
                        }
                    });
                }
            }

            // Runs after success and after every error path that did not return, ending the
            // refresh spinner and notifying pagerListState.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        pagerListState.onLoadFinished();
                    }
                });
            }
        }
    };

    /**
     * Time of the last handled onScroll; events arriving within 2 ms of it are dropped after being
     * forwarded to userScrollListener.
     */
    private long f_lastScrollTime = 0l;
    private AbsListView.OnScrollListener pageScrollListener = new AbsListView.OnScrollListener() {
        // Becomes true on the first touch scroll and is never reset here. Until then onScroll does
        // no paging and no pending refresh.
        private boolean userScrolling = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }

            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                userScrolling = true;
            }
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Exposure is reported only when scrolling stops with no finger down and the
                    // last known network is WIFI. Because touching is cleared on UP, a fling that
                    // ends after the finger lifts still reports.
                    if(touching == false && networkType == NetTools.NetworkType.WIFI) {
                        int firstVisibleItem = getFirstVisiblePosition();
                        int lastVisibleItem = getLastVisiblePosition();
                        adapter.reportExposure(firstVisibleItem, lastVisibleItem);
                    }

                    adapter.setScrolling(false);
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    adapter.setScrolling(true);
                    break;
                case SCROLL_STATE_FLING:
                    adapter.setScrolling(true);
                    break;
                default:
                    adapter.setScrolling(false);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // For example, two onScroll calls at 1000 ms and 1001 ms: the second one returns here
            // and is not used for paging.
            if (System.currentTimeMillis() - f_lastScrollTime < 2L)
                return;
            f_lastScrollTime = System.currentTimeMillis();

            if (userScrolling) {
                // Example: first 10, visible 5, total 15 gives lastVisibleItem 14 equal to
                // lastItem 14, so a page loads if none is loading.
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                int lastItem = totalItemCount - 1;
                // When every row already fits on screen, or the adapter has reached the end,
                // nothing more is requested.
                if (visibleItemCount > totalItemCount || adapter.isEnd) {
                    if (adapter.isEnd) {
                        adapter.hideFooter();
                    }
                } else {
                    if (adapter.getCount() > 0) {
                        adapter.updateVisibility();
                    }
                    if (lastVisibleItem == lastItem && !adapter.isLoading) {
                        // isLoading is set before loadPage so repeated onScroll calls at the
                        // bottom do not queue duplicate requests.
                        adapter.isLoading = true;
                        loadPage();
                    }
                }

                // Consumes the deferred refresh that refreshList set when it had to scroll up
                // first.
                if (firstVisibleItem == 0 && isAtTop() && pendingTopRefresh) {
                    pendingTopRefresh = false;
                    reloadFirstPage();
                }
            }
        }
    };

    /**
     * Last network type seen, written by networkListener and read during idle exposure checks.
     */
    private NetTools.NetworkType networkType;
    private NetTools.NetworkChangeListener networkListener = new NetTools.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(NetTools.NetworkType type) {
            networkType = type;
        }
    };

    /**
     * 设置主页title bar的颜色透明度
     */
    public void setTitleAlpha(int alpha) {
        // A 0 alpha with the title-alpha listener is swapped for that listener's current alpha, so
        // 0 restores the scroll-based value instead of hiding the bar.
        if (alpha == 0 && scrollListener != null) {
            if (scrollListener instanceof TitleAlphaScrollListener) {
                alpha = ((TitleAlphaScrollListener) scrollListener).getTitleAlpha();
            }
        }
        // titleBar is found only in bindAdapter, so before that this does nothing.
        if (titleBar != null) {
            Drawable titleBg = titleBar.getBackground();
            titleBg.setAlpha(alpha);
            // The split line under the title bar is faded together with the bar background when it
            // exists.
            View groupline = titleBar.findViewById(AppResources.IdRes.nav_split);
            if (groupline != null) {
                Drawable grouplineBg = groupline.getBackground();
                grouplineBg.setAlpha(alpha);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touching is true between DOWN and UP or CANCEL, which blocks exposure reporting while a
        // finger is down.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    private boolean isAtTop() {

        // An empty list counts as at the top. Otherwise the first child must sit at offset 0,
        // which callers combine with first visible position 0.
        return getChildCount() == 0 || getChildAt(0).getTop() == 0;

    }

    @Override
    public void refresh() {
        refreshList();
    }
}
