/*
 * Keeps a stack of SlideableCardView cards and positions them by animating translationY and scale,
 * either collapsed (overlapping cards offset by mCollapseMargin and shrunk per depth) or expanded
 * (one full card height plus mExpandMargin apart). mCardViews is the shared model: adding a card,
 * toggling, or a card reporting through mSlideAwayCallback rebuilds the child views and starts one
 * AnimatorSet per card from that list. Adding beyond mMaxDisplayCards makes the oldest cards slide
 * away with FORCE, and their removal is handled in the callback, which re-lays out the rest with
 * notifyChangeAfterViewRemoved. Taps and vertical drags reported through mSlideActionCallback
 * switch between the two layouts with toggle.
 */
package com.tencent.gamehelper.view.slideablecomponent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards in mCardViews are ordered back to front: the last entry is the front card, gets scale 1,
 * and is the only one with click enabled.
 */
public class SlideableContainerLayout extends FrameLayout {
    private static final String TAG = "SlideableContainerLayout";

    /**
     * Both ends of a scale animation are raised to at least this value, so a large scale factor or
     * a deep stack never animates a card to zero or negative size.
     */
    private static final float MIN_SCALE = 0.05f;

    public static final int MOVED_UP = 0;
    public static final int MOVED_DOWN = 1;

    private static final int DISPLAY_COLLAPSE = 0;
    private static final int DISPLAY_EXPAND = 1;

    private static final float DEFAULT_SCALE_FACTOR = 0.02f;
    private static final int DEFAULT_OFFSET = 10;
    private static final int DEFAULT_MAX_DISPLAY_SIZE = 3;
    private static final int DEFAULT_ANIMATION_DURATION = 500;

    /**
     * DISPLAY_COLLAPSE or DISPLAY_EXPAND, read by every offset and animation method, so it must be
     * set before they run.
     */
    private int mDisplayState;
    //折叠时每张卡片的缩放系数
    private float mScaleFactor;
    //卡片折叠时候的间距
    private int mCollapseMargin;
    //展开时卡片的间距
    private int mExpandMargin;
    //配置该ViewGroup的起始位置
    private int mStickX;
    private int mStickY;
    /**
     * Defaults to 3 and has no setter here; once the list grows past it, the oldest cards are
     * forced out.
     */
    private int mMaxDisplayCards;
    private int mSlideAwayDuration;
    private int mMovedDirection;
    private Context mContext;
    private List<SlideableCardView> mCardViews;
    /**
     * Runs when a card reports that it has slid away; synchronized on this callback object, so two
     * cards reporting at once are handled one at a time.
     */
    private SlideableCardView.SlideAwayCallback mSlideAwayCallback = new SlideableCardView.SlideAwayCallback() {

        @Override
        public synchronized void callback(SlideableCardView mView, SlideableCardView.SlideTrigger trigger) {
            // Finds the card by identity; if it is no longer in the list (already removed), pos
            // stays -1 and nothing happens, which guards against a duplicate report.
            int pos = -1;
            for (int i = 0; i < mCardViews.size(); i++) {
                if (mCardViews.get(i) == mView) {
                    pos = i;
                    break;
                }
            }
            if (pos > -1) {
                mCardViews.remove(pos);
                removeView(mView);
                // The remaining cards must already be reindexed in mCardViews here, because the
                // re-layout reads the new size to compute each target position.
                notifyChangeAfterViewRemoved (pos, trigger);
                // Released only after the view is detached and the others are re-laid out.
                mView.release();
            }
        }
    };


    private OnClickListener mOnToggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggle ();
        }
    };

    /*-----------------------点击事件处理部分-----------------------*/

    private SlideableCardView.SlideActionCallback mSlideActionCallback = new SlideableCardView.SlideActionCallback() {
        @Override
        public void onDown(MotionEvent event) {

        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public void onSingleTapUp(MotionEvent event) {
            toggle ();
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        // Acts only when the card reports Direction.NONE, i.e. the drag was not treated as a
        // slide-away.
        @Override
        public void onMovedEnd(Direction toward, float startx, float endx, float starty, float endy) {
            if (toward != Direction.NONE)
                return;

            // Needs |endx| to exceed |startx| by more than 30 and |endy| to exceed |starty|; e.g.
            // startx 10 and endx 50 gives 40, which passes the first test.
            if ((Math.abs(endx) - Math.abs(startx) <= 30) || (Math.abs(endy) <= Math.abs(starty))) {
                return;
            }

            // A positive endy expands a collapsed stack; otherwise an expanded stack collapses,
            // and any other combination leaves the state as is.
            if (endy > 0) {
                if (mDisplayState == DISPLAY_COLLAPSE) {
                    toggle();
                }
            } else {
                if (mDisplayState == DISPLAY_EXPAND) {
                    toggle();
                }
            }
        }
    };
    /*----------------------接口--------------------*/

    /**
     * 切换卡片是否展开
     */
    public void toggle () {
        // With zero or one card both layouts are the same, so the state is not flipped.
        if (mCardViews.size() < 2) {
            return;
        }
        if (mDisplayState == DISPLAY_EXPAND) {
            mDisplayState = DISPLAY_COLLAPSE;
        } else {
            mDisplayState = DISPLAY_EXPAND;
        }
        // 控制动画
        AnimatorSet set;
        // The state is flipped first because getToggleAnimateSet reads the new state to decide the
        // direction; the front card gets no animation.
        for (int i = 0, size = mCardViews.size(); i < size; i++) {
            set = getToggleAnimateSet(mCardViews.get(i), i);
            if (set != null) {
                set.start();
            }
        }
    }

    public SlideableContainerLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SlideableContainerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 是否展开状态
     * @return true:展开状态，false:非展开状态
     */
    public boolean isExpand() {
        return mDisplayState == DISPLAY_EXPAND;
    }

    /**
     * 是否折叠状态
     * @return true:折叠状态，false:非折叠状态
     */
    public boolean isCollapse() {
        return mDisplayState == DISPLAY_COLLAPSE;
    }

    /**
     * 折叠卡片
     */
    public void collapse() {
        if (mDisplayState == DISPLAY_COLLAPSE) {
            return;
        }
        // Unlike toggle, this goes through notifyChange, so cards play the entry animation of
        // getAnimatorSet toward their collapsed positions.
        mDisplayState = DISPLAY_COLLAPSE;
        notifyChange ();
    }

    /**
     * 展开卡片
     */
    public void expand() {
        if (mDisplayState == DISPLAY_EXPAND) {
            return;
        }
        mDisplayState = DISPLAY_EXPAND;
        notifyChange ();
    }

    /**
     * 配置卡片缩放大小，0~1
     * @param mScaleFactor 支持卡片缩放系数
     */
    public void setCardScaleFactor (float mScaleFactor) {
        // Values outside 0..1 are ignored silently; the new factor affects only animations built
        // afterwards.
        if (mScaleFactor < 0 || mScaleFactor > 1) {
            return;
        }
        this.mScaleFactor = mScaleFactor;
    }

    /**
     * 加入新的slide card
     * @param view 新的slide card
     */
    public synchronized void addSlideCard (SlideableCardView view) {
        if (view == null) {
            return;
        }
        // The new card goes to the end of the list, so it becomes the front card.
        mCardViews.add (view);
        notifyChange ();
    }

    /**
     * 清空所有卡片view
     */
    public void clearAllViews() {
        if (mCardViews.size() == 0) {
            return;
        }
        // Cards are asked to slide away with AUTO before the list is cleared.
        removeAllCardViews();
        mCardViews.clear();
    }

    /**
     * 配置卡片折叠状态时候的偏移排列方向
     * @param direction 移动的方向
     */
    public void setCollapseMovedDirection (int direction) {
        this.mMovedDirection = direction;
    }

    /**
     * 卡片消失动画的时间
     * @param time 动画移动的时间
     */
    public void setSlideAwayDuration (int time) {
        mSlideAwayDuration = time;
    }

    /**
     * 卡片折叠状态时候的间距
     * @param margin 折叠时候的间距
     */
    public void setCollapseMargin(int margin) {
        this.mCollapseMargin = margin;
    }

    /**
     * 配置卡片展开状态的间偏移量
     * @param margin 展开状态间距值
     */
    public void setExpandMargin(int margin) {
        this.mExpandMargin = margin;
    }

    /**
     * 配置该ViewGroup的起始位置
     * @param x 固定X位置
     * @param y 固定Y位置
     */
    public void stickPosition(int x, int y) {
        this.mStickX = x;
        this.mStickY = y;
    }


    private void init() {
        mCardViews = new ArrayList<>();
        mCollapseMargin = DEFAULT_OFFSET;
        mMovedDirection = MOVED_DOWN;
        mDisplayState = DISPLAY_COLLAPSE;
        mScaleFactor = DEFAULT_SCALE_FACTOR;
        mExpandMargin = DEFAULT_OFFSET;
        mMaxDisplayCards = DEFAULT_MAX_DISPLAY_SIZE;
        mSlideAwayDuration = DEFAULT_ANIMATION_DURATION;
        mStickX = 0;
        mStickY = 0;
    }

    /*-----------------------SlideableView逻辑部分-----------------------*/
    private void notifyChange () {
        // An empty stack resets to collapsed and hides the container.
        if (mCardViews.size() == 0) {
            mDisplayState = DISPLAY_COLLAPSE;
            removeAllCardViews();
            setVisibility(GONE);
            return;
        }

        // The new card is not laid out here; the oldest cards are forced away, and
        // notifyChangeAfterViewRemoved adds any card without a parent once a removal arrives
        // through mSlideAwayCallback.
        if (mCardViews.size() > mMaxDisplayCards) {
            setVisibility(VISIBLE);
            removeAndNotifyChange();
            return;
        }
        setVisibility(VISIBLE);
        int count = mCardViews.size();
        for (int i = 0; i < count; i++) {
            SlideableCardView mView = mCardViews.get(i);
            // Callbacks are set again on each pass so that a newly added card gets them too.
            mView.setSlideAwayCallback(mSlideAwayCallback);
            mView.setSlideActionCallback(mSlideActionCallback);
            // Only the front card (the last index) accepts clicks.
            mView.setEnableClick(i == count-1);
            mView.setCardIndex(i);
            AnimatorSet mAnimate = getAnimatorSet(mView, i);
            // Each card is added once; cards already attached are only re-animated.
            if (mView.getParent() == null) {
                addView(mView);
            }
            if (mAnimate != null) {
                mAnimate.start();
            }
        }
    }

    private synchronized void notifyChangeAfterViewRemoved (int removePos, SlideableCardView.SlideTrigger trigger) {
        int count = mCardViews.size();
        for (int i = 0; i < count; i++) {
            SlideableCardView mView = mCardViews.get(i);
            mView.setSlideAwayCallback(mSlideAwayCallback);
            mView.setSlideActionCallback(mSlideActionCallback);
            mView.setEnableClick(i == count-1);
            // Indices are reassigned because removal shifts every card after removePos down by
            // one.
            mView.setCardIndex(i);
            if (mView.getParent() == null) {
                addView(mView);
            }
            AnimatorSet mAnimate = getRemovedTriggerAnimatorSet(mView, i, removePos, trigger);
            if (mAnimate != null) {
                mAnimate.start();
            }
        }
        // Once the last card is gone the stack reverts to collapsed, so the next added card starts
        // from that state.
        if (count == 0) {
            mDisplayState = DISPLAY_COLLAPSE;
        }
    }

    /*-----------------------SlideableView逻辑部分-----------------------*/

    /**
     * 主动清空所有的Card View
     */
    private void removeAllCardViews() {
        List<SlideableCardView> removedList = new ArrayList<>();
        // Iterates over a copy so the loop is unaffected if mCardViews changes while cards slide
        // away.
        removedList.addAll(mCardViews);
        for (SlideableCardView removed : removedList) {
            removed.slideAway(SlideableCardView.SlideTrigger.AUTO);
        }
    }

    private void removeAndNotifyChange() {
        List<SlideableCardView> removedList = new ArrayList<>();
        // Removes the oldest cards, which sit at the front of the list; e.g. 4 cards with a
        // maximum of 3 forces out index 0 only.
        int removeCount = mCardViews.size() - mMaxDisplayCards;
        if (removeCount < 1) {
            return;
        }
        for (int i = 0; i < removeCount; i++) {
            removedList.add(mCardViews.get(i));
        }

        for (int i = 0; i < removedList.size(); i++) {
            removedList.get(i).slideAway(SlideableCardView.SlideTrigger.FORCE);
        }
    }

    private AnimatorSet generateAnimatorSet(View view, float startY, float endY, float fromScale, float toScale) {
        if (view == null) {
            return null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animations = new ArrayList<>();
        // translationY is only animated when it actually changes, so an unchanged position adds no
        // animator.
        if (startY != endY) {
            ObjectAnimator yAnimation = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
            animations.add(yAnimation);
        }

        // Scale is compared with a small tolerance to skip float noise; if neither property
        // changes the set is empty but still returned and started.
        if (Math.abs(fromScale - toScale) > 0.00001) {
            if (fromScale < MIN_SCALE) {
                fromScale = MIN_SCALE;
            }
            if (toScale < MIN_SCALE) {
                toScale = MIN_SCALE;
            }
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
            animations.add(scaleXAnimation);
            animations.add(scaleYAnimation);
        }
        animatorSet.playTogether(animations);
        // All layout animations share the slide-away duration, 500 ms by default.
        animatorSet.setDuration(mSlideAwayDuration);
        return animatorSet;
    }

    private AnimatorSet getToggleAnimateSet(View view, int pos) {
        if (view == null || pos < 0) {
            return null;
        }
        // The front card is skipped, so toggling never moves it.
        if (pos == mCardViews.size() - 1) {
            return null;
        }

        int curPos = pos;
        int count = mCardViews.size();
        View current = view;
        int startY = 0;
        int endY = 0;
        float fromScale = 1;
        float toScale = 1;
        if (mDisplayState == DISPLAY_COLLAPSE) {
            startY = getExpandMargin (current, curPos);
            endY = getCollapseMargin (current, curPos);
            // Collapsing animates from the expanded slot to the collapsed slot and shrinks by
            // depth; e.g. 3 cards, factor 0.02, index 0 goes from scale 1 to 1 - 2*0.02 = 0.96.
            toScale = 1.0f - (count-curPos-1) * mScaleFactor;
        } else if (mDisplayState == DISPLAY_EXPAND) {
            endY = getExpandMargin (current, curPos);
            startY = getCollapseMargin (current, curPos);
            fromScale = 1.0f - (count-curPos-1) * mScaleFactor;
        }

        TLog.log(TAG, "getToggleAnimateSet > index " + pos + " " + startY + " - " + endY + " | " + fromScale + " - " + toScale);
        return generateAnimatorSet (view, startY, endY, fromScale, toScale);
    }

    private AnimatorSet getRemovedTriggerAnimatorSet(View view, int pos, int removePos, SlideableCardView.SlideTrigger trigger) {
        if (view == null || pos < 0 || removePos < 0) {
            return null;
        }
        int startY = 0;
        int endY = 0;
        float fromScale = 1;
        float toScale = 1;
        View current = view;
        int count = mCardViews.size();
        boolean isPosLast = (pos == mCardViews.size() - 1);
        int curPos = pos;

        // UNSPECIFIED measuring gives the card's natural height, independent of this container's
        // current layout.
        current.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int height = current.getMeasuredHeight();
        if (mDisplayState == DISPLAY_COLLAPSE) {
            endY = getCollapseMargin (current, curPos);
            // count is the size after removal, so this is the card's scale at its new depth.
            fromScale = 1.0f - (count-curPos-1) * mScaleFactor;
            // Cards in front of... rather, behind the removed card keep their index but have one
            // fewer card in front, so they move one step toward the front.
            if (removePos > curPos) {
                if (mMovedDirection == MOVED_UP) {
                    startY = endY;
                    endY = getCollapseMargin (current, curPos);
                    toScale = fromScale;
                    fromScale = fromScale - mScaleFactor;
                } else if (mMovedDirection == MOVED_DOWN) {
                    startY = endY;
                    endY = getCollapseMargin (current, curPos);
                    // With MOVED_DOWN the old offset was one margin lower; e.g. 2 cards left,
                    // margin 10, index 0 goes from 20 to 10 and from scale 0.96 to 0.98.
                    startY += mCollapseMargin;
                    toScale = fromScale;
                    fromScale = fromScale - mScaleFactor;
                } else {
                    toScale = fromScale;
                    fromScale = 1;
                }
            } else {
                if (removePos > curPos) {
                    toScale = fromScale;
                    fromScale = 1;
                } else {
                    if (mMovedDirection == MOVED_UP) {
                        toScale = fromScale;
                        // A non-AUTO removal (such as FORCE) makes the new front card drop in from
                        // one card height above instead of shifting one step.
                        if (isPosLast && trigger != SlideableCardView.SlideTrigger.AUTO) {
                            startY = -height;
                        } else {
                            startY = getCollapseMargin (current, curPos);
                            startY -= mCollapseMargin;
                            fromScale = fromScale + mScaleFactor;
                        }
                    } else if (mMovedDirection == MOVED_DOWN) {
                        toScale = fromScale;
                        // After a USER removal the shifted cards keep their offset and only the
                        // scale bounds are set, both equal to the new scale.
                        if (trigger == SlideableCardView.SlideTrigger.USER) {
                            startY = endY;
                        } else {
                            if (isPosLast && trigger != SlideableCardView.SlideTrigger.AUTO) {
                                startY = -height;
                            } else {
                                startY = getCollapseMargin (current, curPos);
                                startY -= mCollapseMargin;
                                fromScale = fromScale + mScaleFactor;
                            }
                        }
                    } else {
                        toScale = fromScale;
                        fromScale = 1;
                    }
                }
            }
        } else if (mDisplayState == DISPLAY_EXPAND) {
            endY = getExpandMargin (current, curPos);
            // Expanded cards behind the removed one start one slot lower (their old slot) and rise
            // into their new slot.
            if (removePos > curPos) {
                current.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                startY = endY + current.getMeasuredHeight() + mExpandMargin;
            } else {
                if (trigger == SlideableCardView.SlideTrigger.USER) {
                    startY = endY;
                } else {
                    current.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    // As in the collapsed case, a non-AUTO removal drops the new front card in
                    // from above; others slide down from one slot above.
                    if (isPosLast && trigger != SlideableCardView.SlideTrigger.AUTO) {
                        startY = -current.getMeasuredHeight();
                    } else {
                        startY = endY;
                        startY -= (current.getMeasuredHeight() + mExpandMargin);
                    }
                }
            }
        }

        TLog.log(TAG, "getAnimatorSet > index " + pos + " " + startY + " - " + endY + " | " + fromScale + " - " + toScale);
        return generateAnimatorSet (view, startY, endY, fromScale, toScale);
    }

    private int getCollapseMargin (View view, int pos) {
        int y = 0;
        int count = mCardViews.size();
        if (mMovedDirection == MOVED_UP) {
            // MOVED_UP stacks deeper cards upward, MOVED_DOWN downward; with stickY 0, margin 10
            // and 3 cards, MOVED_DOWN gives 20, 10, 0 and MOVED_UP gives 0, -10, -20. Any other
            // direction yields 0.
            y += mStickY - mCollapseMargin * pos;
        } else if (mMovedDirection == MOVED_DOWN) {
            y += mStickY + (count - pos - 1) * mCollapseMargin;
        }
        return y;
    }

    private int getExpandMargin (View view, int pos) {
        int y = 0;
        int count = mCardViews.size();
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Each expanded slot is one measured height plus the margin; e.g. 3 cards of height 100
        // with margin 10 sit at 220, 110, 0 plus mStickY.
        y = (count - pos - 1) * (view.getMeasuredHeight() + mExpandMargin) + mStickY;
        return y;
    }

    private AnimatorSet getAnimatorSet(View view, int pos) {
        if (view == null || pos < 0) {
            return null;
        }
        View current = view;
        current.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int height = current.getMeasuredHeight();

        int startY = 0;
        int endY = 0;
        float fromScale = 1;
        float toScale = 1;
        int curPos = pos;
        int count = mCardViews.size();

        if (mDisplayState == DISPLAY_COLLAPSE) {
            endY = getCollapseMargin (current, curPos);
            if (mMovedDirection == MOVED_DOWN) {
                // The front card enters from one height above; other cards start one step toward
                // the front and settle one margin deeper (MOVED_DOWN) or at the same offset
                // (MOVED_UP).
                if (pos == count - 1) {
                    startY = -height;
                } else {
                    startY = endY - mCollapseMargin;
                }
            } else if (mMovedDirection == MOVED_UP) {
                if (pos == count - 1) {
                    startY = -height;
                } else {
                    startY = endY;
                }
            }
            toScale = 1.0f - (count-curPos-1) * mScaleFactor;
            // The front card keeps scale 1; others shrink by one factor step; e.g. 3 cards at
            // 0.02: index 1 goes 1.0 to 0.98, index 0 goes 0.98 to 0.96.
            if (pos == count - 1) {
                fromScale = toScale;
            } else {
                fromScale = toScale + mScaleFactor;
            }
        } else if (mDisplayState == DISPLAY_EXPAND) {
            endY = getExpandMargin (current, curPos);
            if (pos == count - 1) {
                startY = -height;
            } else {
                // Expanded cards start one slot above their target, so the whole column shifts
                // down by one card to make room.
                startY = endY - (height + mExpandMargin);
            }
        }

        TLog.log(TAG, "getAnimatorSet > index " + pos + " " + startY + " - " + endY + " | " + fromScale + " - " + toScale);
        return generateAnimatorSet (view, startY, endY, fromScale, toScale);
    }
}
