/*
 * Picks which registered player views should auto-play and keeps the playback helper in sync with
 * them. A caller registers views, then calls startWatching, which starts two main-thread loops.
 * Every 100 ms, one loop filters the registered views through the strategy and passes the result
 * to PlayerViewPlayListHelper.updateList. Every 1000 ms, the other loop checks the playlist and
 * restarts it when more than one view is playing, or when every view reports state 0 or -1.
 * stopWatching ends both loops; the set of registered views is kept until release clears it.
 */
package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 中心窗自动播放
 */
public class PlayerViewCenterWindowHelper {

    private static final String TAG = "PlayerViewCenterWindowHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PlayerViewCenterWindowHelper sInstance;

    /**
     * Views the caller has registered as candidates. addWatchingView keeps it free of duplicates,
     * and watchingRunnable reads it on every tick.
     */
    private final List<PlayerView> mWatchingViewList = new ArrayList<>();
    /**
     * Set only under the instance lock. Both runnables read it first, so a tick that runs after
     * stopWatching returns without posting itself again.
     */
    private boolean canWatch = false;

    private final BaseCenterStrategy mStrategy;

    /**
     * Recomputes the target list every 100 ms. updateList returns early when the members have not
     * changed, so most ticks cost only the filtering.
     */
    private final Runnable watchingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!canWatch) {
                return;
            }
            if (!checkIsWhiteList()) {
                return;
            }
            List<PlayerView> targetList = mStrategy.getTargetList(mWatchingViewList);
            PlayerViewPlayListHelper.getInstance().updateList(targetList);
            MainLooper.getInstance().postDelayed(this, 100);
        }
    };

    /**
     * Watchdog that reschedules itself every 1000 ms while watching is on.
     */
    private final Runnable checkingPlayStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!canWatch) {
                return;
            }
            if (!checkIsWhiteList()) {
                return;
            }
            List<PlayerView> list = PlayerViewPlayListHelper.getInstance().getPlayerList();
            if (!list.isEmpty()) {
                int playingCount = 0;
                int notPlayingCount = 0;
                for (PlayerView view : list) {
                    if (view.isPlaying()) {
                        playingCount++;
                    }
                    if (view.getPlayerCurrentState() == 0 || view.getPlayerCurrentState() == -1) {
                        notPlayingCount++;
                    }
                }

                // Example: with three views where two report isPlaying, playingCount is 2, so
                // startList runs and its stopList(startPlayer) stops the extra one. If all three
                // report state 0 or -1, the list is first fully stopped, then started again.
                if (playingCount > 1 || notPlayingCount == list.size()) {
                    if (notPlayingCount == list.size()) {
                        PlayerViewPlayListHelper.getInstance().stopList();
                    }
                    PlayerViewPlayListHelper.getInstance().startList();
                }
            }

            MainLooper.getInstance().postDelayed(this, 1000);
        }
    };


    /**
     * Read once when the singleton is built, so the strategy's top and bottom lines do not follow
     * later changes in screen size.
     */
    private final int mScreenHeight;
    private final int mScreenWidth;

    private PlayerViewCenterWindowHelper() {
        mScreenHeight = DeviceUtils.getScreenHeight(ContextHolder.getApplicationContext());
        mScreenWidth = DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext());
        // Must come after the two screen fields are set, because the LeftTopFirstStrategy
        // constructor reads mScreenHeight.
        mStrategy = new LeftTopFirstStrategy();
    }

    public static PlayerViewCenterWindowHelper getInstance() {
        if (sInstance == null) {
            synchronized (PlayerViewCenterWindowHelper.class) {
                if (sInstance == null) {
                    sInstance = new PlayerViewCenterWindowHelper();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addWatchingView(PlayerView playerView) {
        if (playerView == null) {
            return;
        }

        if (!checkIsWhiteList()) {
            return;
        }

        if (mWatchingViewList.contains(playerView)) {
            return;
        }

        mWatchingViewList.add(playerView);
        b.l(TAG, "addWatchingView playerView=%s, %s", playerView.hashCode(), playerView.getVideoLogInfo());
    }

    public synchronized void release() {
        if (!checkIsWhiteList()) {
            return;
        }
        mWatchingViewList.clear();
    }

    /**
     * Not gated and not checked for membership, so removing a view that was never added still logs
     * and does nothing else.
     */
    public synchronized void removeWatchingView(PlayerView playerView) {
        if (playerView == null) {
            return;
        }
        mWatchingViewList.remove(playerView);
        b.l(TAG, "removeWatchingView playerView: %s, %s", playerView.hashCode(), playerView.getVideoLogInfo());

    }

    public synchronized void startWatching() {
        if (!checkIsWhiteList()) {
            return;
        }

        if (canWatch) {
            return;
        }
        canWatch = true;
        MainLooper.getInstance().post(watchingRunnable);
        MainLooper.getInstance().postDelayed(checkingPlayStateRunnable, 1000);
    }

    public synchronized void stopWatching() {
        if (!checkIsWhiteList()) {
            return;
        }
        canWatch = false;
        MainLooper.getInstance().removeCallbacks(watchingRunnable);
        MainLooper.getInstance().removeCallbacks(checkingPlayStateRunnable);
    }

    /**
     * Posts the target recompute right away instead of waiting up to 100 ms. It only does so when
     * the view is registered, and removing the pending callback first keeps a single copy of the
     * loop queued.
     */
    public synchronized void updatePlayerList(PlayerView playerView) {
        if (mWatchingViewList.contains(playerView)) {
            MainLooper.getInstance().removeCallbacks(watchingRunnable);
            MainLooper.getInstance().post(watchingRunnable);
        }
    }

    private boolean checkIsWhiteList() {
        return true;
    }

    /**
     * Defines how the watched views are filtered and ordered; subclasses supply getTargetList.
     */
    private static abstract class BaseCenterStrategy {
        public abstract List<PlayerView> getTargetList(List<PlayerView> list);

        /**
         * 获取view可视部分的rect
         */
        protected Rect getViewVisibleRect(PlayerView view) {
            if (view == null) {
                return new Rect(0, 0, 0, 0);
            }
            // An empty rect is returned on null so callers can always read its coordinates.
            Rect visibleRect = new Rect(0, 0, 0, 0);
            view.getGlobalVisibleRect(visibleRect);
            return visibleRect;
        }

        /**
         * 判断视频画面是否在画面中心
         */
        protected boolean isViewFullShowed(PlayerView playerView) {
            if (playerView == null) {
                return false;
            }
            // The view counts as fully shown when the centre of its local visible rect lies within
            // 10 px of the view's own centre on both axes.
            int playerViewWidth = playerView.getWidth();
            int playerViewHeight = playerView.getHeight();

            Rect mVisibleRect = new Rect(0, 0, 0, 0);
            playerView.getLocalVisibleRect(mVisibleRect);
            int rectCenterY = (mVisibleRect.top + mVisibleRect.bottom) / 2;
            int rectCenterX = (mVisibleRect.left + mVisibleRect.right) / 2;

            int fixCenterY = playerViewHeight / 2;
            int fixCenterX = playerViewWidth / 2;

            // Example: a 400x300 view that is fully visible has a rect of 0..300 tall, so its
            // centre Y is 150 against a fixed 150 and it passes. If 100 px are clipped at the top,
            // the rect is 100..300, the centre is 200, the delta is 50 and it fails.
            int deltaVertical = Math.abs(rectCenterY - fixCenterY);
            int deltaHorizontal = Math.abs(rectCenterX - fixCenterX);
            return deltaVertical <= 10 && deltaHorizontal <= 10;
        }
    }

    private class LeftTopFirstStrategy extends BaseCenterStrategy {
        private final int mTopLine;
        private final int mBottomLine;

        public LeftTopFirstStrategy() {
            // Leaves a band of about 10% of the screen at the top and at the bottom. Example: with
            // a height of 2000, mTopLine is (int)199.99998 = 199 and mBottomLine is
            // (int)1800.00002 = 1800.
            mTopLine = (int)(mScreenHeight * 0.099999994f + 0.0f);
            mBottomLine = (int)(mScreenHeight - mScreenHeight * 0.099999994f);
        }

        /**
         * player距离左边的距离，看到的边框算
         */
        private int distancePlayer2Left(PlayerView playerView) {
            // A null view gets the largest plausible distance, so it sorts after real views.
            if (playerView == null) {
                return mScreenWidth;
            }
            Rect visibleRect = getViewVisibleRect(playerView);
            return visibleRect.left;
        }

        /**
         * player距离上边的距离，看到的边框算
         */
        private int distancePlayer2Top(PlayerView playerView) {
            if (playerView == null) {
                return mScreenHeight;
            }
            Rect visibleRect = getViewVisibleRect(playerView);
            // Uses the vertical centre of the global visible rect, not its top edge, so views are
            // ranked by where their visible part sits.
            return visibleRect.centerY();
        }

        /**
         * 按列表中垂直位置大小排序，位置越靠上位置越优前
         */
        private final Comparator<PlayerView> compPlayerViewDis2LeftTop = (p1, p2) -> {
            int p1Left = distancePlayer2Left(p1);
            int p2Left = distancePlayer2Left(p2);
            int p1Top = distancePlayer2Top(p1);
            int p2Top = distancePlayer2Top(p2);

            // Sorts by visible centre Y from smallest to largest, then by left edge. Example: A
            // has centre Y 500 and left 0, B has centre Y 500 and left 540, so A comes first.
            if (p1Top < p2Top) {
                return -1;
            } else if (p1Top > p2Top) {
                return 1;
            } else {
                return Integer.compare(p1Left, p2Left);
            }
        };

        @Override
        public List<PlayerView> getTargetList(List<PlayerView> list) {
            // Builds a new list and leaves the watched list unchanged, so the caller's list order
            // is never touched.
            List<PlayerView> resultList = new ArrayList<>();
            for (PlayerView playerView : list) {
                if (!isViewOnTarget(playerView)) {
                    continue;
                }
                resultList.add(playerView);
            }
            Collections.sort(resultList, compPlayerViewDis2LeftTop);
            return resultList;
        }


        /**
         * 判断view是否在中心区域
         */
        public boolean isViewOnTarget(PlayerView playerView) {


            if (playerView == null) {
                return false;
            }
            if (!playerView.centerAutoPlay()) {
                return false;
            }

                // When a current activity is known, views hosted in any other Activity are
                // rejected. A context that is not itself an Activity skips this check.
                Activity currentActivity = ActivityUtil.gCurrentActivity;
                if (currentActivity != null) {
                    Context context = playerView.getContext();
                    if (context instanceof Activity &&
                            context != currentActivity) {
                        return false;
                    }
                }
                
            int playerViewCenterY = getViewVisibleRect(playerView).centerY();
            // Strict comparisons, so a centre exactly on either line is rejected.
            if (playerViewCenterY <= mTopLine || playerViewCenterY >= mBottomLine) {
                return false;
            }

            if (!ViewUtil.isViewRealVisible(playerView)) {
                return false;
            }

            // The cheaper position and visibility checks run first; the centring test comes last.
            return isViewFullShowed(playerView);
        }
    }
}
