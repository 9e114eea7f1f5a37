package com.tencent.base.RoundedImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn clipped to a rounded rectangle (corner radius 4 dp unless set), or to an oval
 * with setOval(true), with an optional border along that outline. With setMutateBackground(true)
 * the background is clipped to the same shape. Covers, group icons and player avatars use it.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCornerRadius;
    private boolean mOval;
    private float mBorderWidth;
    private boolean mMutateBackground;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    /** Border width in px; 0 draws none. */
    public void setBorderWidth(float width) {
        mBorderWidth = Math.max(0, width);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    /** Border color as a color int. */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** Whether the background is clipped to the rounded shape too. */
    public void setMutateBackground(boolean mutate) {
        mMutateBackground = mutate;
        invalidate();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /** Corner radius in px. */
    public void setCornerRadius(float radius) {
        mCornerRadius = Math.max(0, radius);
        invalidate();
    }

    public boolean isOval() {
        return mOval;
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    private boolean isShaped() {
        return mOval || mCornerRadius > 0;
    }

    private void buildPath(float inset) {
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            float radius = Math.max(0, mCornerRadius - inset);
            mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mMutateBackground || !isShaped()) {
            super.draw(canvas);
            return;
        }
        buildPath(0);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isShaped()) {
            super.onDraw(canvas);
        } else {
            buildPath(0);
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            buildPath(mBorderWidth / 2f);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}
