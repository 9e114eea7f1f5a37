/*
 * Root layout that watches its own height to coordinate the first PanelLayout in its view tree
 * with the soft keyboard. onMeasure compares each measured height with the last one: a drop makes
 * the panel measure at zero size, and a rise while a panel is pending and not cancelled forces the
 * panel visible. onLayout tracks the largest bottom edge seen. Laying out below it marks the panel
 * pending and locks its visibility, and reaching it again unlocks it. onGlobalLayout resyncs the
 * panel's height when a height change passes KeyboardUtil's keyboard-height check, and touches go
 * first to an optional interceptor.
 */
package com.tencent.gamehelper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.tencent.gamehelper.utils.KeyboardUtil;

public class CustomRootLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A 50 px fallback, kept until init finds the platform's status_bar_height dimen.
     */
    private int statusBarHeight = 50;
    private boolean statusBarHeightKnown = false;
    /**
     * -1 means nothing is measured yet, so the first onMeasure only records the height.
     */
    private int lastMeasuredHeight = -1;
    /**
     * Once set, findPanel returns this without searching, so a panel added later is only used
     * through setActivePanelLayout.
     */
    private PanelLayout cachedPanel;
    private boolean panelPending = false;
    /**
     * Stays 0 until the first layout, so onLayout skips the pending logic on that pass.
     */
    private int maxBottom = 0;
    private long lastLayoutTime;
    /**
     * 0 means unset, so the first global layout only records the height.
     */
    private int lastGlobalHeight = 0;
    private TouchInterceptor touchInterceptor;
    private boolean cancelPanel = false;

    public CustomRootLayout(Context context) {
        super(context);
        this.init();
    }

    public CustomRootLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init();
    }

    @TargetApi(value=11)
    public CustomRootLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.init();
    }

    @TargetApi(value=21)
    public CustomRootLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        int identifier;
        // getIdentifier returns 0 when the dimen is absent, which keeps the fallback.
        if (!this.statusBarHeightKnown && (identifier = this.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            this.statusBarHeight = this.getResources().getDimensionPixelSize(identifier);
            this.statusBarHeightKnown = true;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height >= 0) {
            if (this.lastMeasuredHeight < 0) {
                this.lastMeasuredHeight = height;
            } else {
                // Example: 1800 to 1100 gives 700, so the panel measures at zero size; 1100 to
                // 1800 gives -700, which forces it visible if pending. A rise of exactly the
                // status bar height is skipped without updating lastMeasuredHeight.
                int heightDiff = this.lastMeasuredHeight - height;
                // A change equal to the status bar height is ignored
                if (heightDiff != 0 && heightDiff != -this.statusBarHeight) {
                    this.lastMeasuredHeight = height;
                    PanelLayout panelLayout = this.findPanel(this);
                    if (panelLayout != null) {
                        if (heightDiff > 0) {
                            panelLayout.setZeroSizeOnMeasure(true);
                        } else if (this.panelPending && !this.cancelPanel) {
                            panelLayout.setForceVisible(true);
                        }
                    }
                }
            }
        }
        // Measurement always proceeds normally after the panel flags are set.
        CustomRootLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Depth-first search in child order, starting with the given view itself; the first
     * PanelLayout found is cached.
     */
    private PanelLayout findPanel(View view) {
        if (this.cachedPanel != null) {
            return this.cachedPanel;
        }
        if (view instanceof PanelLayout) {
            this.cachedPanel = (PanelLayout)view;
            return this.cachedPanel;
        }
        if (!(view instanceof ViewGroup)) return null;
        int i = 0;
        while (i < ((ViewGroup)view).getChildCount()) {
            PanelLayout panelLayout = this.findPanel(((ViewGroup)view).getChildAt(i));
            if (panelLayout != null) {
                this.cachedPanel = panelLayout;
                return this.cachedPanel;
            }
            ++i;
        }
        return null;
    }

    /**
     * Locks the panel's visibility while pending so it keeps its state until the layout grows
     * back.
     */
    protected void setPanelPending(boolean pending) {
        this.panelPending = pending;
        PanelLayout panelLayout = this.findPanel(this);
        if (panelLayout != null) {
            panelLayout.setVisibilityLocked(pending);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CustomRootLayout.super.onLayout(changed, left, top, right, bottom);
        // Example: with maxBottom 1800, bottom 1100 marks pending and bottom 1800 clears it;
        // nothing happens while maxBottom is still 0.
        if (bottom >= this.maxBottom && this.maxBottom != 0) {
            this.setPanelPending(false);
            this.lastLayoutTime = SystemClock.elapsedRealtime();
        } else if (this.maxBottom != 0) {
            this.setPanelPending(true);
        }
        // Updated after the checks, so each pass compares against earlier passes only.
        if (this.maxBottom < bottom) {
            this.maxBottom = bottom;
        }
    }

    public void onGlobalLayout() {
        int height = this.getHeight();
        if (this.lastGlobalHeight == 0) {
            this.lastGlobalHeight = height;
        } else {
            if (this.lastGlobalHeight == height) return;
            // Absolute difference, so both growth and shrinkage are checked.
            int heightDiff = Math.abs(this.lastGlobalHeight - height);
            this.lastGlobalHeight = height;
            if (!KeyboardUtil.checkKeyboardHeight(heightDiff)) return;
            PanelLayout panelLayout = this.findPanel(this);
            if (panelLayout == null) return;
            // Skips the resync when the panel already matches the stored keyboard height.
            if (panelLayout.getHeight() == KeyboardUtil.getKeyboardHeight()) return;
            panelLayout.syncHeightToScreen();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When the interceptor returns true, the event is consumed and children never receive it.
        boolean intercepted = this.touchInterceptor != null ? this.touchInterceptor.onTouchEvent(motionEvent) : false;
        if (!intercepted) return CustomRootLayout.super.dispatchTouchEvent(motionEvent);
        return true;
    }

    /**
     * Makes panel the one that takes the keyboard's space, in place of the one found in the tree,
     * and clears a previous cancel.
     */
    public void setActivePanelLayout(PanelLayout panel) {
        this.cachedPanel = panel;
        this.cancelPanel = false;
    }

    /**
     * With cancel set, a shrinking keyboard no longer forces the active panel visible, so the
     * input closes without the panel coming back.
     */
    public void setIsCancelPanel(boolean cancel) {
        this.cancelPanel = cancel;
    }

    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    /**
     * Sees each touch event before the children; returning true consumes it.
     */
    public static interface TouchInterceptor {
        public boolean onTouchEvent(MotionEvent event);
    }

}
