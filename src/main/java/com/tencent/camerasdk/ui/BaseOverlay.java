package com.tencent.camerasdk.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Common part of RenderOverlay overlays: bounds, visibility and the redraw request flag.
 */
public abstract class BaseOverlay implements RenderOverlay.Overlay {

    protected final Rect bounds = new Rect();
    protected RenderOverlay renderOverlay;
    private boolean visible = true;
    private boolean needsRedraw;

    @Override
    public void attach(RenderOverlay renderOverlay) {
        this.renderOverlay = renderOverlay;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    @Override
    public boolean handleTouch(MotionEvent m) {
        return false;
    }

    /** Asks for another frame (for example while animating). */
    public void update() {
        needsRedraw = true;
        if (renderOverlay != null) {
            renderOverlay.postInvalidate();
        }
    }

    /** True once after update(); the flag is cleared when read. */
    public boolean needsRedraw() {
        boolean r = needsRedraw;
        needsRedraw = false;
        return r;
    }

    @Override
    public abstract void drawOverlay(Canvas canvas);
}
