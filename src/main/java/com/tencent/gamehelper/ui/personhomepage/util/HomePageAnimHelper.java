/*
 * Drives three home-page animations on views passed in by the caller. The first is a battle score
 * that grows, counts and shrinks back. The second is a win/loss streak badge that bounces once per
 * step while its digits are redrawn from drawable images. The third is an endless sideways
 * shimmer. The digit drawables sit in mWinFailSparse, keyed 0 to 9 and filled once in the
 * constructor, and combineWinFailNum picks them by splitting a count into tens and units. Shimmer
 * animators are remembered per view in mTwinkleAnimMap and in the view's tag, so a later start
 * reuses the same animator and onAnimDestroy can cancel every one started.
 */
package com.tencent.gamehelper.ui.personhomepage.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.global.GlobalContext;

import java.util.HashMap;

public class HomePageAnimHelper {
    /**
     * Maps each digit 0 to 9 to its streak-number drawable; keys outside that range are absent,
     * and SparseIntArray.get returns 0 for them.
     */
    private SparseIntArray mWinFailSparse = new SparseIntArray();
    /**
     * One shimmer animator per view, kept so onAnimDestroy can reach them after they were started.
     */
    private HashMap<View, ObjectAnimator> mTwinkleAnimMap = new HashMap<View, ObjectAnimator>();
    /**
     * Callbacks fired when a whole battle or win sequence starts and when it ends.
     */
    public interface IAnimListener {
        void animStart();
        void animEnd();
    }

    public HomePageAnimHelper() {
        initWinFailNum();
    }

    private void initWinFailNum() {
        mWinFailSparse.put(0, com.tencent.gamehelper.R.drawable.win_streak_num0);
        mWinFailSparse.put(1, com.tencent.gamehelper.R.drawable.win_streak_num1);
        mWinFailSparse.put(2, com.tencent.gamehelper.R.drawable.win_streak_num2);
        mWinFailSparse.put(3, com.tencent.gamehelper.R.drawable.win_streak_num3);
        mWinFailSparse.put(4, com.tencent.gamehelper.R.drawable.win_streak_num4);
        mWinFailSparse.put(5, com.tencent.gamehelper.R.drawable.win_streak_num5);
        mWinFailSparse.put(6, com.tencent.gamehelper.R.drawable.win_streak_num6);
        mWinFailSparse.put(7, com.tencent.gamehelper.R.drawable.win_streak_num7);
        mWinFailSparse.put(8, com.tencent.gamehelper.R.drawable.win_streak_num8);
        mWinFailSparse.put(9, com.tencent.gamehelper.R.drawable.win_streak_num9);
    }

    /**
     * Plays three steps in a row on battleGradeView. The text size grows from playerIconWideHig to
     * aimIconWideHig pixels over 400 ms, then holds for 800 ms while the shown number counts from
     * beforeValue to afterValue, then shrinks back over 400 ms. listener, if given, hears the
     * start and end of the whole set, not of each step.
     */
    public void startBattleAnimation(final TextView battleGradeView, int playerIconWideHig, int aimIconWideHig, final int beforeValue, final int afterValue, final IAnimListener listener) {
        //开始放大
        ValueAnimator va = ValueAnimator.ofFloat(playerIconWideHig, aimIconWideHig);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator.getAnimatedValue() != null) {
                    float widthAndHigh = (float) valueAnimator.getAnimatedValue();
                    battleGradeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthAndHigh);
                }
            }
        });

        // Both ends are equal, so this step changes no size; only its elapsed fraction is used, to
        // drive the count.
        ValueAnimator va2 = ValueAnimator.ofFloat(aimIconWideHig, aimIconWideHig);
        va2.setDuration(800);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // Linear interpolation truncated toward zero. From 10 to 20 at fraction 0.55 gives
                // 15.5, shown as 15; from 20 to 10 at the same fraction gives 14.5, shown as 14.
                int num = (int)(beforeValue + (afterValue - beforeValue) * fraction);
                battleGradeView.setText(String.valueOf(num));
            }
        });

        //开始缩小
        ValueAnimator va3 = ValueAnimator.ofFloat(aimIconWideHig, playerIconWideHig);
        va3.setDuration(400);
        va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator.getAnimatedValue() != null) {
                    float widthAndHigh = (float) valueAnimator.getAnimatedValue();
                    battleGradeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthAndHigh);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(va,va2,va3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.animStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.animEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 闪动动画,用translationX来进行布局闪动，透明不变（）；
     */
    public void startTwinkleAnimation(int translationXValue, final View topAndBottom) {
        // A null view or a distance of zero or less starts nothing. The view's tag must be null or
        // an ObjectAnimator, because a set tag is cast and reused, so repeated calls on one view
        // drive one animator.
        if (topAndBottom == null || translationXValue <= 0) {
            return;
        }
        ObjectAnimator animator;
        if (topAndBottom.getTag() == null) {
            animator = new ObjectAnimator();
        } else {
            animator = (ObjectAnimator) topAndBottom.getTag();
        }
        // The animator goes into the map and back into the tag on every call, so onAnimDestroy
        // finds it and the next call reuses it.
        mTwinkleAnimMap.put(topAndBottom, animator);
        topAndBottom.setTag(animator);
        animator.setTarget(topAndBottom);
        animator.setPropertyName("translationX");
        // With a value of 10 the view slides from -10 to 10 px over one second, repeating without
        // end. The repeat mode is left as it is, which for a new animator means restart, so the
        // view jumps back to -10 each cycle.
        animator.setFloatValues(-translationXValue, translationXValue);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Clears the listeners from earlier calls so a reused animator does not collect one more
        // visibility listener per call.
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible only once the shimmer actually starts.
                topAndBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        animator.start();
    }

    /**
     * Cancels every remembered shimmer animator; the map and the view tags still hold them
     * afterwards.
     */
    public void onAnimDestroy() {
        if (mTwinkleAnimMap != null) {
            for (View view : mTwinkleAnimMap.keySet()) {
                if (view != null) {
                    ObjectAnimator objectAnimator = mTwinkleAnimMap.get(view);
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                        objectAnimator.setRepeatCount(1);
                    }
                }
            }
        }
    }

    /**
     * Bounces winFailLayout vertically once per streak step, updating its digits on each repeat,
     * then settles it back to zero offset. sum must be at least 1: the first animator repeats sum
     * - 1 times, and a sum of 0 gives -1, which is the value of ValueAnimator.INFINITE.
     */
    public void startWinAnimation(final View winFailLayout, final View winFailNumber,final View winFailStreak,int sum, final IAnimListener listener) {
        //连胜数回弹
        int distance = (int)(0.0f - GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.smoba_win_fail_layout_height));
        ObjectAnimator animator = ObjectAnimator.ofFloat(winFailLayout, "translationY", new float[]{-distance, distance});
        animator.setDuration(200);
        animator.setRepeatCount(sum-1);
        // A final one-element array lets both anonymous listeners read and advance the step to
        // show next, starting at 1.
        final int[] count = {1};
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.animStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.animEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //显示连胜数
                combineWinFailNum(winFailLayout, winFailNumber,winFailStreak, count[0]);
                // Trace for sum 3: repeats fire twice, showing 1 then 2, and leave count at 3 for
                // the settling animator.
                count[0] = count[0] + 1;
            }
        });

        // The settling step runs from -distance to 0 over 250 ms. It first draws the final count,
        // which equals sum for any sum of 1 or more.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(winFailLayout, "translationY", new float[]{-distance, 0});
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                combineWinFailNum(winFailLayout, winFailNumber,winFailStreak, count[0]);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator2.setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, animator2);
        animatorSet.start();
    }

    /**
     * Splits sum into units and tens, so 23 becomes 3 and 2. From 1 to 9 only winFailNumber shows,
     * with the units digit and the first right margin. From 10 up, winFailNumber shows the tens
     * digit and winFailStreak the units digit, with the second right margin. A sum of 0 or less
     * changes nothing.
     */
    private void combineWinFailNum(View winFailLayout, View winFailNumber, View winFailStreak, int sum) {
        int twoSum1 = sum % 10;
        int twoSum2 = sum / 10;
        int topMargin = (int)GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.win_fail_streak_num_layout_margin_top);
        if (sum > 0 && sum < 10) {
            winFailNumber.setVisibility(View.VISIBLE);
            winFailStreak.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = winFailLayout.getLayoutParams();
            // Margins are set only for LinearLayout or FrameLayout params, and other param types
            // are left alone. setLayoutParams is called again so the new margins take effect in
            // layout.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)layoutParams).setMargins(0, topMargin,
                        (int)GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.win_fail_streak_num_layout_margin_right1), 0);
                winFailLayout.setLayoutParams(layoutParams);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams)layoutParams).setMargins(0, topMargin,
                        (int)GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.win_fail_streak_num_layout_margin_right1), 0);
                winFailLayout.setLayoutParams(layoutParams);
            }

            winFailNumber.setBackgroundResource(mWinFailSparse.get(twoSum1));
        } else if (sum >= 10) {
            winFailNumber.setVisibility(View.VISIBLE);
            winFailStreak.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = winFailLayout.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, topMargin,
                        (int) GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.win_fail_streak_num_layout_margin_right2),
                        0);
                winFailLayout.setLayoutParams(layoutParams);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, topMargin,
                        (int) GlobalContext.getInstance().getContext().getResources().getDimension(com.tencent.gamehelper.R.dimen.win_fail_streak_num_layout_margin_right2),
                        0);
                winFailLayout.setLayoutParams(layoutParams);
            }
            winFailNumber.setBackgroundResource(mWinFailSparse.get(twoSum2));
            winFailStreak.setBackgroundResource(mWinFailSparse.get(twoSum1));
        }
    }

}
