/*
 * Lets a toolbox list switch between a two-row and a four-row height as the user drags vertically.
 * dispatchTouchEvent watches each gesture: an upward drag past the threshold expands the list, and
 * a downward drag while the list sits at its top collapses it. Once the list is expanded, further
 * upward moves go to the ListView for ordinary scrolling. computeToolboxHeight gets heights by
 * counting rows per adapter item (grid items by column count, banners as one row) and multiplying
 * by per-type heights from mMapSize. The touch handler, the animator listener and onOverScrolled
 * share the state flags, which block new animations while one runs.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具箱ListView
 */
public class ToolboxListView extends ListView {
    /** 滚动触发阀值(dp) **/
    public static final int THRESHOLD = 20;
    /** 动画时长 **/
    private static final int ANIM_DURATION = 300;
    /** 下滑系统最大行数 **/
    public static final int DOWN_MAX_ROW = 2;
    /** 上滑系统最大行数 **/
    public static final int UP_MAX_ROW = 4;
    /** GridView类型数 **/
    public static final Integer GRID = 1;
    /** BanneView类型数 **/
    public static final Integer BANNER = 2;

    private ListAdapter mListAdapter;
    /**
     * Position of the last ACTION_DOWN; move events compare against it to decide whether a gesture
     * is vertical.
     */
    private Point mPoint;
    /** 初始Y值 **/
    private int mInitY;
    private BaseInterpolator mInterpolator;
    /**
     * Heights from the most recent expand or collapse; when a collapse ends, the animator listener
     * applies mToHeight as the layout height.
     */
    private int mFromHeight;
    private int mToHeight;
    /** 属性动画执行状态 **/
    private boolean mAnimating = false;
    /** 属性动画开启状态 **/
    private boolean mFigure = false;
    /** true下滑,false上滑 **/
    private boolean mDownOrUp = true;
    /** 上滑状态 **/
    private boolean mScrollUp = false;
    /** 第一次向上滑到最顶 **/
    private boolean mFirstTop = false;
    /** ListView根视图 **/
    private View mRootView;
    private View mHeaderView;
    /** 总共占用多少行 **/
    private int mTotalRow;
    /** 箭头动画是否显示 **/
    private boolean mArrowShow;
    /**
     * Keyed by GRID or BANNER; computeToolboxHeight reads element 1 of each list as that type's
     * row height, and uses 0 when a type has no entry.
     */
    private Map<Integer, List> mMapSize = new HashMap<Integer, List>();

    /** 滚动触发阀值(px) **/
    private int mThresholdPx;

    public ToolboxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once so that raw pixel move distances can be compared against it directly.
        mThresholdPx = DensityUtil.dip2px(context, THRESHOLD);
        mInterpolator = new AccelerateDecelerateInterpolator();
    }

    private int getGridViewRows(GridView gv) {
        //根据每行显示条数算出行数
        int columns = getResources().getInteger(R.integer.my_grid_columns);
        // Ceiling division: 7 items with 3 columns gives ceil(2.33) = 3 rows; an empty grid gives
        // 0.
        return (int) Math.ceil(gv.getCount() * 1.0 / columns);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Restores the collapsed, idle starting state; a zero mTotalRow makes the touch handler
        // treat the list as short until computeToolboxHeight runs again.
        mDownOrUp = true;
        mScrollUp = false;
        mFirstTop = false;
        mAnimating = false;
        mFigure = false;
        mTotalRow = 0;
    }

    /**
     * 是否是垂直移动
     *
     * @param start
     * 坐标开始
     * @param end
     * 坐标结束
     * @return 是否垂直移动
     */
    private boolean isVerticalMove(Point start, Point end) {
        // Strictly greater, so an exact diagonal counts as horizontal; the absolute values make
        // the argument order irrelevant.
        return (Math.abs(end.y - start.y) > Math.abs(end.x - start.x));
    }

    /**
     * 异步滚动到列表顶部
     */
    private void listViewScrollTop() {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        // Posted so the selection change runs after the current layout or touch pass; with no
        // attached handler the scroll is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setSelectionAfterHeaderView();
            }
        });
    }

    /**
     * Slides this list and the header down by the height difference between four and two rows, so
     * the visible part shrinks; the layout height itself is only reduced in the listener's
     * onAnimationEnd, after the slide.
     */
    public void collapseView() {
        int count = UP_MAX_ROW;
        mFromHeight = computeToolboxHeight(count);
        count = DOWN_MAX_ROW;
        mToHeight = computeToolboxHeight(count);
        // Example: with 100 px grid rows, four rows give 400 and two rows give 200, so dY = 200
        // and both views move 200 px down over 300 ms.
        final int dY = mFromHeight - mToHeight;
        AnimatorSet animator = new AnimatorSet();
        animator.addListener(mAnimListener);
        animator.playTogether(ObjectAnimator.ofFloat(this, "translationY", 0, dY),
                ObjectAnimator.ofFloat(mHeaderView, "translationY", 0, dY));
        animator.setInterpolator(mInterpolator);
        animator.setDuration(ANIM_DURATION).start();
    }

    /**
     * @param maxRow
     * 最多显示行数
     * @return 占用多少高度
     */
    public int computeToolboxHeight(final int maxRow) {
        final List<List> mapCountHeight = new ArrayList<List>();
        final List<Integer> showTypeList = new ArrayList<Integer>();
        //针对每一个item的类型分别判断
        int mapCount = 0;
        int banCount = 0;
        mListAdapter = getAdapter();
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            // View types are offset by one so that type 0 matches GRID and type 1 matches BANNER;
            // any other type is ignored.
            final int type = mListAdapter.getItemViewType(i) + 1;
            if (type == GRID) {
                // A fresh view is built for each grid item just to read its item count.
                GridView gv = (GridView) mListAdapter.getView(i, null, this);
                int rows = getGridViewRows(gv);
                mapCount += rows;
                mapCountHeight.add(Arrays.asList(type, rows));
            } else if (type == BANNER) {
                mapCount++;
                mapCountHeight.add(Arrays.asList(type, 1));
            }
        }
        mTotalRow = mapCount;
        int length = 0;
        int banVisibleCount = 0;
        for (List size : mapCountHeight) {
            int count = (Integer) size.get(1);
            int type = (Integer) size.get(0);
            // Zero-row items add nothing; counts above maxRow are clamped to maxRow.
            if (count == 0)
                continue;
            else if (count > 0 && count < maxRow)
                ;
            else
                count = maxRow;

            length = length + count;
            if (type == BANNER) {
                banVisibleCount = banVisibleCount + count;
            }

            // Example with maxRow 2, a 3-row grid and then a banner: the grid adds 2, length
            // reaches 2 and the loop stops, so no banner rows are counted.
            if (length >= maxRow) {
                break;
            }
        }

        // The last item can push length past maxRow, e.g. 1 + 2 = 3 with maxRow 2, so it is cut
        // back here.
        if (length >= maxRow)
            length = maxRow;
        if (banVisibleCount >= maxRow) {
            banVisibleCount = maxRow;
        }

        final Integer gridHeight = mMapSize.containsKey(GRID) ? (Integer) mMapSize.get(GRID).get(1) : 0;
        final Integer bannerHeight = mMapSize.containsKey(BANNER) ? (Integer) mMapSize.get(BANNER).get(1) : 0;

        // Example: length 4 with 1 banner row, grid height 100 and banner height 150 gives 3*100 +
        // 1*150 = 450.
        return (length - banVisibleCount) * gridHeight + banVisibleCount * bannerHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While an expand or collapse runs, every event is consumed, so the list neither scrolls
        // nor clicks.
        if (!(mAnimating)) {
            final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                // Each gesture can start at most one animation; mFigure stays true for the rest of
                // the gesture once one starts.
                mFigure = false;
                mFirstTop = false;
                mInitY = (int) ev.getY();
                mPoint = new Point((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // 非垂直移动，直接交给父类处理
                if (!isVerticalMove(new Point((int) ev.getX(), (int) ev.getY()), mPoint)) {
                    return super.dispatchTouchEvent(ev);
                }

                // With two rows or fewer there is nothing to expand, so vertical moves are
                // swallowed and the list does not scroll.
                if (mTotalRow <= DOWN_MAX_ROW) {
                    return true;
                } else {
                    // The first visible child's top is 0 when the list is at its start; this needs
                    // at least one child laid out.
                    int top = getChildAt(0).getTop();
                    if ((int) ev.getY() - mInitY > mThresholdPx) {//手指向下滑动超过阈值，往下滑
                        if (!mAnimating && !mFigure && !mDownOrUp && top == 0) {
                            // After the expanded list is scrolled back up, the first downward drag
                            // that reaches the top only sets mFirstTop; collapsing waits for a new
                            // gesture, because ACTION_DOWN clears mFirstTop.
                            if (mScrollUp && top == 0) {
                                //上滑后第一次回到最顶部
                                mScrollUp = false;
                                mFirstTop = true;
                                return true;
                            } else if (!mFirstTop) {
                                mAnimating = true;
                                mFigure = true;
                                mDownOrUp = true;
                                collapseView();
                            }
                        }

                        if (!mAnimating && !mFigure && !mDownOrUp && top != 0) {
                            //未处于最顶，继续滑动
                            return super.dispatchTouchEvent(ev);
                        }
                    }

                    if ((int) ev.getY() - mInitY < -mThresholdPx) { //手指向上滑动超过阈值，往上滑
                        // Only from the collapsed state; mDownOrUp becomes false before expanding
                        // so that the listener skips the collapse reset.
                        if (!mAnimating && !mFigure && mDownOrUp) {
                            mAnimating = true;
                            mFigure = true;
                            mDownOrUp = false;
                            expandView();
                        }

                        // mScrollUp records that the list was scrolled away from its top, which
                        // the downward branch and onOverScrolled check.
                        if (!mAnimating && !mFigure && !mDownOrUp) {
                            //已展开，继续上滑交给ListView处理
                            mScrollUp = true;
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                    // Moves within the threshold, and states the branches above do not pass on,
                    // are consumed here.
                    return true;
                }
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return true;
        }
    }

    /**
     * listView变大
     */
    public void expandView() {
        int count = DOWN_MAX_ROW;
        mFromHeight = computeToolboxHeight(count);
        count = UP_MAX_ROW;
        mToHeight = computeToolboxHeight(count);
        final int dY = mToHeight - mFromHeight;

        getLayoutParams().height = mToHeight;
        requestLayout();
        ViewHelper.setTranslationY(this, dY);
        ViewHelper.setTranslationY(mHeaderView, dY);
        AnimatorSet animator = new AnimatorSet();
        animator.addListener(mAnimListener);
        animator.playTogether(ObjectAnimator.ofFloat(this, "translationY", dY, 0),
                ObjectAnimator.ofFloat(mHeaderView, "translationY", dY, 0));
        animator.setInterpolator(mInterpolator);
        animator.setDuration(ANIM_DURATION).start();
    }

    /**
     * Shared by expandView and collapseView; mDownOrUp tells it which of the two just ran.
     */
    private Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            if (mArrowShow)
                animateArrowImage(false);
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            // Clearing mAnimating lets dispatchTouchEvent accept events again; mFigure stays set
            // until the next ACTION_DOWN.
            mAnimating = false;

            // Only a collapse needs this: its slide moved the views, so here the layout shrinks to
            // mToHeight and the offset is removed in one step. An expand set its height before
            // animating.
            if (mDownOrUp) {
                getLayoutParams().height = mToHeight;
                requestLayout();
                ViewHelper.setTranslationY(ToolboxListView.this, 0.0f);
                ViewHelper.setTranslationY(mHeaderView, 0.0f);
            }
        }

        @Override
        public void onAnimationCancel(Animator arg0) {
        }
    };

    /**
     * 箭头向上旋转显示
     *
     * @param show
     * show
     */
    public void animateArrowImage(boolean show) {
        if (mRootView == null)
            return;
    }

    /**
     * 获取toolbox总行数
     *
     * @return 行数
     */
    public int getToolboxRows() {
        ListAdapter lstAdpter = getAdapter();
        if (lstAdpter == null)
            return 0;
        int mapCount = 0;
        for (int i = 0; i < lstAdpter.getCount(); i++) {
            final int type = lstAdpter.getItemViewType(i) + 1;
            if (type == GRID) {
                GridView gv = (GridView) lstAdpter.getView(i, null, this);
                mapCount += getGridViewRows(gv);
            } else if (type == BANNER) {
                mapCount++;
            }
        }
        return mapCount;
    }


    @SuppressLint("NewApi")
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // An overscroll that reaches the top after an upward scroll sets mFirstTop, so a later
        // downward drag in the same gesture does not collapse at once.
        if (mScrollUp && getChildAt(0).getTop() == 0) {
            mScrollUp = false;
            mFirstTop = true;
        }
    }


}
