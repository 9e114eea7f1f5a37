/*
 * Slides a card panel between three resting states: bottom (collapsed to zero height), middle
 * (half height) and top (full height). It moves by rewriting its layout height and animating
 * translationY. The full height arrives once as a REGION_CARD_HEIGHT message through
 * RegionContext, and a REGION_PLAYER_CLICKED message while at the bottom raises the card to the
 * middle. Vertical swipes seen in dispatchTouchEvent drive the other moves: middle to top, middle
 * to bottom, and top to middle once the child reports it is scrolled to its top. mViewPosition and
 * mAnimating are shared by the touch path and the four animations, and reaching or leaving the top
 * is posted back as REGION_CARD_STATUS.
 */
package com.tencent.gamehelper.ui.region.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;

public class UpDownFrameLayout extends FrameLayout implements IMsgHandler {
    private static final String TAG = "UpDownFrameLayout";
    public static final int BOTTOM = 0;
    public static final int MIDDLE = 1;
    public static final int TOP = 2;

    private Context mContext;
    private float mInitX;
    private float mInitY;
    /**
     * Minimum travel in pixels, from the platform's scaled touch slop, before a move counts as a
     * swipe.
     */
    private float mTouchSlop;
    /**
     * Latched true once a gesture has started an animation, so the rest of that gesture starts no
     * other; cleared on up or cancel.
     */
    private boolean mTouchScreen;
    /**
     * One of BOTTOM, MIDDLE or TOP, changed only in the animation end callbacks, so during a slide
     * it still names the state being left.
     */
    private int mViewPosition = BOTTOM;
    /**
     * True from the start of a transition until its onAnimationEnd; while set, move events are not
     * evaluated.
     */
    private boolean mAnimating;
    /**
     * Full card height in pixels, where middle uses half of it and top all of it; stays 0 until a
     * non-zero REGION_CARD_HEIGHT is applied.
     */
    private int mViewHeight;

    private RegionContext mRegionContext;

    private childScrollListener mChildScrollListener;

    /**
     * Asked before a downward swipe at TOP collapses the card; returning false leaves the card at
     * the top and the move goes only to the children.
     */
    public interface childScrollListener {
        boolean scrollToTop();
    }

    public UpDownFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UpDownFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpDownFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setChildScrollListener(childScrollListener childScrollListener) {
        mChildScrollListener = childScrollListener;
    }

    /**
     * Registers this view for the click and height messages; the top transitions later post to
     * this context, so it must be set non-null before the card can reach TOP.
     */
    public void regionContext(RegionContext regionContext) {
        mRegionContext = regionContext;
        if (mRegionContext != null) {
            mRegionContext.regMsg(MsgId.REGION_PLAYER_CLICKED, this);
            mRegionContext.regMsg(MsgId.REGION_CARD_HEIGHT, this);
        }
    }

    @Override
    public void msgProc(final MsgId msgType, final Object obj) {
        switch (msgType) {
            case REGION_PLAYER_CLICKED: {
                // Only a collapsed card reacts to a player click; at middle or top the click
                // changes nothing.
                if (mViewPosition == 0) {
                    // The animation is started from a post to the global handler rather than
                    // inside the sender's call.
                    GlobalContext.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            animFromBottomToMiddle();
                        }
                    });
                }
                break;
            }
            case REGION_CARD_HEIGHT: {
                GlobalContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload must be a boxed Float; it is truncated to int, e.g. 812.7
                        // becomes 812.
                        float mHeight = (float) obj;
                        setViewHeight((int) mHeight);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies only while mViewHeight is still 0, so the first non-zero height sticks and later
     * ones are ignored; a 0 payload collapses and shows the card but keeps later messages
     * accepted. Collapsing to height 0 before showing makes the card appear in the BOTTOM state.
     */
    private void setViewHeight(int mHeight) {
        if (mViewHeight == 0) {
            mViewHeight = mHeight;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = 0;
            setLayoutParams(params);
            setVisibility(VISIBLE);
        }
    }

    /**
     * For a full height of 800 the card is resized to 400 and shifted down by 400, then slid to
     * translation 0, so it rises into view from below.
     */
    public void animFromBottomToMiddle() {
        if (mViewPosition != 0){
            TLog.i(TAG, "not in bottom");
            return;
        }
        TLog.i(TAG, "animFromBottomToMiddle, mViewHeight:" + mViewHeight);
        mAnimating = true;
        setHeight(mViewHeight / 2);
        ViewHelper.setTranslationY(this, mViewHeight / 2f);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", mViewHeight / 2f, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state becomes MIDDLE only after the slide ends; during it, mViewPosition
                // still reads BOTTOM.
                mViewPosition = MIDDLE;
                mAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Slides the full-height card down by half its height, then in the end callback shrinks it to
     * half height and resets translation to 0; for 800, translation runs 0 to 400, then the view
     * becomes 400 tall at translation 0.
     */
    public void animFromTopToMiddle() {
        if (mViewPosition != TOP){
            return;
        }
        mAnimating = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, mViewHeight / 2f);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setHeight(mViewHeight / 2);
                ViewHelper.setTranslationY(UpDownFrameLayout.this, 0);
                mViewPosition = MIDDLE;
                mAnimating = false;
                // Tells listeners that the card has left the top state.
                mRegionContext.postMsg(MsgId.REGION_CARD_STATUS, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Slides the half-height card down by half the full height, then collapses the layout to 0 and
     * leaves translation at half height, which is the start point animFromBottomToMiddle sets.
     */
    public void animFromMiddleToBottom() {
        if (mViewPosition != 1) {
            return;
        }
        mAnimating = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, mViewHeight / 2f);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = 0;
                setLayoutParams(params);

                // This uses integer division, so an odd height such as 801 gives 400 rather than
                // 400.5.
                ViewHelper.setTranslationY(UpDownFrameLayout.this, mViewHeight / 2);
                mViewPosition = BOTTOM;
                mAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Grows the card to full height first, pushes it down by half, then slides it up to 0; for 800
     * the layout becomes 800 tall and moves from 400 to 0.
     */
    public void animFromMiddleToTop() {
        if (mViewPosition != 1) {
            return;
        }
        mAnimating = true;
        setHeight(mViewHeight);
        ViewHelper.setTranslationY(this, mViewHeight / 2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", mViewHeight / 2f, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mViewPosition = TOP;
                mAnimating = false;
                // Reports arrival at the top; the top-to-middle path posts false.
                mRegionContext.postMsg(MsgId.REGION_CARD_STATUS, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Milliseconds used by all four transitions.
     */
    private final int duration = 300;

    /**
     * Writes into the existing layout params, so the view must already have params from its
     * parent.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Picks at most one transition per gesture from the direction of travel, yet still passes
     * every event except a latched ACTION_UP to the children through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = true;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN: {
                mInitX = ev.getX();
                mInitY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mTouchScreen) {
                    // consume the release of a gesture that already triggered an animation
                    mTouchScreen = false;
                    return dispatchTouchEvent;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mTouchScreen = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // No new transition while one runs, or after this gesture has already triggered
                // one.
                if (mAnimating || mTouchScreen) {
                    break;
                }
                float moveX = ev.getX();
                float moveY = ev.getY();

                float subX = Math.abs(moveX - mInitX);
                float subY = Math.abs(moveY - mInitY);
                // Distances are measured from the ACTION_DOWN point. With slop 24, a down at y=100
                // and a move to y=140 with 10 px sideways gives subY 40, which beats 10 and 24, so
                // it is a downward swipe. Downward at TOP also needs the child listener to report
                // it is at its top.
                if (subY > subX && subY > mTouchSlop && moveY > mInitY && mViewPosition == TOP && mChildScrollListener.scrollToTop()) {
                    mTouchScreen = true;
                    animFromTopToMiddle();
                    break;
                }
                // A downward swipe at MIDDLE collapses the card to the bottom.
                if (subY > subX && subY > mTouchSlop && moveY > mInitY && mViewPosition == MIDDLE) {
                    mTouchScreen = true;
                    animFromMiddleToBottom();
                    break;
                }
                // An upward swipe (moveY above the down point on screen, so smaller) at MIDDLE
                // expands the card to full height.
                if (subY > subX && subY > mTouchSlop && moveY < mInitY && mViewPosition == MIDDLE) {
                    mTouchScreen = true;
                    animFromMiddleToTop();
                    break;
                }
                break;
            }
            default:
                break;
        }
        dispatchTouchEvent = super.dispatchTouchEvent(ev);
        return dispatchTouchEvent;
    }
}
