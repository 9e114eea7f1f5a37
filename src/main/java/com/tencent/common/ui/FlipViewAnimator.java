package com.tencent.common.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flips a container like a card between a front and a back child: the container turns around
 * the X axis (mode 1) or the Y axis (mode 2) to a target angle, and the visible child is swapped
 * when the turn passes the edge-on position, so the other side shows afterwards.
 */
public class FlipViewAnimator {
    public static final int MODE_X = 1;
    public static final int MODE_Y = 2;

    private final View container;
    private final View front;
    private final View back;
    private final int mode;
    private final float scale;
    private boolean reverse;

    private FlipViewAnimator(Builder builder) {
        container = builder.container;
        front = builder.front;
        back = builder.back;
        mode = builder.mode;
        scale = builder.scale;
    }

    /**
     * When true the flip turns the other way round (the target angle is negated).
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * Turns the container from its current angle to toAngle (degrees) in durationMs around the
     * axis of axisMode (MODE_X or MODE_Y; any other value uses the builder's mode).
     */
    public void rotate(int axisMode, float toAngle, long durationMs, Animator.AnimatorListener listener) {
        final boolean aroundX = (axisMode == MODE_X || axisMode == MODE_Y) ? axisMode == MODE_X : mode == MODE_X;
        final float target = reverse ? -toAngle : toAngle;
        float density = container.getResources().getDisplayMetrics().density;
        container.setCameraDistance(8000 * density * scale);
        // The back child is pre-turned half a turn so it reads the right way round when shown.
        if (back != null) {
            if (aroundX) {
                back.setRotationX(180);
            } else {
                back.setRotationY(180);
            }
        }
        float from = aroundX ? container.getRotationX() : container.getRotationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, aroundX ? "rotationX" : "rotationY", from, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                // Back side faces the viewer between 90 and 270 degrees (either direction).
                float normalized = Math.abs(angle) % 360;
                boolean backFacing = normalized > 90 && normalized < 270;
                if (front != null) {
                    front.setVisibility(backFacing ? View.INVISIBLE : View.VISIBLE);
                }
                if (back != null) {
                    back.setVisibility(backFacing ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static class Builder {
        private final View container;
        private View front;
        private View back;
        private int mode = MODE_Y;
        private float scale = 1.0f;

        public Builder(View container) {
            this.container = container;
        }

        public Builder setViews(View front, View back) {
            this.front = front;
            this.back = back;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Multiplies the camera distance; larger values flatten the perspective.
         */
        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public FlipViewAnimator build() {
            return new FlipViewAnimator(this);
        }
    }
}
