package com.tencent.tga.liveplugin.base.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar over 0..100 with a left and a right value; setProgress moves the right value
 * (the left one stays at the minimum). When enabled, dragging moves the nearer thumb and reports
 * through OnRangeChangedListener.
 */
public class RangeSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mLeftValue = MIN;
    private float mRightValue = MIN;
    private boolean mDraggingLeft;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x33FFFFFF);
        mProgressPaint.setColor(0xFFFF9402);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    /** Sets the right value, clamped to 0..100. */
    public void setProgress(float value) {
        mRightValue = clamp(value);
        if (mRightValue < mLeftValue) {
            mLeftValue = mRightValue;
        }
        invalidate();
    }

    public void setValue(float left, float right) {
        mLeftValue = clamp(Math.min(left, right));
        mRightValue = clamp(Math.max(left, right));
        invalidate();
    }

    public float getLeftValue() {
        return mLeftValue;
    }

    public float getRightValue() {
        return mRightValue;
    }

    private static float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().density * 8);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        mRect.set(left, top, left + width, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        mRect.set(left + width * mLeftValue / MAX, top, left + width * mRightValue / MAX, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }

    private float valueAt(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return MIN;
        }
        return clamp((x - getPaddingLeft()) / width * MAX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(value - mLeftValue) < Math.abs(value - mRightValue);
                if (mListener != null) mListener.onStartTrackingTouch(this, mDraggingLeft);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (mDraggingLeft) {
                    mLeftValue = Math.min(value, mRightValue);
                } else {
                    mRightValue = Math.max(value, mLeftValue);
                }
                invalidate();
                if (mListener != null) mListener.onRangeChanged(this, mLeftValue, mRightValue, mDraggingLeft);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this, mDraggingLeft);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
