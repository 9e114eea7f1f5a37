package com.tencent.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range slider with two thumbs over a row of discrete positions (0 .. count-1). Dragging a thumb
 * snaps it to the nearest position, never past the other thumb; the CallBack hears the range
 * (left and right positions) while it changes and once the drag ends.
 */
public class DoubleHeadSeekBar extends View {

    /** Both methods do nothing unless overridden. */
    public static abstract class CallBack {
        public void onRangeChanging(int left, int right) {
        }

        public void onRangeChanged(int left, int right) {
        }
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CallBack mCallBack;
    private int mCount = 2;
    private int mMinPosition = 0;
    private int mMaxPosition = 1;
    /** Thumb places in percent (0..100) of the track; follow the positions except mid-drag. */
    private float mMinValue = 0;
    private float mMaxValue = 100;
    /** 0: none, 1: left thumb, 2: right thumb. */
    private int mDragging;
    private final float mThumbRadius;
    private final float mTrackHeight;

    public DoubleHeadSeekBar(Context context) {
        this(context, null);
    }

    public DoubleHeadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleHeadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbRadius = dp(10);
        mTrackHeight = dp(4);
        mTrackPaint.setColor(0x1A000000);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeWidth(mTrackHeight);
        mRangePaint.setColor(0xFFFFB31A);
        mRangePaint.setStrokeCap(Paint.Cap.ROUND);
        mRangePaint.setStrokeWidth(mTrackHeight);
        mThumbPaint.setColor(Color.WHITE);
        mThumbBorderPaint.setColor(0x33000000);
        mThumbBorderPaint.setStyle(Paint.Style.STROKE);
        mThumbBorderPaint.setStrokeWidth(dp(1));
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /** Number of positions and the two selected ones. */
    public void setupPositions(int count, int minPosition, int maxPosition) {
        mCount = Math.max(1, count);
        setMinPosition(minPosition);
        setMaxPosition(maxPosition);
    }

    public void setMinPosition(int position) {
        mMinPosition = clamp(position, 0, mCount - 1);
        mMinValue = positionToValue(mMinPosition);
        if (mMaxPosition < mMinPosition) {
            mMaxPosition = mMinPosition;
            mMaxValue = mMinValue;
        }
        invalidate();
    }

    public void setMaxPosition(int position) {
        mMaxPosition = clamp(position, 0, mCount - 1);
        mMaxValue = positionToValue(mMaxPosition);
        if (mMinPosition > mMaxPosition) {
            mMinPosition = mMaxPosition;
            mMinValue = mMaxValue;
        }
        invalidate();
    }

    /** Left thumb place in percent of the track. */
    public void setMinValue(int percent) {
        mMinValue = clamp(percent, 0, 100);
        invalidate();
    }

    /** Right thumb place in percent of the track. */
    public void setMaxValue(int percent) {
        mMaxValue = clamp(percent, 0, 100);
        invalidate();
    }

    public int getMinPosition() {
        return mMinPosition;
    }

    public int getMaxPosition() {
        return mMaxPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2 + getPaddingTop() + getPaddingBottom() + dp(4));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float valueToX(float value) {
        return trackStart() + (trackEnd() - trackStart()) * value / 100f;
    }

    private float positionToValue(int position) {
        return mCount <= 1 ? 0 : position * 100f / (mCount - 1);
    }

    private int valueToPosition(float value) {
        return mCount <= 1 ? 0 : Math.round(value * (mCount - 1) / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, mTrackPaint);
        float left = valueToX(mMinValue);
        float right = valueToX(mMaxValue);
        canvas.drawLine(left, cy, right, cy, mRangePaint);
        canvas.drawCircle(left, cy, mThumbRadius, mThumbPaint);
        canvas.drawCircle(left, cy, mThumbRadius, mThumbBorderPaint);
        canvas.drawCircle(right, cy, mThumbRadius, mThumbPaint);
        canvas.drawCircle(right, cy, mThumbRadius, mThumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackEnd() <= trackStart()) {
            return false;
        }
        float value = clamp((event.getX() - trackStart()) * 100f / (trackEnd() - trackStart()), 0, 100);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(value - mMinValue);
                float toRight = Math.abs(value - mMaxValue);
                if (toLeft < toRight || (toLeft == toRight && value < mMinValue)) {
                    mDragging = 1;
                } else {
                    mDragging = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != 0) {
                    moveThumb(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    mMinValue = positionToValue(mMinPosition);
                    mMaxValue = positionToValue(mMaxPosition);
                    invalidate();
                    if (mCallBack != null) {
                        mCallBack.onRangeChanged(mMinPosition, mMaxPosition);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        int oldMin = mMinPosition;
        int oldMax = mMaxPosition;
        if (mDragging == 1) {
            mMinValue = Math.min(value, mMaxValue);
            mMinPosition = Math.min(valueToPosition(mMinValue), mMaxPosition);
        } else {
            mMaxValue = Math.max(value, mMinValue);
            mMaxPosition = Math.max(valueToPosition(mMaxValue), mMinPosition);
        }
        invalidate();
        if ((oldMin != mMinPosition || oldMax != mMaxPosition) && mCallBack != null) {
            mCallBack.onRangeChanging(mMinPosition, mMaxPosition);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
