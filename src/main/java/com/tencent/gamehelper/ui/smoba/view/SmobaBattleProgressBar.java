/*
 * Draws a horizontal bar: a background across the whole view, then a foreground from the left edge
 * whose width is the progress percentage of the measured width. Each layer uses a drawable if one
 * is set, else a color. A second foreground color turns the fill into a linear gradient.
 * startAnimate starts a main-looper handler that redraws every 50 ms while the drawn progress
 * grows linearly from zero to the set value. The animation stops when its time is up or the
 * activity is destroyed, and the full value is drawn from then on.
 */
package com.tencent.gamehelper.ui.smoba.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.common.util.ActivityUtil;

public class SmobaBattleProgressBar extends View {

	private int mWidth;
	private int mHeight;
	/**
	 * Treated as a percentage: onDraw divides it by 100 without clamping, so 150 would draw a bar
	 * one and a half times the view width.
	 */
	private float mProgress = 50;
	private Drawable mFgDrawable; //前景图
	private Drawable mBgDrawable; //背景图
	/**
	 * Null means no background fill when no background drawable is set.
	 */
	private Integer mBgColor; //背景颜色
	private int mFgColor1 = Color.parseColor("#C39054"); //前景渐变颜色1
	/**
	 * Null gives a solid fill with mFgColor1; non-null switches onDraw to a gradient.
	 */
	private Integer mFgColor2 = null;  //前景渐变颜色2
	private Shader mProgressShader = null; //前景渐变实例
	private Paint mPaint = new Paint(); //画笔
	private ProgressAinmator mAnimator = null;

	public SmobaBattleProgressBar(Context context) {
		super(context);
		init();
	}

	public SmobaBattleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmobaBattleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void startAnimate(Activity ctx, long animTime){
		// Cancels first so a previous animator's pending callback is dropped and only one animator
		// posts redraws.
		cancelAnimate();
		mAnimator = new ProgressAinmator(ctx);
		mAnimator.start(animTime);
	}

	public void cancelAnimate(){
		if(null != mAnimator){
			// The animator is both the Handler and the Runnable it posts, so this removes its own
			// queued run calls.
			mAnimator.removeCallbacks(mAnimator);
			mAnimator = null;
			// Redraws once more so the bar shows the full progress now that no animator scales it.
			invalidate();
		}
	}

	public void setProgress(float progress){
		mProgress = progress;
		invalidate();
	}

	/**
	 * Drawables take priority over colors in onDraw, so once set they hide any colors passed to
	 * initWhithColor.
	 */
	public void initWhithDrawable(Drawable bgCircle, Drawable colorCircle){
		mBgDrawable = bgCircle;
		mFgDrawable = colorCircle;
		invalidate();
	}

	public void initWhithColor(Integer color1, Integer bgColor){
		initWhithColor(color1, null, bgColor);
	}
	/***
	 * 初始化进度条的颜色
	 * @param color1 渐变颜色1
	 * @param color2 渐变颜色2
	 * @param bgColor 背景颜色
     */
	public void initWhithColor(Integer color1, Integer color2, Integer bgColor){
		// A null color1 or bgColor keeps the previous value. color2 is always replaced, so passing
		// null for it turns the gradient off.
		if(null != color1)
			mFgColor1 = color1;
		mFgColor2 = color2;
		mProgressShader = null;
		if(null != bgColor)
			mBgColor = bgColor;
		invalidate();
	}


	private void init(){
		mPaint.setStyle(Paint.Style.FILL);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clears the gradient left on the shared paint by the last frame, so the background
		// rectangle draws in its plain color.
		mPaint.setShader(null);
		if(mBgDrawable != null){
			mBgDrawable.setBounds(0, 0, mWidth, mHeight);
			mBgDrawable.draw(canvas);
		}else {
			if (mBgColor != null) {
				mPaint.setColor(mBgColor);
				canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
			}
		}
		float tempProgress = mProgress;
		tempProgress = mAnimator != null?
				mAnimator.getAnimatorProgress(tempProgress) : tempProgress;
		// For example, progress 60 and width 300 give 180 px. Halfway through an animation, the
		// scaled progress is 30, giving 90 px.
		int progressWidth = (int) (tempProgress / 100.0 * mWidth);
		if(mFgDrawable != null){
			mFgDrawable.setBounds(0, 0, progressWidth, mHeight);
			mFgDrawable.draw(canvas);
		}else {
			mPaint.setColor(mFgColor1);
			if (mFgColor2 != null) {
				// The gradient spans exactly from 0 to progressWidth, so the whole color range
				// covers the drawn part at any width. That is why it is rebuilt each frame.
				mProgressShader = new LinearGradient(0, 0, progressWidth, mHeight, mFgColor1, mFgColor2, Shader.TileMode.MIRROR);
				mPaint.setShader(mProgressShader);
			}
			canvas.drawRect(0, 0, progressWidth, mHeight, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both sizes stay 0 until the first measure, so nothing is drawn before layout.
		mWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	}

	private class ProgressAinmator extends Handler implements Runnable{
		private Activity ctx;
		private long startTime = 0;
		private long endTime = 0;

		public ProgressAinmator(Activity ctx){
			// Bound to the main looper so run and its invalidate calls happen on the UI thread.
			super(Looper.getMainLooper());
			this.ctx = ctx;
		}

		@Override
		public void run() {

			boolean isFinish = System.currentTimeMillis() >= endTime;
			// A destroyed activity stops the loop as well, so the handler doesn't keep posting for
			// a view that is gone.
			if(ActivityUtil.isActivityDestroyed(ctx) || isFinish){
				cancelAnimate();
			}else{
				invalidate();
				// Posts itself again, giving about 20 redraws a second.
				postDelayed(this, 50);
			}
		}

		public void start(long animTime){
			startTime = System.currentTimeMillis();
			endTime =  startTime + animTime;
			post(this);
		}

		public float getAnimatorProgress(float progress){

			// The elapsed fraction of the animation. With animTime 1000 and 250 ms elapsed, this
			// is 0.25, so a progress of 80 draws as 20.
			double process = (System.currentTimeMillis() - startTime) / ((endTime - startTime) * 1.0);
			// Capped at 1 so frames drawn after the end time don't go past the set progress.
			process = process > 1 ? 1 : process;
			return (float) (progress * process);
		}
	}
}
