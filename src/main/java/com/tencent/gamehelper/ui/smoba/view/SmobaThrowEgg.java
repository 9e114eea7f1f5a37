package com.tencent.gamehelper.ui.smoba.view;

/**
 * One egg in flight across a SmobaThrowEggView: where it starts and lands (in view pixels), its
 * size, and how far along its arc it is (0 at the throw, 1 when it lands).
 */
public class SmobaThrowEgg {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /** Height of the arc's top above the straight line between start and end. */
    public float arcHeight;
    public float radius;
    public float progress;

    public float getX() {
        return startX + (endX - startX) * progress;
    }

    /**
     * A parabola through start and end that peaks arcHeight above their midpoint.
     */
    public float getY() {
        float line = startY + (endY - startY) * progress;
        return line - 4f * arcHeight * progress * (1f - progress);
    }

    public boolean isLanded() {
        return progress >= 1f;
    }
}
