/*
 * Shows a content view next to a half oval that stretches as the user over-drags and shrinks back
 * when the drag ends. rebuildLayout reads contentView, direction and dragColor, so setContentView,
 * setDirection and setDragBkgColor must come first, and rebuildLayout must run again after any
 * change. updateDragLength resizes the oval along the drag axis and reports the length to the
 * OnOverDragListener. onOverDragFinish runs a 200 ms animation that shrinks the oval's width from
 * the last length to zero and passes the finish on to the listener.
 */
package com.tencent.common.ui.overdragscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverDragHorzEndView extends LinearLayout implements OverDragListener{

    private int width               = -1;
    private int height              = -1;

    private View                contentView     = null; //需要展示的内容视图
    private OverDragHalfOvalView dragView         = null; //拖动显示的视图

    /**
     * Also chooses which half of the oval is drawn and which side of the content it sits on.
     */
    private int                 direction       = 1; //1、3 为横向，2、4 为纵向

    private int                 dragColor       = Color.WHITE;
    /**
     * The last length reported; the finish animation shrinks from this value.
     */
    private int                 dragLength      = 0;

    private  OnOverDragListener listener        = null;

    /**
     * Counts 0 to 100 as the percentage of the shrink.
     */
    private ValueAnimator       animator        = ValueAnimator.ofInt(0, 100);

    public OverDragHorzEndView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OverDragHorzEndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverDragHorzEndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if(null == dragView) {
            dragView = new OverDragHalfOvalView(getContext());
        }

        setupAnimator();
    }

    private void setupAnimator() {
        if(animator == null) {
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (Integer)animation.getAnimatedValue();
                if(dragView == null) {
                    return;
                }
                ViewGroup.LayoutParams lp = dragView.getLayoutParams();
                // The width falls linearly: with dragLength 120, percent 50 gives 60 and percent
                // 100 gives 0. Only the width changes.
                lp.width = dragLength * (100 - percent) / 100;
                dragView.setLayoutParams(lp);
            }
        });
        animator.setDuration(200);
    }


    @Override
    public void updateDragLength(int direction, int length) {
        if(null == dragView) {
            return;
        }

        // Stored before resizing, so a finish animation that starts later shrinks from this
        // length.
        dragLength = length;
        if(listener != null && Math.abs(length) >= 0) {
            listener.onOverDraging(Math.abs(length));
        }


        // Uses the direction argument, not the field. 2 and 4 set the oval's height to length at
        // full width; 1 and 3 set its width at full height. Any other value changes no size.
        switch (direction) {
            case 2:
            case 4:
                LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, length);
                param.gravity = Gravity.CENTER;
                dragView.setLayoutParams(param);
                break;
            case 1:
            case 3:
                LinearLayout.LayoutParams param2 = new LayoutParams(length, LayoutParams.MATCH_PARENT);
                param2.gravity = Gravity.CENTER;
                dragView.setLayoutParams(param2);
                break;

        }

    }

    /**
     * 重新组织布局
     */
    public void rebuildLayout() {
        // Does nothing until setContentView has been called.
        if(null == contentView) {
            return;
        }

        if(null == dragView) {
            return;
        }

        dragView.setColor(dragColor);
        dragView.setPlaceDirection(direction);
        // Children are cleared first so a repeat call doesn't add the same views twice.
        removeAllViews();
        // The oval goes on the side named by the direction: before the content for 3 (left) and 4
        // (top), after it for 1 (right) and 2 (bottom). This matches the half drawn by
        // OverDragHalfOvalView, whose flat edge faces the content.
        switch (direction) {
            case 3:
                setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(dragView, lp1);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp2.gravity = Gravity.CENTER;
                addView(contentView, lp2);
                break;
            case 1:
                setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp4.gravity = Gravity.CENTER;
                addView(contentView, lp4);

                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(dragView, lp3);
                break;
            case 2:
                setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp5.gravity = Gravity.CENTER;
                addView(contentView, lp5);

                LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(dragView, lp6);
                break;
            case 4:
                setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(dragView, lp7);

                LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp8.gravity = Gravity.CENTER;
                addView(contentView, lp8);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the first positive size; later layouts don't overwrite it.
        if(width <= 0) {
            width = right - left;
        }

        if(height <= 0) {
            height = bottom - top;
        }
    }

    @Override
    public void onOverDragFinish() {
        if(animator != null) {
            animator.start();
        }

        // The listener is told at once, not after the animation ends.
        if(listener != null) {
            listener.onOverDragFinish();
        }
    }

    public void setContentBackground(Drawable drawable) {
        // Has no effect before setContentView.
        if(contentView != null) {
            contentView.setBackground(drawable);
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDragBkgColor(int color) {
        this.dragColor = color;
    }

    public void setDragLength(int dragLength) {
        // Applies at once with the current direction field and also notifies the listener.
        this.dragLength = dragLength;
        updateDragLength(direction, dragLength);
    }

    public void setOnOverDragListener(OnOverDragListener listener) {
        this.listener = listener;
    }

    public interface OnOverDragListener {
        void onOverDragFinish();
        /**
         * Receives the absolute drag length on each update.
         */
        void onOverDraging(int dragLength);
    }
}
