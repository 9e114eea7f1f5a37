package com.tencent.gamehelper.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch zoom, double-tap zoom and drag for an ImageView, done with its image matrix. While
 * enabled, the drawable is fitted to the view and the user's zoom and offset are applied on top;
 * a single tap still reaches the view's click listener and a long press its long-click listener.
 * At the base scale, or at an image edge, horizontal drags are left to the parent (a ViewPager).
 * With rotation on, a two-finger twist turns the image as well.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** Told whether the image is zoomed in, whenever that changes. */
    public interface OnZoomStateListener {
        void onZoomStateChanged(boolean zoomed);
    }

    private static final float MAX_SCALE = 3f;
    private static final float MID_SCALE = 2f;

    private final ImageView mView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private boolean mEnabled;
    private boolean mRotatable;
    private boolean mZoomed;
    private float mLastAngle = Float.NaN;
    private ImageView.ScaleType mDisabledScaleType;
    private OnZoomStateListener mZoomStateListener;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        mDisabledScaleType = view.getScaleType() == ImageView.ScaleType.MATRIX ? ImageView.ScaleType.FIT_CENTER : view.getScaleType();
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mView.performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : (scale < MAX_SCALE - 0.01f ? MAX_SCALE : 1f);
                if (target == 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mView.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                ViewParent parent = mView.getParent();
                if (parent != null) {
                    RectF rect = getDisplayRect();
                    boolean atEdge = rect == null
                            || (distanceX < 0 && rect.left >= -0.5f)
                            || (distanceX > 0 && rect.right <= mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight() + 0.5f);
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }
        });
        view.addOnLayoutChangeListener(this);
    }

    public void setOnZoomStateListener(OnZoomStateListener listener) {
        mZoomStateListener = listener;
    }

    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Turns the gestures on or off; off shows the image plainly, fitted to the view. */
    public void setEnabled(boolean enabled) {
        if (mEnabled == enabled) {
            return;
        }
        mEnabled = enabled;
        if (enabled) {
            if (mView.getScaleType() != ImageView.ScaleType.MATRIX) {
                mDisabledScaleType = mView.getScaleType();
            }
            mView.setOnTouchListener(this);
            update();
        } else {
            mView.setOnTouchListener(null);
            mSuppMatrix.reset();
            mView.setScaleType(mDisabledScaleType);
            setZoomed(false);
        }
    }

    /** Drops the user's zoom, offset and rotation. */
    public void reset() {
        mSuppMatrix.reset();
        if (mEnabled) {
            update();
        } else {
            setZoomed(false);
        }
    }

    /** Refits the drawable; call after it or the view's size changed. */
    public void update() {
        if (!mEnabled) {
            return;
        }
        Drawable drawable = mView.getDrawable();
        int viewWidth = mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
        int viewHeight = mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        mView.setScaleType(ImageView.ScaleType.MATRIX);
        applyMatrix();
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    private RectF getDisplayRect() {
        Drawable drawable = mView.getDrawable();
        if (drawable == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image over the view: centered while smaller, edge to edge while larger. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int width = mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
        int height = mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mView.setImageMatrix(mDrawMatrix);
        setZoomed(getScale() > 1.01f);
    }

    private void setZoomed(boolean zoomed) {
        if (mZoomed != zoomed) {
            mZoomed = zoomed;
            if (mZoomStateListener != null) {
                mZoomStateListener.onZoomStateChanged(zoomed);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mEnabled || mView.getDrawable() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mRotatable) {
            handleRotation(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    private void handleRotation(MotionEvent event) {
        if (event.getPointerCount() != 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            mLastAngle = Float.NaN;
            return;
        }
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (!Float.isNaN(mLastAngle)) {
            float px = (event.getX(0) + event.getX(1)) / 2f;
            float py = (event.getY(0) + event.getY(1)) / 2f;
            mSuppMatrix.postRotate(angle - mLastAngle, px, py);
            applyMatrix();
        }
        mLastAngle = angle;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
