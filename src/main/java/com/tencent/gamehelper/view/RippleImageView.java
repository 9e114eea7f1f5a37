/*
 * Radar ripple effect built in the constructor: a half-transparent circle image slightly larger
 * than the frames, plus one ImageView per entry of radarFrames, all centred and stacked in this
 * RelativeLayout. Each frame gets its own set that grows it twentyfold while fading, and the
 * circle gets a set that grows it from 5% to full size. Listeners show each view when its set
 * starts and hide it when the set ends. The Handler starts frames 1 and 2 on messages 1 and 2.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;

/**
 * 雷达动画特效
 */
public class RippleImageView extends RelativeLayout {
	/**
	 * frameCount follows this array's length, and the handler indexes 1 and 2, so it needs at
	 * least three entries.
	 */
	private static final int[] radarFrames = new int[] {
	        R.drawable.radar03,
	        R.drawable.radar03,
	        R.drawable.radar03};
	private static final int frameCount = radarFrames.length;
	/**
	 * Base time in ms: ripple sets run three times this (1800 ms) and the circle set five times
	 * (3000 ms).
	 */
	private int duration = 600;
	private ImageView circleView;
	private AnimationSet circleAnimation;

	private ImageView[] frameViews = new ImageView[frameCount];
	private AnimationSet[] frameAnimations = new AnimationSet[frameCount];

	public RippleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private float widthDp = 20f;
	private float heightDp = 20f;

	private void initViews(final Context context) {
		// The circle is 10 px wider and taller than the frames; e.g. 20 dp at density 2 gives 40
		// px frames and a 50 px circle.
		RelativeLayout.LayoutParams lp1 = new LayoutParams(dpToPx(context, widthDp)+10, dpToPx(context, heightDp)+10);
		// -1 is the value of RelativeLayout.TRUE, which switches the centring rule on.
		lp1.addRule(CENTER_IN_PARENT, -1);
		circleView = new ImageView(context);
        circleView.setImageResource(R.drawable.radar_circle);
		addView(circleView, lp1);
		circleView.setAlpha(0.5F);
		circleAnimation = createCircleAnimation(circleView);
		
		// One LayoutParams instance is shared by every frame view.
		RelativeLayout.LayoutParams lp = new LayoutParams(dpToPx(getContext(), widthDp), dpToPx(getContext(), heightDp));
		lp.addRule(CENTER_IN_PARENT, -1);
		for (int i = 0; i < frameCount; i++) {
			frameViews[i] = new ImageView(getContext());
			frameViews[i].setImageResource(radarFrames[i]);
			frameAnimations[i] = createRippleAnimation(frameViews[i]);
			addView(frameViews[i], lp);
			// Frames start invisible; the start listener shows each one only while its set runs.
			frameViews[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Bound to the thread that builds the view, so animations start there; other message codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				frameViews[1].startAnimation(frameAnimations[1]);
				break;
			case 2:
				frameViews[2].startAnimation(frameAnimations[2]);
				break;
			}
		}
	};

	private AnimationSet createRippleAnimation(final View view) {
		AnimationSet sets = new AnimationSet(true);
		// Scales about the view's centre from 1 to 20 times, so a 40 px frame ends at 800 px.
		ScaleAnimation anim1 = new ScaleAnimation(1f, 20f, 1f, 20f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setDuration(duration * 3);
		AlphaAnimation anim2 = new AlphaAnimation(1f, 0.1f);
		anim2.setDuration(duration * 3);
		sets.addAnimation(anim1);
		sets.addAnimation(anim2);
		// The set was created with shareInterpolator true, so both children decelerate.
		sets.setInterpolator(new DecelerateInterpolator());
		// The listener sits on the alpha animation, which has the same duration as the scale
		// animation, so it marks the whole set.
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		return sets;
	}

	private AnimationSet createCircleAnimation(final View view) {
		AnimationSet sets = new AnimationSet(true);
		// Grows from 5% to full size about the centre while alpha falls only to half.
		ScaleAnimation anim1 = new ScaleAnimation(0.05f, 1f, 0.05f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setDuration(duration * 5);
		AlphaAnimation anim2 = new AlphaAnimation(1f, 0.5f);
		anim2.setDuration(duration * 5);
		sets.addAnimation(anim1);
		sets.addAnimation(anim2);
		sets.setInterpolator(new DecelerateInterpolator());
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
		});
		return sets;
	}

	private static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; e.g. 20 dp at density 1.5 gives 30 + 0.5, which is cast to
		// 30.
		return (int) (dp * density + 0.5f);
	}
}
