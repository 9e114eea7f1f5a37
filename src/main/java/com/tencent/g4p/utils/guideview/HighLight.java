/*
 * Base for one highlighted area of a guide overlay. Subclasses draw the area and report its rect;
 * this class holds the shape, the size values subclasses may read, and a click listener that
 * GuideView triggers on a tap inside the area.
 */
package com.tencent.g4p.utils.guideview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public abstract class HighLight {

    private View.OnClickListener clickListener;
    protected Shape shape;
    /** Radius of a CIRCLE highlight, in px. */
    protected float radius;
    /** Corner radius of a ROUND_RECTANGLE highlight, in px. */
    protected float cornerRadius;

    public HighLight() {
        this(Shape.RECTANGLE);
    }

    public HighLight(Shape other) {
        Shape defaultShape = Shape.RECTANGLE;
        // A null shape falls back to RECTANGLE, so shape is never null after construction.
        shape = other != null ? other : defaultShape;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 绘制高亮，子类实现具体形状的高亮绘制方法
     * @param parent 左上角为原点，即(0,0)
     */
    public abstract RectF drawHighLight(Canvas canvas, Paint paint, View parent);

    /**
     * 尚未绘制时用于判断点击是否落在高亮区的区域
     */
    public abstract RectF getHighLightRect(View parent);

    /**
     * The listener receives null instead of a View, so it must not use its argument.
     */
    public void notifyClick() {
        if (clickListener != null){
            clickListener.onClick(null);
        }

    }

    /**
     * 高亮区形状
     */
    public enum Shape{
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }


}
