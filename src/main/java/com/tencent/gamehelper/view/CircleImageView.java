package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its drawable center-cropped into a circle, with an optional ring of
 * borderWidth px in borderColor drawn over its edge. Avatars use it everywhere.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    private int mBorderWidth = 0;
    private int mBorderColor = Color.WHITE;

    private Bitmap mBitmap;
    private BitmapShader mShader;
    /** Bitmap drawn from a non-bitmap drawable; recycled when replaced. */
    private boolean mOwnsBitmap;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    /** Ring width in px; 0 draws no ring. */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = Math.max(0, borderWidth);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mShader = null;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    /** Ring color as a color int. */
    public void setBorderColor(int borderColor) {
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mShader = null;
    }

    private void resetBitmap() {
        if (mOwnsBitmap && mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        mOwnsBitmap = false;
        mShader = null;
        invalidate();
    }

    private Bitmap obtainBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            mOwnsBitmap = false;
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (drawable instanceof ColorDrawable || w <= 0 || h <= 0) {
            w = Math.max(1, getWidth());
            h = Math.max(1, getHeight());
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            mOwnsBitmap = true;
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float outerRadius = Math.min(contentWidth, contentHeight) / 2f;
        float imageRadius = outerRadius - mBorderWidth / 2f;

        if (drawable != null) {
            if (mBitmap == null || mBitmap.isRecycled()) {
                mBitmap = obtainBitmap(drawable);
                mShader = null;
            } else if (mOwnsBitmap) {
                // Transition and animated drawables change from frame to frame: redraw them.
                mBitmap.eraseColor(Color.TRANSPARENT);
                Canvas bitmapCanvas = new Canvas(mBitmap);
                drawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                drawable.draw(bitmapCanvas);
            }
            if (mBitmap != null) {
                if (mShader == null) {
                    mShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    mBitmapPaint.setShader(mShader);
                }
                // Center-crop the bitmap onto the circle's bounding square.
                float diameter = outerRadius * 2;
                float scale = Math.max(diameter / mBitmap.getWidth(), diameter / mBitmap.getHeight());
                mShaderMatrix.reset();
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
                mShader.setLocalMatrix(mShaderMatrix);
                canvas.drawCircle(cx, cy, mBorderWidth > 0 ? outerRadius - mBorderWidth / 2f : outerRadius, mBitmapPaint);
            }
        }
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, imageRadius, mBorderPaint);
        }
    }
}
