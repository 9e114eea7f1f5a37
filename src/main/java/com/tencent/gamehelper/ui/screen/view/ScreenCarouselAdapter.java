/*
 * Backs a ViewPager carousel of video cards, where each page is a rounded player with a cover
 * image on top. With two or more items, getCount is Integer.MAX_VALUE and each adapter position
 * maps to an item by modulo. Each page gets a Holder, keyed by adapter position in mHolders.
 * mPlayingPosition marks the page that should play. playPosition starts that holder and stops the
 * rest, and instantiateItem starts a matching page as soon as it is created. Players are created
 * lazily in ensurePlay and destroyed in releasePlayer, which also sends the auto-play end report.
 * ensurePlay resets the report state, so each start sends at most one end report.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenCarouselItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleScreenChangeListener;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 放映厅视频轮播 Adapter（多条数据时无限循环）
 */
public class ScreenCarouselAdapter extends PagerAdapter {

    private static final String TAG = "ScreenCarousel";

    private final Activity mContext;
    private final List<ScreenCarouselItem> mItems = new ArrayList<>();
    /**
     * Holds the caller's list reference only so setItems can detect a repeat call. The items
     * themselves are copied into mItems.
     */
    private List<ScreenCarouselItem> mLastAppliedItems;
    /**
     * Keyed by adapter position, not item index. In a loop, two pages that wrap to the same item
     * still get separate holders and players.
     */
    private final SparseArray<Holder> mHolders = new SparseArray<>();
    /** 当前应该处于播放状态的 position */
    private int mPlayingPosition = -1;
    /** 单视频模式：播放器与封面铺满整页 */
    private boolean mSingleMode = false;

    public ScreenCarouselAdapter(Activity context) {
        mContext = context;
    }

    /**
     * 设置数据；与上次传入的是同一个列表时不做处理并返回 false
     */
    public boolean setItems(List<ScreenCarouselItem> items) {
        // This is reference equality. Passing the same list object after changing its contents is
        // ignored, so callers must pass a new list.
        if (mLastAppliedItems == items) {
            return false;
        }
        mLastAppliedItems = items;
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Old positions may now map to different items, so nothing is marked to play.
        // notifyDataSetChanged together with POSITION_NONE rebuilds every page.
        mPlayingPosition = -1;
        notifyDataSetChanged();
        return true;
    }

    /** 设置单视频模式 */
    public void setSingleMode(boolean single) {
        mSingleMode = single;
    }

    /** 获取真实数据条数 */
    public int getRealCount() {
        return mItems.size();
    }

    @Override
    public int getCount() {
        if (mItems.isEmpty()) return 0;
        // 只有一条数据时只返回 1 个 item，不循环
        if (mItems.size() == 1) return 1;
        // With an effectively unbounded count, instantiateItem reduces each position modulo the
        // real size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getCount is 0 when mItems is empty, so this modulo only runs on a non-empty list. For
        // example, with 3 items, position 7 gives item 1.
        int realPos = position % mItems.size();
        final ScreenCarouselItem item = mItems.get(realPos);

        FrameLayout itemLayout = new FrameLayout(mContext);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 卡片宽度 = 屏幕宽 - 60dp
        final int actualCardWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 60);
        // 固定 16:9
        final int actualCardHeight = (int) (actualCardWidth * 9.0f / 16.0f);

        // The mode is read once here, so both layout choices below agree. setSingleMode only
        // affects pages created after it is called.
        final boolean singleMode = mSingleMode;

        // 用 CardView 给 PlayerView 裁圆角
        PlayerView playerView = new PlayerView(mContext);
        ScreenController.setupScreenPlayer(playerView, mContext);
        final CardView playerCard = new CardView(mContext);
        playerCard.setRadius(DeviceUtils.dp2px(mContext, 2));
        playerCard.setCardElevation(0);
        playerCard.setUseCompatPadding(false);
        playerCard.setPreventCornerOverlap(false);
        playerCard.setCardBackgroundColor(mContext.getResources().getColor(com.tencent.gamehelper.R.color.Black));
        playerCard.addView(playerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams flp;
        if (singleMode) {
            flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // In carousel mode the card is the screen width minus 60dp, at 16:9. For example, a
            // 1080px screen at density 3 gives 900 x 506, since 900 * 9 / 16 = 506.25 is
            // truncated.
            flp = new FrameLayout.LayoutParams(actualCardWidth, actualCardHeight);
        }
        // 顶部对齐
        flp.gravity = Gravity.TOP;
        // The player is added before the cover, so the cover draws above it until it is hidden.
        itemLayout.addView(playerCard, flp);

        // 封面图
        RoundedImageView coverView = new RoundedImageView(mContext);
        coverView.setCornerRadius(DeviceUtils.dp2px(mContext, 2));
        FrameLayout.LayoutParams coverLp;
        if (singleMode) {
            coverLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            coverLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, actualCardHeight);
        }
        coverLp.gravity = Gravity.TOP;
        coverView.setLayoutParams(coverLp);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no cover URL the cover view stays visible but empty.
        if (!TextUtils.isEmpty(item.coverUrl)) {
            GlideUtil.with(coverView).load(item.coverUrl).into(coverView);
        }
        coverView.setVisibility(View.VISIBLE);
        itemLayout.addView(coverView);

        // 点击视频跳转
        playerView.setOutsideOnClickListener(v -> {
            // Taps on the player and taps on the page share the same throttle check, then run the
            // item's action if it has one.
            if (ThrottledClickListener.Companion.isFastClick()) return;
            if (item.clickAction != null) item.clickAction.run();
        });

        // 点击封面跳转
        itemLayout.setOnClickListener(v -> {
            if (ThrottledClickListener.Companion.isFastClick()) return;
            if (item.clickAction != null) item.clickAction.run();
        });

        container.addView(itemLayout);
        final Holder holder = new Holder();
        holder.itemView = itemLayout;
        holder.playerView = playerView;
        holder.coverView = coverView;
        holder.item = item;
        // Stored under the adapter position. destroyItem removes it under the same key, and
        // playPosition looks it up the same way.
        mHolders.put(position, holder);

        // 设置屏幕变换监听
        playerView.addOnScreenChangeListener(new SimpleScreenChangeListener() {
            @Override
            public void onVideoPrepared() {
                // The cover is hidden only once the video is prepared. stopHolder makes it visible
                // again.
                holder.coverView.setVisibility(View.GONE);
            }

            @Override
            public void onVideoComplete() {
                // 视频播放完毕：上报自动播放结束
                reportAutoPlayEnd(holder, true /* completed */);
            }
        });

        b.j(TAG, "instantiateItem pos=" + position
                + " real=" + realPos
                + " coverUrl=" + item.coverUrl
                + " single=" + mSingleMode
                + " playerHeight=" + actualCardHeight);

        // 如果这是当前应该播放的位置，立即播放
        if (position == mPlayingPosition) {
            // This covers playPosition running before this page existed, for example right after a
            // swipe to a page that had not been built yet.
            ensurePlay(holder);
        }

        return itemLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Holder holder = mHolders.get(position);
        if (holder != null) {
            releasePlayer(holder);
            mHolders.remove(position);
        }
        // Clearing the mark means the page will not auto-play if it is built again, and
        // getCurrentPlayerView returns null until playPosition runs again.
        if (mPlayingPosition == position) {
            mPlayingPosition = -1;
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed, so notifyDataSetChanged destroys and rebuilds all
        // pages, releasing their players.
        return POSITION_NONE;
    }

    /**
     * 当 ViewPager 选中某页时调用，播放该页视频
     */
    public void playPosition(int position) {
        // Set before the loop so a page created later at this position starts playing from
        // instantiateItem.
        mPlayingPosition = position;
        b.j(TAG, "playPosition " + position + " holders=" + mHolders.size());
        for (int i = 0; i < mHolders.size(); i++) {
            int pos = mHolders.keyAt(i);
            Holder holder = mHolders.valueAt(i);
            if (pos == position) {
                ensurePlay(holder);
            } else {
                // Stopping destroys the player, which sends the end report, and shows the cover
                // again.
                stopHolder(holder);
            }
        }
    }

    /**
     * 停止所有轮播视频
     */
    public void stopAllPlayback() {
        mPlayingPosition = -1;
        for (int i = 0; i < mHolders.size(); i++) {
            Holder holder = mHolders.valueAt(i);
            stopHolder(holder);
        }
    }

    /**
     * 只停掉非当前页的视频（不动当前正在播放的）
     */
    public void stopNonCurrentPlayback() {
        for (int i = 0; i < mHolders.size(); i++) {
            int pos = mHolders.keyAt(i);
            Holder holder = mHolders.valueAt(i);
            // When nothing is playing (-1), every holder is stopped.
            if (pos != mPlayingPosition) {
                stopHolder(holder);
            }
        }
    }

    /**
     * 获取当前正在播放的 PlayerView
     */
    public PlayerView getCurrentPlayerView() {
        if (mPlayingPosition < 0) return null;
        Holder holder = mHolders.get(mPlayingPosition);
        return holder != null ? holder.playerView : null;
    }

    /**
     * 确保指定 holder 的视频开始播放
     */
    private void ensurePlay(Holder holder) {
        if (holder == null) return;
        ScreenCarouselItem item = holder.item;
        if (item == null) return;

        // Setup is skipped only for a player that exists and is playing. A paused or never-created
        // player gets its source set again and is restarted.
        if (holder.playerCreated && holder.playerView.isPlaying()) {
            // 已在播放，确保封面隐藏
            holder.coverView.setVisibility(View.GONE);
            return;
        }

        // 设置视频源
        ScreenController.setupCarouselPlay(holder.playerView, item);

        if (!holder.playerCreated) {
            holder.playerView.createPlayer(true, false);
            // 使用放映厅自定义的提示视图
            holder.playerView.setPlayerNoticeView(new ScreenVideoNoticeView(mContext), true);
            holder.playerCreated = true;
            // 每个 holder 只建一次监听，重建 player 时复用
            if (holder.noticeCoverGuard == null) {
                holder.noticeCoverGuard = new PurePlayerView.IPlayerEventListener() {
                    @Override
                    public void onPlayerEvent(int eventCode, Bundle data, Object extra) {
                        // Only event codes 11 and 16 trigger the cover check. All other events are
                        // ignored.
                        if (eventCode == 11 || eventCode == 16) {
                            hideCoverIfNoticeShown(holder);
                        }
                    }
                };
            }
            // 先移除再添加，避免重复注册
            holder.playerView.removePlayerEventListener(holder.noticeCoverGuard);
            // The same listener instance is reused across rebuilds of the player. Removing it
            // first keeps it registered only once.
            holder.playerView.addPlayerEventListener(holder.noticeCoverGuard);
        }
        holder.playerView.start();
        // 已展示错误提示时直接隐藏封面
        if (holder.playerView.isShowErrorNotice()) holder.coverView.setVisibility(View.GONE);
        // 埋点：记录开始自动播放的时间
        holder.playStartTime = System.currentTimeMillis();
        // A new start time and a cleared flag allow exactly one end report for this run.
        holder.hasReportedEnd = false;
        b.j(TAG, "ensurePlay type=" + item.videoType
                + " source=" + item.videoSource
                + " url=" + item.videoUrl
                + " vid=" + item.vid);
    }

    private void stopHolder(Holder holder) {
        if (holder == null) return;
        // releasePlayer sends the end report while the player still has a position, and only then
        // destroys it.
        releasePlayer(holder);
        if (holder.coverView != null) holder.coverView.setVisibility(View.VISIBLE);
    }

    private void releasePlayer(Holder holder) {
        if (holder == null) return;
        // 释放前补发一次自动播放结束上报（completed=false；播完时由 onVideoComplete 以 completed=true 上报）
        reportAutoPlayEnd(holder, false);
        if (holder.playerCreated && holder.playerView != null) {
            holder.playerView.destroy();
            holder.playerCreated = false;
        }
        // A zero start time makes later reportAutoPlayEnd calls do nothing until ensurePlay runs
        // again.
        holder.playStartTime = 0;
        holder.hasReportedEnd = false;
    }

    /**
     * 上报自动播放结束
     *
     * @param holder    当前 holder（取 playerView 当前进度 + item 上报字段）
     * @param completed true=视频播完触发，false=切走/销毁兜底
     */
    private void reportAutoPlayEnd(Holder holder, boolean completed) {
        if (holder == null) return;
        ScreenCarouselItem item = holder.item;
        if (item == null) return;
        // The three guards mean a report needs a real start, no earlier report for this run, and
        // report fields from the item.
        if (holder.playStartTime == 0L) return;   // 没真正开始播放过，不上报
        if (holder.hasReportedEnd) return;        // 已上报，避免重复
        if (item.reportTabType == null) return;   // 字段空直接吞，不打点

        String totalDurationS = null;
        String percentage = null;
        if (holder.playerView != null) {
            long posMs = holder.playerView.getPlayerPosition();
            long durMs = holder.playerView.getPlayerDuration();
            // totalDurationS holds the played position in whole seconds, not the video length. For
            // example, 95,400 ms gives "95".
            totalDurationS = String.valueOf(posMs / 1000);
            if (completed) {
                percentage = "100";
            } else if (durMs > 0) {
                // For example, 30,000 ms played of 120,000 gives "25". With an unknown or zero
                // duration the percentage stays null.
                percentage = String.valueOf((int) (posMs * 100 / durMs));
            }
        }
        // The flag is set before sending. A completion report followed by a release then produces
        // a single report.
        holder.hasReportedEnd = true;
        ScreenDataReport.reportAutoPlay(
                item.reportTabType, item.reportContentMainType,
                item.reportInfoType, item.reportInfoId, item.reportDocId, item.reportAuthorId,
                totalDurationS, percentage, item.reportColumnOrPlatId);
    }

    /**
     * 若 holder 仍是当前播放 position 且播放器正在展示错误提示，隐藏封面。
     */
    private void hideCoverIfNoticeShown(Holder holder) {
        if (holder == null || holder.coverView == null || holder.playerView == null) return;
        // Posted so the check runs on the view's thread. By then the user may have swiped, so the
        // holder is checked again against the current playing position.
        holder.coverView.post(() -> {
            Holder current = mHolders.get(mPlayingPosition);
            if (current != holder) return;
            if (holder.playerView != null && holder.coverView != null && holder.playerView.isShowErrorNotice()) {
                holder.coverView.setVisibility(View.GONE);
            }
        });
    }

    private static class Holder {
        FrameLayout itemView;
        PlayerView playerView;
        ImageView coverView;
        ScreenCarouselItem item;
        /**
         * True from createPlayer until destroy. ensurePlay uses it to decide whether to build a
         * player, and releasePlayer uses it to decide whether to destroy one.
         */
        boolean playerCreated;
        /** 开始自动播放的时间（ms），0 表示未开始播放 */
        long playStartTime;
        /** 本次播放是否已经上报过结束，避免 onVideoComplete + releasePlayer 双上报 */
        boolean hasReportedEnd;
        /** 播放器事件监听，出错时隐藏封面；每个 holder 一个实例 */
        com.tencent.gamehelper.video.pureplayerview.PurePlayerView.IPlayerEventListener noticeCoverGuard;
    }
}
