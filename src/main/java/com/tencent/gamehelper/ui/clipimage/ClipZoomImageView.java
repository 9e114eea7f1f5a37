package com.tencent.gamehelper.ui.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the crop frame of ClipImageLayout: it can be dragged and pinch-zoomed (double
 * tap toggles 2x), always keeping the crop area covered, and clip() returns the part inside the
 * crop area. The crop area is inset by the horizontal and vertical padding; for the oval shape
 * it is the square around the circle.
 */
public class ClipZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private int mHorizontalPadding;
    private int mVerticalPadding;
    private int mShape = ClipImage.SHAPE_TYPE_RECT;
    private float mMinScale = 1f;
    private boolean mInitialized;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepCovered();
                setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < mMinScale * 2 ? mMinScale * 2 : mMinScale;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setShape(int shape) {
        mShape = shape;
        resetMatrix();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        resetMatrix();
    }

    public void setVerticalPadding(int verticalPadding) {
        mVerticalPadding = verticalPadding;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * The crop area in view coordinates.
     */
    private RectF getClipRect() {
        float width = getWidth() - 2f * mHorizontalPadding;
        if (mShape == ClipImage.SHAPE_TYPE_OVAL) {
            float top = (getHeight() - width) / 2f;
            return new RectF(mHorizontalPadding, top, mHorizontalPadding + width, top + width);
        }
        return new RectF(mHorizontalPadding, mVerticalPadding, getWidth() - mHorizontalPadding, getHeight() - mVerticalPadding);
    }

    /**
     * Scales the picture so it just covers the crop area and centres it there.
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            mInitialized = false;
            return;
        }
        RectF clip = getClipRect();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        mMinScale = Math.max(clip.width() / dw, clip.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(clip.centerX() - dw * mMinScale / 2f, clip.centerY() - dh * mMinScale / 2f);
        setImageMatrix(mMatrix);
        mInitialized = true;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(mMinScale, Math.min(mMinScale * MAX_SCALE_FACTOR, scale * factor));
        factor = target / scale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepCovered();
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the picture back so no gap shows inside the crop area.
     */
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        RectF clip = getClipRect();
        float dx = 0;
        float dy = 0;
        if (bounds.left > clip.left) {
            dx = clip.left - bounds.left;
        } else if (bounds.right < clip.right) {
            dx = clip.right - bounds.right;
        }
        if (bounds.top > clip.top) {
            dy = clip.top - bounds.top;
        } else if (bounds.bottom < clip.bottom) {
            dy = clip.bottom - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInitialized) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The picture inside the crop area, at the view's pixel size.
     */
    public Bitmap clip() {
        RectF clip = getClipRect();
        int width = Math.max(1, Math.round(clip.width()));
        int height = Math.max(1, Math.round(clip.height()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-clip.left, -clip.top);
        draw(canvas);
        return result;
    }
}
