/*
 * A RelativeLayout card that the user can swipe off to the left. Each touch goes first to a
 * GestureDetector, whose listener methods record fling velocity and forward gestures to an
 * optional SlideActionCallback; the card then follows leftward drags. On release, slideAway
 * decides from distance and fling speed whether to animate the card back or off screen. A
 * SlideAwayCallback hears when an off-screen animation ends. The public slideAway(SlideTrigger)
 * pushes the card off without any touch.
 */
package com.tencent.gamehelper.view.slideablecomponent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.tlog.TLog;

public abstract class SlideableCardView extends RelativeLayout implements GestureDetector.OnGestureListener {

    //滑动方向阈值
    private static final int MIN_TOGGLE_PX = 80;
    //横向滑动阈值，向左滑动距离大于这个值认为滑出
    private static final int MIN_SLIDE_AWAY_PX = 150;
    //硬编码的滑动动画的时间
    private static final int DEFAULT_SLIDE_AWAY_DURATION = 150;
    //横向的滑出速度阈值
    private static final int DEFAULT_SLIDE_AWAY_VELOCITY_X = 1000;
    //纵向的滑出速度阈值
    private static final int DEFAULT_SLIDE_AWAY_VELOCITY_Y = 500;
    //当前项的index
    private int mCardIndex;
    protected Context mContext;
    //当前项横向滑动的速度
    private float mVelocityX;
    //当前项纵向滑动的速度
    private float mVelocityY;
    private static final String TAG = "SlideableCardView";
    //手势检测
    private GestureDetector mGestureDetector;
    //手势动作的回调
    private SlideActionCallback mSlideActionCallback;
    //横向x的变换移除屏幕之后回调
    private SlideAwayCallback mSlideAwayCallback;
    private float mDownY;
    private float mDownX;
    private float mOriginLocationX;
    //是否可以点击
    private boolean mEnableClick;


    /**
     * Both constructors keep the context and install the touch listener, so a card handles swipes
     * as soon as it is created.
     */
    public SlideableCardView(Context context) {
        super(context);
        mContext = context;
        initTouchListener();
    }

    public SlideableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initTouchListener();
    }

    private void initTouchListener() {
        mGestureDetector = new GestureDetector(mContext, this);
        setOnTouchListener(mOnTouchListener);
    }

    //初始化触摸事件
    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        // Returning true consumes every event, so the card receives the whole gesture through
        // ACTION_UP even though the GestureDetector listener methods all return false.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector runs before the switch, so on ACTION_UP it may already have called
            // onFling and stored mVelocityX before slideAway reads it.
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Velocities are reset on each new press, so a release without a fling is
                    // judged on distance alone with velocity 0.
                    mVelocityX = 0;
                    mVelocityY = 0;
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // The view's x at press time is the position slideAway returns the card to
                    // when the swipe is too short or slow.
                    mOriginLocationX = getX();
                    isSlideAwayHandled = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    //手指拖动的偏移
                    float distanceX = event.getRawX() - mDownX;
                    float distanceY = event.getRawY() - mDownY;
                    // Only leftward drags move the card; a drag back to the right of the down
                    // point leaves the last leftward translation in place until release.
                    if (distanceX < 0) {
                        ViewHelper.setTranslationX(SlideableCardView.this, event.getRawX() - mDownX);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    //当前滑动的方向
                    Direction direction = slideAway(event, mVelocityX, mDownX, mOriginLocationX);

                    if (mSlideActionCallback != null) {
                        mSlideActionCallback.onMovedEnd(direction, event.getRawX() - mDownX, event.getRawY() - mDownY, mVelocityX, mVelocityY);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    private boolean isSlideAwayHandled;

    /**
     * 播放属性动画，若视图被移出则在动画结束时回调
     *
     * @param originX       起始值
     * @param newX          目标值
     * @param propertyName  动画的属性名
     * @param willBeRemoved 动画结束后视图是否被移出
     * @param trigger       滑出的触发方式
     */
    private void playAnimation(float originX, final float newX, final String propertyName, final boolean willBeRemoved, final SlideTrigger trigger) {
        // Nothing animates when start and target are equal or no property is named, and in that
        // case the removal callback is not fired either.
        if (!TextUtils.isEmpty(propertyName) && originX != newX) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(SlideableCardView.this, propertyName, originX, newX);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(DEFAULT_SLIDE_AWAY_DURATION);
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ObjectAnimator also calls onAnimationEnd after a cancel, so a cancelled
                    // removal animation still reports the card as gone.
                    if (willBeRemoved && mSlideAwayCallback!=null) {
                        mSlideAwayCallback.callback(SlideableCardView.this,trigger);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animation.start();
        }
    }

    public void release() {

    }

    /**
     * 手指抬起时判断是否向左滑出，并播放对应的动画
     *
     * @param event
     * @param velocity 横向滑动速度
     * @param downX    按下时的x坐标
     * @param originX  按下时视图的x坐标
     * @return 滑出的方向
     */
    private Direction slideAway(MotionEvent event, final float velocity, float downX, float originX) {
        // Raw screen coordinates are used to match mDownX, which was also taken with getRawX.
        float slideDistance = event.getRawX();
        // A release at or right of the down point animates back to originX and returns NONE.
        if (slideDistance >= downX) {
            playAnimation(getX(), originX, "x", false, SlideTrigger.USER);
            return Direction.NONE;
        }
        float distanceX = Math.abs(slideDistance - downX);
        Direction direction = Direction.NONE;
        float translationX = originX;
        boolean willBeRemoved = false;
        // Either test alone is enough. With downX 500, a release at 300 gives distance 200 > 150
        // and the card leaves; a release at 400 (distance 100) leaves only if the fling speed is
        // above 1000 px/s, for example -1200, and otherwise snaps back to originX.
        if (distanceX > MIN_SLIDE_AWAY_PX || Math.abs(velocity) > DEFAULT_SLIDE_AWAY_VELOCITY_X) {
            willBeRemoved = true;
        }
        if (willBeRemoved) {
            direction = Direction.LEFT;
            // Moving x to minus the width puts the card's right edge at the parent's left edge,
            // fully off the left side.
            translationX = -getWidth();
        }
        playAnimation(getX(), translationX, "x", willBeRemoved, SlideTrigger.USER);
        TLog.j(TAG, "slideAway  " + event.getX() + " velocity " + velocity + "  distanceX " + distanceX + " translationX " + translationX);
        return direction;
    }

    public void setCardIndex(int index) {
        mCardIndex = index;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The return value is false, but onTouch ignores what the detector returns, so tracking
        // the gesture does not depend on it.
        if (mSlideActionCallback != null) {
            mSlideActionCallback.onDown(e);
        }
        return false;
    }

    /**
     * @param e1
     * @param e2
     * @param velocityX e1移动到e2的x轴速度，像素/秒（px/s）
     * @param velocityY e1移动到e2的y轴速度，像素/秒（px/s）
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector reports a fling on ACTION_UP. Its velocity stays here for the same
        // release in onTouch, and a negative value means a leftward fling.
        mVelocityX = velocityX;
        mVelocityY = velocityY;
        if (mSlideActionCallback != null) {
            mSlideActionCallback.onFling(e1, e2, velocityX, velocityY);
        }
        TLog.j(TAG, "onFling  velocity " + velocityX);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mSlideActionCallback != null) {
            mSlideActionCallback.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mSlideActionCallback != null) {
            mSlideActionCallback.onScroll(e1, e2, distanceX, distanceY);
        }
        TLog.j(TAG, "onScroll " + e1.getX() + " " + e2.getX()+ " distanceX "+distanceX+" action "+e2.getAction());

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (mSlideActionCallback != null) {
            mSlideActionCallback.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps reach the callback only after setEnableClick(true); mEnableClick starts false.
        if(mEnableClick){
            if (mSlideActionCallback != null) {
                mSlideActionCallback.onSingleTapUp(e);
            }
        }
        return false;
    }



    public void setEnableClick(boolean enableClick) {
        mEnableClick = enableClick;
    }

    public void setSlideActionCallback(SlideActionCallback callback) {
        mSlideActionCallback = callback;
    }

    public void setSlideAwayCallback(SlideAwayCallback callback) {
        mSlideAwayCallback = callback;
    }


    /**
     * Touch releases always pass USER. AUTO and FORCE can only come from callers of the public
     * slideAway.
     */
    public enum SlideTrigger {AUTO, FORCE, USER}


    public interface SlideActionCallback {

        void onDown(MotionEvent e);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onLongPress(MotionEvent e);

        void onShowPress(MotionEvent e);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTapUp(MotionEvent e);

        /**
         * Called once per ACTION_UP, after slideAway has already chosen and started its animation.
         */
        void onMovedEnd(Direction direction, float distanceX, float distanceY, float velocityX, float velocityY);

    }

    public interface SlideAwayCallback {
        /**
         * Called only when a removal animation ends, with the card itself and the trigger that
         * started it.
         */
        void callback(SlideableCardView view,SlideTrigger trigger);
    }


    /**
     * The card leaves from its current x whatever its state, and the removal callback fires when
     * the animation ends, unless x already equals minus the width.
     */
    public void slideAway(SlideTrigger trigger){
        playAnimation(getX(), -getWidth(), "x", true, trigger);
    }
}
