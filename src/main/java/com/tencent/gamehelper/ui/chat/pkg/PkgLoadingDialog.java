/*
 * Shows a transparent dialog with a flying package animation. The body and both wings move down by
 * a small distance and back, while the wings flap in opposite directions. All animators are joined
 * in one AnimatorSet that repeats forever in reverse mode. The set is built and started in
 * onCreate and cancelled in dismiss, so it runs only while the dialog is up.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.common.util.DisplayUtils;
import com.tencent.gamehelper.AppResources;

public class PkgLoadingDialog
	extends Dialog
{

	private AnimatorSet mAnimatorSet;
	
	/**
	 * movePosition is in dp and is converted with dp2px, rotateAngle is in degrees, and duration
	 * is in milliseconds for each one-way pass. With reverse repeats, one full down-and-back cycle
	 * takes 2 × 100 = 200 ms.
	 */
	private final int movePosition = 7;
	private final int rotateAngle = 40;
	private final int duration = 100;
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		// The child animators repeat infinitely, so without this cancel they would keep running
		// after the dialog closes.
		if(mAnimatorSet != null){
			mAnimatorSet.cancel();
		}
	}
	
	public PkgLoadingDialog(Context context)
	{
		super(context, AppResources.StyleRes.transprarent_dialog);
		setContentView(AppResources.LayoutRes.dialog_flying_pkg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ImageView body = (ImageView) findViewById(AppResources.IdRes.pkg_loading_body);
		ImageView leftWing = (ImageView) findViewById(AppResources.IdRes.pkg_loading_left_wing);
		ImageView rightWing = (ImageView) findViewById(AppResources.IdRes.pkg_loading_right_wing);
		
		// The left wing's drawable size sets the pivots for both wings.
		int leftDrawableWidth = leftWing.getDrawable().getIntrinsicWidth();
		int leftDrawableHeight = leftWing.getDrawable().getIntrinsicHeight();
		int movePx = DisplayUtils.dp2px(getContext(), movePosition);
		
		//给body设置底部padding，大小与位移距离相同。
		body.setPadding(0, 0, 0, movePx);
		
		mAnimatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = null;
		
		ObjectAnimator bodyTranslateAnimator = ObjectAnimator.ofFloat(body, "translationY", 0, movePx);
		bodyTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		bodyTranslateAnimator.setRepeatMode(ValueAnimator.REVERSE);
		// play() returns a builder; each with() call below starts that animator together with the
		// body's.
		builder = mAnimatorSet.play(bodyTranslateAnimator);
		
		ObjectAnimator leftWingTranslateAnimator = ObjectAnimator.ofFloat(leftWing, "translationY", 0, movePx);
		leftWingTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		leftWingTranslateAnimator.setRepeatMode(ValueAnimator.REVERSE);
		builder.with(leftWingTranslateAnimator);
		// The pivot sits at the wing's right edge and 80% of its height, so the wing hinges near
		// its inner lower corner. For a 100×50 drawable the pivot is (100, 40), and the rotation
		// turns it by -40 degrees.
		ViewHelper.setPivotX(leftWing, leftDrawableWidth);
		ViewHelper.setPivotY(leftWing, leftDrawableHeight * 0.8f);
		ObjectAnimator leftWingRotateAnimator = ObjectAnimator.ofFloat(leftWing, "rotation", 0, - rotateAngle);
		leftWingRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		leftWingRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
		builder.with(leftWingRotateAnimator);
		
		
		ObjectAnimator rightWingTranslateAnimator = ObjectAnimator.ofFloat(rightWing, "translationY", 0, movePx);
		rightWingTranslateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rightWingTranslateAnimator.setRepeatMode(ValueAnimator.REVERSE);
		builder.with(rightWingTranslateAnimator);
		// The right wing keeps its default pivot X and borrows the left wing's height for pivot Y,
		// then rotates by +40 degrees, mirroring the left.
		ViewHelper.setPivotY(rightWing, leftDrawableHeight * 0.8f);
		ObjectAnimator rightWingRotateAnimator = ObjectAnimator.ofFloat(rightWing, "rotation", 0, rotateAngle);
		rightWingRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rightWingRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
		builder.with(rightWingRotateAnimator);
		
		// A duration set on the AnimatorSet overrides each child's own duration, so all five
		// animators move in lockstep.
		mAnimatorSet.setDuration(duration);
		mAnimatorSet.start();
	}
}
