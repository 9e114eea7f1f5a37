/*
 * Shows popups over a radar inside a parent ViewGroup: a single tip with one value placed above a
 * touch point, and a panel listing every axis with its name, value and description. Each popup
 * view is created on first use, added to the parent once and reused afterwards. It is moved by
 * translation and faded in or out by an alpha animator, whose one-shot AnimListener sets the final
 * visibility. A main-thread handler hides either popup 3 seconds after it is shown, or at once
 * through dismissTip and dismissAllTip. The isShowAllTip flag keeps single tips from showing while
 * the panel is up.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class RadarTipsHelper {
    /**
     * Created on the first showAllTips call and reused afterwards; its view stays added to the
     * parent.
     */
    private AllTipsViews allTipsViews;

    /**
     * True from showAllTips until hideAllTip. While it is set, showSingleTip does nothing and
     * further showAllTips calls return early.
     */
    private boolean isShowAllTip;

    /**
     * Created on the first showSingleTip call and reused afterwards.
     */
    private TipView tipView;

    /**
     * Main-looper handler that runs the dismiss tasks, both the 3-second auto-dismissals and the
     * immediate ones.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable dismissSingleTipViewTask = new Runnable() {
        @Override
        public void run() {
            hideSingleTip(true);
        }
    };

    private Runnable dismissAllTipViewTask = new Runnable() {
        @Override
        public void run() {
            hideAllTip(true);
        }
    };

    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void dismissSingleTip() {
        // Removing the pending delayed task first means the hide runs once, on the next loop pass,
        // rather than again when the old delay expires.
        handler.removeCallbacks(dismissSingleTipViewTask);
        handler.post(dismissSingleTipViewTask);
    }

    private static String format(float value) {
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * 获取descendant在ancestor上的实际坐标
     *
     * @param ancestor   相对哪个view的, 为目标view的父级或祖先view
     * @param descendant 目标view
     * @param coord      x,y的坐标
     */
    private static float getDescendantCoordRelativeToParent(View ancestor, View descendant,
                                                            int[] coord) {
        // Maps coord from the descendant's local space into the ancestor's space and writes the
        // rounded result back into coord. Each step applies the view's transform matrix and adds
        // its left and top; parents also subtract their scroll. The climb stops at the ancestor,
        // whose own position is not added, or at a non-View parent. Example: point (0,0) in a view
        // at left 10, top 20, inside an untransformed, unscrolled parent at left 5, top 0 whose
        // parent is the ancestor, ends as (15,20). Returns the product of all scaleX values met.
        float[] poit = new float[]{coord[0], coord[1]};
        Matrix matrix = descendant.getMatrix();
        matrix.mapPoints(poit);
        float scale = 1 * descendant.getScaleX();
        poit[0] += descendant.getLeft();
        poit[1] += descendant.getTop();
        ViewParent viewParent = descendant.getParent();
        while (viewParent instanceof View && viewParent != ancestor) {
            View view = (View) viewParent;
            Matrix m = view.getMatrix();
            m.mapPoints(poit);
            scale *= view.getScaleX();
            poit[0] += view.getLeft() - view.getScrollX();
            poit[1] += view.getTop() - view.getScrollY();
            viewParent = view.getParent();
        }

        coord[0] = Math.round(poit[0]);
        coord[1] = Math.round(poit[1]);
        return scale;
    }

    private void hideAllTip(boolean withAnim) {
        if (allTipsViews != null) {
            allTipsViews.hideTip(withAnim);
        }
        // Cleared even when the panel was never created, so the next showAllTips call can proceed.
        isShowAllTip = false;
    }

    private void hideSingleTip(boolean withAnim) {
        if (tipView != null) {
            tipView.hideTip(withAnim);
        }
    }

    void dismissAllTip() {
        handler.removeCallbacks(dismissAllTipViewTask);
        handler.post(dismissAllTipViewTask);
    }

    void dismissTip() {
        // Hides both kinds of tip on the next main-loop pass, each with its fade-out.
        dismissSingleTip();
        dismissAllTip();
    }

    void showAllTips(final String[] names, final float[] values, String[] descs, final ViewGroup parent, final View point) {
        if (names == null || values == null || descs == null ||
                names.length != values.length || names.length != descs.length) {
            return;
        }
        // When the panel is already showing, returns without refreshing it or restarting its
        // timer.
        if (isShowAllTip) {
            return;
        }
        // The single tip is hidden at once without animation and its pending dismissal is dropped,
        // so it cannot linger under the panel.
        hideSingleTip(false);
        handler.removeCallbacks(dismissSingleTipViewTask);
        if (allTipsViews == null) {
            allTipsViews = new AllTipsViews(parent.getContext(), parent);
            // Tapping the panel fades it out and clears isShowAllTip.
            allTipsViews.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllTip(true);
                }
            });
        }
        allTipsViews.showTip(names, values, descs, point, true);
        isShowAllTip = true;
        handler.removeCallbacks(dismissAllTipViewTask);
        // Auto-dismisses the panel with a fade 3 seconds after it appears.
        handler.postDelayed(dismissAllTipViewTask, 3000L);
    }

    void showSingleTip(float value, String text, final ViewGroup parent, final View point, int touchX, int touchY) {
        if (isShowAllTip) {
            return;
        }
        if (tipView == null) {
            tipView = new TipView(parent.getContext(), parent);
        }
        // Hiding without animation first sets the view to GONE, so showTip takes its fade-in
        // branch and each new touch replays the fade-in at the new spot.
        hideSingleTip(false);
        handler.removeCallbacks(dismissSingleTipViewTask);
        tipView.showTip(value, text, touchX, touchY, point, true);
        // Restarts the 3-second auto-dismiss on every touch.
        handler.postDelayed(dismissSingleTipViewTask, 3000L);
    }

    /**
     * Popup for one value with optional text, placed above a touch point. Its view is added to the
     * parent once, hidden, and then moved by translation and faded in and out by a shared alpha
     * animator.
     */
    static class TipView {

        private ObjectAnimator objectAnimator;
        private TextView tvText;
        private TextView tvValue;
        private View tipView;
        private ViewGroup parent;

        TipView(Context context, ViewGroup parent) {
            this.parent = parent;
            // Inflating with the parent supplies layout params of the parent's type, while
            // attachToRoot false leaves the attaching to the addView call below.
            tipView = LayoutInflater.from(context).inflate(R.layout.pop_window_radar_tip, parent, false);
            tvValue = tipView.findViewById(R.id.tv_value);
            tvText = tipView.findViewById(R.id.tv_text);
            tipView.setVisibility(View.GONE);

            objectAnimator = new ObjectAnimator();
            objectAnimator.setTarget(tipView);
            objectAnimator.setProperty(View.ALPHA);
            objectAnimator.setDuration(300);
            parent.addView(tipView);
        }

        private static Point calPosShowPos(View view, View parent, View targetClickPoint, int touchX, int touchY) {
            // Measuring with unspecified specs gives the natural content size before any layout
            // pass, which the centring below needs.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int[] pointInParentView = new int[2];
            RadarTipsHelper.getDescendantCoordRelativeToParent(parent, targetClickPoint, pointInParentView);

            //横向中心对其
            int centerAlignY = pointInParentView[0] + touchX - view.getMeasuredWidth() / 2;
            //纵向放在顶部
            int top = pointInParentView[1] + touchY - view.getMeasuredHeight() - RadarTipsHelper.dip2px(view.getContext(), 6);
            // The x value centres the popup on the touch point and the y value puts its bottom 6dp
            // above it. Example: point at (100,200) in the parent, touch (40,30), measured 80 by
            // 50, density 2: x = 100 + 40 - 40 = 100, y = 200 + 30 - 50 - 12 = 168.
            return new Point(centerAlignY, top);
        }

        private void hideTip(boolean needAnim) {
            if (tipView == null || tipView.getVisibility() == View.GONE) {
                return;
            }
            if (needAnim) {
                objectAnimator.setFloatValues(1f, 0f);
                // The listener sets GONE when the fade ends and then detaches itself, because the
                // same animator is reused for later shows and hides.
                objectAnimator.addListener(new AnimListener(false, tipView, objectAnimator));
                objectAnimator.start();
            } else {
                // Cancelling stops a running fade, so it cannot keep changing alpha after the view
                // is hidden.
                objectAnimator.cancel();
                tipView.setVisibility(View.GONE);
            }
        }

        private void showTip(float value, String text, int touchX, int touchY, View targetClickPoint,
                             boolean needAnim) {
            // Shows one decimal place, so 12.34 displays as 12.3.
            tvValue.setText(RadarTipsHelper.format(value));
            if (TextUtils.isEmpty(text)) {
                tvText.setVisibility(View.GONE);
            } else {
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(text);
            }

            if (tipView != null) {
                Point pos = calPosShowPos(tipView, parent, targetClickPoint, touchX, touchY);
                tipView.setTranslationX(pos.x);
                tipView.setTranslationY(pos.y);
                // Only a hidden tip fades in; a tip that is already visible is just moved and its
                // text replaced.
                if (tipView.getVisibility() != View.VISIBLE) {
                    // Cancelling first ends any running fade before the view is made visible, so a
                    // fade-out cannot hide the new tip afterwards.
                    objectAnimator.cancel();
                    tipView.setVisibility(View.VISIBLE);
                    if (needAnim) {
                        objectAnimator.setFloatValues(0f, 1f);
                        objectAnimator.addListener(new AnimListener(true, tipView, objectAnimator));
                        objectAnimator.start();
                    }
                }
            }

        }
    }

    /**
     * Panel listing every axis with its name, value and description, using one row per axis and
     * reusing rows across calls. It is attached to the parent once and faded like TipView.
     */
    static class AllTipsViews {
        private ViewGroup tipView;
        private ObjectAnimator objectAnimator;
        private ViewGroup parent;

        AllTipsViews(Context context, ViewGroup parent) {
            this.parent = parent;
            tipView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.pop_window_radar_tip_all, parent, false);
            tipView.setVisibility(View.GONE);

            objectAnimator = new ObjectAnimator();
            objectAnimator.setTarget(tipView);
            objectAnimator.setProperty(View.ALPHA);
            objectAnimator.setDuration(300);
            parent.addView(tipView);
        }

        private void hideTip(boolean needAnim) {
            if (tipView == null || tipView.getVisibility() == View.GONE) {
                return;
            }
            if (needAnim) {
                objectAnimator.setFloatValues(1f, 0f);
                objectAnimator.addListener(new AnimListener(false, tipView, objectAnimator));
                objectAnimator.start();
            } else {
                tipView.setVisibility(View.GONE);
            }

        }

        private void setTip(String[] names, float[] values, String[] descs) {
            if (names == null || values == null || descs == null ||
                    names.length != values.length || names.length != descs.length) {
                return;
            }

            for (int i = 0; i < values.length; i++) {

                View child = null;
                // View.inflate with a root attaches the new row to tipView, so getChildAt(i) below
                // finds it. Rows are only added when there are more axes than existing rows.
                if (i >= tipView.getChildCount()) {
                    View.inflate(tipView.getContext(), R.layout.pop_window_radar_tip_all_cell, tipView);
                }
                child = tipView.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    child.setVisibility(View.VISIBLE);
                }

                TextView tvName = child.findViewById(R.id.tv_name);
                TextView tvValue = child.findViewById(R.id.tv_values);
                TextView tvDesc = child.findViewById(R.id.tv_text);


                tvName.setText(names[i]);
                // Shows the value with one decimal and the 分 suffix; for example, 9 gives 9.0分.
                tvValue.setText(String.format("%s分", RadarTipsHelper.format(values[i])));
                tvDesc.setText(descs[i]);


            }

            // hide other tips
            if (tipView.getChildCount() > values.length) {
                // Surplus rows from an earlier, longer data set are hidden rather than removed, so
                // they can be reused. They are collected first and then hidden.
                List<View> childList = new ArrayList<>();
                for (int i = values.length; i < tipView.getChildCount(); i++) {
                    childList.add(tipView.getChildAt(i));
                }
                for (int i = 0; i < childList.size(); i++) {
                    View view = childList.get(i);
                    view.setVisibility(View.GONE);
                }
            }

        }

        private void showTip(String[] names, float[] values, String[] descs, View targetClickPoint,
                             boolean needAnim) {
            setTip(names, values, descs);
            int[] pointInParentView = new int[2];
            RadarTipsHelper.getDescendantCoordRelativeToParent(parent, targetClickPoint, pointInParentView);

            if (tipView != null) {
                // Only the vertical position follows the point: the panel's top sits 12dp below
                // the point's y in the parent, and x is never set.
                tipView.setTranslationY(pointInParentView[1] + RadarTipsHelper.dip2px(targetClickPoint.getContext(), 12));
                // Also restarts when the animator has started, so a panel caught mid fade-out
                // fades back in.
                if (tipView.getVisibility() != View.VISIBLE || objectAnimator.isStarted()) {
                    objectAnimator.cancel();
                    tipView.setVisibility(View.VISIBLE);
                    if (needAnim) {
                        objectAnimator.setFloatValues(0f, 1f);
                        objectAnimator.addListener(new AnimListener(true, tipView, objectAnimator));
                        objectAnimator.start();
                    }
                }

            }
        }
    }

    /**
     * Listener added for one run of a shared alpha animator. When the run ends, it sets the final
     * visibility for a show or a hide. On cancel or end it removes itself, so it cannot fire on
     * later runs.
     */
    private static class AnimListener extends AnimatorListenerAdapter {
        private View tipView;
        private ObjectAnimator objectAnimator;
        private boolean isShow;

        public AnimListener(boolean isShow, View tipView, ObjectAnimator objectAnimator) {
            this.isShow = isShow;
            this.tipView = tipView;
            this.objectAnimator = objectAnimator;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            // Removing the listener on cancel keeps a cancelled run from applying its visibility
            // when the animator runs again.
            objectAnimator.removeListener(this);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isShow) {
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
            objectAnimator.removeListener(this);
        }
    }


}
