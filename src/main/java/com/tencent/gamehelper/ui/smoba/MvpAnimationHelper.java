/*
 * Plays animations in a transparent dialog, then flies the dialog's central area onto a target
 * view in the calling screen. startAnimation shows the dialog and runs an entrance set on the
 * area, alongside separate light and star animations. When the star animation ends, the helper
 * waits 1100 ms and measures the target relative to the parent. The area then flies there while
 * shrinking and fading, using path animators on API 21 and later and a translate set otherwise.
 * Afterwards the dialog is dismissed and the listener is told, unless the activity is finishing.
 */
package com.tencent.gamehelper.ui.smoba;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.tencent.gamehelper.R;

public class MvpAnimationHelper {
    private Context mContext;
    private Dialog mDialog;
    /**
     * Reference frame: the goal is the target's screen position minus this parent's screen
     * position.
     */
    private ViewGroup mParent;
    private View mGoalView;
    private ViewGroup mMvpArea;
    private ImageView mLightIv;
    private ImageView mStarIv;
    private Listener mListener;

    /**
     * Pause in milliseconds between the end of the star animation and the flight.
     */
    private static final int DELAY_MILLIS = 1100;


    /**
     * The context must be an Activity, because checkActivityExist casts it.
     */
    public MvpAnimationHelper(Context context, ViewGroup parent, View view, Listener listener) {
        mContext = context;
        mParent = parent;
        mGoalView = view;
        mListener = listener;
        mDialog = new Dialog(mContext, R.style.TransparenceTheme);
        mDialog.setContentView(R.layout.layout_mvp_animation);
        mMvpArea = (ViewGroup) mDialog.findViewById(R.id.rl_animation_area);
        mLightIv = (ImageView) mDialog.findViewById(R.id.iv_light);
        mStarIv = (ImageView) mDialog.findViewById(R.id.iv_star);
    }

    public void startAnimation() {
        if (checkActivityExist()) {
            Animation lightAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_light);
            Animation starAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_star);
            Animation mvpLoadAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_mvp_in);
            Animation mvpAlphaIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha_mvp_in);

            mDialog.show();
            AnimationSet set = new AnimationSet(mContext, null);
            set.addAnimation(mvpAlphaIn);
            set.addAnimation(mvpLoadAnim);
            // Only the star animation's end schedules the flight, so its duration decides when the
            // wait begins.
            starAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Handler() binds to the current thread's looper, the UI thread where this
                    // callback runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            float startX = mMvpArea.getX();
                            float startY = mMvpArea.getY();
                            int[] parentLocation = new int[2];
                            mParent.getLocationOnScreen(parentLocation);
                            int[] goalLocation = new int[2];
                            mGoalView.getLocationOnScreen(goalLocation);
                            // Example: a target at screen (300, 900) with the parent at (0, 200)
                            // gives a goal of (300, 700). startX and startY are the area's
                            // position within its own parent.
                            float goalX = goalLocation[0] - parentLocation[0];
                            float goalY = goalLocation[1] - parentLocation[1];
                            if (Build.VERSION.SDK_INT >= 21) {
                                runAnimator(startX, startY, goalX, goalY);
                            } else {
                                runAnimation(startX, startY, goalX, goalY);
                            }
                        }
                    }, DELAY_MILLIS);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mMvpArea.startAnimation(set);
            mLightIv.startAnimation(lightAnim);
            mStarIv.startAnimation(starAnim);
        }
    }

    /**
     * Below API 21 a straight translate moves the area's centre onto the target's centre. For
     * example, goalX 300 with target width 100 gives a centre of 350, and startX 40 with area
     * width 400 gives 240, so the x delta is 110. The halved widths use integer division.
     */
    private void runAnimation(float startX, float startY, float goalX, float goalY) {
        int goalDeltaWidth = (int) ((goalX + mGoalView.getMeasuredWidth() / 2) - (startX + mMvpArea.getMeasuredWidth() / 2));
        int goalDeltaHeight = (int) ((goalY + mGoalView.getMeasuredHeight() / 2) - (startY + mMvpArea.getMeasuredHeight() / 2));
        Animation mvpScaleOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_mvp_out);
        Animation mvpAlphaOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha_mvp_out);
        TranslateAnimation translate = new TranslateAnimation(0, goalDeltaWidth, 0, goalDeltaHeight);
        AnimationSet set = new AnimationSet(mContext, null);
        set.addAnimation(mvpScaleOut);
        set.addAnimation(translate);
        set.addAnimation(mvpAlphaOut);
        // Setting the duration on the set applies 800 ms to all three children.
        set.setDuration(800);
        mMvpArea.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Here the dialog is dismissed before the listener runs; runAnimator does the
                // reverse.
                if (checkActivityExist()) {
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.AnimationOver();
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void runAnimator(float startX, float startY, float goalX, float goalY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point lies midway in x at y 0, so the path arcs upward. The end point places
        // the area so that its unscaled centre meets the target's centre.
        path.quadTo((startX + goalX) / 2, (float) 0, goalX + mGoalView.getMeasuredWidth() / 2 - mMvpArea.getMeasuredWidth() / 2, goalY + mGoalView.getMeasuredHeight() / 2 - mMvpArea.getMeasuredHeight() / 2);
        // This overload moves X and Y together along the path and needs API 21.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mMvpArea, View.X, View.Y, path);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mMvpArea, "scaleX", 1f, 0.15f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mMvpArea, "scaleY", 1f, 0.15f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mMvpArea, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.play(animatorX).with(animatorScaleX).with(animatorScaleY).with(animatorAlpha);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (checkActivityExist()) {
                    if (mListener != null) {
                        mListener.AnimationOver();
                    }
                    mDialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns false once the activity is finishing; a non-Activity context throws
     * ClassCastException here.
     */
    private boolean checkActivityExist() {
        return !((Activity)mContext).isFinishing();
    }

    /**
     * Called once after the flight ends, and only if the activity is not finishing.
     */
    public interface Listener {
        void AnimationOver();
    }

}
