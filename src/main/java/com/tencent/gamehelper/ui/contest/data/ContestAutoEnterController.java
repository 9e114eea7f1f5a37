/*
 * Decides when the contest page jumps by itself into a live room, through one shared instance
 * whose state machine runs IDLE, STAY_TIMING, COUNTDOWN, JUMPED. Callers report page visibility,
 * app foreground, each container's visibility, playback and live info. Every report that changes a
 * value runs evaluate, which picks the owning container and then starts, keeps or cancels the
 * timers. Both timers are fixed Runnables posted on MainLooper, so cancelAllTimers can remove
 * them. A jump or a close stores a flag with today's date, which blocks further sessions that day.
 * onContestFragmentCreate must run first.
 */
package com.tencent.gamehelper.ui.contest.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事页自动进入直播间控制器（全局单例）
 *
 * <p>通过两个容器（TAB_TV、OVERLAY）的状态变化驱动状态机：
 * <pre>
 *   IDLE → STAY_TIMING → COUNTDOWN → JUMPED
 *         ↑                               |
 *         └──────── 重置/用户操作 ─────────┘
 * </pre>
 *
 * <p>同一天只触发一次（持久化记录日期，跨天自动失效）。
 */
public class ContestAutoEnterController {

    private static final String TAG = "AutoEnterCtrl";

    public enum Container {
        TAB_TV,
        OVERLAY
    }

    /**
     * 倒计时浮层接口
     */
    public interface ContestAutoEnterCountdownView {
        void setCountdownSeconds(int seconds);

        void show();

        void hide();
    }

    private static volatile ContestAutoEnterController sInstance;

    /** 控制器存活标记，Fragment 销毁后置 false，防止异步回调操作已销毁页面 */
    private boolean mAlive;

    /** 状态机 */
    private enum State { IDLE, STAY_TIMING, COUNTDOWN, JUMPED }

    /**
     * IDLE waits for a ready container. STAY_TIMING waits for mStayRunnable. COUNTDOWN ticks
     * mCountdownRunnable once a second. JUMPED makes evaluate ignore every report until something
     * sets IDLE again.
     */
    private State mState = State.IDLE;
    /** 当前正在计时/倒计时的容器 */
    private Container mActiveContainer;

    /** 页面可见 */
    private boolean mPageVisible;
    /** 应用前台 */
    private boolean mAppForeground = true;

    /** 各容器的状态缓存 */
    private final ContainerState mTabTvState = new ContainerState();
    private final ContainerState mOverlayState = new ContainerState();

    /**
     * Seconds still left on the countdown view. It is set from the configured countdown duration
     * when COUNTDOWN begins and lowered by one on each tick.
     */
    private int mCountdownRemain;

    private final Runnable mStayRunnable = new Runnable() {
        @Override
        public void run() {
            onStayTimerFinished();
        }
    };
    private final Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            onCountdownTick();
        }
    };

    private ContestAutoEnterController() {
    }

    public static ContestAutoEnterController getInstance() {
        if (sInstance == null) {
            synchronized (ContestAutoEnterController.class) {
                if (sInstance == null) {
                    sInstance = new ContestAutoEnterController();
                }
            }
        }
        return sInstance;
    }

    // ==================== 生命周期 ====================

    /**
     * Fragment 创建时调用，启用调度器
     */
    public void onContestFragmentCreate() {
        // Resets the machine but not the per-container states, which onContestFragmentDestroy
        // clears. No evaluate runs here, and with mPageVisible false nothing can start until the
        // page reports itself visible.
        mAlive = true;
        mState = State.IDLE;
        mActiveContainer = null;
        mPageVisible = false;
        mAppForeground = true;
        b.j(TAG, "onContestFragmentCreate, scheduler alive");
    }

    /**
     * Fragment 销毁时调用，完整清理所有状态和引用
     */
    public void onContestFragmentDestroy() {
        mAlive = false;
        cancelAllTimers();
        // The view must be hidden before mActiveContainer is cleared, because
        // hideActiveCountdownView finds the view through the active container.
        hideActiveCountdownView();
        mState = State.IDLE;
        mActiveContainer = null;
        resetContainerState(mTabTvState);
        resetContainerState(mOverlayState);
        b.j(TAG, "onContestFragmentDestroy, scheduler released");
    }

    /**
     * 注册倒计时浮层 view（每个容器分别注册）
     */
    public void bindCountdownView(Container container, ContestAutoEnterCountdownView view, Context context) {
        // Replaces any earlier view and context for this container. The context stored here is the
        // one triggerJump later passes to the live-room jump.
        ContainerState s = getContainerState(container);
        s.countdownView = view;
        s.jumpContext = context;
    }

    /**
     * 取消注册倒计时浮层（防止 Fragment 销毁后持有悬空引用）
     */
    public void unbindCountdownView(Container container) {
        ContainerState s = getContainerState(container);
        // 若当前正在倒计时的容器被取消绑定，立即停止计时器，防止 Runnable 持有悬空引用
        if (mActiveContainer == container && mState == State.COUNTDOWN) {
            cancelAllTimers();
            hideActiveCountdownView();
            mState = State.IDLE;
            mActiveContainer = null;
        }
        s.countdownView = null;
        s.jumpContext = null;
    }

    // ==================== 状态上报 ====================

    /**
     * 页面可见性变化
     */
    public void onPageVisibilityChanged(boolean visible) {
        // A repeated report of the same value returns before evaluate, so callers can report on
        // every lifecycle event without restarting anything.
        if (mPageVisible == visible) {
            return;
        }
        mPageVisible = visible;
        b.j(TAG, "onPageVisibilityChanged: visible=" + visible);
        evaluate();
    }

    /**
     * 应用前台状态变化
     */
    public void onAppForegroundChanged(boolean foreground) {
        if (mAppForeground == foreground) {
            return;
        }
        mAppForeground = foreground;
        b.j(TAG, "onAppForegroundChanged: foreground=" + foreground);
        // Going to background cancels everything. The evaluate inside resetAll then finds no ready
        // container, because isContainerReady requires mAppForeground, so the state stays IDLE.
        if (!foreground) {
            resetAll();
        } else {
            evaluate();
        }
    }

    /**
     * 容器可见性变化
     */
    public void onContainerVisibilityChanged(Container container, boolean visible) {
        ContainerState s = getContainerState(container);
        if (s.isVisible == visible) {
            return;
        }
        s.isVisible = visible;
        b.j(TAG, "onContainerVisibilityChanged: " + container + " visible=" + visible);
        evaluate();
    }

    /**
     * 容器播放状态变化（开播/停播）
     */
    public void onPlaybackStateChanged(Container container, boolean isPlaying) {
        ContainerState s = getContainerState(container);
        if (s.isPlaying == isPlaying) {
            return;
        }
        s.isPlaying = isPlaying;
        b.j(TAG, "onPlaybackStateChanged: " + container + " isPlaying=" + isPlaying);
        evaluate();
    }

    /**
     * 上报容器直播信息（sourceId/liveRoomId/全屏状态）
     */
    public void setContainerLiveInfo(Container container, String sourceId, String liveRoomId, boolean fullScreen) {
        ContainerState s = getContainerState(container);
        // Nulls are stored as empty strings, and triggerJump skips the jump when sourceId is
        // empty. This call does not run evaluate.
        s.sourceId = sourceId == null ? "" : sourceId;
        s.liveRoomId = liveRoomId == null ? "" : liveRoomId;
        s.isFullScreen = fullScreen;
    }

    /**
     * 用户主动操作任意直播相关控件
     * 立即终止当前计时/倒计时并重新评估
     */
    public void onUserOperated(Container container) {
        b.j(TAG, "onUserOperated: " + container);
        // The container argument does not narrow the reset. Both timers stop, the view hides, and
        // the following evaluate may start a fresh stay timer, so the stay period restarts from
        // zero.
        resetAll();
    }

    /**
     * 用户点击倒计时浮层的关闭按钮：视为用户放弃自动进入
     * 与 onUserOperated 的区别：会写入"当天已关闭"标记，当天不再自动进入。
     */
    public void onCountdownClose() {
        if (mState != State.COUNTDOWN) {
            return;
        }
        b.j(TAG, "onCountdownClose: user closed countdown");
        // The type is read before the active container is cleared below. OVERLAY reports 2, and
        // any other value reports 1.
        int type = mActiveContainer == Container.OVERLAY ? 2 : 1;
        cancelAllTimers();
        hideActiveCountdownView();
        // Unlike onUserOperated, this stores today's done flag, so every later evaluate today
        // returns early.
        markClosedToday();
        mState = State.IDLE;
        mActiveContainer = null;
        Map<String, String> props = new HashMap<>();
        props.put("type", String.valueOf(type));
        DataReportManager.reportModuleLogData(102001, 200642, 2, 2, 25, props);
    }

    /**
     * 重置（指定容器）
     */
    public void reset(Container container) {
        // Does nothing unless this container owns a running timer. Unlike resetAll, it does not
        // re-evaluate, so a new stay timer starts only on the next report.
        if (mActiveContainer == container && (mState == State.STAY_TIMING || mState == State.COUNTDOWN)) {
            b.j(TAG, "reset: " + container);
            doReset();
        }
    }

    /**
     * 重置所有状态
     */
    public void resetAll() {
        b.j(TAG, "resetAll");
        doReset();
        evaluate();
    }

    // ==================== 内部逻辑 ====================

    /**
     * 核心评估逻辑，每次状态变化时调用。
     * 根据当前可用性数据决定是否进入计时、终止计时或等待。
     */
    private void evaluate() {
        // Fragment 已销毁，不执行任何操作
        if (!mAlive) {
            return;
        }
        // 已跳转，不再响应
        if (mState == State.JUMPED) {
            return;
        }

        // 当天已触发或已关闭 → 不响应任何事件
        if (isTriggeredOrClosedToday()) {
            // Each early exit below first cancels a running session, so a condition that stops
            // holding mid-session ends that session instead of letting it finish.
            if (mState == State.STAY_TIMING || mState == State.COUNTDOWN) {
                doReset();
            }
            return;
        }

        // 功能开关不满足（配置关闭/时间不在区间）
        if (!ContestAutoEnterConfigManager.getInstance().isFeatureEnabled()) {
            if (mState == State.STAY_TIMING || mState == State.COUNTDOWN) {
                doReset();
            }
            return;
        }

        // 决定活跃容器
        Container active = resolveActiveContainer();
        if (active == null) {
            // 没有容器满足条件，取消计时
            if (mState == State.STAY_TIMING || mState == State.COUNTDOWN) {
                doReset();
            }
            return;
        }

        // 活跃容器变化或从 IDLE 启动：开始停留计时
        if (mState == State.STAY_TIMING || mState == State.COUNTDOWN) {
            // A change of owner restarts the stay period from zero for the new container. The same
            // owner keeps its running timer, so repeated reports never extend or restart it.
            if (mActiveContainer != active) {
                // 容器切换，重置后重新开始
                doReset();
                startStayTimer(active);
            }
            // 同一容器继续计时，不打断
        } else {
            // IDLE 状态
            if (mState == State.IDLE) {
                startStayTimer(active);
            }
        }
    }

    /**
     * 解析应该使用哪个容器计时
     * Overlay 在播且可见时由 Overlay 认领，否则优先 TabTV
     *
     * @return null 表示无可用容器
     */
    private Container resolveActiveContainer() {
        boolean overlayReady = isContainerReady(Container.OVERLAY);
        boolean tabTvReady = isContainerReady(Container.TAB_TV);

        // Overlay 在播且可见时由其认领会话
        if (mOverlayState.isPlaying && mOverlayState.isVisible) {
            // While the overlay is playing and visible it claims the session even when it is not
            // ready, for instance when the page is hidden. In that case the result is null rather
            // than a fallback to TabTV.
            return overlayReady ? Container.OVERLAY : null;
        }

        // 否则优先 TabTV
        if (tabTvReady) {
            return Container.TAB_TV;
        }

        return overlayReady ? Container.OVERLAY : null;
    }

    /**
     * 判断指定容器是否满足计时启动条件
     */
    private boolean isContainerReady(Container container) {
        ContainerState s = getContainerState(container);
        return mPageVisible
                && mAppForeground
                && s.isVisible
                && s.isPlaying;
    }

    private void startStayTimer(Container container) {
        long staySeconds = ContestAutoEnterConfigManager.getInstance().getStayDurationMs();
        // The value is in milliseconds: a 30-second stay posts mStayRunnable 30000 ms later. With
        // no config the getter returns -1, and a zero setting gives 0. Either leaves the state
        // unchanged and posts nothing.
        if (staySeconds <= 0) {
            b.o(TAG, "startStayTimer: stayDurationMs invalid=" + staySeconds);
            return;
        }
        mState = State.STAY_TIMING;
        mActiveContainer = container;
        MainLooper.getInstance().postDelayed(mStayRunnable, staySeconds);
        b.j(TAG, "startStayTimer: container=" + container + " stayMs=" + staySeconds);
    }

    private void onStayTimerFinished() {
        if (mState != State.STAY_TIMING || !mAlive) {
            return;
        }
        // 停留时间到再次确认条件
        if (!ContestAutoEnterConfigManager.getInstance().isFeatureEnabled()
                || isTriggeredOrClosedToday()) {
            doReset();
            return;
        }
        Container active = resolveActiveContainer();
        // 最后一次确认活跃容器是否还是当前容器
        if (active != mActiveContainer || active == null) {
            doReset();
            return;
        }

        // 进入倒计时阶段
        long countdownMs = ContestAutoEnterConfigManager.getInstance().getCountdownDurationMs();
        if (countdownMs <= 0) {
            b.o(TAG, "onStayTimerFinished: countdownDurationMs invalid=" + countdownMs);
            doReset();
            return;
        }
        // Worked example: a 5-second setting gives 5000 ms and 5 here. Ticks one second apart show
        // 4, 3, 2 and 1, and the fifth tick reaches 0 and jumps, about 5 seconds after the view
        // first showed 5.
        mCountdownRemain = (int) (countdownMs / 1000);
        mState = State.COUNTDOWN;

        ContainerState s = getContainerState(mActiveContainer);
        // Without a bound view the countdown still runs and can still jump; only the show and its
        // report are skipped.
        if (s.countdownView != null) {
            s.countdownView.setCountdownSeconds(mCountdownRemain);
            s.countdownView.show();
            // 倒计时浮层展示上报 type=1(TabTV)/2(Overlay)
            Map<String, String> props = new HashMap<>();
            props.put("type", String.valueOf(mActiveContainer == Container.OVERLAY ? 2 : 1));
            DataReportManager.reportModuleLogData(102001, 300100, 3, 2, 35, props);
        }
        b.j(TAG, "onStayTimerFinished: entering COUNTDOWN, seconds=" + mCountdownRemain);

        MainLooper.getInstance().postDelayed(mCountdownRunnable, 1000);
    }

    private void onCountdownTick() {
        if (mState != State.COUNTDOWN || !mAlive) {
            return;
        }
        mCountdownRemain--;
        if (mCountdownRemain <= 0) {
            triggerJump();
            return;
        }
        ContainerState s = getContainerState(mActiveContainer);
        if (s.countdownView != null) {
            s.countdownView.setCountdownSeconds(mCountdownRemain);
        }
        MainLooper.getInstance().postDelayed(mCountdownRunnable, 1000);
    }

    private void triggerJump() {
        b.j(TAG, "triggerJump: container=" + mActiveContainer);
        cancelAllTimers();
        hideActiveCountdownView();

        // The context and ids are read here, before mActiveContainer is cleared at the end of this
        // method.
        ContainerState s = getContainerState(mActiveContainer);
        Context context = s.jumpContext;
        String sourceId = s.sourceId;
        String liveRoomId = s.liveRoomId;

        // 标记当天已触发（持久化到存储）
        markTriggeredToday();

        // The day is marked done and the state set to JUMPED even when the jump below is skipped,
        // so a missing context or sourceId does not lead to another attempt today.
        mState = State.JUMPED;

        if (context == null || TextUtils.isEmpty(sourceId)) {
            b.o(TAG, "triggerJump: context or sourceId invalid, skip jump");
        } else {
            ContestJumpLinkHelper.jumpLiveRoom(context, sourceId, liveRoomId, false, "", "2");
        }
        mActiveContainer = null;
    }

    /**
     * Every cancel path goes through here. It hides the owning container's view before forgetting
     * the owner, and it also turns JUMPED back into IDLE.
     */
    private void doReset() {
        cancelAllTimers();
        hideActiveCountdownView();
        mState = State.IDLE;
        mActiveContainer = null;
    }

    private void cancelAllTimers() {
        MainLooper.getInstance().removeCallbacks(mStayRunnable);
        MainLooper.getInstance().removeCallbacks(mCountdownRunnable);
    }

    private void hideActiveCountdownView() {
        if (mActiveContainer != null) {
            ContainerState s = getContainerState(mActiveContainer);
            if (s.countdownView != null) {
                s.countdownView.hide();
            }
        }
    }

    // ==================== 当天触发状态管理 ====================

    /**
     * 判断当天是否已触发或已关闭（持久化）
     */
    public boolean isTriggeredOrClosedToday() {
        return isDoneToday();
    }

    /**
     * 标记当天已自动进入过（跳转时调用）
     */
    public void markTriggeredToday() {
        markDoneToday();
    }

    /**
     * 标记当天用户已关闭（点倒计时 X 后调用）
     */
    public void markClosedToday() {
        // markTriggeredToday and markClosedToday write the same stored flag, so a later check
        // cannot tell a jump from a close.
        markDoneToday();
    }

    /**
     * 判断当天是否已完成（触发或关闭）
     */
    public boolean isDoneToday() {
        ConfigManager cfg = ConfigManager.getInstance();
        // This check also writes: when the stored date is not today's, including when none was
        // ever stored, it writes the done flag back as false before returning.
        String lastDate = cfg.getStringConfig("KEY_AUTO_ENTER_LAST_DATE");
        String today = getTodayString();
        if (!TextUtils.equals(lastDate, today)) {
            // 跨天自动失效，清除旧标记
            cfg.putBooleanConfig("KEY_AUTO_ENTER_DONE_TODAY", false);
            return false;
        }
        return cfg.getBooleanConfig("KEY_AUTO_ENTER_DONE_TODAY");
    }

    /**
     * 标记当天已完成，并记录日期（跨天自动失效）
     */
    private void markDoneToday() {
        ConfigManager cfg = ConfigManager.getInstance();
        // The flag counts only while the stored date matches today, so it expires at the first
        // check on a later day.
        cfg.putStringConfig("KEY_AUTO_ENTER_LAST_DATE", getTodayString());
        cfg.putBooleanConfig("KEY_AUTO_ENTER_DONE_TODAY", true);
    }

    private static String getTodayString() {
        // Day boundaries follow the device clock, since the date comes from
        // System.currentTimeMillis.
        return DateUtil.getTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    // ==================== 内部数据结构 ====================

    private static class ContainerState {
        boolean isVisible;
        boolean isPlaying;
        String sourceId = "";
        String liveRoomId = "";
        boolean isFullScreen;
        ContestAutoEnterCountdownView countdownView;
        Context jumpContext;
    }

    private ContainerState getContainerState(Container container) {
        // Any value other than OVERLAY, null included, maps to the TabTV state.
        return container == Container.OVERLAY ? mOverlayState : mTabTvState;
    }

    private void resetContainerState(ContainerState s) {
        s.isVisible = false;
        s.isPlaying = false;
        s.sourceId = "";
        s.liveRoomId = "";
        s.isFullScreen = false;
        s.countdownView = null;
        s.jumpContext = null;
    }
}
