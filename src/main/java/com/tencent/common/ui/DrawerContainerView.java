/*
 * Hosts one content view inside an inner frame that animates between a collapsed size and a full
 * size. It either grows the frame's height or width in place, or slides it in from the top or left
 * with a negative margin. The full size comes from setCustomWidth/setCustomHeight or, if left at
 * -1, from the first layout, which also applies the collapsed layout for the chosen direction.
 * openDrawer and closeDrawer drive a 0–100 animator whose value scales each frame's size and
 * report progress through DrawerAnimListener. A direction or minLength set after the first layout
 * changes only later animation frames, not the collapsed layout already applied.
 */
package com.tencent.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class DrawerContainerView extends FrameLayout {

    /**
     * The start callbacks fire synchronously inside openDrawer/closeDrawer; the end callbacks fire
     * from animation frames whose value is 100 or 0, before that frame's layout is applied.
     */
    public interface DrawerAnimListener {
        void onOpenStart();
        void onOpened();
        void onCloseStart();
        void onClosed();
    }

    public DrawerContainerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DrawerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * -1 means unset; onLayout then fills it in from this view's own size.
     */
    private int customWidth = -1;
    private int customHeight = -1;
    /**
     * Collapsed width or height in pixels: the frame size at animator value 0.
     */
    private int minLength = 0;
    // 1: slide from top, 2: slide from left, 3: grow height, 4: grow width
    private int direction = 3;
    private FrameLayout contentFrame = null;
    /**
     * Values are percentages: frame size = minLength + value/100 × (full − minLength).
     */
    private ValueAnimator openAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator closeAnimator = ValueAnimator.ofInt(100, 0);
    /**
     * Written by animation frames: true while a run has not reached its end value, and checked so
     * that open/close requests are ignored meanwhile.
     */
    private boolean animating = false;
    /**
     * Set as soon as openDrawer or closeDrawer starts, not when its animation ends.
     */
    private boolean opened = false;
    /**
     * Makes onLayout capture sizes and apply the collapsed layout only on the first pass.
     */
    private boolean laidOut = false;
    private DrawerAnimListener drawerListener = null;

    private void initView() {
        // The frame starts out matching the parent; applyDirectionLayout later shrinks one
        // dimension to minLength.
        contentFrame = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentFrame, layoutParams);
    }

    /**
     * A direction outside 1–4 matches no case and leaves the frame at full size.
     */
    private void applyDirectionLayout() {
        switch (direction) {
            case 3:
                applyHeightLayout();
                break;
            case 2:
                applyLeftSlideLayout();
                break;
            case 4:
                applyWidthLayout();
                break;
            case 1:
                applyTopSlideLayout();
                break;
        }
    }

    private void applyHeightLayout() {
        if (contentFrame == null) {
            return;
        }
        LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
        contentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLayoutParams.height = minLength;
        contentFrame.setLayoutParams(contentLayoutParams);
    }

    private void applyLeftSlideLayout() {
        if (contentFrame == null) {
            return;
        }
        LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
        contentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: customWidth 400 and minLength 100 give width 100 and leftMargin -300, so the
        // frame spans -300 to -200, wholly left of this view's edge.
        contentLayoutParams.leftMargin = 0 - (customWidth - minLength);
        contentLayoutParams.width = minLength;
        contentFrame.setLayoutParams(contentLayoutParams);
    }

    private void applyWidthLayout() {
        if (contentFrame == null) {
            return;
        }
        LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
        contentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentLayoutParams.width = minLength;
        contentFrame.setLayoutParams(contentLayoutParams);
    }

    private void applyTopSlideLayout() {
        if (contentFrame == null) {
            return;
        }
        LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
        contentLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Same offset on the vertical axis: customHeight 400 and minLength 100 put the frame from
        // -300 to -200.
        contentLayoutParams.topMargin = 0 - (customHeight - minLength);
        contentLayoutParams.height = minLength;
        contentFrame.setLayoutParams(contentLayoutParams);
    }

    public void closeDrawer() {
        if (closeAnimator == null) {
            return;
        }
        if (animating) {
            return;
        }
        opened = false;
        if (drawerListener != null) {
            drawerListener.onCloseStart();
        }
        // Clearing first keeps repeated calls from stacking listeners, each of which would apply
        // every frame and fire the callbacks again.
        closeAnimator.removeAllUpdateListeners();
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (int) animation.getAnimatedValue();
                // Fires on any frame whose value is 0, which includes the animator's final frame.
                if (num == 0 && drawerListener != null) {
                    drawerListener.onClosed();
                }
                LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
                switch (direction) {
                    case 3:
                        // Example: customHeight 400, minLength 100, value 50 gives 100 + 0.5 × 300
                        // = 250 px.
                        contentLayoutParams.height = (int) (minLength + num * 1.0f / 100 * (customHeight - minLength));
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    case 1: {
                        int height = (int) (minLength + num * 1.0f / 100 * (customHeight - minLength));
                        contentLayoutParams.height = height;
                        // The margin is tied to the height, so at value 100 the height is full and
                        // the margin 0; at value 0 the frame returns to its collapsed offset.
                        contentLayoutParams.topMargin = 0 - (customHeight - height);
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    }
                    case 2: {
                        int width = (int) (minLength + num * 1.0f / 100 * (customWidth - minLength));
                        contentLayoutParams.width = width;
                        contentLayoutParams.leftMargin = 0 - (customWidth - width);
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    }
                    case 4:
                        contentLayoutParams.width = (int) (minLength + num * 1.0f / 100 * (customWidth - minLength));
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                }
                // Stays true until a frame with value 0, so an openDrawer during the close is
                // ignored.
                animating = num > 0;
            }
        });
        closeAnimator.start();
    }

    public void openDrawer() {
        if (openAnimator == null) {
            return;
        }
        if (animating) {
            return;
        }
        opened = true;
        if (drawerListener != null) {
            drawerListener.onOpenStart();
        }
        openAnimator.removeAllUpdateListeners();
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (int) animation.getAnimatedValue();
                LayoutParams contentLayoutParams = (LayoutParams) contentFrame.getLayoutParams();
                if (num == 100 && drawerListener != null) {
                    drawerListener.onOpened();
                }
                switch (direction) {
                    case 3:
                        contentLayoutParams.height = (int) (minLength + num * 1.0f / 100 * (customHeight - minLength));
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    case 1: {
                        int height = (int) (minLength + num * 1.0f / 100 * (customHeight - minLength));
                        contentLayoutParams.height = height;
                        contentLayoutParams.topMargin = 0 - (customHeight - height);
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    }
                    case 2: {
                        int width = (int) (minLength + num * 1.0f / 100 * (customWidth - minLength));
                        contentLayoutParams.width = width;
                        contentLayoutParams.leftMargin = 0 - (customWidth - width);
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                    }
                    case 4:
                        contentLayoutParams.width = (int) (minLength + num * 1.0f / 100 * (customWidth - minLength));
                        contentFrame.setLayoutParams(contentLayoutParams);
                        break;
                }
                // Stays true until the frame with value 100, so a closeDrawer during the open is
                // ignored.
                animating = !(num >= 100);
            }
        });
        openAnimator.start();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first pass captures sizes; later passes, including those caused by the frame's
        // own layout changes, stop here.
        if (laidOut) {
            return;
        }
        if (customWidth < 0) {
            customWidth = right - left;
        }
        if (customHeight < 0) {
            customHeight = bottom - top;
        }
        laidOut = true;
        // Deferred to a posted message instead of changing layout params inside this layout pass.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                applyDirectionLayout();
            }
        });
    }

    public void setContentView(View rootView) {
        if (rootView == null) {
            return;
        }
        if (contentFrame == null) {
            return;
        }
        // Replaces any earlier content; the new view fills the inner frame, whose size is what
        // animates.
        contentFrame.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentFrame.addView(rootView, layoutParams);
        requestLayout();
    }

    /**
     * Read by every animation frame; after the first layout it is no longer applied to the
     * collapsed layout.
     */
    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    /**
     * Expects 1–4 as listed on the field; read once by applyDirectionLayout on the first layout
     * and by every animation frame.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setOnDrawerAnimListener(DrawerAnimListener listener) {
        this.drawerListener = listener;
    }
}
