/*
 * Gives a TextView fixed pixel sizes for its compound drawables, read from custom layout
 * attributes, and when drawing it shifts the canvas so that a left drawable and the text sit
 * centred together. The constructors that take attributes read eight width and height dimensions
 * once, then resize the drawables that were already applied from XML and set them again. A size of
 * 0 on one axis means that axis is derived from the drawable's intrinsic aspect ratio. The
 * one-argument constructor reads no attributes, so every size stays 0.
 */
package com.tencent.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamehelper.R;

/**
 * 用于给TextView设置指定大小的图片（因为在TextView中设置图片，宽高参数是无效的，需要自己在Drawable.setBounds()中设置）
 * 需要设置drawableLeftWidth等参数
 */
public class ImageTextView extends AppCompatTextView {

    /**
     * Pixel sizes per side. A value of 0 means "unset" on that axis, and setDrawableSize then
     * scales it from the other axis.
     */
    private int leftWidth = 0;
    private int leftHeight = 0;
    private int topWidth = 0;
    private int topHeight = 0;
    private int rightWidth = 0;
    private int rightHeight = 0;
    private int bottomWidth = 0;
    private int bottomHeight = 0;

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled before the method returns. getDimensionPixelOffset
        // truncates each dimension to whole pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        leftWidth = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableLeftWidth, 0);
        leftHeight = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableLeftHeight, 0);
        topWidth = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableTopWidth, 0);
        topHeight = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableTopHeight, 0);
        rightWidth = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableRightWidth, 0);
        rightHeight = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableRightHeight, 0);
        bottomWidth = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableBottomWidth, 0);
        bottomHeight = ta.getDimensionPixelOffset(R.styleable.ImageTextView_drawableBottomHeight, 0);
        ta.recycle();
        // This has to run after the super constructor, because only then are the XML drawables in
        // place for getCompoundDrawables to return.
        applyCompoundDrawables();
    }

    /**
     * 设置图片大小（宽或高为0时按比例缩放）
     */
    private void setDrawableSize(Drawable drawable, int width, int height) {
        if (drawable != null) {
            // Bounds are first set to the given size. If both values are 0, neither branch below
            // changes them, so the drawable ends up with empty bounds.
            drawable.setBounds(0, 0, width, height);
            if ((width == 0 || height == 0)) {
                //等比例缩放
                double ratio = (double) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                Rect rect = drawable.getBounds();
                if (width == 0 && height != 0) {
                    // Only the height is given. With height 30 and ratio 0.5, right becomes 60,
                    // which keeps the 2:1 shape.
                    rect.right = (int) (rect.bottom / ratio);
                    drawable.setBounds(rect);
                }
                if (width != 0 && height == 0) {
                    // Only the width is given. With width 30 and ratio 0.5, bottom becomes 15.
                    rect.bottom = (int) (rect.right * ratio);
                    drawable.setBounds(rect);
                }
            }
        }
    }

    /**
     * 设置drawableLeft等属性的图片大小
     */
    private void applyCompoundDrawables() {
        // The array order is left, top, right, bottom.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            setDrawableSize(drawables[0], leftWidth, leftHeight);
            setDrawableSize(drawables[1], topWidth, topHeight);
            setDrawableSize(drawables[2], rightWidth, rightHeight);
            setDrawableSize(drawables[3], bottomWidth, bottomHeight);
        }
        // The drawables are passed in again so TextView lays them out with their new bounds. The
        // relative setter applies indices 0 and 2 as start and end.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a left drawable triggers the centring shift; with any other drawable the text draws
        // as TextView normally places it.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // 将左侧图片与文字整体水平居中绘制
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float allWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
                canvas.translate((getWidth() - allWidth) / 2, 0);
            }
        }
        // super draws the text and drawables into the already-shifted canvas.
        super.onDraw(canvas);
    }
}
