/*
 * Shows the lobby tab of the screen section: a two-column card grid with an optional subscription
 * header, plus banner data pushed into the parent fragment's carousel. onViewCreated builds the
 * views, then attaches LiveData observers from ScreenLobbyViewModel, then asks the view model to
 * load. Each observer reacts by switching the ExceptionLayout state, refilling the adapter,
 * rebuilding the header or rebuilding the carousel. Card, header and carousel taps all lead into
 * the three-argument openInfoVideoFlow or into TGTUtils.openUrl, with a report sent before
 * navigation. The subscription header is inflated once and then attached to or removed from the
 * adapter as data arrives.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.InfoSummary;
import com.tencent.gamehelper.ui.screen.model.ScreenButtonInfo;
import com.tencent.gamehelper.ui.screen.model.ScreenColumnBrief;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyBanner;
import com.tencent.gamehelper.ui.screen.model.ScreenLobbyCard;
import com.tencent.gamehelper.ui.screen.viewmodel.ScreenLobbyViewModel;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenLobbyFragment extends BaseFragment {
    private static final String TAG = "ScreenLobbyFragment";
    /**
     * Holds a copy of the latest banner list from the view model. It is cleared and refilled on
     * each emission and is also returned by getBannerList.
     */
    private List<ScreenLobbyBanner> mBannerList = new ArrayList();
    private ScreenLobbyCardAdapter mAdapter;
    private ExceptionLayout mExceptionLayout;
    private LinearLayout mLayoutSubscriptionItems;
    private RecyclerView mRvContentCards;
    private View mSubscriptionHeaderView;
    private ScreenLobbyViewModel mViewModel;

    /**
     * Builds one subscription tile without attaching it, because the caller adds it with its own
     * layout params. A null column name becomes an empty label.
     */
    private View createSubscriptionItem(ScreenColumnBrief column) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.screen_lobby_subscription_item, mLayoutSubscriptionItems, false);
        TextView nameView = (TextView)itemView.findViewById(R.id.tv_subscription_name);
        String name = column.name;
        nameView.setText(name != null ? name : "");
        boolean hasNewUpdate = ScreenController.hasNewUpdate(column.columnId, column.lastUpdateTime);
        final View newBadgeView = itemView.findViewById(R.id.iv_subscription_new_badge);
        // 0 and 8 are View.VISIBLE and View.GONE, so the badge shows only when ScreenController
        // reports a new update for this column.
        newBadgeView.setVisibility(hasNewUpdate ? 0 : 8);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ThrottledClickListener.Companion.isFastClick()) {
                    return;
                }
                // The badge is hidden and the view time saved before the report and the page jump
                // run.
                newBadgeView.setVisibility(8);
                ScreenController.saveColumnViewTime(column.columnId);
                ScreenDataReport.reportSubscribeClick(String.valueOf(column.columnId));
                TGTUtils.openUrl(ScreenLobbyFragment.this.mContext, "", column.h5Jump);
            }
        });
        return itemView;
    }

    /**
     * Returns the parent's carousel player view only when this fragment sits inside a
     * ScreenFragment. Otherwise it returns null, and the video flow receives that null as is.
     */
    private PlayerView getPlayerView() {
        if (getParentFragment() instanceof ScreenFragment) {
            return ((ScreenFragment)getParentFragment()).getLobbyCarouselPlayerView();
        }
        return null;
    }

    private void initSubscriptionHeader() {
        // The RecyclerView is passed as parent only to supply layout params. The header is not
        // attached here; it is added to the adapter once subscriptions arrive.
        this.mSubscriptionHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.screen_lobby_subscription_header, this.mRvContentCards, false);
        this.mLayoutSubscriptionItems = (LinearLayout)this.mSubscriptionHeaderView.findViewById(R.id.layout_subscription_items);
        View moreView = this.mSubscriptionHeaderView.findViewById(R.id.layout_subscription_more);
        if (moreView != null) {
            moreView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ThrottledClickListener.Companion.isFastClick()) {
                        return;
                    }
                    ScreenLobbyFragment.this.openCollectionPage();
                }
            });
        }
    }

    /**
     * Must run before initViewModel, because the observers use mAdapter and mExceptionLayout.
     */
    private void initView(View view) {
        this.mExceptionLayout = (ExceptionLayout)view.findViewById(R.id.exception_layout);
        this.mExceptionLayout.setCustomContentView(view.findViewById(R.id.layout_content));
        // The retry action in the error states reloads the whole lobby tab.
        this.mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            public void refresh() {
                ScreenLobbyFragment.this.loadData();
            }
        });
        this.mRvContentCards = (RecyclerView)view.findViewById(R.id.rv_content_cards);
        // Uses two spans; how many spans each card takes comes from the adapter through the lookup
        // set below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        this.mAdapter = new ScreenLobbyCardAdapter();
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        customLoadMoreView.setLoadEndText("已经没有更多的内容了哦");
        this.mAdapter.setLoadMoreView(customLoadMoreView);
        this.mAdapter.setEnableLoadMore(true);
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
            }
        });
        this.mRvContentCards.setLayoutManager(layoutManager);
        this.mRvContentCards.setAdapter(this.mAdapter);
        initSubscriptionHeader();
        this.mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return ScreenLobbyFragment.this.mAdapter.getSpanSizeByDataPosition(i);
            }
        });
        this.mRvContentCards.addItemDecoration(new ScreenLobbyCardItemDecoration(getContext()));
        // A whole-card tap opens the video flow only for double cards; other cards react only to
        // child clicks. The reported position adds the header count, turning the data index into
        // an adapter position. For example, index 3 with the header shown is reported as "4".
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                ScreenLobbyCard card = (ScreenLobbyCard) adapter.getItem(i);
                if (card == null) {
                    return;
                }
                if (ScreenLobbyFragment.this.mAdapter.isDoubleCard(i)) {
                    ScreenLobbyFragment.this.openInfoVideoFlow(card);
                    ScreenDataReport.reportSwitchPlayContent(String.valueOf(i + ScreenLobbyFragment.this.mAdapter.getHeaderLayoutCount()), "2", "1", "video", String.valueOf(card.infoItem.iInfoId), card.infoItem.iDocId, card.infoItem.sUserCreator, String.valueOf(card.columnId));
                }
            }
        });
        this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                ScreenLobbyCard card = (ScreenLobbyCard) adapter.getItem(i);
                if (card == null) {
                    return;
                }
                // The report runs before the id check, so a child click on a card with an info
                // item is reported even when its id matches neither branch.
                if (card.infoItem != null) {
                    ScreenDataReport.reportSwitchPlayContent(String.valueOf(i + ScreenLobbyFragment.this.mAdapter.getHeaderLayoutCount()), "2", "1", "video", String.valueOf(card.infoItem.iInfoId), card.infoItem.iDocId, card.infoItem.sUserCreator, String.valueOf(card.columnId));
                }
                // iv_cover opens the video flow, while the column cover or its container opens the
                // card's H5 link. Any other child id causes nothing beyond the report.
                int id = view.getId();
                if (id == R.id.iv_cover) {
                    ScreenLobbyFragment.this.openInfoVideoFlow(card);
                } else if (id == R.id.iv_column_cover || id == R.id.fl_column_container) {
                    TGTUtils.openUrl(ScreenLobbyFragment.this.mContext, "", card.h5Jump);
                }
            }
        });
        // Replaces the earlier listener and binds it to the RecyclerView. Any load-more request
        // ends paging at once, so the lobby never pages beyond what the view model delivers.
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
                ScreenLobbyFragment.this.mAdapter.loadMoreEnd();
            }
        }, this.mRvContentCards);
    }

    private void initViewModel() {
        this.mViewModel = new ViewModelProvider(this).get(ScreenLobbyViewModel.class);
        // 0 shows the loading state, 1 the content and 2 the network error; any other value leaves
        // the layout unchanged.
        this.mViewModel.loading.observe(getViewLifecycleOwner(), integer -> {
            if (integer.intValue() == 0) {
                this.mExceptionLayout.showLoading();
            } else if (integer.intValue() == 1) {
                this.mExceptionLayout.showResult();
            } else if (integer.intValue() == 2) {
                this.mExceptionLayout.showNetError();
            }
        });
        this.mViewModel.bannerList.observe(getViewLifecycleOwner(), list -> {
            this.mBannerList.clear();
            if (list != null) {
                this.mBannerList.addAll(list);
            }
            updateCarouselData();
        });
        this.mViewModel.subscriptions.observe(getViewLifecycleOwner(), list -> updateSubscriptionView(list));
        // A non-empty list replaces the data and ends load-more. An empty or null list keeps any
        // cards already shown, and switches to the empty state only when the adapter has no data.
        this.mViewModel.contentCards.observe(getViewLifecycleOwner(), list -> {
            if (list != null && !list.isEmpty()) {
                this.mAdapter.setNewData(list);
                this.mAdapter.loadMoreEnd();
                return;
            }
            if (this.mAdapter.getData().isEmpty()) {
                this.mExceptionLayout.showNothingOnly();
            }
        });
    }

    private void loadData() {
        this.mViewModel.loadLobbyTab();
    }

    public static ScreenLobbyFragment newInstance() {
        return new ScreenLobbyFragment();
    }

    private void openCollectionPage() {
        ScreenController.navigateToCollection(getContext());
    }

    /**
     * Entry point for cards. It needs an info item, ignores rapid repeat taps and opens the flow
     * without a player view.
     */
    private void openInfoVideoFlow(ScreenLobbyCard entry) {
        if (entry != null && entry.infoItem != null) {
            if (ThrottledClickListener.Companion.isFastClick()) {
                return;
            }
            openInfoVideoFlow(entry.infoItem, String.valueOf(entry.columnId), (PlayerView) null);
        }
    }

    /**
     * Exposure is checked only while the fragment is added and visible and the header exists. It
     * runs from onResume and after each header rebuild.
     */
    private void tryExposeSubscription() {
        if (this.mAdapter != null && this.mSubscriptionHeaderView != null && isAdded() && getFragmentVisibility()) {
            // Posted so the check runs after the pending layout pass. isAdded is checked again
            // because the fragment may detach before the runnable runs. getGlobalVisibleRect
            // returns true when any part of the header is on screen.
            this.mRvContentCards.post(new Runnable() {
                public void run() {
                    if (ScreenLobbyFragment.this.isAdded() && ScreenLobbyFragment.this.mSubscriptionHeaderView != null) {
                        Rect visibleRect = new Rect();
                        if (ScreenLobbyFragment.this.mSubscriptionHeaderView.getGlobalVisibleRect(visibleRect)) {
                            ScreenLobbyFragment.this.mAdapter.exposeSubscription();
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the banner list is empty or the parent is not a ScreenFragment, so the
     * parent's existing carousel items stay as they were. Null banners are skipped.
     */
    private void updateCarouselData() {
        if (!this.mBannerList.isEmpty()) {
            if (getParentFragment() instanceof ScreenFragment) {
                final ArrayList carouselItems = new ArrayList();
                for (final ScreenLobbyBanner cardItem : this.mBannerList) {
                    if (cardItem != null) {
                        final InfoSummary infoItem = cardItem.infoItem;
                        carouselItems.add(ScreenController.buildLobbyCarouselItem(cardItem, new Runnable() {
                            // Carousel tap handler: only banners whose info id is positive open
                            // the video flow, and they use the parent's player view.
                            public void run() {
                                String columnId = null;
                                InfoSummary infoSummary = infoItem;
                                if (infoSummary != null && infoSummary.iInfoId > 0) {
                                    ScreenButtonInfo screenButtonInfo = cardItem.buttonInfo;
                                    // The column id comes from the button's JSON param. A missing
                                    // key or unparsable JSON leaves it null, and a parse error is
                                    // logged. optInt gives 0 for a non-numeric value, while
                                    // {"columnId":12} yields "12". The video still opens when the
                                    // column id is null.
                                    String paramString = screenButtonInfo != null ? screenButtonInfo.param : "";
                                    if (!TextUtils.isEmpty(paramString)) {
                                        try {
                                            JSONObject json = new JSONObject(paramString);
                                            columnId = json.has("columnId") ? String.valueOf(json.optInt("columnId")) : null;
                                        } catch (JSONException e) {
                                            TLog.e(TAG, e.getMessage());
                                        }
                                    }
                                    ScreenLobbyFragment.this.openInfoVideoFlow(infoItem, columnId, ScreenLobbyFragment.this.getPlayerView());
                                }
                            }
                        }));
                    }
                }
                ((ScreenFragment)getParentFragment()).updateCarousel(2, carouselItems);
            }
        }
    }

    /**
     * Does nothing until initView has created the adapter and the header. A null or empty list
     * removes the header entirely.
     */
    private void updateSubscriptionView(List<ScreenColumnBrief> subscriptions) {
        if (this.mAdapter != null) {
            if (this.mSubscriptionHeaderView != null) {
                if (subscriptions == null || subscriptions.isEmpty()) {
                    this.mAdapter.removeHeaderView(this.mSubscriptionHeaderView);
                    return;
                }
                // Tiles are rebuilt from scratch on each emission, so repeated emissions never
                // stack duplicate tiles.
                this.mLayoutSubscriptionItems.removeAllViews();
                // At most two subscriptions are shown, each half of the screen width minus 40dp.
                // For example, a 1080px screen where 40dp converts to 120px gives 480px per tile.
                // Only the first of two tiles gets an 8dp right margin.
                int displayCount = Math.min(subscriptions.size(), 2);
                ArrayList columnIds = new ArrayList();
                int screenWidth = DeviceUtils.getScreenWidth(this.mContext);
                int padding = DeviceUtils.dp2px(this.mContext, 40.0f);
                int availableWidth = screenWidth - padding;
                int singleItemWidth = availableWidth / 2;
                for (int i = 0; i < displayCount; i++) {
                    ScreenColumnBrief column = subscriptions.get(i);
                    View itemView = createSubscriptionItem(column);
                    this.mLayoutSubscriptionItems.addView(itemView, new LinearLayout.LayoutParams(singleItemWidth, -1));
                    columnIds.add(String.valueOf(column.columnId));
                    if (i < displayCount - 1) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.getLayoutParams();
                        params.rightMargin = DeviceUtils.dp2px(this.mContext, 8.0f);
                        itemView.setLayoutParams(params);
                    }
                }
                // The ids of the displayed columns are handed to the adapter, which uses them when
                // the header is exposed.
                this.mAdapter.setSubscriptionColumnIds(columnIds);
                this.mAdapter.setHeaderView(this.mSubscriptionHeaderView);
                tryExposeSubscription();
                return;
            }
        }
    }

    public List<ScreenLobbyBanner> getBannerList() {
        return this.mBannerList;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_lobby, container, false);
    }

    public void onResume() {
        super.onResume();
        tryExposeSubscription();
    }

    /**
     * The order matters: views first, observers second, then the load, so the first emissions find
     * the adapter and the layout ready.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        loadData();
    }

    /**
     * Does nothing for a null entry or a non-positive info id. Otherwise it reports the click with
     * the given column id and then navigates to the video flow.
     */
    private void openInfoVideoFlow(InfoSummary videoEntry, String collectionId, PlayerView playerView) {
        if (videoEntry != null) {
            long iInfoId = videoEntry.iInfoId;
            if (iInfoId > 0) {
                ScreenDataReport.reportClickDetail((String) null, "2", "1", "video", String.valueOf(iInfoId), videoEntry.iDocId, videoEntry.sUserCreator, collectionId);
                ScreenController.navigateToInfoVideoFlow(getContext(), videoEntry, playerView, DataReportManager.getPageIdText(101044L));
            }
        }
    }
}
