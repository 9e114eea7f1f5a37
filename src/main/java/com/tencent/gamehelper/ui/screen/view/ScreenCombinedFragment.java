/*
 * Runs one tab inside a parent ScreenFragment, showing at most ten mixed items (info videos, live
 * rooms, peak battles) and playing the selected one in the parent's single shared PlayerView. The
 * view model's uiState feeds the list. After each successful load, item 0 is selected and, if this
 * tab is the visible one, played at once. Tapping a card switches playback, tapping its action
 * button or the player opens a detail page, and a finished video moves on to the next item,
 * wrapping around. mPlayStartTime and mCurrentPlayPosition track the pending playback report,
 * which is flushed before any switch, pause, reload or navigation.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenCombinedItem;
import com.tencent.gamehelper.ui.screen.viewmodel.ScreenCombinedViewModel;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleScreenChangeListener;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合 Tab Fragment
 * 仅供 ScreenFragment 内嵌使用，复用 ScreenFragment 的单播放器。
 * <p>
 * 内容类型含资讯视频/直播间/巅峰对决，每次最多展示10条，不分页。
 * 切换 Tab 可见性时由 ScreenFragment 协调是否接管播放器（pause/resume）。
 */
public class ScreenCombinedFragment extends BaseFragment implements ScreenFragment.SinglePlayerTab {

    /**
     * Used as the TLogger tag when an item's button param fails to parse as JSON.
     */
    private static final String TAG = "ScreenCombinedFragment";

    /** 最大展示条数 */
    private static final int MAX_DISPLAY_COUNT = 10;

    /**
     * Wraps the RecyclerView and switches between loading, network error, empty and result states
     * as uiState changes.
     */
    private ExceptionLayout mExceptionLayout;
    private RecyclerView mRecyclerView;
    private ScreenCombinedAdapter mAdapter;
    private ScreenCombinedViewModel mViewModel;

    /** 当前数据集合 */
    private ArrayList<ScreenCombinedItem> mDataList = new ArrayList<>();

    /** 当前正在播放的 item 位置，-1 表示无视频播放 */
    private int mCurrentPlayPosition = -1;

    /** 当前播放开始时间（毫秒），0 表示没有待上报的播放 */
    private long mPlayStartTime;

    /** 视频自动播放下一条：PlayerView 屏幕状态监听 */
    private SimpleScreenChangeListener mAutoNextListener;

    public static ScreenCombinedFragment newInstance() {
        return new ScreenCombinedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_combined, container, false);
    }

    /**
     * initView must run before initViewModel because the observer touches mExceptionLayout and
     * mAdapter, and loadData needs mViewModel to exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab must not touch the shared player, or it would take it over from the visible
        // tab.
        if (!isCurrentVisibleTab()) return;
        PlayerView playerView = getPlayerView();
        // mCurrentPlayPosition stays -1 until a load has succeeded, so nothing resumes before data
        // exists.
        if (playerView != null && mCurrentPlayPosition >= 0) {
            if (playerView.isPausing()) {
                // 优先恢复本 Tab 最近一次播放的位置
                boolean restored = false;
                // If the store holds a position for this source that differs from the player's, it
                // seeks there instead of calling resume. For example, a saved 30000 against a
                // current 12000 gives seekTo(30000). A matching position, or an empty source,
                // falls through to resume.
                String source = playerView.getPlayerSource();
                if (source != null && !source.isEmpty()) {
                    long savedPosition = PlayerPositionStoreHelper.getInstance().getPosition(source);
                    if (savedPosition != playerView.getPlayerPosition()) {
                        playerView.seekTo(savedPosition);
                        restored = true;
                    }
                }
                if (!restored) {
                    playerView.resume();
                }
                // Restarts the report clock, since onPause flushed the previous report and zeroed
                // it.
                mPlayStartTime = System.currentTimeMillis();
            } else if (!playerView.isPlaying()) {
                // Neither paused nor playing (for example stopped) means the stream has to be set
                // up again from scratch.
                playItem(mCurrentPlayPosition);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerView playerView = getPlayerView();
        // Only a playing player is flushed and paused, so a second onPause or an idle player sends
        // no extra report. The report reads the player position at this moment.
        if (playerView != null && playerView.isPlaying()) {
            flushPlaybackReport();
            playerView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayerView playerView = getPlayerView();
        // The player belongs to the parent and outlives this view, so the listener is removed
        // here. Clearing the field lets ensureAutoNextListener build a fresh one for the next
        // view.
        if (playerView != null && mAutoNextListener != null) {
            playerView.removeOnScreenChangeListener(mAutoNextListener);
        }
        mAutoNextListener = null;
        mDataList.clear();
    }

    // ==================== SinglePlayerTab ====================

    @Override
    public void playCurrentItem() {
        // Called by the parent when this tab takes over the player. A stale index falls back to 0;
        // for example, position 7 with only 5 items plays item 0.
        if (mDataList == null || mDataList.isEmpty()) return;
        int position = mCurrentPlayPosition >= 0 && mCurrentPlayPosition < mDataList.size()
                ? mCurrentPlayPosition : 0;
        playItem(position);
    }

    @Override
    public void flushPlaybackReport() {
        // A zero start time means nothing is pending, so repeated calls from onPause, playItem and
        // navigation send only one report.
        if (mPlayStartTime == 0) return;
        // The start time is cleared in both branches, so an index that no longer fits the list
        // drops the pending report rather than reporting another item.
        if (mCurrentPlayPosition >= 0 && mCurrentPlayPosition < mDataList.size()) {
            reportAutoPlayEnd(mDataList.get(mCurrentPlayPosition));
            mPlayStartTime = 0;
        } else {
            mPlayStartTime = 0;
        }
    }

    // ==================== 初始化 ====================

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_combined_list);
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        // The retry action of the error or empty state simply reloads the whole tab.
        mExceptionLayout.setCustomContentView(mRecyclerView);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the one at layout position 0 gets an 8dp top gap, so the list
                // starts flush with the top.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = DeviceUtils.dp2px(mContext, 8);
                } else {
                    outRect.top = 0;
                }
            }
        });

        mAdapter = new ScreenCombinedAdapter();
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText("已经没有更多的内容了哦");
        // Load more is enabled with a no-op listener only so the footer can show the end text once
        // loadMoreEnd is called. No further page is ever requested.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
        });
        mAdapter.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(mAdapter);

        // 卡片点击 → 切换内置播放器播放
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fast repeated taps are dropped so one tap does not switch playback or report
                // twice.
                if (ThrottledClickListener.Companion.isFastClick()) {
                    return;
                }
                onCardClick(position);
            }
        });
        // 操作按钮点击 → 导航
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ThrottledClickListener.Companion.isFastClick()) {
                    return;
                }
                onActionButtonClick(position);
            }
        });
    }

    private void initViewModel() {
        // The view model is scoped to this fragment while the observer is bound to the view
        // lifecycle, so a recreated view re-observes the same state.
        mViewModel = new ViewModelProvider(this).get(ScreenCombinedViewModel.class);
        mViewModel.uiState.observe(getViewLifecycleOwner(), uiState -> {
            if (uiState == null) return;
            // 0：加载中，2：加载失败
            if (uiState.state == 0) {
                mExceptionLayout.showLoading();
            } else if (uiState.state == 2) {
                mExceptionLayout.showNetError();
            } else {
                // Any state other than 0 or 2 counts as loaded. A null or empty list shows the
                // empty state and keeps the previous data and play position.
                if (uiState.list != null && !uiState.list.isEmpty()) {
                    // The pending report must go out before clearing, because it looks up
                    // mDataList by the old index.
                    flushPlaybackReport();
                    mDataList.clear();
                    // 限制最大10条
                    int count = Math.min(uiState.list.size(), MAX_DISPLAY_COUNT);
                    // For example, 15 returned items give a count of 10, and only items 0 to 9 are
                    // kept.
                    for (int i = 0; i < count; i++) {
                        mDataList.add(uiState.list.get(i));
                    }
                    mAdapter.setNewData(mDataList);
                    // Passing false keeps the end-of-list footer visible.
                    mAdapter.loadMoreEnd(false);
                    // Item 0 is selected even on a hidden tab, so playCurrentItem later starts
                    // from 0 when the tab becomes visible.
                    if (mDataList.size() > 0) {
                        mCurrentPlayPosition = 0;
                        mAdapter.setSelectedPosition(0);
                        // 非当前可见 Tab 不抢占播放器
                        if (isCurrentVisibleTab()) {
                            playItem(0);
                        }
                    }
                    mExceptionLayout.showResult();
                } else {
                    mExceptionLayout.showNothing();
                }
            }
        });
    }

    // ==================== 数据加载 ====================

    private void loadData() {
        // Results arrive asynchronously through the uiState observer set up in initViewModel.
        mViewModel.loadCombinedTab();
    }

    // ==================== 事件处理 ====================

    /**
     * 卡片点击：切换内置播放器播放该视频
     *
     * @param position 数据位置
     */
    private void onCardClick(int position) {
        // 已经选中（同一位置），不重复触发
        if (mAdapter.getSelectedPosition() == position) {
            // Tapping the card that is already selected neither restarts it nor sends a switch
            // report.
            return;
        }
        if (position >= 0 && position < mDataList.size()) {
            ScreenCombinedItem item = mDataList.get(position);
            // The action order is 1-based, so the card at index 2 reports "3".
            reportSwitchPlayContent(String.valueOf(position + 1), item);
            playItem(position);
            // 记录上次观看的按钮
            ScreenCombinedItem clickedItem = mDataList.get(position);
            if (clickedItem.buttonInfo != null) {
                // Only items carrying buttonInfo record a last-viewed button id.
                mViewModel.saveLastViewedButtonId(getContext(), clickedItem.buttonInfo.buttonId);
            }
        }
    }

    /**
     * 操作按钮点击：上报点击并打开对应详情页/直播间
     *
     * @param position 数据位置
     */
    private void onActionButtonClick(int position) {
        if (position >= 0 && position < mDataList.size()) {
            ScreenCombinedItem item = mDataList.get(position);
            // Click type "2" marks the action button; playItem's player click sends "1".
            reportClickDetail("2", item);
            navigateByContentType(item);
        }
    }

    private void navigateByContentType(ScreenCombinedItem item) {
        if (item == null) return;
        // Leaving for a detail page ends this playback, so its report is sent first.
        flushPlaybackReport();
        // 1：资讯，2：直播，3：巅峰对决
        switch (item.contentType) {
            case 1:
                ScreenController.navigateToInfoVideoFlow(
                        getContext(), item.infoItem, getPlayerView(), DataReportManager.getPageIdText(101044L));
                break;
            case 2:
                if (item.liveItem != null) {
                    ScreenController.navigateToLiveRoom(getContext(), item.liveItem);
                }
                break;
            case 3:
                if (item.peakBattleItem != null) {
                    ScreenController.navigateToPeakBattleDetail(
                            getContext(), item.peakBattleItem, getPlayerView());
                }
                break;
        }
    }

    /**
     * 获取当前可复用的 PlayerView（从父 ScreenFragment 获取）
     */
    private PlayerView getPlayerView() {
        // Returns null outside a ScreenFragment, and every caller checks for null before using the
        // player.
        if (getParentFragment() instanceof ScreenFragment) {
            return ((ScreenFragment) getParentFragment()).getSinglePlayer();
        }
        return null;
    }

    /**
     * 当前 Tab 是否是 ScreenFragment 当前选中的可见 Tab
     */
    private boolean isCurrentVisibleTab() {
        // Without a ScreenFragment parent this is always false, so the tab never auto-plays in
        // that case.
        if (!(getParentFragment() instanceof ScreenFragment)) return false;
        return ((ScreenFragment) getParentFragment()).isSinglePlayerTabVisible(this);
    }

    // ==================== 播放 ====================

    private void playItem(int position) {
        // Out-of-range positions are ignored. The previous playback is flushed before the index
        // changes, so its report describes the old item.
        if (position < 0 || position >= mDataList.size()) return;
        flushPlaybackReport();
        // The index and selection move even when no player is available, so the list highlight
        // still follows the tap.
        mCurrentPlayPosition = position;
        mAdapter.setSelectedPosition(position);

        ScreenCombinedItem item = mDataList.get(position);
        PlayerView playerView = getPlayerView();
        if (playerView == null) return;

        // The old stream is stopped and the new item's cover shown before the new source is
        // configured.
        playerView.stop();
        if (getParentFragment() instanceof ScreenFragment) {
            ((ScreenFragment) getParentFragment()).showSinglePlayerCover(resolveCoverUrl(item));
        }

        // Unknown content types configure no source, but the player is still created and started
        // below.
        switch (item.contentType) {
            case 1:
                playColumnItem(playerView, item);
                break;
            case 2:
                playLiveItem(playerView, item);
                break;
            case 3:
                playPeakBattleItem(playerView, item);
                break;
        }
        if (getParentFragment() instanceof ScreenFragment) {
            ((ScreenFragment) getParentFragment()).setupSinglePlayerClick(v -> {
                // Reads mCurrentPlayPosition at click time, so the player always opens whatever
                // item is playing then.
                if (mCurrentPlayPosition >= 0 && mCurrentPlayPosition < mDataList.size()) {
                    ScreenCombinedItem currentItem = mDataList.get(mCurrentPlayPosition);
                    reportClickDetail("1", currentItem);
                    navigateByContentType(currentItem);
                }
            });
        }

        // 视频播放完成后自动播放下一条
        ensureAutoNextListener(playerView);

        // The order matters: create the player, attach the notice view, then start. Only after
        // that is the cover guarded against the notice view.
        playerView.createPlayer(true, false);
        playerView.setPlayerNoticeView(new ScreenVideoNoticeView(mContext), true);
        playerView.start();
        if (getParentFragment() instanceof ScreenFragment) {
            ((ScreenFragment) getParentFragment()).guardSinglePlayerCoverAgainstNotice(playerView);
        }

        // Starts the clock that flushPlaybackReport later checks against zero.
        mPlayStartTime = System.currentTimeMillis();
    }

    /**
     * 资讯视频播放：使用ScreenController.setupColumnPlay统一设置
     */
    private void playColumnItem(PlayerView playerView, ScreenCombinedItem item) {
        // An info item without infoItem configures nothing.
        if (item.infoItem == null) return;
        ScreenController.setupColumnPlay(
                playerView,
                item.infoItem.sVid,
                item.infoItem.sTitle,
                item.infoItem.sVideoUrl);
    }

    /**
     * 直播间播放
     */
    private void playLiveItem(PlayerView playerView, ScreenCombinedItem item) {
        if (item.liveItem == null) return;

        // Uses only the first bitrate URL, and returns before setup if it is null or empty.
        String playUrl = ScreenController.getFirstBitrateUrl(item.liveItem.streamInfo);
        long ownerId = item.liveItem.campUserId;
        String livePlatId = item.liveItem.livePlatId;
        String title = item.liveItem.roomTitle;
        if (playUrl == null || playUrl.isEmpty()) return;

        // campUserId is passed in both owner positions, and this fragment's hashCode is passed as
        // the last argument.
        ScreenController.setupLivePlay(playerView, playUrl, ownerId, title, livePlatId, ownerId, hashCode());
    }

    /**
     * 巅峰对决视频播放
     */
    private void playPeakBattleItem(PlayerView playerView, ScreenCombinedItem item) {
        // 通过ScreenController设置播放地址
        if (item.peakBattleItem != null && item.peakBattleItem.videoUrls != null && !item.peakBattleItem.videoUrls.isEmpty()) {
            // Only called when videoUrls is non-empty; the string form of getPeakUrls's result is
            // what gets passed.
            ScreenController.setupPeakBattlePlay(playerView, ScreenController.getPeakUrls(item.peakBattleItem.videoUrls).toString());
        }
    }

    /**
     * Prefers the info item's middle image, then the live cover. Peak-battle fields are never
     * consulted, so such items get null unless infoItem or liveItem is set.
     */
    private String resolveCoverUrl(ScreenCombinedItem item) {
        if (item == null) return null;
        if (item.infoItem != null && !TextUtils.isEmpty(item.infoItem.sImageAbbrAddrMiddle)) {
            return item.infoItem.sImageAbbrAddrMiddle;
        }
        if (item.liveItem != null && !TextUtils.isEmpty(item.liveItem.cover)) {
            return item.liveItem.cover;
        }
        return null;
    }

    // ==================== 视频自动播放下一条 ====================

    /**
     * 确保本 Fragment 已注册 PlayerView 结束监听，用于自动播放下一条
     */
    private void ensureAutoNextListener(PlayerView playerView) {
        if (playerView == null) return;
        // One listener instance is created per view and reused by every later playItem call.
        if (mAutoNextListener == null) {
            mAutoNextListener = new SimpleScreenChangeListener() {
                @Override
                public void onVideoComplete() {
                    // Completion is ignored once the fragment is detached, has no data, has
                    // nothing playing, or is not the visible tab.
                    if (!isAdded()) return;
                    if (mDataList == null || mDataList.isEmpty()) return;
                    if (mCurrentPlayPosition < 0) return;
                    if (!isCurrentVisibleTab()) return;
                    flushPlaybackReport();
                    PlayerView pv = getPlayerView();
                    if (pv != null) {
                        String source = pv.getPlayerSource();
                        if (source != null && !source.isEmpty()) {
                            // The finished source's stored position is reset to 0, so coming back
                            // to it later starts from the beginning and not at its end.
                            PlayerPositionStoreHelper.getInstance().savePosition(source, 0L);
                        }
                    }
                    playNextItem();
                }
            };
        }
        playerView.addOnScreenChangeListener(mAutoNextListener);
    }

    private void playNextItem() {
        if (mDataList == null || mDataList.isEmpty()) return;
        int count = mDataList.size();
        // Wraps around: with 10 items, finishing index 9 plays (9 + 1) % 10 = 0.
        playItem((mCurrentPlayPosition + 1) % count);
    }

    // ==================== 数据上报 ====================

    private void reportSwitchPlayContent(String actionOrder, ScreenCombinedItem item) {
        // Builds the report fields per content type. Info items fill the subtype, ids and creator.
        // Live items fill the live id, camp user id and platform. Peak battles fill only the
        // battle id. Unfilled fields stay null.
        if (item == null) return;
        String mainType = ScreenDataReport.getContentMainType(item.contentType);
        String subType = null;
        String infoId = null;
        String contentId = null;
        String groupId = null;
        String extraParam = null;

        switch (item.contentType) {
            case 1:
                if (item.infoItem != null) {
                    subType = "video";
                    infoId = String.valueOf(item.infoItem.iInfoId);
                    contentId = item.infoItem.iDocId;
                    groupId = item.infoItem.sUserCreator;
                    // 传递columnId给extraParam
                    String param = item.buttonInfo != null ? item.buttonInfo.param : "";
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            // A param such as {"columnId":5} yields extraParam "5". If columnId is
                            // present but not numeric, optInt gives 0. Malformed JSON is only
                            // logged, and extraParam stays null.
                            JSONObject jsonObject = new JSONObject(param);
                            if (jsonObject.has("columnId")) {
                                extraParam = String.valueOf(jsonObject.optInt("columnId"));
                            }
                        } catch (JSONException e) {
                            TLogger.log(TAG, e.getMessage());
                        }
                    }
                }
                break;
            case 2:
                if (item.liveItem != null) {
                    contentId = String.valueOf(item.liveItem.liveId);
                    groupId = String.valueOf(item.liveItem.campUserId);
                    extraParam = item.liveItem.livePlatId;
                }
                break;
            case 3:
                if (item.peakBattleItem != null) {
                    contentId = item.peakBattleItem.battleId;
                }
                break;
        }

        ScreenDataReport.reportSwitchPlayContent(
                actionOrder,
                "1",
                mainType,
                subType,
                infoId,
                contentId,
                groupId,
                extraParam);
    }

    /**
     * Collects the same fields as reportSwitchPlayContent. The click type says whether the player
     * ("1") or the action button ("2") was tapped.
     */
    private void reportClickDetail(String clickType, ScreenCombinedItem item) {
        if (item == null) return;
        String mainType = ScreenDataReport.getContentMainType(item.contentType);
        String subType = null;
        String infoId = null;
        String contentId = null;
        String groupId = null;
        String extraParam = null;

        switch (item.contentType) {
            case 1:
                if (item.infoItem != null) {
                    subType = "video";
                    infoId = String.valueOf(item.infoItem.iInfoId);
                    contentId = item.infoItem.iDocId;
                    groupId = item.infoItem.sUserCreator;
                    // 传递columnId给extraParam
                    String param = item.buttonInfo != null ? item.buttonInfo.param : "";
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject jsonObject = new JSONObject(param);
                            if (jsonObject.has("columnId")) {
                                extraParam = String.valueOf(jsonObject.optInt("columnId"));
                            }
                        } catch (JSONException e) {
                            TLogger.log(TAG, e.getMessage());
                        }
                    }
                }
                break;
            case 2:
                if (item.liveItem != null) {
                    contentId = String.valueOf(item.liveItem.liveId);
                    groupId = String.valueOf(item.liveItem.campUserId);
                    extraParam = item.liveItem.livePlatId;
                }
                break;
            case 3:
                if (item.peakBattleItem != null) {
                    contentId = item.peakBattleItem.battleId;
                }
                break;
        }

        ScreenDataReport.reportClickDetail(
                clickType,
                "1",
                mainType,
                subType,
                infoId,
                contentId,
                groupId,
                extraParam);
    }

    /**
     * Sends the end-of-playback report, including how far the shared player got. Because playItem
     * flushes before calling stop, the position read here still belongs to the item being
     * reported.
     */
    private void reportAutoPlayEnd(ScreenCombinedItem item) {
        if (item == null) return;
        String mainType = ScreenDataReport.getContentMainType(item.contentType);
        String subType = null;
        String infoId = null;
        String contentId = null;
        String groupId = null;
        String extraParam = null;

        switch (item.contentType) {
            case 1:
                if (item.infoItem != null) {
                    subType = "video";
                    infoId = String.valueOf(item.infoItem.iInfoId);
                    contentId = item.infoItem.iDocId;
                    groupId = item.infoItem.sUserCreator;
                    // 传递columnId给extraParam
                    String param = item.buttonInfo != null ? item.buttonInfo.param : "";
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject jsonObject = new JSONObject(param);
                            if (jsonObject.has("columnId")) {
                                extraParam = String.valueOf(jsonObject.optInt("columnId"));
                            }
                        } catch (JSONException e) {
                            TLogger.log(TAG, e.getMessage());
                        }
                    }
                }
                break;
            case 2:
                if (item.liveItem != null) {
                    contentId = String.valueOf(item.liveItem.liveId);
                    groupId = String.valueOf(item.liveItem.campUserId);
                    extraParam = item.liveItem.livePlatId;
                }
                break;
            case 3:
                if (item.peakBattleItem != null) {
                    contentId = item.peakBattleItem.battleId;
                }
                break;
        }

        PlayerView pv = getPlayerView();
        String playTime = null;
        String playProgress = null;
        if (pv != null) {
            // Playback time is in whole seconds: 45500 ms gives "45". Progress is a percentage:
            // 45500 * 100 / 182000 = 25.
            long positionMs = pv.getPlayerPosition();
            long durationMs = pv.getPlayerDuration();
            playTime = String.valueOf(positionMs / 1000);
            // An unknown or zero duration leaves progress null. With no player, both time and
            // progress stay null.
            if (durationMs > 0) {
                playProgress = String.valueOf((int) (positionMs * 100 / durationMs));
            }
        }

        ScreenDataReport.reportAutoPlay(
                "1",
                mainType,
                subType,
                infoId,
                contentId,
                groupId,
                playTime,
                playProgress,
                extraParam);
    }
}
