/*
 * Slides an adapter's pages through a fixed-size window on a timer, one page per cycle, in one of
 * four directions. Three child FrameLayout slots hold the page before, the page on screen and the
 * page after. onLayout schedules their creation once, and only after that, signalled through
 * InitFinishListener, can reloadBanner or startBanner fill them. Each cycle, startScrolling moves
 * all three slots by one banner size; a swap runnable posted after the pause time then rotates the
 * slot roles, snaps them back to their rest margins, loads the following page and calls
 * startScrolling again. The animating and released flags are shared by the animator callback and
 * the lifecycle methods, and they decide whether a finished slide schedules the next swap or
 * empties the slots.
 */
package com.tencent.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class AutoScrollBanner extends FrameLayout {
    /**
     * 横向
     */
    public static final int BANNER_DIRECTION_NEXT_RIGHT = 1;
    /**
     * 横向
     */
    public static final int BANNER_DIRECTION_NEXT_LEFT = 2;
    /**
     * 竖向
     */
    public static final int BANNER_DIRECTION_NEXT_BELOW = 3;

    /**
     * 竖向
     */
    public static final int BANNER_DIRECTION_NEXT_ABOVE = 4;

    /**
     * Width from the last onLayout. Slot sizes and rest offsets take the value current when
     * setupLayouts runs, while each animation frame reads the latest value.
     */
    private int bannerWidth = 0;

    /**
     * Height from the last onLayout, used the same way as bannerWidth for the vertical directions.
     */
    private int bannerHeight = 0;

    /**
     * One of the BANNER_DIRECTION_* values. It is read when the slots are laid out (first init and
     * every stopBanner) and again on each animation frame.
     */
    private int direction = BANNER_DIRECTION_NEXT_RIGHT;

    /**
     * Slide length in milliseconds, applied to the animator at the start of every slide.
     */
    private int duration = 1000;

    /**
     * Default pause in milliseconds between slides, used when the adapter gives no positive value
     * for a position.
     */
    private int pausingTime = 5000;

    /**
     * Becomes true only after the delayed setupLayouts posted by onLayout has run; reloadBanner
     * and scheduleRestart return early until then.
     */
    private boolean initialized = false;

    /**
     * Keeps onLayout from posting the setup runnable again while the first one is still waiting.
     */
    private boolean initScheduled = false;

    /**
     * Adapter position of the page in currentLayout; nextLayout holds the position after it,
     * wrapping to 0.
     */
    private int currentIndex = 0;

    /**
     * 接下来要滚动的
     */
    private FrameLayout nextLayout = null;

    /**
     * 当前正在显示的
     */
    private FrameLayout currentLayout = null;

    /**
     * 已经滚动完成的
     */
    private FrameLayout prevLayout = null;

    /**
     * Rest position of nextLayout, one banner outside the window on the side the next page comes
     * from. The animator moves copies, so these params stay unchanged and are used to snap the
     * slots back.
     */
    private FrameLayout.LayoutParams nextParams = null;

    /**
     * Rest position of the visible slot, at margins 0,0.
     */
    private FrameLayout.LayoutParams currentParams = null;

    /**
     * Rest position of prevLayout, one banner outside the window on the side opposite nextLayout.
     */
    private FrameLayout.LayoutParams prevParams = null;

    private BannerAdapter adapter = null;

    /**
     * Progress from 0 to 100 for one slide; each frame maps it to a pixel offset.
     */
    private ValueAnimator animator = ValueAnimator.ofInt(0, 100);

    /**
     * Page count read from the adapter at each reload, so changes to the adapter's data take
     * effect only after reloadBanner or scheduleRestart.
     */
    private int pageCount = 0;

    /**
     * True from the start of a slide through the following pause until the swap runnable runs, so
     * startScrolling ignores calls during that whole span.
     */
    private boolean animating = false;

    /**
     * Set by stopBanner and cleared on reload; a slide that reaches its end while this is set
     * empties the slots instead of scheduling the next one.
     */
    private boolean released = false;

    private boolean paused = false;

    /**
     * Receives the view that is on screen after each reload and at the end of every slide.
     */
    private ScrollFinishListener scrollFinishListener = null;

    private InitFinishListener initFinishListener = null;

    /**
     * The pending swap posted at the end of a slide, kept so cancelScroll, stopBanner and the
     * detach/attach pair can remove or re-post it.
     */
    private Runnable scrollRunnable = null;

    public AutoScrollBanner(@NonNull Context context) {
        super(context);
    }

    public AutoScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 解析暂停时间
     * @param bannerIndex 银屏位置的下标，不是负责展示的view的下标
     */
    private int resolvePauseTime(int bannerIndex) {
        // With pausingTime 5000, an adapter value of 0 or -1 gives 5000 and a value of 3000 gives
        // 3000.
        if (adapter != null) {
            //小于等于0不生效
            int pauseTime = adapter.getPauseTime(bannerIndex);
            return pauseTime > 0 ? pauseTime : pausingTime;
        } else {
            return pausingTime;
        }
    }

    /**
     * Creates three new slots and adds them at the rest margins for the current direction and
     * size. Any earlier slots must be removed first, as stopBanner does before calling this.
     */
    private void setupLayouts() {
        nextLayout = new FrameLayout(getContext());
        currentLayout = new FrameLayout(getContext());
        prevLayout = new FrameLayout(getContext());
        switch (direction) {
            case BANNER_DIRECTION_NEXT_RIGHT:
                layoutHorizontalNextRight();
                break;
            case BANNER_DIRECTION_NEXT_LEFT:
                layoutHorizontalNextLeft();
                break;
            case BANNER_DIRECTION_NEXT_ABOVE:
                layoutVerticalNextAbove();
                break;
            case BANNER_DIRECTION_NEXT_BELOW:
                layoutVerticalNextBelow();
                break;
            default:break;
        }
    }

    /**
     * With height 400, next rests at top -400 and prev at +400, so the slide moves every slot
     * downward.
     */
    private void layoutVerticalNextAbove() {

        currentParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        currentParams.gravity = Gravity.TOP | Gravity.LEFT;
        currentParams.leftMargin = 0;
        currentParams.topMargin = 0;

        nextParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        nextParams.gravity = Gravity.TOP | Gravity.LEFT;
        nextParams.leftMargin = 0;
        nextParams.topMargin = 0 - bannerHeight;

        prevParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        prevParams.gravity = Gravity.TOP | Gravity.LEFT;
        prevParams.leftMargin = 0;
        prevParams.topMargin = 0 + bannerHeight;

        addView(currentLayout, currentParams);
        addView(nextLayout, nextParams);
        addView(prevLayout, prevParams);
    }

    /**
     * With width 1080, next rests at left 1080, right of the window, and prev at -1080, so pages
     * travel leftward.
     */
    private void layoutHorizontalNextRight() {
        currentParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        currentParams.gravity = Gravity.TOP | Gravity.LEFT;
        currentParams.leftMargin = 0;
        currentParams.topMargin = 0;

        nextParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        nextParams.gravity = Gravity.TOP | Gravity.LEFT;
        nextParams.leftMargin = bannerWidth;
        nextParams.topMargin = 0;

        prevParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        prevParams.gravity = Gravity.TOP | Gravity.LEFT;
        prevParams.leftMargin = 0 - bannerWidth;
        prevParams.topMargin = 0;

        addView(currentLayout, currentParams);
        addView(nextLayout, nextParams);
        addView(prevLayout, prevParams);
    }

    /**
     * Mirror of layoutHorizontalNextRight: next rests at -width and prev at +width, so pages
     * travel rightward.
     */
    private void layoutHorizontalNextLeft() {
        currentParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        currentParams.gravity = Gravity.TOP | Gravity.LEFT;
        currentParams.leftMargin = 0;
        currentParams.topMargin = 0;

        nextParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        nextParams.gravity = Gravity.TOP | Gravity.LEFT;
        nextParams.leftMargin = 0 - bannerWidth;
        nextParams.topMargin = 0;

        prevParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        prevParams.gravity = Gravity.TOP | Gravity.LEFT;
        prevParams.leftMargin = bannerWidth;
        prevParams.topMargin = 0;

        addView(currentLayout, currentParams);
        addView(nextLayout, nextParams);
        addView(prevLayout, prevParams);
    }

    /**
     * Next rests one height below the window and prev one height above, so pages travel upward.
     */
    private void layoutVerticalNextBelow() {
        currentParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        currentParams.gravity = Gravity.TOP | Gravity.LEFT;
        currentParams.leftMargin = 0;
        currentParams.topMargin = 0;

        nextParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        nextParams.gravity = Gravity.TOP | Gravity.LEFT;
        nextParams.leftMargin = 0;
        nextParams.topMargin = 0 + bannerHeight;

        prevParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        prevParams.gravity = Gravity.TOP | Gravity.LEFT;
        prevParams.leftMargin = 0;
        prevParams.topMargin = 0 - bannerHeight;

        addView(currentLayout, currentParams);
        addView(nextLayout, nextParams);
        addView(prevLayout, prevParams);
    }

    /**
     * Rebuilds slot contents from currentIndex. One page fills only currentLayout, several pages
     * fill currentLayout and nextLayout, and zero pages leave all three slots empty.
     */
    private void refreshViews() {
        currentLayout.removeAllViews();
        nextLayout.removeAllViews();
        prevLayout.removeAllViews();
        if (pageCount == 1) {
            //初始化的时候只有一个轮播图
            FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A View can have only one parent, so it is first taken out of any slot that held it.
            // adapter.getView is called again for addView, so the adapter must return the same
            // instance for a position each time.
            detachFromParent(adapter.getView(currentIndex));
            currentLayout.addView(adapter.getView(currentIndex), blockParams);
        } else if (pageCount > 1) {
            FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            View view0 = adapter.getView(currentIndex);
            // Callers reset currentIndex to 0 first, so currentIndex + 1 is a valid position
            // whenever pageCount > 1.
            View view1 = adapter.getView(currentIndex + 1);
            detachFromParent(view0);
            detachFromParent(view1);
            currentLayout.addView(adapter.getView(currentIndex), blockParams);
            nextLayout.addView(adapter.getView(currentIndex + 1), blockParams);
        }
    }

    /**
     * Removes the view from its parent when that parent is a ViewGroup; a null view or one with no
     * parent is left alone.
     */
    private void detachFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
    }

    /**
     * A slide or pause already in progress, the paused flag, or a count of one or zero each stop a
     * new slide; with one page or none the slots are only redrawn.
     */
    private void startScrolling() {
        if (animating) {
            return;
        }
        if (paused) {
            return;
        }
        if (pageCount <= 1) {
            refreshViews();
            return;
        }
        animator.setDuration(duration);

        // Each frame moves these copies, while the original params keep the rest positions needed
        // by the swap and by cancelScroll.
        final FrameLayout.LayoutParams currentCopy = new FrameLayout.LayoutParams(currentParams);
        final FrameLayout.LayoutParams prevCopy = new FrameLayout.LayoutParams(prevParams);
        final FrameLayout.LayoutParams nextCopy = new FrameLayout.LayoutParams(nextParams);

        // Only one update listener may drive the slots, so the previous cycle's listener and its
        // copies are dropped first.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                int moveValue = 0;
                // For width 1080 and value 50, moveValue is 540. In NEXT_RIGHT that puts current
                // at -540, prev at -1620 and next at 540; at value 100, next reaches 0.
                if (direction == BANNER_DIRECTION_NEXT_RIGHT || direction == BANNER_DIRECTION_NEXT_LEFT) {
                    //水平的
                    moveValue = (int)(bannerWidth * (value * 1.0f / 100));
                } else if (direction == BANNER_DIRECTION_NEXT_ABOVE || direction == BANNER_DIRECTION_NEXT_BELOW) {
                    //竖直的
                    moveValue = (int)(bannerHeight * (value * 1.0f / 100));
                }
                switch (direction) {
                    case BANNER_DIRECTION_NEXT_RIGHT:
                        //current向左移动
                        currentCopy.leftMargin = 0 - moveValue;
                        //prev也向左移动
                        prevCopy.leftMargin = 0 - (bannerWidth + moveValue);
                        //next也向左移动
                        nextCopy.leftMargin = bannerWidth - moveValue;
                        currentLayout.setLayoutParams(currentCopy);
                        prevLayout.setLayoutParams(prevCopy);
                        nextLayout.setLayoutParams(nextCopy);
                        break;
                    case BANNER_DIRECTION_NEXT_LEFT:
                        //current向右移动
                        currentCopy.leftMargin = moveValue;
                        //prev也向右移动
                        prevCopy.leftMargin = bannerWidth + moveValue;
                        //next也向右移动
                        nextCopy.leftMargin = 0 - (bannerWidth - moveValue);
                        currentLayout.setLayoutParams(currentCopy);
                        prevLayout.setLayoutParams(prevCopy);
                        nextLayout.setLayoutParams(nextCopy);
                        break;
                    case BANNER_DIRECTION_NEXT_BELOW:
                        //current向上移动
                        currentCopy.topMargin = 0 - moveValue;
                        //prev也向上移动
                        prevCopy.topMargin = 0 - (bannerHeight + moveValue);
                        //next也向上移动
                        nextCopy.topMargin = bannerHeight - moveValue;
                        currentLayout.setLayoutParams(currentCopy);
                        prevLayout.setLayoutParams(prevCopy);
                        nextLayout.setLayoutParams(nextCopy);
                        break;
                    case BANNER_DIRECTION_NEXT_ABOVE:
                        //current向下移动
                        currentCopy.topMargin = moveValue;
                        //prev也向下移动
                        prevCopy.topMargin = bannerHeight + moveValue;
                        //next也向下移动
                        nextCopy.topMargin = 0 - (bannerHeight - moveValue);
                        currentLayout.setLayoutParams(currentCopy);
                        prevLayout.setLayoutParams(prevCopy);
                        nextLayout.setLayoutParams(nextCopy);
                        break;
                    default:break;
                }

                // ValueAnimator delivers the end value on the last frame of a normal finish, so
                // this branch runs once per completed slide.
                if (value == 100 && !released) {
                    if (scrollFinishListener != null) {
                        // nextLayout now covers the window, so its page is the one reported as
                        // shown.
                        scrollFinishListener.onScrollFinish(nextLayout.getChildAt(0));
                    }
                    //动画结束，修正位置，然后调度滚动下一个
                    //下一个currentLayout的下标
                    int currentIndex0 = (currentIndex + 1 < pageCount) ? currentIndex + 1 : 0;

                    // The swap waits for the pause time of currentIndex0, the page now shown (with
                    // 3 pages, current 2 gives 0), and animating stays true until the swap runs.
                    scrollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            scrollRunnable = null;
                            //先把位置修正好
                            FrameLayout temp = prevLayout;
                            prevLayout = currentLayout;
                            currentLayout = nextLayout;
                            nextLayout = temp;
                            // Rest margins are reapplied after the rotation because each slot
                            // still holds the margins from the last frame.
                            nextLayout.setLayoutParams(nextParams);
                            prevLayout.setLayoutParams(prevParams);
                            currentLayout.setLayoutParams(currentParams);
                            // Trace with 3 pages: index 0 becomes 1 and page 2 is loaded into
                            // next; 1 becomes 2 and page 0 is loaded; 2 wraps to 0 and page 1 is
                            // loaded.
                            currentIndex++;
                            //prevLayout和nextLayout置空
                            prevLayout.removeAllViews();
                            nextLayout.removeAllViews();
                            //nextLayout里面添加下一个
                            FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            View newView = null;
                            if (currentIndex >= pageCount) {
                                currentIndex = 0;
                            }
                            if (currentIndex == pageCount - 1) {
                                //下一个的下一个就是0
                                newView = adapter.getView(0);
                            } else {
                                newView = adapter.getView(currentIndex + 1);
                            }
                            detachFromParent(newView);
                            //只有两个页面的时候，一直都是0和1
                            nextLayout.addView(newView, blockParams);
                            // The pause has already passed through postDelayed, so the next slide
                            // starts right away.
                            startScrolling();
                        }
                    };
                    MainLooper.getInstance().postDelayed(scrollRunnable, resolvePauseTime(currentIndex0));
                }
                if (value == 100 && released) {
                    //被释放了
                    if (nextLayout != null) {
                        nextLayout.removeAllViews();
                    }
                    if (currentLayout != null) {
                        currentLayout.removeAllViews();
                    }
                    if (prevLayout != null) {
                        prevLayout.removeAllViews();
                    }
                }
            }
        });

        // Set before start, so calls made during the slide return at the first guard.
        animating = true;
        animator.start();
    }

    /**
     * Stops the current slide and any pending swap, then snaps all three slots to their rest
     * margins. Slot contents and currentIndex are left for the caller to reset.
     */
    private void cancelScroll() {
        animator.cancel();
        if (scrollRunnable != null) {
            MainLooper.getInstance().removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        animating = false;
        // currentParams stays null until setupLayouts runs, and setupLayouts is also what creates
        // the slots.
        if (currentParams != null) {
            currentLayout.setLayoutParams(currentParams);
            nextLayout.setLayoutParams(nextParams);
            prevLayout.setLayoutParams(prevParams);
        }
    }

    /**
     * Reloads from page 0 with automatic scrolling.
     */
    public void startBanner() {
        reloadBanner(true);
    }

    /**
     * 外界强制刷新数据
     */
    public void reloadBanner(boolean autoScroll) {
        // Needs both an adapter and finished setup; before onInitFinish these calls return without
        // effect, so call this again from that listener.
        if (adapter == null) {
            //还没设置adapter
            return;
        }
        if (!initialized) {
            //还没初始化
            return;
        }
        // Starts over at page 0 with a fresh count and fresh contents. The listener hears about
        // page 0, and with autoScroll the first slide waits for page 0's pause time; zero pages
        // leave the banner empty with no callback.
        cancelScroll();
        currentIndex = 0;
        pageCount = adapter.getCount();
        released = false;
        refreshViews();
        if (pageCount > 1) {
            if (scrollFinishListener != null) {
                scrollFinishListener.onScrollFinish(currentLayout.getChildAt(0));
            }
            if (autoScroll) {
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScrolling();
                    }
                }, resolvePauseTime(currentIndex));
            }
        } else if (pageCount == 1) {
            if (scrollFinishListener != null) {
                scrollFinishListener.onScrollFinish(currentLayout.getChildAt(0));
            }
        }
    }

    /**
     * 停止后重新开始
     */
    public void scheduleRestart() {
        // Same reset as reloadBanner(true), except that the first slide starts after a fixed 200
        // ms and a single page triggers no callback.
        if (adapter == null) {
            //还没设置adapter
            return;
        }
        if (!initialized) {
            //还没初始化
            return;
        }
        cancelScroll();
        currentIndex = 0;
        pageCount = adapter.getCount();
        released = false;
        refreshViews();
        if (pageCount > 1) {
            if (scrollFinishListener != null) {
                scrollFinishListener.onScrollFinish(currentLayout.getChildAt(0));
            }
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScrolling();
                }
            }, 200);
        }
    }

    /**
     * Leaves a blank banner with new empty slots at rest margins. With pageCount at 0,
     * startScrolling only refreshes the empty slots until reloadBanner runs.
     */
    public void stopBanner() {
        released = true;
        animating = false;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        if (nextLayout != null) {
            nextLayout.removeAllViews();
        }
        if (currentLayout != null) {
            currentLayout.removeAllViews();
        }
        if (prevLayout != null) {
            prevLayout.removeAllViews();
        }
        if (scrollRunnable != null) {
            MainLooper.getInstance().removeCallbacks(scrollRunnable);
        }
        pageCount = 0;
        currentIndex = 0;
        // The old slots are removed and rebuilt, so a direction or size change since setup takes
        // effect at the next reload.
        removeAllViews();
        setupLayouts();
    }

    @Override
    protected void onAttachedToWindow() {
        // onDetachedFromWindow removed the pending swap. It is posted again with the default
        // pausingTime, not the adapter's per-page value. A slide cancelled at detach starts again.
        if (scrollRunnable != null && animating) {
            //正在滚动
            MainLooper.getInstance().postDelayed(scrollRunnable, pausingTime);
        } else if (animating) {
            // Clears the flag that detach left set, so the guard in startScrolling lets the
            // restarted slide through.
            animating = false;
            startScrolling();
        }
        super.onAttachedToWindow();
    }

    /**
     * Leaves scrollRunnable and animating as they are, so onAttachedToWindow can tell a pending
     * pause from a slide that was in progress.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (scrollRunnable != null) {
            //正在滚动
            MainLooper.getInstance().removeCallbacks(scrollRunnable);
        }
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Every layout updates the size, but only the first schedules slot creation, 100 ms later;
     * after that initFinishListener fires and loading becomes possible.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bannerWidth = right - left;
        bannerHeight = bottom - top;
        if (!initialized && !initScheduled) {
            initScheduled = true;
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupLayouts();
                    initialized = true;
                    if (initFinishListener != null) {
                        initFinishListener.onInitFinish();
                    }
                }
            }, 100);
        }
    }

    /**
     * Starting works only once setup is done. An adapter set before that is kept, and startBanner
     * or reloadBanner must be called after onInitFinish.
     */
    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        startBanner();
    }

    public void setBannerEventListener(ScrollFinishListener listener) {
        this.scrollFinishListener = listener;
    }

    /**
     * Takes effect on animation frames at once, but on the slot rest positions only at the next
     * setupLayouts, which runs at first init and in stopBanner.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Read at the start of each slide.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnInitFinishListener(InitFinishListener initFinishListener) {
        this.initFinishListener = initFinishListener;
    }

    /**
     * Read each time a pause is scheduled.
     */
    public void setPausingTime(int pausingTime) {
        this.pausingTime = pausingTime;
    }

    /**
     * Supplies pages by position, from 0 to getCount() - 1.
     */
    public abstract static class BannerAdapter {
        public abstract int getCount();

        public abstract View getView(int position);

        /**
         * A value of zero or less, as here, makes the banner use pausingTime for this position.
         */
        public int getPauseTime(int position) {
            return -1;
        }

    }

    public interface ScrollFinishListener {
        /**
         * 滚动完成回调
         * @param bannerView 当前显示到屏幕上的view
         */
        public void onScrollFinish(View bannerView);
    }

    public interface InitFinishListener {
        /**
         * 当前完成了初始化，可以设置adapter等操作了
         */
        void onInitFinish();
    }

}
