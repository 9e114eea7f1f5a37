/*
 * Draws the overlay above the zoomable image. It dims the whole view with translucent black, cuts
 * a transparent hole inset by the horizontal and vertical paddings (a circle for oval, a rectangle
 * for rect and square), and outlines the hole in white. Drawing into its own bitmap lets the CLEAR
 * paint turn the hole's pixels fully transparent, so the image below shows through when the bitmap
 * is drawn. ClipImageLayout sets the paddings when it is sized, and onSizeChanged must run before
 * onDraw so that mBitmap exists.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 用户截图时显示的选择边框以及周边数据
 * 自定义Paint，钢笔，背景色等
 */
public class ClipImageBorderView extends View {

    /**
     * 水平方向与View的边距
     */
    private int mHorizontalPadding;
    /**
     * 垂直方向与View的边距
     */
    private int mVerticalPadding;


    private int mBorderColor = Color.parseColor("#FFFFFF");

    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    private Paint mTransPaint;
    private Paint mBorderPaint;
    private int mBorderWidth = 1;

    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * A value other than the three shape constants draws only the dimming, with no hole or border.
     */
    private int shape = ClipImage.SHAPE_TYPE_OVAL;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts one dp to pixels; at a density of 3 the border is 3 px wide.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, getResources()
                .getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(0x55000000);
        mTransPaint = new Paint();
        mTransPaint.setColor(0);
        // CLEAR makes every pixel it covers transparent, whatever the paint's color.
        mTransPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTransPaint.setAntiAlias(true);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setAntiAlias(true);
    }

    /**
     * 设置水平方向与View的边距
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    /**
     * 设置垂直方向与View的边距
     */
    public void setVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The hole size is the view size minus both paddings. For example, a 1080-wide view with
        // 129 px padding gives an 822-wide hole.
        mWidth = getWidth() - mHorizontalPadding * 2;
        mHeight = getHeight() - mVerticalPadding * 2;
        // The circle's radius comes from the width alone, so the vertical padding does not affect
        // the oval.
        final int radius = mWidth / 2;
        // 周边区域（阴影、状态栏）
        mBitmap.eraseColor(Color.TRANSPARENT); // 清空bitmap
        mCanvas.drawRect(0f, 0, getWidth(), getHeight(), mPaint);
        if(shape == ClipImage.SHAPE_TYPE_OVAL) {
            // 水平居中，垂直也居中，画圆, 和ZoomImageView画圆镂空区域嵌套
            mCanvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mTransPaint);
            // 画圆边框
            mCanvas.drawCircle(getWidth() / 2, getHeight() / 2, radius
                    + mBorderWidth - 1, mBorderPaint);
        } else if(shape == ClipImage.SHAPE_TYPE_RECT || shape == ClipImage.SHAPE_TYPE_SQUARE) { // 水平居中，垂直也居中，画矩形
            // (getWidth() - mWidth) / 2 equals the horizontal padding, so the rectangle is centred
            // in the view.
            mCanvas.drawRect( (getWidth() - mWidth) / 2, (getHeight() - mHeight) / 2,
                    (getWidth() + mWidth) / 2, (getHeight() + mHeight) / 2, mTransPaint);
            mCanvas.drawRect( (getWidth() - mWidth) / 2, (getHeight() - mHeight) / 2,
                    (getWidth() + mWidth) / 2, (getHeight() + mHeight) / 2, mBorderPaint);
        }
        // 绘制mBitmap, 前面圆或者矩形镂空区域嵌套ZoomImageView的显示区域; 然后画改bitmap嵌套到画布中
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    // 尺寸变化时初始化bitmap(暂存绘制的图)
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // A new bitmap is created only when the size changes, and it always matches the full
            // view.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }
}
