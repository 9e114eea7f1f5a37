/*
 * Runs a repeating shake on a view by chaining short rotation steps into one AnimatorSet and
 * replaying it after a pause. startRotateAnimation builds and starts the set, and the end listener
 * posts a delayed restart on the constructor's view. stopRotateAnimation cancels the set. The
 * isCancel flag is shared by all three: it keeps the animation from being started twice and stops
 * restarts that were already queued.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class RotateController {
    /**
     * This is the number of 66 ms steps in one shake, and it also sets the pause between shakes,
     * 66 * 7 = 462 ms.
     */
    private    static final int RotateTime = 7;
    private View mView;
    private AnimatorSet animatorSet;
    private boolean isCancel = true;

    private AnimatorListenerAdapter mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if(isCancel == false && mView != null) {
                mView.postDelayed(() -> {
                    // This is checked again because stopRotateAnimation may run during the 462 ms
                    // wait, after the restart was posted.
                    if(isCancel) {
                        return;
                    }
                    _startAnimation();
                }, 66 * RotateTime);
            }
        }
    };

    public RotateController(View view) {
        mView = view;
    }

    private void _startAnimation() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public static AnimatorSet getAnimation(View view, AnimatorListenerAdapter animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim = null;
        ObjectAnimator prevAnim = null;
        animatorSet.addListener(animatorListener);
        // The steps go 0→6 at i=0, 6→-6 at i=1,3,5 and -6→6 at i=2,4, ending -6→0 at i=6, so the
        // view finishes upright after 462 ms.
        for (int i = 0; i < RotateTime; i++) {
            if (i == 0) {
                anim =
                        ObjectAnimator.ofFloat(view, "rotation", 0, 6).setDuration(66);
            } else if (i == (RotateTime - 1)) {
                anim =
                        ObjectAnimator.ofFloat(view, "rotation", -6, 0).setDuration(66);
            } else if (i == 1 || i == 3 || i == 5) {
                anim =
                        ObjectAnimator.ofFloat(view, "rotation", 6, -6).setDuration(66);
            } else {
                anim =
                        ObjectAnimator.ofFloat(view, "rotation", -6, 6).setDuration(66);
            }

            if (i == 0) {
                animatorSet.play(anim);
            } else {
                // Each step is chained after the one before it, so the seven steps play one after
                // another rather than at the same time.
                animatorSet.play(anim).after(prevAnim);
            }
            prevAnim = anim;
        }
        return animatorSet;
    }

    public  void startRotateAnimation(View view) {
        if(!isCancel) {
            return;
        }
        animatorSet = getAnimation(view, mAnimatorListener);
        _startAnimation();
        isCancel = false;
    }

    public void stopRotateAnimation() {
        if(isCancel) {
            return;
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd while
            // isCancel is still false, which would otherwise post another restart.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = null;
        isCancel = true;
    }
}
