/*
 * Scroll view that rests scrolled to its bottom after each layout and lets the user drag it
 * downward with a damped, rubber-band feel. onLayout records the resting scroll position in
 * mScrollY. The touch handlers track the down point and apply DampAction to each downward vertical
 * move. resumeView then animates scrollY back to mScrollY when the finger lifts or the gesture is
 * cancelled.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ToolboxScrollView extends ScrollView {
	public static final int ANIM_DURATION = 300;

	private Point mPosition;//手指按下时的位置

	private int mInitY;//y的初始位置

	private int mScrollY; //初始ScrollY

	private BaseInterpolator mInterpolator;

	/**
	 * Example: with base 0.3 and curve 0.6, at the resting position (percent 1) a 10 px move
	 * scrolls 9 px; nearer the top the factor falls toward 0.3.
	 */
	private DampAction mDampAction = new DampAction(0.3f, 0.6f);

	public ToolboxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInterpolator = new DecelerateInterpolator();
	}
	/**
	 * Set by the first damped move of a gesture; only then do ACTION_UP and ACTION_CANCEL animate
	 * the view back.
	 */
	private boolean mPulling;//手指是否处于下拉状态

	/**
	 * 下拉阻尼动作
	 * 距离=(底数+顶参数*比例值的平方)*移动距离
	 */
	public static class DampAction {
		private float dampBase;

		private float dampCurve;

		/**
		 * 构造函数
		 * @param base 底数
		 * @param curve 顶参数
		 */
		public DampAction(float base, float curve) {
			dampBase = base;
			dampCurve = curve;
		}

		private int getDistance(float distance, float percent) {
			// The cast truncates toward zero, so a 3 px move at factor 0.3 (0.9) scrolls nothing.
			return (int)((dampBase + dampCurve * percent * percent) * distance);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// ScrollView clamps getBottom to the farthest reachable offset, and that clamped value
		// becomes the resting position; this runs on every layout, so each layout pass snaps the
		// view back.
		scrollTo(0, getBottom());
		mScrollY = getScrollY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Recorded here too because a child may consume ACTION_DOWN, in which case onTouchEvent
		// never sees it.
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPulling = false;
			mPosition = new Point((int) e.getX(), (int) e.getY());
			mInitY = mPosition.y;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		final int action = e.getActionMasked() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_DOWN) {
			mPulling = false;
			mPosition = new Point((int) e.getX(), (int) e.getY());
			mInitY = mPosition.y;

			return super.onTouchEvent(e);
		} else if (action == MotionEvent.ACTION_MOVE) {
			Point movePosition = new Point((int) e.getX(), (int) e.getY());

			// 向下垂直拖动时按阻尼滚动
			if (isVerticalMoveDown(mPosition, movePosition)) {
				if (!mPulling) {
					mPulling = true;
				}

				// Distance since the previous move event, not since the down point, because mInitY
				// advances after each scroll.
				float y = movePosition.y - mInitY;
				// Negated so that dragging down scrolls the content toward its top.
				smoothScrollBy(0, - mDampAction.getDistance(y, getScrollY() / (float)mScrollY));
				mInitY = movePosition.y;
			}

			// Every move is consumed, so upward or horizontal drags do not scroll.
			return true;
		} else if (action == MotionEvent.ACTION_UP) {
			Point upPosition = new Point((int) e.getX(), (int) e.getY());
			// An up at the exact down point is a tap and goes to ScrollView for normal click
			// handling.
			if (mPosition.equals(upPosition)) {
				return super.onTouchEvent(e);
			}

			// 在Move触发了，才进行形变的恢复
			if (mPulling) {
				mPulling = false;
				resumeView();
			}
			else {
				// No damped move happened, so the pressed state is cleared without passing the up
				// event on.
				setPressed(false);
				invalidate();
			}
			return true;
		} else {
			if (action == MotionEvent.ACTION_CANCEL && mPulling) {
				mPulling = false;
				resumeView();
			}
			return super.onTouchEvent(e);
		}
	}


	private boolean isVerticalMoveDown(Point start, Point end) {
		// Direction is judged from the down point, so a drag keeps counting as downward while it
		// stays below where it started.
		int yOffset = end.y - start.y;

		if (yOffset <= 0) {
			return false;
		}

		return (Math.abs(yOffset) > Math.abs(end.x - start.x));
	}

	private void resumeView() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(mAnimListener);
		// Animates the view's scrollY from its current value back to the resting offset over 300
		// ms.
		animatorSet.playTogether(ObjectAnimator.ofInt(this, "scrollY", mScrollY));
		animatorSet.setInterpolator(mInterpolator);
		animatorSet.setDuration(ANIM_DURATION).start();
	}

	private Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator arg0) {
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
		}
	};
}
