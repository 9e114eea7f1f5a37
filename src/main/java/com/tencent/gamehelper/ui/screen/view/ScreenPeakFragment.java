/*
 * Shows a paged list of peak battles and plays the selected one on a single player owned by the
 * parent ScreenFragment. List data arrives through the ScreenPeakViewModel uiState observer: a
 * first page replaces the list, selects item 0 and plays it if this tab is visible, and later
 * pages are appended. playBattleVideo flushes any pending end report, configures the shared
 * player, registers the auto-next listener and records a start time and position.
 * flushPlaybackReport later uses those two fields to report seconds and percentage played, then
 * clears them. Lifecycle hooks pause or resume the shared player, and onDestroyView unregisters
 * the listener from it.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.PeakBattleCardCallback;
import com.tencent.gamehelper.model.PeakBattleItem;
import com.tencent.gamehelper.model.PeakBattlePlayer;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.viewmodel.ScreenPeakViewModel;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleScreenChangeListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;

/**
 * 巅峰对局 Tab：分页展示巅峰对局列表，复用父 ScreenFragment 的单播放器播放选中对局的视频。
 */
public class ScreenPeakFragment extends BaseFragment implements ScreenFragment.SinglePlayerTab {

    private static final String TAG = "ScreenPeakFragment";

    private ScreenPeakViewModel mViewModel;
    private RecyclerView mRecyclerView;
    private ExceptionLayout mExceptionLayout;
    private View mHeader;
    /**
     * Holds the list data and the selected position; onResume, playCurrentItem and the auto-next
     * listener all read the selected position to decide what to play.
     */
    private ScreenPeakAdapter mAdapter;

    // 播放状态埋点：记录本次播放开始时间戳与对应的 position（-1 表示无）
    private long mPlayStartTime;
    /**
     * Set together with mPlayStartTime by playBattleVideo and onResume, and cleared together by
     * flushPlaybackReport; a zero start time is the flag that nothing is pending.
     */
    private int mLastPlayedPosition = -1;

    // 注册在父 Fragment 共享单播放器上的串播监听器：播放完成时自动播下一条巅峰对局
    private SimpleScreenChangeListener mAutoNextListener;

    public static ScreenPeakFragment newInstance() {
        return new ScreenPeakFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_peak, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the observer set up in initViewModel touches mAdapter and
        // mExceptionLayout, and loadData needs mViewModel, so views come first and loading comes
        // last.
        initView(view);
        initViewModel();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅当前 Tab 可见时恢复播放：暂停中则按保存的进度续播，未在播放则重新播放选中项
        if (!isCurrentVisibleTab()) {
            return;
        }
        PlayerView playerView = getParentPlayerView();
        if (playerView == null || mAdapter == null || mAdapter.getSelectedPosition() < 0) {
            return;
        }
        // A paused player whose stored position for its source differs from its current position
        // is sought to the stored one; resume() is called only when no seek was issued.
        if (playerView.isPausing()) {
            boolean pendingSeek = false;
            String source = playerView.getPlayerSource();
            if (source != null && !source.isEmpty()) {
                long savedPosition = PlayerPositionStoreHelper.getInstance().getPosition(source);
                if (savedPosition != playerView.getPlayerPosition()) {
                    playerView.seekTo(savedPosition);
                    pendingSeek = true;
                }
            }
            if (!pendingSeek) {
                playerView.resume();
            }
            // A new timing window starts here because onPause flushed and cleared the previous one
            // when the player was playing.
            mPlayStartTime = System.currentTimeMillis();
            mLastPlayedPosition = mAdapter.getSelectedPosition();
        } else if (!playerView.isPlaying()) {
            // Neither paused nor playing, so the selected item is started from scratch;
            // playBattleVideo flushes any pending report itself.
            playBattleVideo(mAdapter.getSelectedPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 正在播放时补报播放结束并暂停
        PlayerView playerView = getParentPlayerView();
        // A player that is not playing is left as is, and any pending report waits for the next
        // flush.
        if (playerView == null || !playerView.isPlaying()) return;
        flushPlaybackReport();
        playerView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除给共享单播放器注册的串播监听器
        PlayerView playerView = getParentPlayerView();
        if (playerView != null && mAutoNextListener != null) {
            // The player belongs to the parent, so without this removal it would keep calling this
            // fragment's listener after the view is gone.
            playerView.removeOnScreenChangeListener(mAutoNextListener);
        }
        // Cleared so that ensureAutoNextListener builds a fresh listener if the view is created
        // again.
        mAutoNextListener = null;
    }

    private void initView(View root) {
        mExceptionLayout = root.findViewById(R.id.exception_layout);
        mExceptionLayout.setCustomContentView(root.findViewById(R.id.layout_content));
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // Retry from the error view reloads the first page, which goes through the page <=
                // 1 branches of the observer.
                loadData();
            }
        });
        mRecyclerView = root.findViewById(R.id.recycler_peak_battle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ScreenPeakAdapter();
        // 已经没有更多内容了哦
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText("已经没有更多的内容了哦");
        mAdapter.setLoadMoreView(loadMoreView);
        mRecyclerView.setAdapter(mAdapter);
        // Row clicks and card callbacks both go through battleCardClick, each throttled by
        // isFastClick so a quick double tap does not restart playback twice.
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            if (ThrottledClickListener.Companion.isFastClick()) return;
            battleCardClick(position);
        });
        mAdapter.setPeakBattleListener(new PeakBattleCardCallback() {
            @Override
            public void onBattleCardClick(int position) {
                if (ThrottledClickListener.Companion.isFastClick()) return;
                battleCardClick(position);
            }

            @Override
            public void onPlayerAvatarClick(PeakBattlePlayer player) {
                if (ThrottledClickListener.Companion.isFastClick()) return;
                playerAvatarClick(player);
            }

            @Override
            public void onWatchBattleClick(PeakBattleItem battle) {
                if (ThrottledClickListener.Companion.isFastClick()) return;
                watchBattleClick(battle);
            }
        });
        // Later pages come back through the same uiState observer with page > 1 and are appended.
        mAdapter.setOnLoadMoreListener(() -> mViewModel.loadMoreData(), mRecyclerView);
        initPeakHeader();
    }

    private void initPeakHeader() {
        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter adds it as a header view.
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.screen_peak_high_light_header, mRecyclerView, false);
        mHeader.findViewById(R.id.iv_peak_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(mContext);
                builder.setTitle("巅峰对局说明");
                builder.setDesc("1、此处会根据对局质量综合选取每日巅峰赛对局视频进行展示；\n" +
                        "2、视频列表将会于凌晨1点刷新,更新前一天的对局内容；\n" +
                        "3、OB视角与玩家的实际客户端表现可能会存在一定量的视角偏移，视频仅作观看用途使用。");
                builder.setDescGravity(Gravity.START);
                builder.setBtnConfig(new SingleButtonConfig("我知道了", v1 -> {
                }));
                builder.show2();
            }
        });
        mAdapter.setHeaderView(mHeader);
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ScreenPeakViewModel.class);
        mViewModel.uiState.observe(getViewLifecycleOwner(), tabUiState -> {
            if (tabUiState == null) {
                return;
            }
            // state：0 加载中，2 加载失败
            if (tabUiState.state == 0) {
                mExceptionLayout.showLoading();
                return;
            }
            if (tabUiState.state == 2) {
                // A failed first page ends paging and shows the network error; a failed later page
                // only finishes the current load-more and keeps the loaded rows visible.
                if (tabUiState.page <= 1) {
                    mAdapter.loadMoreEnd();
                    mExceptionLayout.showNetError();
                } else {
                    mAdapter.loadMoreComplete();
                }
                return;
            }
            // 空列表：首页提示暂无内容，加载更多时仅结束本次加载
            java.util.ArrayList<PeakBattleItem> list = tabUiState.data == null ? null : tabUiState.data.battles;
            if (list == null || list.isEmpty()) {
                // An empty first page clears the list and shows the empty state. An empty later
                // page ends paging, so the footer shows the end state.
                if (tabUiState.page <= 1) {
                    mAdapter.setNewData(new ArrayList<>());
                    mAdapter.loadMoreEnd();
                    mExceptionLayout.showNothing();
                } else {
                    mAdapter.loadMoreEnd();
                    mExceptionLayout.showResult();
                }
                return;
            }
            if (tabUiState.page <= 1) {
                // 刷新数据前补报上一条的播放结束
                flushPlaybackReport();
                // The flush must come before setNewData because mLastPlayedPosition indexes the
                // old list; after the replacement it would point at a different battle.
                mAdapter.setNewData(list);
                // 首页数据默认选中首项，仅当前 Tab 可见时播放
                mAdapter.setSelectedPosition(0);
                if (isCurrentVisibleTab()) {
                    playBattleVideo(0);
                }
            } else {
                mAdapter.addData(list);
            }
            // hasMore decides whether the footer keeps loading on scroll or shows the end text.
            if (tabUiState.data.hasMore) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mExceptionLayout.showResult();
        });
    }

    private void loadData() {
        mViewModel.loadInitData();
    }

    /**
     * 补报上次播放的结束事件并重置播放状态；position 无效时只重置状态
     */
    @Override
    public void flushPlaybackReport() {
        // For example, a battle that played 90 s of a 300 s video is reported as 90 seconds and 30
        // percent; the range check skips the report when the list has shrunk and the saved
        // position no longer exists.
        if (mPlayStartTime == 0) return;
        if (mAdapter == null || mAdapter.getData() == null
                || mLastPlayedPosition < 0 || mLastPlayedPosition >= mAdapter.getData().size()) {
            mPlayStartTime = 0;
            mLastPlayedPosition = -1;
            return;
        }
        PeakBattleItem item = mAdapter.getItem(mLastPlayedPosition);
        if (item != null) {
            reportAutoPlayEnd(item);
        }
        mPlayStartTime = 0;
        mLastPlayedPosition = -1;
    }

    /**
     * 上报播放结束：播放秒数与播放进度百分比
     */
    private void reportAutoPlayEnd(PeakBattleItem item) {
        if (item == null) return;
        PlayerView playerView = getPlayerView();
        String playSeconds = null;
        String playRate = null;
        if (playerView != null) {
            long position = playerView.getPlayerPosition();
            long duration = playerView.getPlayerDuration();
            // Millisecond values are converted to whole seconds by integer division, so 95500 ms
            // gives "95".
            playSeconds = String.valueOf(position / 1000L);
            // Multiplying by 100 before dividing keeps integer precision: 95500 * 100 / 300000
            // gives 31; a zero or unknown duration yields a null rate instead of dividing by zero.
            playRate = duration > 0L ? String.valueOf((int) (position * 100L / duration)) : null;
        }
        ScreenDataReport.reportAutoPlay("4", "19", null, null, item.battleId, null, playSeconds, playRate, null);
    }

    private void ensureAutoNextListener(PlayerView playerView) {
        if (playerView == null) return;
        // One listener instance is reused across plays, so the removal in onDestroyView targets
        // the same object that was added.
        if (mAutoNextListener == null) {
            mAutoNextListener = new SimpleScreenChangeListener() {
                @Override
                public void onVideoComplete() {
                    // These guards stop the list from advancing when the fragment is detached, the
                    // list is empty, nothing is selected, or this tab is not the visible one using
                    // the parent's player.
                    if (!isAdded()) return;
                    if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().isEmpty()) return;
                    if (mAdapter.getSelectedPosition() < 0) return;
                    if (!isCurrentVisibleTab()) return;
                    // 完成后补一条 end 事件，再切下一条
                    flushPlaybackReport();
                    // 视频已播放完成，清除续播进度
                    PlayerView currentPlayer = getPlayerView();
                    if (currentPlayer != null) {
                        String currentSource = currentPlayer.getPlayerSource();
                        if (currentSource != null && !currentSource.isEmpty()) {
                            // Storing 0 means a later onResume does not seek back to the end of a
                            // finished video.
                            PlayerPositionStoreHelper.getInstance().savePosition(currentSource, 0L);
                        }
                    }
                    playNextBattleVideo();
                }
            };
        }
        playerView.addOnScreenChangeListener(mAutoNextListener);
    }

    /**
     * 从父 ScreenFragment 获取共享单播放器实例
     */
    private PlayerView getParentPlayerView() {
        // Returns null when not hosted in ScreenFragment; every caller checks for null before
        // using the player.
        if (getParentFragment() instanceof ScreenFragment) {
            return ((ScreenFragment) getParentFragment()).getSinglePlayer();
        }
        return null;
    }

    private PlayerView getPlayerView() {
        return getParentPlayerView();
    }

    // ---------------- ScreenFragment.SinglePlayerTab ----------------

    @Override
    public void playCurrentItem() {
        if (mAdapter == null) return;
        int position = mAdapter.getSelectedPosition();
        // A negative selection falls back to the first row.
        if (position < 0) position = 0;
        // With no item at that position, for example an empty list, the shared player is stopped
        // and destroyed so it does not keep showing earlier content.
        if (mAdapter.getItem(position) == null) {
            // 无可播放条目时停止并销毁播放器
            PlayerView currentPlayer = getParentPlayerView();
            if (currentPlayer != null) {
                currentPlayer.stop();
                currentPlayer.destroy();
            }
            return;
        }
        playBattleVideo(position);
    }

    private boolean isCurrentVisibleTab() {
        if (!(getParentFragment() instanceof ScreenFragment)) return false;
        return ((ScreenFragment) getParentFragment()).isSinglePlayerTabVisible(this);
    }

    // ---------------- 视频播放 ----------------

    /**
     * 点击对局卡片：选中并播放对应巅峰对局
     *
     * @param position 被点击条目在 adapter 中的位置
     */
    private void battleCardClick(int position) {
        // Clicking the card already selected does nothing, so the video is not restarted and no
        // extra switch or end event is reported.
        if (mAdapter.getSelectedPosition() == position) return;
        mAdapter.setSelectedPosition(position);
        PeakBattleItem battle = mAdapter.getItem(position);
        // 切换播放内容埋点
        if (battle != null) {
            // The position is sent one-based, so the first card reports "1".
            ScreenDataReport.reportSwitchPlayContent(String.valueOf(position + 1),
                    "4",
                    "19",
                    null, null,
                    battle.battleId, null, null);
        }
        playBattleVideo(position);
    }

    /**
     * 点击玩家头像
     */
    private void playerAvatarClick(PeakBattlePlayer player) {
        // 点击头像埋点
        ScreenDataReport.reportClickAvatar(String.valueOf(player.userId));
        // 玩家已授权游戏数据才跳转至战绩页
        if (player.isGameAuthorized) {
            ScreenController.navigateToBattleRecord(getContext(), player);
        } else {
            TGTToast.showToast("该玩家未授权游戏数据，无法跳转至他的战绩页");
        }
    }

    /**
     * 用共享单播放器播放指定位置的巅峰对局
     */
    private void playBattleVideo(int position) {
        PlayerView playerView = getParentPlayerView();
        if (playerView == null) return;
        PeakBattleItem item = mAdapter.getItem(position);
        // Items without video URLs return before the flush, so the player and any pending report
        // are left untouched.
        if (item == null || item.videoUrls == null || item.videoUrls.isEmpty()) return;
        // 开始新播放前补报上一条的播放结束
        flushPlaybackReport();
        // The player is reset before a new source is configured so state from the previous battle
        // does not carry over.
        playerView.reset();
        if (getParentFragment() instanceof ScreenFragment) {
            ScreenFragment parentFragment = (ScreenFragment) getParentFragment();
            parentFragment.showSinglePlayerCover(null);
        }
        // 用条目的视频地址配置播放源
        ScreenController.setupPeakBattlePlay(playerView, ScreenController.getPeakUrls(item.videoUrls).toString());
        // 点击播放器进入当前条目的对局详情
        if (getParentFragment() instanceof ScreenFragment) {
            ((ScreenFragment) getParentFragment()).setupSinglePlayerClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThrottledClickListener.Companion.isFastClick()) {
                        return;
                    }
                    // The click listener captures this item, so tapping the player opens the
                    // battle being played; the next playBattleVideo call installs a new listener.
                    watchBattleClick(item);
                }
            });
        }
        // 注册串播监听
        ensureAutoNextListener(playerView);
        // 创建播放器并开始
        playerView.createPlayer(true, true);
        playerView.setPlayerNoticeView(new ScreenVideoNoticeView(mContext), true);
        playerView.start();
        if (getParentFragment() instanceof ScreenFragment) {
            ((ScreenFragment) getParentFragment()).guardSinglePlayerCoverAgainstNotice(playerView);
        }
        // 记录播放开始时间与位置，用于补报播放结束
        mPlayStartTime = System.currentTimeMillis();
        mLastPlayedPosition = position;
    }

    /**
     * 当前巅峰对局播放结束，自动串播下一条
     */
    private void playNextBattleVideo() {
        if (mAdapter == null) return;
        int size = mAdapter.getData() == null ? 0 : mAdapter.getData().size();
        if (size <= 0) return;
        // The index wraps around: with 5 items and item 4 selected, (4 + 1) % 5 gives 0, so the
        // list loops back to the first battle.
        int nextPosition = (mAdapter.getSelectedPosition() + 1) % size;
        mAdapter.setSelectedPosition(nextPosition);
        playBattleVideo(nextPosition);
    }

    // ---------------- 跳转详情 ----------------

    private void watchBattleClick(PeakBattleItem battle) {
        if (battle == null) return;
        // 进入详情页前补报本次播放的结束事件
        flushPlaybackReport();
        ScreenDataReport.reportClickDetail(
                "2",
                "4",
                "19",
                null, null,
                battle.battleId,
                null, null);
        ScreenController.navigateToPeakBattleDetail(getContext(), battle, getPlayerView());
    }
}
