/*
 * Draws a filled, anti-aliased half oval sized to the view. onLayout records the view's size and
 * invalidates; onDraw passes the current direction to computeRect, which places an oval twice as
 * wide or twice as tall as the view so that only half of it lies within the view's bounds. The
 * color and direction setters don't invalidate, so their values show on the next draw, such as the
 * one onLayout triggers.
 */
package com.tencent.common.ui.overdragscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class OverDragHalfOvalView extends View {


    /**
     * Only 1 to 4 produce a shape; the value chooses which half of the oval falls inside the view.
     */
    private int placeDirection  = 1;        //半圆放置的方向，1、3 为横向，2、4 为纵向
    private int width           = 0;
    private int height          = 0;
    private int color           = Color.WHITE;

    public OverDragHalfOvalView(Context context) {
        super(context);
        initView();
    }

    public OverDragHalfOvalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverDragHalfOvalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

    }

    /**
     * 绘制半圆
     * @param placeDirection 圆放置的方向
     */
    private void drawHalfOval(Canvas canvas, int placeDirection) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(0, 0, 0, 0);
        rect = computeRect(rect, placeDirection);
        canvas.drawOval(rect, paint);
    }


    /**
     * 计算椭圆大小
     * @param placeDirection 圆放置的方向(1~4)
     */
    private RectF computeRect (RectF rect, int placeDirection) {
        // For width 40, height 100 and direction 1, the rect is (-40, 0, 40, 100). Its center sits
        // on the left edge, so the visible half has its flat side on the left and bulges right.
        // Direction 3 mirrors this with (0, 0, 80, 100), and 2 and 4 do the same vertically. Any
        // other value leaves the rect at zero size, so nothing is drawn.
        switch (placeDirection) {
            case 1:
                rect.left = 0- width;
                rect.top = 0;
                rect.right = width;
                rect.bottom = height;
                break;
            case 2:
                rect.left = 0;
                rect.top = 0 - height;
                rect.right = width;
                rect.bottom = height;
                break;
            case 3:
                rect.left = 0;
                rect.top = 0;
                rect.right = width * 2;
                rect.bottom = height;
                break;
            case 4:
                rect.left = 0;
                rect.top = 0;
                rect.right = width;
                rect.bottom = height * 2;
                break;
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHalfOval(canvas, placeDirection);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size comes from the layout bounds rather than from measurement, and invalidate makes
        // onDraw use it.
        width = right - left;
        height = bottom - top;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }


    public void setPlaceDirection(int placeDirection) {
        this.placeDirection = placeDirection;
    }
}
