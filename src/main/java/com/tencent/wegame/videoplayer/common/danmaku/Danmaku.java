package com.tencent.wegame.videoplayer.common.danmaku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One scrolling comment of DanmakuView: its text moves left by speed pixels on every draw.
 */
public class Danmaku {

    private final String text;
    private final Paint paint;
    private final float speed;
    private final float width;
    private float x;
    private float y;
    private float startX;

    /**
     * @param text     the comment
     * @param textSize text size in pixels
     * @param color    text colour
     * @param speed    pixels moved per frame
     */
    public Danmaku(String text, float textSize, int color, float speed) {
        this.text = text == null ? "" : text;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(textSize);
        this.paint.setColor(color);
        this.paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        this.speed = speed;
        this.width = paint.measureText(this.text);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.startX = x;
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
        x -= speed;
    }

    /** True once the whole text has left the left edge. */
    public boolean isOut() {
        return x + width < 0;
    }

    public float getX() {
        return x;
    }

    public float getWidth() {
        return width;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Whether this comment, started where other started (the right edge of the same lane), would
     * touch other: it does while other's tail has not cleared the start position, or when this one
     * is faster and catches up before other has left the screen.
     */
    public boolean willHit(Danmaku other) {
        if (other == null) {
            return false;
        }
        float tail = other.x + other.width;
        float gap = other.startX - tail;
        if (gap <= 0) {
            return true;
        }
        if (speed <= other.speed) {
            return false;
        }
        float framesToCatch = gap / (speed - other.speed);
        float framesOtherLeaves = tail / other.speed;
        return framesToCatch < framesOtherLeaves;
    }
}
