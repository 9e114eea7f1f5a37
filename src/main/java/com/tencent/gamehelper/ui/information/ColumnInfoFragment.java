/*
 * Shows a list of content columns split into a subscribed section and a recommended (unsubscribed)
 * section, either for an info channel or, in home-page mode, for one user's subscriptions only. On
 * first view creation it draws cached lists from ColumnInfoStorage and then refreshes from the
 * network. In info mode, two scenes run in parallel on a worker thread, and the result is drawn on
 * the main thread once both have answered. Scrolling to the bottom pages in more recommendations,
 * using the last unsubscribed column id as a cursor. The flags isLoadingNextPage and isLastPage
 * are shared by refresh and paging, so a running refresh also blocks paging. showData is the
 * single place that turns the two lists into adapter rows or into the empty or error views.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameGetUserInfoColumnScene;
import com.tencent.gamehelper.netscene.RecoInfoColumnListScene;
import com.tencent.gamehelper.netscene.SubInfoOfColumnScene;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.ui.adapter.ColumnInfoAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnInfoFragment extends PGBaseFragment implements View.OnClickListener, IEventHandler, BaseContentFragment.HomeSubtabInterface {

    /**
     * Values for the COLUMN_LIST_TYPE argument. The load paths treat any value other than
     * HOME_PAGE as info mode, but showData's switch adds no rows for an unknown value.
     */
    public static final int COLUMN_LIST_TYPE_INFO = 0;
    public static final int COLUMN_LIST_TYPE_HOME_PAGE = 1;
    /**
     * Bundle key read in onViewCreated; a missing key defaults to COLUMN_LIST_TYPE_INFO.
     */
    public static String COLUMN_LIST_TYPE = "COLUMN_LIST_TYPE";

    private EventRegProxy mEventRegProxy;

    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private LoadingFooterView mFooterView;

    private ColumnInfoAdapter mAdapter;

    private BgPageView mBgPageView;

    private View mNoInformationView;

    private Channel mChannelBean;

    /**
     * Volatile because network callbacks write these flags directly inside onNetEnd, and the main
     * thread reads them when deciding whether to page.
     */
    private volatile boolean isLoadingNextPage = false;
    private volatile boolean isLastPage = false;

    /**
     * Rows of the "已订阅" section; in home-page mode this holds the user's whole list.
     */
    private List<ColumnInfo> mSubscribedList = new ArrayList<>();

    /**
     * Rows of the "推荐" section, grown page by page; its last unsubscribed entry is the paging
     * cursor.
     */
    private List<ColumnInfo> mUnSubscribedList = new ArrayList<>();

    /**
     * 0 means no recommendation page is loaded, and loadNextPage refuses to page from 0. It
     * becomes 1 after cached recommendations are read or a recommendation refresh succeeds.
     */
    private int mCurrentPage = 0;

    private int gameId = 0;

    /**
     * User whose columns are listed in home-page mode; read from the "homePageUserId" argument,
     * default 0.
     */
    private long mHomePagerUserId;

    private int mColumnListType;

    /**
     * Custom centred toast handed to the adapter; cancelled in onDestroy.
     */
    private Toast mColumnToast;

    /**
     * Kept on the fragment rather than the view, so when the view is recreated onViewCreated only
     * redraws the in-memory lists instead of reloading.
     */
    private boolean isDataInited;

    /**
     * Remembers whether the last showData call was an error draw, so view recreation and
     * subscription events redraw the same state.
     */
    private boolean isShowError;

    /**
     * Scans from the end for the first entry whose f_isSubscribed is false. For [A(false),
     * B(true)] it returns A's id; for an empty list it returns 0, the same cursor the first-page
     * request uses.
     */
    private long getLastColumnId() {
        if (mUnSubscribedList != null && mUnSubscribedList.size() > 0) {
            for (int i = mUnSubscribedList.size() - 1; i >= 0; i -= 1) {
                ColumnInfo info = mUnSubscribedList.get(i);
                if (!info.f_isSubscribed) {
                    return info.f_columnId;
                }
            }
        }
        return 0;
    }

    private void initColumnToast() {
        // The toast shows the inflated column_toast_layout in the screen centre instead of plain
        // text.
        mColumnToast = new Toast(getContext());
        mColumnToast.setDuration(Toast.LENGTH_SHORT);
        mColumnToast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.column_toast_layout, null);
        mColumnToast.setView(view);
    }

    private void initViews(View rootView) {
        BaseActivity context = (BaseActivity) getActivity();
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        // A pull-to-refresh gesture runs handleRefresh, which finishes the refresh itself.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            handleRefresh();
        });

        mListView = rootView.findViewById(R.id.refreshListView);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list can't be scrolled or clicked
                // while a refresh is running.
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    return true;
                }

                return false;
            }
        });

        // The footer is shown only while a next page is loading.
        mFooterView = new LoadingFooterView(context);
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);

        // The adapter survives view recreation, so a rebuilt ListView is attached to the same
        // adapter with its current rows.
        if (mAdapter == null) {
            mAdapter = new ColumnInfoAdapter(getActivity(), mColumnToast);
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnItemClickListener(mItemClickListener);

        View contentView = rootView.findViewById(R.id.tgt_information_content);
        // BgPageView switches between the tips frame (loading, empty or error) and the content
        // view.
        mBgPageView = new BgPageView(context, (LinearLayout) rootView.findViewById(R.id.tips_frame), contentView);
        mNoInformationView = rootView.findViewById(R.id.information_no_item_view);

        // Loading stays visible until showData draws content, empty or error.
        mBgPageView.showLoading();
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        // Paging is decided when the scroll state changes; onScroll does nothing. getCount
        // includes the footer, so the condition holds once the last row is visible. It pages only
        // when more pages may exist, no refresh is running and no page is loading.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if ((view.getLastVisiblePosition() >= view.getCount() - 1) && !isLastPage && mRefreshLayout.getState() != RefreshState.Refreshing && !isLoadingNextPage) {
                // When offline, the list is marked as the last page, which stops further paging
                // until a later recommendation response sets isLastPage from hasMore again.
                if (!NetTools.getInstance().isConnected()) {
                    showToast("网络不可用，请检查网络");
                    isLastPage = true;
                    return;
                }
                loadNextPage();
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter != null) {
                // The section header rows carry f_columnId Long.MIN_VALUE, so the check below
                // makes them ignore clicks.
                ColumnInfo columnInfo = mAdapter.getItem(position);
                if (columnInfo.f_columnId > 0 && getActivity() != null) {
                    // Seconds since the epoch. The column's reminder key is set to the larger of
                    // now and f_nextRemind; for example, now 1000 and f_nextRemind 1200 stores
                    // 1200. The rows are then redrawn before the detail screen opens.
                    long score = System.currentTimeMillis() / 1000;
                    ConfigManager.getInstance().putLongConfig("COLUMN_REMIND_" + columnInfo.f_columnId, score > columnInfo.f_nextRemind ? score : columnInfo.f_nextRemind);
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), ColumnInfoDetailActivity.class);
                    intent.putExtra("columninfo", columnInfo);
                    startActivity(intent);
                    if (mChannelBean != null) {
                        // The channel's last-update key gets the same max of now and the channel's
                        // lastUpdate.
                        ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + mChannelBean.channelId, score > mChannelBean.lastUpdate ? score : mChannelBean.lastUpdate);
                    }
                }
            }
        }
    };

    private void loadNextPage() {
        // Guards against re-entry, paging past the last page, and paging before the first page has
        // loaded (mCurrentPage 0).
        if (isLoadingNextPage || isLastPage) return;
        if (mCurrentPage < 1) {
            return;
        }

        // nextPage is stored in mCurrentPage only on a successful response; the request itself
        // uses the column-id cursor, not this number.
        final int nextPage = mCurrentPage + 1;
        isLoadingNextPage = true;

        mFooterView.setVisibility(View.VISIBLE);
        if (mColumnListType != COLUMN_LIST_TYPE_HOME_PAGE) {
            loadInfoNextPage(nextPage);
        } else {
            loadHomePageNextPage(nextPage);
        }
    }

    private void loadHomePageNextPage(int nextPage) {
        // 个人空间没有下一页
        isLastPage = true;
        isLoadingNextPage = false;
    }

    private void loadInfoNextPage(final int nextPage) {
        // The cursor is the last unsubscribed id in the recommended list, so the server continues
        // after the rows already shown.
        BaseNetScene homeLatestScene = new RecoInfoColumnListScene(mChannelBean.channelId, getLastColumnId());
        homeLatestScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object obj) {
                // The callback's work is posted to the main handler because it changes the lists,
                // the adapter and views.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading flag is cleared before the result is checked, so a failed
                        // page can be retried on the next scroll.
                        isLoadingNextPage = false;
                        mFooterView.setVisibility(View.GONE);
                        if (result == 0 && returnCode == 0 && data != null) {
                            JSONObject dataObject = data.optJSONObject("data");
                            if (dataObject != null) {
                                // optInt returns 0 for a missing "hasMore", so a response without
                                // it also ends paging.
                                isLastPage = dataObject.optInt("hasMore") == 0;
                                mCurrentPage = nextPage;
                                JSONArray jsonArray = dataObject.optJSONArray("list");
                                if (jsonArray != null) {
                                    List<ColumnInfo> infoList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i += 1) {
                                        // Entries that parseColumnInfo returns as null are
                                        // dropped, so infoList may be shorter than the array.
                                        ColumnInfo info = ColumnInfo.parseColumnInfo(jsonArray.optJSONObject(i), gameId, false, i);
                                        if (info != null) {
                                            infoList.add(info);
                                        }
                                    }

                                    // Recommendations already in the subscribed section are left
                                    // out. For a page [5, 7] where 7 is subscribed, only 5 is
                                    // appended.
                                    List<ColumnInfo> targetInfoList = new ArrayList<>();
                                    for (ColumnInfo info : infoList) {
                                        boolean exist = false;
                                        for (ColumnInfo mSubscribedInfo : mSubscribedList) {
                                            if (mSubscribedInfo.f_columnId == info.f_columnId) {
                                                exist = true;
                                            }
                                        }
                                        if (!exist) {
                                            targetInfoList.add(info);
                                        }

                                    }

                                    // When every entry of the page is already subscribed, the
                                    // page's last entry is moved from mSubscribedList to
                                    // mUnSubscribedList, so getLastColumnId can return it as the
                                    // next cursor if its f_isSubscribed is false. This only
                                    // happens when a match is found; otherwise neither
                                    // list changes.
                                    if (infoList.size() > 0 && targetInfoList.size() == 0) {
                                        // Example: page ids [7, 9] are both in mSubscribedList.
                                        // Entry 9 is found at its index, removed from the
                                        // subscribed list and appended to the recommended list,
                                        // while 7 stays subscribed.
                                        ColumnInfo info = infoList.get(infoList.size() - 1);
                                        int pos = -1;
                                        for (int i = 0; i < mSubscribedList.size(); i += 1) {
                                            if (mSubscribedList.get(i).f_columnId == info.f_columnId) {
                                                pos = i;
                                                break;
                                            }
                                        }
                                        if (pos >= 0) {
                                            mSubscribedList.remove(pos);
                                            targetInfoList.add(info);
                                            mUnSubscribedList.addAll(targetInfoList);
                                        }
                                    } else {
                                        mUnSubscribedList.addAll(targetInfoList);
                                    }

                                    // Redraws even when nothing new was appended, so page state
                                    // and rows stay in step.
                                    showData(false);
                                }
                            }
                        } else {
                            // On failure the server message is shown, and isLastPage and
                            // mCurrentPage stay as they were.
                            TGTToast.showToast("" + returnMsg);
                        }
                    }
                });
            }
        });

        SceneCenter.getInstance().doScene(homeLatestScene);
    }

    private void readLocalData() {
        // Home-page mode has no local cache, so its list stays empty and the loading view stays up
        // until the network answers.
        if (mColumnListType != COLUMN_LIST_TYPE_HOME_PAGE) {
            readNormalColumnLocalData();
        }
    }

    private void readNormalColumnLocalData() {
        // Both lists are replaced, not merged, with the stored order for the current game.
        List<ColumnInfo> mSubscribedColumnList = ColumnInfoStorage.getInstance().getColumnListByGameIdOrder(gameId);
        mSubscribedList.clear();
        mSubscribedList.addAll(mSubscribedColumnList);

        List<ColumnInfo> mUnSubscribedColumnList = ColumnInfoStorage.getInstance().getUnSubscribedColumnListByGameIdOrder(gameId);
        mUnSubscribedList.clear();
        mUnSubscribedList.addAll(mUnSubscribedColumnList);

        // Paging is enabled only when cached recommendations exist to supply a cursor.
        if (mUnSubscribedColumnList.size() > 0) {
            mCurrentPage = 1;
        }

        // With an empty cache nothing is drawn, so the loading view stays up instead of an empty
        // tip while the network request runs.
        if (mSubscribedList.size() > 0 || mUnSubscribedList.size() > 0) {
            showData(false);
        }
    }

    private void showData(boolean showError) {
        // showError matters only when both lists are empty; with any rows the content is drawn
        // whether or not a request failed.
        if ((mSubscribedList.size() <= 0 && mUnSubscribedList.size() <= 0)) {
            if (showError) {
                isShowError = true;
                mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry button clears both lists, redraws from cache and refetches
                        // without the pull indicator.
                        mSubscribedList.clear();
                        mUnSubscribedList.clear();
                        readLocalData();
                        updateDataFromNet(false);
                    }
                });
            } else {
                isShowError = false;
                JSONObject jsonObject = null;
                // The empty tip can be configured by the "empty" object inside the TAB_PARAM
                // argument. A missing or unparsable string throws inside the try, and the default
                // "nothing to see" text is used.
                if (getArguments() != null) {
                    String tabConfig = getArguments().getString("TAB_PARAM");
                    try {
                        jsonObject = new JSONObject(tabConfig);
                        jsonObject = jsonObject.optJSONObject("empty");
                    } catch (Exception e) {
                    }
                }
                if (jsonObject != null) {
                    mBgPageView.showCommonNoContentTip(jsonObject, false);
                } else {
                    // 空数据
                    mBgPageView.showNoContentTip(GameTools.getInstance().getContext().getString(R.string.nothing_to_see));
                }
                mNoInformationView.setVisibility(View.VISIBLE);
                // The refresh layout is hidden in the empty state, so pull-to-refresh is not
                // available there.
                mRefreshLayout.setVisibility(View.GONE);
            }
            return;
        }

        // 有数据
        isShowError = false;
        mBgPageView.showContent();
        mNoInformationView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);

        // In info mode each non-empty list gets a title row with id Long.MIN_VALUE before it. With
        // 2 subscribed and 3 recommended entries this gives 7 rows: header, 2, header, 3.
        // Home-page mode shows only the subscribed list, without headers.
        List<ColumnInfo> infoList = new ArrayList<>();
        switch (mColumnListType) {
            case COLUMN_LIST_TYPE_INFO: {
                if (mSubscribedList.size() > 0) {
                    ColumnInfo info = new ColumnInfo();
                    info.f_columnId = Long.MIN_VALUE;
                    info.f_name = "已订阅";
                    infoList.add(info);
                    infoList.addAll(mSubscribedList);
                }

                if (mUnSubscribedList.size() > 0) {
                    ColumnInfo info = new ColumnInfo();
                    info.f_columnId = Long.MIN_VALUE;
                    info.f_name = "推荐";
                    infoList.add(info);
                    infoList.addAll(mUnSubscribedList);
                }
                break;
            }
            case COLUMN_LIST_TYPE_HOME_PAGE: {
                infoList.addAll(mSubscribedList);
                break;
            }
            default:
                break;
        }

        mAdapter.updateList(infoList);
    }

    private void updateDataFromNet(boolean showLoading) {
        // Set here so scroll paging is blocked while the refresh runs; each mode's callback clears
        // it.
        isLoadingNextPage = true;

        if (mColumnListType != COLUMN_LIST_TYPE_HOME_PAGE) {
            updateInfoDataFromNet(showLoading);
        } else {
            updateHomePageDataFromNet(showLoading);
        }
    }

    private void updateHomePageDataFromNet(final boolean showLoading) {
        // The home-page list is a single page, so its callback always sets isLastPage.
        BaseNetScene scene = new GameGetUserInfoColumnScene(mHomePagerUserId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object obj) {
                isLastPage = true;
                isLoadingNextPage = false;

                final List<ColumnInfo> infoList = new ArrayList<>();
                // One-element array so the value can be written inside this callback and read by
                // the posted Runnable.
                final boolean[] showError = {false};
                // A successful response with null or empty data is not an error; it draws an empty
                // list.
                if (result == 0 && returnCode == 0) {
                    if (data != null) {
                        JSONArray jsonArray = data.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int currentGameId = AccountMgr.getInstance().getCurrentGameId();
                            for (int i = 0; i < jsonArray.length(); i += 1) {
                                ColumnInfo info = ColumnInfo.parseColumnInfo(jsonArray.optJSONObject(i), currentGameId, true, i);
                                if (info != null) {
                                    infoList.add(info);
                                }
                            }

                        }
                    }
                } else {
                    showError[0] = true;
                }

                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSubscribedList.clear();
                        mSubscribedList.addAll(infoList);

                        showData(showError[0]);

                        if (showLoading) {
                            // The refresh indicator is finished only when a pull started this
                            // load, with success meaning no error.
                            mRefreshLayout.finishRefresh(!showError[0]);
                        }
                    }
                });

            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void updateInfoDataFromNet(final boolean showLoading) {
        // Runs on a worker thread because latch.await blocks until both scene callbacks have run.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // Each callback counts down once on every outcome, so await returns after both
                // scenes have answered.
                final CountDownLatch latch = new CountDownLatch(2);
                // Index 0 records a failure of the subscribed request, index 1 a failure of the
                // recommended request.
                final boolean[] showError = {false, false};
                BaseNetScene mySubcribeNetScene = new SubInfoOfColumnScene(mChannelBean.channelId);
                mySubcribeNetScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object obj) {
                        if (result != 0 || returnCode != 0 || data == null) {
                            showError[0] = true;
                        }

                        latch.countDown();
                    }
                });
                SceneCenter.getInstance().doScene(mySubcribeNetScene);

                // Cursor 0 requests the first recommendation page.
                BaseNetScene homeLatestScene = new RecoInfoColumnListScene(mChannelBean.channelId, 0L);
                homeLatestScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object obj) {
                        if (result == 0 && returnCode == 0 && data != null) {
                            JSONObject dataObject = data.optJSONObject("data");
                            if (dataObject != null) {
                                // Written from the callback thread; only the hasMore flag is taken
                                // from this response, and the rows are read from storage later.
                                isLastPage = dataObject.optInt("hasMore") == 0;
                            }

                        } else {
                            showError[1] = true;
                        }

                        latch.countDown();
                    }
                });
                SceneCenter.getInstance().doScene(homeLatestScene);

                try {
                    // On interruption the trace is printed and the code goes on with whatever
                    // flags the callbacks have set.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        isLoadingNextPage = false;

                        // A list is reloaded from storage only if its own request succeeded; after
                        // a failure it keeps its previous contents.
                        if (!showError[0]) {
                            mSubscribedList.clear();
                            List<ColumnInfo> mSubscribedColumnList = ColumnInfoStorage.getInstance().getColumnListByGameIdOrder(gameId);
                            if (mSubscribedColumnList != null) {
                                mSubscribedList.addAll(mSubscribedColumnList);
                            }
                        }

                        if (!showError[1]) {
                            // A successful recommendation refresh restarts paging from page 1 with
                            // the stored list.
                            mCurrentPage = 1;
                            mUnSubscribedList.clear();
                            List<ColumnInfo> mUnSubscribedColumnList = ColumnInfoStorage.getInstance().getUnSubscribedColumnListByGameIdOrder(gameId);
                            if (mUnSubscribedColumnList != null) {
                                mUnSubscribedList.addAll(mUnSubscribedColumnList);
                            }
                        }

                        // An error is passed if either request failed, but showData shows the
                        // error view only when both lists are empty.
                        showData(showError[0] || showError[1]);

                        if (showLoading) {
                            // The pull counts as failed, and the toast appears, only when both
                            // requests failed. For example, if only the subscribed request fails,
                            // finishRefresh(true) is called and no toast is shown.
                            mRefreshLayout.finishRefresh(!(showError[0] && showError[1]));

                            if (showError[0] && showError[1]) {
                                TGTToast.showToast("刷新失败，请稍候重试");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View findScrollableView() {
        // null before the view exists or after it is destroyed.
        if (getView() == null) return null;
        return getView().findViewById(R.id.refreshListView);
    }

    @Override
    public void updateView() {
    }

    /**
     * SmartRefresh 刷新回调
     */
    public void handleRefresh() {
        if (!NetTools.getInstance().isConnected()) {
            // When offline the indicator is stopped at once as failed, so no request is sent.
            mRefreshLayout.finishRefresh(false);
            TGTToast.showToast("网络不可用，请检查网络");
            return;
        }

        // true makes the callback finish the pull indicator.
        updateDataFromNet(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.columninfo_layout, container, false);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_COLUMNINFO_CHANGE:
                // Handles subscription changes made elsewhere, such as on the detail screen; the
                // work is posted so the lists are only touched on the main thread.
                if(param != null && param instanceof ColumnInfo) {
                    GameTools.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Matching entries in both lists get the new flag and mManualUpdate
                            // set in place. Entries are not moved between sections, so a newly
                            // subscribed column stays under "推荐" until the next reload.
                            ColumnInfo columnInfo = (ColumnInfo) param;
                            for (ColumnInfo mSubscribedColumn : mSubscribedList) {
                                if (columnInfo.f_columnId == mSubscribedColumn.f_columnId) {
                                    if (columnInfo.f_isSubscribed != mSubscribedColumn.f_isSubscribed) {
                                        mSubscribedColumn.f_isSubscribed = columnInfo.f_isSubscribed;
                                        mSubscribedColumn.mManualUpdate = true;
                                    }
                                }
                            }

                            for (ColumnInfo mUnSubscribedColumn : mUnSubscribedList) {
                                if (columnInfo.f_columnId == mUnSubscribedColumn.f_columnId) {
                                    if (columnInfo.f_isSubscribed != mUnSubscribedColumn.f_isSubscribed) {
                                        mUnSubscribedColumn.f_isSubscribed = columnInfo.f_isSubscribed;
                                        mUnSubscribedColumn.mManualUpdate = true;
                                    }
                                }
                            }

                            // Redraws with the last error state, so an error view stays an error
                            // view.
                            showData(isShowError);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemindedUpdateView() {
        // Acts only while the fragment and its activity are alive and the fragment is visible.
        if (!isDestroyed_()
            && getActivity() != null
            && !getActivity().isDestroyed()
            && !getActivity().isFinishing()
            && isVisible()
        ) {
            // Jumps to the top and starts an automatic refresh, which reaches handleRefresh
            // through the refresh listener.
            mListView.setSelection(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // gameId is captured each time the view is created and used for storage queries and
        // parsing in info mode.
        gameId = AccountMgr.getInstance().getCurrentGameId();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read again on every view creation; without arguments the defaults stay
            // (info mode, no channel, user 0).
            mChannelBean = (Channel)arguments.get("channel");
            mColumnListType = arguments.getInt(COLUMN_LIST_TYPE, COLUMN_LIST_TYPE_INFO);
            mHomePagerUserId = arguments.getLong("homePageUserId", 0);
        }

        if (mColumnToast == null) {
            // The toast is built once per fragment, before initViews passes it to a new adapter.
            initColumnToast();
        }

        // getView() returns the root returned by onCreateView, which is the same view as rootView
        // here.
        initViews(getView());

        // The first view creation draws the cache and then refreshes; later ones only redraw the
        // in-memory lists.
        if (!isDataInited) {
            isDataInited = true;
            readLocalData();
            updateDataFromNet(false);
        } else {
            showData(isShowError);
        }

        // A new proxy is registered for each view and unregistered in onDestroyView, so events are
        // handled only while a view exists.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_COLUMNINFO_CHANGE, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toast is cancelled when the fragment is destroyed, so it is not left on screen
        // afterwards.
        if (mColumnToast != null) {
            mColumnToast.cancel();
        }
    }
}
