/*
 * A LinearLayout that fills itself with views from a HoverAdapter and turns a finger pressing or
 * sliding across those children into a 0–100 progress animation for the child under the finger.
 * Call setAdapter and then bindAdapter to build the children. All touches are handled in
 * dispatchTouchEvent: a hit test gives the child index, which is stored in activeIndex and read by
 * the shared animator's listener on every frame. The adapter must be set before any touch arrives,
 * since the listener and the finger-up branch call it without a null check.
 */
package com.tencent.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;

public class HoverChildAnimLinearLayout extends LinearLayout {
    /**
     * Stays null until setAdapter; bindAdapter does nothing while it is null.
     */
    private HoverAdapter adapter = null;
    /**
     * A single animator is shared by all children; initAnimator attaches the listener and sets a
     * 200 ms duration.
     */
    private ValueAnimator animator = ValueAnimator.ofInt(0, 100);
    /**
     * -1 until a touch lands on a child, and it is passed to the adapter as it stands, so
     * onFingerUp can receive -1.
     */
    private int activeIndex = -1;
    /**
     * True from the first frame above 0 until the frame that reaches 100.
     */
    private boolean animating = false;

    /**
     * Rebuilds from scratch, dropping existing children. Null views are skipped, so a child's
     * index differs from its adapter index once any earlier getView returns null.
     */
    public void bindAdapter() {
        if (adapter == null) {
            return;
        }
        this.setOrientation(adapter.getOrientation());
        int count = adapter.getCount();
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i);
            if (view != null) {
                this.addView(view);
            }
        }
    }

    public void setAdapter(HoverAdapter adapter) {
        this.adapter = adapter;
    }

    public HoverChildAnimLinearLayout(Context context) {
        super(context);
        initAnimator();
    }

    public HoverChildAnimLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public HoverChildAnimLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    /**
     * Bounds come from getLeft/getRight/getTop/getBottom, which are in this layout's coordinates,
     * the same space as ev.getX and ev.getY. The scan runs from the last child so the child drawn
     * on top wins. Edges are inclusive, so a shared border goes to the later child.
     */
    private int hitTestChild(float x, float y) {
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View child = this.getChildAt(i);
            if (x >= child.getLeft()
                    && x <= child.getRight()
                    && y >= child.getTop()
                    && y <= child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * activeIndex is read on every frame, so changing it while the animation runs sends the
     * remaining frames to the new child.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int v = (int) valueAnimator.getAnimatedValue();
            // The first frame can carry 0 and leaves the flag unchanged; only a value above 0
            // marks the animation as running.
            if (v > 0) {
                animating = true;
            }
            if (v >= 100) {
                animating = false;
            }
            adapter.onAnim(activeIndex, v);
        }
    };

    private void initAnimator() {
        animator.addUpdateListener(updateListener);
        animator.setDuration(200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("voken", "onTouchEvent");
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i("voken", "dispatchTouchEvent");
        // On press, start() restarts the animation from 0 even if it is running. If no child is
        // hit, nothing starts and activeIndex keeps its previous value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int count = this.getChildCount();
            int hit = hitTestChild(ev.getX(), ev.getY());
            for (int i = 0; i < count; i++) {
                if (hit == i) {
                    animator.start();
                    activeIndex = i;
                }
            }
        } else if (ev.getAction() == MotionEvent. ACTION_MOVE) {
            int count = this.getChildCount();
            int hit = hitTestChild(ev.getX(), ev.getY());
            for (int i = 0; i < count; i++) {
                // Acts only when the finger enters a different child. While the animation is
                // running, it is not restarted: the listener is re-registered and the new
                // activeIndex takes over the remaining frames.
                if (hit == i && activeIndex != i) {
                    if (animating) {
                        animator.removeAllUpdateListeners();
                        animator.addUpdateListener(updateListener);
                    } else {
                        animator.start();
                    }
                    activeIndex = i;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            adapter.onFingerUp(activeIndex);
        }
        // super.dispatchTouchEvent is never called, so children get no touch events and every
        // event is consumed here.
        return true;
    }

    /**
     * Child indices passed to onAnim and onFingerUp come from the built children, and onAnim
     * progress runs from 0 to 100.
     */
    public static abstract class HoverAdapter {
        public abstract int getCount();
        public abstract int getOrientation();
        public abstract View getView(int index);
        public abstract void onAnim(int index, int progress);
        public abstract void onFingerUp(int index);
    }
}
